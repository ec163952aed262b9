/*
 * Posts a reply to a discussion as a form on a worker thread and hands the server's answer to a
 * listener. Callers construct it with a non-null listener, set the card id, discussion id,
 * message, token and phone, and then execute it. doInBackground sends cardid, mcid, message, token
 * and phonenum, decodes the reply as UTF-8, and records the status. onPostExecute passes TAG, body
 * and status to the listener on the main thread. A failure before a response returns an empty body
 * and status 0.
 */
package com.jalmelia.services;

import android.os.AsyncTask;
import android.util.Log;

import com.jalmelia.impl.OnTaskCompleteListener;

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
 * Sends the user's reply in a discussion: form cardid, mcid (the discussion id), message, token,
 * phonenum. The reply is the stored message as CsParser reads it.
 */
public class ReplayDisscussionService extends AsyncTask<Void, Void, String> {

	public static final String TAG = "ReplayDisscussionService";

	private HttpClient httpclient;
	/**
	 * Invoked in onPostExecute without a null check, so a listener is required.
	 */
	private OnTaskCompleteListener callbackListener;
	private int responCoode = 0;

	/**
	 * Sent under the form key "cardid".
	 */
	private String card_idDB;
	private String mcid;
	private String message;
	private String token;
	private String phone;

	public ReplayDisscussionService(OnTaskCompleteListener callbackListener) {
		this.callbackListener = callbackListener;
	}

	public void setcard_idDB(String card_idDB) {
		this.card_idDB = card_idDB;
	}

	public void setMcid(String mcid) {
		this.mcid = mcid;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	@Override
	protected String doInBackground(Void... params) {
		StringBuilder respone = new StringBuilder();
		try {
			URI url = new URI(Helper.HOST + Helper.URL_REPLY_DISCUSSION);
			httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);
			httppost.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// Values are used as given; none pass through String.valueOf here.
			nameValuePairs.add(new BasicNameValuePair("cardid", card_idDB));
			nameValuePairs.add(new BasicNameValuePair("mcid", mcid));
			nameValuePairs.add(new BasicNameValuePair("message", message));
			nameValuePairs.add(new BasicNameValuePair("token", token));
			nameValuePairs.add(new BasicNameValuePair("phonenum", phone));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse response = httpclient.execute(httppost);
			// Stored before reading, so a read error still reports this code.
			responCoode = response.getStatusLine().getStatusCode();
			Log.d(TAG, "Status Code : " + responCoode);
			// Decodes the body as UTF-8 explicitly instead of relying on the platform charset, so
			// non-ASCII message text is read as the server sent it.
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent(), "UTF-8"));
			try {
				String linha;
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
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} finally {
			if (httpclient != null) {
				// Releases the client's connections once it exists, whatever happened above.
				httpclient.getConnectionManager().shutdown();
			}
		}
		return respone.toString();
	}

	@Override
	protected void onPostExecute(String result) {
		Log.d(TAG, "onPostExecute : " + result);
		callbackListener.OnTaskCompleted(TAG, result, responCoode);
	}
}
