/*
 * Shows and edits the one locally stored profile record. On creation it either loads that row from
 * ProfileBaseDao or, when the table does not hold exactly one row, fetches it through
 * GetProfilebaseService and stores the parsed result before filling the views. Taps on each
 * section container go through onClick to editor activities (name, email, address), chooser
 * dialogs (gender, marital status), a date picker or a photo source dialog. Results come back
 * through onActivityResult, onPositiveClick and onDateSet, which write the change into
 * profileBase, persist it, reread the row and, for gender, marital status, birth date and picture,
 * start a service whose completion arrives in OnTaskCompleted. Back and home both set the profile
 * flag in the register store and finish with RESULT_OK.
 */
package com.fenterio.jalmelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenterio.jalmelia.constants.ActivityRequest;
import com.fenterio.jalmelia.model.ProfileBase;
import com.fenterio.jalmelia.model.dao.ProfileBaseDao;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalmelia.impl.AlertPositiveListener;
import com.jalmelia.impl.OnDatePickerSetListener;
import com.jalmelia.impl.OnTaskCompleteListener;
import com.jalmelia.parser.ProfilebaseParser;
import com.jalmelia.services.GetProfilebaseService;
import com.jalmelia.services.ProfileBaseDobService;
import com.jalmelia.services.ProfileBaseGenderService;
import com.jalmelia.services.ProfileBaseMaritalService;
import com.jalmelia.services.ProfileBasePictureService;
import com.jalmelia.ui.DatepickerDialog;
import com.jalmelia.ui.DialogGenderFragment;
import com.jalmelia.ui.DialogMaritalFragment;
import com.soundcloud.android.crop.Crop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity receives view taps, photo chooser item taps, dialog choices, date picks and service
 * completions; the two onClick overloads are told apart only by their parameter types.
 */
