/*
 * Shows one stored announcement, event or promotion, picked by the "type" extra (0, 1 or 2) and
 * loaded by the "id" extra through the matching DAO. onCreate fills the title, date range, venue,
 * an HTML description in a video-capable web view and an image album. It then marks the item read
 * and deletes its unread system notifications. The like, attend and take buttons report each
 * choice through a new CommunicationLikeService built by the notify methods, and save the same
 * choice on the loaded model so the screen restores it on the next visit. onClick works on the
 * model and DAO fields that onCreate set for the current type.
 */
package com.fenterio.jalmelia;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterio.jalmelia.model.Announcement;
import com.fenterio.jalmelia.model.Event;
import com.fenterio.jalmelia.model.Promotion;
import com.fenterio.jalmelia.model.SystemNotification;
import com.fenterio.jalmelia.model.dao.AnnouncementDao;
import com.fenterio.jalmelia.model.dao.EventDao;
import com.fenterio.jalmelia.model.dao.PromotionDao;
import com.fenterio.jalmelia.model.dao.SystemNotificationDao;
import com.fenterio.jalmelia.model.dao.SystemNotificationTable;
import com.fenterio.jalmelia.utils.DevicesUtils;
import com.fenterio.jalmelia.utils.StringUtil;
import com.champaka.lib.webview.VideoEnabledWebChromeClient;
import com.champaka.lib.webview.VideoEnabledWebView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalmelia.impl.OnTaskCompleteListener;
import com.jalmelia.services.CommunicationLikeService;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class DetailCommunicationActivity extends BaseActivity implements
		View.OnClickListener, OnTaskCompleteListener {

	/**
	 * Id taken from the loaded model itself (announcement, event or promotion id), not the DAO key
	 * in idMessage; it is sent to the service as the promo id and used to match system
	 * notifications.
	 */
	private long promoId;
	private long idMessage;
	/**
	 * 0 = announcement, 1 = event, 2 = promotion; every other value skips all loading branches,
	 * leaving the model fields null.
	 */
	private long typeMessage;
	private long idCard;
	private String userId;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private TextView Tittle;
	private TextView Dates;
	private TextView Venue;

	private ImageButton btnLike;
	private ImageButton btnDisLike;
	private Button btnAttend;
	private Button btnMybe;
	private Button btnUnttend;
	private Button btnTake;
	/**
	 * Both defaults are replaced from the model in onCreate: strLike for all three types,
	 * strAttend only for events, so announcements and promotions keep "S".
	 */
	private String strLike = "N";
	private String strAttend = "S";

	/**
	 * Anything other than "Y" after loading makes onCreate call notifyRead.
	 */
	private String isRead = "Y";
	private CommunicationLikeService communicationLikeService;
	private SystemNotificationDao systemNotificationDao;
	private LinearLayout container_content;
	private VideoEnabledWebChromeClient webChromeClient;
	/**
	 * Only the DAO and model pair matching typeMessage is filled in; the other two stay null, so
	 * code touching them must check the type first.
	 */
	AnnouncementDao announcementDB = null;
	Announcement announcementMod = null;
	EventDao eventDB = null;
	Event eventMod = null;
	PromotionDao promotionDB = null;
	Promotion promotionMod = null;

	private DevicesUtils.CalenderUtils calenderUtils;
	private VideoEnabledWebView Description;
	/**
	 * Comma-split image URLs, kept as a field so the album click can pass the whole array to
	 * CardDisplay.
	 */
	String[] urlImages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// requestFeature must run before any content is added, which is why these window calls
		// come before super.onCreate and setContentView.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Let the action bar overlay the content
			getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		}
		// From KitKat on, the status and navigation bars become translucent so the layout can draw
		// behind them.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window w = getWindow();
			w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		super.onCreate(savedInstanceState);

		calenderUtils = new DevicesUtils.CalenderUtils(this);
		systemNotificationDao = new SystemNotificationDao(this);

		// Init ActionBar
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		// Transparent bar backgrounds plus the overlay feature let the header image show through
		// the action bar.
		actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		actionBar.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		setContentView(R.layout.activity_detail_communication);

		// Images are cached in memory and on disc, so the header and album reuse a URL that
		// appears in both.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).build();

		// Fallbacks for a type outside 0–2: the "0" timestamps then format as the epoch in the
		// device time zone.
		String title = "";
		String venue = "";
		// The model's HTML body is wrapped between HTML_OPEN and HTML_CLOSE; as static fields they
		// are already set when onCreate runs, even though they are declared further down.
		String desc = HTML_OPEN;
		String urlImage = "";
		String longStart = "0";
		String longEnd = "0";
		String formatStart = "";
		String formatEnd = "";
		// All four values come from intent extras, so the launching screen must supply a bundle.
		idMessage = this.getIntent().getExtras().getLong("id");
		typeMessage = this.getIntent().getExtras().getLong("type");
		idCard = this.getIntent().getExtras().getLong("card_idDB");
		userId = this.getIntent().getExtras().getString("user_id");
		container_content = (LinearLayout) findViewById(R.id.container_content);

		Tittle = (TextView) findViewById(R.id.txtTitle);
		Dates = (TextView) findViewById(R.id.txtDate);
		Venue = (TextView) findViewById(R.id.txtVenue);

		Description = (VideoEnabledWebView) findViewById(R.id.txtDesc);
		ImageView imgMsg = (ImageView) findViewById(R.id.imageView1);

		btnLike = (ImageButton) findViewById(R.id.btnLike);
		btnDisLike = (ImageButton) findViewById(R.id.btnDisLike);
		btnAttend = (Button) findViewById(R.id.btnAttend);
		btnMybe = (Button) findViewById(R.id.btnMybe);
		btnUnttend = (Button) findViewById(R.id.btnUnttend);
		btnTake = (Button) findViewById(R.id.btnTake);
		btnLike.setOnClickListener(this);
		btnDisLike.setOnClickListener(this);
		btnUnttend.setOnClickListener(this);
		btnAttend.setOnClickListener(this);
		btnMybe.setOnClickListener(this);
		btnTake.setOnClickListener(this);

		if (typeMessage == 0) {
			announcementDB = new AnnouncementDao(getApplicationContext());
			announcementMod = announcementDB.get(idMessage);
			promoId = announcementMod.getAnnouncementId();
			isRead = announcementMod.getRead();
			strLike = announcementMod.getLike();
			title = announcementMod.getQuote();
			desc = desc + announcementMod.getDescription();
			venue = announcementMod.getVenue();
			longStart = announcementMod.getStartTime();
			longEnd = announcementMod.getEndTime();
			urlImage = announcementMod.getImages();
			// Announcements show neither the take row nor the attendance row.
			findViewById(R.id.viewtake).setVisibility(View.GONE);
			findViewById(R.id.viewattending).setVisibility(View.GONE);

			actionBar.setTitle("Announcement");

		} else if (typeMessage == 1) {

			eventDB = new EventDao(getApplicationContext());
			eventMod = eventDB.get(idMessage);
			promoId = eventMod.getEventId();
			isRead = eventMod.getRead();
			strLike = eventMod.getLike();
			strAttend = eventMod.getAttend();
			title = eventMod.getQuote();
			venue = eventMod.getVenue();
			desc = desc + eventMod.getDescription();
			longStart = eventMod.getStartTime();
			longEnd = eventMod.getEndTime();
			urlImage = eventMod.getImages();

			// Events show only the attendance row; the like state is handled after the switch for
			// every type.
			findViewById(R.id.viewtake).setVisibility(View.GONE);
			findViewById(R.id.viewattending).setVisibility(View.VISIBLE);

			// Attending ("A") and declined ("C", as btnUnttend stores it) lock all three choices. "Maybe" ("M") keeps
			// attend and decline open so the answer can still be firmed up.
			if (strAttend.equals("A")) { // ATTENDING
				btnAttend.setTextColor(getResources().getColor(R.color.green));
				btnAttend.setEnabled(false);
				btnMybe.setEnabled(false);
				btnUnttend.setEnabled(false);
			} else if (strAttend.equals("C")) {
				btnUnttend.setTextColor(getResources().getColor(R.color.green));
				btnUnttend.setEnabled(false);
				btnMybe.setEnabled(false);
				btnAttend.setEnabled(false);
			} else if (strAttend.equals("M")) {
				btnMybe.setTextColor(getResources().getColor(R.color.green));
				btnUnttend.setEnabled(true);
				btnMybe.setEnabled(false);
				btnAttend.setEnabled(true);
			}

			actionBar.setTitle("Event details");

		} else if (typeMessage == 2) {
			// Promotions show only the take row.
			findViewById(R.id.viewtake).setVisibility(View.VISIBLE);
			findViewById(R.id.viewattending).setVisibility(View.GONE);

			promotionDB = new PromotionDao(getApplicationContext());
			promotionMod = promotionDB.get(idMessage);
			promoId = promotionMod.getPromotionId();
			isRead = promotionMod.getRead();
			strLike = promotionMod.getLike();
			title = promotionMod.getQuote();
			desc = desc + promotionMod.getDescription();
			venue = promotionMod.getVenue();
			longStart = promotionMod.getStartTime();
			longEnd = promotionMod.getEndTime();
			urlImage = promotionMod.getImages();
			// "T" (taken) shows a red button with the untake text; "C" or null shows the green
			// take button; any other value leaves the layout's own look.
			if (promotionMod.getTake() != null) {
				if (promotionMod.getTake().equals("T")) {
					btnTake.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_button));
					btnTake.setText(getResources().getText(R.string.text_untake));
				} else if (promotionMod.getTake().equals("C")) {
					btnTake.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_button));
					btnTake.setText(getResources().getText(R.string.text_take));
				}

			} else {
				btnTake.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_button));
				btnTake.setText(getResources().getText(R.string.text_take));
			}

			actionBar.setTitle("Promotion details");

		}
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm",
				Locale.getDefault());
		// Stored times are in seconds and SimpleDateFormat needs milliseconds: "1500000000"
		// becomes 1500000000000.
		Long timesStart = Long.parseLong(longStart) * 1000;
		Long timesEnd = Long.parseLong(longEnd) * 1000;
		formatStart = dateFormat.format(timesStart);
		formatEnd = dateFormat.format(timesEnd);
		// Header and album both read this array.
		urlImages = StringUtil.split(urlImage, ",");

		// The header image is the second comma-separated entry, not the first.
		imageLoader.displayImage(urlImages[1], imgMsg, options);
		Tittle.setText(title);
		Venue.setText(venue);

		// Closes the div, body and html opened by HTML_OPEN.
		desc = desc += HTML_CLOSE;

		View nonVideoLayout = findViewById(R.id.nonVideoLayout);
		final ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
		// Inflated with no parent; the chrome client decides where it is shown while a video
		// loads.
		View loadingView = getLayoutInflater().inflate(
				R.layout.view_loading_video, null);
		// This screen is no Cordova host (its web view is used as a plain WebView), so the chrome
		// client gets no CordovaInterface.
		webChromeClient = new VideoEnabledWebChromeClient(null, Description, nonVideoLayout,
				videoLayout, loadingView);

		webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
			@Override
			public void toggledFullscreen(boolean fullscreen) {
				// Show the video layout only while a video plays full screen
				if (fullscreen) {
					videoLayout.setVisibility(View.VISIBLE);
				} else {
					videoLayout.setVisibility(View.INVISIBLE);
					Description.invalidate();
				}
			}
		});

		Description.setWebChromeClient(webChromeClient);
		Description.loadDataWithBaseURL("", desc,
				"text/html", "UTF-8", "");

		Dates.setText(formatStart + " - " + formatEnd);
		// Opening an unread item reports it and saves read = "Y", so the report runs at most once
		// per item while that save persists.
		if (!isRead.equals("Y")) {
			notifyRead();
		}

		// A stored "Y" or "N" means the user already voted: both buttons lock and the chosen one
		// shows its selected icon; any other value leaves both enabled.
		if (strLike.equals("Y")) {
			btnLike.setEnabled(false);
			btnDisLike.setEnabled(false);
			btnLike.setImageResource(R.drawable.ic_rating_good_sel);
		} else if (strLike.equals("N")) {
			btnLike.setEnabled(false);
			btnDisLike.setEnabled(false);
			btnDisLike.setImageResource(R.drawable.ic_rating_bad_sel);
		}

		// Adds one album cell per non-empty URL; the click listener sits on the container, so
		// tapping anywhere in the album opens the full gallery.
		ViewGroup imagesContainer = (LinearLayout) findViewById(R.id.images_album);
		for (int i = 0; i < urlImages.length; i++) {
			if (!urlImages[i].equals("")) {
				View albumView = getLayoutInflater().inflate(
						R.layout.album_images, imagesContainer, false);
				ImageView imgChild = (ImageView) albumView
						.findViewById(R.id.images_src);
				imagesContainer.addView(albumView);
				imageLoader.displayImage(urlImages[i], imgChild, options);
			}

		}
		imagesContainer.setOnClickListener(this);
		// Unread notifications for this card, item id and type are deleted once the item is shown,
		// so they no longer appear as pending.
		List<SystemNotification> systemNotifications = systemNotificationDao
				.filter()
				.eq(SystemNotificationTable.Columns.IDCARD, idCard)
				.eq(SystemNotificationTable.Columns.MASTERID, promoId)
				.eq(SystemNotificationTable.Columns.TYPE, typeMessage)
				.eq(SystemNotificationTable.Columns.ISREAD, 0).list();
		if (systemNotifications.size() > 0) {
			for (int intSN = 0; intSN < systemNotifications.size(); intSN++) {
				SystemNotification systemNotification = systemNotifications
						.get(intSN);
				systemNotificationDao.delete(systemNotification.getId());
			}
		}

	}

	/**
	 * Sends request type 4 with card id, item id, token and phone number, then saves read = "Y" on
	 * the model for the current type.
	 */
	private void notifyRead() {
		communicationLikeService = new CommunicationLikeService(
				DetailCommunicationActivity.this);
		communicationLikeService.setCardId(Long.toString(idCard));
		communicationLikeService.setPromoid(Long.toString(promoId));
		communicationLikeService.setToken(getRegisterDap().getToken());
		communicationLikeService.setPhonenum(getRegisterDap().getPhoneNumber());
		communicationLikeService.setType(4);
		communicationLikeService.execute();
		if (typeMessage == 0) {
			announcementMod.setRead("Y");
			announcementDB.update(announcementMod);
		} else if (typeMessage == 1) {
			eventMod.setRead("Y");
			eventDB.update(eventMod);
		} else if (typeMessage == 2) {
			promotionMod.setRead("Y");
			promotionDB.update(promotionMod);
		}

	}

	/**
	 * Type 2 request; attend is "A", "M" or "C", the same codes onCreate reads back from the
	 * event.
	 */
	private void notifyAttend(String attend) {
		communicationLikeService = new CommunicationLikeService(
				DetailCommunicationActivity.this);
		communicationLikeService.setCardId(Long.toString(idCard));
		communicationLikeService.setPromoid(Long.toString(promoId));
		communicationLikeService.setToken(getRegisterDap().getToken());
		communicationLikeService.setPhonenum(getRegisterDap().getPhoneNumber());
		communicationLikeService.setType(2);
		communicationLikeService.setAttend(attend);
		communicationLikeService.execute();
	}

	/**
	 * Type 1 request carrying "Y" for like or "N" for dislike.
	 */
	private void notifyLike(String like) {
		communicationLikeService = new CommunicationLikeService(
				DetailCommunicationActivity.this);
		communicationLikeService.setCardId(Long.toString(idCard));
		communicationLikeService.setPromoid(Long.toString(promoId));
		communicationLikeService.setToken(getRegisterDap().getToken());
		communicationLikeService.setPhonenum(getRegisterDap().getPhoneNumber());
		communicationLikeService.setType(1);
		communicationLikeService.setLike(like);
		communicationLikeService.execute();
	}

	/**
	 * Type 3 request carrying "T" when taken or "C" when cancelled.
	 */
	private void notifyTake(String take) {
		communicationLikeService = new CommunicationLikeService(
				DetailCommunicationActivity.this);
		communicationLikeService.setCardId(Long.toString(idCard));
		communicationLikeService.setPromoid(Long.toString(promoId));
		communicationLikeService.setToken(getRegisterDap().getToken());
		communicationLikeService.setPhonenum(getRegisterDap().getPhoneNumber());
		communicationLikeService.setType(3);
		communicationLikeService.setTake(take);
		communicationLikeService.execute();
	}

	@Override
	public void OnTaskCompleted(String idService, String result,
			int responseCode) {

	}

	@Override
	public void onClick(View v) {
		// Each case starts its service request and then updates the buttons and the local row
		// right away, without waiting for the request's result.
		switch (v.getId()) {

		case R.id.btnLike:
			notifyLike("Y");
			btnLike.setEnabled(false);
			btnLike.setImageResource(R.drawable.ic_rating_good_sel);
			btnDisLike.setEnabled(false);
			// The vote is saved on whichever model matches the type, which is what locks the
			// buttons on the next visit.
			if (typeMessage == 0) {
				announcementMod.setLike("Y");
				announcementDB.update(announcementMod);
			} else if (typeMessage == 1) {
				eventMod.setLike("Y");
				eventDB.update(eventMod);
			} else if (typeMessage == 2) {
				promotionMod.setLike("Y");
				promotionDB.update(promotionMod);
			}
			break;
		case R.id.btnDisLike:
			btnLike.setEnabled(false);
			btnDisLike.setEnabled(false);
			btnDisLike.setImageResource(R.drawable.ic_rating_bad_sel);
			notifyLike("N");
			if (typeMessage == 0) {
				announcementMod.setLike("N");
				announcementDB.update(announcementMod);
			} else if (typeMessage == 1) {
				eventMod.setLike("N");
				eventDB.update(eventMod);
			} else if (typeMessage == 2) {
				promotionMod.setLike("N");
				promotionDB.update(promotionMod);
			}
			break;
		// Attending locks all three buttons, saves "A" and adds a calendar entry; a number format
		// or calendar failure is caught and printed, after the request was sent and the row saved.
		case R.id.btnAttend:
			try {
				notifyAttend("A");
				btnAttend
						.setTextColor(getResources().getColor(R.color.green));
				btnUnttend.setTextColor(getResources()
						.getColor(R.color.gray));
				btnMybe.setTextColor(getResources().getColor(R.color.gray));
				btnAttend.setEnabled(false);
				btnMybe.setEnabled(false);
				btnUnttend.setEnabled(false);
				eventMod.setAttend("A");
				eventDB.update(eventMod);
				// The id is the numeric sum of event id and card id turned into text, e.g. event
				// 12 and card 5 give "17"; stored seconds become milliseconds again.
				calenderUtils.createEvent(String.valueOf(eventMod.getEventId()
						+ idCard), eventMod.getQuote(),
						eventMod.getVenue(), eventMod.getDescription(), 10800,
						Long.parseLong(eventMod.getStartTime()) * 1000,
						Long.parseLong(eventMod.getEndTime()) * 1000);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			break;
		// "Maybe" disables only itself, leaving attend and decline open, matching how onCreate
		// restores "M".
		case R.id.btnMybe:
			notifyAttend("M");
			btnMybe.setTextColor(getResources().getColor(R.color.green));
			btnUnttend
					.setTextColor(getResources().getColor(R.color.gray));
			btnAttend.setTextColor(getResources().getColor(R.color.gray));
			btnMybe.setEnabled(false);
			btnAttend.setEnabled(true);
			btnUnttend.setEnabled(true);
			eventMod.setAttend("M");
			eventDB.update(eventMod);
			break;
		// Declining locks all three buttons, saves "C" and removes the calendar entry through
		// calenderUtils, passing the event description.
		case R.id.btnUnttend:
			notifyAttend("C");
			btnUnttend
					.setTextColor(getResources().getColor(R.color.green));
			btnMybe.setTextColor(getResources().getColor(R.color.gray));
			btnAttend.setTextColor(getResources().getColor(R.color.gray));
			btnMybe.setEnabled(false);
			btnAttend.setEnabled(false);
			btnUnttend.setEnabled(false);
			eventMod.setAttend("C");
			eventDB.update(eventMod);
			calenderUtils.deleteEvent(eventMod.getDescription());

			break;
		// Toggles the stored take code: "T" switches to "C", any other value or null switches to
		// "T", with the button look following.
		case R.id.btnTake:
			if (promotionMod.getTake() != null) {
				if (promotionMod.getTake().equals("T")) {
					btnTake.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_button));
					btnTake.setText(getResources().getText(R.string.text_take));
					notifyTake("C");
					promotionMod.setTake("C");
					promotionDB.update(promotionMod);
				} else {
					btnTake.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_button));
					btnTake.setText(getResources().getText(R.string.text_untake));
					notifyTake("T");
					promotionMod.setTake("T");
					promotionDB.update(promotionMod);
				}

			} else {
				btnTake.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_button));
				btnTake.setText(getResources().getText(R.string.text_untake));
				notifyTake("T");
				promotionMod.setTake("T");
				promotionDB.update(promotionMod);
			}
			break;
		// Opens CardDisplay with every URL, including any empty entries the album skipped;
		// CLEAR_TOP reuses an existing CardDisplay in the back stack.
		case R.id.images_album:
			Intent intent = new Intent(DetailCommunicationActivity.this,
					CardDisplay.class);
			intent.putExtra("images", urlImages);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		}

	}

	/**
	 * Page shell that loads normalize and skeleton styles, jQuery, fitvids and main.js from the
	 * app's assets before the description body.
	 */
	private static String HTML_OPEN = "<!DOCTYPE HTML>"
			+ "<html>"
			+ "<head>"
			+ "<meta charset=\"utf-8\"/>"
			+ "<title>content</title>"
			+ "<link rel=\"stylesheet\" href=\"file:///android_asset/normalize.css\"/>"
			+ "<link rel=\"stylesheet\" href=\"file:///android_asset/skeleton.css\"/>"
			+ "<script src='file:///android_asset/jquery-1.11.3.min.js'></script>"
			+ "<script src='file:///android_asset/jquery.fitvids.js'></script>"
			+ "<script src='file:///android_asset/main.js'></script>"
			+ "</head>" + "<body>" + "<div class=\"container u-full-width\">";

	private static String HTML_CLOSE = "</div>" + "</body>" + "</html>";

	/**
	 * The web view is detached from its container and emptied before destroy, so destroy runs on a
	 * view no longer in the layout.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		container_content.removeView(Description);
		Description.removeAllViews();
		Description.destroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up first leaves full-screen video through the chrome client; only when no video
				// is full screen does it close the screen.
				if (webChromeClient.isVideoFullscreen()) {
					webChromeClient.onBackPressed();
				} else {
					finish();
				}

				handled = true;
				break;
			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}
		return handled;
	}
}
