/*
 * Shows one stored card, chosen by the "idcard" extra, as swipeable tabs and offers share, edit
 * and delete actions from the action bar. onCreate loads the card through CardModelDao and builds
 * one Bundle that every tab fragment and the edit screen receive. It also prepares the delete
 * prompt and progress dialog and removes the card's unread system notifications. Sharing copies
 * the cached front and back images and, for some cards, first asks for the app lock PIN. Deleting
 * runs DeleteCardService, then GetcardService; the two are chained through OnTaskCompleted and end
 * by returning to MainActivity. The activity listens to both dialogs, and currentDialog records
 * which one is open so onClick can tell them apart.
 */
package com.fenterio.jalmelia;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.champaka.pin.managers.LockManager;
import com.fenterio.jalmelia.aidl.ServiceUtils;
import com.fenterio.jalmelia.model.CardModel;
import com.fenterio.jalmelia.model.SystemNotification;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.model.dao.SystemNotificationDao;
import com.fenterio.jalmelia.model.dao.SystemNotificationTable;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.jalmelia.impl.OnTaskCompleteListener;
import com.jalmelia.persistent.RegisterDAP;
import com.jalmelia.services.DeleteCardService;
import com.jalmelia.services.GetcardService;
import com.jalmelia.ui.BranchCardFragment;
import com.jalmelia.ui.CardInfo;
import com.jalmelia.ui.CommunicationFragment;
import com.jalmelia.ui.DetailCardFragment;
import com.jalmelia.ui.ProfileCardFragment;
import com.jalmelia.ui.adapter.TabsAdapter;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TitlePageIndicator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class CardDetailActivity extends BasePluginPin implements
		DialogInterface.OnClickListener, OnTaskCompleteListener {
	/**
	 * The card on screen; loaded once in onCreate and read again by the menu, share, delete and
	 * back paths.
	 */
	private CardModel card;
	private CardModelDao cardDao;
	/**
	 * Row id from the "idcard" extra, or -1 when the extra is absent; it is passed to cardDao.get
	 * unchanged.
	 */
	private long idCard;

	/**
	 * Arguments given to every tab and to the edit screen: row id, inst id, card id in the
	 * database and user id.
	 */
	private Bundle bCard;
	private SystemNotificationDao systemNotificationDao;
	// getcard
	private SharedPreferences sharedPreferences;
	/**
	 * Supplies the registration id that GetcardService needs after a delete succeeds.
	 */
	private RegisterDAP registerDAP;

	private GetcardService getcardService;
	private DeleteCardService deleteCardService;

	// dialog
	private ProgressDialog mProgressDialog;

	private ViewPager mPager;
	private TabsAdapter mAdapter;
	private PageIndicator mIndicator;
	// share
	private AlertDialog.Builder pinDialog;
	/**
	 * Input field of the PIN dialog; showPin replaces it each time, and onClick reads and empties
	 * it.
	 */
	private EditText inputPin;
	// delete card
	private AlertDialog.Builder alertAskDelete;
	// current dialog
	private AlertDialog.Builder currentDialog;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * Paths of the copied share images; set by getDefaultIntent and deleted in back() when the
	 * screen returns to MainUI.
	 */
	String uriPathFront="";
	String uriPathBack="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.card_detail);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		bCard = new Bundle();
		idCard = getIntent().getLongExtra("idcard", -1);
		systemNotificationDao = new SystemNotificationDao(this);

		cardDao = new CardModelDao(getApplicationContext());
		// Everything below reads this card, so the id must name a stored row.
		card = cardDao.get(idCard);

		bCard.putLong("idcard", idCard);
		bCard.putLong("inst_id", card.getInstid());
		bCard.putLong("card_idDB", card.getIdcard());
		bCard.putString("user_id", card.getUserid());

		setTitle(card.getCo_name());

		mPager = (ViewPager) findViewById(R.id.pager);
		mIndicator = (TitlePageIndicator) findViewById(R.id.indicator);
		mAdapter = new TabsAdapter(this, mPager);
		mAdapter.addTab("Info", DetailCardFragment.class, bCard);
		// A card with a positive inst id gets Info plus three more tabs; any other card, for
		// example inst id 0, gets only Info and Detail.
		if (card.getInstid() > 0) {
			mAdapter.addTab("Profile", ProfileCardFragment.class, bCard);
			mAdapter.addTab("Branches", BranchCardFragment.class, bCard);
			mAdapter.addTab("Communication", CommunicationFragment.class, bCard);

		} else {
			mAdapter.addTab("Detail", CardInfo.class, bCard);
		}
		mIndicator.setViewPager(mPager);
		// a push about the card's profile opens the tab it names (1 = Profile)
		mPager.setCurrentItem((int) getIntent().getLongExtra("keyfrag", 0));

		// ========== confirm delete =================

		alertAskDelete = new AlertDialog.Builder(this);
		alertAskDelete.setTitle(null);
		alertAskDelete.setMessage("Are you sure delete "+card.getCo_name()+" card ?");

		alertAskDelete.setNegativeButton("Cancel", this).setPositiveButton(
				"OK", this);

		// =================Progress BarKu===========================
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("Please Wait....");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCancelable(false);

		sharedPreferences = getSharedPreferences("register", MODE_PRIVATE);
		registerDAP = new RegisterDAP(sharedPreferences);
		// Matching unread notifications are deleted rather than marked read, so opening the card
		// removes them for good.
		List<SystemNotification> systemNotification = systemNotificationDao.filter().eq(SystemNotificationTable.Columns.MASTERID, card.getIdcard()).eq(SystemNotificationTable.Columns.ISREAD, 0).list();
		for(SystemNotification snot : systemNotification){
			systemNotificationDao.delete(snot.getId());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Same inst id test as the tabs, so cards without a positive inst id get the backend menu.
		if (card.getInstid() > 0) {
			getMenuInflater().inflate(R.menu.detail_card, menu);
		} else {
			getMenuInflater().inflate(R.menu.detail_card_backend, menu);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("editCard", "Resume Actifity");
		Log.d("CardDetailActivity", " onResume()");
	}

	/**
	 * Copies the cached front and back images to <appCachePath>/<instid>front.jpg and back.jpg,
	 * then attaches both as streams. For example, inst id 12 gives "12front.jpg". If an image is
	 * not in the disc cache, the exception is caught and null is returned, so nothing is
	 * shared.
	 */
	private Intent getDefaultIntent() {
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		try {
			File frontImages = DiscCacheUtil.findInCache(card.getFrontcard(), imageLoader.getDiscCache());
			File backImages=DiscCacheUtil.findInCache(card.getBackcard(), imageLoader.getDiscCache());

			uriPathFront = JalmeliaApplication.appCachePath+ File.separator+ card.getInstid()+ "front.jpg";
			uriPathBack = JalmeliaApplication.appCachePath+ File.separator+ card.getInstid()+ "back.jpg";
			File newPathFrontImages= new File(uriPathFront);
			File newPathBackImages= new File(uriPathBack);
			FileInputStream inStream = new FileInputStream(frontImages);
			FileOutputStream outStream = new FileOutputStream(newPathFrontImages);
			FileChannel inChannel = inStream.getChannel();
			FileChannel outChannel = outStream.getChannel();
			inChannel.transferTo(0, inChannel.size(), outChannel);
			inStream.close();
			outStream.close();
			
			inStream = new FileInputStream(backImages);
			outStream = new FileOutputStream(newPathBackImages);
			inChannel = inStream.getChannel();
			outChannel = outStream.getChannel();
			inChannel.transferTo(0, inChannel.size(), outChannel);
			inStream.close();
			outStream.close();
			
			ArrayList<Uri> uri = new ArrayList<Uri>();
			uri.add(Uri.fromFile(newPathFrontImages));
			uri.add(Uri.fromFile(newPathBackImages));
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, uri);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return intent;
	}

	/**
	 * Each result is passed on to every fragment the support manager holds. An exception from one
	 * fragment is swallowed so the others still receive the result. If getFragments() returns
	 * null, the loop's NullPointerException lands in the outer catch.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		try {
			for (Fragment fragment : getSupportFragmentManager().getFragments()) {
				try {
					fragment.onActivityResult(requestCode, resultCode, intent);
				} catch (Exception e) {

				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.action_share:
			// A parent id equal to the string "7" requires the PIN before sharing; any other
			// value, or null, shares at once. A null intent means the image copy failed, so no
			// chooser opens.
			if (card.getPoc_parent_id() != null
					&& card.getPoc_parent_id().equals(String.valueOf(7))) {
				showPin();
			} else {
				Intent defaultIntent = getDefaultIntent();
				if (defaultIntent != null) {
					Intent shareIntent = Intent
							.createChooser(defaultIntent, "Share via..");
					startActivity(shareIntent);
				}
			}
			break;
		case R.id.edit:
			// The edit screen receives the same bundle the tabs use.
			Intent i = new Intent(CardDetailActivity.this,
					CardActivityEdit.class);
			i.putExtras(bCard);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			break;
		case R.id.action_delete:
			// Recording the builder is what lets onClick treat the later OK press as a delete
			// confirmation.
			alertAskDelete.show();
			currentDialog = alertAskDelete;
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back() runs first, then the default key handling; the method returns whatever that
		// handling returns.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}

		return super.onKeyDown(keyCode, event);
	}

	// delete card / share pin dialogs
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button acts. Cancel on either dialog just falls through to clearing
		// currentDialog.
		if (currentDialog == alertAskDelete && which == DialogInterface.BUTTON_POSITIVE) {

			// The spinner cannot be cancelled. It stays up until OnTaskCompleted dismisses it,
			// either on a non-200 status or after the card list is fetched again.
			mProgressDialog.show();
			deleteCardService = new DeleteCardService(this);
			// The delete is keyed by the card's database id, sent as a string.
			deleteCardService.setCoid(String.valueOf(card.getIdcard()));
			deleteCardService.execute();

		} 
		else if (currentDialog == pinDialog && which == DialogInterface.BUTTON_POSITIVE) {
			Log.i("onClick", "======== pinDialog onClick!");
			// The PIN is checked against the app lock's PIN. The field is emptied
			// whether or not it matched.
			if (LockManager.getInstance().getAppLock().checkPasscode(inputPin.getText().toString())) {
				Intent defaultIntent = getDefaultIntent();
				if (defaultIntent != null) {
					Intent shareIntent = Intent
							.createChooser(defaultIntent, "Share via..");
					startActivity(shareIntent);
				}
			} else {
				Toast.makeText(this, "Wrong pin", Toast.LENGTH_LONG).show();
			}
			inputPin.setText("");
		}
		currentDialog = null;
	}

	/**
	 * Any status other than 200 stops the chain with a toast, whichever service reported it. A 200
	 * from DeleteCardService starts GetcardService. A 200 from GetcardService opens MainActivity
	 * with fromDetailCard set and closes this screen.
	 */
	@Override
	public void OnTaskCompleted(String idService, String result,
			int statusCode) {
		if (statusCode != 200) {
			mProgressDialog.dismiss();
			Toast.makeText(CardDetailActivity.this, "Conection error ..",
					Toast.LENGTH_LONG).show();
		} else if ("DeleteCardService".equals(idService)) {
			/* GetcardService */
			getcardService = new GetcardService(this);
			getcardService.setCjmid(registerDAP.getCjmid());
			// The fetched cards are stored through the same cardDao this screen reads from.
			getcardService.setCardModelDao(cardDao);
			getcardService.isFeatchLastCard(false);
			getcardService.execute();
		} else if (idService.equals("GetcardService")) {
			mProgressDialog.dismiss();
			Intent i = new Intent(CardDetailActivity.this, MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("fromDetailCard", true);
			startActivity(i);
			finish();
		}
	}

	/**
	 * There are three exits. When getExtraBundle() is non-null, finishActivity ends an activity
	 * this one started with request code RESULT_CARD_VIEW. When this screen was started for a
	 * result, it simply finishes. Otherwise it opens MainUI with fromDetailCard set, removes the
	 * copied share images and then finishes.
	 */
	private void back() {
		if (getExtraBundle() != null) {
			Log.d("back", "finish");
			finishActivity(ServiceUtils.RESULT_CARD_VIEW);
		} else {
			if (getCallingActivity() != null) {
				finish();
			} else {
				Intent iCard = new Intent(CardDetailActivity.this,
						MainUI.class);
				iCard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				iCard.putExtra("fromDetailCard", true);
				startActivity(iCard);
				try{
					// File.delete reports a missing file by returning false rather than throwing,
					// so this step runs whether or not a share took place.
					File newPathFrontImages= new File(uriPathFront);
					File newPathBackImages= new File(uriPathBack);
					newPathFrontImages.delete();
					newPathBackImages.delete();
				}catch(Exception e){
					
				}
				finish();
			}
		}
	}
	
	
	/**
	 * Builds a fresh numeric password field capped at four characters by the LengthFilter;
	 * setMaxEms only sizes the view. It also builds a new dialog whose buttons call onClick.
	 * Setting currentDialog to pinDialog lets onClick route OK to the PIN check.
	 */
	@TargetApi(3)
	private void showPin() {
		inputPin = new EditText(this);
		inputPin.setMaxEms(4);
		inputPin.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		inputPin.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		inputPin.setTransformationMethod(PasswordTransformationMethod.getInstance());
		pinDialog = new AlertDialog.Builder(this);
		pinDialog.setTitle("Enter Pin");
		pinDialog.setMessage("");
		pinDialog.setPositiveButton("OK", this);
		pinDialog.setNegativeButton("Cancel", this);
		pinDialog.setView(inputPin);
		pinDialog.show();
		currentDialog = pinDialog;
	}

}
