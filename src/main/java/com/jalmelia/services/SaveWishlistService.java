/*
 * Saves, updates or deletes a wishlist entry by posting a UTF-8 URL-encoded form to the same
 * transaction endpoints as the transaction save service. The endpoint and the form contents follow
 * from to_id and isdelete, and both must be set before execute. The request runs in
 * doInBackground, and the status code is kept in responCoode for onPostExecute, which passes it to
 * the listener with the body.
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

public class SaveWishlistService extends AsyncTask<Void, Void, String> {
	public final static String TAG = "SaveWishlistService";
	private HttpClient httpclient;

	private OnTaskCompleteListener callbackListener;
	private int responCoode = 0;
	/**
	 * 0 means save or update; any other value means delete.
	 */
	private int isdelete = 0;

	// save
	private String to_id;
	private String poc_id;
	private String cjm_id;
	private String name;
	private String amount;
	private String category;
	private String description;
	private String quantity;

	public SaveWishlistService(OnTaskCompleteListener listener) {
		callbackListener = listener;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCjm_id(String mjm_id) {
		this.cjm_id = mjm_id;
	}

	public void setPoc_id(String poc_id) {
		this.poc_id = poc_id;
	}

	public void setTo_id(String to_id) {
		this.to_id = to_id;
	}

	public void setIsdelete(int isdelete) {
		this.isdelete = isdelete;
	}

	@Override
	protected String doInBackground(Void... params) {
		StringBuilder respone = new StringBuilder();
		StringBuilder stBuilder = new StringBuilder();
		stBuilder.append(Helper.HOST);
		// For example, to_id "" gives saveTransaction, to_id "15" with isdelete 0 gives
		// updateTransaction, and to_id "15" with isdelete 1 gives deleteTransaction.
		if (to_id.equals("")) {
			stBuilder.append("money/saveTransaction");
		} else if (isdelete == 0) {
			stBuilder.append("money/updateTransaction");
		} else {
			stBuilder.append("money/deleteTransaction");
		}

		try {
			URI url = new URI(stBuilder.toString());
			httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);
			httppost.addHeader("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			if (isdelete == 0) {
				// to_id goes into the form only when it is non-empty, which is the update case.
				if (!to_id.equals("")) {
					nameValuePairs
							.add(new BasicNameValuePair("to_id", to_id.trim()));
				}
				// The form keys follow the transaction record: cjm_id goes as "cp_id", name as
				// "to_name", amount as "to_amount" and category as "toc_id".
				nameValuePairs.add(new BasicNameValuePair("cp_id", cjm_id
						.trim()));
				nameValuePairs
						.add(new BasicNameValuePair("poc_id", poc_id.trim()));
				nameValuePairs.add(new BasicNameValuePair("to_name", name
						.trim()));
				nameValuePairs.add(new BasicNameValuePair("to_amount", amount
						.trim()));
				nameValuePairs.add(new BasicNameValuePair("toc_id", category
						.trim()));
				nameValuePairs.add(new BasicNameValuePair("to_quantity",
						quantity.trim()));
				nameValuePairs.add(new BasicNameValuePair("to_description",
						description.trim()));
			} else {
				nameValuePairs.add(new BasicNameValuePair("to_id", to_id
						.trim()));
			}

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

			HttpResponse response = httpclient.execute(httppost);

			responCoode = response.getStatusLine().getStatusCode();
			Log.d(TAG,
					"Status Code : " + response.getStatusLine().getStatusCode());
			Log.d(TAG, "Status getReasonPhrase : "
					+ response.getStatusLine().getReasonPhrase());

			// The body is read whatever the status code is, so the listener also gets the text of
			// error responses.
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));

			String linha = "";

			while ((linha = rd.readLine()) != null) {
				respone.append(linha);
			}
			// The reader is closed only on the success path; the finally block only shuts down the
			// client.
			rd.close();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} finally {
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
		callbackListener.OnTaskCompleted(TAG, result, responCoode);
	}

}
