/*
 * Posts an address update, keyed by card id, token and phone number, as a UTF-8 URL-encoded form
 * on a background thread. It then passes the response body and HTTP status to a listener. All
 * eight setters must be called with non-null values before execute, because doInBackground trims
 * each value. The status is kept in responCoode, and onPostExecute forwards the tag, body and
 * status to OnTaskCompleted on the main thread.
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

public class ProfileCardAddressService extends AsyncTask<Void, Void, String> {

	private HttpClient httpclient;

	private String stateId;
	private String provinceId;
	private String cityId;
	private String street;

	private String cjmid;
	private String strDob;
	private String zipcode;
	
	private String cardid;
	private String phonenum;
	
	private String token;
	
	private OnTaskCompleteListener callbackListener;

	/**
	 * Same value as the tag in ProfileBaseAddressService, so a listener that receives both tasks
	 * sees the same tag.
	 */
	public static final String TAG = "ProfileAddressService";
	/**
	 * Holds the HTTP status once a response arrives. It stays 0 if the call fails before that,
	 * because no handler here sets it. A failure while reading the body keeps the status already
	 * stored.
	 */
	private int responCoode = 0;

	public ProfileCardAddressService(OnTaskCompleteListener callbackListener) {
		this.callbackListener = callbackListener;
	}
	
	
	public void setCardId(String cardid) {
		this.cardid = cardid;
	}
	
	public void setToken(String token) {
		this.token = token;
	}

	public void setZipCode(String zipcode) {
		this.zipcode = zipcode;
	}
	
	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}
	
	public void setStateId(String stateId) {
		this.stateId = stateId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}



	public void setStreet(String street) {
		this.street = street;
	}
	

	@Override
	protected String doInBackground(Void... params) {

		StringBuilder respone = new StringBuilder();

		StringBuilder stBuilder = new StringBuilder();
		stBuilder.append(Helper.HOST);
		stBuilder.append("userprofile/updateAddress");

		try {
			URI url = new URI(stBuilder.toString());
			// Assigned only once the URI parses, which is why the finally block checks for null.
			this.httpclient = new DefaultHttpClient();

			HttpPost httppost = new HttpPost(url);

			httppost.addHeader("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			
			// Every value is trimmed, so a skipped setter causes a NullPointerException that none
			// of the catch blocks handle, and onPostExecute is never reached.
			nameValuePairs.add(new BasicNameValuePair("stateid", stateId.trim()));
			nameValuePairs.add(new BasicNameValuePair("provinceid", provinceId.trim()));
			nameValuePairs.add(new BasicNameValuePair("cityid", cityId.trim()));
			nameValuePairs.add(new BasicNameValuePair("street", street.trim()));
			nameValuePairs.add(new BasicNameValuePair("cardid", cardid.trim()));
			nameValuePairs.add(new BasicNameValuePair("token", token.trim()));
			nameValuePairs.add(new BasicNameValuePair("zipcode", zipcode.trim()));
			nameValuePairs.add(new BasicNameValuePair("phonenum", phonenum.trim()));

			// The list order fixes the field order in the encoded body, giving
			// "stateid=...&provinceid=..." and so on.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

			HttpResponse response = httpclient.execute(httppost);

			responCoode = response.getStatusLine().getStatusCode();

			Log.d(TAG, "Status Code : " + response.getStatusLine().getStatusCode());
			Log.d(TAG, "Status getReasonPhrase : " + response.getStatusLine().getReasonPhrase());

			// Decoded with the platform default charset, and the lines are joined without
			// terminators, so "a\nb" becomes "ab".
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));

			String linha;
			while ((linha = rd.readLine()) != null) {
				respone.append(linha);
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// A read failure lands here and keeps both the lines already appended and the status
			// already stored.
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} finally {
			if (httpclient != null) {
				// Runs whether or not the request succeeded, and releases the client's
				// connections.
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
		// There is no null check, so the listener passed to the constructor must be non-null.
		callbackListener.OnTaskCompleted(TAG, result, responCoode);
	}

}
