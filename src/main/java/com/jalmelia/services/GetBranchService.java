/*
 * Posts phone number, token, institution id and user id to the branch list endpoint through an
 * asynchronous client and leaves the response to the JSON handler passed in. Each execute call
 * builds new parameters from the current setter values, so the setters must be called first.
 */
package com.jalmelia.services;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class GetBranchService {

    AsyncHttpClient myClient = new AsyncHttpClient();
    JsonHttpResponseHandler asyncHttpResponseHandler;
    private String phoneNumber;
    private String token;
    private String institutionId;
    private String userId;
    RequestParams params;

    public GetBranchService(JsonHttpResponseHandler callback) {
        this.asyncHttpResponseHandler = callback;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setInstitutionId(String institutionId) {
        this.institutionId = institutionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void execute() {
        String url = Helper.HOST;

        params = new RequestParams();
        params.put("phonenum", phoneNumber);
        params.put("token", token);
        params.put("instid", institutionId);
        params.put("userid", userId);

        // The headers are added to the client instance, which then sends them with each of its
        // requests.
        myClient.addHeader("Content-Type", "application/x-www-form-urlencoded");
        myClient.addHeader("charset", "utf-8");
        myClient.post(url + "branch/getbranchs", params, asyncHttpResponseHandler);
    }

}
