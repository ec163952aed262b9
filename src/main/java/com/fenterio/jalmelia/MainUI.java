/*
 * Runs the app's main screen: a toolbar with a navigation drawer and a content frame that holds
 * either a card fragment or a money fragment. Creation advances the card expiry reminders and
 * fills the drawer header from the first stored profile. On a fresh start it shows the card
 * fragment, and it opens the profile form when no profile is registered. Drawer clicks go through
 * displayView, which swaps the fragment or starts another screen, dialog or store page. Results
 * from launched screens refresh the header and are passed to the attached fragments. The
 * reregister choice empties the local tables and image caches, then returns to the splash screen.
 */
package com.fenterio.jalmelia;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.fenterio.jalmelia.alarm.ExpiredReminder;
import com.fenterio.jalmelia.constants.ActivityRequest;
import com.fenterio.jalmelia.model.ProfileBase;
import com.fenterio.jalmelia.model.dao.AnnouncementDao;
import com.fenterio.jalmelia.model.dao.BranchDao;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.model.dao.DiscussionDao;
import com.fenterio.jalmelia.model.dao.EventDao;
import com.fenterio.jalmelia.model.dao.FloorInfoDao;
import com.fenterio.jalmelia.model.dao.GroupCardDao;
import com.fenterio.jalmelia.model.dao.GroupFinancialDao;
import com.fenterio.jalmelia.model.dao.MasterMPDao;
import com.fenterio.jalmelia.model.dao.MessageDao;
import com.fenterio.jalmelia.model.dao.OfficeHourDao;
import com.fenterio.jalmelia.model.dao.PersonFieldDao;
import com.fenterio.jalmelia.model.dao.PersonGroupDao;
import com.fenterio.jalmelia.model.dao.ProfileBaseDao;
import com.fenterio.jalmelia.model.dao.ProfileDao;
import com.fenterio.jalmelia.model.dao.PromotionDao;
import com.fenterio.jalmelia.model.dao.TransactionFinancialDao;
import com.fenterio.jalmelia.utils.DevicesUtils;
import com.fenterio.jalmelia.utils.SystemNotif;
import com.github.fernandodev.easyratingdialog.library.EasyRatingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalmelia.impl.DownloadImageListener;
import com.jalmelia.impl.OnTaskCompleteListener;
import com.jalmelia.ui.CardFragment;
import com.jalmelia.ui.MoneyOrganizerFragment;
import com.jalmelia.ui.adapter.NavDrawerListAdapter;
import com.jalmelia.ui.adapter.NavSeparatedListAdapter;
import com.jalmelia.ui.model.NavDrawerItem;

import java.util.ArrayList;
import java.util.List;

public class MainUI extends BaseActivity implements View.OnClickListener, OnTaskCompleteListener,DialogInterface.OnClickListener {

