/*
 * Runs one POST on a background thread and reports on the UI thread. setCoid must be called before
 * execute. doInBackground fills the body and stores the status in responCoode, and onPostExecute
 * hands both to the listener with TAG. Each task builds and shuts down its own HTTP client, and
 * like any AsyncTask it runs only once, so a second deletion needs a new instance.
 */
package com.jalmelia.services;

import android.os.AsyncTask;

import com.jalmelia.impl.OnTaskCompleteListener;

import java.io.BufferedReader;
import java.io.IOException;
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
 * Deletes one card on the server (organizer/deleteCard, the card's server id as co_id) and
 * returns the raw body together with the HTTP status.
 */
public class DeleteCardService extends AsyncTask<Void, Void, String> {
	/**
	 * Passed as idService, so a listener serving several services can tell this reply apart.
	 */
	public static final String TAG = "DeleteCardService";

	private HttpClient httpclient;
	private OnTaskCompleteListener callbackListener;
	/**
	 * Stays 0 when the request fails before a status line is read; a failure while reading the
	 * body keeps the status already stored.
	 */
	private int responCoode = 0;
	private String coid;

	public DeleteCardService(OnTaskCompleteListener callbackListener) {
		this.callbackListener = callbackListener;
	}

	public void setCoid(String coid) {
		this.coid = coid;
	}

	@Override
	protected String doInBackground(Void... params) {
		StringBuilder respone = new StringBuilder();
		BufferedReader rd = null;
		try {
			URI url = new URI(Helper.HOST + Helper.URL_DELETE_CARD);
			httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);
			httppost.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// A null coid throws here; the broad catch below turns that into an empty body with
			// code 0.
			nameValuePairs.add(new BasicNameValuePair("co_id", coid.trim()));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpclient.execute(httppost);
			responCoode = response.getStatusLine().getStatusCode();
			rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			String linha;
			while ((linha = rd.readLine()) != null) {
				respone.append(linha);
			}
		} catch (Exception e) {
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
				httpclient.getConnectionManager().shutdown();
			}
		}
		return respone.toString();
	}

	@Override
	protected void onPostExecute(String result) {
		callbackListener.OnTaskCompleted(TAG, result, responCoode);
	}
}
