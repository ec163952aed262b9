/*
 * Serves the app's local database to bound clients over the IService AIDL interface, which can
 * reach other processes. Each binder method builds a fresh DAO from the application context, runs
 * a filtered query and copies each row into the matching AIDL parcelable. Profile, card and
 * notification data come back as return values. Announcements, events, promotions and branches are
 * pushed to a client-supplied callback. registerClient records one add-on package per institution
 * id, and that is the only write.
 */
package com.fenterio.jalmelia;

import android.app.Service;
import android.content.Intent;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.fenterio.jalmelia.aidl.AnnonCallback;
import com.fenterio.jalmelia.aidl.BranchCallback;
import com.fenterio.jalmelia.aidl.Card;
import com.fenterio.jalmelia.aidl.EventCallback;
import com.fenterio.jalmelia.aidl.IService;
import com.fenterio.jalmelia.aidl.Profile;
import com.fenterio.jalmelia.aidl.PromoCallback;
import com.fenterio.jalmelia.aidl.SysNotification;
import com.fenterio.jalmelia.model.Announcement;
import com.fenterio.jalmelia.model.Branch;
import com.fenterio.jalmelia.model.CardModel;
import com.fenterio.jalmelia.model.Event;
import com.fenterio.jalmelia.model.InstaledAddon;
import com.fenterio.jalmelia.model.ProfileBase;
import com.fenterio.jalmelia.model.Promotion;
import com.fenterio.jalmelia.model.SystemNotification;
import com.fenterio.jalmelia.model.dao.AnnouncementDao;
import com.fenterio.jalmelia.model.dao.AnnouncementTable;
import com.fenterio.jalmelia.model.dao.BranchDao;
import com.fenterio.jalmelia.model.dao.BranchTable;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.model.dao.CardModelTable;
import com.fenterio.jalmelia.model.dao.EventDao;
import com.fenterio.jalmelia.model.dao.EventTable;
import com.fenterio.jalmelia.model.dao.InstaledAddonDao;
import com.fenterio.jalmelia.model.dao.InstaledAddonTable;
import com.fenterio.jalmelia.model.dao.ProfileBaseDao;
import com.fenterio.jalmelia.model.dao.PromotionDao;
import com.fenterio.jalmelia.model.dao.PromotionTable;
import com.fenterio.jalmelia.model.dao.SystemNotificationDao;
import com.fenterio.jalmelia.model.dao.SystemNotificationTable;
import com.jalmelia.persistent.RegisterDAP;

import java.util.ArrayList;
import java.util.List;

public class PluginDataService extends Service {

    /**
     * Used as the message of the onDestroy log line, with the method name as the log tag.
     */
    private static String tag = "PluginDataService";

    /**
     * These DAO fields are reassigned at the start of every binder call that uses them, so they
     * hold only the latest call's instance and carry no state between calls.
     */
    ProfileBaseDao profileBaseDao;
    CardModelDao cardModelDao;
    RegisterDAP registerDAP;
    SystemNotificationDao systemNotificationDao;

    @Override
    public IBinder onBind(Intent intent) {

        // Each bind request gets a new stub from createBinder; the stub has no state of its own
        // beyond the DAO fields of this service.
        IBinder iBinder = createBinder();
        return iBinder;

    }

    @Override
    public void onDestroy() {
        Log.d("onDestroy", tag);
        super.onDestroy();
    }

