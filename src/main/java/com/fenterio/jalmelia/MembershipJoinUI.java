/*
 * Collects a membership application for an institution and submits it with a chosen branch and an
 * optional cropped photo. onCreate reads the institution id and card id from the launching intent
 * and prefills name and email from the first stored profile. It then installs validators and
 * starts a branch request; that handler fills the branch spinner and only then reveals the form
 * and enables the join button. Tapping join validates the fields, copies the form into a
 * JoinMembershipServices request and shows a cancellable progress dialog, and the reply handler
 * closes the screen on an "ok" answer. The photo path runs camera or gallery, then a square crop,
 * and onActivityResult stores the cropped Uri that the join request later sends.
 */
package com.fenterio.jalmelia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.fenterio.jalmelia.model.Branch;
import com.fenterio.jalmelia.model.ProfileBase;
import com.fenterio.jalmelia.model.dao.ProfileBaseDao;
import com.coreform.open.android.formidablevalidation.RegExpressionValueValidator;
import com.coreform.open.android.formidablevalidation.ValidationManager;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.jalmelia.impl.OnDatePickerSetListener;
import com.jalmelia.parser.BranchParser;
import com.jalmelia.persistent.RegisterDAP;
import com.jalmelia.services.GetBranchService;
import com.jalmelia.services.JoinMembershipServices;
import com.jalmelia.ui.DatepickerDialog;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mContext is set to this in onCreate, so every listener below that uses it depends on onCreate
 * having run first.
 */
public class MembershipJoinUI extends BaseCustomAppCompat{

    /**
     * Built at the end of onCreate and shown while a join request runs; cancelling it triggers
     * cancelJoin.
     */
    private ProgressDialog mProgressDialog;

    private AlertDialog dlgPhoto;

    private GetBranchService  getBranchService;

    /**
     * Holds the join request while it is in flight: onBtnClicked creates it and both reply
     * callbacks set it back to null, so cancelJoin has nothing to cancel after a reply.
     */
    private JoinMembershipServices joinMembershipServices;

    private AppCompatActivity mContext;

    private ValidationManager mValidationManager;

    private ProfileBase profilBase;

    private ProfileBaseDao profileBaseDao;

    private RegisterDAP registerDAP;

    private Spinner grpIdentity, grpBranch;

    private RadioGroup radioSexGroup, radioMaritalGroup;


    private ProgressBar progressBar1 ;
    private View cntError;
    private View loading;
    private View maincontent;

    private TextView viewDate, valDate;
    private BootstrapButton btnJoin;
    private BootstrapButton btnRetry;

    private EditText txtEmail, txtFirstName, txtLastName, txtMname,txtIdentityNumber;

    private View datePicker;

    private BootstrapCircleThumbnail photo;

    /**
     * Uri of the cropped photo; stays null until a crop succeeds and is handed to the join request
     * as the image path either way.
     */
    private Uri imgPath;
    /**
     * MediaStore Uri the camera writes into; kept across recreation by onSaveInstanceState and
     * onCreate because the activity can be destroyed while the camera app is in front.
     */
    private Uri imageUri;

    /**
     * Institution id from the launch bundle; also sent as the user id of the branch request and
     * parsed as a long by the branch handler, so it must be numeric.
     */
    String inst;
    String publishCard;
    /**
     * Taken from getExtraBundle() in onCreate; when it is non-null a successful join also
     * broadcasts REGISTER_DONE carrying extras.
     */
    Bundle bundleExtra;

    /**
     * dlgPhotoListener treats index 0 as the camera and any other index as the gallery, so the
     * order of these labels matters.
     */
    private String[] photoSelect = { "Take Picture", "Gallery" };

    private DatepickerDialog datepickerDialog = new DatepickerDialog();
    /**
     * Branches in the same order as the spinner's names, so a spinner position indexes straight
     * into this list to get the branch id.
     */
    List<Branch > lBranch = new ArrayList<>();
    BranchParser BranchParser;

