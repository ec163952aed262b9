/*
 * Screen for entering or editing a monthly bill, or for recording a payment of a stored bill as a
 * transaction, chosen by the long "activity" extra. onCreate fills the form from the local
 * MasterMP record in modes 1 and 2 and hides the fields each mode does not use. The save button
 * checks connectivity and the spinners, then starts either SaveMonthlyBillService or
 * SaveTransactionService. Each service reports back through OnTaskCompleted, which writes the
 * matching local record and returns to ShoppingListActivity. A receipt photo taken or picked, then
 * cropped, is kept as bytes and uploaded only after a transaction save succeeds.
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
import android.support.v4.app.FragmentManager;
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
import android.widget.TextView;
import android.widget.Toast;

import com.fenterio.jalmelia.constants.PurchaseConstant;
import com.fenterio.jalmelia.model.GroupFinancial;
import com.fenterio.jalmelia.model.MasterMP;
import com.fenterio.jalmelia.model.TransactionFinancial;
import com.fenterio.jalmelia.model.dao.GroupFinancialDao;
import com.fenterio.jalmelia.model.dao.MasterMPDao;
import com.fenterio.jalmelia.model.dao.TransactionFinancialDao;
import com.fenterio.jalmelia.utils.ImagesUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalmelia.impl.OnDatePickerSetListener;
import com.jalmelia.impl.OnTaskCompleteListener;
import com.jalmelia.services.AppStatus;
import com.jalmelia.services.SaveMonthlyBillService;
import com.jalmelia.services.SaveTransactionService;
import com.jalmelia.services.TransactionBasePictureService;
import com.jalmelia.ui.DatepickerDialog;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles view clicks, photo-dialog clicks, spinner selection, date-picker results and service
 * completions, telling each source apart by view id, dialog item index or service id string.
 */
