/*
 * Screen that creates or edits a wish-list entry. onCreate reads the intent extras and fills the
 * category spinner from GroupFinancialDao; when to_id_seq is non-empty it also preloads the fields
 * from the stored TransactionFinancial. Tapping save checks connectivity, the category choice and
 * the field validators, then runs SaveTransactionService with this activity as its listener. On an
 * OK result, OnTaskCompleted writes the entry to the local DAO. If a cropped picture is waiting in
 * inputData, it then starts TransactionBasePictureService, whose own callback stores the returned
 * image URL before opening WishListActivity.
 */
package com.fenterio.jalmelia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.fenterio.jalmelia.constants.PurchaseConstant;
import com.fenterio.jalmelia.model.GroupFinancial;
import com.fenterio.jalmelia.model.TransactionFinancial;
import com.fenterio.jalmelia.model.dao.GroupFinancialDao;
import com.fenterio.jalmelia.model.dao.TransactionFinancialDao;
import com.fenterio.jalmelia.utils.ImagesUtils;
import com.coreform.open.android.formidablevalidation.RegExpressionValueValidator;
import com.coreform.open.android.formidablevalidation.ValidationManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalmelia.impl.OnTaskCompleteListener;
import com.jalmelia.services.AppStatus;
import com.jalmelia.services.SaveTransactionService;
import com.jalmelia.services.TransactionBasePictureService;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddWishListActivity extends BaseActivity implements View.OnClickListener,
		OnTaskCompleteListener,AdapterView.OnItemSelectedListener,DialogInterface.OnClickListener{

	private String POC_ID;
	private String cjm_id;
	/**
	 * Toc_id of the chosen category, or "0" while the placeholder row is selected; set in
	 * onItemSelected and sent on save.
	 */
	private String groupID;
	/**
	 * Local row id from the intent extras; an empty string means a new entry. It is compared with
	 * equals, so the extra must be present.
	 */
	private String to_id_seq;
	/**
	 * Remote id of the entry being edited; it stays empty for a new entry, which makes save send
	 * action 1 instead of 2.
	 */
	private String to_id = "";
	private EditText txtName;
	private EditText txtQuantity;
	private EditText txtAmount;
	private EditText txtDescription;
	private Button btnSave;
	private Spinner spinner_categories;	
	private ProgressDialog mProgressDialog;
	private ValidationManager mValidationManager;
	private ArrayAdapter<String> adapter_group;
	private List<GroupFinancial> groupFinancial;
	private GroupFinancialDao groupFinancialDao;
	private GroupFinancial groupFinancialMod;
	/**
	 * Request code for the camera capture, kept apart from the Crop request codes handled in the
	 * same switch.
	 */
	private static final int REQUEST_TAKE_PHOTO = 1119;
	/**
	 * Where the camera writes its photo; saved in onSaveInstanceState so the capture result can
	 * still be cropped after the activity is recreated.
	 */
	private Uri imageUri;
	private AlertDialog dlgPhoto;
	/**
	 * Dialog labels: index 0 is the camera and 1 is the gallery, matching the which argument in
	 * onClick(DialogInterface, int).
	 */
	private String[] photoSelect = new String[2];
	private ImageView imagereceipt;
	private TransactionFinancialDao transactionFinancialDao;
	private TransactionFinancial transactionFinancialMod;
	/**
	 * Bytes of the last cropped picture. Non-null means an upload is pending after the next
	 * successful save, and it is reset to null once that upload starts.
	 */
	private byte[] inputData;
	private SaveTransactionService saveTransactionService;
	/**
	 * Set when an upload starts and cleared only when the picture service reports OK; the save
	 * callback checks it to decide who navigates.
	 */
	private TransactionBasePictureService transactionBasePictureService;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private View container_image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera output Uri so a capture started before recreation can still be
		// cropped.
		if (savedInstanceState != null) {
			imageUri = savedInstanceState.getParcelable("imageUri");
		}
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		setContentView(R.layout.activity_add_wishlist);

		// getExtras() must be non-null here; to_id_seq is dereferenced below without a null check.
		cjm_id = getIntent().getExtras().getString("cjm_id");
		POC_ID = getIntent().getExtras().getString("POC_ID");
		to_id_seq = getIntent().getExtras().getString("to_id_seq");
		txtName = (EditText) findViewById(R.id.name);
		txtAmount = (EditText) findViewById(R.id.amount);
		txtQuantity = (EditText) findViewById(R.id.quantity);
		txtDescription = (EditText) findViewById(R.id.description);
		spinner_categories = (Spinner) findViewById(R.id.categories);
		imagereceipt = (ImageView)findViewById(R.id.imagereceipt);
		container_image = findViewById(R.id.container_image);
		container_image.setOnClickListener(this);

		options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.considerExifParams(true)
			.build();
		photoSelect[0] = getResources().getString(R.string.text_photo_take).toString();
		photoSelect[1] = getResources().getString(R.string.text_photo_choose).toString();

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(null);  
		builder.setItems(photoSelect, this);  
		dlgPhoto = builder.create();

		btnSave = (Button) findViewById(R.id.btn_save);
		groupFinancialDao = new GroupFinancialDao(this);
		groupFinancial = new ArrayList<GroupFinancial>();

		// Replaces the empty list created above with every stored category, in DAO order, which
		// fixes the spinner positions.
		groupFinancial = groupFinancialDao.listAll();
		spinner_categories.setOnItemSelectedListener(this);

		// Edit mode: to_id_seq must parse as a long, and the stored row fills the form.
		if(!to_id_seq.equals("")){
			transactionFinancialDao = new TransactionFinancialDao(getApplicationContext());
			transactionFinancialMod = transactionFinancialDao.get(Long.parseLong(to_id_seq));
			txtName.setText(transactionFinancialMod.getTo_name());
			txtAmount.setText(String.valueOf(transactionFinancialMod.getTo_amount()));
			txtQuantity.setText(String.valueOf(transactionFinancialMod.getTo_quantity()));
			txtDescription.setText(transactionFinancialMod.getTo_description());
			to_id = transactionFinancialMod.getTo_id();
			if(transactionFinancialMod.getTo_image() != null){
				imageLoader.displayImage(transactionFinancialMod.getTo_image(), imagereceipt, options);
			}
			// findGroup returns the spinner position (list index + 1), so the placeholder at 0 is
			// skipped; an unknown category falls back to 0.
			attachGroup(findGroup(transactionFinancialMod.getToc_id()));
		}else{
			attachGroup(0);
		}

		btnSave.setOnClickListener(this);
			// The validators are all run together by validateAllAndSetError when save is tapped.
			mValidationManager = new ValidationManager(this);
		mValidationManager.add("Name", new RegExpressionValueValidator(txtName, ".{5}", getResources().getString(R.string.error_name)));
		mValidationManager.add("Amount", new RegExpressionValueValidator(txtAmount, ".{1}", getResources().getString(R.string.error_amount)));
		mValidationManager.add("Quantity", new RegExpressionValueValidator(txtQuantity, ".{1}", getResources().getString(R.string.error_quantity)));
		mValidationManager.add("Description", new RegExpressionValueValidator(txtDescription, ".{5}", getResources().getString(R.string.error_description)));
		// Shown when a save starts and dismissed at the end of every OnTaskCompleted call.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("Saving..");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCancelable(true);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("imageUri", imageUri);
	}

	/** Handles the photo source picked in the dialog: camera or gallery. */
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			String fileName = "temp.jpg";
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.TITLE, fileName);
			// Inserts a MediaStore row so the camera writes the full-size photo to a known Uri,
			// which onActivityResult then reads back.
			imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, REQUEST_TAKE_PHOTO);
		} else {
			// Gallery picker; its result arrives under Crop.REQUEST_PICK.
			Crop.pickImage(this);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("MA onActivityResult", "Result 2 = " + requestCode + ", "
				+ resultCode);
		// Cancelled or failed results are ignored, so imageUri and inputData keep their earlier
		// values.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_TAKE_PHOTO:
				// The captured photo goes through cropping before its bytes are read; imageUri is
				// cleared afterwards.
				beginCrop(imageUri);
				imageUri = null;
				break;

			case Crop.REQUEST_PICK:
				beginCrop(data.getData());
				break;

			case Crop.REQUEST_CROP:
				// The crop output is always the same cache file, so clearing the drawable first
				// makes the view reload it instead of keeping the old image.
				imagereceipt.setImageDrawable(null);
				imagereceipt.setImageURI(Crop.getOutput(data));
				try{
					InputStream iStream = getContentResolver().openInputStream(Crop.getOutput(data));
					// If reading fails, the exception is only printed and inputData keeps its
					// previous bytes.
					inputData = ImagesUtils.getBytes(iStream);
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			}
		}
	}

	private void beginCrop(Uri source) {
		// Every crop overwrites the same "cropped" file in the cache dir. The square result comes
		// back under Crop.REQUEST_CROP.
		Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
		Crop.of(source, outputUri).asSquare().start(this);
	}

	private void attachGroup(int pos) {
		try {
			// One extra slot holds the placeholder, so position p maps to groupFinancial.get(p -
			// 1). For example, categories [Food, Travel] give [Select Category, Food, Travel], and
			// position 2 is Travel.
			String[] listGroup = new String[groupFinancial.size() + 1];
			listGroup[0] = "Select Category";
			for (int i = 1; i < listGroup.length; i++) {
				listGroup[i] = groupFinancial.get(i - 1).getToc_name();
			}
			adapter_group = new ArrayAdapter<String>(this,
					R.layout.spinner_view, listGroup);
			adapter_group.setDropDownViewResource(R.layout.spinner_view);
			spinner_categories.setAdapter(adapter_group);
			// Any exception while building the adapter is swallowed, leaving the spinner as it
			// was.
			spinner_categories.setSelection(pos);

		} catch (Exception e) {
		}
	}

	private int findGroup(String id){
		int ret = 0;
		for(int i=0; i < groupFinancial.size(); i++){
			// Linear scan that parses both ids as numbers; a non-numeric id throws
			// NumberFormatException. The first match wins and also sets groupFinancialMod.
			if(Long.parseLong(groupFinancial.get(i).getToc_id()) == Integer.parseInt(id)){
				groupFinancialMod = groupFinancial.get(i);
				ret = i + 1;
				break;
			}
		}
		return ret;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
		// Undoes the placeholder offset: position 0 becomes -1, which means no category.
		int pos = position-1;
		if(pos >-1){
			groupFinancialMod = groupFinancial.get(pos);
			groupID = groupFinancialMod.getToc_id();
		}else{
			groupID  = "0";
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void OnTaskCompleted(String idService, String result, int code) {
		// The save result is handled only for code 200. A 408 falls through to the timeout toast,
		// and other codes fall through to the picture branch.
		if(idService.equals("SaveTransactionService") && code == 200){
			saveTransactionService = null;
			// Success is a substring test on the raw response, not a parsed status.
			if(result.contains("OK")){
				// Edit path: updates the loaded row from the current fields. Amount and quantity
				// must be integer text or Long.parseLong throws.
				if(!to_id_seq.equals("")){
					transactionFinancialMod.setTo_name(txtName.getText().toString());
					transactionFinancialMod.setTo_amount(Long.parseLong(txtAmount.getText().toString()));
					transactionFinancialMod.setToc_id(groupID);
					transactionFinancialMod.setTo_quantity(Long.parseLong(txtQuantity.getText().toString()));
					transactionFinancialMod.setTo_description(txtDescription.getText().toString());
					transactionFinancialDao.update(transactionFinancialMod);
					if(inputData != null){
						transactionBasePictureService = new TransactionBasePictureService(this);
						transactionBasePictureService.setImageByte(inputData);
						transactionBasePictureService.setUpload(1);
						// Uploads against the existing remote id kept in to_id.
						transactionBasePictureService.setTo_id(to_id);
						transactionBasePictureService.execute();
						inputData = null;
					}
				}else{
					try {
						// New entry: the server returns the new remote id at data.result. The
						// local record is built from the form plus the wish-list values at indices
						// 0 to 3 of PurchaseConstant.array_Wishlist.
						String getto_id = new JSONObject(result).getJSONObject("data").getString("result");
						transactionFinancialMod = new TransactionFinancial();

						transactionFinancialMod.setTo_id(getto_id);
						transactionFinancialMod.setCp_id(cjm_id);
						transactionFinancialMod.setTo_name(txtName.getText().toString());
						transactionFinancialMod.setTo_amount(Long.parseLong(txtAmount.getText().toString()));
						transactionFinancialMod.setToc_id(groupID);
						transactionFinancialMod.setTo_quantity(Long.parseLong(txtQuantity.getText().toString()));
						transactionFinancialMod.setTo_description(txtDescription.getText().toString());
						transactionFinancialMod.setPoc_id("12");
						// Stored in whole seconds; for example, 12345678 ms becomes "12345".
						transactionFinancialMod.setInput_date(String.valueOf(System.currentTimeMillis() / 1000L));
						transactionFinancialMod.setTt_id(PurchaseConstant.array_Wishlist[0]);
						transactionFinancialMod.setTt_name(PurchaseConstant.array_Wishlist[1]);
						transactionFinancialMod.setPoc_parent_id(PurchaseConstant.array_Wishlist[2]);
						transactionFinancialMod.setPoc_name(PurchaseConstant.array_Wishlist[3]);
						transactionFinancialMod.setTo_iscomplete("1");
						transactionFinancialDao = new TransactionFinancialDao(this);
						transactionFinancialDao.insert(transactionFinancialMod);

						if(inputData != null){
							transactionBasePictureService = new TransactionBasePictureService(this);
							transactionBasePictureService.setImageByte(inputData);
							transactionBasePictureService.setUpload(1);
							transactionBasePictureService.setTo_id(getto_id);
							transactionBasePictureService.execute();
							inputData = null;
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// Navigation waits here whenever an image upload was started; the picture callback
				// navigates instead.
				if(transactionBasePictureService == null) {
					Intent wishlist = new Intent(this, WishListActivity.class);
					wishlist.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(wishlist);
				}

			}else{
				Toast.makeText(this, "Please fill all field ...", Toast.LENGTH_LONG).show();
			}
		}else if(code == 408){
			//request timeout
			Toast.makeText(this, "Request Timeout", Toast.LENGTH_LONG).show();
		}else if(idService.equals("TransactionBasePictureService")){
			if(result.contains("OK")){
				transactionBasePictureService = null;
				try {

					// The uploaded image URL is read from data.result and written into the local
					// row before the list opens.
					String url = new JSONObject(result).getJSONObject("data").getString("result");
					transactionFinancialMod.setTo_image(url);
					transactionFinancialDao.update(transactionFinancialMod);

					Intent wishlist = new Intent(this, WishListActivity.class);
					wishlist.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(wishlist);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				Toast.makeText(this, "Failed Upload Image ...", Toast.LENGTH_LONG).show();
			}
		}
		// Runs on every callback path, including timeouts and failures.
		mProgressDialog.dismiss();
	}

	private void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Needs a focused view; onClick requests focus on the spinner just before calling this.
		inputManager.hideSoftInputFromWindow(getCurrentFocus()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.container_image:
			dlgPhoto.show();
			break;
		case R.id.btn_save:
			if(AppStatus.getInstance(this).isOnline(this)){

				// ArrayAdapter uses the position as the item id, so id 0 is the "Select Category"
				// placeholder.
				if(spinner_categories.getSelectedItemId() == 0){
					spinner_categories.setFocusable(true);
					spinner_categories.setFocusableInTouchMode(true);
					spinner_categories.requestFocus();
					hideKeyboard();
					Toast.makeText(this, getResources().getString(R.string.error_category), Toast.LENGTH_SHORT).show();
					break;
				}
				
				// Nothing is sent unless every validator passes; validateAllAndSetError also marks
				// the failing fields.
				if(mValidationManager.validateAllAndSetError()){
					mProgressDialog.show();
					saveTransactionService = new SaveTransactionService(this);
					saveTransactionService.setCjm_id(cjm_id);
					saveTransactionService.setPoc_id(POC_ID);
					saveTransactionService.setTo_name(txtName.getText().toString());
					saveTransactionService.setTo_amount(txtAmount.getText().toString());
					saveTransactionService.setToc_id(groupID);
					saveTransactionService.setTo_quantity(txtQuantity.getText().toString());
					saveTransactionService.setTo_description(txtDescription.getText().toString());
					// A known remote id makes this an update (action 2); otherwise the service is
					// asked to create the entry (action 1).
					if(!to_id.equals("")){
						saveTransactionService.setTo_id(to_id);
						saveTransactionService.setAction(2);
					}else{
						saveTransactionService.setAction(1);

					}

					saveTransactionService.execute();
				}
			}else{
				// Offline: only a non-cancelable notice is shown, and no request is sent.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						this);
	 
				alertDialogBuilder.setTitle("No Internet Connection!");
				alertDialogBuilder
						.setMessage("Please Check Your Internet Connection!")
						.setCancelable(false)
						.setNegativeButton("Close", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								dialog.cancel();
							}
						});
	
				AlertDialog alertDialog = alertDialogBuilder.create();
	 
				alertDialog.show();
			}

			break;
		default:
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean activityResult;
		switch (item.getItemId()) {
			// The action-bar Up button simply finishes this screen, dropping any unsaved input.
			case android.R.id.home:
				finish();
				activityResult = true;
				break;
			default:
				activityResult = super.onOptionsItemSelected(item);
				break;
		}
		return activityResult;
	}
}