    /**
     * Cancelling the progress dialog stops the join request if one is still held.
     */
    private DialogInterface.OnCancelListener cancelJoin  = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            Toast.makeText(mContext, "canceled", Toast.LENGTH_SHORT).show();
            if(joinMembershipServices!=null)
                joinMembershipServices.cancel();
        }
    };



    /**
     * Shows the progress bar again, hides the error panel and repeats the branch request; its
     * result comes back through jsonHttpGetBranch.
     */
    private View.OnClickListener onBtnRetry 		= new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            progressBar1.setVisibility(View.VISIBLE);
            cntError.setVisibility(View.GONE);

            do_getBranchs();


        }
    };

    /**
     * Writes the chosen time into the children of whichever view was handed to the dialog: content
     * gets the display form "dd MMM yyyy" and val gets "dd/MM/yyyy", which is the value later sent
     * as the join date.
     */
    private OnDatePickerSetListener datePickerListener = new OnDatePickerSetListener() {

        @Override
        public void onDateSet(View view, long timemilis) {

            Date dates = new Date(timemilis);

            SimpleDateFormat sdf 	= new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
            SimpleDateFormat sdfN 	= new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

            TextView txtVal = (TextView)view.findViewById(R.id.val);

            TextView txtContent = (TextView) view.findViewById(R.id.content);

            txtContent.setText(sdf.format(dates.getTime()));

            txtVal.setText(sdfN.format(dates.getTime()));


        }
    };

    /**
     * Handles the branch list reply; the form stays hidden and the join button disabled until this
     * succeeds with a valid parse.
     */
    JsonHttpResponseHandler jsonHttpGetBranch = new JsonHttpResponseHandler(){

        // Both failure overloads end here: the progress bar is hidden and the retry panel shown so
        // the user can request the branches again.
        private void onError()
        {
            Log.d("onFailure", "ERR:");
            progressBar1.setVisibility(View.GONE);
            cntError.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
            onError();
        }
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject errorRes) {
            onError();
        }
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

            BranchParser = new BranchParser();
            // The institution id is passed to the parser; a non-numeric inst throws
            // NumberFormatException here.
            BranchParser.parse(response, Long.parseLong(inst));

            if(BranchParser.isValid())
            {

                // Names are copied into a plain array for the spinner adapter; index i of this
                // array and of lBranch refer to the same branch.
                String[] branchNames = new String[BranchParser.getBranches().size()];

                for(int i =0;i<BranchParser.getBranches().size();i++){
                    branchNames[i] = BranchParser.getBranches().get(i).getName();
                }

                ArrayAdapter<CharSequence> adapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, branchNames);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Cleared before refilling so a retry does not append a second copy and shift
                // positions against the spinner.
                lBranch.clear();
                lBranch.addAll(BranchParser.getBranches());
                grpBranch.setAdapter(adapter);

                loading.setVisibility(View.GONE);
                maincontent.setVisibility(View.VISIBLE);
                btnJoin.setEnabled(true);

            }
            else
            {
                // A reply that parses but is not valid is treated like a failure: the loading view
                // goes and the retry panel appears.
                loading.setVisibility(View.GONE);
                cntError.setVisibility(View.VISIBLE);

            }
        }
    };


    /**
     * Join button handler: returns early if any registered validator fails, leaving the error
     * marks on the fields.
     */
    private View.OnClickListener onBtnClicked 		= new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (!mValidationManager.validateAllAndSetError())
                return;

            // Gender code is "1" unless the female button is checked, which gives "0"; an
            // unchecked group also yields "1".
            String gender = "1";

            if(radioSexGroup.getCheckedRadioButtonId() == R.id.register_rbtFemale)
                gender = "0";

            // Marital code is "1" unless the married button is checked, which gives "2".
            String marital = "1";

            if(radioMaritalGroup.getCheckedRadioButtonId() == R.id.register_rbtMaried)
                marital = "2";

            String ibranch="";

            // getSelectedItemPosition returns -1 when nothing is selected, leaving the branch id
            // as an empty string; at position 2 the text of lBranch.get(2).getBranchid() is sent.
            if(grpBranch.getSelectedItemPosition()>-1)
                ibranch = lBranch.get(grpBranch.getSelectedItemPosition()).getBranchid()+"";


            Log.d("OnClickListener", "AREA : "+registerDAP.getAreaCode());
            Log.d("OnClickListener", "Phone : "+registerDAP.getPhone());
            Log.d("OnClickListener", "CATEGORY : "+grpIdentity.getSelectedItem().toString());
            Log.d("OnClickListener", "PATH : "+imgPath+"");
            Log.d("OnClickListener", "setState : "+profilBase.getS_id());
            Log.d("OnClickListener", "setPublish_card : "+publishCard);
            Log.d("OnClickListener", "setFirst_name : "+txtFirstName.getText().toString());
            Log.d("OnClickListener", "setLast_name : "+txtLastName.getText().toString());
            Log.d("OnClickListener", "setMiddle_name : "+txtMname.getText().toString());
            Log.d("OnClickListener", "setCellphone : "+registerDAP.getPhone());
            Log.d("OnClickListener", "setUser_email : "+txtEmail.getText().toString());
            Log.d("OnClickListener", "setLast_name : "+txtLastName.getText().toString());
            Log.d("OnClickListener", "setGender : "+gender);
            Log.d("OnClickListener", "setMar_status : "+marital);
            Log.d("OnClickListener", "setCellcode : "+registerDAP.getAreaCode());
            Log.d("OnClickListener", "setIdentity_id : "+txtIdentityNumber.getText().toString());
            Log.d("OnClickListener", "setTanggal : "+valDate.getText().toString());
            Log.d("OnClickListener", "setInst : "+inst);
            Log.d("OnClickListener", "setBranchid : "+ibranch);

            // A new request object is built per click with the reply handler below; values come
            // from the form, the stored profile (state id) and the registration preferences (phone
            // and area code).
            joinMembershipServices = new JoinMembershipServices(jsonHttpResponseHandler, mContext);
            joinMembershipServices.setState(profilBase.getS_id());
            joinMembershipServices.setPublish_card(publishCard);
            joinMembershipServices.setFirst_name(txtFirstName.getText().toString());
            joinMembershipServices.setLast_name(txtLastName.getText().toString());
            joinMembershipServices.setMiddle_name(txtMname.getText().toString());
            joinMembershipServices.setCellphone(registerDAP.getPhone());
            joinMembershipServices.setUser_email(txtEmail.getText().toString());
            joinMembershipServices.setGender(gender);
            joinMembershipServices.setMar_status(marital);
            joinMembershipServices.setCellcode(registerDAP.getAreaCode());
            joinMembershipServices.setIdentity_category(grpIdentity.getSelectedItem().toString());
            joinMembershipServices.setIdentity_id(txtIdentityNumber.getText().toString());
            // valDate holds the "dd/MM/yyyy" form, not the displayed text.
            joinMembershipServices.setTanggal(valDate.getText().toString());
            joinMembershipServices.setInst(inst);
            joinMembershipServices.setImagePath(imgPath);
            joinMembershipServices.setBranchid(ibranch);

            joinMembershipServices.execute();

            // The dialog is shown after execute; its cancel listener acts on the request just
            // assigned to joinMembershipServices.
            mProgressDialog.show();

        }
    };


    /**
     * Handles the join reply; each outcome clears joinMembershipServices and dismisses the
     * progress dialog before reporting.
     */
    JsonHttpResponseHandler jsonHttpResponseHandler = new JsonHttpResponseHandler()
    {
        private void onError()
        {

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
            Log.d("jsonHttpResponseHandler", "ERROR:" + res);
            joinMembershipServices = null;
            mProgressDialog.dismiss();
            Toast.makeText(mContext, "Error Connection", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject errorRes) {
            // The JSON failure overload forwards to the string overload with the error object as
            // text, so both failures share one path.
            onFailure(statusCode, headers, String.valueOf(errorRes), t);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            Log.d("jsonHttpResponseHandler", response.toString());
            joinMembershipServices = null;
            mProgressDialog.dismiss();

            try {
                // Success is decided by the "response" field compared without case; a reply
                // missing "response" or "message" throws JSONException and is reported as a
                // connection error.
                if(response.getString("response").equalsIgnoreCase("ok"))
                {
                    Toast.makeText(mContext, response.getString("message"), Toast.LENGTH_SHORT).show();

                    // A hosting parent activity, if any, is finished too so the user does not land
                    // back on it.
                    if(mContext.getParent()!=null)
                        mContext.getParent().finish();

                    if(bundleExtra != null)
                    {
                        // Broadcast only when launch extras were found in onCreate, carrying the
                        // bundle returned by getExtraBundle().
                        Intent intnet = new Intent("com.fenterio.jalmelia.aidl.REGISTER_DONE");
                        intnet.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intnet.putExtras(getExtraBundle());
                        sendBroadcast(intnet);
                    }

                    mContext.finish();


                } else {
                    Toast.makeText(mContext, response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(mContext, "Error Connection", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }


        }
    };

    /**
     * Opens the camera-or-gallery chooser built in onCreate.
     */
    private View.OnClickListener onPhotoClicked 	= new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            dlgPhoto.show();
        }
    };

    DialogInterface.OnClickListener dlgPhotoListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            // Camera branch: an entry is first inserted into external image storage with a title
            // and orientation, and its Uri is given to the camera as EXTRA_OUTPUT so the photo is
            // written there.
            if(which==0){

                    Intent intent = new 	Intent("android.media.action.IMAGE_CAPTURE");

                    String fileName = "temp_photo.jpg";

                    ContentValues values = new ContentValues();

                    values.put(MediaStore.Images.Media.TITLE, fileName);
                    values.put(MediaStore.Images.Media.ORIENTATION, 90);

                    // Kept in a field because the camera result does not carry this Uri back;
                    // onActivityResult crops from it.
                    imageUri =  getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                    // 1119: camera capture request, handled in onActivityResult
                    startActivityForResult(intent, 1119);
            }
            else{
                // Gallery branch: Crop.pickImage starts a picker whose result arrives with
                // Crop.REQUEST_PICK.
                Crop.pickImage(mContext);

            }

        }
    };

    /**
     * The clicked view is handed to the dialog so the listener fills that view's children; the
     * picker opens at the current time on every click, not at the value shown.
     */
    private View.OnClickListener onDatePickerClicked   = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            FragmentManager manager = getSupportFragmentManager();
            datepickerDialog.setView(v);
            datepickerDialog.setTime(System.currentTimeMillis());
            datepickerDialog.show(manager, "alert_dialog_marital");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The camera Uri is restored first so a camera result delivered after recreation can still
        // be cropped.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }

        setContentView(R.layout.act_joinmembership);
        mContext = this;
        // The launch intent must carry a "param" bundle holding "inst" and "pub_id".
        Bundle bundle = getIntent().getBundleExtra("param");

        inst = bundle.getString("inst");

        publishCard = bundle.getString("pub_id");

        bundleExtra = getExtraBundle();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitleTextColor(Color.WHITE);

        setSupportActionBar(toolbar);

        setTitle("Join Membership");

        profileBaseDao = new ProfileBaseDao(getApplication());

         // Requires at least one stored profile; the first one supplies the prefilled names and
         // email, the state id and the date of birth.
         profilBase = profileBaseDao.listAll().get(0);

        // These preferences give the token and phone number for the branch request and the phone
        // and area code for the join.
        registerDAP = new RegisterDAP(getSharedPreferences("register",Context.MODE_PRIVATE));

        txtEmail = (EditText) findViewById(R.id.register_txtEmail);
        txtFirstName = (EditText) findViewById(R.id.register_txtFirstName);
        txtLastName = (EditText) findViewById(R.id.register_txtFirstLastName);
        txtMname = (EditText) findViewById(R.id.register_txtMidleName);
        txtIdentityNumber= (EditText) findViewById(R.id.register_identitynumber);

        txtEmail.setText(profilBase.getCp_email());
        txtFirstName.setText(profilBase.getCp_fname());
        txtLastName.setText(profilBase.getCp_lname());

        radioSexGroup = (RadioGroup) findViewById(R.id.register_rbtGender);

        radioMaritalGroup = (RadioGroup) findViewById(R.id.register_rbtMarital);

        datePicker 		= findViewById(R.id.dob);

        maincontent 		= findViewById(R.id.maincontent);

        // Form hidden and join button disabled until the branch list loads.
        maincontent.setVisibility(View.GONE);

        photo 	= (BootstrapCircleThumbnail) findViewById(R.id.header_logo);

        btnJoin 	= (BootstrapButton) findViewById(R.id.btnLoginNext);

        btnJoin.setEnabled(false);

        grpIdentity 	= (Spinner) findViewById(R.id.spinner1);
        grpBranch 	= (Spinner) findViewById(R.id.spinner2);



        photo.setOnClickListener(onPhotoClicked);

        datePicker.setOnClickListener(onDatePickerClicked);

        progressBar1 	        = (ProgressBar) findViewById(R.id.progressBar1);
        btnRetry 		        = (BootstrapButton)findViewById(R.id.btnRetry);
        loading 		        = findViewById(R.id.cntLoading);
        cntError 		        = findViewById(R.id.cntRetry);

        btnRetry.setOnClickListener(onBtnRetry);

        Resources res = getResources();

        mValidationManager = new ValidationManager(this);

        // Names and identity number must be one or more letters, digits, hyphens, apostrophes or
        // whitespace and nothing else.
        mValidationManager.add("txtFirstName",new RegExpressionValueValidator(txtFirstName,
                "^[a-zA-Z0-9\\-'\\s]{1,}$", res.getString(R.string.error_firstname)));

        mValidationManager.add("txtLastName",new RegExpressionValueValidator(txtLastName,
                "^[a-zA-Z0-9\\-'\\s]{1,}$", res.getString(R.string.error_lastname)));

        mValidationManager.add("txtEmail",new RegExpressionValueValidator(txtEmail,
                "^([0-9a-zA-Z]([-\\.\\w]*[0-9a-zA-Z])*@([0-9a-zA-Z][-\\w]*[0-9a-zA-Z]\\.)+[a-zA-Z]{2,9})$",
                getResources().getString(R.string.error_email)));

        mValidationManager.add("txtIdentityNumber",new RegExpressionValueValidator(txtIdentityNumber,
                "^[a-zA-Z0-9\\-'\\s]{1,}$", "Please Insert Identity Number"));


        datepickerDialog.setOnDatePickerSetListener(datePickerListener);

        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle(null);
        b.setItems(photoSelect, dlgPhotoListener);

        dlgPhoto 		= b.create();

        viewDate  		= (TextView)datePicker.findViewById(R.id.content);
        valDate  		= (TextView)datePicker.findViewById(R.id.val);

        if(profilBase.getCp_gender() == null || profilBase.getCp_gender().equals("1"))
            ;
        else if (profilBase.getCp_gender() !=null && profilBase.getCp_gender().equals("2"))
            ;

        if(profilBase.getCp_mstatus() ==null || profilBase.getCp_mstatus().equals("0"))
            ;
        else if (profilBase.getCp_mstatus() !=null && profilBase.getCp_mstatus().equals("1"))
            ;


        SimpleDateFormat sdf 	= new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        SimpleDateFormat sdfN 	= new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        Date dates;

        // The stored birth date is read as seconds and scaled to milliseconds, so "86400" becomes
        // 86400000; a value that is not a number falls back to the current time, as does an empty
        // one.
        if(!profilBase.getCp_dob().equals("")){
            try {
                long timeInsert =  (Long.parseLong(profilBase.getCp_dob()) * 1000);
                 dates = new Date(timeInsert);
            }
            catch (Exception e)
            {
                dates = new Date(System.currentTimeMillis());
            }
        }
        else
            dates = new Date(System.currentTimeMillis());

        viewDate.setText(sdf.format(dates.getTime()));
        valDate.setText(sdfN.format(dates.getTime()));

        btnJoin.setOnClickListener(onBtnClicked);


        // Identity categories come from a string array resource; the selected item's text is sent
        // as the category.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.identity, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        grpIdentity.setAdapter(adapter);

        // The branch handler never touches mProgressDialog, so the dialog may be created after
        // this call.
        do_getBranchs();

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Please wait ...");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setOnCancelListener(cancelJoin);

    }

    /**
     * Every menu item, including the toolbar's up arrow, acts as back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        onBackPressed();

        return true;
    }


    /**
     * Builds a new branch request on each call; inst is passed as both institution and user id,
     * and the reply goes to jsonHttpGetBranch.
     */
    private void do_getBranchs(){
        getBranchService  = new GetBranchService(jsonHttpGetBranch);
        getBranchService.setInstitutionId(inst);
        getBranchService.setToken(registerDAP.getToken());
        getBranchService.setUserId(inst);
        getBranchService.setPhoneNumber(registerDAP.getPhoneNumber());

        getBranchService.execute();

    }

    /**
     * Crops to a square written to cropped.jpg in the cache directory, the same file name each
     * time; the result returns with Crop.REQUEST_CROP.
     */
    private void beginCrop(Uri source) {

        Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped.jpg"));

        Crop.of(source, outputUri).asSquare().start(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.i("MA onActivityResult", "Result 2 = " + requestCode + ", " + resultCode);

        // Cancelled or failed results are ignored, so a backed-out pick leaves the earlier photo
        // in place.
        if(resultCode == RESULT_OK){

            switch (requestCode) {
                case Crop.REQUEST_PICK:
                    beginCrop(data.getData());
                    break;

                // After a camera shot the stored Uri feeds the crop and is cleared so a later
                // result cannot reuse it.
                case 1119:
                    beginCrop(imageUri);
                    imageUri = null;
                    break;

                case Crop.REQUEST_CROP:
                    try {

                        // The cropped Uri is kept for the join request before decoding; if
                        // decoding fails the stack trace is printed, imgPath stays set and the
                        // thumbnail keeps its old image.
                        imgPath = Crop.getOutput(data);
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Crop.getOutput(data));
                        photo.setImage(bitmap);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Saves the pending camera Uri; onCreate reads it back under the same key.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }
}
