/*
 * Shows one stored message (an announcement, event or promotion, picked by the intent's "type"
 * extra 0, 1 or 2) on a screen with a parallax header, a thumbnail strip and a web view for the
 * HTML body, and lets the user like, attend or take it. onCreate must run init, then getImages,
 * then initHtml in that order. init loads the record and builds the HTML into the shared desc
 * field, getImages moves inline images out of desc into imagesList, and initHtml loads desc into
 * the web view and clears it. Button clicks both send a request through CommunicationLikeService
 * and update the local record through its DAO.
 */
package com.fenterio.jalmelia;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapThumbnail;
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
import com.champaka.lib.webview.WebViewAbs;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalmelia.impl.DownloadImageListener;
import com.jalmelia.impl.OnTaskCompleteListener;
import com.jalmelia.services.CommunicationLikeService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.Whitelist;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DetailCommActivity extends BaseActivity implements ObservableScrollViewCallbacks, View.OnClickListener,
		OnTaskCompleteListener, CordovaInterface {

	/**
	 * The title is drawn up to 1.3 times its size while the header is fully expanded and shrinks
	 * to normal size as the header scrolls away.
	 */
	private static final float MAX_TEXT_SCALE_DELTA = 0.3f;

	private View mImageView;
	private View mImageBag;
	private View mOverlayView;
	private ObservableScrollView mScrollView;
	private TextView mTitleView;
	private View mFab;
	private TextView Dates;
	private TextView Venue;
	/**
	 * A Cordova-capable web view that renders the sanitized description and can hand playing video
	 * to videoLayout for fullscreen.
	 */
	VideoEnabledWebView Description;

	/**
	 * Loading indicator that stays up until the web view finishes its page or a "spinner" message
	 * arrives through onMessage.
	 */
	View loading;
	private View nonVideoLayout;
	private ViewGroup videoLayout;
	private View loadingView;
	private VideoEnabledWebChromeClient webChromeClient;


	private int mActionBarSize;
	private int mFlexibleSpaceImageHeight;
	private int mFlexibleSpaceShowFabOffset;
	private int mFabMargin;
	/**
	 * Starts false to match the FAB's initial scale of 0, so the first showFab call animates it
	 * in.
	 */
	private boolean mFabIsShown;
	private Button btnAttend;
	private Button btnMybe;
	private Button btnUnttend;
	private Button btnTake;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageButton btnLike;
	private ImageButton btnDisLike;
	private DisplayImageOptions options;
	private CommunicationLikeService communicationLikeService;
	/**
	 * Record id taken from the loaded model; unlike idMessage, which is the local DAO key, this is
	 * what requests and notification filters use.
	 */
	private long promoId;
	private long idMessage;
	private String strLike = "N";
	/**
	 * Only read for events, and init overwrites it from the model before use.
	 */
	private String strAttend = "S";
	private long idCard;
	private long typeMessage;
	/**
	 * Stays "Y" if the type is not 0, 1 or 2, so no read request is sent for an unknown type.
	 */
	private String isRead = "Y";
	/**
	 * One cached pool per activity, handed to the web view through getThreadPool.
	 */
	private final ExecutorService threadPool = Executors.newCachedThreadPool();
	private AnnouncementDao announcementDB = null;
	private Announcement announcementMod = null;
	private EventDao eventDB = null;
	private Event eventMod = null;
	private PromotionDao promotionDB = null;
	private Promotion promotionMod = null;
	private DevicesUtils.CalenderUtils calenderUtils;
	/**
	 * Loads normalize.css, skeleton.css and main.js from the app's assets and opens a div that
	 * HTML_CLOSE closes; the description is placed between them.
	 */
	private static String HTML_OPEN = "<!DOCTYPE HTML><html><head><meta charset=\"utf-8\"/><title>content</title>"
			+ "<link rel=\"stylesheet\" href=\"file:///android_asset/normalize.css\"/>"
			+ "<link rel=\"stylesheet\" href=\"file:///android_asset/skeleton.css\"/>"
			+ "<script src='file:///android_asset/main.js'></script></head><body><div>";
	private static String HTML_CLOSE = "</div></body></html>";

	/**
	 * Built by init, rewritten without its image tags by getImages, then passed to the web view
	 * and set to null by initHtml.
	 */
	String desc = "";
	/**
	 * Replaced in init by the record's comma-separated image URLs; getImages then appends inline
	 * image URLs, so an index here is also a thumbnail's tag.
	 */
	private List<String> imagesList = new ArrayList<String>();
	private String userId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_detail_com);
		getSupportActionBar().hide();

		mFlexibleSpaceImageHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
		mFlexibleSpaceShowFabOffset = getResources().getDimensionPixelSize(R.dimen.flexible_space_show_fab_offset);
		// Header geometry must be read before the global layout listener below first calls
		// onScrollChanged.
		mActionBarSize = getActionBarSize();

		mImageView = findViewById(R.id.image);
		mOverlayView = findViewById(R.id.overlay);
		mImageBag = findViewById(R.id.imageBag);
		mScrollView = (ObservableScrollView) findViewById(R.id.scroll);
		mScrollView.setScrollViewCallbacks(this);
		mTitleView = (TextView) findViewById(R.id.title);
		mTitleView.setText(getTitle());
		loading = findViewById(R.id.cntLoading);
		setTitle(null);
		mFab = findViewById(R.id.fab);
		mFab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Toast.makeText(DetailCommActivity.this, "FAB is clicked", Toast.LENGTH_SHORT).show();
			}
		});
		mFabMargin = getResources().getDimensionPixelSize(R.dimen.margin_standard);
		// The FAB starts invisible at scale 0; showFab scales it up once the first scroll pass
		// finds it low enough.
		ViewHelper.setScaleX(mFab, 0);
		ViewHelper.setScaleY(mFab, 0);

		// Runs one scroll pass at position 0 after layout, when view heights are known, so the
		// header, title and FAB start in place.
		ScrollUtils.addOnGlobalLayoutListener(mScrollView, new Runnable() {
			@Override
			public void run() {
				onScrollChanged(0, false, false);
			}
		});

		Dates = ((TextView) findViewById(R.id.txtDate));
		Venue = ((TextView) findViewById(R.id.txtVenue));
		Description = ((VideoEnabledWebView) findViewById(R.id.txtDesc));

		btnLike = (ImageButton) findViewById(R.id.btnLike);
		btnDisLike = (ImageButton) findViewById(R.id.btnDisLike);
		btnAttend = (Button) findViewById(R.id.btnAttend);
		btnMybe = (Button) findViewById(R.id.btnMybe);
		btnUnttend = (Button) findViewById(R.id.btnUnttend);
		btnTake = (Button) findViewById(R.id.btnTake);

		nonVideoLayout = findViewById(R.id.nonVideoLayout);
		videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
		// Inflated with no parent, then handed to the chrome client as the view to show while
		// fullscreen video loads.
		loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);

		btnLike.setOnClickListener(this);
		btnDisLike.setOnClickListener(this);
		btnUnttend.setOnClickListener(this);
		btnAttend.setOnClickListener(this);
		btnMybe.setOnClickListener(this);
		btnTake.setOnClickListener(this);

		// Images are cached in memory and on disk, and EXIF orientation is applied when decoding.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.build();

		// The order matters: getImages needs desc and imagesList from init, and initHtml needs
		// desc after getImages has stripped its images.
		init();
		getImages();
		initHtml();
	}

	private void getImages() {

		LinearLayout imagesContainer = (LinearLayout) findViewById(R.id.images_album);
		// Jsoup.parse without a base URI, so absUrl below returns an empty string for relative
		// sources and those images stay in the HTML.
		Document doc = Jsoup.parse(desc);
		Elements pngs = doc.select("img");

		// Move inline images out of the HTML into the thumbnail strip
		for (Element img : pngs) {
			if (!img.absUrl("src").trim().equals("")) {
				imagesList.add(img.absUrl("src").trim());
				img.remove();
			}
		}
		int index=0;
		// Each thumbnail's tag is its position in imagesList, which onImagesListener passes to
		// CardDisplay as "pos".
		for (String img : imagesList) {

			View view = getLayoutInflater().inflate(R.layout.item_image, imagesContainer, false);
			BootstrapThumbnail imgChild = (BootstrapThumbnail) view.findViewById(R.id.image);
			imagesContainer.addView(view);
			imgChild.setTag(index);
			imgChild.setOnClickListener(onImagesListener);
			DownloadImagesListener downloadImagesListener = new DownloadImagesListener(imgChild);
			// Loads the bitmap asynchronously; DownloadImagesListener sets it on this thumbnail
			// when it arrives.
			imageLoader.loadImage(img, options, downloadImagesListener);
			index++;
		}
		// The first image, from the record's list or else the first inline one, also fills the
		// header image; with none, the whole image section is hidden.
		if (imagesList.size() > 0) {
			ImageView img = (ImageView) mImageView;
			imageLoader.displayImage(imagesList.get(0), img, options);
		} else {
			findViewById(R.id.divImages).setVisibility(View.GONE);
		}
		// Serializes the whole parsed document, now without the moved img tags, back into desc for
		// initHtml.
		desc = doc.toString();
	}

	private View.OnClickListener onImagesListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is an Integer set in getImages; it goes through String only to be parsed
			// back.
			int pos = Integer.valueOf(String.valueOf(v.getTag()));
			Intent intent = new Intent(DetailCommActivity.this, CardDisplay.class);
			String[] strarray = imagesList.toArray(new String[0]);
			intent.putExtra("images", strarray);
			intent.putExtra("pos", pos);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	};

	/**
	 * Splits a comma-separated list and drops empty entries, so "a.png,,b.png" yields two URLs and
	 * "" yields an empty list.
	 */
	private List<String> parserImages(String images) {
		String[] urlImages = StringUtil.split(images, ",");
		List<String> imagesRet = new ArrayList<String>();
		for (int index = 0; index < urlImages.length; index++) {
			if (!urlImages[index].equals("")) {
				imagesRet.add(urlImages[index]);
			}
		}
		return imagesRet;
	}

	/**
	 * Image-loader callback that puts the finished bitmap on the single thumbnail it was created
	 * for.
	 */
	class DownloadImagesListener extends DownloadImageListener {
		private BootstrapThumbnail bootstrapThumbnail;

		public DownloadImagesListener(BootstrapThumbnail bootstrapThumbnail) {
			this.bootstrapThumbnail = bootstrapThumbnail;
		}

		@Override
		public void onComplete(String imageUri, View view, Bitmap loadedImage) {
			final Drawable drawable = new BitmapDrawable(getResources(), loadedImage);
			bootstrapThumbnail.setImage(drawable);

		}
	}

	/**
	 * Sizes the video container to the screen, wires the web view client and the
	 * fullscreen-capable chrome client, then loads desc.
	 */
	private void initHtml() {
		nonVideoLayout = findViewById(R.id.nonVideoLayout);
		videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
		loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Full-screen pixel size for the video layer; onConfigurationChanged repeats this when the
		// display size changes.
		android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) videoLayout.getLayoutParams();
		params.width = metrics.widthPixels;
		params.height = metrics.heightPixels;
		params.leftMargin = 0;
		videoLayout.setLayoutParams(params);

		CustomWebViewClient webViewAbs = new CustomWebViewClient(this, Description);

		webChromeClient = new VideoEnabledWebChromeClient(this, Description, nonVideoLayout, videoLayout, loadingView);
		// Shows the video layer only while a video is fullscreen and collapses it again when
		// fullscreen ends.
		webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback()
		{
			@Override
			public void toggledFullscreen(boolean fullscreen)
			{
				if (fullscreen)
				{
					videoLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					videoLayout.setVisibility(View.GONE);
				}
			}
		});

		// Empty plugin list, whitelists and preferences: the web view gets Cordova plumbing with
		// no extra plugins.
		Description.init(this, webViewAbs, webChromeClient, new ArrayList(),
				new Whitelist(), new Whitelist(), new CordovaPreferences());
		// The asset base URL lets relative links in the page, such as the CSS and script in
		// HTML_OPEN, resolve against the app's assets.
		Description.loadDataWithBaseURL("file:///android_asset/",desc, "text/html", "UTF-8","");
		// Releases the HTML string; the web view now holds the content.
		desc =null;
	}


	@Override
	public void onConfigurationChanged(Configuration configuration)
	{
		super.onConfigurationChanged(configuration);

		// Guarded because this can arrive before the layout fields are bound; after a rotation
		// from 1080x1920, for example, the layer becomes 1920x1080.
		if (videoLayout != null)
		{
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) videoLayout.getLayoutParams();
			params.width = metrics.widthPixels;
			params.height = metrics.heightPixels;
			params.leftMargin = 0;
			videoLayout.setLayoutParams(params);
		}
	}

	/**
	 * Reads the message ids from the intent, loads the matching record, fills title, venue and
	 * dates, sets the like and attend button states, marks the record read, and deletes its
	 * pending notifications.
	 */
	private void init() {
		// The intent extras must hold "id", "type", "card_idDB" and "user_id"; getExtras is used
		// without a null check.
		idMessage = getIntent().getExtras().getLong("id");
		typeMessage = getIntent().getExtras().getLong("type");
		idCard = getIntent().getExtras().getLong("card_idDB");
		userId = getIntent().getExtras().getString("user_id");
		String longStart = "0";
		String longEnd = "0";
		String urlImage = "";
		String title = "";
		String venue = "";
		calenderUtils = new DevicesUtils.CalenderUtils(this);
		desc += HTML_OPEN;

		// Type 0 is an announcement: the take and attendance sections are hidden.
		if (typeMessage == 0) {
			announcementDB = new AnnouncementDao(getApplicationContext());
			announcementMod = announcementDB.get(idMessage);
			promoId = announcementMod.getAnnouncementId();
			isRead = announcementMod.getRead();
			strLike = announcementMod.getLike();
			title = announcementMod.getQuote();
			desc += cleanDescription(announcementMod.getDescription());
			venue = announcementMod.getVenue();
			longStart = announcementMod.getStartTime();
			longEnd = announcementMod.getEndTime();
			urlImage = announcementMod.getImages();
			findViewById(R.id.viewtake).setVisibility(View.GONE);
			findViewById(R.id.viewattending).setVisibility(View.GONE);
			findViewById(R.id.divAttend).setVisibility(View.GONE);

		} else if (typeMessage == 1) {
			eventDB = new EventDao(getApplicationContext());
			eventMod = eventDB.get(idMessage);
			promoId = eventMod.getEventId();
			isRead = eventMod.getRead();
			strLike = eventMod.getLike();
			strAttend = eventMod.getAttend();
			title = eventMod.getQuote();
			desc += cleanDescription(eventMod.getDescription());
			venue = eventMod.getVenue();
			longStart = eventMod.getStartTime();
			longEnd = eventMod.getEndTime();
			urlImage = eventMod.getImages();
			findViewById(R.id.viewtake).setVisibility(View.GONE);
			findViewById(R.id.divAttend).setVisibility(View.VISIBLE);
			findViewById(R.id.viewattending).setVisibility(View.VISIBLE);

			// Stored "A" or "C" (unattend, as btnUnttend stores it) locks all three attendance
			// buttons. "M" leaves Attend and Unattend enabled. Any other value leaves every button
			// as laid out.
			if (strAttend.equals("A")) {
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

		} else if (typeMessage == 2) {
			findViewById(R.id.viewtake).setVisibility(View.VISIBLE);
			findViewById(R.id.divAttend).setVisibility(View.GONE);
			findViewById(R.id.viewattending).setVisibility(View.GONE);
			promotionDB = new PromotionDao(getApplicationContext());
			promotionMod = promotionDB.get(idMessage);
			promoId = promotionMod.getPromotionId();
			isRead = promotionMod.getRead();
			strLike = promotionMod.getLike();
			title = promotionMod.getQuote();
			desc += cleanDescription(promotionMod.getDescription());
			venue = promotionMod.getVenue();
			longStart = promotionMod.getStartTime();
			longEnd = promotionMod.getEndTime();
			urlImage = promotionMod.getImages();

			// Stored "T" shows the red untake button, "C" or no value shows the green take button,
			// and any other value leaves the button as laid out.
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
		}
		// Start and end times are stored as seconds and converted to milliseconds for formatting,
		// so "1500000000" becomes 1500000000000. The "HH" pattern gives a 24-hour clock.
		SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.getDefault());
		// Each type branch sets both times; for an unknown type they stay "0", which formats as
		// the epoch.
		Long timesStart = Long.parseLong(longStart) * 1000;
		Long timesEnd = Long.parseLong(longEnd) * 1000;
		String formatStart = format.format(timesStart);
		String formatEnd = format.format(timesEnd);

		mTitleView.setText(title);
		Venue.setText(venue);
		Dates.setText(formatStart + " - " + formatEnd);

		// The description was appended after HTML_OPEN inside each type branch; this closes the
		// div and document.
		desc += HTML_CLOSE;

		// An unread record is reported and marked read once, when the screen opens.
		if (!isRead.equals("Y")) {
			notifyRead();
		}
		// A stored "Y" or "N" means the user already voted, so both buttons are locked with the
		// chosen one highlighted; any other value leaves both enabled.
		if (strLike.equals("Y")) {
			btnLike.setEnabled(false);
			btnDisLike.setEnabled(false);
			btnLike.setImageResource(R.drawable.ic_rating_good_sel);
		} else if (strLike.equals("N")) {
			btnLike.setEnabled(false);
			btnDisLike.setEnabled(false);
			btnDisLike.setImageResource(R.drawable.ic_rating_bad_sel);
		}
		// This replaces the empty list, so inline images found later by getImages come after the
		// record's own images.
		imagesList = parserImages(urlImage);

		// Remove pending notifications for this message
		int intSN = 0;
		SystemNotificationDao systemNotificationDao = new SystemNotificationDao(this);
		// Matches unread notifications for this card, record id and message type, so opening the
		// message clears exactly its pending ones.
		List<SystemNotification> systemNotifications = systemNotificationDao.filter()
				.eq(SystemNotificationTable.Columns.IDCARD, idCard)
				.eq(SystemNotificationTable.Columns.MASTERID, promoId)
				.eq(SystemNotificationTable.Columns.TYPE, typeMessage)
				.eq(SystemNotificationTable.Columns.ISREAD, 0).list();
		if (systemNotifications.size() > 0) {
			for (intSN = 0; intSN < systemNotifications.size(); intSN++) {
				systemNotificationDao.delete(systemNotifications.get(intSN).getId());
			}
		}
	}

	/**
	 * Sanitizes the stored HTML with jsoup's relaxed tag list plus video and source tags whose src
	 * must use http or https; null passes through as null and is then appended to desc as the text
	 * "null".
	 */
	private static String cleanDescription(String html) {
		if (html == null) {
			return null;
		}
		org.jsoup.safety.Whitelist whitelist = org.jsoup.safety.Whitelist.relaxed()
				.addTags("video", "source")
				.addAttributes("video", "src", "controls", "width", "height", "poster")
				.addAttributes("source", "src", "type")
				.addProtocols("video", "src", "http", "https")
				.addProtocols("source", "src", "http", "https");
		return Jsoup.clean(html, whitelist);
	}

	/**
	 * Resolves the theme's action bar height in pixels, or -1 when the attribute cannot be read.
	 */
	private int getActionBarSize() {
		TypedValue typedValue = new TypedValue();
		int[] textSizeAttr = new int[]{R.attr.actionBarSize};
		int indexOfAttrTextSize = 0;
		TypedArray a = obtainStyledAttributes(typedValue.data, textSizeAttr);
		int actionBarSize = a.getDimensionPixelSize(indexOfAttrTextSize, -1);
		a.recycle();
		return actionBarSize;
	}

	/**
	 * Drives the parallax header from the scroll position. With an image height of 240 and a bar
	 * of 56, the range is 184; at scrollY 92 the overlay alpha is 0.5 and the title scale is 1.3,
	 * and the scale only starts shrinking past scrollY 128.8, reaching 1 at 184.
	 */
	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
		// Translate overlay and image
		float flexibleRange = mFlexibleSpaceImageHeight - mActionBarSize;
		// Negative when the overlay is taller than the bar; the overlay may rise only until its
		// bottom edge meets the bar.
		int minOverlayTransitionY = mActionBarSize - mOverlayView.getHeight();
		ViewHelper.setTranslationY(mOverlayView, ScrollUtils.getFloat(-scrollY, minOverlayTransitionY, 0));
		// Integer division moves the image and its background at half the scroll speed, for
		// example 50 pixels up at scrollY 101, clamped by the same limit as the overlay.
		ViewHelper.setTranslationY(mImageView, ScrollUtils.getFloat(-scrollY / 2, minOverlayTransitionY, 0));
		ViewHelper.setTranslationY(mImageBag, ScrollUtils.getFloat(-scrollY / 2, minOverlayTransitionY, 0));
		// Change alpha of overlay
		ViewHelper.setAlpha(mOverlayView, ScrollUtils.getFloat((float) scrollY / flexibleRange, 0, 1));
		// Scale title text
		float scale = 1 + ScrollUtils.getFloat((flexibleRange - scrollY) / flexibleRange, 0, MAX_TEXT_SCALE_DELTA);
		ViewHelper.setPivotX(mTitleView, 0);
		ViewHelper.setPivotY(mTitleView, 0);
		ViewHelper.setScaleX(mTitleView, scale);
		ViewHelper.setScaleY(mTitleView, scale);
		// Translate title text
		int maxTitleTranslationY = (int) (mFlexibleSpaceImageHeight - mTitleView.getHeight() * scale);
		int titleTranslationY = maxTitleTranslationY - scrollY;
		ViewHelper.setTranslationY(mTitleView, titleTranslationY);
		// Translate FAB
		int maxFabTranslationY = mFlexibleSpaceImageHeight - mFab.getHeight() / 2;
		// The FAB straddles the image's bottom edge. With an image height of 240 and a 56-pixel
		// FAB, it sits at 212 at rest, 112 at scrollY 100, and never goes above the action bar's
		// bottom minus half its own height.
		float fabTranslationY = ScrollUtils.getFloat(
				-scrollY + mFlexibleSpaceImageHeight - mFab.getHeight() / 2,
				mActionBarSize - mFab.getHeight() / 2,
				maxFabTranslationY);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			// On pre-honeycomb, ViewHelper.setTranslationX/Y does not set margin,
			// which causes FAB's OnClickListener not working.
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mFab.getLayoutParams();
			lp.leftMargin = mOverlayView.getWidth() - mFabMargin - mFab.getWidth();
			lp.topMargin = (int) fabTranslationY;
			mFab.requestLayout();
		} else {
			ViewHelper.setTranslationX(mFab, mOverlayView.getWidth() - mFabMargin - mFab.getWidth());
			ViewHelper.setTranslationY(mFab, fabTranslationY);
		}

		// Show/hide FAB
		if (fabTranslationY < mFlexibleSpaceShowFabOffset) {
			hideFab();
		} else {
			showFab();
		}
	}

	@Override
	public void onDownMotionEvent() {
	}

	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {
	}

	/**
	 * The flag keeps each scroll event from restarting the animation; the running one is cancelled
	 * first so a hide in progress does not fight the show.
	 */
	private void showFab() {
		if (!mFabIsShown) {
			ViewPropertyAnimator.animate(mFab).cancel();
			ViewPropertyAnimator.animate(mFab).scaleX(1).scaleY(1).setDuration(200).start();
			mFabIsShown = true;
		}
	}

	private void hideFab() {
		if (mFabIsShown) {
			ViewPropertyAnimator.animate(mFab).cancel();
			ViewPropertyAnimator.animate(mFab).scaleX(0).scaleY(0).setDuration(200).start();
			mFabIsShown = false;
		}
	}

	/**
	 * Sends the read report as request type 4, then stores "Y" locally without waiting for the
	 * response.
	 */
	private void notifyRead() {
		communicationLikeService = new CommunicationLikeService(this);
		communicationLikeService.setCardId(Long.toString(idCard));
		communicationLikeService.setPromoid(Long.toString(promoId));
		communicationLikeService.setToken(this.getRegisterDap().getToken());
		communicationLikeService.setPhonenum(this.getRegisterDap().getPhoneNumber());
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
	 * Request type 2 carries "A" (attend), "M" (maybe) or "C" (unattend).
	 */
	private void notifyAttend(String attend) {
		communicationLikeService = new CommunicationLikeService(this);
		communicationLikeService.setCardId(Long.toString(idCard));
		communicationLikeService.setPromoid(Long.toString(promoId));
		communicationLikeService.setToken(this.getRegisterDap().getToken());
		communicationLikeService.setPhonenum(this.getRegisterDap().getPhoneNumber());
		communicationLikeService.setType(2);
		communicationLikeService.setAttend(attend);
		communicationLikeService.execute();
	}

	/**
	 * Request type 1 carries "Y" for like or "N" for dislike.
	 */
	private void notifyLike(String like) {
		communicationLikeService = new CommunicationLikeService(this);
		communicationLikeService.setCardId(Long.toString(idCard));
		communicationLikeService.setPromoid(Long.toString(promoId));
		communicationLikeService.setToken(this.getRegisterDap().getToken());
		communicationLikeService.setPhonenum(this.getRegisterDap().getPhoneNumber());
		communicationLikeService.setType(1);
		communicationLikeService.setLike(like);
		communicationLikeService.execute();
	}

	/**
	 * Request type 3 carries "T" for take or "C" for untake.
	 */
	private void notifyTake(String take) {
		communicationLikeService = new CommunicationLikeService(this);
		communicationLikeService.setCardId(Long.toString(idCard));
		communicationLikeService.setPromoid(Long.toString(promoId));
		communicationLikeService.setToken(this.getRegisterDap().getToken());
		communicationLikeService.setPhonenum(this.getRegisterDap().getPhoneNumber());
		communicationLikeService.setType(3);
		communicationLikeService.setTake(take);
		communicationLikeService.execute();
	}

	/**
	 * The response is only logged; each click has already updated the buttons and the local
	 * record, so a failed request leaves them as set.
	 */
	@Override
	public void OnTaskCompleted(String idService, String result, int code) {
		Log.d("OnTaskCompleted", idService + "-" + result + " " + code);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Liking locks both buttons, so a vote cannot be changed on this screen.
			case R.id.btnLike:

				notifyLike("Y");
				btnLike.setEnabled(false);
				btnLike.setImageResource(R.drawable.ic_rating_good_sel);
				btnDisLike.setEnabled(false);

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

			// Only event records reach this case, so eventMod is set here.
			case R.id.btnAttend:
				try {
					notifyAttend("A");

					btnAttend.setTextColor(getResources().getColor(R.color.green));
					btnUnttend.setTextColor(getResources().getColor(R.color.gray));
					btnMybe.setTextColor(getResources().getColor(R.color.gray));
					btnAttend.setEnabled(false);
					btnMybe.setEnabled(false);
					btnUnttend.setEnabled(false);
					eventMod.setAttend("A");
					eventDB.update(eventMod);
					// The calendar key is the numeric sum of event id and card id, so event 15 on
					// card 7 gives "22"; the times are seconds converted to milliseconds, and the
					// reminder value is 10800 (three hours in seconds).
					calenderUtils.createEvent(String.valueOf(eventMod.getEventId()+idCard), eventMod.getQuote(),
							eventMod.getVenue(), eventMod.getDescription(),
							3 * 60 * 60, Long.parseLong(eventMod.getStartTime()) * 1000, Long.parseLong(eventMod.getEndTime()) * 1000);

				} catch (Exception ex) {
					ex.printStackTrace();

				}
				break;

			// Maybe leaves Attend and Unattend enabled so the choice can still be made final.
			case R.id.btnMybe:
				notifyAttend("M");
				btnMybe.setTextColor(getResources().getColor(R.color.green));
				btnUnttend.setTextColor(getResources().getColor(R.color.gray));
				btnAttend.setTextColor(getResources().getColor(R.color.gray));
				btnMybe.setEnabled(false);
				btnAttend.setEnabled(true);
				btnUnttend.setEnabled(true);

				eventMod.setAttend("M");
				eventDB.update(eventMod);

				break;

			case R.id.btnUnttend:
				notifyAttend("C");

				btnUnttend.setTextColor(getResources().getColor(R.color.green));
				btnMybe.setTextColor(getResources().getColor(R.color.gray));
				btnAttend.setTextColor(getResources().getColor(R.color.gray));
				btnMybe.setEnabled(false);
				btnAttend.setEnabled(false);
				btnUnttend.setEnabled(false);

				eventMod.setAttend("C");
				eventDB.update(eventMod);
				// The calendar entry is looked up by the event description, not by the key used
				// when creating it.
				calenderUtils.deleteEvent(eventMod.getDescription());
				break;

			case R.id.btnTake:

				// Toggles between "T" and "C": a stored "T" becomes "C", and any other value, or
				// none, becomes "T".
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
			// Unlike a thumbnail click, this opens the viewer with an Object array and no "pos"
			// extra.
			case R.id.images_album:
				Intent intent = new Intent(this, CardDisplay.class);
				intent.putExtra("images", imagesList.toArray());
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The web view is torn down here; onPause and onResume below keep it in step with the
		// activity.
		Description.handleDestroy();
	}
	@Override
	public void onPause()
	{
		super.onPause();
		Description.onPause();
	}
	@Override
	public void onResume()
	{
		super.onResume();
		Description.onResume();
	}
	/**
	 * Web view client that hides the loading indicator when the page finishes and logs each URL
	 * before deferring to the base class.
	 */
	private class CustomWebViewClient extends WebViewAbs {
		public CustomWebViewClient(CordovaInterface ctx, CordovaWebView app) {
			super(ctx, app);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			loading.setVisibility(View.GONE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d("DetailCommActivity", "shouldOverrideUrlLoading: "+url);
			return super.shouldOverrideUrlLoading(view, url);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		final boolean handled;

		switch (item.getItemId())
		{
			case android.R.id.home:
				// Up first leaves fullscreen video if it is showing, and only closes the screen
				// otherwise.
				if (webChromeClient.isVideoFullscreen())
				{
					webChromeClient.onBackPressed();
				}
				else
				{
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

	@Override
	public Activity getActivity() {
		return this;
	}

	/**
	 * Cordova plugins run background work on this activity-owned pool.
	 */
	@Override
	public ExecutorService getThreadPool() {
		return threadPool;
	}

	@Override
	public Object onMessage(String id, Object data) {
		Log.d("DetailCom", "onMessage" + id);
		// A "spinner" message from the web view also hides the loading indicator, in case it
		// arrives before onPageFinished.
		if (id.equals("spinner")) {
			loading.setVisibility(View.GONE);
		}
		return null;
	}

	@Override
	public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {

	}

	@Override
	public void setActivityResultCallback(CordovaPlugin plugin) {

	}
}
