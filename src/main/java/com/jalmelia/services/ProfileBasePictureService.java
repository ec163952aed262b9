/*
 * Uploads a profile picture as a multipart POST on a background thread and passes the response
 * body and HTTP status to a listener. The image bytes and the id must be set before execute.
 * doInBackground sends them as the parts "cp_image" and "cp_id" and records the status.
 * onPostExecute then forwards the tag, body and status to OnTaskCompleted on the main thread.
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

public class ProfileBasePictureService extends AsyncTask<Void, Void, String> {

	private HttpClient httpclient;
	private OnTaskCompleteListener callbackListener;
	public static final String TAG = "ProfilePictureService";
	private String cjmPeopleId;
	/**
	 * Is 0 if the request or the reading of its response fails, letting the listener tell this
	 * apart from an HTTP status.
	 */
	private int responCoode = 0;
	/**
	 * Sent as is, under the file name "profile.jpg", whatever the format of the bytes.
	 */
	private byte[] profileByte;

	public ProfileBasePictureService(OnTaskCompleteListener callbackListener) {
		this.callbackListener = callbackListener;
	}

	public void setCjmId(String cjmPeopleId) {
		this.cjmPeopleId = cjmPeopleId;
	}

	public void setProfileImage(byte[] profileByte) {
		this.profileByte = profileByte;
	}

	@Override
	protected String doInBackground(Void... params) {

		Log.d(TAG, "addcard Running");
		StringBuilder s = new StringBuilder();

		StringBuilder stBuilder = new StringBuilder();
		stBuilder.append(Helper.HOST);
		stBuilder.append("profile/updateImage");

		try {
			URI url = new URI(stBuilder.toString());
			// Created only after the URI parses; if parsing fails, httpclient stays null, and the
			// finally block checks that before shutting it down.
			this.httpclient = new DefaultHttpClient();

			HttpPost httppost = new HttpPost(url);

			ByteArrayBody bab = new ByteArrayBody(profileByte, "profile.jpg");

			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			reqEntity.addPart("cp_image", bab);
			FormBodyPart bodyPart = new FormBodyPart("cp_id",
					new StringBody(cjmPeopleId.trim()));
			reqEntity.addPart(bodyPart);
			httppost.setEntity(reqEntity);
			HttpResponse response = httpclient.execute(httppost);
			// Unlike the form-based services, this reader decodes the body as UTF-8 explicitly.
			BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));

			responCoode = response.getStatusLine().getStatusCode();

			String sResponse;
			// Lines are joined without terminators, so "a\nb" becomes "ab".
			while ((sResponse = reader.readLine()) != null) {
				s = s.append(sResponse);
			}
			reader.close();

			System.out.println("Response: " + s);
			
		} catch (ClientProtocolException e) {
			// Both network handlers reset the status to 0. The URISyntaxException handler leaves
			// it at its initial 0, because an AsyncTask instance can run only once.
			responCoode = 0;
			e.printStackTrace();
		} catch (IOException e) {
			responCoode = 0;
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} finally {
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}

		return s.toString();
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(String result) {

		Log.d(TAG, "onPostExecute : " + result);
		// There is no null check here, so the listener given to the constructor must not be null.
		callbackListener.OnTaskCompleted(TAG, result, responCoode);
	}

}
