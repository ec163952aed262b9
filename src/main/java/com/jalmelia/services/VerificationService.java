/*
 * Submits an SMS verification code with the phone number and area code as a form POST on a worker
 * thread, then gives the reply to a listener. The caller constructs it with a non-null listener,
 * sets the three values and executes it. doInBackground sends phonenum, areacode and code, joins
 * the body lines and records the status. onPostExecute calls the listener on the main thread with
 * TAG, body and status. Any exception leaves an empty body and status 0 when it happens before a
 * response.
 */
package com.jalmelia.services;

import android.os.AsyncTask;
import android.util.Log;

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
 * Sends the SMS verification code with a form POST to Helper.VERIFICATION. The raw body (read by
 * Signup2Parser) and the status go to the listener.
 */
public class VerificationService extends AsyncTask<Void, Void, String> {

	public static final String TAG = "VerificationService";

	private HttpClient httpclient;
	/**
	 * Used in onPostExecute without a null check, so it must be set through the constructor.
	 */
	private OnTaskCompleteListener callbackListener;
	private String phoneNumber;
	private String areaCode;
	private String code;
	private int responCoode = 0;

	public VerificationService(OnTaskCompleteListener callbackListener) {
		this.callbackListener = callbackListener;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	protected String doInBackground(Void... arg0) {
		Log.d(TAG, "VerificationService Running");
		StringBuilder respone = new StringBuilder();
		try {
			URI url = new URI(Helper.HOST + Helper.VERIFICATION);
			httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);
			httppost.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("phonenum", phoneNumber));
			nameValuePairs.add(new BasicNameValuePair("areacode", areaCode));
			nameValuePairs.add(new BasicNameValuePair("code", code));
			// Built without an explicit charset, unlike the other form tasks, which pass "UTF-8".
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			// Set before the body is read, so a failed read still reports this status.
			responCoode = response.getStatusLine().getStatusCode();
			Log.d(TAG, "Status Code : " + responCoode);
			BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			try {
				String linha;
				while ((linha = rd.readLine()) != null) {
					respone.append(linha);
				}
			} finally {
				rd.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpclient != null) {
				// Shuts the connection manager down once the client was created.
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
