/*
 * Runs the app's main screen: a navigation drawer whose header shows the first stored profile, and
 * whose list opens the card fragment, reregistration, the store page, the about, license and
 * privacy screens, and a tell-a-friend dialog. onCreate sets up the data access objects, the
 * reregister dialog, the drawer and its toggle, and shows the card fragment on first creation. If
 * the register preferences report no profile yet, onCreate then sends the user to
 * ProfileBaseActivity. Every activity result refreshes the drawer header and is passed on to all
 * attached fragments. The activity also handles service responses, parsing financial and master
 * data and replacing the matching local tables; confirming reregistration wipes stored data and
 * restarts at TermActivity.
 */
package com.fenterio.jalmelia;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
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
import com.github.fernandodev.easyratingdialog.library.EasyRatingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.jalmelia.impl.OnTaskCompleteListener;
import com.jalmelia.parser.GroupFinancialParser;
import com.jalmelia.parser.MasterMPParser;
import com.jalmelia.parser.TransactionFinancialParser;
import com.jalmelia.persistent.RegisterDAP;
import com.jalmelia.ui.CardFragment;
import com.jalmelia.ui.adapter.NavDrawerListAdapter;
import com.jalmelia.ui.adapter.NavSeparatedListAdapter;
import com.jalmelia.ui.model.NavDrawerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for three kinds of event: view clicks from the edit-profile button, button
 * clicks from the reregister dialog, and OnTaskCompleted callbacks that carry service responses.
 */
