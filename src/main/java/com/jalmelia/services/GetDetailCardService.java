/*
 * Fetches one card's details in the background by posting phone number, token and card id to the
 * card endpoint, then passes the body and the HTTP status code to the completion listener. Any
 * failure clears the body and sets the code to 0, so the listener receives an empty string with 0
 * rather than a partial response.
 */
package com.jalmelia.services;

import android.os.AsyncTask;

import com.jalmelia.impl.OnTaskCompleteListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class GetDetailCardService extends AsyncTask<Void, String, String> {
    public static final String TAG = "GetDetailCardService";

    public static final int FEATCH_PROFILE = 0x0;
    public static final int FEATCH_CARD = 0x1;

    private String cardId;
    private String phoneNumber;
    private String token;

    private HttpClient httpclient;
    private int responCoode = 0x0;
    private OnTaskCompleteListener callbackListener;

    public GetDetailCardService(OnTaskCompleteListener callbackListener){
        this.callbackListener = callbackListener;
    }

    /**
     * Stores the given value as the card id sent in the cardid field; unlike the phone number and
     * token, it is not trimmed.
     */
    public void setCardId(String userId){
        cardId = userId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    protected String doInBackground(Void... params) {
        StringBuilder respone = new StringBuilder();
        BufferedReader rd = null;

        StringBuilder stBuilder = new StringBuilder();
        stBuilder.append(Helper.HOST);
        stBuilder.append("organizer/getCard");

        try {
            URI url = new URI(stBuilder.toString());

            httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);

            httppost.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // A null phone number or token makes trim throw, and the catch below turns that into
            // an empty result with code 0.
            nameValuePairs.add(new BasicNameValuePair("phonenum", phoneNumber.trim()));
            nameValuePairs.add(new BasicNameValuePair("token", token.trim()));
            nameValuePairs.add(new BasicNameValuePair("cardid", cardId));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);

            // The status is stored before the body is read, so the catch still overwrites it with
            // 0 if reading fails later.
            responCoode = response.getStatusLine().getStatusCode();
            rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

            while (true) {
                String linha = rd.readLine();
                if (linha == null) {
                    break;
                }
                respone.append(linha);
            }
        } catch (Exception e) {
            e.printStackTrace();
            responCoode = 0x0;
            respone.setLength(0);
        } finally {
            // The reader is closed in finally so it is released on both success and failure; a
            // failing close is only printed.
            if (rd != null) {
                try {
                    rd.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }

        return respone.toString();
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the main thread after doInBackground. Example: a 200 response with body text
        // passes that text and 200, while a network error passes "" and 0.
        callbackListener.OnTaskCompleted(TAG, result, responCoode);
    }

}
