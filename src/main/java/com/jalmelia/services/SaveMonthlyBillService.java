/*
 * Saves, updates or deletes a monthly bill as a master transaction on the server. The endpoint and
 * the form fields are picked from the activity code. The response body and HTTP status then go to
 * the listener. The setters fill the fields before execute(), and doInBackground stores the status
 * in responCoode, which onPostExecute reports with TAG.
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
public class SaveMonthlyBillService extends AsyncTask<Void, Void, String> {
	public static final String TAG = "SaveMonthlyBillService";
	private HttpClient httpclient;
	private String sboc_name, sboc_amount, sboc_date, toc_id, cjm_id, sboc_id;
	private int responCoode = 0;
	/**
	 * A long that defaults to 0, which matches none of the codes 4, 1 or 3.
	 */
	private long activity;
	private OnTaskCompleteListener callbackListener;

	public SaveMonthlyBillService(OnTaskCompleteListener callbackListener) {
		this.callbackListener = callbackListener;
	}

	public void setActivity(long activity) {
		this.activity = activity;
	}

	public void setSboc_id(String sboc_id) {
		this.sboc_id = sboc_id;
	}

	public void setSboc_name(String sboc_name) {
		this.sboc_name = sboc_name;
	}

	public void setSboc_amount(String sboc_amount) {
		this.sboc_amount = sboc_amount;
	}

	public void setSboc_date(String sboc_date) {
		this.sboc_date = sboc_date;
	}

	public void setToc_id(String toc_id) {
		this.toc_id = toc_id;
	}

	public void setCjm_id(String cjm_id) {
		this.cjm_id = cjm_id;
	}

	@Override
	protected String doInBackground(Void... params) {
		StringBuilder respone = new StringBuilder();

		StringBuilder stBuilder = new StringBuilder();
		stBuilder.append(Helper.HOST);

		// activity 4 saves, 1 updates and 3 deletes a master transaction
		if (activity == 4)
			stBuilder.append("money/saveMasterTransaction");
		else {
			if (activity == 1) {
				stBuilder.append("money/updateMasterTransaction");
			} else {
				// Any other code, such as 0 or 2, appends no path, so the request goes to
				// Helper.HOST itself, and because that code is not 3 the full field set without
				// sboc_id is posted there.
				if (activity == 3) {
					stBuilder.append("money/deleteMasterTransaction");
				}
			}
		}
		try {

			URI url = new URI(stBuilder.toString());
			httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);
			httppost.addHeader("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// Save (4) and update (1) both send the record fields; only update puts sboc_id first,
			// so for activity 1 the form holds sboc_id, cp_id, sboc_name, sboc_amount, sboc_param,
			// toc_id and sboc_date in that order.
			if (activity != 3) {
				if (activity == 1) {
					nameValuePairs.add(new BasicNameValuePair("sboc_id", sboc_id
						.trim()));
				}
				// Each value here is trimmed and must be non-null; cjm_id is sent under the name
				// cp_id.
				nameValuePairs.add(new BasicNameValuePair("cp_id", cjm_id.trim()));
				nameValuePairs.add(new BasicNameValuePair("sboc_name", sboc_name
						.trim()));
				nameValuePairs.add(new BasicNameValuePair("sboc_amount",
						sboc_amount.trim()));
				// sboc_param is always sent as the constant 1 whenever record fields are sent.
				nameValuePairs.add(new BasicNameValuePair("sboc_param", String
						.valueOf(1)));
				nameValuePairs.add(new BasicNameValuePair("toc_id", toc_id.trim()));
				nameValuePairs.add(new BasicNameValuePair("sboc_date", sboc_date
						.trim()));
			} else {
				if (activity == 3) {
					// A delete sends only the trimmed sboc_id, which therefore must be non-null.
					nameValuePairs.add(new BasicNameValuePair("sboc_id", sboc_id
						.trim()));
				}

			}
			
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse response = httpclient.execute(httppost);
			responCoode = response.getStatusLine().getStatusCode();
			Log.d(TAG, "Status Code : "
					+ response.getStatusLine().getStatusCode());
			Log.d(TAG,
					"Status getReasonPhrase : "
							+ response.getStatusLine().getReasonPhrase());
			// The body is read in the platform default charset, with its lines joined and no
			// separators.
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
			// Releases the connection on every outcome; the null check covers a URI failure before
			// the client exists.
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
