/*
 * Lets the user start a new discussion with one branch of an institution. onCreate reads the card,
 * institution, token, phone, user and action from the intent extras. Only when action is 1 does it
 * fill a branch spinner from the local branch table and attach validators to the subject and
 * message fields. The save menu item checks connectivity, the branch choice and the validators,
 * then runs DiscussionService. A 200 reply containing "OK" triggers GetDiscussionService, whose
 * parsed result replaces the institution's stored discussions before ListComunicationActivity
 * opens.
 */
package com.fenterio.jalmelia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.fenterio.jalmelia.model.Branch;
import com.fenterio.jalmelia.model.Discussion;
import com.fenterio.jalmelia.model.dao.BranchDao;
import com.fenterio.jalmelia.model.dao.BranchTable;
import com.fenterio.jalmelia.model.dao.DiscussionDao;
import com.fenterio.jalmelia.model.dao.DiscussionTable;
import com.coreform.open.android.formidablevalidation.RegExpressionValueValidator;
import com.coreform.open.android.formidablevalidation.ValidationManager;
import com.jalmelia.impl.OnTaskCompleteListener;
import com.jalmelia.parser.DiscussionParser;
import com.jalmelia.services.AppStatus;
import com.jalmelia.services.DiscussionService;
import com.jalmelia.services.GetDiscussionService;

import java.util.ArrayList;
import java.util.List;

/**
 * Only spinner selections, menu items and service callbacks drive this screen; onClick and
 * onNothingSelected do nothing.
 */
