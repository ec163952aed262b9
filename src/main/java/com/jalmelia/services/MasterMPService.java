/*
 * Sends the trimmed id as a form POST on a background thread and passes the joined body and status
 * to the listener on the UI thread, tagged with TAG. setCjmid must run before execute. An I/O
 * error keeps whatever status and partial body were already read.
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

/**
 * Downloads the user's master entries, monthly bills and shopping lists (posts cp_id), and
 * hands the raw body and the HTTP status to the listener, which parses it. The body is read only
 * on a 200 status.
 */
public class MasterMPService extends AsyncTask<Void, Void, String> {

	public static final String TAG = "MasterMPService";

	private HttpClient httpclient;
	private OnTaskCompleteListener callbackListener;
	/**
	 * Carries the status from doInBackground to onPostExecute; it stays 0 if execute never
	 * returned.
	 */
	private int responCoode = 0;
	private String cjmid;

	public MasterMPService(OnTaskCompleteListener callbackListener) {
		this.callbackListener = callbackListener;
	}

	public void setCjmid(String cjmid) {
		this.cjmid = cjmid;
	}

	@Override
	protected String doInBackground(Void... arg0) {
		StringBuilder respone = new StringBuilder();
		String linha = "";
		try {
			URI url = new URI(Helper.HOST + Helper.URL_GET_MASTER_MP);
			httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);
			httppost.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// trim drops the spaces around the id; a null cjmid throws NullPointerException, which
			// is not among the exceptions caught below.
			nameValuePairs.add(new BasicNameValuePair("cp_id", cjmid.trim()));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			responCoode = response.getStatusLine().getStatusCode();
			Log.d(TAG, "Status Code : " + responCoode);
			// Only a 200 reply's body is read; for example, a 503 reaches the listener as an empty
			// string with code 503.
			if (responCoode == 200) {
				BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				while ((linha = rd.readLine()) != null) {
					respone.append(linha);
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// No reset here: a read that breaks midway after a 200 leaves code 200 and a partial
			// body.
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} finally {
			// Frees this run's connections on success and failure alike.
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
		return respone.toString();
	}

	@Override
	protected void onPostExecute(String result) {
		Log.d(TAG, "onPostExecute : " + result);
		// Runs on the UI thread after every run.
		callbackListener.OnTaskCompleted(TAG, result, responCoode);
	}
}
