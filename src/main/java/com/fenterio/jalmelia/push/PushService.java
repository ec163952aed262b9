/*
 * Posts the phone number, token and push id as a UTF-8 form to Helper.HOST + Helper.URL_PUSH on a
 * background thread, and reads the whole reply body as one string. It then hands that string and
 * the HTTP status to the listener on the main thread. The three setters must be called before
 * execute(), because doInBackground reads the fields at that point. On an I/O failure the listener
 * gets an empty string and code 0.
 */
package com.fenterio.jalmelia.push;

import android.os.AsyncTask;
import android.util.Log;

import com.jalmelia.impl.OnTaskCompleteListener;
import com.jalmelia.services.Helper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fetches the content of a push by its id (the "act" GCM delivered): form phonenum, token, pushid.
 * The reply is the push body {"method": ..., "result": ...}.
 */
public class PushService extends AsyncTask<Void, Void, String> {

	public static final String TAG = "PushService";

	private HttpClient httpclient;
	private OnTaskCompleteListener callbackListener;
	/**
	 * Set from the status line. It stays 0 when no response arrived and is reset to 0 on
	 * IOException.
	 */
	private int responCoode = 0;

	private String phonenum;
	private String token;
	private String pushId;

	public PushService(OnTaskCompleteListener callbackListener) {
		this.callbackListener = callbackListener;
	}

	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setPushId(String pushId) {
		this.pushId = pushId;
	}

	@Override
	protected String doInBackground(Void... params) {
		StringBuilder respone = new StringBuilder();
		try {
			URI url = new URI(Helper.HOST + Helper.URL_PUSH);
			// The client is created inside the try, so the finally shuts down its connection
			// manager whether execute succeeds or throws. When the URI is malformed no client is
			// created, and the null check skips the shutdown.
			httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);
			httppost.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("phonenum", phonenum));
			nameValuePairs.add(new BasicNameValuePair("token", token));
			nameValuePairs.add(new BasicNameValuePair("pushid", pushId));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			// A blocking network call, which can run here only because doInBackground runs off the
			// main thread.
			HttpResponse response = httpclient.execute(httppost);
			responCoode = response.getStatusLine().getStatusCode();
			Log.d(TAG, "Status Code : " + responCoode);
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent(), "UTF-8"));
			try {
				String linha;
				// readLine drops line terminators and the lines are appended with nothing between
				// them, so a multi-line reply arrives joined: "a\nb" becomes "ab".
				while ((linha = rd.readLine()) != null) {
					respone.append(linha);
				}
			} finally {
				rd.close();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// A failure while reading can leave a partial body and a real status, so both are
			// cleared; the listener then sees "" and 0 rather than truncated JSON.
			responCoode = 0;
			respone.setLength(0);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} finally {
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
		return respone.toString();
	}

	@Override
	protected void onPostExecute(String result) {
		Log.d(TAG, "onPostExecute : " + result);
		if (callbackListener != null) {
			// TAG is passed as the task name so that a listener shared by several tasks can tell
			// which one finished.
			callbackListener.OnTaskCompleted(TAG, result, responCoode);
		}
	}
}
