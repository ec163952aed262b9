/*
 * Fetches a user's profile from the server on a background thread. The caller sets the phone
 * number, token, institution id and user id, then starts the task. The task posts those values as
 * a form to HOST plus URL_PROFILE. onPostExecute then hands the raw response text and the HTTP
 * status to the listener, and status 0 means the exchange failed.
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

public class GetProfileCardService extends AsyncTask<Void, String, String> {

	public static final String TAG = "GetProfileCardService";
	
	private OnTaskCompleteListener callbackListener;
	private HttpClient httpclient;
	private String phoneNumber;
	private String token;
	private String institutionId;
	private String userId;
	/**
	 * Holds the HTTP status of the exchange, and a throw anywhere inside the try resets it to 0,
	 * so listeners can read 0 as no usable response.
	 */
	private int responCoode = 0;
	
	public GetProfileCardService(OnTaskCompleteListener callbackListener) {

		this.callbackListener = callbackListener;
	
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public void setInstitutionId(String institutionId) {
		this.institutionId = institutionId;
	}
	
	public void setPhoneNumber(String phoneNumber){
		this.phoneNumber = phoneNumber;
	}
	
	public void setToken(String token){
		this.token = token;
	}

	@Override
	protected String doInBackground(Void... params) {
		StringBuilder respone   	= new StringBuilder();
		StringBuilder stBuilder     = new StringBuilder();
		BufferedReader rd = null;
		
		stBuilder.append(Helper.HOST);
		stBuilder.append(Helper.URL_PROFILE);
		
		try {
			
			URI url = new URI(stBuilder.toString());

			httpclient   					= new DefaultHttpClient();
			
			HttpPost httppost 				= new HttpPost(url);
			
			httppost.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			
			// trim() throws on a null phone number or token; the generic catch takes it, so the
			// task reports status 0 and an empty result.
			nameValuePairs.add(new BasicNameValuePair("phonenum", this.phoneNumber.trim()));
			nameValuePairs.add(new BasicNameValuePair("token", this.token.trim()));
			// A null institution id does not throw here, because String.valueOf(Object) sends the
			// text null instead.
			nameValuePairs.add(new BasicNameValuePair("instid", String.valueOf(this.institutionId)));
			nameValuePairs.add(new BasicNameValuePair("userid", this.userId));
			
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			
			HttpResponse response = httpclient.execute(httppost);
			
			Log.d(TAG, "Status Code : " + response.getStatusLine().getStatusCode());
			
			// The status is stored before the body is read, and the body is read whatever the
			// status is, so error pages also reach the listener.
			responCoode = response.getStatusLine().getStatusCode();
			
			rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			
			String linha = "";
			
			while ((linha = rd.readLine()) != null) {
					
				respone.append(linha);
			
			}
			
		} catch (Exception e) {
			
			// Lines read before a failure stay in the builder, so a result can be partial while
			// the status is 0.
			responCoode = 0;
			e.printStackTrace();
		} finally {
			try {
				if (rd != null) rd.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs on success and failure alike and releases the client's connections.
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
			
		}
		
		return respone.toString();
	}

	protected void onPostExecute(String result){
		
		Log.d(TAG, "onPostExecute : " + result);
		
		// Runs on the UI thread after doInBackground returns; TAG as the first argument identifies
		// this task to a listener shared with other services.
		callbackListener.OnTaskCompleted(TAG, result, responCoode);
		
	}
}
