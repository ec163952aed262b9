/*
 * Sends a profile address update as a URL-encoded form POST on a background thread, then reports
 * the raw response body and HTTP status to a listener. The caller constructs it with a listener,
 * calls the setters and then executes it. doInBackground builds the request from the fields and
 * stores the status in responCoode. onPostExecute runs on the main thread and passes the tag, body
 * and status to OnTaskCompleted.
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

public class ProfileBaseAddressService extends AsyncTask<Void, Void, String> {

	/**
	 * A new client is built on each run and shut down in the finally block, so no connections are
	 * pooled between tasks.
	 */
	private HttpClient httpclient;

	private String stateId;
	private String provinceId;
	private String cityId;
	private String street;
	private String addressId;

	private String cjmid;
	private String strDob;
	private String zipcode;
	
	private OnTaskCompleteListener callbackListener;

	public static final String TAG = "ProfileAddressService";
	/**
	 * Stays 0 when no response arrives, and the IOException handler resets it to 0, so a listener
	 * can tell a failed call from a real HTTP status.
	 */
	private int responCoode = 0;

	public ProfileBaseAddressService(OnTaskCompleteListener callbackListener) {
		this.callbackListener = callbackListener;
	}

	public void setCjmId(String cjmId) {
		cjmid = cjmId;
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

	public void setZipCode(String zipcode) {
		this.zipcode = zipcode;
	}

	public void setStreet(String street) {
		this.street = street;
	}
	
	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}
	

	@Override
	protected String doInBackground(Void... params) {

		// Lines are appended without their terminators, so a body "ok\ndone" comes back as
		// "okdone".
		StringBuilder respone = new StringBuilder();
		BufferedReader rd = null;

		StringBuilder stBuilder = new StringBuilder();
		stBuilder.append(Helper.HOST);
		stBuilder.append("profile/updateAddress");

		try {
			URI url = new URI(stBuilder.toString());
			// Assigned only after the URI parses, so after a URISyntaxException httpclient is
			// still null; the finally block checks for that.
			this.httpclient = new DefaultHttpClient();

			HttpPost httppost = new HttpPost(url);

			httppost.addHeader("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// stateId, provinceId, cityId and street are trimmed, so each must be set to a
			// non-null value before execute, or a NullPointerException escapes every catch block.
			// zipcode is sent as given, and cjmid goes through String.valueOf, so a null cjmid is
			// sent as the text "null".
			nameValuePairs.add(new BasicNameValuePair("s_id", stateId.trim()));
			nameValuePairs.add(new BasicNameValuePair("p_id", provinceId.trim()));
			nameValuePairs.add(new BasicNameValuePair("c_id", cityId.trim()));
			nameValuePairs.add(new BasicNameValuePair("a_street", street.trim()));
			nameValuePairs.add(new BasicNameValuePair("z_code", zipcode));
			nameValuePairs.add(new BasicNameValuePair("cp_id", String.valueOf(cjmid)));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

			HttpResponse response = httpclient.execute(httppost);

			responCoode = response.getStatusLine().getStatusCode();

			Log.d(TAG, "Status Code : " + response.getStatusLine().getStatusCode());
			Log.d(TAG, "Status getReasonPhrase : " + response.getStatusLine().getReasonPhrase());

			// No charset is passed, so the body is decoded with the platform default charset.
			rd = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));

			String linha;
			while ((linha = rd.readLine()) != null) {
				respone.append(linha);
			}

		} catch (ClientProtocolException e) {
			// This handler must come before IOException because it is a subclass of it. Unlike
			// that handler, it leaves responCoode and the body as they are.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			responCoode = 0;
			// Drops any lines already read, so a failure partway through yields an empty body
			// rather than a truncated one.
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
			if (httpclient != null) {
				// Runs on success and on failure, and releases the client's connections.
				httpclient.getConnectionManager().shutdown();
			}
		}

		// On any caught exception this returns an empty string.
		return respone.toString();
	}

	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected void onPostExecute(String result) {
		Log.d(TAG, "onPostExecute : " + result);
		if (callbackListener != null) {
			// This tag is the same string ProfileCardAddressService uses, so a listener that takes
			// both tasks cannot tell them apart by tag alone.
			callbackListener.OnTaskCompleted(TAG, result, responCoode);
		}
	}

}