    /**
     * Builds the anonymous IService.Stub whose methods run when clients call through the binder;
     * every query goes through getApplication() or getApplicationContext(), so the DAOs are not
     * tied to an activity.
     */
    private final IBinder createBinder() {
        IBinder iBinder = new IService.Stub() {

            @Override
            public boolean isRegistered() throws RemoteException {
                profileBaseDao = new ProfileBaseDao(getApplication());
                // Registration means at least one profile row exists: an empty table gives false,
                // and one or more rows give true.
                return profileBaseDao.listAll().size()>0;
            }

            @Override
            public int getPid() throws RemoteException {
                // Returns the id of the process hosting this service, so a client can tell which
                // process answers its calls.
                return android.os.Process.myPid();
            }

            @Override
            public List<Card> getCard(int instId) throws RemoteException {

                cardModelDao = new CardModelDao(getApplication());
                List<Card> cardsAidl = new ArrayList<Card>();

                // Only cards whose INSTID column equals instId are returned; an id with no cards
                // yields an empty list rather than null.
                List<CardModel> cards = cardModelDao.filter().eq(CardModelTable.Columns.INSTID, instId).list();
                for (int i = 0; i < cards.size(); i++) {
                    Card cardAidl = new Card();
                    CardModel cardModel = cards.get(i);
                    // String.valueOf turns each field into text for the parcelable, so a null
                    // reference arrives as the four-letter string "null", and a number such as id
                    // 7 arrives as "7".
                    cardAidl.setiId(String.valueOf(cardModel.getId()));
                    cardAidl.setBackcard(String.valueOf(cardModel.getBackcard()));
                    cardAidl.setFrontcard(String.valueOf(cardModel.getFrontcard()));
                    cardAidl.setBarcode(String.valueOf(cardModel.getBarcode()));
                    cardAidl.setBranchid(String.valueOf(cardModel.getBranchid()));
                    cardAidl.setCo_cnumber(String.valueOf(cardModel.getCo_cnumber()));
                    cardAidl.setCo_name(String.valueOf(cardModel.getCo_name()));
                    cardAidl.setCo_company(String.valueOf(cardModel.getCo_company()));
                    cardAidl.setIdcard(String.valueOf(cardModel.getIdcard()));
                    cardAidl.setInstid(String.valueOf(cardModel.getInstid()));

                    cardsAidl.add(cardAidl);

                }

                return cardsAidl;
            }

            @Override
            public Profile getProfile() throws RemoteException {
                profileBaseDao = new ProfileBaseDao(getApplication());
                Profile profileAidl = new Profile();
                // With no stored profile, the client gets a Profile with no fields set instead of
                // null, so callers need to check its fields rather than null.
                if (profileBaseDao.listAll().size() == 0) {
                    return profileAidl;
                }
                // Only the first row of listAll is used, so if several profile rows exist, the
                // rest are never exposed.
                ProfileBase profile = profileBaseDao.listAll().get(0);

                profileAidl.setA_id(profile.getA_id());
                profileAidl.setS_id(profile.getS_id());
                profileAidl.setS_name(profile.getS_name());
                profileAidl.setP_id(profile.getP_id());
                profileAidl.setP_name(profile.getP_name());
                profileAidl.setC_id(profile.getC_id());
                profileAidl.setC_name(profile.getC_name());
                profileAidl.setA_street(profile.getA_street());
                profileAidl.setCp_fname(profile.getCp_fname());
                profileAidl.setCp_lname(profile.getCp_lname());
                profileAidl.setS_code(profile.getS_code());
                profileAidl.setCp_cellphone(profile.getCp_cellphone());
                profileAidl.setCp_email(profile.getCp_email());
                profileAidl.setCp_gender(profile.getCp_gender());
                profileAidl.setCp_dob(profile.getCp_dob());
                profileAidl.setCp_mstatus(profile.getCp_mstatus());
                profileAidl.setCp_image(profile.getCp_image());
                profileAidl.setZ_code(profile.getZ_code());

                return profileAidl;
            }

            @Override
            public List<SysNotification> getNotification(int idcard) throws RemoteException {
                systemNotificationDao = new SystemNotificationDao(getApplicationContext());

                List<SysNotification> sysNotificationAidls = new ArrayList<SysNotification>();
                // Both filters apply together: only notifications with ISREAD equal to 0 and
                // IDCARD equal to the given id are returned, so read ones and other cards' ones
                // are left out.
                List<SystemNotification> systemNotifications = systemNotificationDao
                        .filter()
                        .eq(SystemNotificationTable.Columns.ISREAD, 0)
                        .eq(SystemNotificationTable.Columns.IDCARD, idcard)
                        .list();

                for (int i = 0; i < systemNotifications.size(); i++) {
                    SystemNotification systemNotification = systemNotifications.get(i);
                    SysNotification sysNotificationAidl = new SysNotification();
                    sysNotificationAidl.setId(systemNotification.getId());
                    sysNotificationAidl.setIdcard(systemNotification.getIdcard());
                    sysNotificationAidl.setIsread(systemNotification.getIsread());
                    sysNotificationAidl.setMasterid(systemNotification.getMasterid());
                    sysNotificationAidl.setText(systemNotification.getText());
                    sysNotificationAidl.setType(systemNotification.getType());
                    sysNotificationAidls.add(sysNotificationAidl);
                }

                return sysNotificationAidls;
            }

            @Override
            public void getAnnons(int inst, AnnonCallback callbackAd, int page) throws RemoteException {

                Log.d("getAnnons","Calling ....");
                AnnouncementDao eventDao = new AnnouncementDao(getApplicationContext());

                // Matches announcements on INSTITUTIONID only; the page argument takes no part in
                // the query, so every matching row is sent in one list.
                List<Announcement> events = eventDao.filter()
                        .eq(AnnouncementTable.Columns.INSTITUTIONID, inst)
                        .list();

                // The fully qualified AIDL type is needed because the model Announcement imported
                // above has the same simple name.
                List<com.fenterio.jalmelia.aidl.Announcement> EventsAidl = new ArrayList<com.fenterio.jalmelia.aidl.Announcement>();

                for(Announcement event:events){
                    com.fenterio.jalmelia.aidl.Announcement eventAidl = new  com.fenterio.jalmelia.aidl.Announcement();

                    eventAidl.setAnnouncementId(event.getAnnouncementId());
                    eventAidl.setDescription(event.getDescription());
                    eventAidl.setEndDate(event.getEndDate());
                    eventAidl.setId(event.getId());
                    eventAidl.setImages(event.getImages());
                    eventAidl.setInstitutionid(event.getInstitutionid());
                    eventAidl.setLike(event.getLike());
                    eventAidl.setQuote(event.getQuote());
                    eventAidl.setRead(event.getRead());
                    eventAidl.setSendTime(event.getSendTime());
                    eventAidl.setStartDate(event.getStartDate());
                    eventAidl.setStartTime(event.getStartTime());
                    eventAidl.setUserid(event.getUserid());
                    eventAidl.setVenue(event.getVenue());
                    eventAidl.setWeb(event.getWeb());

                    EventsAidl.add(eventAidl);

                }

                try {
                    // The list is delivered through the callback instead of a return value. A
                    // DeadObjectException means the client process has gone and is only logged,
                    // while any other RemoteException from handled propagates to the binder
                    // caller.
                    callbackAd.handled(EventsAidl);
                } catch (DeadObjectException e) {
                    Log.d("getEvents", "Dead peer, aborting...", e);
                }

            }

            @Override
            public void getEvents(int inst, EventCallback callback, int page) throws RemoteException {

                EventDao eventDao = new EventDao(getApplicationContext());

                // Same pattern as getAnnons: all events for the institution are read, whatever the
                // page value, and each is copied field by field.
                List<Event> events = eventDao.filter()
                        .eq(EventTable.Columns.INSTITUTIONID, inst)
                        .list();

                List<com.fenterio.jalmelia.aidl.Event> EventsAidl = new ArrayList<com.fenterio.jalmelia.aidl.Event>();

                for(Event event:events){
                    com.fenterio.jalmelia.aidl.Event eventAidl = new  com.fenterio.jalmelia.aidl.Event();

                    eventAidl.setAttend(event.getAttend());
                    eventAidl.setDescription(event.getDescription());
                    eventAidl.setEndDate(event.getEndDate());
                    eventAidl.setEndTime(event.getEndTime());
                    eventAidl.setEventId(event.getEventId());
                    eventAidl.setId(event.getId());
                    eventAidl.setImages(event.getImages());
                    eventAidl.setInstitutionid(event.getInstitutionid());
                    eventAidl.setLike(event.getLike());
                    eventAidl.setQuote(event.getQuote());
                    eventAidl.setRead(event.getRead());
                    eventAidl.setSendTime(event.getSendTime());
                    eventAidl.setStartDate(event.getStartDate());
                    eventAidl.setStartTime(event.getStartTime());
                    eventAidl.setUserid(event.getUserid());
                    eventAidl.setVenue(event.getVenue());
                    eventAidl.setWeb(event.getWeb());

                    EventsAidl.add(eventAidl);

                }
                // A dead client is logged and ignored here too, so the service keeps running when
                // a caller dies before the result arrives.
                try {
                    callback.handled(EventsAidl);
                } catch (DeadObjectException e) {
                    Log.d("getEvents", "Dead peer, aborting...", e);
                }

            }

            @Override
            public void getPromos(int inst, PromoCallback callbackPromo, int page) throws RemoteException {

                PromotionDao eventDao = new PromotionDao(getApplicationContext());

                // Promotions are filtered only by INSTITUTIONID; an institution with none still
                // triggers the callback, with an empty list.
                List<Promotion> events = eventDao.filter()
                        .eq(PromotionTable.Columns.INSTITUTIONID, inst)
                        .list();

                List<com.fenterio.jalmelia.aidl.Promotion> EventsAidl = new ArrayList<com.fenterio.jalmelia.aidl.Promotion>();

                for(Promotion event:events){
                    com.fenterio.jalmelia.aidl.Promotion eventAidl = new  com.fenterio.jalmelia.aidl.Promotion();

                    eventAidl.setPromotionId(event.getPromotionId());
                    eventAidl.setDescription(event.getDescription());
                    eventAidl.setEndDate(event.getEndDate());
                    eventAidl.setId(event.getId());
                    eventAidl.setImages(event.getImages());
                    eventAidl.setInstitutionid(event.getInstitutionid());
                    eventAidl.setLike(event.getLike());
                    eventAidl.setQuote(event.getQuote());
                    eventAidl.setRead(event.getRead());
                    eventAidl.setSendTime(event.getSendTime());
                    eventAidl.setStartDate(event.getStartDate());
                    eventAidl.setStartTime(event.getStartTime());
                    eventAidl.setUserid(event.getUserid());
                    eventAidl.setVenue(event.getVenue());
                    eventAidl.setWeb(event.getWeb());

                    EventsAidl.add(eventAidl);

                }
                try {
                    // The callback is always invoked once, after the whole list is built, so the
                    // client receives all promotions at once.
                    callbackPromo.handled(EventsAidl);
                } catch (DeadObjectException e) {
                    Log.d("getPromos", "getPromos Dead peer, aborting...", e);
                }

            }

            @Override
            public void getBranch(int inst, BranchCallback callbackBranch, int page) throws RemoteException {
                BranchDao eventDao = new BranchDao(getApplicationContext());

                // Branches are filtered by INSTITUTIONID like the other callback methods, and the
                // page value is not used.
                List<Branch> events = eventDao.filter()
                        .eq(BranchTable.Columns.INSTITUTIONID, inst)
                        .list();

                List<com.fenterio.jalmelia.aidl.Branch> EventsAidl = new ArrayList<com.fenterio.jalmelia.aidl.Branch>();

                for(Branch event:events){
                    com.fenterio.jalmelia.aidl.Branch eventAidl = new  com.fenterio.jalmelia.aidl.Branch();

                    // Location data such as lat, lng and imgmap is copied as stored, without
                    // conversion.
                    eventAidl.setBranchid(event.getBranchid());
                    eventAidl.setCity(event.getCity());
                    eventAidl.setId(event.getId());
                    eventAidl.setImages(event.getImages());
                    eventAidl.setImgmap(event.getImgmap());
                    eventAidl.setInstitutionid(event.getInstitutionid());
                    eventAidl.setLat(event.getLat());
                    eventAidl.setLng(event.getLng());
                    eventAidl.setName(event.getName());
                    eventAidl.setPhone(event.getPhone());
                    eventAidl.setStreet(event.getStreet());
                    eventAidl.setTag(event.getTag());

                    EventsAidl.add(eventAidl);

                }
                try {
                    // A DeadObjectException from this callback is caught and logged under the same
                    // tag and message as getPromos.
                    callbackBranch.handled(EventsAidl);
                } catch (DeadObjectException e) {
                    Log.d("getPromos", "getPromos Dead peer, aborting...", e);
                }

            }

            @Override
            public void registerClient(int instId, String packageName) throws RemoteException {
                InstaledAddonDao instaledAddonDao = new InstaledAddonDao(getApplicationContext());
                // The lookup uses instId alone, so the package name plays no part in deciding
                // whether a row already exists.
                List<InstaledAddon> instaled = instaledAddonDao.filter().eq(InstaledAddonTable.Columns.INSTID, instId).list();
                // Register each institution's add-on only once
                if(instaled.size() < 1){
                    InstaledAddon instaledAddon = new InstaledAddon();
                    // instId is stored as text, for example 5 is saved as "5", while the lookup
                    // above compares the column with the int value.
                    instaledAddon.setInstid(String.valueOf(instId));
                    instaledAddon.setPackagename(packageName);
                    instaledAddonDao.insert(instaledAddon);
                }



            }
        };

        // The same stub instance serves every call from clients bound through it.
        return iBinder;
    }

}