public class DiscussionActivity extends BaseActivity implements
		View.OnClickListener, OnTaskCompleteListener,
		AdapterView.OnItemSelectedListener {
	private ProgressDialog mProgressDialog;

	private ValidationManager mValidationManager;

	private Spinner spinner_branchs;

	private EditText Subject, Message;

	private ArrayAdapter<String> adapter_branch;

	private BranchDao branchDao;

	private DiscussionDao discussionDao;

	private Branch branchMod;

	private DiscussionService discussionService;

	private GetDiscussionService getDiscussionService;

	/**
	 * Passed as a string to both services and forwarded unchanged to the next screen.
	 */
	private long card_idDB;

	private DiscussionParser discussionParser;

	private String token;

	private String phone;

	private String user_id;

	private long instId;

	/**
	 * Setup of the form widgets runs only when this is 1; the value is also sent to
	 * DiscussionService as its type.
	 */
	private int action;

	private List<Branch> branch;

	/**
	 * Holds 0 until onItemSelected sees a real branch; the save handler sends it as a decimal
	 * string.
	 */
	private long branchID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		setContentView(R.layout.activity_discussion_add);
		// getExtras() must be non-null, since every extra is read from it without a check.
		card_idDB = getIntent().getExtras().getLong("card_idDB");
		instId = getIntent().getExtras().getLong("instId");
		token = getIntent().getExtras().getString("token");
		phone = getIntent().getExtras().getString("phone");
		user_id = getIntent().getExtras().getString("user_id");
		action = getIntent().getExtras().getInt("action");

		// Created for every action because the GetDiscussionService callback replaces rows through
		// it.
		discussionDao = new DiscussionDao(getApplicationContext());
		if (action == 1) {
			spinner_branchs = (Spinner) findViewById(R.id.spinner_branch);
			spinner_branchs.setFocusable(true);
			spinner_branchs.setFocusableInTouchMode(true);
			spinner_branchs.requestFocus();
			branchDao = new BranchDao(DiscussionActivity.this);
			branch = new ArrayList<Branch>();
			// The empty list created above is replaced by the branches stored for this
			// institution, in DAO order; attachBranch depends on that order.
			branch = branchDao.filter()
					.eq(BranchTable.Columns.INSTITUTIONID, instId).list();
			attachBranch(0);
			spinner_branchs.setOnItemSelectedListener(this);
			Subject = (EditText) findViewById(R.id.txtSubject);
			Message = (EditText) findViewById(R.id.txtMessage);

			mValidationManager = new ValidationManager(this);

			// Each validator pairs a field with its error string; validateAllAndSetError in the
			// save handler reports failures on the fields.
			mValidationManager.add("Subject", new RegExpressionValueValidator(
					Subject, ".{3}", getResources().getString(
							R.string.error_subject)));
			mValidationManager.add("Message", new RegExpressionValueValidator(
					Message, ".{3}", getResources().getString(
							R.string.error_message)));
			// Built once here; the save handler shows it and the service callbacks dismiss it.
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("Message Sending..");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setCancelable(true);
		}
	}

	/**
	 * Builds an array one longer than the branch list, with a placeholder at index 0, so spinner
	 * position p maps to branch.get(p - 1). For example, two branches give an array of length 3,
	 * and position 2 is the second branch. Any exception is swallowed, leaving the spinner without
	 * this adapter.
	 */
	private void attachBranch(int pos) {
		try {
			String[] listBranch = new String[branch.size() + 1];
			listBranch[0] = "Select Branch";

			for (int i = 1; i < listBranch.length; i++) {
				listBranch[i] = branch.get(i - 1).getName();
			}

			adapter_branch = new ArrayAdapter<String>(this,
					R.layout.spinner_view, listBranch);
			adapter_branch.setDropDownViewResource(R.layout.spinner_view);
			spinner_branchs.setAdapter(adapter_branch);
			spinner_branchs.setSelection(pos);
		} catch (Exception e) {
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long id) {
		// Undoes the placeholder offset. Position 0 becomes -1, which leaves branchMod and
		// branchID as they were, so the save handler checks the selected id rather than branchID.
		position = position - 1;
		if (position > -1) {
			branchMod = branch.get(position);
			branchID = branchMod.getBranchid();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_save_action, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * getCurrentFocus() supplies the window token; the save handler requests focus on the spinner
	 * just before calling this.
	 */
	private void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.action_save:

			System.out.println("List>>>>>>>>>>>>>>>>>>>>>>>>>>> " + branchID);

			if (AppStatus.getInstance(this).isOnline(this)) {
				// For an ArrayAdapter the item id equals the position, so id 0 means the
				// placeholder is still selected and nothing is sent.
				if (spinner_branchs.getSelectedItemId() == 0) {
					spinner_branchs.setFocusable(true);
					spinner_branchs.setFocusableInTouchMode(true);
					spinner_branchs.requestFocus();
					hideKeyboard();
					Toast.makeText(
							this,
							getResources().getString(
									R.string.error_select_branch),
							Toast.LENGTH_SHORT).show();
					System.out.println("List>>>>>>>>>>>>>>>>>>>>>>>>>>> "
							+ spinner_branchs.getSelectedItemId());
				} else {
					// The request is sent only when both validators pass; the progress dialog
					// stays up until OnTaskCompleted dismisses it.
					if (mValidationManager.validateAllAndSetError()) {
						mProgressDialog.show();
						discussionService = new DiscussionService(this);
						// The branch and card ids are sent as decimal strings; for example,
						// branchID 12 becomes "12".
						discussionService.setType(action);
						discussionService.setBranch(Long.toString(branchID));
						discussionService
								.setcard_idDB(Long.toString(card_idDB));
						discussionService.setToken(token);
						discussionService.setPhone(phone);
						discussionService
								.setSubject(Subject.getText().toString());
						discussionService.setMessage(Message.getText()
								.toString());
						discussionService.execute();

					}
				}
			} else {

				// When offline, shows a dialog that can be closed only with its Close button;
				// nothing is sent.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						this);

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
			return super.onOptionsItemSelected(item);
		}
		// Reached for home and save, marking both as handled.
		return true;
	}

	/**
	 * Dispatches on the service id string; each service calls back here with its HTTP code and
	 * body.
	 */
	@Override
	public void OnTaskCompleted(String idService, String result, int code) {
		if (idService.equals("DiscussionService")) {
			if (code == 200) {
				discussionService = null;
				mProgressDialog.dismiss();
				// Success is judged by the body containing "OK". In that case the discussion list
				// is fetched again so the local table picks up the new entry.
				if (result.contains("OK")) {
					getDiscussionService = new GetDiscussionService(this);
					getDiscussionService.setInstID(Long.toString(instId));
					getDiscussionService
							.setcard_idDB(Long.toString(card_idDB));
					getDiscussionService.setUserID(user_id);
					getDiscussionService.setToken(token);
					getDiscussionService.setPhone(phone);
					getDiscussionService.execute();
					System.out.println("OnTaskCompleted>>>>>>>>>>>>>>>>>>>>>>>>>>> 1");
				} else {
					mProgressDialog.dismiss();
					Toast.makeText(DiscussionActivity.this,
							"Please fill all field ...", Toast.LENGTH_LONG)
							.show();
				}
			} else {
				// Any code other than 200 only dismisses the dialog and asks the user to retry.
				mProgressDialog.dismiss();
				Toast.makeText(DiscussionActivity.this,
						"Please try again....", Toast.LENGTH_LONG).show();
			}
		} else if (idService.equals("GetDiscussionService")) {
			// The parser receives instId and user_id along with the raw body.
			discussionParser = new DiscussionParser();
			discussionParser.parse(result.toString(), instId, user_id);

			Log.d("editCard", "Valid >>>>>>>>>>>> "
					+ discussionParser.isValid());
			// When the parse is valid, all stored discussions of this institution are deleted and
			// the parsed ones are inserted, so the table mirrors the server's list. When it is not
			// valid, the old rows are kept.
			if (discussionParser.isValid()) {
				List<Discussion> listDiscussion = discussionDao.filter()
				.eq(DiscussionTable.Columns.INSTITUTIONID, instId).list();
				
				for (Discussion discussion : listDiscussion) {
					discussionDao.delete(discussion.getId());
				}
				
				discussionDao.insertMany(discussionParser
						.getDiscussions());
			}
			System.out.println("OnTaskCompleted>>>>>>>>>>>>>>>>>>>>>>>>>>> 2  ins  "+ instId);
			// Navigation happens whether or not the parse was valid.
			mProgressDialog.dismiss();
			Intent i = new Intent(this, ListComunicationActivity.class);
			Bundle b = new Bundle();
			b.putLong("card_idDB", card_idDB);
			b.putString("token", token);
			b.putString("phone", phone);
			b.putLong("inst_id", instId);
			b.putString("user_id", user_id);
			// The extras use the key "inst_id", unlike the "instId" read in onCreate. With
			// FLAG_ACTIVITY_CLEAR_TOP, an existing ListComunicationActivity in the task is brought
			// forward and the activities above it are cleared.
			b.putInt("type", 3);
			i.putExtras(b);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}

	}
}
