/*
 * Collects a user's first name, last name, email, phone number and country to sign them up.
 * Country, area code and phone start from the launching intent's extras, and tapping the country
 * row opens SelectCountryActivity to pick another one. Next validates the fields, shows a spinner
 * and sends RegisterService. A "Success" reply chains a LoginService call with the same phone
 * data. A valid login reply is saved to the "register" preferences and VerificationActivity is
 * opened as a fresh task.
 */
package com.fenterio.jalmelia;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.coreform.open.android.formidablevalidation.RegExpressionValueValidator;
import com.coreform.open.android.formidablevalidation.ValidationManager;
import com.jalmelia.impl.OnTaskCompleteListener;
import com.jalmelia.parser.Signup1Parser;
import com.jalmelia.persistent.RegisterDAP;
import com.jalmelia.services.LoginService;
import com.jalmelia.services.RegisterService;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseCustomTheme implements View.OnClickListener, DialogInterface.OnCancelListener,OnTaskCompleteListener{
	private BootstrapButton btnNext;
	private RadioGroup radioSexGroup;
	private RadioButton radioSexButton;
	private ValidationManager mValidationManager;
	private RegisterService registerService;
	private EditText txtFirstName, txtLastName, txtEmail, txtPhonenum, txtAreaCode;

	private View countryView;
	private TextView lblNameCountry;
	private LoginService loginService;
	private Signup1Parser signup1Parser;
	private RegisterDAP registerDAP;
	private SharedPreferences sharedPreferences;
	private ProgressDialog mProgressDialog;
	/**
	 * Current country selection. It starts from the intent extras and is replaced by
	 * onActivityResult; idCountry and countryName are what get saved after login.
	 */
	private String countryName,idCountry,areaCode;
	private Bundle bundleExtra;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_register);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		
	
		Resources res = getResources();
		// getExtras() is dereferenced directly, so the launching intent must carry the countryid,
		// name, areacode and phonenum extras.
		idCountry = getIntent().getExtras().getString("countryid");
		countryName = getIntent().getExtras().getString("name");
		areaCode = getIntent().getExtras().getString("areacode");

		txtAreaCode = (EditText)findViewById(R.id.txtAreaCode);
		lblNameCountry = (TextView)findViewById(R.id.txtCountry);
		
		txtEmail = (EditText)findViewById(R.id.register_txtEmail);
		txtFirstName = (EditText)findViewById(R.id.register_txtFirstName);
		txtLastName = (EditText)findViewById(R.id.register_txtFirstLastName);
		txtPhonenum = (EditText)findViewById(R.id.register_txtPhone);
		countryView = findViewById(R.id.viewCountry);
		
		btnNext = (BootstrapButton)findViewById(R.id.btnLoginNext);
		lblNameCountry.setText(countryName);
		txtAreaCode.setText(areaCode);
		txtPhonenum.setText(getIntent().getExtras().getString("phonenum"));
		countryView.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		sharedPreferences = getSharedPreferences("register", Context.MODE_PRIVATE);
		registerDAP = new RegisterDAP(sharedPreferences);
		
		mValidationManager = new ValidationManager(this);
		// Accepts three or more characters drawn from letters, digits, hyphen, apostrophe and
		// whitespace. For example "0812" passes, while "08" fails on length.
		mValidationManager.add("txtPhonenum", new RegExpressionValueValidator(txtPhonenum, "^[a-zA-Z0-9\\-'\\s]{3,}$", res.getString(R.string.error_phonenumber)));
		mValidationManager.add("txtFirstName", new RegExpressionValueValidator(txtFirstName, "^[a-zA-Z0-9\\-'\\s]{3,}$", res.getString(R.string.error_firstname)));
		mValidationManager.add("txtLastName", new RegExpressionValueValidator(txtLastName, "^[a-zA-Z0-9\\-'\\s]{3,}$",  res.getString(R.string.error_lastname)));
		mValidationManager.add("txtEmail", new RegExpressionValueValidator(txtEmail, "^([0-9a-zA-Z]([-\\.\\w]*[0-9a-zA-Z])*@([0-9a-zA-Z][-\\w]*[0-9a-zA-Z]\\.)+[a-zA-Z]{2,9})$", getResources().getString(R.string.error_email)));
		
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("Please wait ...");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The dialog can be cancelled, but onCancel is empty, so cancelling only hides the spinner
		// and does nothing to a running service.
		mProgressDialog.setCancelable(true);
		mProgressDialog.setOnCancelListener(this);
	}

	@Override
	public void onClick(View arg0) {
		if(arg0.getId() == btnNext.getId()){
			// The request is sent only when all four validators pass.
			if(mValidationManager.validateAllAndSetError()){
				mProgressDialog.show();
				registerService = new RegisterService(RegisterActivity.this);
				registerService.setAreaCode(txtAreaCode.getText().toString());
				registerService.setCountryId(idCountry);
				registerService.setEmail(txtEmail.getText().toString());
				registerService.setFirstName(txtFirstName.getText().toString());
				registerService.setLastName(txtLastName.getText().toString());
				registerService.setPhoneNumber(txtPhonenum.getText().toString());
				registerService.setGender("1");
				registerService.execute();
			}
		}else if(arg0.getId() == countryView.getId()){
			Intent i = new Intent(RegisterActivity.this,SelectCountryActivity.class);
			// Request code 1 is not checked on return; onActivityResult looks only at the result
			// code.
			startActivityForResult(i, 1);
		}
		
	}

	@Override
	public void OnTaskCompleted(String idService, String result, int code) {
		// The dialog is dismissed on every reply, including the register reply that chains into
		// login, so no spinner shows while the login call runs.
		mProgressDialog.dismiss();
		try {
			
		
		// Replies with a code other than 200 fall through both branches, so the user gets no
		// message for them.
		if(idService.equals(RegisterService.class.getSimpleName()) && code == 200){
			Log.d(RegisterActivity.class.getSimpleName(), "Responr: >>> "+ result);
			JSONObject jsonObject = new JSONObject(result);
			
			// The "response" field must equal "Success" exactly. If the field is missing or the
			// body is not JSON, a JSONException goes to the catch below and shows the same error
			// toast.
			if(jsonObject.getString("response").equals("Success")){
				// Registration succeeded: log in right away to obtain the verified phone data
				loginService = new LoginService(RegisterActivity.this);
				loginService.setPhoneNumber(txtPhonenum.getText().toString());
				loginService.setAreaCode(txtAreaCode.getText().toString());
				loginService.execute();
			}else{
				Toast.makeText(RegisterActivity.this, "Respone Error please try again...", Toast.LENGTH_SHORT).show();
			}
			
		}else if(idService.equals(LoginService.class.getSimpleName()) && code == 200){
			signup1Parser = new Signup1Parser(result);
			if(signup1Parser.isValid()){
				
				// The stored number joins the area code and the phone with no separator. For
				// example, area code 62 and phone 8123 give "628123".
				registerDAP.setPhoneNumber(String.valueOf(signup1Parser.getAreaCode())+signup1Parser.getPhone());
				registerDAP.setAreaCode(signup1Parser.getAreaCode());
				registerDAP.setCountryName(countryName);
				registerDAP.setCountryId(idCountry);
				registerDAP.setPhone(signup1Parser.getPhone());
				// commit() follows all the setters, so the values are written together before
				// verification starts.
				registerDAP.commit();
				
				Bundle b  = new Bundle();
				// The typed phone text is passed on here, not the phone value parsed from the
				// login reply.
				b.putString("phonenum", txtPhonenum.getText().toString());
				Intent i = new Intent(RegisterActivity.this,VerificationActivity.class);
				// NEW_TASK together with CLEAR_TASK makes VerificationActivity the root of a new
				// task, so Back cannot return to this form.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				i.putExtras(b);
				
				if(getExtraBundle() !=null){
					i.putExtra("extra", getExtraBundle());
				}
				startActivity(i);
				finish();
			}
		}
		
		} catch (JSONException e) {
			Toast.makeText(RegisterActivity.this, "Respone Error please try again...", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCancel(DialogInterface arg0) {
		
	}

	/**
	 * Any RESULT_OK reply is applied whatever its request code. A cancelled picker leaves the
	 * previous country, area code and id in place.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			areaCode = data.getExtras().getString("areacode");
			countryName = data.getExtras().getString("name");
			idCountry = data.getExtras().getString("countryid");
			txtAreaCode.setText(areaCode);
			lblNameCountry.setText(countryName);
		}
	}
	
	

}
