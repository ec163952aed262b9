/*
 * Phone-number login: the user picks a country, which fixes the area code, then submits a phone
 * number to LoginService. A country saved earlier is read back from the "register" preferences
 * through RegisterDAP, and the picker's result replaces it. When the service calls
 * OnTaskCompleted, a valid parse stores the number and opens VerificationActivity, and otherwise a
 * code of 200 opens RegisterActivity. Cancelling the progress dialog cancels the service.
 */
package com.fenterio.jalmelia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.coreform.open.android.formidablevalidation.RegExpressionValueValidator;
import com.coreform.open.android.formidablevalidation.ValidationManager;
import com.jalmelia.impl.OnTaskCompleteListener;
import com.jalmelia.parser.Signup1Parser;
import com.jalmelia.persistent.RegisterDAP;
import com.jalmelia.services.LoginService;

public class Login1Activity extends BaseCustomTheme implements View.OnClickListener, DialogInterface.OnCancelListener,OnTaskCompleteListener,DialogInterface.OnClickListener{
	private ValidationManager mValidationManager;
	private EditText txtPhoneNumber;
	private TextView lblNameCountry;
	private EditText txtAreaCode;
	private ProgressDialog mProgressDialog;
	private BootstrapButton btnLogin;
	private String areaCode;
	private String idCountry;
	private String nameCountry;
	private View countryView;
	private Signup1Parser signup1Parser;
	private SharedPreferences sharedPreferences;
	private RegisterDAP registerDAP;
	private LoginService loginService;
	private AlertDialog.Builder alertReregister;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		setContentView(R.layout.act_login);
		
		this.btnLogin = (BootstrapButton) findViewById(R.id.btnLoginNext);
		this.txtPhoneNumber = (EditText) findViewById(R.id.txtLogin1PhoneNumber);
		this.lblNameCountry = (TextView) findViewById(R.id.txtLogin1Country);
		this.txtAreaCode = (EditText) findViewById(R.id.txtLogin1AreaCode);
		this.countryView = findViewById(R.id.loginCountry);
		
		sharedPreferences = this.getSharedPreferences("register", Context.MODE_PRIVATE);
		registerDAP = new RegisterDAP(sharedPreferences);
	
		// Saved values are used only if a non-empty area code was stored; otherwise the country
		// fields stay null until the picker returns.
		if(!registerDAP.getAreaCode().equals("")){
			txtAreaCode.setText(registerDAP.getAreaCode());
			lblNameCountry.setText(registerDAP.getCountryName());
			this.areaCode = registerDAP.getAreaCode();
			this.nameCountry = registerDAP.getCountryName();
			this.idCountry = registerDAP.getCountryId();
		}
		
		// The area code can't be typed, and it is set only from the preferences or from the
		// picker.
		txtAreaCode.setEnabled(false);
		
		btnLogin.setOnClickListener(this);
		countryView.setOnClickListener(this);
		
		mValidationManager = new ValidationManager(this);
        // Accepts three or more letters, digits, hyphens, apostrophes or whitespace, so "555"
        // passes while "55" and "+555" fail.
        mValidationManager.add("txtPhoneNumber", new RegExpressionValueValidator(txtPhoneNumber, "^[a-zA-Z0-9\\-'\\s]{3,}$", "please enter your phone."));
        
        
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Please wait ...");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setOnCancelListener(this);
        
        
        alertReregister = new AlertDialog.Builder(this);
    	alertReregister.setTitle(null);
    	alertReregister.setMessage("Please select your country..");
    	alertReregister.setNegativeButton("Cancel", this)
    				   .setPositiveButton("OK", this);
        

	}
	@Override
	public void onClick(View v) {
		if(v.getId() == btnLogin.getId()){
				
				if (mValidationManager.validateAllAndSetError()) {
					// An empty area code means no country was chosen, so the dialog asking for one
					// is shown instead of sending the request.
					if(!txtAreaCode.getText().toString().equals("")){
						
					mProgressDialog.show();
					// The country is committed before the request, so it is kept even if login
					// fails.
					registerDAP.setCountryName(nameCountry);
					registerDAP.setCountryId(idCountry);
					registerDAP.setAreaCode(txtAreaCode.getText().toString());
					registerDAP.commit();
					
					loginService = new LoginService(Login1Activity.this);
					loginService.setPhoneNumber(txtPhoneNumber.getText().toString());
					loginService.setAreaCode(txtAreaCode.getText().toString());
					loginService.execute();
					
					}else{
						alertReregister.show();
					}
				}
		} else if(v.getId() == countryView.getId()){
			Intent i = new Intent(Login1Activity.this, SelectCountryActivity.class);
			// onActivityResult does not check this request code and treats any RESULT_OK as a
			// country selection.
			startActivityForResult(i, 1);
		}
	}
	@Override
	public void OnTaskCompleted(String idService, String result, int code) {
		if (idService.equals("LoginService")){
			signup1Parser = new Signup1Parser(result);
			if(signup1Parser.isValid()){
				// Stores the area code followed directly by the phone, so 44 and 7700 give 447700;
				// the bare phone is stored separately.
				registerDAP.setPhoneNumber(signup1Parser.getAreaCode()+signup1Parser.getPhone());
				registerDAP.setAreaCode(signup1Parser.getAreaCode());
				registerDAP.setCountryName(nameCountry);
				registerDAP.setCountryId(idCountry);
				registerDAP.setPhone(signup1Parser.getPhone());
				registerDAP.commit();
				Bundle b = new Bundle();
				b.putString("phonenum", txtPhoneNumber.getText().toString());
				Intent i = new Intent(this, VerificationActivity.class);
				// NEW_TASK with CLEAR_TASK empties the current task, so the new screen becomes its
				// only activity; the extra bundle is forwarded if present.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				i.putExtras(b);
				if(getExtraBundle() != null) i.putExtra("extra", this.getExtraBundle());
				startActivity(i);
				finish();
			} else if(code == 200){
				Bundle b = new Bundle();
				b.putString("phonenum", txtPhoneNumber.getText().toString());
				b.putString("areacode", this.areaCode);
				b.putString("name", this.nameCountry);
				b.putString("countryid", this.idCountry);
				Intent i = new Intent(this, RegisterActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				i.putExtras(b);
				if(getExtraBundle() != null) i.putExtra("extra", this.getExtraBundle());
				startActivity(i);
			}
		}
		
		mProgressDialog.dismiss();
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		if(loginService != null){
			loginService.cancel(true);
		}		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			// The picker's result must carry areacode, name and countryid; they update the fields
			// but are saved only on the next login click.
			areaCode = data.getExtras().getString("areacode");
			nameCountry = data.getExtras().getString("name");
			idCountry = data.getExtras().getString("countryid");
			txtAreaCode.setText(areaCode);
			lblNameCountry.setText(nameCountry);
		}
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// OK opens the country picker as tapping the country row does; Cancel only closes the
		// dialog.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			Intent i = new Intent(Login1Activity.this, SelectCountryActivity.class);
			startActivityForResult(i, 1);
		}	 
	}
	

	
}
