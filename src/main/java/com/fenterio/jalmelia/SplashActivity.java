/*
 * Picks the first screen to show after the splash. If the stored "app" entry and the msisdn are
 * both non-empty, it posts that number to the update-check endpoint on a background task.
 * Otherwise, or if reading throws, it waits SPLASH_TIME_OUT milliseconds and routes by the stored
 * register flag. The task reports back through OnTaskCompleted. That method either stores the
 * parsed registration, deletes the private files and opens the asset download screen, or sends the
 * user to the terms screen.
 */
package com.fenterio.jalmelia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.fenterio.jalmelia.model.PDB_100DatabaseHelper;
import com.fenterio.jalmelia.utils.StringUtil;
import com.jalmelia.impl.OnTaskCompleteListener;
import com.jalmelia.parser.Signup2Parser;
import com.jalmelia.persistent.RegisterDAP;
import com.jalmelia.services.Helper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class SplashActivity extends ActionBarActivity implements
		OnTaskCompleteListener {
	private String token;
	private String msisdn;
	private RegisterDAP registerDAP;
	private UpdateApp updateApp;
	private Signup2Parser signup2Parser;

	/**
	 * Delay in milliseconds before loadng starts the next activity.
	 */
	private static int SPLASH_TIME_OUT = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_splash);
		SharedPreferences sharedPreferences = getSharedPreferences("register",
				MODE_PRIVATE);
		registerDAP = new RegisterDAP(sharedPreferences);

		// Any exception while reading or trimming the stored values falls back to the timed route
		// instead of the update check.
		try {

			String app = StringUtil.ReadFromfile("app", this);
			if (!"".equals(app)) {
				// Both values have the text "String" removed and are trimmed. The msisdn becomes
				// the form field that UpdateApp sends.
				token = StringUtil.ReadFromfile("token", this).replace(
						"String", "").trim();
				msisdn = StringUtil.ReadFromfile("msisdn", this).replace(
						"String", "").trim();
				Log.d(SplashActivity.class.getSimpleName(), msisdn);

				if (!"".equals(msisdn)) {
					updateApp = new UpdateApp(this);
					updateApp.execute();
				} else {
					loadng();
				}

			} else {
				loadng();
			}

		} catch (Exception e) {
			loadng();
		}

	}

	/**
	 * Posts a one-shot delayed task on a handler for the calling thread. The task finishes this
	 * activity after starting the next screen, so the user does not come back to the splash.
	 */
	private void loadng() {
		new Handler().postDelayed(new Runnable() {

			/*
			 * Showing splash screen with a timer. This will be useful when you
			 * want to show case your app logo / company
			 */

			@Override
			public void run() {
				// This method will be executed once the timer is over
				// Start your app main activity
				if (registerDAP.getRegisterKey()) {
					// a database older than schema 23 is rebuilt first
					Intent i = new Intent(SplashActivity.this, registerDAP.getDbver() < PDB_100DatabaseHelper.DB_VERSION ? ChampakaUpdaterActivity.class : MainUI.class);
					startActivity(i);
				} else {
					// Without a stored register flag, the user starts at the terms screen.
					Intent i = new Intent(SplashActivity.this, TermActivity.class);
					startActivity(i);
				}

				// close this activity
				finish();
			}
		}, SPLASH_TIME_OUT);

	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);
	}

	/**
	 * Called from UpdateApp.onPostExecute. A code of 0 means the request threw, so the normal
	 * timed routing runs. Any other code, including a non-200 status with an empty body, goes to
	 * the parser; a reply it rejects sends the user to the terms screen with an error toast.
	 */
	@Override
	public void OnTaskCompleted(String idService, String result, int code) {
		if (UpdateApp.class.getSimpleName().equals(idService)) {
			if (code == 0) {
				loadng();
				return;
			}
			signup2Parser = new Signup2Parser(result);

			if (signup2Parser.isValid()) {
				registerDAP.setRegisterKey(true);
				registerDAP.setToken(signup2Parser.getToken());
				registerDAP.setCjmid(signup2Parser.getCjmid());
				registerDAP.setAreaCode(signup2Parser.getAreaCode());
				// The stored full number is the area code's string form followed by the number,
				// e.g. area code 1 and number 5550100 give "15550100".
				registerDAP.setPhoneNumber(String.valueOf(signup2Parser.getAreaCode())
						+ signup2Parser.getPhoneNumber());
				registerDAP.setPhone(signup2Parser.getPhoneNumber());
				registerDAP.commit();

				// Deletes every file listed by fileList, i.e. the app's private files, before
				// moving on to the download screen.
				String[] strFile = this.fileList();
				for (int i = 0; i < strFile.length; i++) {
					this.deleteFile(strFile[i]);

				}

				Intent i = new Intent(getApplicationContext(),
						DownloadAssetActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
				return;
			} else {
				Intent i = new Intent(this, TermActivity.class);
				startActivity(i);
				Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
				finish();

			}

		}

	}

	/**
	 * A non-static inner task, so doInBackground reads the activity's msisdn field. It sends that
	 * value as a URL-encoded form POST to Helper.HOST plus "signin/updateChecking". For a 200
	 * reply it joins the body's lines without separators.
	 */
	public class UpdateApp extends AsyncTask<Void, Void, String> {
		public static final String TAG = "UpdateApp";

		private HttpClient httpclient;
		/**
		 * HTTP status of the request, or 0 if it threw; passed to the listener as the code.
		 */
		private int responCoode = 0;
		private OnTaskCompleteListener callbackListener;

		public UpdateApp(OnTaskCompleteListener listener) {

			this.callbackListener = listener;

		}

		@Override
		protected String doInBackground(Void... params) {
			Log.d(TAG, "GetcardService Running");
			StringBuilder respone = new StringBuilder();
			StringBuilder stBuilder = new StringBuilder();
			stBuilder.append(Helper.HOST);
			stBuilder.append("signin/updateChecking");

			try {
				URI url = new URI(stBuilder.toString());

				httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(url);
				httppost.addHeader("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("msisdn", msisdn));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = httpclient.execute(httppost);
				responCoode = response.getStatusLine().getStatusCode();
				Log.d(TAG, "Status Code : "
						+ response.getStatusLine().getStatusCode());
				Log.d(TAG, "Status getReasonPhrase : "
						+ response.getStatusLine().getReasonPhrase());

				// Non-200 replies leave the body empty but keep their status code, so the listener
				// gets a nonzero code with an empty result.
				if (response.getStatusLine().getStatusCode() == 200) {
					BufferedReader rd = new BufferedReader(
							new InputStreamReader(response.getEntity()
									.getContent()));
					String linha;
					while ((linha = rd.readLine()) != null) {
						respone.append(linha);
					}
					rd.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
				responCoode = 0;
			} finally {
				if (httpclient != null) {
					httpclient.getConnectionManager().shutdown();
				}
			}

			return respone.toString();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Runs after the request and passes the body and status to the listener, tagged with this
		 * class's simple name, which OnTaskCompleted matches on.
		 */
		@Override
		protected void onPostExecute(String result) {
			Log.d(TAG, "onPostExecute : " + result);
			this.callbackListener.OnTaskCompleted(UpdateApp.class
					.getSimpleName(), result, responCoode);
		}

	}

}
