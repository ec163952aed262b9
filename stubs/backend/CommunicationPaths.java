/*
 * Part of the stand-in for the app's server (see BackendServer): the institutions' communications
 * (announcements, events, promotions) with each member's read/like/attend/take state, and the
 * customer-service discussions (DownloadAssetService, DwnlAssetPush, CommunicationLikeService,
 * DiscussionService, GetDiscussionService, ReplayDisscussionService).
 */
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Req;
import backend.BackendServer.Route;
import backend.Store.Rec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CommunicationPaths {

    private CommunicationPaths() {
    }

    static void add(Map<String, Route> r) {
        r.put("communication/getcommunication", CommunicationPaths::communications);
        r.put("communication/viewnotif", q -> mark(q, "isread", null));
        r.put("communication/notiflike", q -> mark(q, "islike", "like"));
        r.put("communication/notifattend", q -> mark(q, "attend", "attendtype"));
        r.put("communication/notiftake", q -> mark(q, "take", "take"));
        r.put("discussion/getmessages", CommunicationPaths::discussions);
        r.put("discussion/getmessagedetail", CommunicationPaths::messages);
        r.put("discussion/newmessage", CommunicationPaths::newDiscussion);
        r.put("discussion/replaymessage", CommunicationPaths::reply);
    }

    /** The member named by instid + userid, or else by the card (cardid), of the signed-in user. */
    static Rec member(Req q, Rec u) {
        String userid = q.param("userid", "user_id");
        if (userid != null && !userid.isEmpty()) {
            Rec m = Store.find(q.st.members, "userid", userid);
            String inst = q.param("instid", "inst_id", "inst");
            return q.st.memberOf(u, inst == null || inst.isEmpty() ? (m == null ? "" : m.g("inst")) : inst, userid);
        }
        return q.st.memberOf(q.st.cardOf(u, Store.req(q, "cardid or userid", "cardid", "card_iddb", "idcard")));
    }

    /** phonenum, token, instid, userid -> data.result{annon[], event[], promo[]} (CommunicationParser). */
    private static Reply communications(Req q) {
        Rec m = member(q, q.st.userBySession(q));
        return Reply.ok(Store.okData(kinds(q.st, m, null)));
    }

    /** The institution's communications for a member by kind; only the one given when not null. */
    static Map<String, Object> kinds(Store st, Rec m, Rec only) {
        List<Object> annon = new ArrayList<>();
        List<Object> event = new ArrayList<>();
        List<Object> promo = new ArrayList<>();
        for (Rec c : Store.all(st.comms, "inst", m.g("inst"))) {
            if (only != null && only != c) {
                continue;
            }
            String k = c.g("kind");
            (k.equals("event") ? event : k.equals("promo") ? promo : annon).add(st.commItem(c, m));
        }
        return Json.obj("annon", annon, "event", event, "promo", promo);
    }

    /**
     * CommunicationLikeService: cardid, token, phonenum, promoid and like (Y/N), attendtype
     * (A/M/C/D, events) or take (T/C, promotions); viewnotif marks it read. data.result = item.
     */
    private static Reply mark(Req q, String key, String param) {
        Rec u = q.st.userBySession(q);
        Rec m = q.st.memberOf(q.st.cardOf(u, Store.req(q, "cardid", "cardid", "idcard")));
        String id = Store.req(q, "promoid", "promoid", "id");
        Rec c = Store.find(q.st.comms, "id", id);
        if (c == null || !c.g("inst").equals(m.g("inst"))) {
            throw Store.err(404, "unknown communication " + id);
        }
        String v = "Y";
        if (param != null) {
            v = Store.req(q, param, param).toUpperCase();
            String allowed = key.equals("islike") ? "Y|N" : key.equals("attend") ? "A|M|C|D" : "T|C";
            if (!v.matches(allowed)) {
                throw Store.err(400, param + " must be one of " + allowed.replace('|', ','));
            }
            String kind = key.equals("attend") ? "event" : key.equals("take") ? "promo" : c.g("kind");
            if (!c.g("kind").equals(kind)) {
                throw Store.err(400, param + " does not apply to " + c.g("kind"));
            }
        }
        q.st.commState(m, c).set(key, v);
        return Reply.ok(Store.okData(q.st.commItem(c, m)));
    }

    /** phonenum, token, instid, userid[, cardid] -> data.message[threads] (DiscussionParser). */
    private static Reply discussions(Req q) {
        Rec m = member(q, q.st.userBySession(q));
        List<Object> l = new ArrayList<>();
        for (Rec d : Store.all(q.st.discussions, "userid", m.g("userid"))) {
            l.add(q.st.discussion(d));
        }
        return Reply.ok(Json.obj("data", Json.obj("status", "OK", "message", l)));
    }

    private static Rec thread(Req q, Rec m) {
        String mcid = Store.req(q, "mcid", "mcid", "msgid", "discussionid");
        Rec d = Store.find(q.st.discussions, "mcid", mcid);
        if (d == null || !d.g("userid").equals(m.g("userid"))) {
            throw Store.err(404, "unknown discussion " + mcid);
        }
        return d;
    }

    /** ... + mcid -> data.detail[messages] (MessageParser). */
    private static Reply messages(Req q) {
        Rec m = member(q, q.st.userBySession(q));
        Rec d = thread(q, m);
        List<Object> l = new ArrayList<>();
        for (Rec msg : Store.all(q.st.messages, "mcid", d.g("mcid"))) {
            l.add(Store.message(msg));
        }
        return Reply.ok(Json.obj("data", Json.obj("status", "OK", "detail", l)));
    }

    /**
     * DiscussionService: type, branch(id), cardid, token, phonenum, subject, message -> a new thread
     * with the institution's customer service; data.status "OK", data.result = the thread.
     */
    private static Reply newDiscussion(Req q) {
        Rec u = q.st.userBySession(q);
        Rec card = q.st.cardOf(u, Store.req(q, "cardid", "cardid", "card_iddb", "idcard"));
        Rec m = q.st.memberOf(card);
        String subject = Store.req(q, "subject", "subject", "title", "htitle");
        String text = Store.req(q, "message", "message", "text", "msg");
        String branch = q.param("branch", "branchid", "branch_id");
        if (branch != null && !branch.isEmpty()) {
            Rec b = Store.find(q.st.branches, "branchid", branch);
            if (b == null || !b.g("inst").equals(m.g("inst"))) {
                throw Store.err(400, "unknown branch " + branch);
            }
        }
        Rec d = new Rec();
        d.set("mcid", q.st.newId()).set("inst", m.g("inst")).set("userid", m.g("userid"))
                .set("cardid", card.g("idcard")).set("branch", branch).set("type", q.param("type"))
                .set("title", subject).set("text", text).set("time", Store.now());
        q.st.discussions.add(d);
        return Reply.ok(Store.okData(q.st.discussion(d)));
    }

    /**
     * ReplayDisscussionService: cardid, mcid, message, token, phonenum -> the stored message as the
     * flat object CsParser reads {mid, idcard, msgid, text, time, name, image, userid}.
     */
    private static Reply reply(Req q) {
        Rec u = q.st.userBySession(q);
        Rec m = q.st.memberOf(q.st.cardOf(u, Store.req(q, "cardid", "cardid", "card_iddb", "idcard")));
        Rec d = thread(q, m);
        String text = Store.req(q, "message", "message", "text", "msg");
        Rec msg = q.st.addMessage(d, m, text, null, null);
        Map<String, Object> o = q.st.csMessage(msg, d);
        o.put("status", "OK");
        return Reply.ok(o);
    }
}
