/*
 * Edits a single email address and sends it to one of two server services before returning the new
 * address to the screen that started this one. The STATE extra picks the service: 0 updates the
 * base profile by cjmid, 1 updates a card and also sends the stored token and phone number. The
 * field suggests addresses that are already stored on local profiles, and a regex validator must
 * pass before any request is sent. OnTaskCompleted closes the progress dialog and, when the server
 * answered 200, hands the typed address back as RESULT_OK.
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

import com.fenterio.jalmelia.model.Profile;
import com.fenterio.jalmelia.model.dao.ProfileDao;
import com.coreform.open.android.formidablevalidation.RegExpressionValueValidator;
import com.coreform.open.android.formidablevalidation.ValidationManager;
import com.jalmelia.impl.OnTaskCompleteListener;
import com.jalmelia.persistent.RegisterDAP;
import com.jalmelia.services.ProfileBaseEmailService;
import com.jalmelia.services.ProfileCardEmailService;

import java.util.HashMap;
import java.util.List;

public class EditEmail extends BaseActivity implements OnTaskCompleteListener {
	private AutoCompleteTextView txtEmail;
	private String email;
	private ProgressDialog mProgressDialog;

	private ProfileCardEmailService profileCardEmailService;
	private ProfileBaseEmailService profileEmailService;
	private ValidationManager mValidationManager;
	private RegisterDAP registerDAP;
	private SharedPreferences sharedPreferences;
	private String cjmId;
	/**
	 * Comes from the string extra "STATE" through Integer.parseInt, so that extra must be a
	 * numeric string; values other than 0 or 1 make save do nothing.
	 */
	public int STATE_UPDATE = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_edit_email);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		cjmId = getIntent().getExtras().getString("cjmid");
		email = getIntent().getExtras().getString("email");
		STATE_UPDATE = Integer.parseInt(getIntent().getExtras().getString("STATE"));
		txtEmail = (AutoCompleteTextView) findViewById(R.id.text_email);
		txtEmail.setText(email);
		// A threshold of 1 shows suggestions as soon as one character has been typed.
		txtEmail.setThreshold(1);
		mValidationManager = new ValidationManager(this);
		mValidationManager.add(
				"txtFname",
				new RegExpressionValueValidator(
						txtEmail,
						"^([0-9a-zA-Z]([-\\.\\w]*[0-9a-zA-Z])*@([0-9a-zA-Z][-\\w]*[0-9a-zA-Z]\\.)+[a-zA-Z]{2,9})$",
						getResources().getString(R.string.error_email)));
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("Updating Email");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCancelable(true);
		sharedPreferences = getSharedPreferences("register", MODE_PRIVATE);
		registerDAP = new RegisterDAP(sharedPreferences);
		attachSuggestionEmail();
	}

	/**
	 * Collects every distinct non-empty EMAIL value from the stored profiles and sets them as the
	 * field's suggestions. Each profile row is read again through a cursor by _id, and a row whose
	 * cursor has no EMAIL column is skipped.
	 */
	private void attachSuggestionEmail() {
		ProfileDao profileDao = new ProfileDao(this.getApplicationContext());
		List<Profile> profiles = profileDao.listAll();
		HashMap<String, String> valueAutoList = new HashMap<String, String>();
		for (int x = 0; x < profiles.size(); x++) {
			Cursor cursor = profileDao.query(" _id = ?",
					new String[] { String.valueOf(profiles.get(x).getId()) });
			cursor.moveToFirst();
			int colIndex = cursor.getColumnIndex("EMAIL");
			if (colIndex > -1)
			{
				String valueCursor = cursor.getString(colIndex);
				if (valueCursor != null && !valueCursor.equals("")) {
					if (valueAutoList.containsKey(valueCursor.trim())) {

					} else {
						valueAutoList.put(valueCursor.trim(), valueCursor);
					}
				}
			}
			cursor.close();
		}
		String[] valueAuto = new String[valueAutoList.size()];
		valueAutoList.keySet().toArray(valueAuto);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_view, valueAuto);
		txtEmail.setAdapter(adapter);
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
			if (mValidationManager.validateAllAndSetError()) {
				// The fields are validated before the branch, so an invalid address never reaches
				// either service.
				switch (STATE_UPDATE) {
				case 0:
					mProgressDialog.show();
					profileEmailService = new ProfileBaseEmailService(this);
					profileEmailService.setCjmId(cjmId);
					profileEmailService.setEmail(txtEmail.getText().toString());
					profileEmailService.execute();
					break;
				case 1:
					mProgressDialog.show();
					profileCardEmailService = new ProfileCardEmailService(this);
					profileCardEmailService.setCardId(cjmId);
					profileCardEmailService.setToken(registerDAP.getToken());
					profileCardEmailService.setPhonenum(registerDAP.getPhoneNumber());
					profileCardEmailService.setEmail(txtEmail.getText().toString());
					profileCardEmailService.execute();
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
		mProgressDialog.dismiss();
		// A save the server did not take keeps the screen open with the email, to retry.
		if (code != 200) {
			Toast.makeText(this, "Respone Error please try again...", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = getIntent();
		intent.putExtra("email", txtEmail.getText().toString());
		setResult(RESULT_OK, intent);
		// Finishes any activity this one started with request code 1117 before closing itself.
		this.finishActivity(1117);
		finish();
	}
}
