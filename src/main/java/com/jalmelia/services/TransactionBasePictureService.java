/*
 * Uploads one image held as bytes, together with its transaction id, as a multipart POST to one of
 * three upload endpoints. The caller sets the bytes, the target through setUpload and to_id, then
 * calls execute. Uploadto picks both the URL path and the form field name for the image. The
 * status and body go to the listener from onPostExecute.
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

public class TransactionBasePictureService extends  AsyncTask<Void, Void, String>{
	public final static String TAG = "TransactionBasePictureService";
	private HttpClient httpclient;
	private byte[] imageByte;
	/**
	 * 1 uploads the main transaction image, 2 the receipt image and 3 the warranty image. Any
	 * other value adds no path and no image part.
	 */
	private int Uploadto;
	private OnTaskCompleteListener callbackListener;
	private int responCoode = 0 ;
	private String to_id; 
	
	public  TransactionBasePictureService(OnTaskCompleteListener listenter) {
		callbackListener = listenter;
	}
	
	public void setImageByte(byte[] imageByte) {
		this.imageByte = imageByte;
	}
	
	public void setUpload(int uploadto) {
		this.Uploadto = uploadto;
	}
	public void setTo_id(String to_id) {
		this.to_id = to_id;
	}

	@Override
	protected String doInBackground(Void... arg0) {
		Log.d(TAG, "addcard Running");
		StringBuilder s = new StringBuilder();
		StringBuilder stBuilder = new StringBuilder();

		stBuilder.append(Helper.HOST);
		
		if(Uploadto==1){
			stBuilder.append("money/uploadImageTransaction");
		}else if(Uploadto==2){
			stBuilder.append("money/uploadReceiptImageTransaction");
		}else if(Uploadto==3){
			stBuilder.append("money/uploadWarrantyImageTransaction");
		}
		try {
			URI url = new URI(stBuilder.toString());
			httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);
			// Every upload is sent under the fixed file name "imageByte.jpg", whatever the bytes
			// hold.
			ByteArrayBody frontCardBody = new ByteArrayBody(imageByte, "imageByte.jpg");
			// BROWSER_COMPATIBLE mode writes only the basic part headers.
			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				if(Uploadto==1){
					reqEntity.addPart("to_image", frontCardBody);
					System.out.println("1");
				}else if(Uploadto==2){
					reqEntity.addPart("to_receipt_image", frontCardBody);
					System.out.println("2");
				}else if(Uploadto==3){
					reqEntity.addPart("to_warranty_image", frontCardBody);
					System.out.println("3");
				}
			// to_id is sent as a plain text part next to the image, so it must be set before
			// execute.
			FormBodyPart bodyPart = new FormBodyPart("to_id", new StringBody(to_id.trim()));
			reqEntity.addPart(bodyPart);
			System.out.println(bodyPart);
			httppost.setEntity(reqEntity);
			HttpResponse response = httpclient.execute(httppost);
			// The body is decoded as UTF-8, and its lines are joined without separators.
			BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
			responCoode = response.getStatusLine().getStatusCode();
			String sResponse;
			while ((sResponse = reader.readLine()) != null) {
				s = s.append(sResponse);
			}
			reader.close();

			System.out.println("Response: " + s);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			// After a protocol or IO failure the code is reset to 0 and any partial body is
			// cleared, so the listener gets an empty result with code 0.
			responCoode = 0;
			s.setLength(0);
		} catch (IOException e) {
			e.printStackTrace();
			responCoode = 0;
			s.setLength(0);
		} catch (URISyntaxException e) {
			// A bad URI fails before any request is sent, so responCoode keeps its last value,
			// which is 0 on a fresh task.
			e.printStackTrace();
		} finally {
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
		Log.d(TAG, "onPostExecute : "+result);
		callbackListener.OnTaskCompleted(TAG, result, responCoode);
	}
	
}
