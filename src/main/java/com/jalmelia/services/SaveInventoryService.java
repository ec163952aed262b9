/*
 * Sends an inventory transaction to one of three money endpoints (save, update or delete), chosen
 * from to_id and isdelete. It then reports the response body and HTTP status to the listener. The
 * setters fill the fields before execute(). doInBackground picks the endpoint, builds a UTF-8 form
 * for it and stores the status in responseCode, which onPostExecute passes on along with TAG.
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
public class SaveInventoryService extends AsyncTask<Void, Void, String> {
	public static final String TAG = "SaveInventoryService";
	private HttpClient httpClient;
	private String name, amount, category, description, quantity, cjm_id, to_id,
			poc_id;
	/**
	 * Stays 0 when the request fails before a status line is read.
	 */
	private int responseCode = 0;
	/**
	 * Defaults to 0, so an unset flag means save or update.
	 */
	private int isdelete = 0;
	private OnTaskCompleteListener callbackListener;

	public SaveInventoryService(OnTaskCompleteListener callbackListener) {
		this.callbackListener = callbackListener;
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

	public void setCjm_id(String cjm_id) {
		this.cjm_id = cjm_id;
	}

	public void setTo_id(String to_id) {
		this.to_id = to_id;
	}

	public void setPoc_id(String poc_id) {
		this.poc_id = poc_id;
	}
	
	public void setIsdelete(int isdelete){
		this.isdelete = isdelete;
	}

	/**
	 * to_id must be non-null, or equals() throws. An empty to_id together with a nonzero isdelete
	 * still takes the save path.
	 */
	@Override
	protected String doInBackground(Void... params) {
		StringBuilder response = new StringBuilder();

		StringBuilder stBuilder = new StringBuilder();
		stBuilder.append(Helper.HOST);

		// An empty to_id saves a new transaction, otherwise it is updated or deleted
		if (to_id.equals(""))
			stBuilder.append("money/saveTransaction");
		else{
			// The empty test above uses the untrimmed to_id, so " " counts as an existing record
			// and lands here, yet it is sent as an empty to_id after trimming; any nonzero
			// isdelete, such as 1 or -1, picks delete.
			if(isdelete == 0)
				stBuilder.append("money/updateTransaction");
			else
				stBuilder.append("money/deleteTransaction");
		}

		try {
			URI url = new URI(stBuilder.toString());
			httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);

			httpPost.addHeader("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");

			// Worked cases: to_id "" with isdelete 0 sends the seven record fields without to_id;
			// to_id "12" with isdelete 0 sends to_id plus those fields; to_id "12" with isdelete 1
			// sends only to_id; to_id "" with isdelete 1 sends only an empty to_id.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// An update and a delete name the record by to_id; a delete sends nothing else.
			if (isdelete != 0 || !to_id.equals(""))
				nameValuePairs.add(new BasicNameValuePair("to_id", to_id.trim()));
			// Every field below is trimmed, so on save and update all of them must be non-null,
			// while the delete path needs only to_id.
			if(isdelete == 0){
				// The record fields: cjm_id is sent under the name "cp_id", and category under
				// "toc_id".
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
				nameValuePairs.add(new BasicNameValuePair("to_quantity", quantity
						.trim()));
				nameValuePairs.add(new BasicNameValuePair("to_description",
						description.trim()));
			}

			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			responseCode = httpResponse.getStatusLine().getStatusCode();

			Log.d(TAG, "Status code = "
					+ httpResponse.getStatusLine().getStatusCode());
			Log.d(TAG, "Status getReasonPharse = "
					+ httpResponse.getStatusLine().getReasonPhrase());

			// Body lines are read in the platform default charset and joined without line breaks.
			BufferedReader r = new BufferedReader(new InputStreamReader(
					httpResponse.getEntity().getContent()));

			String linha;
			while ((linha = r.readLine()) != null) {
				response.append(linha);
			}
			r.close();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} finally {
			// Shuts down the connection after success or failure; httpClient is null only if URI
			// creation failed first.
			if (httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}

		return response.toString();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(String result) {
		Log.d(TAG, "onPostExecute " + result);
		callbackListener.OnTaskCompleted(TAG, result, responseCode);
	}
}
