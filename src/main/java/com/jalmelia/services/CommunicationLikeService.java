/*
 * Sends a card action as a form-encoded POST on a background thread and hands the raw body and
 * HTTP status to the listener. Type picks both the endpoint and the one extra parameter (like,
 * attendtype or take), while card id, token, phone number and promo id are always sent. Callers
 * must set Type, those four values and the value matching the chosen type before execute. Each run
 * creates its own HttpClient and shuts it down in finally.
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

public class CommunicationLikeService extends AsyncTask<Void, Void, String> {

	public static final String TAG = "CommunicationLikeServices";
	
	private HttpClient httpclient;

	private String cardid;
	private String phonenum;
	private String token;
	private String promoId;
	private String Like;
	private String take;
	private String Attend;
	/**
	 * Comparisons such as Type == 1 unbox this Integer, so it must be set before execute; a null
	 * Type throws before the try block is reached.
	 */
	private Integer Type;
	/**
	 * Stays 0 when execute throws, since it is set only after a response arrives.
	 */
	private int responCoode = 0;
	
	private OnTaskCompleteListener callbackListener;
	public CommunicationLikeService(OnTaskCompleteListener callbackListener) {
		this.callbackListener = callbackListener;
	}
	
	public void setType(Integer Type) {
		this.Type = Type;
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
	public void setLike(String Like) {
		this.Like = Like;
	}
	/**
	 * The parameter is named Like, but it is stored in take.
	 */
	public void setTake(String Like) {
		this.take = Like;
	}
	
	public void setAttend(String Attend) {
		this.Attend = Attend;
	}
	public void setPromoid(String promoId) {
		this.promoId = promoId;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		StringBuilder respone = new StringBuilder();
		StringBuilder stBuilder = new StringBuilder();
		stBuilder.append(Helper.HOST);
		// 1 = like, 2 = attend, 3 = take, otherwise view
		if(Type == 1){
			stBuilder.append("communication/notiflike");
		} else if(Type == 2){
			stBuilder.append("communication/notifattend");
		}
		else if(Type == 3){
			stBuilder.append("communication/notiftake");
		} else {
			stBuilder.append("communication/viewnotif");
		}
		
		try {
			URI url = new URI(stBuilder.toString());
			
			httpclient = new DefaultHttpClient();

			HttpPost httppost = new HttpPost(url);
			httppost.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// Each base value is trimmed, so all four must be non-null; a null one throws
			// NullPointerException, which none of the handlers catch.
			nameValuePairs.add(new BasicNameValuePair("cardid", cardid.trim()));
			nameValuePairs.add(new BasicNameValuePair("token", token.trim()));
			nameValuePairs.add(new BasicNameValuePair("phonenum", phonenum.trim()));
			nameValuePairs.add(new BasicNameValuePair("promoid", promoId.trim()));
			// For example, Type 2 posts to notifattend with attendtype set to the trimmed Attend
			// value, while Type 0 posts to viewnotif with only the four base parameters.
			if(Type == 1){
				nameValuePairs.add(new BasicNameValuePair("like", Like.trim()));
			} else if(Type == 2){
				nameValuePairs.add(new BasicNameValuePair("attendtype", Attend.trim()));
			}
			else if(Type == 3){
				nameValuePairs.add(new BasicNameValuePair("take", take.trim()));
			}
			
			
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			responCoode = response.getStatusLine().getStatusCode();
			Log.d(TAG, "Status Code : " + response.getStatusLine().getStatusCode());
			Log.d(TAG, "Status getReasonPhrase : " + response.getStatusLine().getReasonPhrase());
			// No charset is given, so the body is decoded with the platform default.
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));

			String linha;

			// Lines are joined without separators.
			while ((linha = rd.readLine()) != null) {
				respone.append(linha);
			}
			rd.close();

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		  catch (URISyntaxException e) {
				e.printStackTrace();
			}
		finally {
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}

		// When the request failed, this is whatever was read so far, often an empty string.
		return respone.toString();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(String result) {
		Log.d(TAG, "onPostExecute : " + result);
		callbackListener.OnTaskCompleted(TAG, result,responCoode);
		
	}
	
}
