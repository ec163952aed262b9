/*
 * Runs in the background to sync a user's account data from the server into local DAOs, then
 * preloads card images. doInBackground runs the account-wide downloads first: the profile base,
 * then the group cards, then the card list. For each card whose instid is positive, it then
 * downloads communications, the profile, branches and discussions, with messages fetched for each
 * discussion. Each fetch method sends a form-encoded POST, joins the response body, hands it to a
 * parser and writes the parsed records through a DAO. All fetch methods share one httpclient field
 * and the last status code. The listener receives every progress string and the final "Done" or
 * "Error", so the identifiers and DAOs must be set before execute().
 */
package com.jalmelia.services;

import android.os.AsyncTask;
import android.util.Log;

import com.fenterio.jalmelia.model.Branch;
import com.fenterio.jalmelia.model.CardModel;
import com.fenterio.jalmelia.model.Discussion;
import com.fenterio.jalmelia.model.dao.AnnouncementDao;
import com.fenterio.jalmelia.model.dao.BranchDao;
import com.fenterio.jalmelia.model.dao.BranchTable;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.model.dao.DiscussionDao;
import com.fenterio.jalmelia.model.dao.EventDao;
import com.fenterio.jalmelia.model.dao.FloorInfoDao;
import com.fenterio.jalmelia.model.dao.GroupCardDao;
import com.fenterio.jalmelia.model.dao.MessageDao;
import com.fenterio.jalmelia.model.dao.OfficeHourDao;
import com.fenterio.jalmelia.model.dao.PersonFieldDao;
import com.fenterio.jalmelia.model.dao.PersonGroupDao;
import com.fenterio.jalmelia.model.dao.ProfileBaseDao;
import com.fenterio.jalmelia.model.dao.ProfileDao;
import com.fenterio.jalmelia.model.dao.PromotionDao;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalmelia.impl.OnTaskCompleteListener;
import com.jalmelia.parser.BranchParser;
import com.jalmelia.parser.CardParser;
import com.jalmelia.parser.CommunicationParser;
import com.jalmelia.parser.DiscussionParser;
import com.jalmelia.parser.GroupCardParser;
import com.jalmelia.parser.MessageParser;
import com.jalmelia.parser.ProfileParser;
import com.jalmelia.parser.ProfilebaseParser;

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

/**
 * Takes no input parameters, publishes String progress values and returns a String result, which
 * onPostExecute forwards to the listener.
 */
public class DownloadAssetService extends AsyncTask<Void, String, String> {
    public static final String TAG = "DownloadAssetService";
    /**
     * Each fetch method overwrites this field with a new client and shuts down, in its finally
     * block, whichever client the field holds at that moment.
     */
    private HttpClient httpclient;
    private String cjmid;
    private String phoneNumber;
    private String token;
    /**
     * Starts at 0 and holds the status code of the latest card-list, profile-base or group-card
     * request; the per-card fetches never update it. Every progress and result callback sends it
     * to the listener.
     */
    private int responCoode = 0;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Built in doInBackground once the card list is known and used for all three images of every
     * card.
     */
    private DisplayImageOptions options;

    /**
     * Each parser field is replaced by a new parser on every request, so it holds only the most
     * recent response; cardParser is the exception that doInBackground reads after fetchCards
     * returns.
     */
    private CommunicationParser communicationParser;
    private EventDao eventDao;
    private PromotionDao promotionDao;
    private AnnouncementDao announcementDao;

    private ProfileDao profileDao;
    private ProfileBaseDao profileBaseDao;
    private ProfileParser profileParser;
    private ProfilebaseParser profileBaseParser;

    private PersonGroupDao personGroupDao;
    private PersonFieldDao personFieldDao;

    private BranchDao branchDao;
    private FloorInfoDao floorInfoDao;
    private OfficeHourDao officeHourDao;
    private BranchParser branchParser;

    private DiscussionDao discussionDao;
    private DiscussionParser discussionParser;

    private MessageDao messageDao;
    private MessageParser messageParser;

    private CardModelDao cardModelDao;
    private CardParser cardParser;

