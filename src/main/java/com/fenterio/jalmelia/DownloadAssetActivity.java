/*
 * Shows a progress screen while a DownloadAssetService runs once, then routes the user onward when
 * it reports "Done". The service gets many DAOs plus the phone number, cjmid and token read from
 * the "register" shared preferences, and it reports back through OnTaskCompleted. onCreate clears
 * the branch, floor info and office hour tables before onResume starts the service. Whether
 * getExtraBundle returns a bundle decides two things: the screen's look, and whether finishing
 * opens MainUI or hands off to an add-on app or a REGISTER_DONE broadcast.
 */
package com.fenterio.jalmelia;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterio.jalmelia.model.Card;
import com.fenterio.jalmelia.model.PDB_100DatabaseHelper;
import com.fenterio.jalmelia.model.dao.AnnouncementDao;
import com.fenterio.jalmelia.model.dao.BranchDao;
import com.fenterio.jalmelia.model.dao.CardDao;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.model.dao.DiscussionDao;
import com.fenterio.jalmelia.model.dao.EventDao;
import com.fenterio.jalmelia.model.dao.FloorInfoDao;
import com.fenterio.jalmelia.model.dao.GroupCardDao;
import com.fenterio.jalmelia.model.dao.MessageDao;
import com.fenterio.jalmelia.model.dao.OfficeHourDao;
import com.fenterio.jalmelia.model.dao.PersonFieldDao;
import com.fenterio.jalmelia.model.dao.PersonGroupDao;
import com.fenterio.jalmelia.model.dao.ProfileBaseDao;
import com.fenterio.jalmelia.model.dao.ProfileDao;
import com.fenterio.jalmelia.model.dao.PromotionDao;
import com.fenterio.jalmelia.push.Constant;
import com.fenterio.jalmelia.push.ServiceSelector;
import com.fenterio.jalmelia.utils.AddOnUtils;
import com.fenterio.jalmelia.utils.StringUtil;
import com.jalmelia.impl.OnTaskCompleteListener;
import com.jalmelia.persistent.RegisterDAP;
import com.jalmelia.services.DownloadAssetService;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class DownloadAssetActivity extends BaseCustomTheme implements
		OnTaskCompleteListener {

	/**
	 * Created lazily in onResume and then kept, so the download runs only once per activity
	 * instance.
	 */
	private DownloadAssetService downloadAssetService;
	RegisterDAP registerDAP;
	private SharedPreferences sharedPreferences;

	/**
	 * Incremented once for each progress message that is neither a setcount message nor "Done".
	 */
	private int progressStatus = 0;
	TextView txtInfo2;
	ImageView imageView;
	View main;
	private BranchDao branchDao;
	private OfficeHourDao officeHourDao;
	private FloorInfoDao floorInfoDao;
	private CardModelDao cardModelDao;
	private GroupCardDao groupCardDao;
	private List<Card> cards;
	private TextView txtInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_asset);
		setTitle("Downloading Assets");
		imageView = (ImageView) findViewById(R.id.imgLogo);
		main = findViewById(R.id.main);
		sharedPreferences = getSharedPreferences("register", MODE_PRIVATE);
		registerDAP = new RegisterDAP(sharedPreferences);
		txtInfo = (TextView) findViewById(R.id.download_assetTxtInfo);
		txtInfo2 = (TextView) findViewById(R.id.TextView01);

		CardDao cardDao = new CardDao(getApplicationContext());
		cards = cardDao.listAll();
		
		// These three tables are emptied before the service starts in onResume, so afterwards they
		// hold only rows written by this download.
		branchDao = new BranchDao(getApplicationContext());
		branchDao.deleteAll();
		
		floorInfoDao = new FloorInfoDao(getApplicationContext());
		floorInfoDao.deleteAll();
		
		officeHourDao = new OfficeHourDao(getApplicationContext());
		officeHourDao.deleteAll();
		
		// With an extra bundle the logo is hidden, the background turns white, the text colour
		// changes and the action bar stays; without one the action bar is hidden.
		if (getExtraBundle() != null) {
			imageView.setVisibility(View.GONE);
			Drawable d = getResources().getDrawable(R.drawable.bg_white);
			main.setBackground(d);
			txtInfo.setTextColor(getResources().getColor(R.color.darkgrey));
			txtInfo2.setTextColor(getResources().getColor(R.color.darkgrey));
		} else {
			getSupportActionBar().hide();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// onResume runs every time the activity comes to the foreground; without this null check
		// each return would start another download.
		if (downloadAssetService == null) {

			downloadAssetService = new DownloadAssetService(this);
			downloadAssetService
					.setPersonFieldDao(new PersonFieldDao(getApplicationContext()));
			downloadAssetService.setProfileDao(new ProfileDao(getApplicationContext()));
			downloadAssetService.setPersonGroup(new PersonGroupDao(getApplicationContext()));
			// Credentials are read from the register preferences at the moment the service is
			// created.
			downloadAssetService.setPhoneNumber(registerDAP.getPhoneNumber());
			downloadAssetService.setCjmid(registerDAP.getCjmid());
			downloadAssetService.setToken(registerDAP.getToken());
			
			downloadAssetService.setBranchDao(new BranchDao(getApplicationContext()));
			downloadAssetService.setOfficeHourDao(new OfficeHourDao(getApplicationContext()));
			downloadAssetService.setFloorInfoDao(new FloorInfoDao(getApplicationContext()));
			downloadAssetService.setAnnouncementDao(new AnnouncementDao(getApplicationContext()));
			downloadAssetService.setEventDao(new EventDao(getApplicationContext()));
			downloadAssetService.setPromotionDao(new PromotionDao(getApplicationContext()));
			downloadAssetService.setDiscussionDao(new DiscussionDao(getApplicationContext()));
			downloadAssetService.setMessageDao(new MessageDao(getApplicationContext()));
			
			downloadAssetService.setGroupCardDao(new GroupCardDao(getApplicationContext()));
			downloadAssetService.setCardModelDao(new CardModelDao(getApplicationContext()));
			downloadAssetService.setProfileBaseDao(new ProfileBaseDao(getApplicationContext()));
			downloadAssetService.execute();
		}
	}

	/**
	 * Called by the service for each message. A result containing "setcount" is only logged,
	 * "Done" ends the flow, and any other text is shown in txtInfo as progress.
	 */
	@Override
	public void OnTaskCompleted(String idService, String result, int code) {
		
		if (result.contains("setcount")) {
			Log.d("DownloadAssetActivity", "setcount :"+result);
			StringUtil.replace(result, "setcount", "");
		} else if (!result.equals("Done")) {
			progressStatus++;
			txtInfo.setText(result);
		} else {
			// Stores 23 through setDbver and commits it before any navigation happens.
			registerDAP.setDbver(PDB_100DatabaseHelper.DB_VERSION);
			registerDAP.commit();
			// Asks ServiceSelector to run its registration check, marked by the
			// GCM_CHECK_REGISTRATION extra, on both paths below.
			Intent intent = new Intent(Intent.ACTION_SYNC, null, this,
					ServiceSelector.class);
			intent.putExtra(Constant.GCM_INTENT_NAME,
					Constant.GCM_CHECK_REGISTRATION);
			startService(intent);
			// No extra bundle means the normal path: MainUI is opened with
			// FLAG_ACTIVITY_CLEAR_TOP.
			if (getExtraBundle() == null) {
				Intent i = new Intent(getApplicationContext(), MainUI.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			} else {
				AddOnUtils addOnUtils = new AddOnUtils(this);

				// Tries the add-on's MainUI activity first and falls back to MainActivity. If
				// neither exists, the exception is swallowed and the activity still finishes
				// below.
				if (addOnUtils.isAddonInstalled(getInst())) {
					try {
						callAddonApp(addOnUtils, "MainUI");
					} catch (ActivityNotFoundException e) {
						try {
							callAddonApp(addOnUtils, "MainActivity");
						} catch (ActivityNotFoundException ac) {
						}

					}
				} else {
					// Without the add-on, the original extras are sent back in a REGISTER_DONE
					// broadcast.
					Intent intnet = new Intent(
							"com.fenterio.jalmelia.aidl.REGISTER_DONE");
					intnet.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intnet.putExtras(getExtraBundle());
					sendBroadcast(intnet);
				}

			}
			// Reached on every "Done" path, so this screen never stays on the back stack after the
			// download.
			finish();

		}

	}

	/**
	 * Builds the component from the add-on package and the activity name; for example, package
	 * "x.y" with "MainUI" gives the class "x.y.MainUI". NEW_TASK together with CLEAR_TASK starts
	 * it as a fresh task.
	 */
	private void callAddonApp(AddOnUtils addOnUtils, String nameActivity) {
		String packages = addOnUtils.getPackages();
		ComponentName component = new ComponentName(packages, packages + "."
				+ nameActivity);
		Intent loadMe = new Intent();
		loadMe.setComponent(component);
		loadMe.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(loadMe);

	}

}
