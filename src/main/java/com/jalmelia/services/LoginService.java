/*
 * Sends a phone number and area code to the sign-in endpoint on a background thread and reports
 * the raw reply to a listener. The caller sets both values and starts the task. doInBackground
 * posts them as a form to HOST plus SIGNUP, records the status and reads the whole body.
 * onPostExecute then passes the body, the status and TAG to the listener.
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

public class LoginService extends AsyncTask<Void, Void, String> {

	public static final String TAG 			= "LoginService";
	
	private HttpClient httpclient;
	private OnTaskCompleteListener callbackListener;
	private String phoneNumber;
	private String areacode;
	/**
	 * 0 means no status was received; the I/O failure path sets it back to 0 explicitly.
	 */
	private int responCoode                 = 0;
	
	public LoginService(OnTaskCompleteListener callbackListener){
		
		this.callbackListener = callbackListener;
		
	}
	
	public void setPhoneNumber(String phoneNumber){
		this.phoneNumber = phoneNumber;
	}
	
	public void setAreaCode(String areacode){
		this.areacode = areacode;
	}
	
	@Override
	protected String doInBackground(Void... arg0) {
		
		Log.d(TAG, "Login Services Running");
		
		Log.d(TAG, "Phone : " + phoneNumber);
		Log.d(TAG, "AreaCode : " + areacode);
		
		StringBuilder respone   	= new StringBuilder();
		StringBuilder stBuilder     = new StringBuilder();
		String linha                = ""; 
		
		stBuilder.append(Helper.HOST);
		stBuilder.append(Helper.SIGNUP);
		
		try {
			
			URI url = new URI(stBuilder.toString());

			
			httpclient   					= new DefaultHttpClient();
			
			HttpPost httppost 				= new HttpPost(url);
			
			httppost.addHeader("Content-Type", "application/x-www-form-urlencoded");
			
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// Values are sent as given, without the trimming the other services apply.
			nameValuePairs.add(new BasicNameValuePair("phonenum", phoneNumber));
			nameValuePairs.add(new BasicNameValuePair("areacode", areacode));
			
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			
			HttpResponse response           = httpclient.execute(httppost);
	    	
			Log.d(TAG, "Status Code : " + response.getStatusLine().getStatusCode());
			Log.d(TAG, "Status getReasonPhrase : " + response.getStatusLine().getReasonPhrase());
			
			// Any status is recorded and its body read, so a 4xx or 5xx page reaches the listener
			// together with its code.
			responCoode						= response.getStatusLine().getStatusCode();
			
			BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
							
			while ((linha = rd.readLine()) != null) {
				
				respone.append(linha);
			
			}

			
			
			rd.close();
		} catch (ClientProtocolException e) {
			// ClientProtocolException is a subclass of IOException, so it must be caught first; it
			// is thrown before a status is stored, leaving the code at 0 and the body empty.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			responCoode = 0;
			// Clearing the builder drops any lines read before the failure, so this path reports 0
			// with an empty result rather than a partial body.
			respone.setLength(0);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} finally {
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
		
		return respone.toString();
	}

	protected void onPreExecute(){
	
		super.onPreExecute();
	
	}
	
	protected void onPostExecute(String result){
		
		Log.d(TAG, "onPostExecute : " + result);
		
		// Runs on the UI thread once the request finishes; TAG tells a listener shared by several
		// services that the login task is the one reporting.
		callbackListener.OnTaskCompleted(TAG, result, responCoode);
		
	}

}