public class AddMonthlyBillActivity extends BaseActivity implements
		android.view.View.OnClickListener, OnTaskCompleteListener,
		AdapterView.OnItemSelectedListener, OnDatePickerSetListener,DialogInterface.OnClickListener {
	private EditText txtName, txtAmount, txtDescription;
	private TextView txtDate;
	private SaveMonthlyBillService saveMonthlyBillService;
	private SaveTransactionService saveTransactionService;
	private Spinner spinner_categories, spinner_typePayment;
	private ArrayAdapter<String> adapter_group, adapter_type_payment;
	private Button btnSave;
	private DatepickerDialog datepickerDialog;
	private GroupFinancialDao groupFinancialDao;
	private TransactionFinancialDao transactionFinancialDao;
	private MasterMPDao masterMPDao;
	private GroupFinancial groupFinancialMod;
	private TransactionFinancial transactionFinancialMod;
	private MasterMP masterMPMod;

	private List<GroupFinancial> groupFinancial;

	private String cjm_id, sboc_id_seq;
	/**
	 * Form mode from the intent: 1 edits a stored bill, 2 pays a stored bill as a transaction, 4
	 * creates a bill; with any other value no fields are filled or hidden.
	 */
	private long activity;
	/**
	 * Spinner positions double as payment type ids: "Select Payment" gives TypeId "0", "Cash"
	 * gives "1", "Transfer" gives "2".
	 */
	private String[] listtype = { "Select Payment", "Cash", "Transfer" };
	private String TypeId;
	/**
	 * sboc_id keeps its initial value unless a stored bill is loaded in mode 1 or 2; it is sent
	 * with both save services.
	 */
	private String groupID,sboc_id ="";
	private DisplayImageOptions options;
	private AlertDialog dlgPhoto;
	private String[] photoSelect = new String[2];
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private View vDate,container_image;
	private ImageView imagereceipt;
	private TransactionBasePictureService transactionBasePictureService;
	/**
	 * Bytes of the last cropped receipt image; kept until a transaction save succeeds, then
	 * uploaded and cleared.
	 */
	private byte[] inputData;
	/**
	 * Output uri handed to the camera; kept across recreation by onSaveInstanceState so the camera
	 * result can still be cropped.
	 */
	private Uri imageUri;
	private ProgressDialog mProgressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity can be recreated while the camera app is in front, so the pending camera
		// uri is read back here before onActivityResult needs it.
		if (savedInstanceState != null) {
			imageUri = savedInstanceState.getParcelable("imageUri");
		}
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		setContentView(R.layout.activity_add_monthlybill);

		// getExtras() is used without a null check, so every caller must pass extras; "activity"
		// is read as a long and defaults to 0 when missing.
		cjm_id = getIntent().getExtras().getString("cjm_id");
		sboc_id_seq = getIntent().getExtras().getString("sboc_id_seq");
		activity = getIntent().getExtras().getLong("activity");

		txtName = (EditText) findViewById(R.id.name);
		txtAmount = (EditText) findViewById(R.id.amount);
		txtDate = (TextView) findViewById(R.id.date);
		txtDescription = (EditText) findViewById(R.id.description);
		imagereceipt =(ImageView)findViewById(R.id.imagereceipt);
		spinner_categories = (Spinner) findViewById(R.id.categories);
		spinner_typePayment = (Spinner) findViewById(R.id.type_payment);

		Date dates = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy",
				Locale.getDefault());
		txtDate.setText(sdf.format(dates.getTime()));

		vDate = findViewById(R.id.container_date);
		vDate.setOnClickListener(this);
		
		container_image = findViewById(R.id.container_image);
		container_image.setOnClickListener(this);
	
		btnSave = (Button) findViewById(R.id.btn_save);

		groupFinancialDao = new GroupFinancialDao(this);
		groupFinancial = new ArrayList<GroupFinancial>();
		// Categories are loaded before any attachGroup or findGroup call, as both index into this
		// list.
		groupFinancial = groupFinancialDao.listAll();

		spinner_categories.setOnItemSelectedListener(this);
		spinner_typePayment.setOnItemSelectedListener(this);

		datepickerDialog = new DatepickerDialog();
		datepickerDialog.setOnDatePickerSetListener(this);
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).build();

		photoSelect[0] = getResources().getString(R.string.text_photo_take)
				.toString();
		photoSelect[1] = getResources().getString(R.string.text_photo_choose)
				.toString();

		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle(null);
		b.setItems(photoSelect, this);
		dlgPhoto = b.create();
		
		// Mode 1 edits the bill itself, so payment type, description and receipt image are hidden
		// and only name, amount, date and category stay.
		if (this.activity == 1) {
			// filled form EditText
			masterMPDao = new MasterMPDao(getApplicationContext());
			masterMPMod = masterMPDao.get(Long.parseLong(sboc_id_seq));

			txtName.setText(masterMPMod.getSboc_name());
			txtAmount.setText(String.valueOf(masterMPMod.getSboc_amount()));
			findViewById(R.id.container_type_payment).setVisibility(View.GONE);
			findViewById(R.id.container_description).setVisibility(View.GONE);
			container_image.setVisibility(View.GONE);
			// format date
			final long timeInsert = masterMPMod.getSboc_date() * 1000;
			Date datess = new Date(timeInsert);

			SimpleDateFormat sdfs = new SimpleDateFormat("MM/dd/yyyy",
					Locale.getDefault());
			txtDate.setText(sdfs.format(datess.getTime()));
			sboc_id =String.valueOf(masterMPMod.getSboc_id());
			attachGroup(findGroup(masterMPMod.getToc_id()));

		} else if (this.activity == 2) {
			// Mode 2 records a payment: the name and category come from the bill and are locked,
			// while the amount gets focus so it can be changed.
			masterMPDao = new MasterMPDao(getApplicationContext());
			masterMPMod = masterMPDao.get(Long.parseLong(sboc_id_seq));

			txtName.setText(masterMPMod.getSboc_name());
			txtName.setEnabled(false);
			txtAmount.setText(String.valueOf(masterMPMod.getSboc_amount()));
			txtAmount.setFocusable(true);
			txtAmount.setFocusableInTouchMode(true);
			txtAmount.requestFocus();

			
			// format date
			final long timeInsert = masterMPMod.getSboc_date() * 1000;
			Date datess = new Date(timeInsert);

			SimpleDateFormat sdfs = new SimpleDateFormat("MM/dd/yyyy",
					Locale.getDefault());
			txtDate.setText(sdfs.format(datess.getTime()));
			sboc_id =String.valueOf(masterMPMod.getSboc_id());
			attachGroup(findGroup(masterMPMod.getToc_id()));
			spinner_categories.setEnabled(false);

			// Only modes 2 and 4 call attachType; mode 2 is the only one that shows the payment
			// spinner, and starts it on the placeholder.
			attachType(0);
		}

		else if (this.activity == 4) {
			// Mode 4 starts a blank bill, so the category spinner starts on its placeholder at
			// position 0.
			findViewById(R.id.container_type_payment).setVisibility(View.GONE);
			findViewById(R.id.container_description).setVisibility(View.GONE);
			container_image.setVisibility(View.GONE);
			attachGroup(0);
			attachType(0);

		}

		btnSave.setOnClickListener(this);

		// Created here, shown when a save starts and dismissed at the end of every OnTaskCompleted
		// call.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("Saving..");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCancelable(true);
	}

	/**
	 * Fills the payment spinner from listtype and selects pos; any exception is swallowed and
	 * leaves the spinner as it was.
	 */
	private void attachType(int pos) {

		try {
			adapter_type_payment = new ArrayAdapter<String>(AddMonthlyBillActivity.this,R.layout.spinner_view, listtype);
			adapter_type_payment.setDropDownViewResource(R.layout.spinner_view);
			spinner_typePayment.setAdapter(adapter_type_payment);
			spinner_typePayment.setSelection(pos);
		} catch (Exception e) {
		}

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Item 0 takes a photo; any other index opens the picker. For the camera an empty
		// MediaStore row is inserted first so the camera has a content uri to write the full-size
		// image into.
		if (which == 0) {

			// if user pick "Take a picture"
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			String fileName = "temp.jpg";

			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.TITLE, fileName);

			imageUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			// Request code 1119 is matched in onActivityResult to send the captured photo to
			// cropping.
			startActivityForResult(intent, 1119);

		} else {

			// if user pick "Choose a picture"
			Crop.pickImage(this);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("MA onActivityResult", "Result 2 = " + requestCode + ", "
				+ resultCode);
		// Cancelled or failed results are ignored, so a cancelled crop keeps the previous image
		// and bytes.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case Crop.REQUEST_PICK:
				// A picked image and a captured photo both go through beginCrop, so every receipt
				// ends up square.
				beginCrop(data.getData());
				break;
			case Crop.REQUEST_CROP:
				imagereceipt.setImageDrawable(null);
				imagereceipt.setImageURI(Crop.getOutput(data));

				// get bytes foto dari URI pakai InputStream
				try {
					// The cropped file is read fully into inputData here; if reading fails the
					// preview may show an image while inputData keeps its earlier value.
					InputStream iStream = getContentResolver()
							.openInputStream(Crop.getOutput(data));
					inputData = ImagesUtils.getBytes(iStream);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				break;

			case 1119:
				beginCrop(this.imageUri);
				// Cleared once handed to the cropper so a later save-state call does not keep a
				// used uri.
				this.imageUri = null;
				break;

			default:
				break;
			}
		}
	}

	private void beginCrop(Uri source) {
		// Every crop writes to the same cache file, so each new crop replaces the previous one.
		Uri dest = Uri.fromFile(new File(getCacheDir(), "cropped"));
		Crop.of(source, dest).asSquare().start(this);
	}

	private void attachGroup(int pos) {
		try {
			// One extra slot holds the "Select Category" placeholder at position 0, so category i
			// of the list sits at spinner position i + 1.
			String[] listGroup = new String[groupFinancial.size() + 1];

			listGroup[0] = "Select Category";

			for (int i = 1; i < listGroup.length; i++) {
				listGroup[i] = groupFinancial.get(i - 1).getToc_name();
			}

			adapter_group = new ArrayAdapter<String>(
					this, R.layout.spinner_view, listGroup);
			adapter_group
					.setDropDownViewResource(R.layout.spinner_view);
			spinner_categories.setAdapter(adapter_group);
			spinner_categories.setSelection(pos);

		} catch (Exception e) {
		}
	}

	@Override
	public void onDateSet(View v, long timemilis) {
		Date dates = new Date(timemilis);
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy",
				Locale.getDefault());
		TextView txtContent = (TextView) v;
		txtContent.setText(sdf.format(dates.getTime()));
	}

	/**
	 * Returns the spinner position of the category whose id matches, or 0 (the placeholder) when
	 * none does; e.g. a match at list index 2 returns 3. A match also sets groupFinancialMod.
	 */
	private int findGroup(String id) {
		int ret = 0;
		for (int i = 0; i < groupFinancial.size(); i++) {
			if (Long.parseLong(groupFinancial.get(i).getToc_id()) == Integer
					.parseInt(id)) {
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

		// Undoes the placeholder offset: spinner position 3 becomes list index 2, and position 0
		// becomes -1.
		int pos = position - 1;

		switch (parent.getId()) {
		case R.id.categories:
			if (pos > -1) {
				groupFinancialMod = groupFinancial.get(pos);
				groupID = groupFinancialMod.getToc_id();

			} else {
				this.groupID = "0";
			}

			break;

		case R.id.type_payment:
			if (position > 0) {
				// The position is the type id itself, e.g. "Transfer" at position 2 gives TypeId
				// "2".
				TypeId = Long.toString(position);
			} else {
				TypeId = "0";
			}

			break;

		default:
			break;
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void OnTaskCompleted(String idService, String result, int code) {
		// Falls back to the current time in seconds when the date text cannot be parsed; otherwise
		// the entered date at local midnight, in seconds.
		long useDate;
		useDate = System.currentTimeMillis() / 1000;
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy",
				Locale.getDefault());
		Date date = new Date();
		try {
			date = dateFormat.parse(txtDate.getText().toString());
			useDate = date.getTime() / 1000;
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		// SaveMonthlyBillService
		if (idService.equals("SaveMonthlyBillService") && code == 200) {
			this.saveMonthlyBillService = null;
			// Success is judged by the reply text containing "OK"; any other reply is shown as a
			// missing-field message.
			if (result.contains("OK")) {

				// A new bill takes its server id from data.result in the reply and is then
				// inserted locally; a JSON error skips the local insert but still navigates away.
				if (this.activity == 4) {
					try {
						JSONObject objects = new JSONObject(result);
						JSONObject baseData = objects.getJSONObject("data");
						String getsboc_id = baseData.getString("result");
						this.masterMPMod = new MasterMP();
						masterMPMod.setSboc_name(txtName.getText().toString());
						masterMPMod.setSboc_param("1");
						masterMPMod.setSboc_amount(Long
								.parseLong(txtAmount.getText().toString()));
						masterMPMod.setToc_id(groupID);
						masterMPMod.setSboc_date(useDate);
						masterMPMod.setSboc_id(getsboc_id);
						masterMPMod
								.setInput_date(System.currentTimeMillis() / 1000);
						this.masterMPDao = new MasterMPDao(this);
						masterMPDao.insert(masterMPMod);

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				else if (this.activity == 1) {

					// Mode 1 updates the MasterMP loaded in onCreate, keeping its id; the date
					// comes from the parsed form date.
					masterMPMod.setSboc_name(txtName.getText().toString());
					masterMPMod.setSboc_param("1");
					masterMPMod.setSboc_amount(Long
							.parseLong(txtAmount.getText().toString()));
					masterMPMod.setToc_id(groupID);
					masterMPMod.setSboc_date(useDate);
					masterMPDao.update(masterMPMod);

				}

				// CLEAR_TOP removes this screen and any above the list from the back stack,
				// returning to the shopping list.
				Intent shoppinglist = new Intent(this,
						ShoppingListActivity.class);
				Bundle b = new Bundle();
				b.putLong("sboc_param", 1);
				shoppinglist.putExtras(b);
				shoppinglist.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(shoppinglist);

			} else {
				Toast.makeText(this, "Please fill all field ...",
						Toast.LENGTH_LONG).show();
			}

		}

		// SaveTransactionService
		else if (idService.equals("SaveTransactionService") && code == 200) {
			// The transaction is built from the form and inserted locally with the server id from
			// data.result, and is marked complete.
			this.saveTransactionService = null;
			if (result.contains("OK")) {
				String getto_id;
				try {
					JSONObject objects = new JSONObject(result);
					JSONObject baseData = objects.getJSONObject("data");
					getto_id = baseData.getString("result");
					transactionFinancialMod = new TransactionFinancial();
					transactionFinancialMod.setTo_id(getto_id);
					transactionFinancialMod.setCp_id(cjm_id);
					transactionFinancialMod.setTo_name(txtName.getText()
							.toString());
					transactionFinancialMod.setTo_amount(Long
							.parseLong(txtAmount.getText().toString()));
					transactionFinancialMod.setTo_date(useDate);
					transactionFinancialMod.setTo_type_payment(TypeId);
					transactionFinancialMod.setToc_id(groupID);
					transactionFinancialMod.setTo_description(txtDescription
							.getText().toString());
					transactionFinancialMod.setInput_date(String
							.valueOf(System.currentTimeMillis() / 1000));
					transactionFinancialMod.setPoc_id("14");
					transactionFinancialMod.setSboc_id(sboc_id);
					transactionFinancialMod
							.setTt_id(PurchaseConstant.array_MonthlyBill[0]);
					transactionFinancialMod
							.setTt_name(PurchaseConstant.array_MonthlyBill[1]);
					transactionFinancialMod
							.setPoc_parent_id(PurchaseConstant.array_MonthlyBill[2]);
					transactionFinancialMod
							.setPoc_name(PurchaseConstant.array_MonthlyBill[3]);
					transactionFinancialMod.setTo_iscomplete("1");
					
					// Model and DAO stay in fields because the later picture-upload reply updates
					// this same record.
					transactionFinancialDao = new TransactionFinancialDao(this);
					transactionFinancialDao.insert(transactionFinancialMod);
					
					// The receipt upload starts only after the transaction has a server id;
					// inputData is cleared so the same bytes are not sent twice.
					if (inputData != null){
						transactionBasePictureService = new TransactionBasePictureService(this);
						transactionBasePictureService.setImageByte(inputData);
						transactionBasePictureService.setUpload(2);
						transactionBasePictureService.setTo_id(getto_id);
						transactionBasePictureService.execute();
						inputData=null;
					}


				} catch (JSONException e) {
					e.printStackTrace();
				}

				Intent shoppinglist = new Intent(this,
						ShoppingListActivity.class);
				Bundle b = new Bundle();
				b.putLong("sboc_param", 1);
				shoppinglist.putExtras(b);
				shoppinglist.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(shoppinglist);
			} else {
				Toast.makeText(this, "Please fill all field ...",
						Toast.LENGTH_LONG).show();
			}
		} else if (code == 408) {
			// A 408 from either save service only shows a timeout message; the form stays as it
			// was for another try.
			Toast.makeText(this, "Request Timeout", Toast.LENGTH_LONG).show();
		}
		
		else if(idService.equals("TransactionBasePictureService")){
			// Reached for the picture service whatever its code; the returned url is written into
			// the transaction saved just before, through the DAO kept in the field.
			if (result.contains("OK")) {
				this.transactionBasePictureService = null;
				String url;
				try {
					JSONObject objects = new JSONObject(result);
					JSONObject baseData = objects.getJSONObject("data");
					url = baseData.getString("result");

					transactionFinancialMod.setTo_receipt_image(url);
					transactionFinancialDao.update(transactionFinancialMod);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else {
				Toast.makeText(this, "Failed Upload Image ...",
						Toast.LENGTH_LONG).show();
			}
			
		}
		 // Reached after every branch, so the saving dialog closes on success, failure and timeout
		 // alike.
		 mProgressDialog.dismiss();
	}

	/**
	 * Hides the soft keyboard for the focused window so the toast and the focused spinner are not
	 * hidden.
	 */
	private void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		inputManager.hideSoftInputFromWindow(getCurrentFocus()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

	}

	/**
	 * Dispatches on view id: the image box opens the photo dialog, the date box opens the picker,
	 * and the save button validates and sends.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.container_image:
			dlgPhoto.show();
			break;
			
		case R.id.container_date:
			FragmentManager manager = getSupportFragmentManager();
			long time;
			// With no stored bill (mode 4) masterMPMod is null and the exception path opens the
			// picker at the current time; otherwise it opens at the stored bill date in
			// milliseconds.
			try {
				 time = (long) masterMPMod.getSboc_date() *1000;
				 System.out.println("try>>>>>>>>>>>>>>>>>>>>>>>>>" + time);
			} catch (Exception e) {
				 time = System.currentTimeMillis();
				 System.out.println("catch>>>>>>>>>>>>>>>>>>>>>>>>>" + time);
			}
			datepickerDialog.setTime(time);
			datepickerDialog.setView(txtDate);
			datepickerDialog.show(manager, "alert_dialog_date");
			break;
			
		case R.id.btn_save:
			// Nothing is sent while offline; an alert is shown instead and the form keeps its
			// values.
			if (AppStatus.getInstance(this).isOnline(this)) {
				if (this.activity == 2) {
					// getSelectedItemId equals the position for an ArrayAdapter, so 0 means a
					// placeholder is still chosen; payment type is checked before category.
					if (spinner_typePayment.getSelectedItemId() == 0) {
						spinner_typePayment.setFocusable(true);
						spinner_typePayment.setFocusableInTouchMode(true);
						spinner_typePayment.requestFocus();
						hideKeyboard();
						Toast.makeText(this, R.string.error_type_payment,
								Toast.LENGTH_SHORT).show();
					} else if (spinner_categories.getSelectedItemId() == 0) {
						spinner_categories.setFocusable(true);
						spinner_categories.setFocusableInTouchMode(true);
						spinner_categories.requestFocus();
						hideKeyboard();
						Toast.makeText(
								this,
								getResources().getString(
										R.string.error_category),
								Toast.LENGTH_SHORT).show();

					} else {
                            // The transaction request sends the form values as text and the ids
                            // held by the spinner listeners; its result arrives in OnTaskCompleted
                            // under "SaveTransactionService".
                            mProgressDialog.show();
							this.saveTransactionService = new SaveTransactionService(
									this);
							this.saveTransactionService.setCjm_id(cjm_id);
							this.saveTransactionService.setTo_name(txtName
									.getText().toString());
							this.saveTransactionService.setTo_amount(txtAmount
									.getText().toString());
							this.saveTransactionService.setTo_date(txtDate
									.getText().toString());
							this.saveTransactionService
									.setTo_type_payment(TypeId);
							this.saveTransactionService.setToc_id(groupID);
							this.saveTransactionService
									.setTo_description(txtDescription.getText()
											.toString());

							this.saveTransactionService.setPoc_id("14");
							this.saveTransactionService.setSboc_id(sboc_id);
							this.saveTransactionService.setAction(1);
							this.saveTransactionService.execute();

                            System.out.println("OnClick" + sboc_id );


                    }
				}

				else {

					// Modes other than 2 save the bill itself, so only the category must be
					// chosen.
					if (spinner_categories.getSelectedItemId() == 0) {
						spinner_categories.setFocusable(true);
						spinner_categories.setFocusableInTouchMode(true);
						spinner_categories.requestFocus();
						hideKeyboard();
						Toast.makeText(
								this,
								getResources().getString(
										R.string.error_category),
								Toast.LENGTH_SHORT).show();

					} else {
                        mProgressDialog.show();
                        this.saveMonthlyBillService = new SaveMonthlyBillService(
                                this);
                        this.saveMonthlyBillService.setSboc_id(sboc_id);
                        this.saveMonthlyBillService.setSboc_name(txtName.getText()
                                .toString());
                        this.saveMonthlyBillService.setSboc_amount(txtAmount
                                .getText().toString());
                        this.saveMonthlyBillService.setSboc_date(txtDate
                                .getText().toString());
                        this.saveMonthlyBillService.setCjm_id(cjm_id);
                        this.saveMonthlyBillService.setToc_id(groupID);
                        // The mode is passed on with the bill fields; the reply comes back in
                        // OnTaskCompleted under "SaveMonthlyBillService".
                        this.saveMonthlyBillService.setActivity(activity);
                        this.saveMonthlyBillService.execute();
					}
				}

			} else {
				// di buat alert dialog
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						AddMonthlyBillActivity.this);

				// set pesan dari alert dialog dan judul
				alertDialogBuilder.setTitle("No Internet Connection!");
				// The dialog cannot be cancelled by touching outside it; only Close dismisses it.
				alertDialogBuilder
						.setMessage("Please Check Your Internet Connection!")
						.setCancelable(false)
						.setNegativeButton("Close",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// jika tombol disini ditekan maka akan
										// menutup alert dan kembali ke form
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
		// The action-bar up button just finishes this screen; other items go to the base class.
		boolean z;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			z = true;
			break;

		default:
			z = super.onOptionsItemSelected(item);
			break;
		}
		return z;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera output uri so a camera result delivered after recreation can still be
		// cropped.
		outState.putParcelable("imageUri", imageUri);
	}
}
