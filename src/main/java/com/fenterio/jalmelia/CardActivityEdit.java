/*
 * Edits one stored card. onCreate loads the card named by the "idcard" extra and its group, then
 * genForm turns the group's comma-separated config into one input row per entry, prefilled from
 * the card's database row. Each built row appends, in the same order, its type to typeField, its
 * input view to cmps() and its field name to fields(), and updateCard hands these three lists to
 * EditcardService. Saving runs validation, an optional profile-change dialog and a PIN prompt
 * before the edit is sent. A successful edit triggers GetcardService, whose result replaces the
 * local card table before MainActivity is brought back.
 */
package com.fenterio.jalmelia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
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

import com.champaka.pin.managers.LockManager;
import com.fenterio.jalmelia.model.CardModel;
import com.fenterio.jalmelia.model.GroupCard;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.model.dao.GroupCardDao;
import com.fenterio.jalmelia.model.dao.GroupCardTable;
import com.coreform.open.android.formidablevalidation.RegExpressionValueValidator;
import com.coreform.open.android.formidablevalidation.ValidationManager;
import com.jalmelia.impl.OnDatePickerSetListener;
import com.jalmelia.impl.OnTaskCompleteListener;
import com.jalmelia.parser.CardParser;
import com.jalmelia.persistent.RegisterDAP;
import com.jalmelia.services.EditcardService;
import com.jalmelia.services.GetcardService;
import com.jalmelia.ui.DatepickerDialog;
import com.jalmelia.ui.DialogChangeProfileBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as listener for the save button, the progress dialog's cancel, service callbacks, date
 * picks and the PIN dialog's buttons, so each callback below tells its source apart itself.
 */
