/*
 * Sends one transaction record to the server as a UTF-8 URL-encoded POST, picking the save, update
 * or delete endpoint by the integer action code. The caller fills the fields through the setters,
 * sets the action, then calls execute. doInBackground runs off the UI thread: it builds the URL
 * and form, stores the HTTP status in responCoode and returns the response body. onPostExecute
 * then runs on the UI thread and hands TAG, that body and the status to the listener, so both
 * steps share responCoode.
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
 * Every String field starts as an empty string rather than null, so trim can run on any field the
 * caller never set; to_iscomplete defaults to "1".
 */
public class SaveTransactionService extends AsyncTask<Void, Void, String>{
	public final static String TAG ="SaveTransactionService" ;
	private HttpClient httpclient;
	
	private OnTaskCompleteListener callbackListener;
	private int responCoode = 0;
	/**
	 * 1 selects saveTransaction, 2 updateTransaction and 3 deleteTransaction; the field starts at
	 * 0 when setAction is not called.
	 */
	private int action ;
	
	//save
	private String to_id		= "";
	private String poc_parent_id = "";
	private String poc_id = "";
	private String poc_name = "";
	private String toc_id = "";
	private String sboc_id = "";
	private String sboc_param = "";
	private String cjm_id = "";
	private String tt_id = "";
	private String tt_name	= "";
	private String to_name = "";
	private String to_amount = "";
	private String to_quantity ="";
	private String to_type_payment = "";
	private String to_image  = "";
	private String to_receipt_image = "";
	private String to_warranty_date = "";
	private String to_warranty_image = "";
	private String to_date  = "";
	private String to_description = "";
	private String to_iscomplete  = "1";
	private String update_date = "";
	
