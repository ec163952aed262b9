/*
 * Runs in the background over a list of cards, and for each card tied to an institution (instid
 * above zero) posts form requests to the server for branches, discussion messages, profile and
 * communication, then preloads the card's front, back and institution images into the image loader
 * cache. Every response body goes straight to the progress listener with a fetch code and a bundle
 * describing the current card, so the listener knows which endpoint and which card the text
 * belongs to. The card list, branch DAO, phone number and token must be set before execute,
 * because the loop and every request read them. When the loop ends, the completion listener
 * receives "OK" with code 200.
 */
package com.jalmelia.services;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.fenterio.jalmelia.model.Branch;
import com.fenterio.jalmelia.model.CardModel;
import com.fenterio.jalmelia.model.dao.BranchDao;
import com.fenterio.jalmelia.model.dao.BranchTable;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalmelia.impl.OnProgressCompleteListener;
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

public class DwnlAssetPush extends AsyncTask<Void, String, String> {
    public static final String TAG = "DwnlAssetPush";

    /**
     * Fetch codes passed to the progress listener as its method argument (0 profile, 1 branch, 2
     * communication, 3 discussion), so one listener can route each response body by its source.
     */
    public final static int FEATCH_PROFILE = 0x0;
    public final static int FEATCH_BRANCH = 0x1;
    public final static int FEATCH_COMUNICATION = 0x2;
    public final static int FEATCH_DISCUSSION = 0x3;

    /**
     * Fetch code of the response being reported; the private onProgressUpdate overload writes it
     * just before calling the overridden one, which reads it back.
     */
    private int METHODE = 0x0;
    /**
     * Holds the institution id of the card being processed; it is reassigned for each card that
     * has an institution.
     */
    private long instID = 0;

    private ImageLoader imageLoader;
    private List<CardModel> cards;
    private DisplayImageOptions options;
    private OnTaskCompleteListener callbackListener;
    private OnProgressCompleteListener onProgressCompleteListener;
    /**
     * Shared by all four fetch methods; each one replaces it with a new client and shuts that
     * client's connection manager down in its finally block, so the fetches must run one after
     * another, as the loop runs them.
     */
    private HttpClient httpclient;
    private String phoneNumber;
    private String token;
    private BranchDao branchDao;
    private CardModelDao cardModelDao;

    /**
     * Extra data sent with each progress update; it is rebuilt for each card with an institution
     * and carries that card's instid, cardid and userid.
     */
    private Bundle bundle;

    /**
     * The image loader singleton is taken here, so every task shares the same memory and disc
     * caches.
     */
    public DwnlAssetPush(OnTaskCompleteListener callbackListener) {
        imageLoader = ImageLoader.getInstance();
        this.callbackListener = callbackListener;
    }

    public void setBranchDao(BranchDao branchDao) {
        this.branchDao = branchDao;
    }

    public void setOnProgressCompleteListener(OnProgressCompleteListener callbackListener) {
        this.onProgressCompleteListener = callbackListener;
    }

    public void setCards(List<CardModel> cards) {
        this.cards = cards;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Memory and disc caching are on, so the synchronous loads below leave the images cached
        // for later display; EXIF parameters such as orientation are respected while decoding.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .build();

        // An empty card list sends no requests and still ends with "OK".
        for (CardModel item : cards) {
            // Cards without an institution (instid zero or below) skip all four requests but still
            // have their images preloaded below.
            if (item.getInstid() > 0) {

                instID = item.getInstid();
                bundle = new Bundle();
                bundle.putLong("instid", item.getInstid());
                bundle.putLong("cardid", item.getIdcard());
                bundle.putString("userid", item.getUserid());

                Log.d(TAG, ">>>>>>>>>>>>>>>>>>>>> " + item.getInstid());
                // Branches are only fetched when none are stored yet for this institution
                List<Branch> cardCheck = branchDao.filter().eq(BranchTable.Columns.INSTITUTIONID, item.getInstid()).list();
                // Example: an institution with three stored branches skips the branch request; one
                // with none gets it, and the listener receives that response with code
                // FEATCH_BRANCH.
                if (cardCheck.size() < 1) {
                    fetchBranch(item.getInstid(), item.getInstid(), item.getUserid());
                }
                // Discussion and communication get the real card id, which both send as
                // "cardid"; profile receives the institution id in the cardId slot and does not
                // send it.
                fetchDiscussion(item.getInstid(), item.getIdcard(), item.getUserid());
                fetchProfiles(item.getInstid(), item.getInstid(), item.getUserid());
                fetchCommunication(item.getInstid(), item.getIdcard(), item.getUserid());
            }


            // Runs for every card, after its requests; loadImageSync blocks until each image is
            // fetched or read from the cache.
            imageLoader.loadImageSync(item.getFrontcard(), options);
            imageLoader.loadImageSync(item.getBackcard(), options);
            imageLoader.loadImageSync(item.getInstimg(), options);
        }
        // The result does not show whether the requests succeeded, because each fetch catches and
        // only prints its own exceptions.
        return "OK";
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        super.onProgressUpdate(progress);
        // Passes the first string, the current METHODE and the current bundle; the listener must
        // have been set through setOnProgressCompleteListener.
        onProgressCompleteListener.OnProgressComplete(TAG, progress[0], METHODE, bundle);
    }

    /**
     * Called from inside each fetch with its response body. It calls the overridden method
     * directly, so the listener runs within the fetch, before the next request starts, and sees
     * the METHODE and bundle that belong to that response.
     */
    private void onProgressUpdate(String respone, int methode) {
        this.METHODE = methode;
        onProgressUpdate(new String[]{respone});
    }

