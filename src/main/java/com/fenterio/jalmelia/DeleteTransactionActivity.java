/*
 * Deletes one transaction on the server and then in the local database. onCreate reads the ids
 * from the launching intent, starts SaveTransactionService with action 3 and shows a spinner. On a
 * 200 reply containing "OK", OnTaskCompleted deletes the local row and chooses where to return
 * based on sboc_param. Other 200 replies show a failure toast, and 408 shows a timeout toast.
 */
package com.fenterio.jalmelia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.fenterio.jalmelia.model.dao.TransactionFinancialDao;
import com.jalmelia.impl.OnTaskCompleteListener;
import com.jalmelia.services.SaveTransactionService;

public class DeleteTransactionActivity extends BaseActivity implements OnTaskCompleteListener {
	private SaveTransactionService saveTransactionService;
	private TransactionFinancialDao transactionFinancialDao;
	private ProgressDialog mProgressDialog;
	private String to_id;
	private String to_id_seq;
	/**
	 * Zero means the transaction was opened from the wish list; any other value names the shopping
	 * list to go back to.
	 */
	private long sboc_param;
	private String sboc_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Extras are required; a launch without them fails with a null extras bundle.
		to_id_seq = getIntent().getExtras().getString("to_id_seq");
		to_id = getIntent().getExtras().getString("to_id");
		sboc_param = getIntent().getExtras().getLong("sboc_param");
		sboc_id = getIntent().getExtras().getString("sboc_id");

		System.out.println("DeleteTransactionActivity sboc_id>>>>>>>>>>>>>>" + sboc_id);
		System.out.println("DeleteTransactionActivity sboc_param>>>>>>>>>>>>>>" + sboc_param);

		saveTransactionService = new SaveTransactionService(this);
		saveTransactionService.setTo_id(to_id);
		// Action 3 is paired here with the "Deleting.." dialog and a local delete on success.
		saveTransactionService.setAction(3);
		saveTransactionService.execute();

		// Built and shown after the request starts.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("Deleting..");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCancelable(true);
		mProgressDialog.show();
	}

	@Override
	public void OnTaskCompleted(String idService, String result, int code) {
		if (idService.equals("SaveTransactionService") && code == 200) {
			saveTransactionService = null;
			if (result.contains("OK")) {
				transactionFinancialDao = new TransactionFinancialDao(this);
				// to_id_seq is parsed to a long only now, so a missing or non-numeric id fails at
				// this point, after the server delete has already succeeded.
				transactionFinancialDao.delete(Long.parseLong(to_id_seq + ""));
				mProgressDialog.dismiss();

				// For example, sboc_param 0 returns to WishListActivity, while 42 reopens
				// ShoppingListActivity with sboc_param 42 in its bundle.
				if (sboc_param == 0) {
					Intent wishlist = new Intent(this, WishListActivity.class);
					wishlist.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					this.startActivity(wishlist);
				} else {
					System.out.println("DeleteTransactionActivity sboc_id>>>>>>>>>>>>>>" + sboc_id);
					System.out.println("DeleteTransactionActivity sboc_param>>>>>>>>>>>>>>" + sboc_param);

					Intent shoppinglist = new Intent(this, ShoppingListActivity.class);
					Bundle b = new Bundle();
					b.putLong("sboc_param", sboc_param);
					shoppinglist.putExtras(b);
					shoppinglist.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					this.startActivity(shoppinglist);
				}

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
