package com.fenterio.jalmelia.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.champaka.pin.managers.LockManager;
import com.fenterio.jalmelia.model.DatabaseReset;
import com.fenterio.jalmelia.model.dao.AnnouncementDao;
import com.fenterio.jalmelia.model.dao.BranchDao;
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
import com.jalmelia.impl.OnTaskCompleteListener;
import com.jalmelia.persistent.RegisterDAP;
import com.jalmelia.services.DownloadAssetService;
import com.jalmelia.services.Helper;
import com.nostra13.universalimageloader.core.ImageLoader;

import backend.BackendServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Base of the app's Robolectric tests that talk to the backend stand-in. Extend it:
 * <pre>
 * public class MyJobTest extends AppTestBase {
 *     &#64;Test public void job() throws Exception {
 *         SignedIn user = signInOnMain(true);      // registered user, data downloaded, PIN set, MainUI built
 *         ... user.main ...                        // drive the screen
 *         waitUntil("reply stored", () -&gt; dao.listAll().size() &gt; 0);   // lets AsyncTasks finish
 *     }
 * }
 * </pre>
 * What it does:
 * <ul>
 * <li>Starts ONE {@link BackendServer} on a free loopback port (static, per sandbox class loader, i.e.
 * per JVM as long as all tests share the same Robolectric config) and sets the system property
 * "jalmelia.host" to its url before any app class reads {@link Helper#HOST}. Every test class that
 * reaches the server (through any app service) must extend this class, so the property is set first.</li>
 * <li>Before each test: {@code DatabaseReset.reset()}, the backend's store back to its seed, the
 * "register" and PIN preferences cleared. After each test: the image loader is destroyed so the next
 * test's Application configures it afresh.</li>
 * <li>{@link #signInOnMain(boolean)}: a fresh phone number registered and verified with the backend
 * over HTTP (optionally holding membership card pub 1 of institution 1, "Sunrise Fitness"), the
 * prefs VerificationActivity leaves (REGISTERED, TOKEN, cid, PHONE_NUMBER, AREA_CODE, PHONE, COUNTRY,
 * COUNTRY_ID, plus ISPR true and DBVER 23), the user's data downloaded by the app's own
 * DownloadAssetService into the local DB, PIN {@link #PIN} set, and MainUI built (setup()).
 * {@link #registerUser()}, {@link #verifiedUser(boolean)} and {@link #signIn(boolean)} are the first
 * steps alone.</li>
 * <li>{@link #idle()}, {@link #idleFor(long)}, {@link #waitUntil(String, BooleanSupplier)}: drain the
 * main looper (PAUSED mode) and poll until AsyncTasks, which run on real threads, have delivered.</li>
 * <li>{@link #launch(Intent)} builds the activity an Intent names (e.g. the next started one);
 * {@link #screenText(Activity)} gives its visible texts, {@link #tap(Activity, String)} clicks a view by
 * its text, {@link #typePin(Activity, String)} types on the PIN keypad; {@link #post(String, String...)}
 * is a form POST to the backend (institution-side setup), {@link #prefs()} the "register" prefs.</li>
 * </ul>
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/** The backend stand-in of this JVM; its url is Helper.HOST. */
	public static final BackendServer BACKEND = startBackend();
	/** The PIN {@link #signIn(boolean)} sets. */
	public static final String PIN = "1234";
	/** Area code and country of the users made here (Indonesia in the seed). */
	public static final String AREA = "62";
	public static final String COUNTRY = "Indonesia";
	public static final String COUNTRY_ID = "1";

	private static final AtomicInteger NUMBERS = new AtomicInteger(1000);

	private static BackendServer startBackend() {
		try {
			BackendServer server = BackendServer.start(0);
			System.setProperty("jalmelia.host", server.url());
			if (!Helper.HOST.equals(server.url())) {
				throw new IllegalStateException("Helper.HOST was read before the test backend started: "
						+ Helper.HOST + " (extend AppTestBase in every test that reaches the server)");
			}
			return server;
		} catch (java.io.IOException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/** A user known to the backend; after signIn also the local session. */
	public static class SignedIn {
		public String phone;
		public String areaCode = AREA;
		public String token;
		public String cjmid;
		public ActivityController<Activity> controller;
		/** The MainUI built by signInOnMain. */
		public Activity main;

		/** Area code and phone together, as the app stores PHONE_NUMBER. */
		public String msisdn() {
			return areaCode + phone;
		}
	}

	@Before
	public void resetState() throws Exception {
		DatabaseReset.reset();
		BACKEND.reset();
		app().getSharedPreferences("register", Context.MODE_PRIVATE).edit().clear().commit();
		app().getSharedPreferences("com.champaka.pin.prefs", Context.MODE_PRIVATE).edit().clear().commit();
	}

	@After
	public void destroyImageLoader() {
		ImageLoader.getInstance().destroy();
	}

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	public static RegisterDAP prefs() {
		return new RegisterDAP(app().getSharedPreferences("register", Context.MODE_PRIVATE));
	}

	/** Runs what is due on the main looper. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Moves the clock on by ms and runs what becomes due (e.g. the splash delay). */
	public static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Drains the main looper until cond holds (AsyncTasks run on real threads); fails after ~20 s. */
	public static void waitUntil(String what, BooleanSupplier cond) {
		for (int i = 0; i < 1000; i++) {
			idle();
			if (cond.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("timed out waiting for: " + what);
	}

	/** Builds (create/start/resume/visible) the activity the intent names, with that intent. */
	public static <T extends Activity> T launch(Intent intent) {
		Class<T> cls = activityClass(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> Class<T> activityClass(String name) {
		try {
			return (Class<T>) Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The visible texts of the activity's window, one a line. */
	public static String screenText(Activity activity) {
		StringBuilder out = new StringBuilder();
		texts(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void texts(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** Clicks the visible view whose text is exactly text (e.g. the PIN keys "1".."9", "0", "Delete"). */
	public static void tap(Activity activity, String text) {
		tap(activity.getWindow().getDecorView(), text);
	}

	/** Clicks the visible view under root (e.g. a dialog's decor view) whose text is exactly text. */
	public static void tap(View root, String text) {
		View v = byText(root, text);
		if (v == null) {
			throw new AssertionError("no view with text " + text);
		}
		v.performClick();
		idle();
	}

	private static View byText(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = byText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Types a PIN on the PIN screen's keypad. */
	public static void typePin(Activity pinScreen, String pin) {
		for (char c : pin.toCharArray()) {
			tap(pinScreen, String.valueOf(c));
		}
	}

	/** Form POST to the backend (as an institution or another phone would); the JSON reply. */
	public static JSONObject post(String path, String... keyValues) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < keyValues.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(BACKEND.url() + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return new JSONObject(out.toString("UTF-8"));
	}

	/** A fresh phone number, registered with the backend (not signed in, nothing stored locally). */
	public static SignedIn registerUser() throws Exception {
		SignedIn u = new SignedIn();
		u.phone = "81" + NUMBERS.incrementAndGet() + "5678";
		JSONObject r = post("profile/save", "phonenum", u.phone, "areacode", AREA, "countryid", COUNTRY_ID,
				"firstname", "Tess", "lastname", "Tester", "email", "tess" + u.phone + "@example.com", "gender", "2");
		if (!"Success".equals(r.getString("response"))) {
			throw new AssertionError("backend did not register " + u.phone + ": " + r);
		}
		return u;
	}

	/**
	 * registerUser, optionally joins membership card 1 of institution 1, verifies with the SMS code,
	 * leaves the prefs VerificationActivity leaves (plus COUNTRY, COUNTRY_ID and ISPR true) and sets
	 * PIN {@link #PIN}. Nothing is downloaded yet.
	 */
	public static SignedIn verifiedUser(boolean withMembership) throws Exception {
		SignedIn u = registerUser();
		if (withMembership) {
			JSONObject j = post("membership/createcard", "cellphone", u.phone, "cellcode", AREA, "inst", "1",
					"publish_card", "1", "branchid", "1", "first_name", "Tess", "last_name", "Tester");
			if (!"ok".equals(j.getString("response"))) {
				throw new AssertionError("backend did not join: " + j);
			}
		}
		post("signin", "phonenum", u.phone, "areacode", AREA);
		JSONObject v = post("signin/verification", "phonenum", u.phone, "areacode", AREA, "code",
				BackendServer.lastCode(u.msisdn())).getJSONObject("data").getJSONObject("result");
		u.token = v.getString("token");
		u.cjmid = v.getString("cjmid");

		RegisterDAP dap = prefs();
		dap.setRegisterKey(true);
		dap.setToken(u.token);
		dap.setCjmid(u.cjmid);
		dap.setAreaCode(AREA);
		dap.setPhone(u.phone);
		dap.setPhoneNumber(u.msisdn());
		dap.setCountryName(COUNTRY);
		dap.setCountryId(COUNTRY_ID);
		dap.setIsProfile(true);
		dap.commit();
		LockManager.getInstance().getAppLock().setPasscode(PIN);
		return u;
	}

	/**
	 * verifiedUser, then the user's data downloaded through DownloadAssetService into the local DB
	 * and DBVER 23 stored, as DownloadAssetActivity leaves it.
	 */
	public static SignedIn signIn(boolean withMembership) throws Exception {
		SignedIn u = verifiedUser(withMembership);
		download(u);
		RegisterDAP dap = prefs();
		dap.setDbver(23L);
		dap.commit();
		return u;
	}

	/** signIn, then MainUI built and resumed with no PIN asked. */
	public static SignedIn signInOnMain(boolean withMembership) throws Exception {
		SignedIn u = signIn(withMembership);
		// by name, so that this harness compiles even while MainUI's dependencies do not
		u.controller = Robolectric.buildActivity(activityClass("com.fenterio.jalmelia.MainUI")).setup();
		u.main = u.controller.get();
		idle();
		return u;
	}

	private static void download(SignedIn u) {
		final AtomicBoolean done = new AtomicBoolean();
		Context c = app();
		DownloadAssetService s = new DownloadAssetService(new OnTaskCompleteListener() {
			@Override
			public void OnTaskCompleted(String idService, String result, int code) {
				if ("Done".equals(result)) {
					done.set(true);
				}
			}
		});
		s.setPersonFieldDao(new PersonFieldDao(c));
		s.setProfileDao(new ProfileDao(c));
		s.setPersonGroup(new PersonGroupDao(c));
		s.setPhoneNumber(u.msisdn());
		s.setCjmid(u.cjmid);
		s.setToken(u.token);
		s.setBranchDao(new BranchDao(c));
		s.setOfficeHourDao(new OfficeHourDao(c));
		s.setFloorInfoDao(new FloorInfoDao(c));
		s.setAnnouncementDao(new AnnouncementDao(c));
		s.setEventDao(new EventDao(c));
		s.setPromotionDao(new PromotionDao(c));
		s.setDiscussionDao(new DiscussionDao(c));
		s.setMessageDao(new MessageDao(c));
		s.setGroupCardDao(new GroupCardDao(c));
		s.setCardModelDao(new CardModelDao(c));
		s.setProfileBaseDao(new ProfileBaseDao(c));
		s.execute();
		waitUntil("the user's data downloaded", done::get);
	}
}