public class ProfileBaseActivity extends BaseActivity
        implements OnTaskCompleteListener, View.OnClickListener,
        AlertPositiveListener, OnDatePickerSetListener,
        DialogInterface.OnClickListener {

    private TextView txtName;
    private TextView txtGender;
    private TextView txtMarital;
    private TextView txtAddress;
    private TextView txtDob;
    private TextView txtEmail;
    private ImageView imgProfile;

    /**
     * These containers are the tap targets; onClick dispatches on the view id, not on these
     * references.
     */
    private View vEditPicure;
    private View vEditName;
    private View vEditDob;
    private View vEditGender;
    private View vEditMarital;
    private View vEditAddress;
    private View vEditEmail;

    private ProfilebaseParser profileBaseParser;
    private ProfileBaseDao profileBaseDao;
    private ProgressDialog mProgressDialog;
    /**
     * In-memory copy of the single DAO row; null until loaded, and onClick ignores every tap while
     * it is null; after each update it is replaced by listAll().get(0).
     */
    private ProfileBase profileBase;

    /**
     * MediaStore row the camera writes into; kept across recreation by onSaveInstanceState and
     * cleared once the camera result has been handed to the cropper.
     */
    private Uri imageUri;
    private AlertDialog dlgPhoto;
    /**
     * Index order matches the which argument in onClick(DialogInterface, int): 0 takes a photo, 1
     * picks an existing one.
     */
    private String[] photoSelect = new String[2];

    private DatepickerDialog datepickerDialog;
    /**
     * These service fields double as in-flight guards: while one is non-null a new request of that
     * kind is skipped, until OnTaskCompleted sets it back to null.
     */
    private ProfileBaseGenderService profileGenderService;
    private ProfileBaseMaritalService profileMaritalService;
    private ProfileBasePictureService profilePictureService;
    private ProfileBaseDobService profileDobService;
    private GetProfilebaseService getProfilebaseService;
    private DisplayImageOptions options;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // imageUri is restored before anything else so a camera result delivered after recreation
        // still finds the capture target.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        setContentView(R.layout.profile_detail_fragment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        profileBaseDao = new ProfileBaseDao(this);

        // One non-cancelable spinner serves both the initial fetch and the picture upload,
        // blocking interaction until OnTaskCompleted or an error dismisses it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Updating Image");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        vEditPicure = findViewById(R.id.container_profile_picture);
        vEditName = findViewById(R.id.container_name);
        vEditDob = findViewById(R.id.container_birth);
        vEditGender = findViewById(R.id.container_gender);
        vEditMarital = findViewById(R.id.container_Marital);
        vEditAddress = findViewById(R.id.container_address);
        vEditEmail = findViewById(R.id.container_email);
        imgProfile = (ImageView) findViewById(R.id.card_profile_img);

        vEditPicure.setOnClickListener(this);
        vEditName.setOnClickListener(this);
        vEditDob.setOnClickListener(this);
        vEditGender.setOnClickListener(this);
        vEditMarital.setOnClickListener(this);
        vEditAddress.setOnClickListener(this);
        vEditEmail.setOnClickListener(this);

        txtName = (TextView) findViewById(R.id.card_profile_name);
        txtGender = (TextView) findViewById(R.id.card_profile_gender);
        txtAddress = (TextView) findViewById(R.id.card_profile_address);
        txtDob = (TextView) findViewById(R.id.card_profile_birth);
        txtEmail = (TextView) findViewById(R.id.card_profile_email);

        // The date picker fragment is created once and reused for every birth-date tap, with this
        // activity receiving the picked date.
        datepickerDialog = new DatepickerDialog();
        datepickerDialog.setOnDatePickerSetListener(this);
        photoSelect[0] = getResources().getString(R.string.text_photo_take)
                .toString();
        photoSelect[1] = getResources().getString(R.string.text_photo_choose)
                .toString();

        // Items come from photoSelect, and this activity, as DialogInterface.OnClickListener, gets
        // the tapped index.
        AlertDialog.Builder b = new AlertDialog.Builder(this);

        b.setTitle(null);

        b.setItems(photoSelect, this);

        dlgPhoto = b.create();

        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .build();

        // The cache counts as usable only with exactly one row; 0 or 2 rows both trigger a server
        // fetch, after which OnTaskCompleted deletes all rows and inserts one, so the next start
        // reads locally. Until then profileBase stays null and taps do nothing.
        if (profileBaseDao.listAll().size() != 1) {

            mProgressDialog.setMessage("Please Wait");
            mProgressDialog.show();
            getProfilebaseService = new GetProfilebaseService(this);
            getProfilebaseService.setCjmid(getRegisterDap().getCjmid());
            getProfilebaseService.execute();
        } else {
            profileBase = profileBaseDao.listAll().get(0);
            loadData();

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    /**
     * Fills the views from profileBase, so it must run only after profileBase is set; dob and
     * street are dereferenced directly. txtMarital is looked up here, so it is assigned only once
     * this has run.
     */
    private void loadData() {
        StringBuffer strName = new StringBuffer();
        strName.append(profileBase.getCp_fname());
        strName.append(" ");
        strName.append(profileBase.getCp_lname());

        txtName.setText(strName.toString());
        txtEmail.setText(profileBase.getCp_email());

        // Gender code "1" shows male and "2" female; any other value, including null, leaves the
        // text unchanged.
        if (profileBase.getCp_gender() != null &&
                profileBase.getCp_gender().equals("1")) {
            txtGender.setText(R.string.text_male);
        } else if (profileBase.getCp_gender() != null &&
                profileBase.getCp_gender().equals("2")) {
            txtGender.setText(R.string.text_female);
        }

        txtMarital = (TextView) findViewById(R.id.card_profile_marital);
        // Marital code "0" shows single and "1" married; other values leave the text unchanged.
        if (profileBase.getCp_mstatus() != null &&
                profileBase.getCp_mstatus().equals("0")) {
            txtMarital.setText(R.string.text_single);
        } else if (profileBase.getCp_mstatus() != null &&
                profileBase.getCp_mstatus().equals("1")) {
            txtMarital.setText(R.string.text_maried);
        }

        // Birth date is stored as epoch seconds in a string: "946684800" becomes 946684800000 ms,
        // shown as 01/01/2000 in UTC or 31/12/1999 in zones west of it. A non-numeric value
        // throws, is caught, and the field stays blank.
        if (!profileBase.getCp_dob().equals("")) {
            try {
                long timeInsert = Long.parseLong(profileBase.getCp_dob()) * 1000;
                Date dates = new Date(timeInsert);
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                txtDob.setText(sdf.format(dates.getTime()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Streets longer than 30 characters are cut to their first 30; a 42-character street shows
        // characters 0 to 29 only.
        if (profileBase.getA_street().length() > 30) {
            txtAddress.setText(profileBase.getA_street().substring(0, 30));
        } else
            txtAddress.setText(profileBase.getA_street());

        imageLoader.displayImage(profileBase.getCp_image(), imgProfile, options);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int itemId = item.getItemId();
        switch (itemId) {
            // The Up button does the same as the back key: set and commit the profile flag, report
            // RESULT_OK, close any activity started with REQUEST_PROFILE_MAIN, then finish. Every
            // item returns true, as consumed.
            case android.R.id.home:
                getRegisterDap().setIsProfile(true);
                getRegisterDap().commit();
                setResult(Activity.RESULT_OK);
                finishActivity(ActivityRequest.REQUEST_PROFILE_MAIN);
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("MA onActivityResult", "Result 2 = " + requestCode + ", " + resultCode);

        String fname, lname, email, address;
        // Only RESULT_OK is handled; a cancelled camera or editor leaves state untouched,
        // including any imageUri already created.
        if (resultCode == RESULT_OK) {
            StringBuffer strName;
            switch (requestCode) {

                // For this request code the picked image arrives as data.getData() and goes
                // straight to the cropper.
                case 9162:
                    beginCrop(data.getData());
                    break;
                // The camera wrote into imageUri (passed as EXTRA_OUTPUT), so data is not read;
                // imageUri is cleared only after the crop has started from it.
                case ActivityRequest.REQUEST_PROFILE_IMAGES:
                    beginCrop(imageUri);
                    imageUri = null;
                    break;
                // The name editor returns fname and lname extras; the row is saved locally and
                // shown as "first last".
                case ActivityRequest.REQUEST_UPDATE_NAME:
                    fname = data.getExtras().getString("fname");
                    lname = data.getExtras().getString("lname");
                    strName = new StringBuffer();
                    strName.append(fname);
                    strName.append(" ");
                    strName.append(lname);
                    profileBase.setCp_fname(fname);
                    profileBase.setCp_lname(lname);
                    profileBaseDao.update(profileBase);
                    txtName.setText(strName.toString());
                    // Rereading keeps profileBase equal to what the DAO now holds, as every update
                    // branch here does.
                    profileBase = profileBaseDao.listAll().get(0);
                    break;
                case ActivityRequest.REQUEST_UPDATE_EMAIL:
                    email = data.getExtras().getString("email");
                    profileBase.setCp_email(email);
                    profileBaseDao.update(profileBase);
                    txtEmail.setText(email);
                    profileBase = profileBaseDao.listAll().get(0);
                    break;
                // The address editor returns five extras: street, idState, idProvince, idCity and
                // zip; the shown street uses the same 30-character cut as loadData.
                case ActivityRequest.REQUEST_UPDATE_ADDRESS:
                    address = data.getExtras().getString("street");
                    String idState = data.getExtras().getString("idState");
                    String idProvince = data.getExtras().getString("idProvince");
                    String idCity = data.getExtras().getString("idCity");
                    String idZip = data.getExtras().getString("zip");
                    profileBase.setA_street(address);
                    profileBase.setS_id(idState);
                    profileBase.setP_id(idProvince);
                    profileBase.setC_id(idCity);
                    profileBase.setZ_code(idZip);
                    profileBaseDao.update(profileBase);

                    if (address.length() > 30) {
                        txtAddress.setText(address.substring(0, 30));
                    } else {
                        txtAddress.setText(address);
                    }
                    profileBase = profileBaseDao.listAll().get(0);
                    break;

                // Crop output is the cache file set in beginCrop; the spinner is shown before
                // decoding so it covers both processing and the upload.
                case Crop.REQUEST_CROP:
                    profilePictureService = new ProfileBasePictureService(this);
                    mProgressDialog.show();
                    Matrix matrix = new Matrix();
                    try {
                        Bitmap bm = MediaStore
                                .Images
                                .Media
                                .getBitmap(
                                        getContentResolver(),
                                        Crop.getOutput(data));
                        // EXIF is read from the file path, which is available because beginCrop
                        // gives the cropper a file Uri.
                        ExifInterface exif = new ExifInterface(Crop.getOutput(data).getPath());
                        int byInt = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                        Log.d("ExifInterface", "PATH : " + Crop.getOutput(data).getPath());
                        Log.d("ExifInterface", "ExifInterface : " + byInt);

                        // Rotate the cropped image upright according to its EXIF orientation
                        switch (byInt) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                Log.d("ExifInterface", "ExifInterface >>>>>>>>>>>>>>>> 90");
                                matrix.postRotate(90);
                                bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
                                break;

                            case ExifInterface.ORIENTATION_ROTATE_180:
                                Log.d("ExifInterface", "ExifInterface >>>>>>>>>>>>>>>> 180");
                                matrix.postRotate(180);
                                bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
                                break;

                            case ExifInterface.ORIENTATION_ROTATE_270:
                                matrix.postRotate(270);
                                bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
                                break;

                            // Orientations other than 90, 180 and 270 get a zero rotation, so
                            // every branch still produces the bitmap through createBitmap.
                            default:
                                matrix.postRotate(0);
                                bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
                                Log.d("ExifInterface", "ExifInterface >>>>>>>>>>>>>>>> default");
                                break;
                        }
                        // The rotated bitmap is shown at once, before the server confirms;
                        // OnTaskCompleted restores the cached URL image only if the response
                        // cannot be parsed.
                        imgProfile.setImageDrawable(null);
                        imgProfile.setImageBitmap(bm);

                        // PNG is lossless, so Bitmap.compress ignores the 70 quality value; the
                        // encoded bytes and the profile id go to the picture service.
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        bm.compress(Bitmap.CompressFormat.PNG, 70, bos);
                        byte[] inputData = bos.toByteArray();
                        profilePictureService.setCjmId(profileBase.getCp_id());
                        profilePictureService.setProfileImage(inputData);
                        profilePictureService.execute();
                    } catch (IOException e) {
                        e.printStackTrace();
                        profilePictureService = null;
                        mProgressDialog.dismiss();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Taps are ignored until the profile row is loaded, which also keeps the result handlers
        // from seeing a null profileBase.
        if (profileBase == null) {
            return;
        }

        if (v.getId() == R.id.container_address) {

            // Editors receive the id as a string, STATE "0" and the current values; their result
            // returns to onActivityResult under the same request code.
            Intent intent = new Intent(this, EditAddressActivity.class);
            intent.putExtra("STATE", String.valueOf(0));
            intent.putExtra("cjmid", profileBase.getCp_id() + "");
            intent.putExtra("street", profileBase.getA_street());
            intent.putExtra("idState", profileBase.getS_id());
            intent.putExtra("idProvince", profileBase.getP_id());
            intent.putExtra("idCity", profileBase.getC_id());
            intent.putExtra("zip", profileBase.getZ_code());

            startActivityForResult(intent, ActivityRequest.REQUEST_UPDATE_ADDRESS);
        } else if (v.getId() == R.id.container_gender) {
            // Gender is stored 1-based but the dialog position is 0-based, so "2" preselects
            // position 1; null, empty or the literal "null" preselect position 0.
            int pos = 0;
            if (profileBase.getCp_gender() != null &&
                    !"".equals(profileBase.getCp_gender()) &&
                    !"null".equals(profileBase.getCp_gender())) {
                pos = Integer.parseInt(profileBase.getCp_gender()) - 1;
            }
            FragmentManager manager = getSupportFragmentManager();
            DialogGenderFragment alert = new DialogGenderFragment();
            alert.setAlertPositiveListener(this);
            Bundle b = new Bundle();
            b.putInt("position", pos);
            alert.setArguments(b);
            alert.show(manager, "alert_dialog_gender");
        } else if (v.getId() == R.id.container_Marital) {
            // Marital status is stored 0-based, so its value is used directly as the position: "1"
            // preselects 1.
            int pos = 0;
            if (profileBase.getCp_mstatus() != null &&
                    !"".equals(profileBase.getCp_mstatus()) &&
                    !"null".equals(profileBase.getCp_mstatus())) {
                pos = Integer.parseInt(profileBase.getCp_mstatus());
            }
            FragmentManager manager = getSupportFragmentManager();
            DialogMaritalFragment alert = new DialogMaritalFragment();
            alert.setAlertPositiveListener(this);
            Bundle b = new Bundle();
            b.putInt("position", pos);
            alert.setArguments(b);
            alert.show(manager, "alert_dialog_marital");
        } else if (v.getId() == R.id.container_birth) {

            // The stored birth date is tried first as epoch seconds ("946684800" gives
            // 946684800000), then as yyyy-MM-dd ("1990-05-17" gives local midnight of that day);
            // an unparsable or empty value opens the picker at the current time.
            long time = 0;
            FragmentManager manager = getSupportFragmentManager();
            Log.d(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>", profileBase.getCp_dob());
            if (!profileBase.getCp_dob().equals("")) {
                try {
                    time = Long.parseLong(profileBase.getCp_dob()) * 1000;
                } catch (NumberFormatException nfe) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    Date dates = null;
                    try {
                        dates = sdf.parse(profileBase.getCp_dob());
                        time = dates.getTime();
                    } catch (ParseException e) {
                        time = System.currentTimeMillis();
                    }
                }
            } else time = System.currentTimeMillis();
            datepickerDialog.setTime(time);
            // The picker is given txtDob so onDateSet writes the formatted date back into that
            // view.
            datepickerDialog.setView(txtDob);
            datepickerDialog.show(manager, "alert_dialog_marital");
        } else if (v.getId() == R.id.container_name) {
            Intent intent = new Intent(this, EditNameActivity.class);
            intent.putExtra("cjmid", profileBase.getCp_id() + "");
            intent.putExtra("STATE", String.valueOf(0));
            intent.putExtra("fname", profileBase.getCp_fname());
            intent.putExtra("lname", profileBase.getCp_lname());
            startActivityForResult(intent, ActivityRequest.REQUEST_UPDATE_NAME);
        } else if (v.getId() == R.id.container_email) {
            Intent intent = new Intent(this, EditEmail.class);
            intent.putExtra("STATE", String.valueOf(0));
            intent.putExtra("cjmid", profileBase.getCp_id() + "");
            intent.putExtra("email", profileBase.getCp_email());
            startActivityForResult(intent, ActivityRequest.REQUEST_UPDATE_EMAIL);
        } else if (v.getId() == R.id.container_profile_picture) {
            // The chooser's tapped index is handled by onClick(DialogInterface, int).
            dlgPhoto.show();
        }
    }

    @Override
    public void onPositiveClick(int reqCode, int position) {

        // The chosen position is saved as position + 1, so position 1 stores "2" (female). The
        // server request starts only when none is in flight, but the local row is updated either
        // way.
        if (reqCode == ActivityRequest.REQUEST_UPDATE_GENDER) {
            if (position == 0) {
                txtGender.setText(R.string.text_male);
            } else {
                txtGender.setText(R.string.text_female);
            }

            if (profileGenderService == null) {
                profileGenderService = new ProfileBaseGenderService(this);
                profileGenderService.setCjmId(profileBase.getCp_id());
                profileGenderService.setGender(String.valueOf(position + 1));
                profileGenderService.execute();
            }

            profileBase.setCp_gender(String.valueOf(position + 1));
            profileBaseDao.update(profileBase);
            profileBase = profileBaseDao.listAll().get(0);
        } else if (reqCode == ActivityRequest.REQUEST_UPDATE_MARITAL) {
            // Marital position is saved unchanged: 0 single, 1 married.
            if (position == 0) {
                txtMarital.setText(R.string.text_single);
            } else {
                txtMarital.setText(R.string.text_maried);
            }
            if (profileMaritalService == null) {
                profileMaritalService = new ProfileBaseMaritalService(this);
                profileMaritalService.setCjmId(profileBase.getCp_id());
                profileMaritalService.setMarital(String.valueOf(position));
                profileMaritalService.execute();
            }

            profileBase.setCp_mstatus(String.valueOf(position));
            profileBaseDao.update(profileBase);
            profileBase = profileBaseDao.listAll().get(0);
        }
    }

    @Override
    public void onDateSet(View v, long timemilis) {
        // Milliseconds become stored epoch seconds by integer division: 946684800123 stores
        // "946684800", dropping the milliseconds.
        long timeInsert = timemilis / 1000;
        profileBase.setCp_dob(String.valueOf(timeInsert));
        profileBaseDao.update(profileBase);


        Date dates = new Date(timemilis);
        // Three formats are involved: the view gets "dd MMM yyyy", for example "01 Jan 2000"; the
        // server gets "MM/dd/yyyy", for example "01/01/2000"; loadData shows "dd/MM/yyyy".
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        TextView txtContent = (TextView) v;
        txtContent.setText(sdf.format(dates.getTime()));

        // As with gender and marital status, the request is skipped while an earlier one is
        // running, though the local row was already updated above.
        if (profileDobService == null) {

            profileDobService = new ProfileBaseDobService(this);
            profileDobService.setCjmId(profileBase.getCp_id());
            profileDobService.setDob(sdf2.format(dates.getTime()));
            profileDobService.execute();
        }

    }

    @Override
    public void OnTaskCompleted(String idService, String result, int code) {

        // A non-200 code only raises a toast; the matching branch below still runs, clearing its
        // guard and dismissing the spinner.
        if (code != HttpURLConnection.HTTP_OK) {
            Toast.makeText(this, "Error Connection", Toast.LENGTH_LONG).show();
        }

        if ("ProfileMaritalService".equals(idService)) {
            profileMaritalService = null;
        } else if ("ProfileGenderService".equals(idService)) {
            profileGenderService = null;
        } else if ("ProfileDobService".equals(idService)) {
            profileDobService = null;
        } else if ("ProfilePictureService".equals(idService)) {
            profilePictureService = null;
            try {
                // The new picture URL is read from message.url in the response. When the JSON
                // lacks it, the cached image URL stays as it was and is shown again, and the
                // spinner is still dismissed.
                JSONObject job = new JSONObject(result);
                JSONObject message = job.getJSONObject("message");
                String urlImage = message.getString("url");
                profileBase.setCp_image(urlImage);
                profileBaseDao.update(profileBase);
                // On success the view keeps the local bitmap set in onActivityResult; only the
                // stored URL changes.
                profileBase = profileBaseDao.listAll().get(0);
            } catch (JSONException e) {
                e.printStackTrace();
                imageLoader.displayImage(profileBase.getCp_image(), imgProfile, options);
                Toast.makeText(this, "Image update failed", Toast.LENGTH_SHORT).show();
            }
            mProgressDialog.dismiss();
        } else if ("GetProfilebaseService".equals(idService)) {
            // A valid parse replaces all local rows with the single parsed profile and fills the
            // views. On an invalid parse the spinner is still dismissed, but profileBase stays
            // null and taps stay ignored.
            profileBaseParser = new ProfilebaseParser();
            profileBaseParser.parse(result);
            if (profileBaseParser.isValid()) {
                profileBaseDao.deleteAll();
                profileBaseDao.insert(profileBaseParser.getProfileBase());
                profileBase = profileBaseDao.listAll().get(0);
                loadData();
            }
            mProgressDialog.dismiss();
        }
    }

    /**
     * The crop always writes to the same cache file "cropped", overwriting the last one; asSquare
     * forces a 1:1 crop whose result returns as Crop.REQUEST_CROP.
     */
    private void beginCrop(Uri source) {
        Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
        Crop.of(source, outputUri).asSquare().start(this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index 0 inserts a MediaStore row titled temp.jpg with orientation 90 and passes its Uri
        // as EXTRA_OUTPUT, so the camera writes there and onActivityResult finds it in imageUri;
        // any other index opens Crop.pickImage.
        if (which == 0) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String fileName = "temp.jpg";
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, fileName);
            values.put(MediaStore.Images.Media.ORIENTATION, 90);
            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, ActivityRequest.REQUEST_PROFILE_IMAGES);
        } else {
            Crop.pickImage(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = true;
        // Back follows the same finish path as the Up button; every other key goes to the default
        // handling and returns its result.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                getRegisterDap().setIsProfile(true);
                getRegisterDap().commit();
                setResult(Activity.RESULT_OK);
                finishActivity(ActivityRequest.REQUEST_PROFILE_MAIN);
                finish();
                break;
            default:
                res = super.onKeyDown(keyCode, event);
                break;
        }
        return res;
    }
}
