/*
 * Deletes one monthly bill entry, first on the server and then locally. onCreate reads the ids
 * from the launching intent, sends a delete request through SaveMonthlyBillService and shows a
 * spinner. On a 200 reply containing "OK", OnTaskCompleted removes the local row and reopens
 * ShoppingListActivity with the same sboc_param. Any other 200 reply shows a failure toast, and
 * code 408 shows a timeout toast.
 */
package com.fenterio.jalmelia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.fenterio.jalmelia.model.dao.MasterMPDao;
import com.jalmelia.impl.OnTaskCompleteListener;
import com.jalmelia.services.SaveMonthlyBillService;

public class DeleteMasterMPActivity extends BaseActivity implements OnTaskCompleteListener {
	private SaveMonthlyBillService saveMonthlyBillService;
	private MasterMPDao masterMPDao;
	private ProgressDialog mProgressDialog;
	/**
	 * Kept as a string and parsed to a long only at delete time; a non-numeric value throws
	 * NumberFormatException there.
	 */
	private String sboc_id_seq;
	private String sboc_id;
	private long sboc_param;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The launching intent must carry extras, otherwise getExtras returns null and onCreate
		// fails here.
		sboc_param = getIntent().getExtras().getLong("sboc_param");
		sboc_id = getIntent().getExtras().getString("sboc_id");
		sboc_id_seq = getIntent().getExtras().getString("sboc_id_seq");

		saveMonthlyBillService = new SaveMonthlyBillService(this);
		saveMonthlyBillService.setSboc_id(sboc_id);
		saveMonthlyBillService.setActivity(3); // 3 = Delete
		saveMonthlyBillService.execute();

		// progress dialog while deleting
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("Deleting..");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCancelable(true);
		mProgressDialog.show();
	}

	@Override
	public void OnTaskCompleted(String idService, String result, int code) {
		if (idService.equals("SaveMonthlyBillService") && code == 200) {
			saveMonthlyBillService = null;
			if (result.contains("OK")) {
				masterMPDao = new MasterMPDao(this);
				// delete on local database
				masterMPDao.delete(Long.parseLong(sboc_id_seq));
				mProgressDialog.dismiss();
				Intent shoppinglist = new Intent(this, ShoppingListActivity.class);
				Bundle b = new Bundle();
				b.putLong("sboc_param", sboc_param);
				shoppinglist.putExtras(b);
				// CLEAR_TOP returns to an existing ShoppingListActivity and removes the activities
				// above it, this one included.
				shoppinglist.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.startActivity(shoppinglist);

			} else {
				mProgressDialog.dismiss();
				Toast.makeText(this, "Delete Failed ...", Toast.LENGTH_LONG).show();
			}
		} else if (code == 408) {
			mProgressDialog.dismiss();
			Toast.makeText(this, "Request Timeout", Toast.LENGTH_LONG).show();
		}

	}
}
