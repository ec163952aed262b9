/*
 * Posts a gender update, with card id, token and phone number, as a UTF-8 URL-encoded form on a
 * background thread. It hands the response body and HTTP status to a listener. The caller sets the
 * gender, card id, token and phone number, then executes the task. The status is stored in
 * responCoode, and onPostExecute forwards the tag, body and status to OnTaskCompleted on the main
 * thread.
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

public class ProfileCardGenderService extends AsyncTask<Void, Void, String> {

	private HttpClient httpclient;
	private OnTaskCompleteListener callbackListener;
	/**
	 * The string listeners receive as the first OnTaskCompleted argument for this task.
	 */
	public static final String TAG = "ProfileCardGenderService";
	private String strGender;
	private String phonenum;
	private String cardid;
	private String token;
	
	private int responCoode = 0;

	public ProfileCardGenderService(OnTaskCompleteListener callbackListener) {
		this.callbackListener = callbackListener;
	}

	
	public void setCardId(String cardid) {
		this.cardid = cardid;
	}
	
	public void setGender(String strGender) {
		this.strGender = strGender;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}

	@Override
	protected String doInBackground(Void... params) {

		StringBuilder respone = new StringBuilder();

		StringBuilder stBuilder = new StringBuilder();
		stBuilder.append(Helper.HOST);
		stBuilder.append("userprofile/updateGender");

		
		try {
			URI url = new URI(stBuilder.toString());
			// Assigned only after the URI parses, so the finally block must allow for a null
			// client.
			this.httpclient = new DefaultHttpClient();

			HttpPost httppost = new HttpPost(url);

			httppost.addHeader("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// cardid, token and phonenum are trimmed and must be non-null. The gender goes through
			// String.valueOf, so a null gender is sent as the text "null" and is not trimmed.
			nameValuePairs.add(new BasicNameValuePair("cardid", cardid.trim()));
			nameValuePairs.add(new BasicNameValuePair("gender", String.valueOf(strGender)));
			nameValuePairs.add(new BasicNameValuePair("token", token.trim()));
			nameValuePairs.add(new BasicNameValuePair("phonenum", phonenum.trim()));

			
			
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

			HttpResponse response = httpclient.execute(httppost);

			// Stored before the body is read, so a failure while reading keeps this status and any
			// lines already appended.
			responCoode = response.getStatusLine().getStatusCode();

			Log.d(TAG, "Status Code : "
					+ response.getStatusLine().getStatusCode());
			Log.d(TAG,
					"Status getReasonPhrase : "
							+ response.getStatusLine().getReasonPhrase());

			// No charset is given, so decoding uses the platform default, and lines are joined
			// without terminators.
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));

			String linha;
			while ((linha = rd.readLine()) != null) {
				respone.append(linha);
			}
			// Reached only after the last line; if readLine throws, control jumps to the
			// IOException handler without this call.
			rd.close();

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} finally {
			if (httpclient != null) {
				// Runs on success and on failure, and releases the connections of this run's
				// client.
				httpclient.getConnectionManager().shutdown();
			}
		}

		return respone.toString();
	}

	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected void onPostExecute(String result) {

		Log.d(TAG, "onPostExecute : " + result);
		// The listener is used without a null check, so it must be non-null.
		callbackListener.OnTaskCompleted(TAG, result, responCoode);
	}

}
