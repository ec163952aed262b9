/*
 * Posts an empty form to the utils/getaddrattr endpoint on a background thread and passes the raw
 * body and HTTP status to the listener on the UI thread. The listener is its only input, so the
 * task can be executed right after construction.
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

public class CountryService extends AsyncTask<Void, Void, String> {

	public static final String TAG = "CountryService";
	private int responCoode = 0;
	
	private HttpClient httpclient;
	
	private OnTaskCompleteListener callbackListener;
	
	public CountryService(OnTaskCompleteListener callbackListener) {
		this.callbackListener = callbackListener;
	}
	
	@Override
	protected String doInBackground(Void... arg0) {
		Log.d(TAG,"CountryService Running");
		
		StringBuilder respone = new StringBuilder();
		StringBuilder stBuilder = new StringBuilder();
		stBuilder.append(Helper.HOST);
		stBuilder.append("utils/getaddrattr");
		
		try {
			URI url = new URI(stBuilder.toString());
			httpclient = new DefaultHttpClient();

			HttpPost httppost = new HttpPost(url);

			// The list stays empty, so the request is a POST with an empty form body.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			httppost.addHeader("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			Log.d(TAG, "Status Code : " + response.getStatusLine().getStatusCode());
			Log.d(TAG, "Status getReasonPhrase : " + response.getStatusLine().getReasonPhrase());
			// Set only after a response arrives; it stays 0 if the URI, the request or the client
			// fails first.
			responCoode = response.getStatusLine().getStatusCode();
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));

			String linha;

			// Lines are joined without separators; the body is decoded with the platform default
			// charset.
			while ((linha = rd.readLine()) != null) {
				respone.append(linha);
			}
			rd.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpclient != null) {
				// Shutting down the manager closes this run's connections; the client is not
				// reused.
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
		callbackListener.OnTaskCompleted(TAG, result, responCoode);
		
	}
	
}
