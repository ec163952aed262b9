/*
 * Sends a user's email address for their base profile in one background HTTP POST and reports the
 * outcome to a listener. The caller builds the task with a listener, calls the setters and then
 * starts it. doInBackground reads the fields on a worker thread, so they must be set before the
 * start. It posts cp_id and cp_email, joins the body lines into one string, and onPostExecute
 * hands TAG, that string and the status code to the listener on the main thread. A request that
 * fails before any response yields an empty string with status 0.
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
 * Posts a base-profile email address as a URL-encoded form.
 */
public class ProfileBaseEmailService extends AsyncTask<Void, Void, String> {

	/**
	 * Created inside doInBackground and shut down in its finally block. It is still null if
	 * building the URI throws, which is why the shutdown checks it first.
	 */
	private HttpClient httpclient;
	/**
	 * May be null; onPostExecute then skips the callback.
	 */
	private OnTaskCompleteListener callbackListener;
	public static final String TAG = "ProfileEmailService";
	private String cjmid;
	private String strEmail;

	/**
	 * Stays 0 when the request throws before a response arrives.
	 */
	private int responCoode = 0;

	public ProfileBaseEmailService(OnTaskCompleteListener callbackListener) {
		this.callbackListener = callbackListener;
	}

	public void setCjmId(String cjmid) {
		this.cjmid = cjmid;
	}

	public void setEmail(String strEmail) {
		this.strEmail = strEmail;
	}

	@Override
	protected String doInBackground(Void... params) {

		StringBuilder respone = new StringBuilder();

		StringBuilder stBuilder = new StringBuilder();
		stBuilder.append(Helper.HOST);
		stBuilder.append(Helper.URL_PROFILE_EMAIL);

		try {
			URI url = new URI(stBuilder.toString());
			this.httpclient = new DefaultHttpClient();

			HttpPost httppost = new HttpPost(url);

			httppost.addHeader("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// String.valueOf turns an id that was never set into the text "null", so the field is
			// still sent rather than left out.
			nameValuePairs.add(new BasicNameValuePair("cp_id", String.valueOf(cjmid)));
			nameValuePairs.add(new BasicNameValuePair("cp_email", String.valueOf(strEmail)));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

			HttpResponse response = httpclient.execute(httppost);

			// Stored before the body is read, so an IOException while reading leaves a real status
			// code with a partial or empty body.
			responCoode = response.getStatusLine().getStatusCode();

			Log.d(TAG, "Status Code : " + response.getStatusLine().getStatusCode());
			Log.d(TAG, "Status getReasonPhrase : " + response.getStatusLine().getReasonPhrase());

			BufferedReader rd = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));

			String linha;
			// readLine drops line terminators, so a body of "a\nb" comes back as "ab".
			while ((linha = rd.readLine()) != null) {
				respone.append(linha);
			}
			rd.close();

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} finally {
			if (httpclient != null) {
				// Runs on success and on every caught failure and releases the connections opened
				// for this one request.
				httpclient.getConnectionManager().shutdown();
			}
		}

		return respone.toString();
	}

	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected void onPostExecute(String result) {
		Log.d(TAG, "onPostExecute : " + result);
		// Some callers pass no listener and only fire the update.
		if (callbackListener != null) {
			callbackListener.OnTaskCompleted(TAG, result, responCoode);
		}
	}

}
