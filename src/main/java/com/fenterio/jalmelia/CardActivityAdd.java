/*
 * Builds a card-entry form at run time from the selected group's configuration string, then
 * uploads the entered values together with the card's front and back images. onCreate loads the
 * group named by the idgroup extra and all stored cards. genForm then turns each comma-separated
 * component into one input view and appends its type, view and code to three lists kept in the
 * same order. Saving validates the form and may first show a profile-change dialog before the add
 * service runs. A successful upload triggers a fetch of the newest card and a return to the main
 * screen, and the progress dialog is dismissed when that fetch reports back or on a connection
 * error.
 */
package com.fenterio.jalmelia;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fenterio.jalmelia.model.CardModel;
import com.fenterio.jalmelia.model.GroupCard;
import com.fenterio.jalmelia.model.ProfileBase;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.model.dao.GroupCardDao;
import com.fenterio.jalmelia.model.dao.GroupCardTable;
import com.fenterio.jalmelia.model.dao.ProfileBaseDao;
import com.fenterio.jalmelia.utils.ImagesUtils;
import com.coreform.open.android.formidablevalidation.RegExpressionValueValidator;
import com.coreform.open.android.formidablevalidation.ValidationManager;
import com.jalmelia.impl.OnDatePickerSetListener;
import com.jalmelia.impl.OnTaskCompleteListener;
import com.jalmelia.persistent.RegisterDAP;
import com.jalmelia.services.AddcardService;
import com.jalmelia.services.GetcardService;
import com.jalmelia.ui.DatepickerDialog;
import com.jalmelia.ui.DialogChangeProfileBase;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the listener for the save button, progress-dialog cancel, service completion and date
 * selection, so all four callbacks share the fields below.
 */
