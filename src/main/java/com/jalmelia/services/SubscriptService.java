/*
 * Subscribes a device by posting its id, device type, area code, token and phone number to the
 * signin/subscribe endpoint. The static isRunning flag is shared by all instances: this class only
 * clears it, in onPostExecute after the listener has run, and setRunning is the only way to set
 * it. The request runs in doInBackground through doSubcribe, and the status ends up in responCoode
 * for the listener.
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

public class SubscriptService extends AsyncTask<Void, Void, String> {
	public final static String TAG ="SubscriptService" ;
	/**
	 * Static, so running() reports for any instance, not only the current one.
	 */
	private static boolean isRunning = false;
	private HttpClient httpclient;
	private OnTaskCompleteListener callbackListener;
	private int responCoode = 0;
	// save data//
	private String deviceid;
	private String token;
	private String phonenum;
	private String areacode;
	
	public static boolean running(){
		return isRunning;
	}
	public static void setRunning(boolean running){
		isRunning = running;
	}
	public SubscriptService(OnTaskCompleteListener listener){
		callbackListener = listener; 
	}

	public void setToken(String token) {
		this.token = token;
	}
	public void setAreaCode(String areacode) {
		this.areacode = areacode;
	}
	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}
	public void setDeviceId(String deviceid) {
		this.deviceid = deviceid;
	}
	
	/**
	 * Returns the response body joined without line breaks. When anything throws, it returns
	 * whatever was read before the failure, and the status code is set to 0.
	 */
	private String doSubcribe() {
		StringBuilder respone = new StringBuilder();
		StringBuilder stBuilder = new StringBuilder();
		stBuilder.append(Helper.HOST);
		stBuilder.append("signin/subscribe");
		BufferedReader rd = null;
		try {
			URI url = new URI(stBuilder.toString());
			httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);
			httppost.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("deviceid", String.valueOf(deviceid)));
			String deviceType = "android";
			// An id such as "bb-1234" is reported as "blackberry", and any other id as "android".
			// A null deviceid throws here, and the catch below turns that into code 0.
			if(deviceid.startsWith("bb-"))
				deviceType = "blackberry";
			nameValuePairs.add(new BasicNameValuePair("devices", deviceType));
			nameValuePairs.add(new BasicNameValuePair("areacode", areacode ));
			nameValuePairs.add(new BasicNameValuePair("token", token));
			nameValuePairs.add(new BasicNameValuePair("msisdn", phonenum ));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpclient.execute(httppost);
			
				responCoode = response.getStatusLine().getStatusCode();
				Log.d(TAG, "Status Code : "+ response.getStatusLine().getStatusCode());
				Log.d(TAG, "Status getReasonPhrase : "+ response.getStatusLine().getReasonPhrase());

				// The body is read whatever the status is.
				rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				String linha = "";
			
				while ((linha = rd.readLine()) != null) {
					respone.append(linha); 
				}
				Log.d(TAG, "Status respone : "+ respone.toString());
		} catch (Exception e) {
			e.printStackTrace();
			// A status code of 0 tells the listener that no complete response was received.
			responCoode = 0;
		} finally {
			// The reader and the client are released in finally, so a failed read does not leave
			// the connection open.
			if (rd != null) {
				try {
					rd.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
		return respone.toString();
	}
	
	@Override
	protected String doInBackground(Void... arg0) {
		return doSubcribe();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(String result) {
		Log.d(TAG, "onPostExecute : "+result);
		if (callbackListener != null) {
			callbackListener.OnTaskCompleted(TAG, result, responCoode);
		}
		// The flag is cleared even when there is no listener to notify.
		isRunning = false;
	}
	
	
}
