/*
 * Runs one in-app subscription purchase and reports it to the server. The intent supplies the
 * store product id plus institution, package and user ids. Once the BillingProcessor is
 * initialized it starts the subscription flow, a completed purchase is posted with its purchase
 * token through GooglePay, and a successful server reply closes the activity. The googlePay field
 * also marks whether a server report is in progress.
 */
package com.fenterio.jalmelia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.jalmelia.services.GooglePay;

import org.apache.http.Header;
import org.json.JSONObject;

public class BillingProcessActivity extends Activity implements BillingProcessor.IBillingHandler {


    private static String tag = "BillingProcessActivity";
    private GooglePay googlePay;
    BillingProcessor bp;
    String gplayPackid;
    String instid;
    String packageId;
    String userid;
    private TransactionDetails transactionDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bp = new BillingProcessor(getApplicationContext(), JalmeliaApplication.appKey, this);
        // Each extra is null when the caller omits it.
        gplayPackid = getIntent().getStringExtra("gpid");
        instid = getIntent().getStringExtra("instid");
        packageId = getIntent().getStringExtra("pid");
        userid = getIntent().getStringExtra("uid");


    }


    /**
     * On failure only a log line is written, so the activity stays open.
     */
    JsonHttpResponseHandler jsonHttpResponseHandler = new JsonHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            Log.d("jsonHttpResponseHandler", "ERROR:" + responseString);

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            Log.d("jsonHttpResponseHandler", response.toString());
            // Clearing googlePay marks the report as finished before the activity closes.
            googlePay = null;
            finish();

        }

    };

    @Override
    public void onBillingError(int errorCode, Throwable error) {

        Log.d(tag, "onBillingError() " + errorCode);
    }

    @Override
    public void onBillingInitialized() {
        Log.d(tag, "onBillingInitialized()");
        // Subscribing waits for this callback, so the purchase flow opens only once the processor
        // reports it is ready.
        bp.subscribe(this, gplayPackid);
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        transactionDetails = details;
        // The details are stored first because sendToServer() reads the product id and purchase
        // token from this field.
        sendToServer();

        Log.d(tag, "onProductPurchased() " + productId);
        Log.d(tag, "onProductPurchased() TransactionDetails order id :" + details.orderId);
        Log.d(tag, "onProductPurchased() TransactionDetails product id :" + details.productId);
        Log.d(tag, "onProductPurchased() TransactionDetails purchased Time  :" + details.purchaseTime);

    }

    private void sendToServer() {
        googlePay = new GooglePay(this, jsonHttpResponseHandler);
        googlePay.setInstid(instid);
        googlePay.setPackagesId(packageId);
        googlePay.setUserId(userid);
        googlePay.setPackagesName(getApplicationContext().getPackageName());
        googlePay.setProductId(transactionDetails.productId);
        googlePay.setPurchaseToken(transactionDetails.purchaseToken);
        googlePay.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // When the billing processor consumed the result and no report is underway, for instance
        // when no purchase was completed, the activity closes; otherwise it waits for the server
        // reply.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
        else {
            if (googlePay == null)
                finish();
        }

    }

    @Override
    public void onPurchaseHistoryRestored() {
        Log.d(tag, "onPurchaseHistoryRestored()");
    }

    @Override
    public void onDestroy() {
        // The billing processor is released before the activity is torn down.
        if (bp != null)
            bp.release();

        super.onDestroy();
    }

}
