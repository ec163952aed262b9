/*
 * Turns a small form into one inventory row that is stored first on the server and then in the
 * local table. onCreate reads the caller's ids and fills the category spinner from
 * GroupFinancialDao, with a placeholder at position 0. When editing, it also copies the stored row
 * into the fields. onItemSelected keeps groupID in step with the spinner. onClick checks the
 * category and the field validators, then hands every value to a new SaveInventoryService.
 * OnTaskCompleted gets the server's answer, builds or changes transactionFinancialMod, writes it
 * and returns to InventoryActivity.
 */
package com.fenterio.jalmelia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.fenterio.jalmelia.constants.PurchaseConstant;
import com.fenterio.jalmelia.model.GroupFinancial;
import com.fenterio.jalmelia.model.TransactionFinancial;
import com.fenterio.jalmelia.model.dao.GroupFinancialDao;
import com.fenterio.jalmelia.model.dao.TransactionFinancialDao;
import com.coreform.open.android.formidablevalidation.RegExpressionValueValidator;
import com.coreform.open.android.formidablevalidation.ValidationManager;
import com.jalmelia.impl.OnTaskCompleteListener;
import com.jalmelia.services.SaveInventoryService;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds an inventory item, or edits the stored one whose local row id comes as "to_id_seq" (empty
 * for a new item). The item is saved on the server through SaveInventoryService and then in the
 * local table, and the inventory list is shown again.
 */