public class CardActivityEdit extends BaseCardActivity implements
		View.OnClickListener, DialogInterface.OnCancelListener, OnTaskCompleteListener,
		OnDatePickerSetListener, DialogInterface.OnClickListener {
	/**
	 * Positioned on this card's row during onCreate; genForm reads every prefill value from it,
	 * and it is closed as soon as the form is built.
	 */
	private Cursor cursor;
	private LinearLayout mainView;
	/**
	 * Counts config entries, matched or not, so a row's view id and its validator key "txt"+idView
	 * equal the entry's position in the config.
	 */
	private int idView = 0;
	private CardModelDao cardModelDao;
	/**
	 * Type string of each built row, kept index-aligned with cmps() and fields().
	 */
	private List<String> typeField = new ArrayList<String>();
	private ProgressDialog mProgressDialog;
	private ValidationManager mValidationManager;
	private Button btnSave;
	/**
	 * Every stored card, read once so genForm can offer values used on other cards as autocomplete
	 * suggestions.
	 */
	private List<CardModel> cards;
	private SharedPreferences sharedPreferences;
	private RegisterDAP registerDAP;
	private GetcardService getcardService;
	private GroupCardDao groupCardDao;
	private GroupCard groupCard;
	private CardParser cardParser;
	private long idCard;
	private CardModel cardModel;
	/**
	 * One picker shared by all date rows; each row's click sets its time and target view before
	 * showing it.
	 */
	private DatepickerDialog datepickerDialog = new DatepickerDialog();

	private DialogChangeProfileBase frag;

	/**
	 * Pattern given to every validator added in genForm.
	 */
	private String regValue = ".{1}$";
	private EditText inputPin;
	private AlertDialog.Builder pinDialog;
	private EditcardService editcardService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		this.setContentView(R.layout.card_edit);
		this.groupCardDao = new GroupCardDao(this.getApplicationContext());
		this.cardModelDao = new CardModelDao(this.getApplicationContext());
		// getExtras() must be non-null and carry "idcard"; the lookups below dereference both the
		// card and the group found by its poc_id.
		idCard = getIntent().getExtras().getLong("idcard");
		cardModel = this.cardModelDao.get(idCard);
		this.groupCard = this.groupCardDao.filter()
				.eq(GroupCardTable.Columns.POC_ID, cardModel.getPoc_id()).get();
		this.cards = this.cardModelDao.listAll();

		// A raw cursor is used so genForm can look up columns by names derived from the config.
		this.cursor = this.cardModelDao.query(" _id = ?",
				new String[] { String.valueOf(this.idCard) });
		this.cursor.moveToFirst();
		this.setTitle(this.groupCard.getPoc_name());
		this.mainView = (LinearLayout) this.findViewById(R.id.mainview);
		mValidationManager = new ValidationManager(this);
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("Please wait ...");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCancelable(true);
		// Cancelling the wait dialog calls onCancel, which stops a pending edit request.
		mProgressDialog.setOnCancelListener(this);
		datepickerDialog.setOnDatePickerSetListener(this);
		sharedPreferences = getSharedPreferences("register", MODE_PRIVATE);
		registerDAP = new RegisterDAP(sharedPreferences);

		this.btnSave = (Button) this.findViewById(R.id.btn_save);
		this.btnSave.setOnClickListener(this);
		// genForm must run while the cursor is still open and on its first row, so it comes before
		// the close.
		this.genForm();
		this.cursor.close();
	}

	/**
	 * Walks the config with entries separated by ',' and parts by '|': name, label, type and, for
	 * text and numeric rows, a hint. Checks run in a fixed order: co_btype matches by name first,
	 * then the type picks text, numeric or date, and only entries whose type matched none of those
	 * reach the co_gender, co_mstatus and co_bheight checks. Entries matching nothing add no row
	 * but still advance idView. For example "co_gender|Gender|flag" becomes a radio row because
	 * "flag" is none of the listed types.
	 */
	private void genForm() {
		String configFrm = this.groupCard.getPoc_cfg();
		String[] component = configFrm.split("\\,");
		for (int i = 0; i < component.length; i++) {
			String[] attrb = component[i].split("\\|");

			if (attrb[0].trim().equals("co_btype")) {
				String[] bloodType = this.getResources().getStringArray(
						R.array.blood_type_items);
				View view = this.getLayoutInflater().inflate(
						R.layout.frm_btype, mainView, false);
				view.setId(idView);
				TextView txtGroupName = (TextView) view
						.findViewById(R.id.label);
				txtGroupName.setText(attrb[1]);
				ArrayAdapter<String> adapterBlood = new ArrayAdapter<String>(
						this, R.layout.spinner_view, bloodType);
				adapterBlood.setDropDownViewResource(R.layout.spinner_view);
				Spinner spinnerBloodType = (Spinner) view
						.findViewById(R.id.content);
				spinnerBloodType.setAdapter(adapterBlood);

				// Column names are the config name upper-cased, so co_btype reads column CO_BTYPE;
				// a missing column leaves the spinner on its first item.
				int colIndex = this.cursor.getColumnIndex(attrb[0].trim()
						.toUpperCase());
				if (colIndex > -1) {
					// Selects the item exactly equal to the stored value; with no match the
					// selection stays unchanged.
					for (int x = 0; x < bloodType.length; x++) {
						if (bloodType[x].equals(this.cursor.getString(colIndex))) {
							spinnerBloodType.setSelection(x);
						}
					}
				}
				this.mainView.addView(view);
				this.typeField.add(attrb[2].trim());
				this.cmps().add(spinnerBloodType);
				this.fields().add(attrb[0]);

			} else if (attrb[2].trim().equals("varchar")
					|| attrb[2].trim().equals("varhcar")) {
				View view = this.getLayoutInflater().inflate(
						R.layout.frm_autocomplete, mainView, false);
				view.setId(idView);
				TextView txtGroupName = (TextView) view
						.findViewById(R.id.label);
				AutoCompleteTextView txtContent = (AutoCompleteTextView) view
						.findViewById(R.id.content);
				txtGroupName.setText(attrb[1]);
				int colIndex = -1;
				// Street rows read the STREET column rather than the upper-cased name and get a
				// 100-character limit and three lines.
				if (attrb[0].trim().equals("a_street")) {
					colIndex = this.cursor.getColumnIndex("STREET");
					txtContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							100) });
					txtContent.setLines(3);
				} else if (attrb[0].trim().equals("co_name")) {
					// The config label for co_name is replaced by a fixed one.
					txtGroupName.setText("Card Name");
					colIndex = this.cursor.getColumnIndex(attrb[0].trim()
							.toUpperCase());
				} else

					colIndex = this.cursor.getColumnIndex(attrb[0].trim()
							.toUpperCase());

				if (colIndex > -1) {
					// A null stored value leaves the field empty, as the autocomplete loop below
					// skips nulls.
					if (this.cursor.getString(colIndex) != null)
						txtContent.setText(this.cursor.getString(colIndex)
								.toUpperCase());
				}

				this.mainView.addView(view);

				this.typeField.add(attrb[2].trim());
				this.cmps().add(txtContent);
				this.fields().add(attrb[0]);
				txtContent.setHint(attrb[3]);
				txtContent.setThreshold(1);
				HashMap<String, String> valueAutoList = new HashMap<String, String>();

				// Each card is re-queried by its id to get its row as a cursor, so this costs one
				// query per card for every text row.
				for (int x = 0; x < this.cards.size(); x++) {
					Cursor cursorCards = this.cardModelDao.query(" _id = ?",
							new String[] { String.valueOf(cards.get(x).getId()) });
					cursorCards.moveToFirst();
					String colName;
					// Same column mapping as the prefill above, but with the default locale passed
					// explicitly.
					if (attrb[0].trim().equals("a_street")) {
						colName = "STREET";
					} else {
						colName = attrb[0].trim().toUpperCase(
								Locale.getDefault());
					}
					int colIndexCursor = cursorCards.getColumnIndex(colName);

					if (colIndexCursor > -1) {
						if (cursorCards.getString(colIndexCursor) != null) {
							String valueCursorId = cursorCards.getString(
									colIndexCursor).toLowerCase(
									Locale.getDefault());
							valueCursorId = valueCursorId.trim();
							String valueCursorVal = cursorCards
									.getString(colIndexCursor);
							if (!valueCursorId.equals("")) {
								// Keys are lower-cased and trimmed, so "Jakarta" and "JAKARTA "
								// count as one entry. The first card seen provides the upper-cased
								// value that reaches the adapter.
								if (!valueAutoList.containsKey(valueCursorId)) {
									valueAutoList.put(valueCursorId,
											valueCursorVal.toUpperCase());
								}
							}
						}
					}

					cursorCards.close();
				}

				// HashMap order is unspecified, so suggestions come in no sorted order.
				String[] valueAuto = new String[valueAutoList.size()];
				valueAutoList.values().toArray(valueAuto);

				// Card name, co_cnumber and co_company rows get no suggestion list, so the
				// threshold set above has no effect on them.
				if (!(attrb[0].trim().equals("co_name"))
						&& !(attrb[0].trim().equals("co_cnumber"))
						&& !(attrb[0].trim().equals("co_company"))) {
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							this, R.layout.spinner_view, valueAuto);
					txtContent.setAdapter(adapter);
				}
				// Description rows are the only text rows left without a required-value validator.
				if (!("to_description".equals(attrb[0].trim())) && 
					!("co_description".equals(attrb[0].trim()))	) {
					mValidationManager.add("txt" + idView,
						new RegExpressionValueValidator(txtContent, regValue,
								"please fill " + attrb[1]));
				}

			} else if (attrb[2].trim().equals("numeric")) {
				View view = this.getLayoutInflater().inflate(
						R.layout.frm_text, mainView, false);
				view.setId(idView);
				TextView txtGroupName = (TextView) view
						.findViewById(R.id.label);
				EditText txtContent = (EditText) view
						.findViewById(R.id.content);
				// Digits-only input.
				txtContent.setInputType(InputType.TYPE_CLASS_NUMBER);
				txtContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						100) });
				// setFilters replaces the whole filter array, so height keeps only the 3-character
				// limit instead of 100.
				if (attrb[0].trim().equals("co_bheight")) {
					txtContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							3) });
				}

				int colIndex = this.cursor.getColumnIndex(attrb[0].trim()
						.toUpperCase());
				if (colIndex > -1) {
					txtContent.setText(this.cursor.getString(colIndex));
				}
				txtGroupName.setText(attrb[1]);
				this.mainView.addView(view);
				this.typeField.add(attrb[2].trim());
				this.cmps().add(txtContent);
				this.fields().add(attrb[0]);
				txtContent.setHint(attrb[3]);
				mValidationManager.add("txt" + idView,
						new RegExpressionValueValidator(txtContent, regValue,
								"please fill " + attrb[1]));

			} else if (attrb[2].trim().equals("date")
					|| attrb[2].trim().equals("timestamp")) {
				View view = this.getLayoutInflater().inflate(
						R.layout.frm_datepicker, mainView, false);
				view.setId(idView);
				TextView txtGroupName = (TextView) view
						.findViewById(R.id.label);
				final TextView txtContent = (TextView) view
						.findViewById(R.id.content);
				
				final TextView txtVal = (TextView) view.findViewById(R.id.val);
				txtGroupName.setText(attrb[1]);

				// co_dob reads the PEOPLE_DATE column; other dates use the upper-cased name.
				int colIndex = -1;
				if ("co_dob".equals(attrb[0].trim()))
					colIndex = this.cursor.getColumnIndex("people_date"
							.toUpperCase());
				else
					colIndex = this.cursor.getColumnIndex(attrb[0].trim()
							.toUpperCase());
				// Start time for the picker, captured once by the click listener below, so the
				// picker always opens at the stored date or at the moment the form was built.
				final long l;
				Log.d("EditCardActivity", ">>>>>>>>>>>" + attrb[0]);
				Log.d("EditCardActivity", ">>>>>>>>>>>" + colIndex);
				if (colIndex > -1) {
					// a birth date the server left empty is stored as 0
					if (this.cursor.getString(colIndex) != null
							&& !this.cursor.getString(colIndex).equals("")
							&& !this.cursor.getString(colIndex).equals("0")) {
						SimpleDateFormat sdf = new SimpleDateFormat(
								"dd-MMM-yyyy", Locale.getDefault());
						SimpleDateFormat sdf2 = new SimpleDateFormat(
								"MM/dd/yyyy", Locale.getDefault());
						// Stored values are seconds since the epoch: "86400" becomes 86,400,000
						// ms, which is 02-Jan-1970 and 01/02/1970 in UTC. A non-numeric value
						// makes parseLong throw.
						long timeMilis = (Long.parseLong(this.cursor
								.getString(colIndex)) * 1000L);
						txtContent.setText(sdf.format(timeMilis));
						// txtContent shows the readable date while txtVal holds the MM/dd/yyyy
						// form that is sent on save.
						txtVal.setText(sdf2.format(timeMilis));
						l = timeMilis;
					} else {
						l = System.currentTimeMillis();
						txtContent.setText("Set " + attrb[1]);
						txtVal.setText("");
					}
				} else {
					txtContent.setText("Set " + attrb[1]);
					l = System.currentTimeMillis();
				}
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						FragmentManager manager = getSupportFragmentManager();
						datepickerDialog.setTime(l);
						datepickerDialog.setView(txtContent);
						datepickerDialog.show(manager,
								"alert_dialog_marital");

					}
				});
				// txtVal is hidden but is the view registered in cmps(), so its text, empty when
				// the stored date was null, empty or 0, is what the edit request receives.
				txtVal.setVisibility(View.INVISIBLE);
				this.mainView.addView(view);
				this.typeField.add(attrb[2].trim());
				this.cmps().add(txtVal);
				this.fields().add(attrb[0]);

			} else if (attrb[0].trim().equals("co_gender")) {
				View view = this.getLayoutInflater()
						.inflate(R.layout.frm_gender, mainView, false);
				view.setId(idView);
				TextView txtGroupName = (TextView) view
						.findViewById(R.id.label);
				txtGroupName.setText(attrb[1]);
				this.mainView.addView(view);
				this.typeField.add(attrb[2].trim());

				RadioGroup rdgGender = (RadioGroup) view
						.findViewById(R.id.radio);
				int colIndex = this.cursor.getColumnIndex(attrb[0].trim()
						.toUpperCase());
				if (colIndex > -1) {
					String valGender = this.cursor.getString(colIndex);
					// The stored "1" maps to rbtTrue and anything else, null included, to
					// rbtFalse.
					if ("1".equals(valGender))
						rdgGender.check(R.id.rbtTrue);
					else
						rdgGender.check(R.id.rbtFalse);
				}
				this.cmps().add(rdgGender);
				this.fields().add(attrb[0]);

			} else if (attrb[0].trim().equals("co_mstatus")) {
				View view = this.getLayoutInflater().inflate(
						R.layout.frm_marital, mainView, false);
				view.setId(idView);
				TextView txtGroupName = (TextView) view
						.findViewById(R.id.label);
				txtGroupName.setText(attrb[1]);
				this.mainView.addView(view);
				RadioGroup rdgStatus = (RadioGroup) view
						.findViewById(R.id.radio);
				// Marital status is read from the MARITAL column, with "1" checking rbtTrue as for
				// gender.
				int colIndex = this.cursor.getColumnIndex("MARITAL");
				Log.d("EditCardActivity", ">>>>>>>>>>>" + (attrb[0]));
				Log.d("EditCardActivity", ">>>>>>>>>>>" + colIndex);
				if (colIndex > -1) {
					String valMarital = this.cursor.getString(colIndex);
					if ("1".equals(valMarital))
						rdgStatus.check(R.id.rbtTrue);
					else
						rdgStatus.check(R.id.rbtFalse);
				}
				this.typeField.add(attrb[2].trim());
				this.cmps().add(rdgStatus);
				this.fields().add(attrb[0]);

			} else if (attrb[0].trim().equals("co_bheight")) {
				// Reached only when co_bheight's type is not text, numeric or date, since the
				// numeric branch takes it otherwise; here the field has no validator and no input
				// filter.
				View view = this.getLayoutInflater().inflate(R.layout.frm_text,
						mainView, false);
				view.setId(idView);
				TextView txtGroupName = (TextView) view
						.findViewById(R.id.label);
				TextView txtContent = (TextView) view
						.findViewById(R.id.content);
				txtContent.setMaxEms(5);
				int colIndex = this.cursor.getColumnIndex(attrb[0].trim()
						.toUpperCase());
				Log.d("EditCardActivity", ">>>>>>>>>>>" + (attrb[0]));
				Log.d("EditCardActivity", ">>>>>>>>>>>" + colIndex);
				if (colIndex > -1) {
					txtContent.setText(this.cursor.getString(colIndex));
				}
				txtGroupName.setText(attrb[1]);
				this.mainView.addView(view);
				this.typeField.add(attrb[2].trim());
				this.cmps().add(txtContent);
				this.fields().add(attrb[0]);

			}
			this.idView++;
		}
		Log.d("EditCardActivity", ">>>>>>>>>>>" + configFrm);
		Log.d("EditCardActivity", ">>>>>>>>>>>" + component.length);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: {
			finish();
			return true;
		}
		case R.id.action_save: {

			return true;
		}
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Receives both service results in turn: an edit answered with code 200 and a body containing
	 * "OK" starts GetcardService, whose result lands in the second branch; any other code for the
	 * edit, or an unknown service id, falls to the last branch. The progress dialog stays up
	 * across the chain and is dismissed on each ending path.
	 */
	@Override
	public void OnTaskCompleted(String idService, String result, int code) {
		if (idService.equals("EditcardService") && code == 200) {
			editcardService = null;
			if (result.contains("OK")) {
				getcardService = new GetcardService(this);
				getcardService.setCjmid(this.registerDAP.getCjmid());
				getcardService.setCardModelDao(cardModelDao);
				getcardService.isFeatchLastCard(false);
				getcardService.execute();
			} else {
				mProgressDialog.dismiss();
				Toast.makeText(this,
						"Connection error , please try again later",
						Toast.LENGTH_LONG).show();
			}

		} else if (idService.equals("GetcardService")) {
			// GetcardService's result is handled whatever its code; the local table is replaced
			// only when the parse is valid, yet MainActivity is opened either way.
			this.cardParser = new CardParser();
			this.cardParser.parse(result.toString());
			Log.d("editCard",
					"Valid >>>>>>>>>>>> " + this.cardParser.isValid());

			if (this.cardParser.isValid()) {
				this.cardModelDao.deleteAll();
				this.cardModelDao.insertMany(cardParser.getCards());
			}
			mProgressDialog.dismiss();
			Intent i = new Intent(this, MainActivity.class);
			// CLEAR_TOP brings back an existing MainActivity in the task, closing the activities
			// above it, this one included.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		} else {
			mProgressDialog.dismiss();
			editcardService = null;
			Toast.makeText(this,
					"Connection error " + code + " , please try again later",
					Toast.LENGTH_LONG).show();
		}
		// Runs after every outcome, including the intermediate step that starts GetcardService.
		saveLastActivity();

	}

	@Override
	public void onCancel(DialogInterface arg0) {
		// Only the edit request is cancelled here; nulling the field makes a later cancel do
		// nothing.
		if (editcardService != null) {
			editcardService.cancel(true);
			editcardService = null;
		}

	}

	@Override
	public void onDateSet(View v, long timemilis) {

		Date dates = new Date(timemilis);
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy",
				Locale.getDefault());
		SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd/yyyy",
				Locale.getDefault());
		TextView txtVal = (TextView) ((View) v.getParent())
				.findViewById(R.id.val);
		txtVal.setText(sdf2.format(dates.getTime()));
		TextView txtContent = (TextView) v;
		txtContent.setText(sdf.format(dates.getTime()));

	}

	/**
	 * Builds a fresh four-digit masked input each time; both buttons are answered by
	 * onClick(DialogInterface, int).
	 */
	public void showPin() {

		inputPin = new EditText(this);
		inputPin.setMaxEms(4);
		inputPin.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		inputPin.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		inputPin.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		pinDialog = new AlertDialog.Builder(this);
		pinDialog.setTitle("Enter Pin");
		pinDialog.setMessage("");
		pinDialog.setPositiveButton("OK", this);
		pinDialog.setNegativeButton("Cancel", this);
		pinDialog.setView(inputPin);
		pinDialog.show();
	}

	@Override
	public void onClick(View v) {
		// Validation must pass first; then checkValue and isChangeProfile decide whether a
		// DialogChangeProfileBase is shown before the PIN prompt.
		if (v.getId() == R.id.btn_save) {
			if (mValidationManager.validateAllAndSetError()) {
				checkValue();
				if (isChangeProfile()) {
					FragmentTransaction ft = getSupportFragmentManager()
							.beginTransaction();
					frag = DialogChangeProfileBase.newInstance(this,
							valueProfile(), valueFrm(), changeProfileBase());
					frag.show(ft, "txn_tag");
				} else 	showPin();
			}
		}

	}

	/**
	 * Sends the form: the three aligned lists from genForm go to EditcardService with the card's
	 * poc id, the value of registerDAP.getCjmid() and the card id, plus the blood type array the
	 * spinner was built from. The progress dialog shown here is dismissed in OnTaskCompleted.
	 */
	public void updateCard() {
		mProgressDialog.show();
		editcardService = new EditcardService(this);
		editcardService.setPocId(cardModel.getPoc_id());
		editcardService.setCjmId(registerDAP.getCjmid());
		editcardService.setCoid(String.valueOf(cardModel.getIdcard()));
		editcardService.setComponent(this.cmps());
		editcardService.setField(this.fields());
		editcardService.setTypeField(typeField);
		editcardService.setBloodType(this.getResources().getStringArray(
				R.array.blood_type_items));
		editcardService.execute();
		resetChangeProfileFlag();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// -1 is DialogInterface.BUTTON_POSITIVE; Cancel does nothing here and the dialog just
		// closes. The PIN is checked against LockManager's app lock; on a match the profile
		// dialog, if one was opened, is dismissed, then the card update and updateDataProfile run.
		// The input is cleared after every OK press.
		if (which == -1) {
			if (LockManager.getInstance().getAppLock().checkPasscode(this.inputPin.getText().toString())) {
				if(frag != null){
					frag.dismiss();
				}
				updateCard();
				updateDataProfile();
			} else {
				Toast.makeText(this, "Wrong pin", Toast.LENGTH_LONG).show();
			}
			this.inputPin.setText("");
		}

	}

	@Override
	public void onSave() {
		showPin();
		
	}
}
