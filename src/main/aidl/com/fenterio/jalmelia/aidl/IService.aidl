package com.fenterio.jalmelia.aidl;

import com.fenterio.jalmelia.aidl.AnnonCallback;
import com.fenterio.jalmelia.aidl.BranchCallback;
import com.fenterio.jalmelia.aidl.Card;
import com.fenterio.jalmelia.aidl.EventCallback;
import com.fenterio.jalmelia.aidl.Profile;
import com.fenterio.jalmelia.aidl.PromoCallback;
import com.fenterio.jalmelia.aidl.SysNotification;

// What an add-on app reads from the host app once bound to its PluginDataService.
interface IService {
    boolean isRegistered();
    int getPid();
    List<Card> getCard(int instId);
    Profile getProfile();
    List<SysNotification> getNotification(int idcard);
    void getAnnons(int inst, AnnonCallback callback, int page);
    void getEvents(int inst, EventCallback callback, int page);
    void getPromos(int inst, PromoCallback callback, int page);
    void getBranch(int inst, BranchCallback callback, int page);
    void registerClient(int instId, String packageName);
}
