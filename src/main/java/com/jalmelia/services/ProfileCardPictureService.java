/*
 * Uploads a profile picture as a multipart POST on a background thread. The image bytes go in a
 * part named "profilpic" with the file name profile.jpg, next to text parts for the card id, token
 * and phone number. The response body, read as UTF-8, and the HTTP status reach the listener
 * through onPostExecute on the UI thread. All four values must be set before execute().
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

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressWarnings("deprecation")
public class ProfileCardPictureService extends AsyncTask<Void, Void, String> {
	public static final String TAG = "ProfilePictureService";
	private HttpClient httpclient;
	private String phonenum, cardid, token;
	private byte[] profileByte;
	/**
	 * Remains 0 when the upload fails before a response arrives.
	 */
	private int responCoode = 0;
	private OnTaskCompleteListener callbackListener;

	public ProfileCardPictureService(OnTaskCompleteListener callbackListener) {
		this.callbackListener = callbackListener;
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

	public void setProfileImage(byte[] profileData) {
		this.profileByte = profileData;
	}

	@Override
	protected String doInBackground(Void... arg0) {
		Log.d(TAG, "addcard Running");
		StringBuilder s = new StringBuilder();

		StringBuilder stBuilder = new StringBuilder();
		stBuilder.append(Helper.HOST);
		stBuilder.append("userprofile/uploadProfile");

		try {

			URI url = new URI(stBuilder.toString());

			httpclient = new DefaultHttpClient();

			HttpPost httppost = new HttpPost(url);

			ByteArrayBody frontCardBody = new ByteArrayBody(profileByte,
					"profile.jpg");

			// BROWSER_COMPATIBLE mode writes the parts the way a browser form submission does.
			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);

			reqEntity.addPart("profilpic", frontCardBody);
			// cardid, token and phonenum are trimmed, so each must be non-null, since a
			// NullPointerException is not among the caught exceptions.
			FormBodyPart bodyPart = new FormBodyPart("cardid",
					new StringBody(cardid.trim()));
			reqEntity.addPart(bodyPart);
			FormBodyPart bodyPart1 = new FormBodyPart("token", new StringBody(
					token.trim()));
			reqEntity.addPart(bodyPart1);
			FormBodyPart bodyPart2 = new FormBodyPart("phonenum",
					new StringBody(phonenum.trim()));
			reqEntity.addPart(bodyPart2);

			// No Content-Type header is set by hand, so the one carrying the multipart boundary
			// comes from the entity; a url-encoded header like the one the other services use
			// would not match this body.
			httppost.setEntity(reqEntity);

			HttpResponse response = httpclient.execute(httppost);

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent(), "UTF-8"));

			// Reading the status after opening the reader is harmless, since execute has already
			// received the status line.
			responCoode = response.getStatusLine().getStatusCode();

			String sResponse;
			while ((sResponse = reader.readLine()) != null) {
				s = s.append(sResponse);
			}
			reader.close();
			System.out.println("Response: " + s);

		} catch (ClientProtocolException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();

		} catch (URISyntaxException e) {
			e.printStackTrace();
		} finally {
			// Closes the connection on every outcome; httpclient is null only if the URI failed
			// before the client was built.
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}

		return s.toString();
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