public class MainActivity extends BaseActivity implements
		View.OnClickListener, OnTaskCompleteListener, DialogInterface.OnClickListener{

	
	private Button btnEditProfile;
	private TextView txtName,txtPhone;
	
	/**
	 * Holds the first row returned by profileBaseDao; it is set in onCreate and reloaded by
	 * updateProfileView.
	 */
	private ProfileBase profileBase;
	
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;

	// nav drawer title
	private CharSequence mDrawerTitle;

	// used to store app title
	private CharSequence mTitle;

	// slide menu items
	private String[] navMenuTitles;
	/**
	 * Section titles for the drawer list: index 0 heads the card item section and index 1 heads
	 * the misc section built from navMenuMisc.
	 */
	private String[] navMenuHeader;
	private String[] navMenuMisc;
	private LinearLayout leftMenu;
	/**
	 * One builder is reused each time reregister() runs; both of its buttons report to this
	 * activity's onClick(DialogInterface, int).
	 */
	private AlertDialog.Builder alertReregister;

	private ArrayList<NavDrawerItem> navDrawerItems;
	private NavDrawerListAdapter adapter;

	/**
	 * Backed by the private "register" preferences file and read through registerDAP, for example
	 * for the isProfile check at the end of onCreate.
	 */
	private SharedPreferences sharedPreferences;
	private RegisterDAP registerDAP;
	private CardModelDao cardModelDao;
	/**
	 * Apart from profileBaseDao and cardModelDao, these DAOs are only created when needed, in the
	 * reregister confirmation or in OnTaskCompleted.
	 */
	private EventDao eventDao;
	private PromotionDao promotionDao;
	private AnnouncementDao announcementDao;
	private MasterMPDao masterMPDao;
	private MasterMPParser masterMPParser;
	private ProfileBaseDao profileBaseDao;
	private ProfileDao profileDao;
	private BranchDao branchDao;
	
	private DisplayImageOptions options;
	/**
	 * Shared ImageLoader singleton; the profile header requests its thumbnail through it with the
	 * options built in onCreate.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	private GroupCardDao groupCardDao;
	private PersonFieldDao personFieldDao;
	private PersonGroupDao personGroupDao;
	private DiscussionDao discussionDao;
	private MessageDao messageDao;
	private OfficeHourDao officeHourDao;
	private FloorInfoDao floorInfoDao;
	
	private GroupFinancialDao groupFinancialDao;
	private GroupFinancialParser groupFinancialParser;
	
    private TransactionFinancialDao transactionFinancialDao;
    private TransactionFinancialParser transactionFinancialParser;
    
	EasyRatingDialog easyRatingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		easyRatingDialog = new EasyRatingDialog(this);
		
		// Without extras, fromDetailCard keeps its default of false and the rating dialog logic in
		// onStart and onResume stays active.
		if(getIntent().getExtras() != null)
		fromDetailCard = getIntent().getBooleanExtra("fromDetailCard", false);
		
		profileBaseDao = new ProfileBaseDao(this);
		
		sharedPreferences = getSharedPreferences("register", MODE_PRIVATE);
		registerDAP = new RegisterDAP(sharedPreferences);
		cardModelDao = new CardModelDao(this);
		
		alertReregister = new AlertDialog.Builder(this);
		alertReregister.setTitle(null);
		alertReregister.setMessage("Are you sure reregister application ?");
		alertReregister.setNegativeButton("Cancel", this).setPositiveButton("OK", this);
		
		// Images are cached in memory and on disk, and EXIF orientation is respected; the
		// reregister path later clears both caches.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.build();

		// Both titles start as the activity title; setTitle later updates mTitle, which
		// onDrawerClosed restores.
		mTitle = mDrawerTitle = getTitle();

		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		// load slide menu items
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		navMenuHeader = getResources()
				.getStringArray(R.array.nav_drawer_header);
		navMenuMisc = getResources().getStringArray(R.array.nav_misc_items);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
	
		
		// The drawer's container view: header widgets are looked up inside it, and closeDrawer is
		// always passed this view rather than the list.
		leftMenu = (LinearLayout)findViewById(R.id.container_list_slidermenu);

		btnEditProfile = (Button)leftMenu.findViewById(R.id.menu_profile_edit_btn);
		txtName = (TextView)leftMenu.findViewById(R.id.menu_profile_name);
		txtPhone = (TextView)leftMenu.findViewById(R.id.menu_profile_phone);
		
		// The header is filled only when at least one profile row exists; otherwise the name and
		// phone views keep their layout text.
		if(profileBaseDao.listAll().size() > 0){
			profileBase = profileBaseDao.listAll().get(0);
			StringBuffer strName = new StringBuffer();
			strName.append(profileBase.getCp_fname());
			strName.append(" ");
			strName.append(profileBase.getCp_lname());
			
			StringBuffer strPhone = new StringBuffer();
			// The phone text is the s_code value followed directly by the cellphone number, with
			// no separator between them.
			strPhone.append(profileBase.getS_code());
			strPhone.append(profileBase.getCp_cellphone());
			
			StringBuffer strImageProfile = new StringBuffer();
			if(profileBase.getCp_image().indexOf("http://") == -1 && profileBase.getCp_image().indexOf("https://") == -1) {
				strImageProfile.append(host);
				strImageProfile.append(profileBase.getCp_image());
			} else {
				strImageProfile.append(profileBase.getCp_image());
			}
			final BootstrapCircleThumbnail imgProfile = (BootstrapCircleThumbnail)findViewById(R.id.menu_profile_background);
			// Loads asynchronously; only a completed load sets the thumbnail, and a failed or
			// cancelled load leaves whatever it already showed.
			imageLoader.loadImage(strImageProfile.toString(),options,new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String arg0, View arg1) {
					
				}
				
				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					
				}
				
				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					imgProfile.setImage(arg2);
				}
				
				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
					
				}
			});
			txtName.setText(strName.toString());
			txtPhone.setText(strPhone.toString());
		}

		btnEditProfile.setOnClickListener(this);

		navDrawerItems = new ArrayList<>();
		
		// Only one drawer item is added, so the first section of the drawer holds just the card
		// entry.
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[0],R.drawable.ic_card_yellow));

		adapter = new NavDrawerListAdapter(getApplicationContext(),
				navDrawerItems);

		// Combines two sections, the card item adapter and the misc strings, into one list; click
		// positions reported by the ListView are rows of this combined adapter.
		NavSeparatedListAdapter navListAdapter = new NavSeparatedListAdapter(
				this);
		navListAdapter.addSection(navMenuHeader[0], adapter);
		navListAdapter.addSection(navMenuHeader[1],new ArrayAdapter<>(this,
				R.layout.nav_misc_listitem, navMenuMisc));
	
		// setting the nav drawer list item click listener
		mDrawerList.setOnItemClickListener(new SlideMenuClickListener());
		mDrawerList.setAdapter(navListAdapter);

		// enabling action bar app icon and behaving it as toggle button
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		// The app name string serves as both the open and the close accessibility description.
		mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
		mDrawerLayout, /* DrawerLayout object */
		R.drawable.ic_drawer_dark, /* nav drawer image to replace 'Up' caret */
		R.string.app_name, /* "open drawer" description for accessibility */
		R.string.app_name /* "close drawer" description for accessibility */
		) {
			public void onDrawerClosed(View view) {
				getSupportActionBar().setTitle(mTitle);
				// calling onPrepareOptionsMenu() to show action bar icons
			
				supportInvalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle(mDrawerTitle);
				// calling onPrepareOptionsMenu() to hide action bar icons
			
				supportInvalidateOptionsMenu();
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// On recreation the FragmentManager restores the previous fragment itself, so adding the
		// card fragment again here would stack a second copy.
		if (savedInstanceState == null) {
			// on first time display view for first nav item
			displayView(1);
		}

		// Runs after the drawer setup, so the main screen exists underneath; the
		// REQUEST_PROFILE_MAIN result comes back through onActivityResult, which refreshes the
		// header.
		if (!registerDAP.isProfile()) {
			Intent intent = new Intent(this, ProfileBaseActivity.class);
			startActivityForResult(intent, ActivityRequest.REQUEST_PROFILE_MAIN);
		}
		
	}

	/**
	 * Once true, rating prompts stop for this instance; it starts true only when the launching
	 * intent carries fromDetailCard set to true.
	 */
	boolean fromDetailCard = false;
	@Override
	protected void onStart() {
		super.onStart();
		if(!fromDetailCard){
			easyRatingDialog.onStart();
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("onResume","fromDetailCard : " + fromDetailCard);
		if(!fromDetailCard){
			easyRatingDialog.showIfNeeded();
			// Setting the flag after the first resume means later onStart and onResume calls on
			// this instance skip the rating dialog entirely.
			fromDetailCard = true;
		}
	}
	
	/**
	 * The public single-View signature matches the form used by android:onClick attributes in
	 * layouts.
	 */
	public void onClickRateNow(View item){
		easyRatingDialog.rateNow();
	}
	
	public void onClickNeverReminder(View item){
		easyRatingDialog.neverReminder();
	}
	
	public  EasyRatingDialog getEasyRatingDialog(){
		return easyRatingDialog;
	}
	
	/**
	 * Base address used for relative profile image paths; instance field initializers run before
	 * onCreate, so it is already set when onCreate uses it.
	 */
	private String host = "http://card.example/";
	/**
	 * Repeats the header-filling steps from onCreate using the current first profile row;
	 * onActivityResult calls it after every result.
	 */
	public void updateProfileView(){
		if(profileBaseDao.listAll().size() > 0){
			profileBase = profileBaseDao.listAll().get(0);
			StringBuffer strName = new StringBuffer();
			strName.append(profileBase.getCp_fname());
			strName.append(" ");
			strName.append(profileBase.getCp_lname());
			
			StringBuffer strPhone = new StringBuffer();
			strPhone.append(profileBase.getS_code());
			strPhone.append(profileBase.getCp_cellphone());

			StringBuffer strImageProfile = new StringBuffer();
			if(profileBase.getCp_image().indexOf("http://") == -1 && profileBase.getCp_image().indexOf("https://") == -1) {
				strImageProfile.append(host);
				strImageProfile.append(profileBase.getCp_image());
			} else {
				strImageProfile.append(profileBase.getCp_image());
			}
			final BootstrapCircleThumbnail imgProfile = (BootstrapCircleThumbnail)findViewById(R.id.menu_profile_background);
			imageLoader.loadImage(strImageProfile.toString(),options,new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String arg0, View arg1) {
					
				}
				
				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					
				}
				
				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					imgProfile.setImage(arg2);
				}
				
				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
					
				}
			});			
			txtName.setText(strName.toString());
			txtPhone.setText(strPhone.toString());
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Lets the drawer toggle consume taps on the home icon so it opens or closes the drawer.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/***
	 * Called when invalidateOptionsMenu() is triggered
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Storing the title in mTitle lets onDrawerClosed bring it back after the drawer showed
		// mDrawerTitle.
		mTitle = title;
		getSupportActionBar().setTitle(mTitle);
	}

	/**
	 * Diplaying fragment view for selected nav drawer list item
	 * */
	private void displayView(int position) {
		// update the main content by replacing fragments
		Fragment fragment = null;
		// Only position 1 creates a fragment; the other handled positions start an activity or
		// show a dialog, so fragment stays null and the else branch below logs.
		switch (position) {
		case 1:
			fragment = new CardFragment();
			break;
			
		
		case 3:
			reregister();
			break;
		case 4 :
			goPlayStore();
			break;
		case 5 :
			Intent about = new Intent(this, AboutActivity.class);
			startActivity(about);
			break;
		case 6 :
			Intent license = new Intent(this, LicenseActivity.class);
			startActivity(license);
			break;
		case 7 :
			Intent privacy = new Intent(this, PrivacyActivity.class);
			startActivity(privacy);
			break;
		case 8 :
			goPlayStore();
			break;

		case 9:
			showTellFriendDialog();
			break;

		default:
			break;
		}

		if (fragment != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			fragmentManager.beginTransaction()
					.replace(R.id.frame_container, fragment).commit();
			// update selected item and title, then close the drawer
			mDrawerList.setItemChecked(position, true);
			mDrawerList.setSelection(position);
			// Titles are offset by one from positions; for example, position 1 shows
			// navMenuTitles[0].
			setTitle(navMenuTitles[position - 1]);
			// The drawer is closed only after a fragment swap; the activity- and dialog-launching
			// positions leave it in its current state.
			mDrawerLayout.closeDrawer(leftMenu);
		} else {
			// error in creating fragment
			Log.e("MainActivity", "Error in creating fragment");
		}
	}

	/**
	 * When using the ActionBarDrawerToggle, you must call it during
	 * onPostCreate() and onConfigurationChanged()...
	 */

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// Syncing after super.onPostCreate makes the toggle icon reflect a drawer state restored
		// from a saved instance.
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggls
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Slide menu item click listener
	 * */
	private class SlideMenuClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// display view for selected nav drawer item
			displayView(position);
		}
	}

	@Override
	public void onClick(View v) {
		// Of the views in this file, only the edit-profile button is given this activity as its
		// click listener; it closes the drawer first and then opens ProfileBaseActivity.
		if(v.getId() == btnEditProfile.getId()){
			mDrawerLayout.closeDrawer(leftMenu);
			Intent intent = new Intent(this, ProfileBaseActivity.class);
			startActivityForResult(intent, ActivityRequest.REQUEST_PROFILE_MAIN);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for every result regardless of requestCode or resultCode, so the header always
		// shows the current stored profile.
		updateProfileView();
		List<Fragment> listFragment = getSupportFragmentManager().getFragments();
		// Each fragment gets the result in turn; if one throws, the exception is swallowed so the
		// rest still receive it.
		for(Fragment item: listFragment ){
			try {
				item.onActivityResult(requestCode, resultCode, data);
			} catch (Exception e) {
				continue;
			}
		}
		
			
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only OK acts; Cancel falls through and the dialog simply closes.
		if(which == DialogInterface.BUTTON_POSITIVE){
			// The register flag is cleared and committed before any table is deleted.
			registerDAP.setRegisterKey(false);
			registerDAP.commit();
			profileBaseDao.deleteAll();
			profileDao = new ProfileDao(this);
			branchDao = new BranchDao(this);
			discussionDao = new DiscussionDao(this);
			eventDao = new EventDao(this);
			floorInfoDao = new FloorInfoDao(this);
			groupCardDao = new GroupCardDao(this);
			messageDao = new MessageDao(this);
			officeHourDao = new OfficeHourDao(this);
			personFieldDao = new PersonFieldDao(this);
			personGroupDao = new PersonGroupDao(this);
			promotionDao = new PromotionDao(this);
			announcementDao = new AnnouncementDao(this);
			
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
			transactionFinancialDao = new TransactionFinancialDao(this);
			masterMPDao = new MasterMPDao(this);
			groupFinancialDao = new GroupFinancialDao(this);
			transactionFinancialDao.deleteAll();
			masterMPDao.deleteAll();
			groupFinancialDao.deleteAll();
			
			// Clearing both caches keeps images from the wiped account from being served later.
			imageLoader.clearDiscCache();
			imageLoader.clearMemoryCache();
			
			Intent i = new Intent(this, TermActivity.class);
			// CLEAR_TOP together with finish() removes this activity, so the user continues from
			// TermActivity.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}
	}
	
	private void reregister(){
		alertReregister.show();
	}

	private void goPlayStore(){
		//  Open the application in playstore
		final String appPackageName = getPackageName();
		try {
			// Tries the market scheme first; if no app can handle it, startActivity throws
			// ActivityNotFoundException and the store web page opens instead.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
		}catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
			+ appPackageName)));
		}
	}
	
	private void showTellFriendDialog() {

		// Item indexes become the which values below: 0 for SMS, 1 for email, 2 for cancel.
		CharSequence items[] = new CharSequence[] { "Tell via SMS", "Tell via Email", "Cancel" };

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Tell a Friend...");

		builder.setCancelable(true);

		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case 0:
						Log.i("MainActivity.showTellFriendDialog", "Tell a friend via sms!");

						// Send failures are only printed, so the dialog and the activity stay
						// open.
						try {
							DevicesUtils.SendSms(MainActivity.this);
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						break;

					case 1:
						Log.i("MainActivity.showTellFriendDialog", "Tell a friend via email!");

						try {
							DevicesUtils.SendEmail(MainActivity.this);
						} catch (Exception ex) {
							ex.printStackTrace();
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
	 * Marks that Back was pressed once in the last three seconds.
	 */
	private boolean exit = false;
	@Override
	public void onBackPressed() {
	    // A second Back press within the window finishes the activity; the first one only shows a
	    // toast.
	    if (exit) {
	        finish(); // finish activity
	    } else {
	        Toast.makeText(this, "Press Back again to Exit.", Toast.LENGTH_SHORT).show();
	        exit = true;
	        // Resets the flag after 3 * 1000 ms; for example, presses at 0 s and 2 s exit, while
	        // presses at 0 s and 4 s only show the toast twice.
	        new Handler().postDelayed(new Runnable() {

	            @Override
	            public void run() {
	                exit = false;
	            }
	        }, 3 * 1000);

	    }
	}
	
	@Override
	public void OnTaskCompleted(String idService, String result, int code) {
		// Responses are routed by service id; "GetcardService" and any unlisted ids cause no
		// action here.
		if(!idService.equals("GetcardService")){
			if(idService.equals("FinancialTransactionService")){
				transactionFinancialDao = new TransactionFinancialDao(MainActivity.this);
				transactionFinancialParser = new TransactionFinancialParser();
				transactionFinancialParser.parse(result.toString());
				
				Log.d("getFinancial", "Valid >>>>>>>>>>>> "+transactionFinancialParser.isValid());
				
				// Each table is replaced only when its parser reports valid input; otherwise the
				// existing rows stay unchanged.
				if(transactionFinancialParser.isValid()){
					transactionFinancialDao.deleteAll();
					transactionFinancialDao.insertMany(transactionFinancialParser.getTransactions());
				}
				
			} else if(idService.equals("MasterMPService")){
				masterMPDao = new MasterMPDao(this);
				masterMPParser = new MasterMPParser();
				masterMPParser.parse(result.toString());
				
				Log.d("getMaster", "Valid >>>>>>>>>>>> "+masterMPParser.isValid());
				
				if(masterMPParser.isValid()){
					masterMPDao.deleteAll();
					masterMPDao.insertMany(masterMPParser.getMaster());
				}
			} else if(idService.equals("GroupFinancialService")){
				groupFinancialDao = new GroupFinancialDao(this);
				groupFinancialParser = new GroupFinancialParser();
				groupFinancialParser.parse(result.toString());
				
				Log.d("getGroup", "Valid >>>>>>>>>>>> "+groupFinancialParser.isValid());
				
				if(groupFinancialParser.isValid()){
					groupFinancialDao.deleteAll();
					groupFinancialDao.insertMany(groupFinancialParser.getGroupFinancial());
				}
			}
		}
	}

}
