/*
 * Reports a purchase's token, product and package details to the server's payment callback
 * endpoint. The caller fills the fields through the setters and calls execute. execute posts them
 * as form parameters asynchronously, and the JsonHttpResponseHandler passed to the constructor
 * receives the reply.
 */
package com.jalmelia.services;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class GooglePay {
	
	AsyncHttpClient myClient 					= new AsyncHttpClient();
	Context mContext;
	JsonHttpResponseHandler asyncHttpResponseHandler;
	RequestParams params;
	
	String 	productId;
	String 	purchaseToken;
	String 	packagesName;
	String 	packagesId;
	String 	instid;
	String 	userId;
	
	public GooglePay(Context context, JsonHttpResponseHandler asyncHttpResponseHandler) {
		this.mContext = context;
		this.asyncHttpResponseHandler = asyncHttpResponseHandler;
	}
	
	public String getPackagesName() {
		return packagesName;
	}

	public void setPackagesName(String packagesName) {
		this.packagesName = packagesName;
	}

	public String getInstid() {
		return instid;
	}

	public void setInstid(String instid) {
		this.instid = instid;
	}

	public String getPurchaseToken() {
		return purchaseToken;
	}

	public void setPurchaseToken(String purchaseToken) {
		this.purchaseToken = purchaseToken;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPackagesId() {
		return packagesId;
	}

	public void setPackagesId(String packagesId) {
		this.packagesId = packagesId;
	}

	public void execute(){
		
		// Builds a fresh RequestParams on each call so values from an earlier execute are not
		// carried over, and reads the six fields at this moment, so set them first.
		this.params = new RequestParams();
		params.put("purchaseToken", this.purchaseToken);
		params.put("productId", this.productId);
		params.put("userId", this.userId);
		params.put("packagesId", this.packagesId);
		params.put("instid", this.instid);
		params.put("packagesName", this.packagesName);
		
		myClient.addHeader("Content-Type", "application/x-www-form-urlencoded");
		myClient.addHeader("charset", "utf-8");
		// CALLBACK_PAYMENT already includes HOST, unlike the relative paths that the AsyncTask
		// services append to it.
		myClient.post(Helper.CALLBACK_PAYMENT, this.params, asyncHttpResponseHandler);
		
	}
	
	public void cancel(){
		// The true flag lets requests that are already running be interrupted.
		myClient.cancelRequests(mContext, true);
	}

}
