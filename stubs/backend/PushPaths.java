/*
 * Part of the stand-in for the app's server (see BackendServer): pushes. The institution side
 * posts a push with POST admin/push (a path of this stand-in only; the app never calls it) or
 * BackendServer.push(method, fields); the server stores what changed, builds the push body exactly
 * as com.jalmelia.push.parser.* reads it ({"method": M, "result": R}), keeps it under a new push id,
 * prints "GCM to <device>: act=<id>" for each device the user subscribed (the GCM stand-in) and
 * answers the id. The app fetches the body with push/getPushData (PushService).
 *
 * admin/push fields (user = phonenum (areacode+phone) or cp_id, unless the record names it):
 *   method=NOTIF      instid, kind=annon|event|promo, quote, [desc, start, end (epoch seconds,
 *                     MM/dd/yyyy or now+Nd), venue, web, images (comma list; default one picture
 *                     of its own, as the app heads a communication with its first image)]; or instid, rm=<promoid>
 *                     to withdraw one. No user = every user holding a card of the institution
 *                     (one push each). R = [{idcard, instid, new{annon,event,promo}, rm{promo,annon,event}}]
 *   method=CS         mcid, text -> a customer-service reply in that discussion.
 *                     R = {mid, idcard, msgid, text, time, name, image, userid}
 *   method=CARD       user, instid, [pub (publish card id; default the institution's first), branch]
 *                     -> a new membership card; or user, rm=<idcard> to take one away.
 *                     R = {rm:[idcard...], new:{data:{result:[cards]}}}
 *   method=CHANGECARD idcard, [fc, bc (image URLs; default new pictures)]. R = {idcard, bc, fc}
 *   method=PROFILE    idcard, f_<fieldid>=value... (or fields={"<fieldid>":"value"}) -> the member's
 *                     custom profile values. R = {idcard, persongroup:[...]}
 *   method=RCARD      idcard, and card values to change (expired, cardno, namecard, companyname,
 *                     barcode, ...). R = [the card]
 * Reply: {"status":"OK","pushid":"<first id>","pushids":[...],"devices":[the first push's devices]}.
 */
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Reply;
import backend.BackendServer.Req;
import backend.BackendServer.Route;
import backend.Store.Rec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class PushPaths {

    private PushPaths() {
    }

    static void add(Map<String, Route> r) {
        r.put("push/getPushData", PushPaths::getPush);
        r.put("admin/push", q -> {
            List<String> ids = admin(q);
            String devices = q.st.pushes.get(ids.get(0)).g("devices");
            return Reply.ok(Json.obj("status", "OK", "pushid", ids.get(0), "pushids", new ArrayList<Object>(ids),
                    "devices", new ArrayList<Object>(devices.isEmpty() ? new ArrayList<String>()
                            : Arrays.asList(devices.split(",")))));
        });
    }

    private static Fail unknown(int code, String why) {
        return new Fail(code, Json.obj("method", "unknown", "result", why));
    }

    /**
     * PushService: pushid, phonenum, token -> the stored push body. Errors come as
     * {"method":"unknown","result":<why>}, a method the app's selector ignores.
     */
    private static Reply getPush(Req q) {
        Rec u;
        try {
            u = q.st.userBySession(q);
        } catch (Fail f) {
            throw unknown(f.code, "unknown user or session");
        }
        String id = q.param("pushid", "push_id", "id", "act");
        if (id == null || id.isEmpty()) {
            throw unknown(400, "missing pushid");
        }
        Rec p = q.st.pushes.get(id);
        if (p == null || !p.g("cp_id").equals(u.g("cp_id"))) {
            throw unknown(404, "no push " + id + " for this user");
        }
        p.set("fetched", Store.now());
        return Reply.text(200, p.g("body"));
    }

    /** Runs admin/push; returns the new push ids (at least one, or a Fail). */
    static List<String> admin(Req q) {
        String method = Store.req(q, "method", "method").toUpperCase();
        switch (method) {
            case "NOTIF": return notif(q);
            case "CS": return cs(q);
            case "CARD": return card(q);
            case "CHANGECARD": return changeCard(q);
            case "PROFILE": return profile(q);
            case "RCARD": return refresh(q);
            default: throw Store.err(400, "unknown method " + method);
        }
    }

    private static Rec targetUser(Req q, boolean required) {
        if (q.has("cp_id")) {
            return q.st.userByCp(q);
        }
        String n = q.param("phonenum", "msisdn", "phone");
        if (n == null || n.isEmpty()) {
            if (required) {
                throw Store.err(400, "missing phonenum or cp_id");
            }
            return null;
        }
        Rec u = q.st.userByNumber(q.param("areacode"), n);
        if (u == null) {
            throw Store.err(404, "unknown user " + n);
        }
        return u;
    }

    private static String store(Store st, Rec user, String method, Object result) {
        String id = st.newId();
        Rec p = new Rec();
        p.set("pushid", id).set("cp_id", user.g("cp_id")).set("method", method).set("time", Store.now())
                .set("body", Json.write(Json.obj("method", method, "result", result)));
        st.pushes.put(id, p);
        List<String> sent = new ArrayList<>();
        for (Rec d : Store.all(st.devices, "cp_id", user.g("cp_id"))) {
            System.out.println("GCM to " + d.g("deviceid") + ": act=" + id);
            sent.add(d.g("deviceid"));
        }
        p.set("devices", String.join(",", sent));
        if (sent.isEmpty()) {
            BackendServer.log("push " + id + " (" + method + ") kept for " + Store.msisdn(user)
                    + "; no device subscribed");
        }
        return id;
    }

    private static String kind(String k) {
        String s = k == null ? "" : k.toLowerCase();
        if (s.startsWith("ann")) {
            return "annon";
        }
        if (s.startsWith("event")) {
            return "event";
        }
        if (s.startsWith("promo")) {
            return "promo";
        }
        throw Store.err(400, "kind must be annon, event or promo");
    }

    private static List<String> notif(Req q) {
        Rec inst = q.st.institution(Store.req(q, "instid", "instid", "inst"));
        Rec comm;
        boolean removed = q.has("rm");
        if (removed) {
            comm = Store.find(q.st.comms, "id", q.param("rm"));
            if (comm == null || !comm.g("inst").equals(inst.g("id"))) {
                throw Store.err(404, "unknown communication " + q.param("rm"));
            }
        } else {
            comm = new Rec();
            String start = q.has("start") ? Store.epoch(relative(q.param("start")), false) : String.valueOf(Store.now());
            comm.set("id", q.st.newId()).set("inst", inst.g("id")).set("kind", kind(q.param("kind")))
                    .set("quote", Store.req(q, "quote", "quote", "title")).set("desc", q.param("desc", "description"))
                    .set("start", start)
                    .set("end", q.has("end") ? Store.epoch(relative(q.param("end")), false) : start)
                    .set("send", Store.now()).set("venue", q.param("venue")).set("web", q.param("web"))
                    .set("images", images(q.st, q.has("images") ? q.param("images") : "img/comm-" + comm.g("id") + ".png"));
        }
        Rec only = targetUser(q, false);
        List<Rec> targets = new ArrayList<>();
        for (Rec u : q.st.users) {
            if ((only == null || only == u) && !holders(q.st, u, inst.g("id")).isEmpty()) {
                targets.add(u);
            }
        }
        if (targets.isEmpty()) {
            throw Store.err(404, "nobody holds a card of institution " + inst.g("id"));
        }
        if (removed) {
            q.st.comms.remove(comm);
        } else {
            q.st.comms.add(comm);
        }
        List<String> ids = new ArrayList<>();
        for (Rec u : targets) {
            List<Object> result = new ArrayList<>();
            for (Rec card : holders(q.st, u, inst.g("id"))) {
                Rec m = q.st.memberOf(card);
                Map<String, Object> fresh = removed ? Json.obj("annon", Json.arr(), "event", Json.arr(),
                        "promo", Json.arr()) : CommunicationPaths.kinds(q.st, m, comm);
                Map<String, Object> rm = Json.obj();
                for (String k : new String[] {"promo", "annon", "event"}) {
                    rm.put(k, removed && k.equals(comm.g("kind")) ? Json.arr(comm.g("id")) : Json.arr());
                }
                result.add(Json.obj("idcard", card.g("idcard"), "instid", inst.g("id"), "new", fresh, "rm", rm));
            }
            ids.add(store(q.st, u, "NOTIF", result));
        }
        return ids;
    }

    private static List<Rec> holders(Store st, Rec u, String inst) {
        List<Rec> l = new ArrayList<>();
        for (Rec c : Store.all(st.cards, "cp_id", u.g("cp_id"))) {
            if (c.g("instid").equals(inst) && Store.find(st.members, "userid", c.g("userid")) != null) {
                l.add(c);
            }
        }
        return l;
    }

    /** "now+3d" style times as in the seed, else as given. */
    private static String relative(String raw) {
        String v = raw == null ? null : raw.trim().replace(' ', '+');
        if (v != null && v.matches("now([+-]\\d+[dhm])?")) {
            long t = Store.now();
            if (v.length() > 3) {
                long n = Long.parseLong(v.substring(3, v.length() - 1));
                char u = v.charAt(v.length() - 1);
                t += n * (u == 'd' ? 86400 : u == 'h' ? 3600 : 60);
            }
            return String.valueOf(t);
        }
        return raw;
    }

    private static String images(Store st, String list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        List<String> out = new ArrayList<>();
        for (String s : list.split(",")) {
            String t = s.trim();
            if (!t.isEmpty()) {
                out.add(t.startsWith("img/") || t.startsWith("files/") ? st.base + t : t);
            }
        }
        return String.join(",", out);
    }

    private static List<String> cs(Req q) {
        String mcid = Store.req(q, "mcid", "mcid", "msgid");
        Rec d = Store.find(q.st.discussions, "mcid", mcid);
        if (d == null) {
            throw Store.err(404, "unknown discussion " + mcid);
        }
        Rec m = Store.find(q.st.members, "userid", d.g("userid"));
        Rec u = m == null ? null : Store.find(q.st.users, "cp_id", m.g("cp_id"));
        if (u == null) {
            throw Store.err(404, "discussion " + mcid + " has no user");
        }
        Rec msg = q.st.addMessage(d, q.st.csAuthor(d.g("inst")), Store.req(q, "text", "text", "message"), null, null);
        return Arrays.asList(store(q.st, u, "CS", q.st.csMessage(msg, d)));
    }

    private static List<String> card(Req q) {
        Rec u = targetUser(q, true);
        List<Object> rm = new ArrayList<>();
        List<Object> fresh = new ArrayList<>();
        if (q.has("rm")) {
            Rec c = q.st.cardOf(u, q.param("rm"));
            q.st.cards.remove(c);
            rm.add(c.g("idcard"));
        } else {
            String inst = q.st.institution(Store.req(q, "instid", "instid", "inst")).g("id");
            Rec pub = q.has("pub") ? Store.find(q.st.publishCards, "id", q.param("pub"))
                    : Store.find(q.st.publishCards, "inst", inst);
            if (pub == null || !pub.g("inst").equals(inst)) {
                throw Store.err(404, "no published card " + q.param("pub") + " at institution " + inst);
            }
            Rec m = null;
            for (Rec x : Store.all(q.st.members, "cp_id", u.g("cp_id"))) {
                if (x.g("inst").equals(inst)) {
                    m = x;
                }
            }
            if (m == null) {
                m = q.st.newMember(u, inst, null);
            }
            String branch = q.param("branch", "branchid");
            if (branch == null || branch.isEmpty()) {
                Rec b = Store.find(q.st.branches, "inst", inst);
                branch = b == null ? "" : b.g("branchid");
            }
            fresh.add(q.st.card(q.st.newMemberCard(m, pub, branch, null, null)));
        }
        return Arrays.asList(store(q.st, u, "CARD",
                Json.obj("rm", rm, "new", Json.obj("data", Json.obj("result", fresh)))));
    }

    private static Rec cardById(Req q) {
        String id = Store.req(q, "idcard", "idcard", "cardid", "co_id");
        Rec c = Store.find(q.st.cards, "idcard", id);
        if (c == null) {
            throw Store.err(404, "unknown card " + id);
        }
        return c;
    }

    private static Rec owner(Store st, Rec card) {
        return Store.find(st.users, "cp_id", card.g("cp_id"));
    }

    private static List<String> changeCard(Req q) {
        Rec c = cardById(q);
        String v = q.st.newId();
        String fc = q.has("fc") ? images(q.st, q.param("fc")) : q.st.base + "img/card-" + c.g("idcard") + "-" + v + "-f.png";
        String bc = q.has("bc") ? images(q.st, q.param("bc")) : q.st.base + "img/card-" + c.g("idcard") + "-" + v + "-b.png";
        c.set("frontcard", fc).set("backcard", bc);
        return Arrays.asList(store(q.st, owner(q.st, c), "CHANGECARD",
                Json.obj("idcard", c.g("idcard"), "bc", bc, "fc", fc)));
    }

    private static List<String> profile(Req q) {
        Rec c = cardById(q);
        Rec m = q.st.memberOf(c);
        Map<String, Object> given = Json.obj();
        if (q.has("fields")) {
            Object o;
            try {
                o = Json.parse(q.param("fields"));
            } catch (IllegalArgumentException e) {
                throw Store.err(400, "fields is not a JSON object");
            }
            if (!(o instanceof Map)) {
                throw Store.err(400, "fields is not a JSON object");
            }
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                given.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
        for (Map.Entry<String, String> e : q.p.entrySet()) {
            if (e.getKey().startsWith("f_")) {
                given.put(e.getKey().substring(2), e.getValue());
            }
        }
        for (Map.Entry<String, Object> e : given.entrySet()) {
            Rec f = Store.find(q.st.pfields, "fieldid", e.getKey());
            Rec g = f == null ? null : Store.find(q.st.pgroups, "pigid", f.g("pigid"));
            if (g == null || !g.g("inst").equals(m.g("inst"))) {
                throw Store.err(400, "field " + e.getKey() + " is not a profile field of institution " + m.g("inst"));
            }
        }
        for (Map.Entry<String, Object> e : given.entrySet()) {
            q.st.fieldValues.put(m.g("userid") + "|" + e.getKey(), String.valueOf(e.getValue()));
        }
        return Arrays.asList(store(q.st, owner(q.st, c), "PROFILE",
                Json.obj("idcard", c.g("idcard"), "persongroup", q.st.personGroups(m))));
    }

    private static List<String> refresh(Req q) {
        Rec c = cardById(q);
        Rec values = new Rec();
        for (String k : Store.CARD_KEYS) {
            if (k.matches("idcard|cp_id|instid|userid|poc_id|poc_parent_id") || !q.p.containsKey(k)) {
                continue;
            }
            String v = q.p.get(k).trim();
            if (k.equals("expired") || k.equals("people_date") || k.equals("co_idate")) {
                v = Store.epoch(relative(v), false);
            }
            values.set(k, v);
        }
        if (values.isEmpty()) {
            throw Store.err(400, "no card value to change");
        }
        if (values.containsKey("cardno") && !values.containsKey("barcode")) {
            values.set("barcode", values.g("cardno"));
        }
        c.putAll(values);
        return Arrays.asList(store(q.st, owner(q.st, c), "RCARD", Json.arr(q.st.card(c))));
    }
}
