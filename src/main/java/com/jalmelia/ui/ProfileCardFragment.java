/*
 * Shows and edits the profile behind one card: picture, name, birth date, gender, marital status,
 * address, email and a list of person groups. onCreate loads the card named by the "idcard"
 * argument and builds the dialogs. onCreateView then fills the screen from the local profile
 * table, or starts GetProfileCardService and fills it later in OnTaskCompleted. Edits come back
 * through onActivityResult, onPositiveClick and onDateSet, and each writes the shared profile
 * through ProfileDao and reloads it with refreshModel; several also send the change through a
 * service. The profile field is only set by onCreateView or OnTaskCompleted, so the edit handlers
 * depend on one of those having run first.
 */
package com.jalmelia.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenterio.jalmelia.EditAddressActivity;
import com.fenterio.jalmelia.EditCustomActivity;
import com.fenterio.jalmelia.EditEmail;
import com.fenterio.jalmelia.EditNameActivity;
import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.constants.ActivityRequest;
import com.fenterio.jalmelia.model.CardModel;
import com.fenterio.jalmelia.model.PersonGroup;
import com.fenterio.jalmelia.model.Profile;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.model.dao.PersonFieldDao;
import com.fenterio.jalmelia.model.dao.PersonGroupDao;
import com.fenterio.jalmelia.model.dao.PersonGroupTable;
import com.fenterio.jalmelia.model.dao.ProfileDao;
import com.fenterio.jalmelia.model.dao.ProfileTable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalmelia.impl.AlertPositiveListener;
import com.jalmelia.impl.OnDatePickerSetListener;
import com.jalmelia.impl.OnTaskCompleteListener;
import com.jalmelia.parser.ProfileParser;
import com.jalmelia.persistent.RegisterDAP;
import com.jalmelia.services.GetProfileCardService;
import com.jalmelia.services.ProfileCardDobService;
import com.jalmelia.services.ProfileCardGenderService;
import com.jalmelia.services.ProfileCardMaritalService;
import com.jalmelia.services.ProfileCardPictureService;
import com.soundcloud.android.crop.Crop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object serves as the click listener for the edit rows, the gender and marital dialog
 * listener, the date listener, the completion listener for every service, and the photo-source
 * dialog listener. The two onClick overloads are told apart only by their parameter types.
 */
public class ProfileCardFragment extends BaseFragment implements OnClickListener,AlertPositiveListener, OnDatePickerSetListener,OnTaskCompleteListener,DialogInterface.OnClickListener{

	private View vEditPicure;
	private View vEditName;
	private View vEditDob;
	private View vEditGender;
	private View vEditMarital;
	private View vEditAddress;
	private View vEditEmail;
	private TextView txtName;
	private TextView txtGender;
	private TextView txtAddress;
	private TextView txtDob;
	private TextView txtEmail;
	private TextView txtMarital;
	/**
	 * Replaced by a new instance each time attach runs. The birth-date row shows whichever
	 * instance is current.
	 */
	private DatepickerDialog datepickerDialog;
	private LayoutInflater inflater;
	private LinearLayout mainView;
	/**
	 * Card id read from the "idcard" argument. It is used only to load card, and card supplies the
	 * user, institution and card ids for every query and request.
	 */
	private long idCard;
	private CardModelDao cardDao;
	private ProfileDao profileDao;
	private CardModel card;
	private PersonGroupDao personGroupDao;
	/**
	 * The profile row being edited. It is replaced after each save by refreshModel, so handlers
	 * always work on the row as stored.
	 */
	private Profile profile;
	private List<PersonGroup> personGroups;
	
	private View vLoading;
	
	private GetProfileCardService getProfileService;
	/**
	 * Besides running the request, this reference acts as a busy flag. onDateSet starts a new
	 * request only while it is null, and OnTaskCompleted clears it.
	 */
	private ProfileCardDobService profileCardDobService;
	private ProfileCardMaritalService profileCardMaritalService;
	private ProfileCardGenderService profileCardGenderService;
	private ProfileCardPictureService profileCardPictureService;
	
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageView imgProfile;
	