public class CardActivityAdd extends BaseCardActivity implements View.OnClickListener,
		DialogInterface.OnCancelListener, OnTaskCompleteListener, OnDatePickerSetListener {
	/**
	 * Container that genForm fills in component order.
	 */
	private LinearLayout mainView;
	private GroupCard groupCard;
	private Bundle bundle;
	private ValidationManager mValidationManager;
	private GroupCardDao groupCardDao;
	/**
	 * Every stored card, loaded once in onCreate; genForm reads each one back by id to gather
	 * suggestions.
	 */
	private List<CardModel> cards;
	private CardModelDao cardModelDao;
	private ProgressDialog mProgressDialog;
	private AddcardService addcardService;
	private GetcardService getcardService;
	private RegisterDAP registerDAP;
	private SharedPreferences sharedPreferences;
	/**
	 * Trimmed type of each built component, kept index-aligned with cmps() and fields() because
	 * every branch of genForm appends to all three together.
	 */
	private List<String> typeField = new ArrayList<String>();
	private Button btnSave;
	/**
	 * Set by addCard from the intent extras and read again after a successful upload to delete the
	 * image files.
	 */
	private Uri frontImageData;
	private Uri backImageData;

	/**
	 * One picker instance serves every date field; each click points it at its own text view
	 * before showing it.
	 */
	private DatepickerDialog datepickerDialog = new DatepickerDialog();
	/**
	 * Index of the component being built, used as the view id and in the validator key txt plus
	 * index.
	 */
	private int idView = 0;
	private ProfileBase profileBase;
	private DialogChangeProfileBase frag;
	/**
	 * Pattern passed to every text and numeric validator built in genForm.
	 */
	private String regValue = ".{1}$";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		setContentView(R.layout.card_edit);
		// The idgroup extra selects the group whose configuration builds the form and is sent
		// again as the poc id on upload.
		bundle = getIntent().getExtras();
		groupCardDao = new GroupCardDao(getApplicationContext());
		cardModelDao = new CardModelDao(getApplicationContext());
		cards = cardModelDao.listAll();
		groupCard = groupCardDao.filter()
				.eq(GroupCardTable.Columns.POC_ID, bundle.getString("idgroup")).get();
		setTitle(groupCard.getPoc_name());

		mainView = (LinearLayout) findViewById(R.id.mainview);
		mValidationManager = new ValidationManager(CardActivityAdd.this);
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("Please wait ...");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Cancelling the dialog calls onCancel, which stops a running add service.
		mProgressDialog.setCancelable(true);
		mProgressDialog.setOnCancelListener(this);
		// Registration data read through RegisterDAP; its cjmid is sent with both services.
		sharedPreferences = getSharedPreferences("register",
				Context.MODE_PRIVATE);
		registerDAP = new RegisterDAP(sharedPreferences);
		datepickerDialog.setOnDatePickerSetListener(CardActivityAdd.this);

		btnSave = (Button) findViewById(R.id.btn_save);
		btnSave.setOnClickListener(CardActivityAdd.this);

		// Runs after the DAOs, cards and group are loaded, since genForm reads all three.
		genForm();

	}

	private void genForm() {
		ProfileBaseDao profileBaseDao = new ProfileBaseDao(getApplicationContext());
		// Only the first profile row is used; with none, profileBase stays null and the prefills
		// below fall back to their defaults.
		if(profileBaseDao.listAll().size()>0){
			profileBase = profileBaseDao.listAll().get(0);
		}
		String configFrm = groupCard.getPoc_cfg();

		// Each comma-separated entry is one component of the form code|name|type|hint, so
		// co_fname|First Name|varchar|Enter name gives a text field labelled First Name with that
		// hint.
		String[] component = configFrm.split("\\,");
		String[] attrb;
		for (int i = 0; i < component.length; i++) {
			try {
				attrb = component[i].split("\\|");
				//0 => Code 
				//1 => Name
				//2 => Type
				//3 => Hint

				Log.d("EditCardActivity",">>>>>>>>>>>"+attrb[2]);
				// The log above reads attrb[2] first, so an entry with fewer than three parts
				// throws and is skipped by the catch. The blood-type code is matched before any
				// type check, so its type does not matter; gender and marital status are matched
				// by code only when the type is none of varchar, numeric, date or timestamp.
				if(attrb[0].trim()
						.equals("co_btype")){
					String[] bloodType = getResources().getStringArray(
							R.array.blood_type_items);
					View view = getLayoutInflater().inflate(R.layout.frm_btype, mainView,
							false);
					view.setId(idView);
					TextView txtGroupName = (TextView) view
							.findViewById(R.id.label);
					txtGroupName.setText(attrb[1]);


					ArrayAdapter<String> adapterBlood = new ArrayAdapter<String>(
							CardActivityAdd.this, R.layout.spinner_view,
							bloodType);
					adapterBlood.setDropDownViewResource(R.layout.spinner_view);
					Spinner spinnerBloodType = (Spinner) view
							.findViewById(R.id.content);
					spinnerBloodType.setAdapter(adapterBlood);
					mainView.addView(view);
					typeField.add(attrb[2].trim());
					// The spinner itself is stored, and addCard passes the same blood type array
					// alongside it.
					cmps().add(spinnerBloodType);
					fields().add(attrb[0]);
				}else if (attrb[2].trim().equals("varchar")
						||attrb[2].trim().equals("varhcar")
						) {
					// Both spellings of varchar lead to an autocomplete field capped at 50
					// characters, or 150 over three lines for the street.
					View view = getLayoutInflater().inflate(
							R.layout.frm_autocomplete, mainView, false);
					view.setId(idView);
					TextView txtGroupName = (TextView) view
							.findViewById(R.id.label);
					AutoCompleteTextView txtValue = (AutoCompleteTextView) view
							.findViewById(R.id.content);
					txtValue.setThreshold(1);
					txtValue.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							50) });
					txtGroupName.setText(attrb[1]);
					// A varchar entry without a hint part throws here, before its view is added,
					// so the field is skipped.
					txtValue.setHint(attrb[3]);
					HashMap<String, String> valueAutoList = new HashMap<String, String>();
					// Suggestions come from this column in every stored card: a_street maps to the
					// STREET column and any other code to its upper-cased name; a code with no
					// such column gives no suggestions.
					for (int x = 0; x < cards.size(); x++) {
						Cursor cursor = cardModelDao.query(" _id = ?",
								new String[] { String.valueOf(cards.get(x)
										.getId()) });
						cursor.moveToFirst();
						String colName = "";
						if(attrb[0].trim().equals("a_street"))
							colName = "STREET";
						else
							colName = attrb[0].trim().toUpperCase(Locale.getDefault());
						int colIndex = cursor.getColumnIndex(colName);

						if(colIndex>-1){
							if(cursor.getString(colIndex) !=null){
								// Values are keyed by lower-cased, trimmed text, so Main St and
								// main st with a trailing space collapse to one entry showing the
								// first spelling met; blank values are skipped.
								String valueCursorId = cursor.getString(
										colIndex).toLowerCase(Locale.getDefault())
										.trim();
								String valueCursorVal = cursor.getString(colIndex);
								if (valueCursorId.equals("")) {

								} else {
									if (valueAutoList.containsKey(valueCursorId)) {
									} else {
										valueAutoList.put(valueCursorId,
												valueCursorVal);
									}
								}
							}
						}

						cursor.close();
					}
					// Suggestions come from HashMap values, so their order is not defined. The
					// first stored spelling of each value is shown.
					String[] valueAuto = new String[valueAutoList.size()];
					valueAutoList.values().toArray(valueAuto);

					if(attrb[0].trim().equals("a_street")){
						txtValue.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								150) });
						txtValue.setLines(3);
						// profileBase stays null when no profile row exists. The prefills here
						// are then skipped.
						if(profileBase != null) txtValue.setText((profileBase.getA_street()));
					}else if(attrb[0].trim().equals("co_name")){
						txtGroupName.setText("Card Name");
					}else if(attrb[0].trim().equals("co_fname")){
						if(profileBase != null) txtValue.setText((profileBase.getCp_fname()));
					}else if(attrb[0].trim().equals("co_lname")){
						if(profileBase != null) txtValue.setText(profileBase.getCp_lname());
					}

					
					// Card name, card number and company get no suggestions or prefill. Other text
					// fields left empty by the profile prefill above are filled with the first
					// suggestion.
					if(attrb[0].trim().equals("co_name")
					||attrb[0].trim().equals("co_cnumber")
					||attrb[0].trim().equals("co_company")
					){
						
					}else{
						// Runs after the profile prefill, so a profile value wins over the first
						// suggestion.
						if(valueAuto.length>0 && txtValue.getText().length()==0){
							txtValue.setText(valueAuto[0]);	
						}
						

						ArrayAdapter<String> adapter = new ArrayAdapter<String>(CardActivityAdd.this, R.layout.spinner_view, valueAuto);
						txtValue.setAdapter(adapter);
					}
					
					
					// Description fields are the only text fields that may skip validation; every
					// other text field gets a validator.
					if("to_description".equals(attrb[0].trim())||"co_description".equals(attrb[0].trim())){
						
					}
					else{
						mValidationManager.add("txt"+idView,
								new RegExpressionValueValidator(txtValue,regValue, "please fill "+attrb[1]));	
					}
					

					mainView.addView(view);
					typeField.add(attrb[2].trim());
					cmps().add(txtValue);
					fields().add(attrb[0]);
				}else if (attrb[2].trim()
						.equals("numeric")) {
					View view = getLayoutInflater().inflate(R.layout.frm_text,
							mainView, false);
					view.setId(idView);
					TextView txtGroupName = (TextView) view
							.findViewById(R.id.label);
					EditText txtValue = (EditText) view
							.findViewById(R.id.content);
					// Digits only, at most 20 characters, or 3 for co_bheight.
					txtValue.setInputType(InputType.TYPE_CLASS_NUMBER);
					txtValue.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							20) });
					if(attrb[0].trim().equals("co_bheight")){
						txtValue.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								3) });
					}
					// Numeric fields are always validated, with the same txt key scheme as text
					// fields.
					mValidationManager.add("txt"+idView,
							new RegExpressionValueValidator(txtValue,regValue, "please fill "+attrb[1]));
					txtGroupName.setText(attrb[1]);
					mainView.addView(view);
					typeField.add(attrb[2].trim());
					cmps().add(txtValue);
					fields().add(attrb[0]);
				}else if (attrb[2].trim()
						.equals("date")||attrb[2].trim()
						.equals("timestamp")) {
					View view = getLayoutInflater().inflate(
							R.layout.frm_datepicker, mainView, false);
					view.setId(idView);
					TextView txtGroupName = (TextView) view
							.findViewById(R.id.label);
					final TextView txtContent = (TextView) view
							.findViewById(R.id.content);
					txtGroupName.setText(attrb[1]);
					txtContent.setText("Set "+attrb[1]);

					TextView txtVal = (TextView) view
							.findViewById(R.id.val);
					// The hidden val view holds the MM/dd/yyyy text and is the one registered in
					// cmps(), so that text is what gets uploaded; it stays empty until a date is
					// picked or a birth date is prefilled.
					txtVal.setVisibility(View.INVISIBLE);
					long timeMilis = 0;
					if(attrb[0].trim().equals("co_dob")){
						if(profileBase != null && !profileBase.getCp_dob().equals("")){
							// cp_dob is in seconds, hence the factor of 1000: 86400 becomes
							// 86,400,000 ms, one day after the epoch. A non-numeric value throws
							// and the whole field is skipped.
							timeMilis = Long.parseLong(profileBase.getCp_dob())*1000;
							SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy",Locale.getDefault());
							SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd/yyyy",Locale.getDefault());
							txtContent.setText(sdf.format(timeMilis));
							txtVal.setText(sdf2.format(timeMilis));
						}else{
							timeMilis = System.currentTimeMillis();
						}	
						

					}else{
						timeMilis = System.currentTimeMillis();	
					}
					
					// The start time is captured once, so the picker always reopens at this time
					// rather than at the last date chosen.
					final long l = timeMilis;
					txtContent.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							FragmentManager manager = getSupportFragmentManager();
							// Tells the shared picker which text view to hand back in onDateSet.
							datepickerDialog.setView(txtContent);
							datepickerDialog.setTime(l);
							datepickerDialog.show(manager, "alert_dialog_marital");
						}
					});

					mainView.addView(view);
					typeField.add(attrb[2].trim());
					cmps().add(txtVal);
					fields().add(attrb[0]);
					
				}else if(attrb[0].trim().equals("co_gender")){
					View view = getLayoutInflater().inflate(
							R.layout.frm_gender, mainView, false);
					view.setId(idView);
					RadioGroup rdgGender = (RadioGroup) view
							.findViewById(R.id.radio);
					TextView txtGroupName = (TextView) view
							.findViewById(R.id.label);
					txtGroupName.setText(attrb[1]);
					mainView.addView(view);
					typeField.add(attrb[2].trim());
					cmps().add(rdgGender);
					fields().add(attrb[0]);
					
					// Only the value 1 checks rbtTrue; anything else, including no profile, checks
					// rbtFalse.
					String valGender = profileBase != null ? profileBase.getCp_gender() : "";
			     	if(valGender.equals("1")){
			     		rdgGender.check(R.id.rbtTrue);
			    	}else{
		    			rdgGender.check(R.id.rbtFalse);
			    	}
				}else if(attrb[0].trim().equals("co_mstatus")){
					View view = getLayoutInflater().inflate(
							R.layout.frm_marital, mainView, false);
					view.setId(idView);
					RadioGroup rdgStatus = (RadioGroup) view
							.findViewById(R.id.radio);
					// Same rule as gender: 1 checks rbtTrue, every other value rbtFalse.
					String valMarital = profileBase != null ? profileBase.getCp_mstatus() : "";
			     	if(valMarital.equals("1")){
			     		rdgStatus.check(R.id.rbtTrue);
			    	}else{
			    		rdgStatus.check(R.id.rbtFalse);
			    	}
					TextView txtGroupName = (TextView) view
							.findViewById(R.id.label);
					txtGroupName.setText(attrb[1]);
					mainView.addView(view);
					typeField.add(attrb[2].trim());
					cmps().add(rdgStatus);
					fields().add(attrb[0]);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Incremented outside the try, so a skipped component still uses up its index and
			// later ids match component positions.
			idView++;
		}
		Log.d("EditCardActivity", ">>>>>>>>>>>" + configFrm);
		Log.d("EditCardActivity", ">>>>>>>>>>>" + component.length);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		// The save menu item is consumed without doing anything; saving goes through the button.
		case R.id.action_save:
			break;
			// Up navigation closes the screen without saving.
			case android.R.id.home:
			finish();
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void OnTaskCompleted(String idService, String result, int code) {
		// Success needs code 200 from the add service and a result containing OK; any other add
		// code falls through to the final branch.
		if (idService.equals("AddcardService") && code == 200) {
			addcardService = null;
			if (result.contains("OK")) {
				// Each image file is deleted through its URI's path once the upload has succeeded.
				File fron = new File(frontImageData.getPath());
				File back  = new File(backImageData.getPath());
				fron.delete();
				back.delete();
				
				getcardService = new GetcardService(this);
				getcardService.setCjmid(registerDAP.getCjmid());
				getcardService.setCardModelDao(cardModelDao);
				// The newest card is then fetched with cardModelDao handed to the service, and the
				// progress dialog stays up until that fetch reports back.
				getcardService.isFeatchLastCard(true);
				getcardService.execute();
			} else {
				Toast.makeText(this, "Please fill all field ...",
						Toast.LENGTH_LONG).show();
			}
		}else if(idService.equals("GetcardService")){
			// Reached on any GetcardService completion, whatever its code; CLEAR_TOP returns to an
			// existing MainActivity instead of stacking a new one.
			mProgressDialog.dismiss();
			Intent i = new Intent(CardActivityAdd.this, MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
		} else {
			addcardService = null;
			mProgressDialog.dismiss();
			Toast.makeText(this, "Connection error please try again latter...",
					Toast.LENGTH_LONG).show();
		}
		// Called after every branch, errors included.
		saveLastActivity();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Only the add service is cancelled here, and its field is cleared.
		if (addcardService != null) {
			addcardService.cancel(true);
			addcardService = null;
		}
	}

	@Override
	public void onDateSet(View v, long timemilis) {
		Date dates = new Date(timemilis);
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy",Locale.getDefault());
		SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd/yyyy",Locale.getDefault());
		// The val view is found through the clicked view's parent, so each date layout must keep
		// content and val as siblings; val gets MM/dd/yyyy and the visible text dd-MMM-yyyy.
		TextView txtVal = (TextView) ((View)v.getParent()).findViewById(R.id.val);
		txtVal.setText(sdf2.format(dates.getTime()));
		
		
		TextView txtContent = (TextView) v;
		txtContent.setText(sdf.format(dates.getTime()));
	}

	@Override
	public void onClick(View v) {
		// When any validator fails, errors are set on the fields and nothing is saved. Otherwise
		// isChangeProfile decides whether the dialog comparing profile values with form values is
		// shown before the upload.
		if (mValidationManager.validateAllAndSetError()) {
			checkValue();
			if(isChangeProfile()){
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				frag = DialogChangeProfileBase.newInstance(
						CardActivityAdd.this, 
						valueProfile(), 
						valueFrm(),
						changeProfileBase());
				frag.show(ft, "txn_tag");	
			}else{
				
				addCard();
			}
		}
	}

	/**
	 * The images are read in full into memory before the upload starts. If anything fails here,
	 * the exception is logged, the progress dialog is dismissed and a message is shown.
	 */
	public void addCard() {
		mProgressDialog.show();
		// Both URIs come from the launching intent and are kept for deleting the files after
		// success.
		frontImageData = getIntent().getParcelableExtra("FrontImageData");
		backImageData = getIntent().getParcelableExtra("BackImageData");
		try {
			InputStream ifrontImageData = getContentResolver().openInputStream(frontImageData);
			InputStream ibackImageData = getContentResolver().openInputStream(backImageData);
			byte[] byteFront = ImagesUtils.getBytes(ifrontImageData);
			byte[] byteBack = ImagesUtils.getBytes(ibackImageData);
			
			addcardService = new AddcardService(CardActivityAdd.this);
			addcardService.setPocId(bundle.getString("idgroup"));
			addcardService.setCjmId(registerDAP.getCjmid());
			// The three parallel lists from genForm are handed over together, so their order must
			// stay matched.
			addcardService.setComponent(cmps());
			addcardService.setField(fields());
			addcardService.setBloodType(getResources().getStringArray(
					R.array.blood_type_items));
			addcardService.setTypeField(typeField);
			addcardService.setFrontCard(byteFront);
			addcardService.setBackCard(byteBack);
			addcardService.execute();
			// The change-profile flag is reset only once the service has started; a read failure
			// leaves it set.
			resetChangeProfileFlag();	
		} catch (Exception e) {
			e.printStackTrace();
			mProgressDialog.dismiss();
			Toast.makeText(this, "Could not read card images, please try again.",
					Toast.LENGTH_LONG).show();
		}
		
	}

	@Override
	public void onSave() {
		// updateDataProfile runs right after addCard returns, even when reading the images failed,
		// since addCard catches its own errors.
		addCard();
		updateDataProfile();
	}
	
}
