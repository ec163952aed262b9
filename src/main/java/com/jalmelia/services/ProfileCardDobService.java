/*
 * Posts a birth date update, together with card id, token and phone number, as a URL-encoded form
 * on a background thread. It reports the response body and HTTP status to a listener. The caller
 * sets the date, card id, token and phone number, then executes the task. doInBackground records
 * the status in responCoode, and onPostExecute forwards the tag, body and status to
 * OnTaskCompleted on the main thread.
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

public class ProfileCardDobService extends AsyncTask<Void, Void, String> {

	private HttpClient httpclient;
	private OnTaskCompleteListener callbackListener;
	public static final String TAG = "ProfileCardDobService";
	private String cjmid;
	private String strDob;
	private String cardid;
	private String phonenum;
	
	private String token;
	
	private int responCoode = 0;

	public ProfileCardDobService(OnTaskCompleteListener callbackListener) {
		this.callbackListener = callbackListener;
	}

	public void setCjmId(String cjmId) {
		this.cjmid = cjmId;
	}

	public void setDob(String strDob) {
		this.strDob = strDob;
	}
	
	public void setCardId(String cardid) {
		this.cardid = cardid;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}

	@Override
	protected String doInBackground(Void... params) {

		StringBuilder respone = new StringBuilder();

		StringBuilder stBuilder = new StringBuilder();
		stBuilder.append(Helper.HOST);
		stBuilder.append("userprofile/updateBirth");

		try {
			URI url = new URI(stBuilder.toString());
			// Assigned only after the URI parses, so the finally block must allow for a null
			// client.
			this.httpclient = new DefaultHttpClient();

			HttpPost httppost = new HttpPost(url);

			httppost.addHeader("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// All four values are trimmed, so each setter must be called with a non-null value
			// before execute, or a NullPointerException escapes every catch block.
			nameValuePairs.add(new BasicNameValuePair("birth", strDob.trim()));
			nameValuePairs.add(new BasicNameValuePair("cardid", cardid.trim()));
			nameValuePairs.add(new BasicNameValuePair("token", token.trim()));
			nameValuePairs.add(new BasicNameValuePair("phonenum", phonenum.trim()));

			
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpclient.execute(httppost);

			// Stored before the body is read, so a later read failure still reports the real
			// status along with whatever lines came before it.
			responCoode = response.getStatusLine().getStatusCode();

			Log.d(TAG, "Status Code : "
					+ response.getStatusLine().getStatusCode());
			Log.d(TAG,
					"Status getReasonPhrase : "
							+ response.getStatusLine().getReasonPhrase());

			BufferedReader rd = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));

			// The inner finally closes the reader even when readLine throws, and that IOException
			// then reaches the outer handler.
			try {
				String linha;
				// Lines are joined without terminators, so "a\nb" becomes "ab".
				while ((linha = rd.readLine()) != null) {
					respone.append(linha);
				}
			} finally {
				rd.close();
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} finally {
			// httpclient is null here when URI parsing failed before the client was built.
			if (httpclient != null) {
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
		// Called without a null check, so the listener must be non-null.
		callbackListener.OnTaskCompleted(TAG, result, responCoode);
	}

}
