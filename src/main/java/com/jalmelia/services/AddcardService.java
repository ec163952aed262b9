/*
 * Uploads a new card as a multipart POST on a background thread, then hands the raw response body
 * and HTTP status to the listener. Before execute, callers must set both image byte arrays, the
 * two ids, the field names, their types, the matching views and the blood type labels, since
 * doInBackground reads all of them. When the response parses, the frontcard and backcard URLs
 * under data.result are loaded synchronously through the ImageLoader with memory and disk caching.
 * The status is kept in responCoode and passed to OnTaskCompleted from onPostExecute on the UI
 * thread.
 */
package com.jalmelia.services;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenterio.jalmelia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalmelia.impl.OnTaskCompleteListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.List;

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
import org.json.JSONException;
import org.json.JSONObject;

public class AddcardService extends AsyncTask<Void, Void, String> {

	public static final String TAG = "AddcardService";
	/**
	 * Holds the HTTP status; it stays 0 when no response arrives and is set back to 0 on an I/O
	 * failure, even one that happens after the status was read.
	 */
	private int responCoode = 0;
	
	private HttpClient httpclient;
	private String pocId;
	private String cjmPeopleId;
	private byte[] fontCard;
	private byte[] backCard;
	/**
	 * Labels indexed by the blood type spinner's selected position, so the array must have an
	 * entry for every spinner item.
	 */
	private String[] bloodType;
	
	/**
	 * cmps, typeField and fields are parallel: index i of each describes one form field, so cmps
	 * and typeField must be at least as long as fields.
	 */
	private List<View> cmps;
	private List<String> typeField;
	private List<String> fields;
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private OnTaskCompleteListener callbackListener;
	private DisplayImageOptions options;
	public AddcardService(OnTaskCompleteListener callbackListener) {
		this.callbackListener = callbackListener;
		
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.build();
	}
	
	public void setField(List<String> fields) {
		this.fields = fields;
	}
	
	public void setTypeField(List<String> typeField) {
		this.typeField = typeField;
	}
	
	public void setBloodType(String[] bloodType) {
		this.bloodType = bloodType;
	}
	
	public void setComponent(List<View> cmps) {
		this.cmps = cmps;
	}
	
	public void setCjmId(String cjmPeopleId) {
		this.cjmPeopleId = cjmPeopleId;
	}
	
	public void setPocId(String pocId) {
		this.pocId = pocId;
	}
	
	public void setFrontCard(byte[] fontCard) {
		this.fontCard = fontCard;
	}

	public void setBackCard(byte[] backCard) {
		this.backCard = backCard;
	}
	
