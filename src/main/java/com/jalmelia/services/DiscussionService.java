/*
 * Sends one form POST, built from seven setter-filled fields, on a background thread and reports
 * the result on the UI thread. All setters should run before execute, since doInBackground reads
 * the fields once. doInBackground leaves the status in responCoode and returns the body, and
 * onPostExecute passes both to the listener with TAG. Each run makes its own HTTP client and shuts
 * it down in finally.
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
 * Starts a customer-service discussion with a branch of the card's institution: form type,
 * branch, cardid, token, phonenum, subject, message. The reply holds "OK" when it was made.
 */
public class DiscussionService extends AsyncTask<Void, Void, String> {

	public static final String TAG = "DiscussionService";

	private HttpClient httpclient;
	private OnTaskCompleteListener callbackListener;
	/**
	 * 0 means no usable reply: it stays 0 when execute throws, and is reset to 0 when reading the
	 * reply fails.
	 */
	private int responCoode = 0;

	private int type;
	private String branch;
	private String card_idDB;
	private String token;
	private String phone;
	private String subject;
	private String message;

	public DiscussionService(OnTaskCompleteListener callbackListener) {
		this.callbackListener = callbackListener;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public void setcard_idDB(String card_idDB) {
		this.card_idDB = card_idDB;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	protected String doInBackground(Void... params) {
		StringBuilder respone = new StringBuilder();
		BufferedReader rd = null;
		try {
			URI url = new URI(Helper.HOST + Helper.URL_NEW_DISCUSSION);
			httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);
			httppost.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// The numeric type goes as decimal text, so type 3 is sent as "3".
			nameValuePairs.add(new BasicNameValuePair("type", String.valueOf(type)));
			nameValuePairs.add(new BasicNameValuePair("branch", branch));
			nameValuePairs.add(new BasicNameValuePair("cardid", card_idDB));
			nameValuePairs.add(new BasicNameValuePair("token", token));
			nameValuePairs.add(new BasicNameValuePair("phonenum", phone));
			nameValuePairs.add(new BasicNameValuePair("subject", subject));
			nameValuePairs.add(new BasicNameValuePair("message", message));
			// The form is encoded as UTF-8, so subject and message text outside ASCII arrive
			// intact.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse response = httpclient.execute(httppost);
			responCoode = response.getStatusLine().getStatusCode();
			Log.d(TAG, "Status Code : " + responCoode);
			// The reply is decoded as UTF-8 and its lines are joined with the line breaks dropped.
			rd = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent(), "UTF-8"));
			String linha;
			while ((linha = rd.readLine()) != null) {
				respone.append(linha);
			}
		} catch (ClientProtocolException e) {
			// ClientProtocolException is caught ahead of IOException, its parent, so it skips the
			// reset below; here it can only come from execute, so the status is still 0.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// Otherwise a read that fails after the status arrived would report, say, 200 with
			// half a body; clearing both makes it look like no reply.
			responCoode = 0;
			respone.setLength(0);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} finally {
			if (rd != null) {
				try {
					rd.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Frees this task's connections whether or not the request succeeded.
			if (httpclient != null) {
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
