/*
 * Sends five form fields as a UTF-8 POST on a background thread, then reports the body and status
 * to the listener on the UI thread with TAG. The setters should run before execute, since
 * doInBackground reads the fields once. Unlike the services that clear the reply on an I/O error,
 * a failure while reading the body here keeps the status and the part already read.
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
 * Fetches the customer-service discussions of a card's user at an institution: form phonenum,
 * token, instid, userid, cardid. The reply is read by DiscussionParser.
 */
public class GetDiscussionService extends AsyncTask<Void, Void, String> {

	public static final String TAG = "GetDiscussionService";

	private HttpClient httpclient;
	private OnTaskCompleteListener callbackListener;
	/**
	 * Stays 0 when the request fails before a status line comes back.
	 */
	private int responCoode = 0;

	private String instID;
	private String card_idDB;
	private String userID;
	private String token;
	private String phone;

	public GetDiscussionService(OnTaskCompleteListener callbackListener) {
		this.callbackListener = callbackListener;
	}

	public void setInstID(String instID) {
		this.instID = instID;
	}

	public void setcard_idDB(String card_idDB) {
		this.card_idDB = card_idDB;
	}

	public void setUserID(String userID) {
		this.userID = userID;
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
			URI url = new URI(Helper.HOST + Helper.URL_DISCUSSION);
			httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);
			httppost.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("phonenum", phone));
			nameValuePairs.add(new BasicNameValuePair("token", token));
			nameValuePairs.add(new BasicNameValuePair("instid", instID));
			nameValuePairs.add(new BasicNameValuePair("userid", userID));
			nameValuePairs.add(new BasicNameValuePair("cardid", card_idDB));
			// Both the form and the reply use UTF-8, so non-ASCII names and messages survive the
			// round trip.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse response = httpclient.execute(httppost);
			responCoode = response.getStatusLine().getStatusCode();
			Log.d(TAG, "Status Code : " + responCoode);
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent(), "UTF-8"));
			String linha;
			// The inner finally closes the reader even when readLine throws; the exception still
			// reaches the IOException catch below.
			try {
				while ((linha = rd.readLine()) != null) {
					respone.append(linha);
				}
			} finally {
				rd.close();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// The status is kept here, so a break in the body yields, for example, code 200 with a
			// truncated body.
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} finally {
			// Frees the per-task client's connections whether or not the request worked.
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
		return respone.toString();
	}

	@Override
	protected void onPostExecute(String result) {
		Log.d(TAG, "onPostExecute : " + result);
		// Called on every run, so an empty result with code 0 means the request never got a reply.
		callbackListener.OnTaskCompleted(TAG, result, responCoode);
	}
}
