/*
 * Verifies the phone number with a code that is either typed by the user or handed in. A code
 * arrives as the "vercode" intent extra or through the static setVercode. onCreate and onResume
 * both submit it automatically when it passes the pattern check, then clear it.
 * VerificationService sends the stored phone and area code and reports back through
 * OnTaskCompleted. On a valid reply, that method stores the token, ids, code and device type and
 * opens the asset download screen. Back returns to login, and cancelling the progress dialog
 * cancels the running request.
 */
package com.fenterio.jalmelia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.coreform.open.android.formidablevalidation.RegExpressionValueValidator;
import com.coreform.open.android.formidablevalidation.ValidationManager;
import com.jalmelia.impl.OnTaskCompleteListener;
import com.jalmelia.parser.Signup2Parser;
import com.jalmelia.persistent.RegisterDAP;
import com.jalmelia.services.VerificationService;

public class VerificationActivity extends BaseCustomTheme implements
		View.OnClickListener, DialogInterface.OnCancelListener, OnTaskCompleteListener {

	private TextView lblPhoneNumber;
	private String phoneNumber;
	private BootstrapButton btnLogin;
	private EditText txtCode;
	private ValidationManager mValidationManager;
	private VerificationService verificationService;
	private ProgressDialog mProgressDialog;
	private SharedPreferences sharedPreferences;
	private RegisterDAP registerDAP;
	private Signup2Parser signup2Parser;
	/**
	 * Shared through setVercode; a code set there is submitted by the next onResume. Reading the
	 * "vercode" extra in onCreate overwrites it, with null if the extra is absent.
	 */
	private static String vercode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_verification);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		sharedPreferences = getSharedPreferences("register", MODE_PRIVATE);
		registerDAP = new RegisterDAP(sharedPreferences);
		// The intent must carry extras, since getExtras is dereferenced here and again for
		// vercode. "phonenum" is only shown in the label; the request uses the phone stored in
		// RegisterDAP.
		phoneNumber = getIntent().getExtras().getString("phonenum");
		btnLogin = (BootstrapButton) findViewById(R.id.btnVerification);
		txtCode = (EditText) findViewById(R.id.txtVerificationCode);
		lblPhoneNumber = (TextView) findViewById(R.id.lblVerificationText);
		lblPhoneNumber.setText(lblPhoneNumber.getText() + " " + phoneNumber);
		btnLogin.setOnClickListener(this);

		mValidationManager = new ValidationManager(this);
		// Accepts three or more letters, digits, hyphens, apostrophes or whitespace. For example,
		// "A1-9" passes and "12" fails; only a passing code is submitted.
		RegExpressionValueValidator validatorTxtEmail = new RegExpressionValueValidator(
				txtCode, "^[a-zA-Z0-9\\-'\\s]{3,}$",
				"please enter verification code.");
		mValidationManager.add("txtCode", validatorTxtEmail);
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("Please wait ...");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setOnCancelListener(this);

		vercode = getIntent().getExtras().getString("vercode");
		Log.i("SmsReceiver", "senderNum: " + vercode);
		// A valid extra is sent here and then cleared, so onResume, which runs right after
		// onCreate, does not send it again.
		if (vercode != null) {
			txtCode.setText(vercode);
			if (mValidationManager.validateAllAndSetError()) {
				mProgressDialog.show();
				verificationService = new VerificationService(this);
				verificationService.setPhoneNumber(registerDAP.getPhone());
				verificationService.setAreaCode(registerDAP.getAreaCode());
				verificationService.setCode(txtCode.getText().toString());
				verificationService.execute();
				vercode = null;
			}
		}

		showTipsBox();

	}

	/**
	 * Shows the information dialog only when isBlackBerryDevice returns true.
	 */
	private void showTipsBox() {
		if (isBlackBerryDevice()) {
			new AlertDialog.Builder(this)
					.setTitle("Information")
					.setMessage(
							"Please wait and check your sms inbox for the verification code.")
					.setNeutralButton("Close", null).show();
		}
	}

	/**
	 * Detects the platform from the os.name system property by matching "qnx" in any letter case.
	 */
	private boolean isBlackBerryDevice() {
		String osName = System.getProperty("os.name");
		return osName != null && osName.toLowerCase().contains("qnx");
	}

	public static void setVercode(String code) {
		vercode = code;
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("VerificationActivity", "OnResume");
		Log.i("SmsReceiver", "senderNum: " + vercode);
		if (vercode != null) {
			txtCode.setText(vercode);
			if (mValidationManager.validateAllAndSetError()) {
				mProgressDialog.show();
				verificationService = new VerificationService(this);
				verificationService.setPhoneNumber(registerDAP.getPhone());
				verificationService.setAreaCode(registerDAP.getAreaCode());
				verificationService.setCode(txtCode.getText().toString());
				verificationService.execute();
				vercode = null;
			}

		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up moves the whole task to the background rather than finishing; Back, by contrast,
			// returns to login.
			moveTaskToBack(true);
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		// Back restarts login with FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an
		// existing login instance. It then finishes this activity and consumes the event.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			Intent i = new Intent(getApplicationContext(), Login1Activity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onClick(View view) {

		// Manual submit; unlike the automatic paths, it leaves vercode untouched.
		if (view.getId() == btnLogin.getId()) {
			if (mValidationManager.validateAllAndSetError()) {
				mProgressDialog.show();
				verificationService = new VerificationService(this);
				verificationService.setPhoneNumber(registerDAP.getPhone());
				verificationService.setAreaCode(registerDAP.getAreaCode());
				verificationService.setCode(txtCode.getText().toString());
				verificationService.execute();
			}
		}

	}

	@Override
	public void OnTaskCompleted(String idService, String result, int code) {
		if (VerificationService.class.getSimpleName().equals(idService)) {
			signup2Parser = new Signup2Parser(result);

			if (signup2Parser.isValid()) {
				// Values are set on a fresh RegisterDAP over the same preferences and written by
				// commit.
				registerDAP = new RegisterDAP(sharedPreferences);
				registerDAP.setRegisterKey(true);
				registerDAP.setToken(signup2Parser.getToken());
				registerDAP.setCjmid(signup2Parser.getCjmid());
				registerDAP.setVerificationCode(txtCode.getText().toString());
				registerDAP
						.setDeviceType((isBlackBerryDevice() ? "blackberry"
								: "android"));
				registerDAP.commit();

				Intent i = new Intent(getApplicationContext(),
						DownloadAssetActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// A non-null bundle from getExtraBundle is forwarded to the download screen under
				// the "extra" key.
				if (getExtraBundle() != null) {
					i.putExtra("extra", getExtraBundle());
				}
				startActivity(i);

				mProgressDialog.dismiss();
				finish();

			} else {
				mProgressDialog.dismiss();
				Toast.makeText(this, R.string.error_verification_code,
						Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * If no request has started yet, verificationService is null and nothing is cancelled.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		if (verificationService != null) {
			verificationService.cancel(true);
		}

	}

}