	@Override
	protected String doInBackground(Void... arg0) {
		Log.d(TAG,"addcard Running");
		StringBuilder s = new StringBuilder();
		StringBuilder stBuilder = new StringBuilder();
		stBuilder.append(Helper.HOST);
		// The path is appended straight to Helper.HOST, so HOST must supply any separator.
		stBuilder.append("organizer/saveCard");
		
		try {
			URI url = new URI(stBuilder.toString());
			httpclient = new DefaultHttpClient();

			HttpPost httppost = new HttpPost(url);

			// Both image arrays must be set; the length logging below reads a null array and
			// throws before the request is sent, and only protocol, I/O and URI exceptions are
			// caught.
			ByteArrayBody frontCardBody = new ByteArrayBody(fontCard, "fontCard.jpg");
			ByteArrayBody backCardBody = new ByteArrayBody(backCard, "backCard.jpg");
			
			Log.d(TAG,"front >>>>>>>>>>>> "+fontCard.length);
			Log.d(TAG,"front >>>>>>>>>>>> "+backCard.length);
						
			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			reqEntity.addPart("co_image_front", frontCardBody);
			reqEntity.addPart("co_image_back", backCardBody);
			// Both ids are trimmed and must be non-null.
			FormBodyPart bodyPart = new FormBodyPart("poc_id", new StringBody(pocId.trim()));
			reqEntity.addPart(bodyPart);
			bodyPart = new FormBodyPart("cp_id", new StringBody(cjmPeopleId.trim()));
			reqEntity.addPart(bodyPart);
			
			bodyPart = new FormBodyPart("issetnotif", new StringBody("1"));
			reqEntity.addPart(bodyPart);
			
			// each field value is read from its matching input view
			for(int i=0;i<fields.size();i++){
				View cmp = cmps.get(i);
				Log.d(TAG,">>>>>>>>>>> " + fields.get(i));
				// Name checks and type checks share one chain, so co_btype is always read from a
				// spinner whatever its type, while co_gender and co_mstatus are reached only when
				// their type is none of varchar, numeric, date or timestamp; a field that matches
				// no branch is not sent.
				if(fields.get(i).equals("co_btype")){
					Spinner spinnerBloodType = (Spinner)cmp;
					int indexBlood = spinnerBloodType.getSelectedItemPosition();
					// For example, spinner position 2 sends bloodType[2] as the co_btype value.
					bodyPart = new FormBodyPart(fields.get(i), new StringBody(bloodType[indexBlood]));
					reqEntity.addPart(bodyPart);
					Log.d(TAG,">>>>>>>>>>> " + bloodType[indexBlood]);
					
				}else if(typeField.get(i).equals("varchar") || typeField.get(i).equals("varhcar")){
					EditText cmpInst = (EditText)cmp;
					// Only varchar text is sent with an explicit UTF-8 charset; numeric and date
					// parts use StringBody's default charset.
					bodyPart = new FormBodyPart(fields.get(i), new StringBody(cmpInst.getText().toString(), Charset.forName("UTF-8")));
					reqEntity.addPart(bodyPart);
					Log.d(TAG,">>>>>>>>>>> " + cmpInst.getText().toString());
					
				}else if(typeField.get(i).trim().equals("numeric")){
					EditText cmpInst = (EditText)cmp;
					bodyPart = new FormBodyPart(fields.get(i), new StringBody(cmpInst.getText().toString()));
					reqEntity.addPart(bodyPart);
					Log.d(TAG,">>>>>>>>>>> " + cmpInst.getText().toString());
					
				}else if(typeField.get(i).equals("date") || typeField.get(i).equals("timestamp")){
					TextView cmpInst = (TextView)cmp;
					bodyPart = new FormBodyPart(fields.get(i), new StringBody(cmpInst.getText().toString()));
					reqEntity.addPart(bodyPart);
					Log.d(TAG,">>>>>>>>>>> " + cmpInst.getText().toString());
					
				}else if(fields.get(i).equals("co_gender")){
					RadioGroup rdgGender = (RadioGroup)cmp;
					int selectedId = rdgGender.getCheckedRadioButtonId();
					// Gender is 1 when the rbtTrue button is checked and 2 otherwise, including
					// when nothing is checked.
					int value = 2;
					if(selectedId == R.id.rbtTrue){
						value = 1;
					}
					bodyPart = new FormBodyPart(fields.get(i), new StringBody(String.valueOf(value)));
					reqEntity.addPart(bodyPart);
					Log.d(TAG,">>>>>>>>>>> " + selectedId);
					
				}else if(fields.get(i).equals("co_mstatus")){
					RadioGroup rdgGender = (RadioGroup)cmp;
					int selectedId = rdgGender.getCheckedRadioButtonId();
					// Marital status is 1 when rbtTrue is checked and 0 otherwise.
					int value = 0;
					if(selectedId == R.id.rbtTrue){
						value = 1;
					}
					bodyPart = new FormBodyPart(fields.get(i), new StringBody(String.valueOf(value)));
					reqEntity.addPart(bodyPart);
					
				}
			}
			
			httppost.setEntity(reqEntity);

			HttpResponse response = httpclient.execute(httppost);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent(), "UTF-8"));
			
			JSONObject jsonObject; 
			// The status is recorded before the body is read, so a read failure afterwards resets
			// it through the IOException handler.
			responCoode = response.getStatusLine().getStatusCode();
			
			String sResponse;

			// Lines are joined without separators, which is harmless for JSON.
			while ((sResponse = reader.readLine()) != null) {
				s = s.append(sResponse);
			}

			System.out.println("Response: " + s);
			try {
				jsonObject = new JSONObject(s.toString());
				// A body that is not JSON, or lacks data.result.frontcard or backcard, is only
				// logged here; the body and status are still returned.
				String frontCard = jsonObject.getJSONObject("data").getJSONObject("result").getString("frontcard");
				String backCard = jsonObject.getJSONObject("data").getJSONObject("result").getString("backcard");
				
				// preload the saved card images into the cache
				imageLoader.loadImageSync(frontCard,options);
				imageLoader.loadImageSync(backCard,options);
			}catch (JSONException e) {
				e.printStackTrace();
			}
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			responCoode = 0;
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} finally {
			if (httpclient != null) {
				// A new client is made on each run and its connection manager is shut down
				// afterwards, so connections are not reused between tasks.
				httpclient.getConnectionManager().shutdown();
			}
		}

		// When the request failed before reading, this is an empty string.
		return s.toString();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(String result) {
		Log.d(TAG, "onPostExecute : " + result);
		// Passing TAG lets one listener tell which task finished.
		callbackListener.OnTaskCompleted(TAG, result, responCoode);
	}

}
