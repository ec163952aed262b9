/*
 * Lists four fixed actions for one record described by a bundle: view transactions, edit, checkout
 * and delete. A tap calls display with the row index, which starts the matching screen with the
 * record's ids. Edit and checkout act only when sboc_param is 1. Delete asks for confirmation when
 * online; offline, it closes this dialog and shows a no-connection alert. newInstance copies the
 * bundle into fields, and onCreateDialog copies it again from the arguments when the context field
 * is null.
 */
package com.jalmelia.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenterio.jalmelia.AddMonthlyBillActivity;
import com.fenterio.jalmelia.DeleteMasterMPActivity;
import com.fenterio.jalmelia.ListTransactionActivity;
import com.fenterio.jalmelia.R;
import com.jalmelia.services.AppStatus;

public class DialogActionFragment extends DialogFragment{

	private Context context;
	private DialogDataAdapter dialogDataAdapter;

	/**
	 * Order matters because display switches on the row index; reordering changes which action a
	 * row runs.
	 */
	private static final String[] menu = new String[] { "View Transaction", "Edit", "Checkout", "Delete" };

	private String sboc_id;
	private String sboc_id_seq;
	private long sboc_param;
	private String sboc_name;
	private AlertDialog mDialog ;
	private String cjm_id;

	/**
	 * Values come from the bundle into fields; the bundle is also kept as the fragment's
	 * arguments, so they are restored if the system recreates the fragment.
	 */
	public static DialogActionFragment newInstance(Context context, Bundle bundle) {
		DialogActionFragment f = new DialogActionFragment();
		f.setContext(context);
		f.setValues(bundle);
		f.setArguments(bundle);
		return f;
	}

	/**
	 * Missing keys yield null strings and 0 for sboc_param, and with 0 the edit and checkout rows
	 * do nothing.
	 */
	private void setValues(Bundle bundle){
		setSboc_id(bundle.getString("sboc_id"));
		setId_seq(bundle.getString("sboc_id_seq"));
		setSboc_name(bundle.getString("sboc_name"));
		setSboc_param(bundle.getLong("sboc_param"));
		setCjm_id(bundle.getString("cjm_id"));
	}

	private void setContext(Context context){
		this.context = context;
	}

	private void setCjm_id(String cjm_id){
		this.cjm_id = cjm_id;
	}
	private void setSboc_name(String sboc_name){
		this.sboc_name = sboc_name;
	}
	private void setSboc_id(String sboc_id){
		this.sboc_id = sboc_id;
	}

	private void setId_seq(String sboc_id_seq){
		this.sboc_id_seq = sboc_id_seq;
	}

	private void setSboc_param(long sboc_param){
		this.sboc_param = sboc_param;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The inflated layout must contain a ListView with id list_menu.
		View v = getActivity().getLayoutInflater().inflate(R.layout.activity_select_country, null);


		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());    
		// A null context means newInstance did not set this instance's fields, as when the system
		// rebuilds the fragment. The saved arguments refill them.
		if (context == null) {
			context = getActivity();
			setValues(getArguments());
		}

		builder.setTitle(sboc_name);
		dialogDataAdapter = new DialogDataAdapter(context, menu);
		ListView listCategory = (ListView) v.findViewById(R.id.list_menu);
		listCategory.setAdapter(dialogDataAdapter);
		builder.setView(v);

		// Kept so display can dismiss this dialog on the offline path.
		mDialog = builder.create();
		return mDialog;
	}

	class DialogDataAdapter extends BaseAdapter{
		private String[] menu;
		private Context context;


		public DialogDataAdapter(Context context, String[] list) {
			menu = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			return menu.length;
		}

		@Override
		public Object getItem(int position) {
			// Rows read labels straight from menu, so no item object is returned.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}


		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Only inflates when no recycled row is offered; title and listener are reset on each
			// call.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.custom_list_item,
						null);
			}

			final TextView t = (TextView) convertView.findViewById(R.id.title);
			// setting the title
			t.setText(menu[position]);

			// setting list item click listener
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is final, so each row's listener calls display with its own index.
					display(position);
				}
			});

			return convertView;
		}

	}

	/**
	 * arg0 is the tapped row index from the adapter: 0 views transactions, 1 edits, 2 checks out,
	 * 3 deletes.
	 */
	public void display(int arg0) {
		System.out.println("Dialog Fragment>>>>>>>>>>>>>>>>>>>>>>>>>>> " +sboc_param);
		switch (arg0) {
		case 0:
			Intent ListTransactionActivity = new Intent(context, ListTransactionActivity.class);
			Bundle bListTransactionActivity = new Bundle();
			bListTransactionActivity.putString("sboc_id", sboc_id);
			bListTransactionActivity.putLong("sboc_param", sboc_param);
			ListTransactionActivity.putExtras(bListTransactionActivity);

			startActivity(ListTransactionActivity);
			break;
		case 1:
			// Edit and checkout open the same screen, told apart by "activity" 1 or 2. With
			// sboc_param other than 1, the tap does nothing and the dialog stays open.
			if(sboc_param == 1){
				Intent listAction_Edit = new Intent(context, AddMonthlyBillActivity.class);
				Bundle bAction_Edit = new Bundle();
				bAction_Edit.putString("sboc_id_seq", sboc_id_seq);
				bAction_Edit.putString("sboc_id", sboc_id);
				bAction_Edit.putString("cjm_id", cjm_id);
				bAction_Edit.putLong("activity", 1);
				
				listAction_Edit.putExtras(bAction_Edit);
				startActivity(listAction_Edit);			
			}
			break;
		case 2:
			if(sboc_param == 1){
				Intent listAction_Checkout = new Intent(context, AddMonthlyBillActivity.class);
				Bundle bAction_Checkout = new Bundle();
				bAction_Checkout.putString("sboc_id_seq", sboc_id_seq);
				bAction_Checkout.putString("sboc_id", sboc_id);
				bAction_Checkout.putString("cjm_id", cjm_id);
				bAction_Checkout.putLong("activity", 2);
				
				listAction_Checkout.putExtras(bAction_Checkout);
				startActivity(listAction_Checkout);
			}
			break;			
		case 3:
			// Online: a separate Yes/Close confirmation is shown while this dialog stays open, and
			// Yes passes the ids and sboc_param to the delete screen.
			if(AppStatus.getInstance(context).isOnline(context)){
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						context);

				alertDialogBuilder.setTitle("Transaction");
				alertDialogBuilder
						.setMessage("Click yes to delete!")
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										
										
										Intent i = new Intent(context, DeleteMasterMPActivity.class);
										Bundle b = new Bundle();
										b.putString("sboc_id_seq", sboc_id_seq);
										b.putString("sboc_id", sboc_id);
										b.putLong("sboc_param", sboc_param);
										i.putExtras(b);
										context.startActivity(i);
									}
								})
						.setNegativeButton("Close",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});

				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			} else {
				// Offline: the action dialog is closed before the alert appears.
				mDialog.dismiss() ;
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						context);

				alertDialogBuilder.setTitle("No Internet Connection!");
				alertDialogBuilder
				.setMessage("Please Check Your Internet Connection!")
				.setCancelable(false)
				.setNegativeButton("Close",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						});

				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
			break;
		default:
			break;
		}
	}
}
