/*
 * Edits a first and last name and sends them to one of two server services before returning both
 * names to the screen that started this one. The STATE extra picks the path: 0 calls the
 * base-profile service by cjmid, 1 calls the card service with the stored token and phone number
 * from the "register" preferences. Both fields suggest names already found in local card records,
 * and only the first name must pass a validator. When the service reports 200, both names go back
 * as RESULT_OK extras.
 */
package com.fenterio.jalmelia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import com.fenterio.jalmelia.constants.ActivityRequest;
import com.fenterio.jalmelia.model.CardModel;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.coreform.open.android.formidablevalidation.RegExpressionValueValidator;
import com.coreform.open.android.formidablevalidation.ValidationManager;
import com.jalmelia.impl.OnTaskCompleteListener;
import com.jalmelia.persistent.RegisterDAP;
import com.jalmelia.services.ProfileBaseNameService;
import com.jalmelia.services.ProfileCardNameService;

import java.util.HashMap;
import java.util.List;

public class EditNameActivity extends BaseActivity implements OnTaskCompleteListener {
	private AutoCompleteTextView txtFname;
	private AutoCompleteTextView txtLname;
	private String fname;
	private String lname;
	private ProgressDialog mProgressDialog;

	private ProfileCardNameService profileCardNameService;
	private ProfileBaseNameService profileNameService;
	private ValidationManager mValidationManager;
	private RegisterDAP registerDAP;
	private SharedPreferences sharedPreferences;
	private String cjmId;
	public int STATE_UPDATE = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_edit_name);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		// Parsed from a string extra, so "STATE" must hold a numeric string; a value other than 0
		// or 1 makes the save action send nothing.
		STATE_UPDATE = Integer.parseInt(getIntent().getExtras().getString("STATE"));
		fname = getIntent().getExtras().getString("fname");
		lname = getIntent().getExtras().getString("lname");
		txtFname = (AutoCompleteTextView) findViewById(R.id.text_fname);
		txtLname = (AutoCompleteTextView) findViewById(R.id.text_lname);
		txtFname.setText(fname);
		txtLname.setText(lname);
		txtFname.setThreshold(1);
		txtLname.setThreshold(1);

		cjmId = getIntent().getExtras().getString("cjmid");
		mValidationManager = new ValidationManager(this);
		// The first name needs at least three letters, digits, hyphens, apostrophes or spaces:
		// "Al" fails and "Ali" passes. The last name has no validator, so it may be left empty.
		mValidationManager.add("txtFname", new RegExpressionValueValidator(txtFname, "^[a-zA-Z0-9\\-'\\s]{3,}$", getResources().getString(R.string.error_firstname)));
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("Updating Name");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCancelable(true);
		sharedPreferences = getSharedPreferences("register", MODE_PRIVATE);
		registerDAP = new RegisterDAP(sharedPreferences);
		attachSuggestionName();
	}

	/**
	 * Builds two sets of suggestions, one from CO_FNAME and one from CO_LNAME across all stored
	 * cards, and sets each set as its field's adapter.
	 */
	private void attachSuggestionName() {
		CardModelDao cardModelDao = new CardModelDao(this.getApplicationContext());
		List<CardModel> cards = cardModelDao.listAll();
		HashMap<String, String> valueAutoFname = new HashMap<String, String>();
		HashMap<String, String> valueAutoLname = new HashMap<String, String>();
		for (int x = 0; x < cards.size(); x++) {
			// Each card row is fetched again by _id, and a column that the cursor lacks is skipped
			// without error.
			Cursor cursor = cardModelDao.query(" _id = ?",
					new String[] { String.valueOf(cards.get(x).getId()) });
			cursor.moveToFirst();
			int colIndex = cursor.getColumnIndex("CO_FNAME");
			if (colIndex > -1)
			{
				String valueCursor = cursor.getString(colIndex);
				if (valueCursor != null && !valueCursor.equals("")) {
					// Trimmed values act as keys, so names that differ only by outer spaces appear
					// once; the first form seen is stored as the value.
					if (valueAutoFname.containsKey(valueCursor.trim())) {

					} else {
						valueAutoFname.put(valueCursor.trim(), valueCursor);
					}
				}
			}

			colIndex = cursor.getColumnIndex("CO_LNAME");
			if (colIndex > -1)
			{
				String valueCursor = cursor.getString(colIndex);
				if (valueCursor != null && !valueCursor.equals("")) {
					if (valueAutoLname.containsKey(valueCursor.trim())) {

					} else {
						valueAutoLname.put(valueCursor.trim(), valueCursor);
					}
				}
			}
			cursor.close();
		}
		// The suggestion order comes from the HashMap's key set, so it is not sorted.
		String[] valueFName = new String[valueAutoFname.size()];
		valueAutoFname.keySet().toArray(valueFName);
		String[] valueLName = new String[valueAutoLname.size()];
		valueAutoLname.keySet().toArray(valueLName);

		ArrayAdapter<String> adapterFname = new ArrayAdapter<String>(this, R.layout.spinner_view, valueFName);
		txtFname.setAdapter(adapterFname);
		ArrayAdapter<String> adapterLname = new ArrayAdapter<String>(this, R.layout.spinner_view, valueLName);
		txtLname.setAdapter(adapterLname);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_save_action, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.action_save:
			// Validation runs once for either STATE, so both services receive a first name that
			// matches the pattern.
			if (mValidationManager.validateAllAndSetError()) {
				switch (STATE_UPDATE) {
				case 0:
					mProgressDialog.show();
					profileNameService = new ProfileBaseNameService(this);
					profileNameService.setCjmId(cjmId);
					profileNameService.setFname(txtFname.getText().toString());
					profileNameService.setLname(txtLname.getText().toString());
					profileNameService.execute();
					break;
				case 1:
					mProgressDialog.show();
					// The card path also needs the token and phone number kept by RegisterDAP;
					// these are read at save time, not in onCreate.
					profileCardNameService = new ProfileCardNameService(this);
					profileCardNameService.setCardId(cjmId);
					profileCardNameService.setToken(registerDAP.getToken());
					profileCardNameService.setPhonenum(registerDAP.getPhoneNumber());
					profileCardNameService.setFname(txtFname.getText().toString());
					profileCardNameService.setLname(txtLname.getText().toString());
					profileCardNameService.execute();
					break;
				default:
					break;
				}
			}
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void OnTaskCompleted(String idService, String result, int code) {
		profileNameService = null;
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		// A save the server did not take keeps the screen open with the names, to retry.
		if (code != 200) {
			Toast.makeText(this, "Respone Error please try again...", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = getIntent();
		intent.putExtra("fname", txtFname.getText().toString());
		intent.putExtra("lname", txtLname.getText().toString());
		setResult(RESULT_OK, intent);
		// Finishes any activity this one started with request code 1117 before closing itself.
		this.finishActivity(ActivityRequest.REQUEST_UPDATE_NAME);
		finish();
	}
}
