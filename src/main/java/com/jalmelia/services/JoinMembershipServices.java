/*
 * Submits a membership sign-up form, with an optional profile picture, to the server's create-card
 * endpoint. The caller sets the form fields through the setters and calls execute. execute packs
 * each field into one multipart body and posts it asynchronously. The JSON handler from the
 * constructor receives the reply, and cancel stops requests tied to the same Context.
 */
package com.jalmelia.services;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class JoinMembershipServices{
	
	/**
	 * One client per instance, shared by execute and cancel.
	 */
	AsyncHttpClient myClient 					= new AsyncHttpClient();
	Context mContext;
	JsonHttpResponseHandler asyncHttpResponseHandler;
	RequestParams params;
	
	String branchid;
	String state;
	String publish_card;
	String first_name;
	String middle_name;
	String last_name;
	String cellphone;
	String user_email;
	String gender;
	String mar_status;
	String cellcode;
	String identity_category;
	String identity_id;
	String tanggal;
	String inst;
	
	/**
	 * Optional; when it is null, the form is sent without a picture part.
	 */
	Uri	   imagePath;
	
	public JoinMembershipServices(JsonHttpResponseHandler jsonHttpResponseHandler, Context context) {
		this.mContext = context;
		this.asyncHttpResponseHandler = jsonHttpResponseHandler;
	}
	
	public void setBranchid(String branchid) {
		this.branchid = branchid;
	}

	public void setImagePath(Uri imagePath) {
		this.imagePath = imagePath;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setPublish_card(String publish_card) {
		this.publish_card = publish_card;
	}

	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}

	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}

	public void setMiddle_name(String middle_name) {
		this.middle_name = middle_name;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public void setUser_email(String user_email) {
		this.user_email = user_email;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setMar_status(String mar_status) {
		this.mar_status = mar_status;
	}

	public void setCellcode(String cellcode) {
		this.cellcode = cellcode;
	}

	public void setIdentity_category(String identity_category) {
		this.identity_category = identity_category;
	}

	public void setIdentity_id(String identity_id) {
		this.identity_id = identity_id;
	}

	public void setTanggal(String tanggal) {
		this.tanggal = tanggal;
	}

	public void setInst(String inst) {
		this.inst = inst;
	}


	public void execute(){
		MultipartEntity multipartEntity = new MultipartEntity();
		
		try {
			// StringBody does not accept null text, so each of these fields must be set before
			// execute.
			multipartEntity.addPart("first_name", new StringBody(this.first_name));
			multipartEntity.addPart("last_name", new StringBody(this.last_name));
			multipartEntity.addPart("middle_name", new StringBody(this.middle_name));
			multipartEntity.addPart("cellphone", new StringBody(this.cellphone));
			multipartEntity.addPart("user_email", new StringBody(this.user_email));
			multipartEntity.addPart("gender", new StringBody(this.gender));
			multipartEntity.addPart("mar_status", new StringBody(this.mar_status));
			multipartEntity.addPart("cellcode", new StringBody(this.cellcode));
			multipartEntity.addPart("identity_category", new StringBody(this.identity_category));
			multipartEntity.addPart("identity_id", new StringBody(this.identity_id));

			multipartEntity.addPart("tanggal", new StringBody(this.tanggal));
			
			multipartEntity.addPart("publish_card", new StringBody(this.publish_card));
			multipartEntity.addPart("inst", new StringBody(this.inst));
			multipartEntity.addPart("state", new StringBody(this.state));
			multipartEntity.addPart("branchid", new StringBody(this.branchid));
			
			/**
			 * Check Update Image
			 */
			if(this.imagePath != null && !this.imagePath.equals("")){
				
				// The file is opened from the Uri's path component, so the Uri must name a file on
				// the device's file system, such as a file: Uri.
				File myFile = new File(this.imagePath.getPath());
				
				multipartEntity.addPart("profilpic", new FileBody(myFile));
				
				ContentResolver cR = mContext.getContentResolver();
	            
				cR.getType(this.imagePath);
			
			}
			
		} catch (UnsupportedEncodingException e) {
			// If a part fails to encode, the parts added before it are still posted below, because
			// the post sits outside the try.
			e.printStackTrace();
		}
		
		// Passing mContext associates the request with that context, which cancel() uses to find
		// it and stop it.
		myClient.post(mContext, Helper.URL_ADDMEMBERSHIP, multipartEntity, "image/jpeg" , asyncHttpResponseHandler);
		
	}
	
	public void cancel(){
		// true lets a request already in progress be interrupted.
		myClient.cancelRequests(mContext, true);
	}
	

}