    @Override
    protected void onPostExecute(String result) {
        Log.d(TAG, "onPostExecute : " + result);

        // Reports code 200 whatever the individual requests returned.
        callbackListener.OnTaskCompleted(TAG, result, 200);
    }

    /**
     * Posts phone number, token, institution id and user id to the profile endpoint; the cardId
     * parameter is not sent. The whole body is read line by line and joined without line breaks
     * (lines "a" and "b" give "ab"), then reported with FEATCH_PROFILE.
     */
    private void fetchProfiles(long inistId, long cardId, String userId){
        StringBuilder respone = new StringBuilder();

        StringBuilder stBuilder = new StringBuilder();
        stBuilder.append(Helper.HOST);
        stBuilder.append("userprofile/getprofile");

        // Any failure, including a null phone number or token making trim throw, is caught and
        // printed, and then no progress update is sent for this request.
        try {
            URI url = new URI(stBuilder.toString());

            httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);

            httppost.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("phonenum", phoneNumber.trim()));
            nameValuePairs.add(new BasicNameValuePair("token", token.trim()));
            nameValuePairs.add(new BasicNameValuePair("instid", String.valueOf(inistId)));
            nameValuePairs.add(new BasicNameValuePair("userid", userId));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);

            Log.d(TAG, "Status Code : " + response.getStatusLine().getStatusCode());
            BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

            while (true) {
                String linha = rd.readLine();
                if (linha == null) {
                    break;
                }
                respone.append(linha);
            }
            rd.close();
            Log.d(TAG, "Result Profile Card: " + respone.toString());

            onProgressUpdate(respone.toString(), FEATCH_PROFILE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Shuts down the request's client so its connections are released whether or not the
            // request succeeded.
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }
    }

    /**
     * Uses the same request and read pattern as fetchProfiles, but also sends cardid and reports
     * with FEATCH_COMUNICATION; the status code is only logged, so an error body is reported like
     * any other response.
     */
    private void fetchCommunication(long inistId, long cardId, String userId){
        StringBuilder respone = new StringBuilder();

        StringBuilder stBuilder = new StringBuilder();
        stBuilder.append(Helper.HOST);
        stBuilder.append("communication/getcommunication");

        try {
            URI url = new URI(stBuilder.toString());

            httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);

            httppost.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("phonenum", phoneNumber.trim()));
            nameValuePairs.add(new BasicNameValuePair("token", token.trim()));
            nameValuePairs.add(new BasicNameValuePair("instid", String.valueOf(inistId)));
            nameValuePairs.add(new BasicNameValuePair("userid", userId));
            nameValuePairs.add(new BasicNameValuePair("cardid", String.valueOf(cardId)));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);

            Log.d(TAG, "Status Code fetchCommunication : " + response.getStatusLine().getStatusCode());
            BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

            while (true) {
                String linha = rd.readLine();
                if (linha == null) {
                    break;
                }
                respone.append(linha);
            }
            rd.close();
            Log.d(TAG, "Result Communication: " + respone.toString());

            onProgressUpdate(respone.toString(), FEATCH_COMUNICATION);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }
    }

    /**
     * Posts the same five fields as fetchCommunication to the discussion messages endpoint and
     * reports the body with FEATCH_DISCUSSION.
     */
    private void fetchDiscussion(long inistId, long cardId, String userId) {

        StringBuilder respone = new StringBuilder();

        StringBuilder stBuilder = new StringBuilder();
        stBuilder.append(Helper.HOST);
        stBuilder.append("discussion/getmessages");

        try {
            URI url = new URI(stBuilder.toString());

            httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);

            httppost.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("phonenum", phoneNumber.trim()));
            nameValuePairs.add(new BasicNameValuePair("token", token.trim()));
            nameValuePairs.add(new BasicNameValuePair("instid", String.valueOf(inistId)));
            nameValuePairs.add(new BasicNameValuePair("userid", userId));
            nameValuePairs.add(new BasicNameValuePair("cardid", String.valueOf(cardId)));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);

            Log.d(TAG, "Status Code : " + response.getStatusLine().getStatusCode());
            BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

            while (true) {
                String linha = rd.readLine();
                if (linha == null) {
                    break;
                }
                respone.append(linha);
            }
            rd.close();
            Log.d(TAG, "Result Discustion: " + respone.toString());

            onProgressUpdate(respone.toString(), FEATCH_DISCUSSION);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }
    }

    /**
     * Posts the same four fields as fetchProfiles to the branch list endpoint; cardId is not sent,
     * and the body is reported with FEATCH_BRANCH without being logged. The progress listener
     * receives the raw text, and this method stores nothing through branchDao.
     */
    private void fetchBranch(long inistId, long cardId, String userId) {
        StringBuilder respone = new StringBuilder();

        StringBuilder stBuilder = new StringBuilder();
        stBuilder.append(Helper.HOST);
        stBuilder.append("branch/getbranchs");

        try {
            URI url = new URI(stBuilder.toString());

            httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);

            httppost.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("phonenum", phoneNumber.trim()));
            nameValuePairs.add(new BasicNameValuePair("token", token.trim()));
            nameValuePairs.add(new BasicNameValuePair("instid", String.valueOf(inistId)));
            nameValuePairs.add(new BasicNameValuePair("userid", userId));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);

            Log.d(TAG, "Status Code : " + response.getStatusLine().getStatusCode());
            BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

            while (true) {
                String linha = rd.readLine();
                if (linha == null) {
                    break;
                }
                respone.append(linha);
            }
            rd.close();
            onProgressUpdate(respone.toString(), FEATCH_BRANCH);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }
    }

}