	/**
	 * The toggle listens to this layout; it is closed after a fragment switch and before the
	 * profile form opens.
	 */
	private DrawerLayout Drawer;
	/** List slider menu */
	private ListView mDrawerList;
	/** Toggle menu */
	private ActionBarDrawerToggle mDrawerToggle;
	private Toolbar toolbar;
	/** Nav drawer title and Items */
	private String[] navMenuTitles, navMenuHeader, navMenuMisc;
	/**
	 * Items of the first drawer section, wrapped by adapter.
	 */
	private ArrayList<NavDrawerItem> navDrawerItems;
	private NavDrawerListAdapter adapter;
	/**
	 * Set by the first back press and cleared three seconds later; a second press while it is set
	 * finishes the activity.
	 */
	private boolean exit = false;
	private LinearLayout leftMenu;
	/**
	 * First row of profileBaseDao, loaded by init; it stays null while no profile is stored.
	 */
	private ProfileBase profileBase;
	/**
	 * Read from the launching intent; while false, onStart and onResume let the rating dialog act,
	 * and onResume sets it true after the first showing so later resumes skip it.
	 */
	private boolean fromDetailCard = false;
	private EasyRatingDialog easyRatingDialog;
	private TextView txtName;
	private TextView txtPhone;
	private BootstrapCircleThumbnail imgProfile;
	private Button btnEditProfile;
	private ProfileBaseDao profileBaseDao;
	/**
	 * Used on every resume to cancel grouped notifications.
	 */
	SystemNotif SystemNotif;
	private CardModelDao cardModelDao;
	private String host = "http://cardhost.example/";
	// sql reregister
	private ProfileDao profileDao;
	/**
	 * These table helpers stay null until reregister is confirmed, where each is built only to
	 * delete its rows.
	 */
	private BranchDao branchDao;
	private DiscussionDao discussionDao;
	private EventDao eventDao;
	private FloorInfoDao floorInfoDao;
	private GroupCardDao groupCardDao;		
	private MessageDao messageDao;
	private OfficeHourDao officeHourDao;
	private PersonFieldDao personFieldDao;
	private PersonGroupDao personGroupDao;
	private PromotionDao promotionDao;
	private AnnouncementDao announcementDao;
	
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate and setContentView so the inflated views
		// pick it up.
		setTheme(R.style.OrangeThemeMaterial);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);
		easyRatingDialog = new EasyRatingDialog(this);
		// The flag is read only when the intent has extras; otherwise it stays false.
		if (getIntent().getExtras() != null) {
			fromDetailCard = getIntent().getBooleanExtra("fromDetailCard",
					false);
		}
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		// load slide menu items
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

		// slide menu values
		navMenuHeader = getResources().getStringArray(R.array.nav_drawer_header);
		// slide menu values
		navMenuMisc = getResources().getStringArray(R.array.nav_misc_items);

		Drawer = (DrawerLayout) findViewById(R.id.DrawerLayout);
		// Ties the toolbar's drawer icon to the drawer; both overrides only call through to the
		// base behaviour.
		mDrawerToggle = new ActionBarDrawerToggle(this, Drawer, toolbar,
				R.string.open, R.string.close) {
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
			}

			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
			}
		};

		mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
		leftMenu = (LinearLayout) findViewById(R.id.container_list_slidermenu);

		navDrawerItems = new ArrayList<NavDrawerItem>();
		// adding nav drawer items to array
		// first value card_list
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[0],
				R.drawable.ic_card_yellow));
		// -1 goes in place of an icon resource for the second and third items.
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], -1));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], -1));

		// create adapter for first header
		adapter = new NavDrawerListAdapter(getApplicationContext(),
				navDrawerItems);

		// add new separated adapter
		NavSeparatedListAdapter sectioningAdapter = new NavSeparatedListAdapter(
				this);

		// add section for navMenuHeader
		sectioningAdapter.addSection(navMenuHeader[0], adapter);

		// add adapter for misc
		sectioningAdapter.addSection(navMenuHeader[1],
				new ArrayAdapter<String>(this, R.layout.nav_misc_listitem,
						navMenuMisc));
		// setting sectioning adapter
		mDrawerList.setAdapter(sectioningAdapter);
		// add listener for list click
		mDrawerList.setOnItemClickListener(new SlideMenuClickListener());

		// Registering the toggle lets it follow drawer slides; syncState matches the icon to the
		// current open or closed state.
		Drawer.setDrawerListener(mDrawerToggle);
		mDrawerToggle.syncState();

		// left menu data
		btnEditProfile = (Button) leftMenu
				.findViewById(R.id.menu_profile_edit_btn);
		txtName = (TextView) leftMenu.findViewById(R.id.menu_profile_name);
		txtPhone = (TextView) leftMenu.findViewById(R.id.menu_profile_phone);
		imgProfile = (BootstrapCircleThumbnail) findViewById(R.id.menu_profile_background);

		btnEditProfile.setOnClickListener(this);

		profileBaseDao = new ProfileBaseDao(this);
		cardModelDao = new CardModelDao(this);
		// Each opening of the main screen moves the stored cards' expiry reminders on by one step.
		ExpiredReminder expiredReminder = new ExpiredReminder();
		expiredReminder.setContext(this);
		expiredReminder.doProcess();
		// init reads profileBaseDao, so it must run after that helper is created above.
		init();

		SystemNotif = new SystemNotif(this);

		// With saved state the fragment manager restores the shown fragment, so the default card
		// view is added only on a fresh start.
		if (savedInstanceState == null) {
			// on first time display view for first nav item
			displayView(1);
		}
		// With no registered profile the profile form opens over this screen; its result reaches
		// onActivityResult, which refreshes the drawer header through init.
		if(getRegisterDap().isProfile() == false){
			Intent intent = new Intent(this, ProfileBaseActivity.class);
			startActivityForResult(intent, ActivityRequest.REQUEST_PROFILE_MAIN);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The rating dialog's start hook runs only while the flag is false.
		if (!fromDetailCard)
			easyRatingDialog.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("onResume", "fromDetailCard : " + fromDetailCard);
		if (!fromDetailCard) {
			easyRatingDialog.showIfNeeded();
			// After one showing the flag blocks both the dialog's start hook and this check for
			// the rest of the activity's life.
			fromDetailCard = true;
		}

		SystemNotif.cancelGroupNotification();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Synced again once state is restored so the icon matches a drawer that was restored open.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Lets the toggle adjust its icon when the device configuration changes.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	public void onClickRateNow(View view) {
		easyRatingDialog.rateNow();
	}

	public void onClickNeverReminder(View view) {
		easyRatingDialog.neverReminder();
	}

	public EasyRatingDialog getEasyRatingDialog() {
		return easyRatingDialog;
	}

	/**
	 * Does nothing when the profile table is empty, leaving the header as laid out. The name is
	 * the first name, a space, then the last name. The phone is the code followed directly by the
	 * cellphone with no separator, so code 62 and number 8123 give 628123.
	 */
	private void init() {
		// card profile
		if (profileBaseDao.listAll().size() > 0) {
			profileBase = profileBaseDao.listAll().get(0);
			StringBuffer strName = new StringBuffer();
			strName.append(profileBase.getCp_fname());
			strName.append(" ");
			strName.append(profileBase.getCp_lname());

			StringBuffer strPhone = new StringBuffer();
			strPhone.append(profileBase.getS_code());
			strPhone.append(profileBase.getCp_cellphone());
			
			StringBuffer strImageProfile = new StringBuffer();
			// Relative paths get the host prefix; a value that already holds either scheme is used
			// unchanged.
			if(profileBase.getCp_image().indexOf("http://") == -1
					&& profileBase.getCp_image().indexOf("https://") == -1){
				strImageProfile.append(host);
			}
			strImageProfile.append(profileBase.getCp_image());
			// Kept in the memory and disk caches, so later init calls can reuse it; reregister
			// clears both caches.
			DisplayImageOptions cpCircleImage = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true)
					.considerExifParams(true).build();
			// The load runs asynchronously, and the thumbnail is set in the callback once the
			// bitmap is ready.
			ImageLoader.getInstance().loadImage(strImageProfile.toString(),
					cpCircleImage, new DownloadImageListener() {
						@Override
						public void onComplete(String imageUri, View view,
								Bitmap loadedImage) {
							imgProfile.setImage(loadedImage);
						}
					});
			txtName.setText(strName.toString());
			txtPhone.setText(strPhone.toString());
		}
	}

	/**
	 * Opens this package's store listing, trying the market scheme first.
	 */
	private void goPlayStore() {
		String appPackageName = getPackageName(); // getPackageName() from
													// Context or Activity
													// object
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + appPackageName)));
		} catch (android.content.ActivityNotFoundException anfe) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ appPackageName)));
		}
	}

	/**
	 * The three options map to the indexes 0, 1 and 2 passed to the item listener.
	 */
	private void showTellFriendDialog() {
		final CharSequence[] options = { "Tell via SMS", "Tell via Email",
				"Cancel" };

		AlertDialog.Builder builder = new AlertDialog.Builder(MainUI.this);
		builder.setTitle("Tell a Friend...");
		builder.setCancelable(true);
		builder.setItems(options, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					Log.i("MainActivity.showTellFriendDialog",
							"Tell a friend via sms!");
					// An exception from a send helper is printed and not rethrown.
					try {
						DevicesUtils.SendSms(MainUI.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1:
					Log.i("MainActivity.showTellFriendDialog",
							"Tell a friend via email!");
					try {
						DevicesUtils.SendEmail(MainUI.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2:
					dialog.dismiss();
					break;
				}
			}
		});

		AlertDialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();

	}
	
	/**
	 * Both buttons share one listener that acts only on the positive button, so Cancel just closes
	 * the dialog.
	 */
	private void reregister(){
		DialogInterface.OnClickListener dlgListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == AlertDialog.BUTTON_POSITIVE) {								
					// The register key is turned off and committed first, then every local table
					// is emptied.
					getRegisterDap().setRegisterKey(false);
					getRegisterDap().commit();
					// clear sqllite							
					profileBaseDao.deleteAll();
					profileDao = new ProfileDao(MainUI.this);
					branchDao = new BranchDao(MainUI.this);
					discussionDao = new DiscussionDao(MainUI.this);
					eventDao = new EventDao(MainUI.this);
					floorInfoDao = new FloorInfoDao(MainUI.this);
					groupCardDao = new GroupCardDao(MainUI.this);
					messageDao = new MessageDao(MainUI.this);
					officeHourDao = new OfficeHourDao(MainUI.this);
					personFieldDao = new PersonFieldDao(MainUI.this);
					personGroupDao = new PersonGroupDao(MainUI.this);
					promotionDao = new PromotionDao(MainUI.this);
					announcementDao = new AnnouncementDao(MainUI.this);
					
					// delete data
					profileDao.deleteAll();
					branchDao.deleteAll();
					cardModelDao.deleteAll();
					discussionDao.deleteAll();
					eventDao.deleteAll();
					floorInfoDao.deleteAll();
					groupCardDao.deleteAll();
					messageDao.deleteAll();
					officeHourDao.deleteAll();
					personFieldDao.deleteAll();
					personGroupDao.deleteAll();
					promotionDao.deleteAll();
					announcementDao.deleteAll();
					// These three helpers are built inline because they are used only here.
					new TransactionFinancialDao(MainUI.this).deleteAll();
					new MasterMPDao(MainUI.this).deleteAll();
					new GroupFinancialDao(MainUI.this).deleteAll();
					
					//clear cache image
					ImageLoader.getInstance().clearDiscCache();
					// clear cache
					ImageLoader.getInstance().clearMemoryCache();

					Intent i = new Intent(MainUI.this, SplashActivity.class);
					// CLEAR_TOP removes any activities above an existing splash screen in the
					// task; finish ends this screen in every case.
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					finish();
				}
			}
		};
		AlertDialog.Builder alertReregister = new AlertDialog.Builder(this);
		alertReregister.setTitle(null);
		alertReregister.setMessage("Are you sure reregister application ?");
		alertReregister.setNegativeButton("Cancel", dlgListener)
				.setPositiveButton("OK", dlgListener);
		alertReregister.show();		
	}

	/**
	 * Slide menu item click listener
	 * */
	class SlideMenuClickListener implements ListView.OnItemClickListener {
		/**
		 * The position is passed on unchanged, so displayView's numbering follows the combined
		 * sectioned list.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// display view for selected nav drawer item
			displayView(position);
		}
	}

	// For exit from app
	/**
	 * If it is on back press of this activity
	 */
	@Override
	public void onBackPressed() {

		if (exit) {
			finish();
		} else {
			Toast.makeText(this, "Press Back again to Exit.", Toast.LENGTH_SHORT)
					.show();
			exit = true;
			Handler handler = new Handler();
			Runnable runable = new Runnable() {
				@Override
				public void run() {
					exit = false;
				}
			};
			// Example: a press at 0 s sets the flag and a press at 2 s finishes; a press at 4 s
			// instead shows the toast again.
			handler.postDelayed(runable, 3 * 1000);
		}
	}

	/**
	 * Diplaying fragment view for selected nav drawer list item
	 * */
	private void displayView(int position) {
		// update the main content by replacing fragments
		Fragment fragment = null;
		// Only positions 1 and 2 build fragments. The others start an activity, a dialog or the
		// store page, or do nothing (0, 4 and anything above 11).
		switch (position) {
		case 1:
			fragment = new CardFragment();
			break;
		case 2:
			fragment = new MoneyOrganizerFragment();
			break;
		case 3:
			startActivity(new Intent(this, PurchaseActivity.class));
			break;
		case 5:
			reregister();
			break;
		case 6:
			goPlayStore();
			break;
		case 7:
			Intent about = new Intent(this, AboutActivity.class);
			startActivity(about);
			break;
		case 8:
			Intent license = new Intent(this, LicenseActivity.class);
			startActivity(license);
			break;
		case 9:
			Intent privacy = new Intent(this, PrivacyActivity.class);
			startActivity(privacy);
			break;
		case 10:
			goPlayStore();
			break;
		case 11:
			showTellFriendDialog();
			break;
		default:
			break;
		}
		// Only a fragment switch marks the item checked, sets the title and closes the drawer; the
		// other choices leave the drawer as it is and log.
		if (fragment != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			// replace removes whatever fragment the frame_container currently holds.
			fragmentManager.beginTransaction()
					.replace(R.id.frame_container, fragment).commit();

			// update selected item and title, then close the drawer
			mDrawerList.setItemChecked(position, true);
			mDrawerList.setSelection(position);
			// The title index is the position minus one: position 1 uses navMenuTitles[0] and
			// position 2 uses navMenuTitles[1].
			setTitle(navMenuTitles[position - 1]);
			Drawer.closeDrawer(leftMenu);
		} else {
			// error in creating fragment
			Log.e("MainActivity", "Error in creating fragment");
		}
	}

	/**
	 * Part of OnTaskCompleteListener; takes no action here.
	 */
	@Override
	public void OnTaskCompleted(String idService, String result, int code) {
	}

	@Override
	public void onClick(View view) {
		// Only the edit button has this activity as its click listener.
		if (view.getId() == btnEditProfile.getId()) {
			Drawer.closeDrawer(leftMenu);
			// Uses the same request code as the first-run profile prompt, so both go through the
			// same result handling.
			Intent intent = new Intent(this, ProfileBaseActivity.class);
			startActivityForResult(intent, ActivityRequest.REQUEST_PROFILE_MAIN);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Re-reads the first profile so the header shows changes made on the profile screen.
		init();
		List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
		// Every result reaches all attached fragments whatever the request code. Each call sits in
		// its own try, so an exception from one fragment is swallowed and the rest still receive
		// the result.
		for (Fragment fragment : fragmentList) {
			try {
				fragment.onActivityResult(requestCode, resultCode, data);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Part of DialogInterface.OnClickListener; the dialogs here use their own listeners, so this
	 * takes no action.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
