/*
 * Downloads the card list for one cp_id on a background thread and replaces the locally stored
 * cards with it. The caller sets cjmid and the DAO, then starts the task. fetchCard posts the id
 * to HOST plus URL_CARD, and only a 200 reply is read, parsed and written through the DAO.
 * onPostExecute passes the raw body and a code to the listener: the server's status, 501 when a
 * 200 body fails parsing, or 0 after an I/O failure.
 */
package com.jalmelia.services;

import android.os.AsyncTask;
import android.util.Log;

import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.jalmelia.impl.OnTaskCompleteListener;
import com.jalmelia.parser.CardParser;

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

public class GetcardService extends AsyncTask<Void, Void, String> {

	public static final String TAG 			= "GetcardService";
	
	private HttpClient httpclient;
	private OnTaskCompleteListener callbackListener;
	private CardParser cardParser;
	/**
	 * Must be set before execute, because a 200 reply with a valid body is written through it.
	 */
	private CardModelDao cardModelDao;
	/**
	 * Starts at 0, and ClientProtocolException and URISyntaxException leave it there, because both
	 * are thrown before any status is stored.
	 */
	private int responCoode                 = 0;
	private String cjmid;
	private boolean isFeatchLastCard		= false;
	
	public GetcardService(OnTaskCompleteListener callbackListener){
		
		this.callbackListener = callbackListener;
		
	}
	
	public void setCjmid(String cjmid){
		this.cjmid = cjmid;
	}
	
	public void isFeatchLastCard(boolean b){
		this.isFeatchLastCard = b;
	}
	
	public void setCardModelDao(CardModelDao cardModelDao){
		this.cardModelDao = cardModelDao;
	}
	
	private String fetchCard() {
		Log.d(TAG, "GetcardService Running");
		
		StringBuilder respone   	= new StringBuilder();
		StringBuilder stBuilder     = new StringBuilder();
		String linha                = ""; 
		
		stBuilder.append(Helper.HOST);
		stBuilder.append(Helper.URL_CARD);
		
		try {
			
			URI url = new URI(stBuilder.toString());

			httpclient   					= new DefaultHttpClient();
			
			HttpPost httppost 				= new HttpPost(url);
			
			httppost.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			// cjmid must be set before execute, since trim() throws on null.
			nameValuePairs.add(new BasicNameValuePair("cp_id", cjmid.trim()));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			
			HttpResponse response           = httpclient.execute(httppost);

			responCoode						= response.getStatusLine().getStatusCode();
			
			Log.d(TAG, "Status Code : " + response.getStatusLine().getStatusCode());
			Log.d(TAG, "Status getReasonPhrase : " + response.getStatusLine().getReasonPhrase());
			
			// Any other status leaves the body unread, so the listener gets an empty string with
			// that status, for example 404 and "".
			if(response.getStatusLine().getStatusCode() == 200){
				
				BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
								
				while ((linha = rd.readLine()) != null) {
					
					respone.append(linha);
				
				}
				
				cardParser = new CardParser();
				
				cardParser.parse(respone.toString());
				
				if(cardParser.isValid()){
					
					// Deleting before inserting leaves the table holding only the new list rather
					// than old and new cards mixed, and this happens only once the parser accepts
					// the reply.
					cardModelDao.deleteAll();
					
					cardModelDao.insertMany(cardParser.getCards());
					
				}else{
					
					// A 200 reply whose body the parser rejects is reported as 501 and leaves the
					// stored cards untouched, while the result still carries that body.
					responCoode = 501;
					
				}
				
			}
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			responCoode = 0;
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} finally {
			if(httpclient != null){
				httpclient.getConnectionManager().shutdown();
			}
		}
		
		return respone.toString();
		
	}
	
	@Override
	protected String doInBackground(Void... arg0) {

		String dataString = fetchCard();

		return dataString;
	}

	protected void onPreExecute(){
	
		super.onPreExecute();
	
	}
	
	protected void onPostExecute(String result){
		
		Log.d(TAG, "onPostExecute : " + result);
		
		callbackListener.OnTaskCompleted(TAG, result, responCoode);
		
	}
	
}