	private RegisterDAP registerDAP;
	private SharedPreferences sharedPreferences;
	/**
	 * Where the camera is told to write its photo. It is set in the photo dialog and consumed by
	 * REQUEST_PROFILE_IMAGES.
	 */
	private Uri imageUri;
	/**
	 * Index 0 is "take" and index 1 is "choose". The photo dialog's click handler relies on this
	 * order through its which argument.
	 */
	private String[] photoSelect = new String[2];
	private AlertDialog dlgPhoto;
	private ProgressDialog mProgressDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera output location saved in onSaveInstanceState, so the camera result
		// can still be cropped if the fragment was recreated while the camera was open.
		if (savedInstanceState != null) {
			imageUri = savedInstanceState.getParcelable("imageUri");
		}
		// The arguments bundle must be present. card is loaded here and then used without null
		// checks throughout the class.
		idCard = getArguments().getLong("idcard");
		cardDao = new CardModelDao(getActivity());
		profileDao = new ProfileDao(getActivity());
		personGroupDao = new PersonGroupDao(getActivity());
		card = cardDao.get(idCard);
		datepickerDialog = new DatepickerDialog();
		datepickerDialog.setOnDatePickerSetListener(this);
		// Images are cached in memory and on disc, and the loader honours the EXIF orientation of
		// downloaded pictures.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true).considerExifParams(true)
		.build();
		sharedPreferences = getActivity().getSharedPreferences("register", Context.MODE_PRIVATE);
		// The phone number and token passed to every service below come from this object, which
		// reads the "register" preferences.
		registerDAP = new RegisterDAP(sharedPreferences);
		photoSelect[0] = getResources().getString(R.string.text_photo_take).toString();
		photoSelect[1] = getResources().getString(R.string.text_photo_choose).toString();
		AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
		b.setTitle(null);
		b.setItems(photoSelect, this);
		dlgPhoto = b.create();
		// Cannot be cancelled by the user. It is shown before a picture upload and dismissed only
		// when OnTaskCompleted receives "ProfilePictureService".
		mProgressDialog = new ProgressDialog(getActivity());
		mProgressDialog.setMessage("Updating Image");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCancelable(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept so that attach can inflate one row and one divider per person group.
		this.inflater = inflater;
		View v = inflater.inflate(R.layout.profile_detail_fragment, container, false);
		mainView = (LinearLayout) v.findViewById(R.id.mainview);
		vLoading = v.findViewById(R.id.loading);
		imgProfile = (ImageView) v.findViewById(R.id.card_profile_img);
		vEditPicure = v.findViewById(R.id.container_profile_picture);
		vEditName = v.findViewById(R.id.container_name);
		vEditDob = v.findViewById(R.id.container_birth);
		vEditGender = v.findViewById(R.id.container_gender);
		vEditMarital = v.findViewById(R.id.container_Marital);
		vEditAddress= v.findViewById(R.id.container_address);
		vEditEmail = v.findViewById(R.id.container_email);
		
		
		// All seven rows route to onClick(View), which dispatches on the view id.
		vEditPicure.setOnClickListener(this);
		vEditName.setOnClickListener(this);
		vEditDob.setOnClickListener(this);
		vEditGender.setOnClickListener(this);
		vEditMarital.setOnClickListener(this);
		vEditAddress.setOnClickListener(this);
		vEditEmail.setOnClickListener(this);
		
		txtName = (TextView) v.findViewById(R.id.card_profile_name);
		txtGender = (TextView) v.findViewById(R.id.card_profile_gender);
		txtAddress = (TextView) v.findViewById(R.id.card_profile_address);
		txtDob = (TextView)  v.findViewById(R.id.card_profile_birth);
		txtEmail = (TextView) v.findViewById(R.id.card_profile_email);
		txtMarital = (TextView) v.findViewById(R.id.card_profile_marital);

		
		
		// Looks for cached profiles of the card's user. When several rows match, the last one in
		// the list is used.
		List<Profile> listProfile =profileDao.filter().eq(ProfileTable.Columns.USERID, card.getUserid()).list();
		if(listProfile.size()>0){
			profile = listProfile.get(listProfile.size()-1);
			personGroups = personGroupDao.filter().eq(PersonGroupTable.Columns.USERID, profile.getUserId()).list();
			// Views are filled before the main view is shown, so the user never sees empty fields.
			attach();
			vLoading.setVisibility(View.GONE);
			mainView.setVisibility(View.VISIBLE);
		}
		else{
			mainView.setVisibility(View.GONE);
			vLoading.setVisibility(View.VISIBLE);
			getProfileService = new GetProfileCardService(this);
			getProfileService.setInstitutionId(String.valueOf(card.getInstid()));
			getProfileService.setUserId(String.valueOf(card.getUserid()));

			getProfileService.setPhoneNumber(registerDAP.getPhoneNumber());
			getProfileService.setToken(registerDAP.getToken());
			getProfileService.execute();
			
		}
		
		return v;
	}

