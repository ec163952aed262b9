/*
 * Requests one page of membership listings, optionally filtered by institution, through an
 * asynchronous HTTP client; results go straight to the JSON handler given at construction.
 */
package com.jalmelia.services;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

@SuppressWarnings("deprecation")
public class PublishCardServices {

	AsyncHttpClient myClient;
	JsonHttpResponseHandler asyncHttpResponseHandler;
	RequestParams params;

	int page = 0;
	/**
	 * -1 marks no institution; only values above 0 are sent as "i", so 0 is left out too.
	 */
	int inst = -1;

	public PublishCardServices(
			JsonHttpResponseHandler asyncHttpResponseHandler) {
		this.myClient = new AsyncHttpClient();
		this.asyncHttpResponseHandler = asyncHttpResponseHandler;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setInstitution(int page) {
		this.inst = page;
	}

	public void execute() {
		params = new RequestParams();
		params.put("p", page);
		if (inst>0)
			params.put("i", inst);
		myClient.addHeader("Content-Type", "application/x-www-form-urlencoded");
		myClient.addHeader("charset", "utf-8");
		myClient.post(Helper.URL_GETMEMBERSHIP, params,
				asyncHttpResponseHandler);
	}

}
