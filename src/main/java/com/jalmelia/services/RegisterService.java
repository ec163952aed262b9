/*
 * Registers a new user by posting the sign-up fields as a form on a worker thread and passing the
 * server's raw reply to a listener. The caller constructs it with a non-null listener, sets the
 * seven fields and then executes it. doInBackground sends areacode, countryid, email, firstname,
 * lastname, phonenum and gender, reads the body into one string and keeps the HTTP status.
 * onPostExecute calls the listener on the main thread with TAG, body and status. Because every
 * exception is caught, a failure before a response shows up as an empty body with status 0.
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
 * Signs up a new user with a form POST to Helper.URL_REGISTER. The raw body and the status go to
 * the listener; the reply's top-level "response" is "Success" when the user was created.
 */
public class RegisterService extends AsyncTask<Void, Void, String> {

	public static final String TAG = "RegisterService";

	private HttpClient httpclient;
	/**
	 * Called in onPostExecute without a null check, so this must not be null.
	 */
	private OnTaskCompleteListener callbackListener;
	private String areaCode;
	private String countryId;
	private String email;
	private String firstName;
	private String lastName;
	private String phoneNumber;
	private String gender;
	/**
	 * Stays 0 when no response arrives; otherwise holds the server's status code.
	 */
	private int responCoode = 0;

	public RegisterService(OnTaskCompleteListener callbackListener) {
		this.callbackListener = callbackListener;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	@Override
	protected String doInBackground(Void... arg0) {
		Log.d(TAG, "RegisterService Running");
		StringBuilder respone = new StringBuilder();
		try {
			URI url = new URI(Helper.HOST + Helper.URL_REGISTER);
			httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);
			httppost.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// Values are passed as they are, without String.valueOf, unlike the profile tasks.
			nameValuePairs.add(new BasicNameValuePair("areacode", areaCode));
			nameValuePairs.add(new BasicNameValuePair("countryid", countryId));
			nameValuePairs.add(new BasicNameValuePair("email", email));
			nameValuePairs.add(new BasicNameValuePair("firstname", firstName));
			nameValuePairs.add(new BasicNameValuePair("lastname", lastName));
			nameValuePairs.add(new BasicNameValuePair("phonenum", phoneNumber));
			nameValuePairs.add(new BasicNameValuePair("gender", gender));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse response = httpclient.execute(httppost);
			// Recorded before the body is read, so an error during reading leaves this status with
			// a partial body.
			responCoode = response.getStatusLine().getStatusCode();
			Log.d(TAG, "Status Code : " + responCoode);
			BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			String linha;
			// readLine drops line breaks, so the reply is returned as a single line.
			while ((linha = rd.readLine()) != null) {
				respone.append(linha);
			}
			rd.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpclient != null) {
				// Shuts the connections down after success or any failure once the client was
				// created.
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