	private void attach(){
		imageLoader.displayImage(profile.getImg(), imgProfile,options);
		
		txtEmail.setText(profile.getEmail());
		
		// First, middle and last names are always joined with single spaces. For "Ana", "" and
		// "Ruiz" this gives "Ana  Ruiz", with two spaces.
		StringBuffer strName = new StringBuffer();
		strName.append(profile.getFname());
		strName.append(" ");
		strName.append(profile.getMname());
		strName.append(" ");
		strName.append(profile.getLname());
		txtName.setText(strName.toString());
		
		// Gender id 1 shows male and 2 shows female. Any other id leaves the text as it was.
		if(profile.getGenderId() == 1){
			txtGender.setText(R.string.text_male);
		}
		else if(profile.getGenderId() == 2){
			txtGender.setText(R.string.text_female);
		}		
		
		Log.d("marital :",">>>>>>>>>>>>" + profile.getMaritalId());
		
		// Marital id 1 shows single and 2 shows married. Other ids leave the text untouched.
		if(profile.getMaritalId() == 1){
			txtMarital.setText(R.string.text_single);
		}
		else if(profile.getMaritalId() == 2){
			txtMarital.setText(R.string.text_maried);
		}
		
		Log.d("gender :",">>>>>>>>>>>>" + profile.getGenderId());
		
		if(profile.getGenderId() == 1){
			txtGender.setText(R.string.text_male);
		}
		else if(profile.getGenderId() == 2){
			txtGender.setText(R.string.text_female);
		}

		txtAddress.setText(profile.getStreet());

		datepickerDialog = new DatepickerDialog();
		datepickerDialog.setOnDatePickerSetListener(this);
		
		// The birth date is stored as a string of seconds since the epoch, so it is scaled to
		// milliseconds. For example, "86400" becomes 86400000 ms, shown as "02 January 1970" in a
		// UTC time zone. A value that fails to parse is caught and leaves the field blank.
		if(!profile.getPeopleDate().equals("")){
			try{
				long timeInsert = Long.parseLong(profile.getPeopleDate())*1000;
				Date dates = new Date(timeInsert);
			    SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
			    txtDob.setText(sdf.format(dates.getTime()));				
			}catch (Exception e){
				e.printStackTrace();
			}

		}
		
		// Each group adds a row and a divider after the existing children of mainView, in the
		// order the query returned them.
		for(final PersonGroup group:personGroups){
			// Copied into finals so the click listener captures this group's id and not the loop
			// variable.
			final long idGroup = group.getId();
			final long idProfile = profile.getId();
			View view = inflater.inflate(R.layout.profile_group_list_item, mainView, false);
			View vdivider = inflater.inflate(R.layout.divider, mainView, false);
			TextView txtGroupName = (TextView) view.findViewById(R.id.txtName);
			txtGroupName.setText(group.getPigname());
			mainView.addView(view);
			mainView.addView(vdivider);
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),EditCustomActivity.class);
					intent.putExtra("cjmid", String.valueOf(card.getIdcard()));
					intent.putExtra("idgroup", idGroup);
					intent.putExtra("idprofile", idProfile);
					startActivity(intent);
				}
			});
			
		}
		this.inflater = null;
	}
	/**
	 * Uses get() where onCreateView uses list(). The in-memory profile becomes whatever row that
	 * query returns for the user.
	 */
	private void refreshModel(){
		profile =profileDao.filter().eq(ProfileTable.Columns.USERID, card.getUserid()).get();
	}
	
	
	@TargetApi(Build.VERSION_CODES.ECLAIR)
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("MA onActivityResult", "Result 2 = " + requestCode + ", " + resultCode);
		// Only successful results are handled. Cancelled results fall straight through to super.
		if (resultCode == Activity.RESULT_OK) {
			switch(requestCode) { 
				case ActivityRequest.REQUEST_UPDATE_ADDRESS:
					// Every value arrives as a string. An empty city, state or province id keeps
					// the stored id, and a non-numeric one throws NumberFormatException. Street
					// and zip are always overwritten.
					String address = data.getExtras().getString("street");
					String idState = data.getExtras().getString("idState");
					String idProvince = data.getExtras().getString("idProvince");
					String idCity = data.getExtras().getString("idCity");
					String idZip = data.getExtras().getString("zip");
					if(!idCity.equals("")){
						profile.setCityId(Integer.parseInt(idCity));
					}
					if(!idState.equals("")){
						profile.setStateId(Integer.parseInt(idState));
					}
					if(!idProvince.equals("")){
						profile.setProvinceId(Integer.parseInt(idProvince));
					}
					profile.setStreet(address);
					profile.setZipCode(idZip);
					profileDao.update(profile);
					refreshModel();
					txtAddress.setText(address);
					break;
				case ActivityRequest.REQUEST_UPDATE_NAME:
					String fname = data.getExtras().getString("fname");
					String lname = data.getExtras().getString("lname");
					
					// Only the first and last names come back here. The stored middle name is kept
					// and shown between them when there is one.
					StringBuffer strName = new StringBuffer();
					strName.append(fname);
					strName.append(" ");
					if (profile.getMname() != null && profile.getMname().length() > 0) {
						strName.append(profile.getMname());
						strName.append(" ");
					}
					strName.append(lname);
					txtName.setText(strName.toString());
					profile.setFname(fname);
					profile.setLname(lname);
					profileDao.update(profile);
					refreshModel();
					break;
				case ActivityRequest.REQUEST_UPDATE_EMAIL:
					// The new email is saved locally and shown, and no service is called from
					// here.
					String email = data.getExtras().getString("email");
					profile.setEmail(email);
					profileDao.update(profile);
					refreshModel();
					txtEmail.setText(email);

					break; 

				// A gallery pick started by Crop.pickImage arrives here and is sent on to a square
				// crop.
				case Crop.REQUEST_PICK:
					beginCrop(data.getData());
	
				break;
				// The crop output is read, rotated, shown at once, encoded as PNG and uploaded.
				// The image view already holds the new picture before the server answers.
				case Crop.REQUEST_CROP:

					Matrix matrix = new Matrix();
					// The cropped file is rotated according to its EXIF orientation. Only 90, 180
					// and 270 are handled. Every other value produces an unrotated copy.
					try {
						Bitmap imageBitmap = MediaStore.Images.Media
								.getBitmap(
										getContext()
												.getContentResolver(),
										Crop.getOutput(data));
						ExifInterface exif;
						exif = new ExifInterface(Crop.getOutput(data).getPath());
						int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
						Log.d("ExifInterface", "PATH : " + Crop.getOutput(data).getPath()); 
						Log.d("ExifInterface", "ExifInterface : " + orientation); 

						switch (orientation) {
						  case ExifInterface.ORIENTATION_ROTATE_90: 
							  	Log.d("ExifInterface", "ExifInterface >>>>>>>>>>>>>>>> 90"); 
							  	matrix.postRotate(90);
							  	imageBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.getWidth(), imageBitmap.getHeight(), matrix, true);
						    	break;
						  case ExifInterface.ORIENTATION_ROTATE_180:
						    	Log.d("ExifInterface", "ExifInterface >>>>>>>>>>>>>>>> 180");
						    	matrix.postRotate(180); 
							  	imageBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.getWidth(), imageBitmap.getHeight(), matrix, true);
							    break; 
						  case ExifInterface.ORIENTATION_ROTATE_270:
						    	matrix.postRotate(270);
							  	imageBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.getWidth(), imageBitmap.getHeight(), matrix, true);
							    break;
						  default: 
							    	matrix.postRotate(0);
								  	imageBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.getWidth(), imageBitmap.getHeight(), matrix, true);
							    	Log.d("ExifInterface", "ExifInterface >>>>>>>>>>>>>>>> default");
						}
						
						imgProfile.setImageDrawable(null);
						imgProfile.setImageBitmap(imageBitmap);
						
						ByteArrayOutputStream bos = new ByteArrayOutputStream(); 
						// PNG is lossless, so the quality argument of 0 is ignored and the full
						// image is sent.
						imageBitmap.compress(CompressFormat.PNG, 0, bos);
						byte[] inputData = bos.toByteArray();
						mProgressDialog.show();
						profileCardPictureService = new ProfileCardPictureService(this);
						profileCardPictureService.setCardId(String.valueOf(card.getIdcard()));
						profileCardPictureService.setToken(registerDAP.getToken());
						profileCardPictureService.setPhonenum(registerDAP.getPhoneNumber());
						profileCardPictureService.setProfileImage(inputData);
						profileCardPictureService.execute();
						
						
					} catch (IOException e) {
						e.printStackTrace();
					}
				break;
				// The camera has written to imageUri, so that photo is cropped. The field is then
				// cleared so the next saved state no longer carries it.
				case ActivityRequest.REQUEST_PROFILE_IMAGES:
					beginCrop(imageUri);
					imageUri = null;
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Current address values are passed as strings to the editor, and the editor's result
		// returns under REQUEST_UPDATE_ADDRESS.
		if(v.getId() == R.id.container_address){
			Intent intent = new Intent(getActivity(),EditAddressActivity.class);
			intent.putExtra("STATE", String.valueOf(1));
			intent.putExtra("street", profile.getStreet());
			intent.putExtra("idState", String.valueOf(profile.getStateId()));
			intent.putExtra("idProvince", String.valueOf(profile.getProvinceId()));
			intent.putExtra("idCity", String.valueOf(profile.getCityId()));
			intent.putExtra("zip",String.valueOf(profile.getZipCode()));
			intent.putExtra("cjmid", String.valueOf(card.getIdcard()));
			startActivityForResult(intent, ActivityRequest.REQUEST_UPDATE_ADDRESS);
		}
		else if(v.getId() == R.id.container_gender){
			// Preselects dialog position 0 unless the gender id is 2. Position therefore equals id
			// minus 1, which onPositiveClick reverses with position+1.
			int pos = 0;
			if(profile.getGenderId() == 2){
				pos = 1;
			}
			FragmentManager manager = getActivity().getSupportFragmentManager();
			DialogGenderFragment alert = new DialogGenderFragment();
			alert.setAlertPositiveListener(this);
			Bundle b = new Bundle();
			b.putInt("position", pos);
			alert.setArguments(b);
			alert.show(manager, "alert_dialog_gender");
		}
		else if(v.getId() == R.id.container_Marital){
			int pos = 0;
			if(profile.getMaritalId() == 2){
				pos = 1;
			}
			FragmentManager manager = getActivity().getSupportFragmentManager();
			DialogMaritalFragment alert = new DialogMaritalFragment();
			alert.setAlertPositiveListener(this);
			Bundle b = new Bundle();
			b.putInt("position", pos);
			alert.setArguments(b);
			alert.show(manager, "alert_dialog_marital");
		}
		else if(v.getId() == R.id.container_birth){
			FragmentManager manager = getActivity().getSupportFragmentManager();
			Log.d(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>",profile.getPeopleDate());
			long time;
			// With no stored date the picker opens on the current time. Otherwise seconds are
			// scaled to milliseconds, for example "86400" becomes 86400000.
			if(!profile.getPeopleDate().equals("")){
			   time = Long.parseLong(profile.getPeopleDate()) * 1000;				
			}
			else{
				time = System.currentTimeMillis();
			}
			datepickerDialog.setTime(time);
			// The date view given here is handed back as v in onDateSet, which writes the
			// formatted date into it.
			datepickerDialog.setView(txtDob);
			datepickerDialog.show(manager, "alert_dialog_marital");
		}
		else if(v.getId() == R.id.container_name){
			Intent intent = new Intent(getActivity(),EditNameActivity.class);
			intent.putExtra("cjmid", String.valueOf(card.getIdcard()));
			intent.putExtra("STATE", String.valueOf(1));
			intent.putExtra("fname", profile.getFname());
			intent.putExtra("lname", profile.getLname());
			startActivityForResult(intent, ActivityRequest.REQUEST_UPDATE_NAME);
		}
		else if(v.getId() == R.id.container_profile_picture){
			// The chosen item comes back in onClick(DialogInterface, int).
			dlgPhoto.show();
		}
		else if(v.getId() == R.id.container_email){
			Intent intent = new Intent(getActivity(),EditEmail.class);
			intent.putExtra("cjmid", String.valueOf(card.getIdcard()));
			intent.putExtra("email", profile.getEmail());
			intent.putExtra("STATE", String.valueOf(1)); 
			startActivityForResult(intent, ActivityRequest.REQUEST_UPDATE_EMAIL);
		}
	}

	@Override
	public void onDateSet(View v, long timemilis) {
		// Stored in seconds, so 86400000 ms is saved as "86400". The service is sent the
		// milliseconds value instead.
		long timeInsert = timemilis/1000;
		profile.setPeopleDate(String.valueOf(timeInsert));
		profileDao.update(profile);
		refreshModel();
		
		Date dates = new Date(timemilis);
	    // The pattern here is "dd-MMM-yyyy", while attach uses "dd MMMM yyyy".
	    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
	    TextView txtContent = (TextView) v;
	    txtContent.setText(sdf.format(dates.getTime()));
	    // While an earlier date request is still pending, a new date is saved locally but not
	    // sent. The reference is cleared only when OnTaskCompleted sees "ProfileCardDobService".
	    if(profileCardDobService == null){
			profileCardDobService = new ProfileCardDobService(this);
			profileCardDobService.setCardId(String.valueOf(card.getIdcard()));
			profileCardDobService.setToken(registerDAP.getToken());
			profileCardDobService.setPhonenum(registerDAP.getPhoneNumber());
			profileCardDobService.setDob(String.valueOf(timemilis));
			profileCardDobService.execute();
		}
	}

	@Override
	public void onPositiveClick(int request, int position) {
		// The branch for 1115 handles gender and the one for 1116 handles marital status. Position
		// 0 maps to id 1 and position 1 to id 2, both when saved and when sent.
		if(request == 1115){
			if(position == 0){
				txtGender.setText(R.string.text_male);
			}
			else{
				txtGender.setText(R.string.text_female);
			}
			profile.setGenderId(position+1);
			profileDao.update(profile);
			refreshModel();
			profileCardGenderService = new ProfileCardGenderService(this);
			profileCardGenderService.setCardId(String.valueOf(card.getIdcard()));
			profileCardGenderService.setToken(registerDAP.getToken());
			profileCardGenderService.setPhonenum(registerDAP.getPhoneNumber());
			profileCardGenderService.setGender(String.valueOf(position+1));
			profileCardGenderService.execute();
		}
		else if(request == 1116){
			if(position == 0){
				txtMarital.setText(R.string.text_single);
			}
			else{
				txtMarital.setText(R.string.text_maried);
			}
			profile.setMaritalId(position+1);
			profileDao.update(profile);
			refreshModel();
			profileCardMaritalService = new ProfileCardMaritalService(this);
			profileCardMaritalService.setCardId(String.valueOf(card.getIdcard()));
			profileCardMaritalService.setToken(registerDAP.getToken());
			profileCardMaritalService.setPhonenum(registerDAP.getPhoneNumber());
			profileCardMaritalService.setMarital(String.valueOf(position+1));
			profileCardMaritalService.execute();
		}
		
	}

	@Override
	public void OnTaskCompleted(String idService,String result,int code) {
		Log.d("OnTaskCompleted",idService);
		if("ProfileCardDobService".equals(idService)){
			profileCardDobService = null;
		}
		else if("ProfileGenderService".equals(idService)){
			profileCardMaritalService = null;
		}
		else if("ProfileCardGenderService".equals(idService)){
			profileCardGenderService = null;
		}
		else if("ProfilePictureService".equals(idService)){
			// The server's reply is parsed as {"data":{"url":...}} and the new URL is saved in the
			// profile. When parsing fails, the previous image is reloaded over the local bitmap
			// and a toast is shown.
			profileCardPictureService = null;
			mProgressDialog.dismiss();
			try {
				String urlImage = new JSONObject(result).getJSONObject("data").getString("url");
				profile.setImg(urlImage);
				profileDao.update(profile);
				refreshModel();
			} catch (JSONException e) {
				e.printStackTrace();
				imageLoader.displayImage(profile.getImg(), imgProfile, options);
				Toast.makeText(imgProfile.getContext(), "Image update failed", Toast.LENGTH_SHORT).show();
			}
		}
		else if("GetProfileCardService".equals(idService)){
			// The parsed profile, its groups and its fields are stored first, and then the screen
			// is filled from the database as in onCreateView. If the parser yields no profile, the
			// loading view stays visible.
			ProfileParser profileParser  = new ProfileParser();
			profileParser.parse(result);
			if(profileParser.getProfile() != null){
				profileDao.insert(profileParser.getProfile());
				if(profileParser.getPersonGroups() != null){
					personGroupDao.insertMany(profileParser.getPersonGroups());
				}
				if(profileParser.getPersonField() != null){
					PersonFieldDao personFieldDao = new PersonFieldDao(getActivity());
					personFieldDao.insertMany(profileParser.getPersonField());
				}
				List<Profile> listProfile =profileDao.filter().eq(ProfileTable.Columns.USERID, card.getUserid()).list();
				profile = listProfile.get(listProfile.size()-1);
				personGroups = personGroupDao.filter().eq(PersonGroupTable.Columns.USERID, profile.getUserId()).list();
				attach();
				vLoading.setVisibility(View.GONE);
				mainView.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Every crop writes to the same "cropped" file in the cache directory, replacing the previous
	 * one. It is started from the host activity with Crop.REQUEST_CROP as the request code.
	 */
	private void beginCrop(Uri source) {
		Uri outputUri = Uri.fromFile(new File(getActivity().getCacheDir(), "cropped"));
		Crop.of(source, outputUri).asSquare().start(getActivity());
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Item 0 creates an empty MediaStore image entry titled temp.jpg and asks the camera to
		// write into it. The URI is kept for the REQUEST_PROFILE_IMAGES result.
		if(which == 0 ){
			Intent intent  = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			String fileName = "temp.jpg";
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.TITLE, fileName);
			imageUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, ActivityRequest.REQUEST_PROFILE_IMAGES);
		}
		else{
			// Any other item opens the gallery picker, whose result returns with
			// Crop.REQUEST_PICK.
			Crop.pickImage(getActivity());
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate, so a pending camera target survives recreation.
		outState.putParcelable("imageUri", imageUri);
	}
}