public class AddInventoryActivity extends BaseActivity implements View.OnClickListener,
		OnTaskCompleteListener, AdapterView.OnItemSelectedListener {

	private String POC_ID;
	private String cjm_id;
	/**
	 * An empty string means a new item; anything else is parsed as a long row id for the DAO. The
	 * same test later chooses between insert and update.
	 */
	private String to_id_seq;
	/**
	 * The server-side id sent with each save. It stays "" for a new item and is taken from the
	 * stored row when editing.
	 */
	private String to_id = "";
	/**
	 * The toc_id of the chosen category, or "0" while the placeholder is selected. Only
	 * onItemSelected changes it.
	 */
	private String groupID = "0";
	private EditText txtName;
	private EditText txtAmount;
	private EditText txtQuantity;
	private EditText txtDescription;
	private Spinner spinner_categories;
	/**
	 * Spinner position p shows the entry at index p - 1 of this list, because position 0 is the
	 * placeholder.
	 */
	private List<GroupFinancial> groupFinancial;
	private ProgressDialog mProgressDialog;
	private ValidationManager mValidationManager;
	private TransactionFinancialDao transactionFinancialDao;
	/**
	 * Stays null until an existing row is loaded in onCreate or a new one is built after the first
	 * accepted save.
	 */
	private TransactionFinancial transactionFinancialMod;
	private SaveInventoryService saveInventoryService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		setContentView(R.layout.activity_add_inventory);

		// All three extras are read unconditionally, so every caller has to supply them.
		cjm_id = getIntent().getExtras().getString("cjm_id");
		POC_ID = getIntent().getExtras().getString("POC_ID");
		to_id_seq = getIntent().getExtras().getString("to_id_seq");
		txtName = (EditText) findViewById(R.id.name);
		txtAmount = (EditText) findViewById(R.id.amount);
		txtQuantity = (EditText) findViewById(R.id.quantity);
		txtDescription = (EditText) findViewById(R.id.description);
		spinner_categories = (Spinner) findViewById(R.id.categories);
		Button btnSave = (Button) findViewById(R.id.btn_save);
		btnSave.setOnClickListener(this);

		transactionFinancialDao = new TransactionFinancialDao(getApplicationContext());
		// The order returned by listAll becomes the order of the spinner entries.
		groupFinancial = new GroupFinancialDao(this).listAll();
		// position 0 is the "Select Category" placeholder
		String[] listGroup = new String[groupFinancial.size() + 1];
		listGroup[0] = "Select Category";
		// This stays 0 (the placeholder) for a new item, or when no category matches the edited
		// row.
		int pos = 0;
		if (!to_id_seq.equals("")) {
			transactionFinancialMod = transactionFinancialDao.get(Long.parseLong(to_id_seq));
			txtName.setText(transactionFinancialMod.getTo_name());
			txtAmount.setText(String.valueOf(transactionFinancialMod.getTo_amount()));
			txtQuantity.setText(String.valueOf(transactionFinancialMod.getTo_quantity()));
			txtDescription.setText(transactionFinancialMod.getTo_description());
			// Later passed to the service, so an edit carries the server id the row already has.
			to_id = transactionFinancialMod.getTo_id();
		}
		// Category names are copied one slot to the right. For three categories, listGroup has
		// length 4 and slots 1..3 come from indexes 0..2. If the edited row's toc_id equals that
		// of index 1, pos becomes 2. When several categories match, the last match wins.
		for (int i = 1; i < listGroup.length; i++) {
			listGroup[i] = groupFinancial.get(i - 1).getToc_name();
			if (transactionFinancialMod != null
					&& groupFinancial.get(i - 1).getToc_id().equals(transactionFinancialMod.getToc_id())) {
				pos = i;
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_view, listGroup);
		adapter.setDropDownViewResource(R.layout.spinner_view);
		spinner_categories.setAdapter(adapter);
		// The preselection is applied before the listener is set. Android's spinner reports its
		// selection once it is laid out, so onItemSelected should still set groupID from this
		// position.
		spinner_categories.setSelection(pos);
		spinner_categories.setOnItemSelectedListener(this);

		mValidationManager = new ValidationManager(this);
		mValidationManager.add("Name", new RegExpressionValueValidator(txtName, ".{1}", getResources().getString(R.string.error_name)));
		// Amount and quantity must be digits only: "12" passes, while "1.5", "-3" and "" fail.
		// OnTaskCompleted relies on this when it parses them with Long.parseLong.
		mValidationManager.add("Amount", new RegExpressionValueValidator(txtAmount, "^\\d+$", getResources().getString(R.string.error_amount)));
		mValidationManager.add("Quantity", new RegExpressionValueValidator(txtQuantity, "^\\d+$", getResources().getString(R.string.error_quantity)));

		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("Saving..");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The dialog is shown in onClick and dismissed in OnTaskCompleted.
		mProgressDialog.setCancelable(true);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Maps a spinner position back to a category. For example, position 2 gives
		// groupFinancial.get(1).getToc_id(), and position 0 gives "0".
		groupID = position > 0 ? groupFinancial.get(position - 1).getToc_id() : "0";
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onClick(View v) {
		// The category check runs before the field validators. With the placeholder selected, only
		// the toast appears and no request is sent.
		if (spinner_categories.getSelectedItemPosition() == 0) {
			Toast.makeText(this, getResources().getString(R.string.error_category), Toast.LENGTH_SHORT).show();
			return;
		}
		// validateAllAndSetError marks each failing field. The service is built only when every
		// check passes.
		if (mValidationManager.validateAllAndSetError()) {
			mProgressDialog.show();
			// A fresh service is made for each save. It takes the texts as they are at the moment
			// of the click.
			saveInventoryService = new SaveInventoryService(this);
			saveInventoryService.setCjm_id(cjm_id);
			saveInventoryService.setPoc_id(POC_ID);
			saveInventoryService.setTo_id(to_id);
			saveInventoryService.setName(txtName.getText().toString());
			saveInventoryService.setAmount(txtAmount.getText().toString());
			saveInventoryService.setCategory(groupID);
			saveInventoryService.setQuantity(txtQuantity.getText().toString());
			saveInventoryService.setDescription(txtDescription.getText().toString());
			saveInventoryService.execute();
		}
	}

	/**
	 * A save counts only with status 200 and a body holding "OK"; a new item takes the server's
	 * to_id from data.result.
	 */
	@Override
	public void OnTaskCompleted(String idService, String result, int code) {
		// The dialog is dismissed first, so it closes on every outcome, failures included.
		mProgressDialog.dismiss();
		saveInventoryService = null;
		// A non-200 code, or a body without "OK", leaves the screen open and the local table
		// untouched, so the user can try again.
		if (code != 200 || !result.contains("OK")) {
			Toast.makeText(this, "Please fill all field ...", Toast.LENGTH_LONG).show();
			return;
		}
		try {
			// New item: the row gets the id the server returned in data.result and the inventory
			// constants in the order tt_id, tt_name, poc_parent_id, poc_name. It is stamped with
			// the current time in epoch seconds and marked complete with "1".
			if (transactionFinancialMod == null) {
				transactionFinancialMod = new TransactionFinancial();
				transactionFinancialMod.setTo_id(new JSONObject(result).getJSONObject("data").getString("result"));
				transactionFinancialMod.setCp_id(cjm_id);
				transactionFinancialMod.setPoc_id(POC_ID);
				transactionFinancialMod.setTt_id(PurchaseConstant.array_Inventory[0]);
				transactionFinancialMod.setTt_name(PurchaseConstant.array_Inventory[1]);
				transactionFinancialMod.setPoc_parent_id(PurchaseConstant.array_Inventory[2]);
				transactionFinancialMod.setPoc_name(PurchaseConstant.array_Inventory[3]);
				transactionFinancialMod.setInput_date(String.valueOf(System.currentTimeMillis() / 1000L));
				transactionFinancialMod.setTo_iscomplete("1");
			}
			// New and edited rows both take the current field values. groupID here is the category
			// chosen at the time of the save.
			transactionFinancialMod.setTo_name(txtName.getText().toString());
			transactionFinancialMod.setTo_amount(Long.parseLong(txtAmount.getText().toString()));
			transactionFinancialMod.setToc_id(groupID);
			transactionFinancialMod.setTo_quantity(Long.parseLong(txtQuantity.getText().toString()));
			transactionFinancialMod.setTo_description(txtDescription.getText().toString());
			// The choice between insert and update rests on to_id_seq, not on whether
			// transactionFinancialMod was loaded.
			if (to_id_seq.equals("")) {
				transactionFinancialDao.insert(transactionFinancialMod);
			} else {
				transactionFinancialDao.update(transactionFinancialMod);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		Intent inventory = new Intent(this, InventoryActivity.class);
		// CLEAR_TOP brings an InventoryActivity that is already running back to the top and closes
		// the screens above it.
		inventory.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(inventory);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow closes the form without saving.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
