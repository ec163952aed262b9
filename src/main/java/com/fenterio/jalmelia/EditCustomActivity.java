/*
 * Shows one editable text row for each custom field of a person group and sends the edited values
 * to the server before saving them on the device. onCreate loads the profile and group from the
 * ids passed in the intent, queries that group's fields for the profile's user, and inflates a
 * label/text pair per field into the main layout. Both personFields and textViewComponent are
 * filled in that same loop, so index i in one always matches index i in the other. The save menu
 * item validates, encodes the values through buildSave and starts ProfileCardGroupService;
 * OnTaskCompleted writes the values to the local DAO only after a successful reply.
 */
package com.fenterio.jalmelia;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenterio.jalmelia.model.PersonField;
import com.fenterio.jalmelia.model.Profile;
import com.fenterio.jalmelia.model.dao.PersonFieldDao;
import com.fenterio.jalmelia.model.dao.PersonFieldTable;
import com.fenterio.jalmelia.model.dao.PersonGroupDao;
import com.fenterio.jalmelia.model.dao.ProfileDao;
import com.fenterio.jalmelia.utils.Base64Encoder;
import com.coreform.open.android.formidablevalidation.RegExpressionValueValidator;
import com.coreform.open.android.formidablevalidation.ValidationManager;
import com.jalmelia.impl.OnTaskCompleteListener;
import com.jalmelia.persistent.RegisterDAP;
import com.jalmelia.services.ProfileCardGroupService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditCustomActivity extends BaseActivity implements OnTaskCompleteListener {

	/**
	 * Holds one EditText per entry of personFields, in the same order; buildSave and
	 * OnTaskCompleted read both lists by the same index.
	 */
	private List<EditText> textViewComponent = new ArrayList<EditText>();
	private List<PersonField> personFields;
	/**
	 * Accepts one or more letters, digits, hyphens, apostrophes or whitespace, so "O'Neil 2"
	 * passes while an empty field or "a.b" fails.
	 */
	private String regValue = "^[a-zA-Z0-9\\-'\\s]{1,}$";
	private long groupid = 0;
	private long profileid = 0;
	/**
	 * Counter used to give each inflated row a distinct view id and validator key, advanced once
	 * per field.
	 */
	private int idView = 0;
	private Profile profile;
	private ProgressDialog mProgressDialog;

	private ProfileCardGroupService profileCardGroupService;
	private ProfileDao profileDao;
	private PersonFieldDao personFieldDao;
	private PersonGroupDao personGroupDao;
	private ValidationManager mValidationManager;
	private RegisterDAP registerDAP;
	private SharedPreferences sharedPreferences;
	private LinearLayout mainView;
	private String cjmId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_edit);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		// All three extras are read without a null check, so the starting intent must carry
		// idgroup, idprofile and cjmid.
		groupid = getIntent().getExtras().getLong("idgroup");
		profileid = getIntent().getExtras().getLong("idprofile");
		cjmId = getIntent().getExtras().getString("cjmid");
		profileDao = new ProfileDao(this);
		personFieldDao = new PersonFieldDao(this);
		personGroupDao = new PersonGroupDao(this);
		profile = profileDao.get(profileid);
		String title = personGroupDao.get(groupid).getPigname();
		setTitle(title);
		mValidationManager = new ValidationManager(this);
		sharedPreferences = getSharedPreferences("register", MODE_PRIVATE);
		registerDAP = new RegisterDAP(sharedPreferences);

		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("Updating " + title);
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCancelable(true);

		Log.d("EditCustomActivity", ">>>>>>>>>>>>>" + personGroupDao.get(groupid).getPigid());
		Log.d("EditCustomActivity", ">>>>>>>>>>>>>" + groupid);
		this.findViewById(R.id.btn_save).setVisibility(View.GONE);
		// Fields are matched on the group's pigid rather than on the local groupid, and limited to
		// the profile's user.
		personFields = personFieldDao.filter()
				.eq(PersonFieldTable.Columns.PERSONGROUPID, personGroupDao.get(groupid).getPigid())
				.eq(PersonFieldTable.Columns.USERID, profile.getUserId()).list();

		View view, vdivider;
		mainView = ((LinearLayout) this.findViewById(R.id.mainview));
		for (PersonField field : personFields) {
			view = getLayoutInflater().inflate(R.layout.frm_text, mainView, false);
			vdivider = getLayoutInflater().inflate(R.layout.divider, mainView, false);

			view.setId(idView);
			// A row with idView 2 gets view id 2 and its divider gets id 200.
			vdivider.setId(idView * 100);
			TextView txtGroupName = (TextView) view.findViewById(R.id.label);
			EditText txtValue = (EditText) view.findViewById(R.id.content);
			txtGroupName.setText(field.getFieldname());
			txtValue.setText(field.getFieldval());
			if (field.getFmod() != null) {
				System.out.println(field.getFmod());
				// The first character of fmod marks the field as mandatory: "10" adds a regex
				// validator for this field, and "01" adds none.
				if (field.getFmod().substring(0, 1).equals("1"))// mandatory
				{
					// The key "txtPin" + idView keeps each validator separate, so a later field
					// does not replace an earlier one.
					mValidationManager.add("txtPin" + idView, new RegExpressionValueValidator(txtValue, regValue,
							"please fill " + field.getFieldname()));
				} else if (field.getFmod().substring(1, 2).equals("1"))
				{

				}
			}
			textViewComponent.add(txtValue);
			mainView.addView(view);
			mainView.addView(vdivider);
			idView++;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		case R.id.action_save:
			// Nothing is sent unless every mandatory field matches regValue; on failure the
			// validation manager marks the errors on the fields.
			if (mValidationManager.validateAllAndSetError()) {
				profileCardGroupService = new ProfileCardGroupService(this);
				profileCardGroupService.setCardId(cjmId);
				profileCardGroupService.setToken(registerDAP.getToken());
				profileCardGroupService.setPhonenum(registerDAP.getPhoneNumber());
				// The server is given the group's pigid, the same value used to select the fields
				// in onCreate.
				profileCardGroupService.setGroupid(personGroupDao.get(groupid).getPigid());
				profileCardGroupService.setData(buildSave());
				mProgressDialog.show();
				profileCardGroupService.execute();
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Builds a JSON array such as [{"id":5,"val":"Home"}] from the current text of each row and
	 * returns it Base64-encoded as the request payload.
	 */
	private String buildSave() {
		JSONArray jsonGroup = new JSONArray();
		int i = 0;
		for (PersonField field : personFields) {
			try {
				JSONObject objI = new JSONObject();
				objI.put("id", field.getFieldid());
				objI.put("val", textViewComponent.get(i).getText().toString());
				jsonGroup.put(i, objI);
				i++;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		String arry = jsonGroup.toString();
		Log.d("EditCustomActivity", arry);
		arry = Base64Encoder.encode(arry.getBytes());
		Log.d("EditCustomActivity", arry);
		return arry;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_save_action, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void OnTaskCompleted(String idService, String result, int code) {
		mProgressDialog.dismiss();
		// Success needs both HTTP 200 and a body that contains the word "ok" in any case, for
		// example "Ok: saved". On any other reply the screen stays open with the edits kept, so the
		// user can retry.
		if (code == 200 && result.toUpperCase().matches("(?s).*\\bOK\\b.*")) {
			int i = 0;

			for (PersonField field : personFields) {
				// Each field's stored value is changed only after the server has accepted it,
				// which keeps the local copy in step with the server.
				field.setFieldval(textViewComponent.get(i).getText().toString());
				personFieldDao.update(field);
				i++;
			}
			finish();
		} else {
			Toast.makeText(this, "Respone Error please try again...", Toast.LENGTH_SHORT).show();
		}

	}

}