	public SaveTransactionService(OnTaskCompleteListener listener){
		callbackListener = listener; 
	}
	public void setTo_id(String to_id) {
		this.to_id = to_id;
	}
	public void setPoc_parent_id(String poc_parent_id) {
		this.poc_parent_id = poc_parent_id;
	}
	public void setPoc_id(String poc_id) {
		this.poc_id = poc_id;
	}
	public void setPoc_name(String poc_name) {
		this.poc_name = poc_name;
	}
	public void setToc_id(String toc_id) {
		this.toc_id = toc_id;
	}
	public void setSboc_id(String sboc_id) {
		this.sboc_id = sboc_id;
	}
	public void setSboc_param(String sboc_param) {
		this.sboc_param = sboc_param;
	}
	public void setCjm_id(String cjm_id) {
		this.cjm_id = cjm_id;
	}
	public void setTt_id(String tt_id) {
		this.tt_id = tt_id;
	}
	public void setTt_name(String tt_name) {
		this.tt_name = tt_name;
	}
	public void setTo_name(String to_name) {
		this.to_name = to_name;
	}
	public void setTo_amount(String to_amount) {
		this.to_amount = to_amount;
	}
	public void setTo_quantity(String to_quantity) {
		this.to_quantity = to_quantity;
	}
	public void setTo_type_payment(String to_type_payment) {
		this.to_type_payment = to_type_payment;
	}
	public void setTo_image(String to_image) {
		this.to_image = to_image;
	}
	public void setTo_receipt_image(String to_receipt_image) {
		this.to_receipt_image = to_receipt_image;
	}
	public void setTo_warranty_date(String to_warranty_date) {
		this.to_warranty_date = to_warranty_date;
	}
	public void setTo_warranty_image(String to_warranty_image) {
		this.to_warranty_image = to_warranty_image;
	}
	public void setTo_date(String to_date) {
		this.to_date = to_date;
	}
	public void setTo_description(String to_description) {
		this.to_description = to_description;
	}
	public void setTo_iscomplete(String to_iscomplete) {
		this.to_iscomplete = to_iscomplete;
	}
	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}
	public void setAction(int action) {
		this.action = action;
	}

	/**
	 * Returns the body of a 200 response joined without line breaks, or an empty string for any
	 * other status or for a caught exception. In every case the status code is left in responCoode
	 * for onPostExecute.
	 */
	@Override
	protected String doInBackground(Void... params) {
		StringBuilder respone = new StringBuilder();
		StringBuilder stBuilder = new StringBuilder();
		stBuilder.append(Helper.HOST);
		// Any action other than 1, 2 or 3 appends no path, so the request goes to Helper.HOST as
		// it stands.
		if(action==1){
			stBuilder.append("money/saveTransaction");
		}else if(action==2){
			stBuilder.append("money/updateTransaction");
		}else if(action==3){
			stBuilder.append("money/deleteTransaction");
		}
		
		try {
			URI url = new URI(stBuilder.toString());
			httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);
			httppost.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// Action 1 posts all the record fields without to_id, action 2 posts to_id first and
			// then the same fields, and action 3 posts only to_id.
			if(action!=3){
				if(action==2){
					nameValuePairs.add(new BasicNameValuePair("to_id", to_id.trim()));
					}
					System.out.println("Service"+action);
					nameValuePairs.add(new BasicNameValuePair("poc_parent_id", poc_parent_id.trim()));
					nameValuePairs.add(new BasicNameValuePair("poc_id", poc_id.trim()));
					nameValuePairs.add(new BasicNameValuePair("poc_name", poc_name.trim()));
					nameValuePairs.add(new BasicNameValuePair("toc_id", toc_id.trim()));
					nameValuePairs.add(new BasicNameValuePair("sboc_id", sboc_id.trim()));
					nameValuePairs.add(new BasicNameValuePair("sboc_param", sboc_param.trim()));
					// The value set through setCjm_id goes out under the form key "cp_id", not
					// "cjm_id".
					nameValuePairs.add(new BasicNameValuePair("cp_id", cjm_id.trim()));
					nameValuePairs.add(new BasicNameValuePair("tt_id", tt_id.trim()));
					nameValuePairs.add(new BasicNameValuePair("tt_name", tt_name.trim()));
					nameValuePairs.add(new BasicNameValuePair("to_name", to_name.trim()));
					nameValuePairs.add(new BasicNameValuePair("to_amount", to_amount.trim()));
					nameValuePairs.add(new BasicNameValuePair("to_quantity", to_quantity.trim()));
					nameValuePairs.add(new BasicNameValuePair("to_type_payment", to_type_payment.trim()));
					nameValuePairs.add(new BasicNameValuePair("to_image", to_image.trim()));
					nameValuePairs.add(new BasicNameValuePair("to_receipt_image", to_receipt_image.trim()));
					nameValuePairs.add(new BasicNameValuePair("to_warranty_date", to_warranty_date.trim()));
					nameValuePairs.add(new BasicNameValuePair("to_warranty_image", to_warranty_image.trim()));
					nameValuePairs.add(new BasicNameValuePair("to_date", to_date.trim()));
					nameValuePairs.add(new BasicNameValuePair("to_description", to_description.trim()));
					nameValuePairs.add(new BasicNameValuePair("to_iscomplete", to_iscomplete.trim()));
					nameValuePairs.add(new BasicNameValuePair("update_date", update_date.trim()));
				}else if(action==3){
					nameValuePairs.add(new BasicNameValuePair("to_id", to_id.trim()));
				}
			
			
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

			HttpResponse response = httpclient.execute(httppost);
			
				// The status is stored before the body is read, so an IOException while reading
				// still leaves the real status code for the listener.
				responCoode = response.getStatusLine().getStatusCode();
				Log.d(TAG, "Status Code : "+ response.getStatusLine().getStatusCode());
				Log.d(TAG, "Status getReasonPhrase : "+ response.getStatusLine().getReasonPhrase());
				// Only a 200 response has its body read; any other status reaches the listener
				// with an empty result and its code.
				if(response.getStatusLine().getStatusCode() == 200){
					BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
					
					String linha = "";
				
					while ((linha = rd.readLine()) != null) {
						respone.append(linha); 
					}
				}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} finally {
			// Shutting down the connection manager in finally frees the connection whether the
			// request succeeded or threw.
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
		Log.d(TAG, "onPostExecute : "+result);
		// TAG goes along with the result, so a listener shared by several services can tell which
		// task finished.
		callbackListener.OnTaskCompleted(TAG, result , responCoode);
	}
	
}
