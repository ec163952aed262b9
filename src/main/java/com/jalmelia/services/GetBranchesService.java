/*
 * Sends the phone number, token, institution id and user id as a form POST on a background thread
 * and reports the body and status to the listener on the UI thread. All four setters should run
 * before execute, since doInBackground reads each field once. Any exception, from building the URI
 * to reading the body, ends in an empty body and code 0, so the listener sees either the whole
 * reply as read or none.
 */
package com.jalmelia.services;

import android.os.AsyncTask;

import com.jalmelia.impl.OnTaskCompleteListener;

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

/**
 * Fetches the branches of one institution (branch/getbranchs, the same request as GetBranchService)
 * and hands the raw body and HTTP status to the listener, which parses it with BranchParser.
 */
public class GetBranchesService extends AsyncTask<Void, Void, String> {
	public static final String TAG = "GetBranchesService";

	private HttpClient httpclient;
	private OnTaskCompleteListener callbackListener;
	/**
	 * Holds the HTTP status between doInBackground and onPostExecute; 0 means no reply.
	 */
	private int responCoode = 0;
	private String phoneNumber;
	private String token;
	private String institutionId;
	private String userId;

	public GetBranchesService(OnTaskCompleteListener callbackListener) {
		this.callbackListener = callbackListener;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setInstitutionId(String institutionId) {
		this.institutionId = institutionId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	protected String doInBackground(Void... params) {
		StringBuilder respone = new StringBuilder();
		try {
			URI url = new URI(Helper.HOST + Helper.URL_BRANCH);
			httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);
			httppost.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("phonenum", phoneNumber));
			nameValuePairs.add(new BasicNameValuePair("token", token));
			nameValuePairs.add(new BasicNameValuePair("instid", institutionId));
			nameValuePairs.add(new BasicNameValuePair("userid", userId));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpclient.execute(httppost);
			responCoode = response.getStatusLine().getStatusCode();
			// The body's lines are joined without their line breaks.
			BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			String linha;
			while ((linha = rd.readLine()) != null) {
				respone.append(linha);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Both are reset, so a failure midway through the body never passes on a partial reply
			// with its status.
			responCoode = 0;
			respone.setLength(0);
		} finally {
			// Shuts down this task's client on every path; a new one is made on each run.
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
		return respone.toString();
	}

	@Override
	protected void onPostExecute(String result) {
		// TAG lets one listener that runs several services tell which one has finished.
		callbackListener.OnTaskCompleted(TAG, result, responCoode);
	}
}