    private GroupCardDao groupCardDao;
    private GroupCardParser groupCardParser;

    private OnTaskCompleteListener callbackListener;

    /**
     * Holds the status text sent with the next index progress; several assignments in the card
     * loop are overwritten before any of them is published.
     */
    String strText = "";

    /**
     * The listener receives progress and the result through onProgressUpdate and onPostExecute,
     * which AsyncTask runs on the UI thread.
     */
    public DownloadAssetService(OnTaskCompleteListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    /**
     * The DAOs must be set before execute(). A null DAO used inside a fetch method's try block
     * throws there, and the catch only prints it, so that data set is skipped. branchDao is the
     * exception, because fetchBranch queries it before its try block.
     */
    public void setPromotionDao(PromotionDao promotionDao) {
        this.promotionDao = promotionDao;
    }

    public void setAnnouncementDao(AnnouncementDao announcementDao) {
        this.announcementDao = announcementDao;
    }

    public void setEventDao(EventDao eventDao) {
        this.eventDao = eventDao;
    }

    public void setProfileDao(ProfileDao profileDao) {
        this.profileDao = profileDao;
    }

    public void setProfileBaseDao(ProfileBaseDao profileDao) {
        this.profileBaseDao = profileDao;
    }

    public void setPersonGroup(PersonGroupDao personGroupDao) {
        this.personGroupDao = personGroupDao;
    }

    public void setPersonFieldDao(PersonFieldDao personFieldDao) {
        this.personFieldDao = personFieldDao;
    }

    public void setBranchDao(BranchDao branchDao) {
        this.branchDao = branchDao;
    }

    public void setOfficeHourDao(OfficeHourDao officeHourDao) {
        this.officeHourDao = officeHourDao;
    }

    public void setDiscussionDao(DiscussionDao discussionDao) {
        this.discussionDao = discussionDao;
    }

    public void setMessageDao(MessageDao messageDao) {
        this.messageDao = messageDao;
    }

    public void setFloorInfoDao(FloorInfoDao floorInfoDao) {
        this.floorInfoDao = floorInfoDao;
    }

    public void setCardModelDao(CardModelDao cardModelDao) {
        this.cardModelDao = cardModelDao;
    }

    public void setGroupCardDao(GroupCardDao groupCardDao) {
        this.groupCardDao = groupCardDao;
    }


    /**
     * phoneNumber and token are trimmed for each per-card request; if either is null, the trim
     * throws inside that request's try block and the request is skipped.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Sent as cp_id in the profile-base, group-card and card-list requests; the per-card requests
     * do not use it.
     */
    public void setCjmid(String cjmid) {
        this.cjmid = cjmid;
    }

    @Override
    protected String doInBackground(Void... params) {
        // k counts the cards handled so far and goes out as the first progress value, but
        // onProgressUpdate forwards only the last value, which is the status text.
        int k = 0;
        Log.d(TAG, "CJMID : " + cjmid);
        // This client is replaced by featchProfileBase's own client before any request is sent.
        httpclient = new DefaultHttpClient();
        // Sets an initial step count of 4 before the number of cards is known; it is replaced once
        // the card list arrives.
        publishProgress("setcount4");

        strText = "Downloading Group card data";
        // The order is profile base, group cards, card list. The card list has to come last here
        // because cardParser, which it creates, drives the rest of the method.
        featchProfileBase();
        publishProgress(String.valueOf(k), strText);
        fetchGroupCard();
        fetchCards();
        // cardParser is created only when the card-list request returns 200. Once created, it
        // stays non-null even if the parse was invalid, so the loop below still runs on whatever
        // cards the parser holds.
        if (cardParser == null) {
            return "Error";
        }
        // Total progress steps are the downloaded card count plus 4; with 3 cards the listener is
        // told "setcount7". If fetchCards failed before creating cardParser, the task ends above with
        // "Error".
        int totaljumlah = cardParser.getCards().size() + 4;
        publishProgress("setcount" + totaljumlah);

        // Caching in memory and on disc lets later screens show these images without downloading
        // them again; considerExifParams makes the loader take the image's EXIF data, such as
        // orientation, into account.
        options = (new DisplayImageOptions.Builder())
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .build();


        Log.d(TAG, "Cards : " + cardParser.getCards().size());

        // Iterates the parsed list directly rather than the DAO, so it runs whether or not the
        // cards were saved after the isValid check.
        for (CardModel item : cardParser.getCards()) {
            Log.d(TAG, ">>>>>>>>>>>>>>>>>>>>> " + item.getInstid());
            // Only cards with a positive instid get the per-institution downloads; every card
            // still gets its three images below. The four fetches run one after another on this
            // thread, and none of the status texts set between them is published before the logo
            // step overwrites strText.
            if (item.getInstid() > 0) {
                fetchCommunication(item.getInstid(), item.getIdcard(), item.getUserid());
                strText = "Downloading " + item.getCo_company() + " Customer Service";
                fetchProfiles(item.getInstid(), item.getInstid(), item.getUserid());
                strText = "Downloading " + item.getCo_company() + " Profile Completed";
                fetchBranch(item.getInstid(), item.getInstid(), item.getUserid());
                strText = "Downloading " + item.getCo_company() + " Communication ";
                // Discussions and communications are keyed by the card's idcard. Profiles and
                // branches pass instid as the card id.
                fetchDiscussion(item.getInstid(), item.getIdcard(), item.getUserid());
                strText = "Downloading " + item.getCo_company() + " Discussion";
            }
            // loadImageSync blocks this background thread until the image is loaded, which fills
            // the caches enabled in options. Each card sends three progress updates, one after
            // each image.
            imageLoader.loadImageSync(item.getInstimg(), options);
            strText = "Downloading " + item.getCo_company() + " Logo completed";
            publishProgress(String.valueOf(k), strText);
            imageLoader.loadImageSync(item.getFrontcard(), options);
            strText = "Downloading " + item.getCo_company() + " Back Card completed";
            publishProgress(String.valueOf(k), strText);
            imageLoader.loadImageSync(item.getBackcard(), options);
            strText = "Downloading " + item.getCo_company() + " Front Card completed";
            publishProgress(String.valueOf(k), strText);
            // For 3 cards, k goes 0, 1, 2 and each card's updates carry its index.
            k++;
        }
        // Returns "Done" even if individual fetches failed, because each fetch method catches its
        // own exceptions.
        return "Done";
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        // Every progress call reports its last published value: a "setcount" string, or the status
        // message captured on the background thread when the index was published.
        callbackListener.OnTaskCompleted(TAG, progress[progress.length - 1], responCoode);
    }

    @Override
    protected void onPostExecute(String result) {
        // Hands "Done" or "Error" to the listener together with the last status code stored in
        // responCoode.
        Log.d(TAG, "onPostExecute : " + result);
        callbackListener.OnTaskCompleted(TAG, result, responCoode);
    }

    /**
     * Posts cp_id to organizer/getCardList. Only on status 200 does it build cardParser and, if
     * the parse is valid, replace all stored cards with the parsed list. On any other status
     * cardParser keeps its earlier value, which is null on the first run, so doInBackground
     * returns "Error".
     */
    private void fetchCards() {
        Log.d(TAG, "CategoryCardService Running");
        StringBuilder respone = new StringBuilder();
        StringBuilder stBuilder = new StringBuilder();
        HttpResponse response;

        stBuilder.append(Helper.HOST);
        stBuilder.append("organizer/getCardList");
        try {
            URI url = new URI(stBuilder.toString());
            // A new client per request; the finally block below shuts down its connection manager
            // whether the request succeeded or threw.
            httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);

            httppost.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("cp_id", cjmid.trim()));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            response = httpclient.execute(httppost);

            // Recorded before the 200 check, so the listener also sees failing codes such as 404.
            responCoode = response.getStatusLine().getStatusCode();

            if (response.getStatusLine().getStatusCode() == 200) {
                BufferedReader rd = new BufferedReader(
                        new InputStreamReader(response.getEntity().getContent()));

                String linha = null;
                // readLine drops line breaks, so a body split as {"a": and 1} across two lines is
                // joined into {"a":1} before parsing.
                while ((linha = rd.readLine()) != null) {
                    respone.append(linha);
                }
                // Assigned before parsing, so any 200 response makes cardParser non-null, even one
                // that fails to parse.
                cardParser = new CardParser();
                cardParser.parse(respone.toString());
                if (cardParser.isValid()) {
                    // deleteAll runs only after a valid parse, so an invalid response leaves the
                    // previously stored cards in place.
                    cardModelDao.deleteAll();
                    cardModelDao.insertMany(cardParser.getCards());
                }
            }
        } catch (Exception e) {
            // Failures are only printed; the caller learns of them through a null cardParser or
            // through responCoode.
            e.printStackTrace();
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * Posts cp_id to profile/detail and, on status 200 with a valid parse, replaces the stored
     * profile base with the single parsed record.
     */
    private void featchProfileBase() {
        StringBuilder respone = new StringBuilder();
        StringBuilder stBuilder = new StringBuilder();
        HttpResponse response;

        stBuilder.append(Helper.HOST);
        stBuilder.append("profile/detail");
        try {
            URI url = new URI(stBuilder.toString());
            httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);

            httppost.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("cp_id", cjmid.trim()));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            response = httpclient.execute(httppost);

            responCoode = response.getStatusLine().getStatusCode();

            if (response.getStatusLine().getStatusCode() == 200) {
                BufferedReader rd = new BufferedReader(
                        new InputStreamReader(response.getEntity().getContent()));

                String linha = null;
                while ((linha = rd.readLine()) != null) {
                    respone.append(linha);
                }
                profileBaseParser = new ProfilebaseParser();
                profileBaseParser.parse(respone.toString());
                if (profileBaseParser.isValid()) {
                    // Clearing first leaves exactly one profile base row after the insert.
                    profileBaseDao.deleteAll();
                    profileBaseDao.insert(profileBaseParser.getProfileBase());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * Posts cp_id to jalmelia_category/listCategory and, on status 200 with a valid parse,
     * replaces all stored group cards with the parsed list.
     */
    private void fetchGroupCard() {
        Log.d(TAG, "CategoryCardService Running");
        StringBuilder respone = new StringBuilder();
        StringBuilder stBuilder = new StringBuilder();
        HttpResponse response;

        stBuilder.append(Helper.HOST);
        // The URL ends in "?" with no query string; cp_id travels in the form body like the other
        // requests.
        stBuilder.append("jalmelia_category/listCategory?");
        try {
            URI url = new URI(stBuilder.toString());
            httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);

            httppost.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("cp_id", cjmid.trim()));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            response = httpclient.execute(httppost);

            responCoode = response.getStatusLine().getStatusCode();

            if (response.getStatusLine().getStatusCode() == 200) {
                BufferedReader rd = new BufferedReader(
                        new InputStreamReader(response.getEntity().getContent()));

                String linha = null;
                while ((linha = rd.readLine()) != null) {
                    respone.append(linha);
                }
                groupCardParser = new GroupCardParser();
                groupCardParser.parse(respone.toString());
                if (groupCardParser.isValid()) {
                    // Stored group cards are cleared only after a valid parse, so a bad response
                    // leaves the earlier rows in place.
                    groupCardDao.deleteAll();
                    groupCardDao.insertMany(groupCardParser.getGroupsCard());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * Posts the phone number, token, instid and userid to userprofile/getprofile. The body is
     * parsed whatever the status code, and neither the status nor responCoode is checked.
     */
    private void fetchProfiles(long instid, long cardid, String userid) {
        StringBuilder respone = new StringBuilder();
        StringBuilder stBuilder = new StringBuilder();

        HttpResponse response;

        stBuilder.append(Helper.HOST);
        stBuilder.append("userprofile/getprofile");

        try {
            URI url = new URI(stBuilder.toString());

            httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);

            httppost.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("phonenum", phoneNumber.trim()));
            nameValuePairs.add(new BasicNameValuePair("token", token.trim()));
            nameValuePairs.add(new BasicNameValuePair("instid", String.valueOf(instid)));
            nameValuePairs.add(new BasicNameValuePair("userid", userid));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            response = httpclient.execute(httppost);
            BufferedReader rd = new BufferedReader(
                    new InputStreamReader(response.getEntity().getContent()));

            String linha = null;
            while ((linha = rd.readLine()) != null) {
                respone.append(linha);
            }
            profileParser = new ProfileParser();
            // Unlike the account-wide fetches, nothing is deleted before these inserts.
            profileParser.parse(respone.toString());

            // The profile is inserted without an isValid check; person groups and fields are
            // inserted only when the parser returned lists for them.
            profileDao.insert(profileParser.getProfile());
            if (profileParser.getPersonGroups() != null) {
                personGroupDao.insertMany(profileParser.getPersonGroups());
            }
            if (profileParser.getPersonField() != null) {
                personFieldDao.insertMany(profileParser.getPersonField());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * Posts the user identifiers together with instid and the card's idcard to
     * communication/getcommunication. The status code is only logged, and the body is parsed
     * either way.
     */
    private void fetchCommunication(long instid, long cardid, String userid) {
        StringBuilder respone = new StringBuilder();
        StringBuilder stBuilder = new StringBuilder();
        HttpResponse response;
        stBuilder.append(Helper.HOST);
        stBuilder.append("communication/getcommunication");
        try {
            Log.d(TAG, "instid " + String.valueOf(instid));
            Log.d(TAG, "userid " + userid);
            Log.d(TAG, "cardid " + String.valueOf(cardid));
            URI url = new URI(stBuilder.toString());
            httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);

            httppost.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("phonenum", phoneNumber.trim()));
            nameValuePairs.add(new BasicNameValuePair("token", token.trim()));
            nameValuePairs.add(new BasicNameValuePair("instid", String.valueOf(instid)));
            nameValuePairs.add(new BasicNameValuePair("userid", userid));
            nameValuePairs.add(new BasicNameValuePair("cardid", String.valueOf(cardid)));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            response = httpclient.execute(httppost);
            Log.d(TAG, "Status Code fetchCommunication : " + response.getStatusLine().getStatusCode());
            BufferedReader rd = new BufferedReader(
                    new InputStreamReader(response.getEntity().getContent()));

            String linha = null;

            while ((linha = rd.readLine()) != null) {
                respone.append(linha);
            }
            communicationParser = new CommunicationParser();
            // instid and userid are passed to the parser along with the body.
            communicationParser.parse(respone.toString(), instid, userid);
            Log.d(TAG, "Result Communication valid: " + communicationParser.isValid());

            // Each of the three lists is inserted only when the parse is valid and that list is
            // non-null, so a response with events but no promotions still stores the events.
            if (communicationParser.isValid()) {
                if (communicationParser.getEvents() != null) {
                    eventDao.insertMany(communicationParser.getEvents());
                }
                if (communicationParser.getPromotions() != null) {
                    promotionDao.insertMany(communicationParser.getPromotions());
                }
                if (communicationParser.getAnnouncements() != null) {
                    announcementDao.insertMany(communicationParser.getAnnouncements());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * Posts to discussion/getmessages, stores the parsed discussions, and then fetches the message
     * details of each one. With 5 discussions this makes 6 requests in a row on the background
     * thread.
     */
    private void fetchDiscussion(long instid, long cardid, String userid) {
        StringBuilder respone = new StringBuilder();
        StringBuilder stBuilder = new StringBuilder();
        HttpResponse response;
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
            nameValuePairs.add(new BasicNameValuePair("instid", String.valueOf(instid)));
            nameValuePairs.add(new BasicNameValuePair("userid", userid));
            nameValuePairs.add(new BasicNameValuePair("cardid", String.valueOf(cardid)));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            response = httpclient.execute(httppost);

            BufferedReader rd = new BufferedReader(
                    new InputStreamReader(response.getEntity().getContent()));

            String linha = null;
            while ((linha = rd.readLine()) != null) {
                respone.append(linha);
            }
            discussionParser = new DiscussionParser();
            discussionParser.parse(respone.toString(), instid, userid);

            if (discussionParser.isValid()) {
                // Discussions are inserted before their messages are fetched, so they stay stored
                // even if a message request fails.
                discussionDao.insertMany(discussionParser.getDiscussions());
                for (Discussion discussion : discussionParser.getDiscussions()) {
                    // Each call is made after this response has been fully read into respone, and
                    // it catches its own exceptions, so one failing discussion does not stop the
                    // rest of the loop.
                    fetchDiscussionMessage(discussion, instid, cardid, userid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * Posts the same identifiers as fetchDiscussion plus mcid, the discussion id, to
     * discussion/getmessagedetail, and inserts the parsed messages if the parse is valid.
     */
    private void fetchDiscussionMessage(Discussion discussion, long instid, long cardid, String userid) {
        StringBuilder respone = new StringBuilder();
        StringBuilder stBuilder = new StringBuilder();
        HttpResponse response;
        stBuilder.append(Helper.HOST);
        stBuilder.append("discussion/getmessagedetail");
        try {
            URI url = new URI(stBuilder.toString());
            httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);

            httppost.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("phonenum", phoneNumber.trim()));
            nameValuePairs.add(new BasicNameValuePair("token", token.trim()));
            nameValuePairs.add(new BasicNameValuePair("instid", String.valueOf(instid)));
            nameValuePairs.add(new BasicNameValuePair("userid", userid));
            nameValuePairs.add(new BasicNameValuePair("cardid", String.valueOf(cardid)));
            nameValuePairs.add(new BasicNameValuePair("mcid", String.valueOf(discussion.getDiscussionId())));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            response = httpclient.execute(httppost);

            BufferedReader rd = new BufferedReader(
                    new InputStreamReader(response.getEntity().getContent()));

            String linha = null;
            while ((linha = rd.readLine()) != null) {
                respone.append(linha);
            }
            messageParser = new MessageParser();
            // The parser is given the discussion id along with the body.
            messageParser.parse(respone.toString(), discussion.getDiscussionId());

            if (messageParser.isValid()) {
                messageDao.insertMany(messageParser.getMessages());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * Posts the user identifiers and instid to branch/getbranchs and stores the parsed branches,
     * floor info and office hours when the parse is valid. The cardid parameter is not sent.
     */
    private void fetchBranch(long instid, long cardid, String userid) {
        StringBuilder respone = new StringBuilder();
        StringBuilder stBuilder = new StringBuilder();
        HttpResponse response;
        // Branches are only downloaded when none are stored yet for this institution
        List<Branch> branchs = branchDao.filter().eq(BranchTable.Columns.INSTITUTIONID, Long.valueOf(instid)).list();
        // Because the download happens only when no rows exist for this instid, branches stored by
        // an earlier run are never downloaded again.
        if (branchs.size() <= 0) {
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
                nameValuePairs.add(new BasicNameValuePair("instid", String.valueOf(instid)));
                nameValuePairs.add(new BasicNameValuePair("userid", userid));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                response = httpclient.execute(httppost);

                BufferedReader rd = new BufferedReader(
                        new InputStreamReader(response.getEntity().getContent()));

                String linha = null;
                while ((linha = rd.readLine()) != null) {
                    respone.append(linha);
                }

                branchParser = new BranchParser();
                branchParser.parse(respone.toString(), instid, userid);

                if (branchParser.isValid()) {
                    // All three lists come from one response and are inserted only after a valid
                    // parse.
                    branchDao.insertMany(branchParser.getBranches());
                    floorInfoDao.insertMany(branchParser.getFloorInfo());
                    officeHourDao.insertMany(branchParser.getOfficeHours());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Only reached when the download branch ran; when branches already exist, no
                // request is made and no client is created.
                httpclient.getConnectionManager().shutdown();
            }
        }
    }
}
