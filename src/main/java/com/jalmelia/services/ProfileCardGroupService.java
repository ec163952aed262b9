/*
 * Posts a profile card's custom data and group id to the server as a UTF-8 url-encoded form on a
 * background thread. It then passes the response body and HTTP status to the listener on the UI
 * thread. Callers set the card id, token, phone number, data and group id through the setters
 * before calling execute(). doInBackground stores the status in responCoode, which onPostExecute
 * reads afterwards.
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

@SuppressWarnings("deprecation")
public class ProfileCardGroupService extends AsyncTask<Void, Void, String> {
	public static final String TAG = "ProfileCardGroupService";
	private HttpClient httpclient;
	private String phonenum , cardid , token , groupid , strData ;
	/**
	 * Stays 0 when the request fails before a status line arrives, so the listener gets 0 instead
	 * of an HTTP code.
	 */
	private int responCoode = 0;
	private OnTaskCompleteListener callbackListener;

	public ProfileCardGroupService(OnTaskCompleteListener callbackListener) {
		this.callbackListener = callbackListener;
	}

	public void setCardId(String cardId) {
		this.cardid = cardId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}
	
	public void setData(String data) {
		this.strData = data;
	}
	
	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	@Override
	protected String doInBackground(Void... arg0) {
		// Holds the joined body lines; after a caught exception it keeps whatever was read, often
		// the empty string.
		StringBuilder respone = new StringBuilder();

		StringBuilder stBuilder = new StringBuilder();
		// The endpoint path is appended straight after Helper.HOST, with no separator added here.
		stBuilder.append(Helper.HOST);
		stBuilder.append("userprofile/updateCustomProfile");

		try {

			URI url = new URI(stBuilder.toString());

			httpclient = new DefaultHttpClient();

			HttpPost httppost = new HttpPost(url);

			httppost.addHeader("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			// cardid, groupid, token and phonenum are trimmed, so each must be non-null, since a
			// NullPointerException is not among the caught exceptions; strData is sent untrimmed,
			// just as given.
			nameValuePairs.add(new BasicNameValuePair("cardid", cardid.trim()));
			nameValuePairs.add(new BasicNameValuePair("data",strData));
			nameValuePairs.add(new BasicNameValuePair("groupid",groupid.trim()));
			nameValuePairs.add(new BasicNameValuePair("token", token.trim()));
			nameValuePairs.add(new BasicNameValuePair("phonenum", phonenum.trim()));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

			HttpResponse response = httpclient.execute(httppost);
			responCoode = response.getStatusLine().getStatusCode();
			Log.d(TAG, "Status Code : "
					+ response.getStatusLine().getStatusCode());
			Log.d(TAG,
					"Status getReasonPhrase : "
							+ response.getStatusLine().getReasonPhrase());
			// The reader uses the platform default charset, and the loop drops line breaks, so a
			// two-line body arrives as one line.
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));

			String linha;

			while ((linha = rd.readLine()) != null) {
				respone.append(linha);
			}
			rd.close();

		} catch (ClientProtocolException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();

		} catch (URISyntaxException e) {
			e.printStackTrace();
		} finally {
			// Runs on success and failure alike; the null check covers a URISyntaxException thrown
			// before the client is created.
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

	@Override
	protected void onPostExecute(String result) {
		Log.d(TAG, "onPostExecute : " + result);
		// TAG lets one listener shared by several services tell which request finished.
		callbackListener.OnTaskCompleted(TAG, result, responCoode);

	}
}
