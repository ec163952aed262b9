/*
 * Posts a profile card's marital value to the server as a url-encoded form on a background thread.
 * It then passes the response body and HTTP status to the listener on the UI thread. The setters
 * must fill the card id, token, phone number and marital value before execute(), and
 * doInBackground records the status in responCoode for onPostExecute to report.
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

@SuppressWarnings("deprecation")
public class ProfileCardMaritalService extends AsyncTask<Void, Void, String> {
	public static final String TAG = "ProfileGenderService";
	private HttpClient httpclient;
	private String phonenum , cardid , token , strMarital;
	/**
	 * Left at 0 if no response status is read, and the listener then receives 0 in place of an
	 * HTTP code.
	 */
	private int responCoode = 0;
	private OnTaskCompleteListener callbackListener;

	public ProfileCardMaritalService(OnTaskCompleteListener callbackListener) {
		this.callbackListener = callbackListener;
	}

	public void setMarital(String marital) {
		this.strMarital = marital;
	}

	public void setCardId(String cardId) {
		this.cardid = cardId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}

	@Override
	protected String doInBackground(Void... arg0) {
		StringBuilder respone = new StringBuilder();

		StringBuilder stBuilder = new StringBuilder();
		stBuilder.append(Helper.HOST);
		// Appended directly to Helper.HOST; no separator is added here.
		stBuilder.append("userprofile/updateMarital");

		try {

			URI url = new URI(stBuilder.toString());

			httpclient = new DefaultHttpClient();

			HttpPost httppost = new HttpPost(url);

			httppost.addHeader("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			// cardid, token and phonenum are trimmed and must be non-null; String.valueOf turns a
			// null marital value into the text "null" instead of throwing, and the marital value
			// is not trimmed.
			nameValuePairs.add(new BasicNameValuePair("cardid", cardid.trim()));
			nameValuePairs.add(new BasicNameValuePair("marital",String.valueOf(strMarital)));
			nameValuePairs.add(new BasicNameValuePair("token", token.trim()));
			nameValuePairs.add(new BasicNameValuePair("phonenum", phonenum.trim()));

			// No charset is passed to the entity here, so the form body uses the library's default
			// encoding rather than the UTF-8 given to the group service.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpclient.execute(httppost);
			responCoode = response.getStatusLine().getStatusCode();
			Log.d(TAG, "Status Code : "
					+ response.getStatusLine().getStatusCode());
			Log.d(TAG,
					"Status getReasonPhrase : "
							+ response.getStatusLine().getReasonPhrase());
			// Lines are read in the platform default charset and joined without separators.
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));

			String linha;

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
			// Releases the connection after success or failure; the null check covers a failure
			// before the client exists.
			if (httpclient != null) {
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
		// The tag sent is this class's TAG value, so a shared listener tells this task apart by
		// that string.
		callbackListener.OnTaskCompleted(TAG, result, responCoode);

	}
}
