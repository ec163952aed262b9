/*
 * Turns a form into one income or expense entry. The server stores it first, and only then is a
 * local copy made. onCreate picks the kind array and POC id from the "type" extra, sets the title,
 * and puts today's date in the date field. onClick either opens a date picker bound to txtDate or
 * sends every value through a SaveTransactionService. OnTaskCompleted rebuilds the same values
 * into a TransactionFinancial once the server accepts them. sdf is shared between showing the date
 * and parsing it back, so the text always round-trips.
 */
package com.fenterio.jalmelia;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenterio.jalmelia.constants.PurchaseConstant;
import com.fenterio.jalmelia.model.TransactionFinancial;
import com.fenterio.jalmelia.model.dao.TransactionFinancialDao;
import com.jalmelia.impl.OnDatePickerSetListener;
import com.jalmelia.impl.OnTaskCompleteListener;
import com.jalmelia.services.SaveTransactionService;
import com.jalmelia.ui.DatepickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds one income or one expense (extra "type": IS_INCOME or IS_EXPENSE) with a name, an amount and
 * a date. Left unticked "done", it is kept as not yet complete and listed under Reminder instead of
 * Balance. The server stores it first; then the local row is inserted and RESULT_OK tells the
 * balance screen to reload.
 */
public class MoneyAddActivity extends BaseActivity implements View.OnClickListener, OnTaskCompleteListener,
		OnDatePickerSetListener {

	/**
	 * Values of the "type" extra. Any value other than IS_INCOME is treated as an expense.
	 */
	public static final int IS_INCOME = 1;
	public static final int IS_EXPENSE = 2;

	private EditText txtName, txtAmount;
	private TextView txtDate;
	private CheckBox chkComplete;
	/**
	 * Holds {tt_id, tt_name, poc_parent_id, poc_name} for the chosen kind. The request and the
	 * local row read these four slots in the same order.
	 */
	private String[] kind;
	private String pocId;
	/**
	 * The one format used both to show the date and to parse it back in OnTaskCompleted.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.activity_money_add);
		// If the extra is missing, the default IS_EXPENSE applies.
		boolean income = getIntent().getIntExtra("type", IS_EXPENSE) == IS_INCOME;
		// {tt_id, tt_name, poc_parent_id, poc_name}
		kind = income ? PurchaseConstant.array_Income : PurchaseConstant.array_Expense;
		pocId = income ? PurchaseConstant.POC_ID_Income : PurchaseConstant.POC_ID_Expense;
		// The screen title is poc_name, slot 3.
		setTitle(kind[3]);

		txtName = (EditText) findViewById(R.id.name);
		txtAmount = (EditText) findViewById(R.id.amount);
		txtDate = (TextView) findViewById(R.id.date);
		chkComplete = (CheckBox) findViewById(R.id.iscomplete);
		// The date starts as today, shown as MM/dd/yyyy.
		txtDate.setText(sdf.format(new Date()));
		findViewById(R.id.container_date).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only two views have this listener. Any click other than the date container is the save
		// button.
		if (v.getId() == R.id.container_date) {
			DatepickerDialog datepickerDialog = new DatepickerDialog();
			datepickerDialog.setOnDatePickerSetListener(this);
			// The picker is handed txtDate, and onDateSet receives that view back to write the
			// chosen day.
			datepickerDialog.setView(txtDate);
			datepickerDialog.show(getSupportFragmentManager(), "alert_dialog_date");
		} else {
			SaveTransactionService service = new SaveTransactionService(this);
			service.setCjm_id(getRegisterDap().getCjmid());
			service.setPoc_id(pocId);
			service.setTt_id(kind[0]);
			service.setTt_name(kind[1]);
			service.setPoc_parent_id(kind[2]);
			service.setPoc_name(kind[3]);
			service.setTo_name(txtName.getText().toString());
			service.setTo_amount(txtAmount.getText().toString());
			service.setTo_date(txtDate.getText().toString());
			// The checkbox becomes "1" when ticked and "0" when not. The same mapping is used for
			// the local row.
			service.setTo_iscomplete(chkComplete.isChecked() ? "1" : "0");
			// Action 1 is sent on every save from this screen.
			service.setAction(1);
			service.execute();
		}
	}

	/**
	 * Formats the picked time in milliseconds with sdf and writes it into the view the picker was
	 * bound to.
	 */
	@Override
	public void onDateSet(View v, long timemilis) {
		((TextView) v).setText(sdf.format(new Date(timemilis)));
	}

	@Override
	public void OnTaskCompleted(String idService, String result, int code) {
		// A save counts only with status 200 and a body holding "OK". Status 408 gets its own
		// timeout message.
		if (code == 200 && result.contains("OK")) {
			try {
				TransactionFinancial t = new TransactionFinancial();
				// The local row takes the server's id from data.result.
				t.setTo_id(new JSONObject(result).getJSONObject("data").getString("result"));
				t.setCp_id(getRegisterDap().getCjmid());
				t.setPoc_id(pocId);
				t.setTt_id(kind[0]);
				t.setTt_name(kind[1]);
				t.setPoc_parent_id(kind[2]);
				t.setPoc_name(kind[3]);
				t.setTo_name(txtName.getText().toString());
				t.setTo_amount(Long.parseLong(txtAmount.getText().toString()));
				// local midnight of the chosen day, in epoch seconds, as the bill payments keep it
				t.setTo_date(sdf.parse(txtDate.getText().toString()).getTime() / 1000);
				t.setTo_iscomplete(chkComplete.isChecked() ? "1" : "0");
				// Integer division turns milliseconds into whole epoch seconds. For example,
				// 1,234,567 ms becomes 1,234 s.
				t.setInput_date(String.valueOf(System.currentTimeMillis() / 1000));
				new TransactionFinancialDao(this).insert(t);
				// RESULT_OK is set only after the local insert, so the caller reloads only when a
				// row was written.
				setResult(RESULT_OK);
				finish();
			} catch (JSONException e) {
				// If the JSON or the date cannot be parsed, the server already holds the entry but
				// no local row is written. The screen stays open.
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else if (code == 408) {
			Toast.makeText(this, "Request Timeout", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, "Please fill all field ...", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
