/*
 * Part of the stand-in for the app's server (see BackendServer): cards, card categories, branches,
 * published memberships, joining one, and the Play purchase report (GetcardService,
 * GetDetailCardService, AddcardService, EditcardService, DeleteCardService, DownloadAssetService,
 * GetBranchService/GetBranchesService, PublishCardServices, JoinMembershipServices, GooglePay).
 */
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Reply;
import backend.BackendServer.Req;
import backend.BackendServer.Route;
import backend.Store.Rec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class CardPaths {

    private CardPaths() {
    }

    /** Form field code (poc_cfg) -> card key as CardParser reads it; others keep their name. */
    private static final Map<String, String> CODE = new HashMap<>();
    private static final Set<String> PLAIN = new HashSet<>(Arrays.asList("co_nationality", "co_idate",
            "co_description", "co_cvv", "co_ccode", "co_rno", "co_type", "co_ioffice", "co_occupation",
            "co_bheight", "co_btype", "co_no_polish", "issetnotif"));
    private static final Set<String> DATES = new HashSet<>(Arrays.asList("people_date", "expired", "co_idate"));
    private static final Set<String> NUMBERS = new HashSet<>(Arrays.asList("people_date", "address_id",
            "state_id", "province_id", "city_id", "gender", "marital", "expired", "co_idate"));
    private static final int PAGE = 10;

    static {
        String[] pairs = {"co_cnumber", "cardno", "co_name", "namecard", "co_company", "companyname",
            "co_fname", "fname", "co_lname", "lname", "co_mname", "mname", "co_dob", "people_date",
            "a_street", "street", "co_gender", "gender", "co_mstatus", "marital", "co_edate", "expired",
            "s_id", "state_id", "p_id", "province_id", "c_id", "city_id", "a_id", "address_id"};
        for (int i = 0; i < pairs.length; i += 2) {
            CODE.put(pairs[i], pairs[i + 1]);
        }
    }

    static void add(Map<String, Route> r) {
        r.put("jalmelia_category/listCategory", CardPaths::categories);
        r.put("organizer/getCardList", CardPaths::cardList);
        r.put("organizer/getCard", CardPaths::oneCard);
        r.put("organizer/saveCard", q -> saveCard(q, false));
        r.put("organizer/updateCard", q -> saveCard(q, true));
        r.put("organizer/deleteCard", CardPaths::deleteCard);
        r.put("branch/getbranchs", CardPaths::branches);
        r.put("membership/getmembership", CardPaths::publishedCards);
        r.put("membership/createcard", CardPaths::join);
        r.put("payment/callback_google", CardPaths::googlePayment);
    }

    /** GroupCardParser: top-level result[{pa_id, parent, poc_cfg, poc_name, poc_table, tt_id, poc_id}]. */
    private static Reply categories(Req q) {
        q.st.userByCp(q);
        List<Object> l = new ArrayList<>();
        for (Rec g : q.st.groups) {
            l.add(Json.obj("pa_id", g.g("pa_id"), "parent", g.g("parent"), "poc_cfg", g.g("poc_cfg"),
                    "poc_name", g.g("poc_name"), "poc_table", g.g("poc_table"), "tt_id", g.g("tt_id"),
                    "poc_id", g.g("poc_id")));
        }
        return Reply.ok(Json.obj("status", "OK", "result", l));
    }

    /** cp_id -> CardParser's data.result[cards] of that user. */
    private static Reply cardList(Req q) {
        Rec u = q.st.userByCp(q);
        return Reply.ok(Store.okData(q.st.cardsOf(u)));
    }

    /** phonenum, token, cardid -> data.result[the card]. */
    private static Reply oneCard(Req q) {
        Rec u = q.st.userBySession(q);
        Rec c = q.st.cardOf(u, Store.req(q, "cardid", "cardid", "idcard", "co_id"));
        return Reply.ok(Store.okData(Json.arr(q.st.card(c))));
    }

    /**
     * AddcardService / EditcardService (multipart): cp_id, poc_id, [co_id], issetnotif, one part
     * per poc_cfg field (dates MM/dd/yyyy), co_image_front/co_image_back files. Reply
     * data.status "OK", data.result = the card (frontcard/backcard read by AddcardService).
     */
    private static Reply saveCard(Req q, boolean update) {
        Rec u = q.st.userByCp(q);
        Rec c;
        if (update) {
            c = q.st.cardOf(u, Store.req(q, "co_id", "co_id", "idcard", "cardid"));
        } else {
            c = new Rec();
            c.set("idcard", q.st.newId()).set("cp_id", u.g("cp_id")).set("instid", "").set("userid", "")
                    .set("branchid", "").set("issetnotif", "1");
        }
        String poc = update ? q.param("poc_id") : Store.req(q, "poc_id", "poc_id");
        if (poc != null && !poc.isEmpty()) {
            Rec g = Store.find(q.st.groups, "poc_id", poc);
            if (g == null) {
                throw Store.err(400, "unknown card category " + poc);
            }
            c.set("poc_id", poc).set("poc_parent_id", q.st.topGroup(poc));
        }
        Set<String> dateCodes = new HashSet<>();
        Rec g = Store.find(q.st.groups, "poc_id", c.g("poc_id"));
        for (String entry : g == null ? new String[0] : g.g("poc_cfg").split(",")) {
            String[] a = entry.split("\\|");
            if (a.length > 2 && (a[2].trim().equals("date") || a[2].trim().equals("timestamp"))) {
                dateCodes.add(a[0].trim());
            }
        }
        Rec values = new Rec();
        for (Map.Entry<String, String> e : q.p.entrySet()) {
            String code = e.getKey();
            String key = CODE.containsKey(code) ? CODE.get(code) : PLAIN.contains(code) ? code : null;
            if (key == null) {
                continue;
            }
            String v = e.getValue().trim();
            if (DATES.contains(key) || dateCodes.contains(code)) {
                v = Store.epoch(v, false);
            }
            if (NUMBERS.contains(key) && !v.isEmpty() && !v.matches("-?\\d{1,10}")) {
                throw Store.err(400, code + " must be a number");
            }
            values.set(key, v);
        }
        c.putAll(values);
        if (values.containsKey("cardno")) {
            c.set("barcode", c.g("cardno"));
        }
        byte[] front = q.file("co_image_front");
        byte[] back = q.file("co_image_back");
        if (front != null) {
            c.set("frontcard", q.st.saveFile(front, ".jpg"));
        }
        if (back != null) {
            c.set("backcard", q.st.saveFile(back, ".jpg"));
        }
        if (!c.g("instid").isEmpty()) {
            Rec m = Store.find(q.st.members, "userid", c.g("userid"));
            if (m != null) {
                copyToMember(values, m);
            }
        }
        if (!update) {
            q.st.cards.add(c);
        }
        return Reply.ok(Store.okData(q.st.card(c)));
    }

    /** Personal data edited on an institution card also changes the member's profile there. */
    private static void copyToMember(Rec v, Rec m) {
        String[][] same = {{"fname", "fname"}, {"lname", "lname"}, {"mname", "mname"},
            {"people_date", "people_date"}, {"street", "street"}, {"gender", "gender"}};
        for (String[] s : same) {
            if (v.containsKey(s[0])) {
                m.set(s[1], v.g(s[0]));
            }
        }
        if (v.containsKey("marital")) {
            // card forms: 1 married / 0 single; member profiles: 1 single / 2 married
            m.set("marital", "1".equals(v.g("marital")) ? "2" : "1");
        }
    }

    /** DeleteCardService: co_id (and cp_id or phonenum+token when sent) -> the card is gone. */
    private static Reply deleteCard(Req q) {
        String id = Store.req(q, "co_id", "co_id", "idcard", "cardid", "coid");
        Rec c = Store.find(q.st.cards, "idcard", id);
        if (c == null) {
            throw Store.err(404, "unknown card " + id);
        }
        Rec owner = q.has("cp_id", "cjmid") ? q.st.userByCp(q) : q.has("token") ? q.st.userBySession(q) : null;
        if (owner != null) {
            q.st.cardOf(owner, id);
        }
        q.st.cards.remove(c);
        return Reply.ok(Store.okData(id));
    }

    /** phonenum, token, instid, userid -> BranchParser's data.branchs[...] of the institution. */
    private static Reply branches(Req q) {
        q.st.userBySession(q);
        Rec inst = q.st.institution(Store.req(q, "instid", "instid", "inst", "institutionid"));
        List<Object> l = new ArrayList<>();
        for (Rec b : Store.all(q.st.branches, "inst", inst.g("id"))) {
            l.add(q.st.branch(b));
        }
        return Reply.ok(Json.obj("data", Json.obj("status", "OK", "branchs", l)));
    }

    /** PublishCardServices: p (page from 0), i (institution, optional) -> {"data":[publish cards]}. */
    private static Reply publishedCards(Req q) {
        String page = q.param("p", "page");
        String inst = q.param("i", "inst", "instid");
        int p;
        try {
            p = page == null || page.isEmpty() ? 0 : Integer.parseInt(page);
        } catch (NumberFormatException e) {
            throw new Fail(400, Json.obj("status", "ERROR", "message", "bad page " + page, "data", Json.arr()));
        }
        List<Object> all = new ArrayList<>();
        for (Rec pub : q.st.publishCards) {
            if (inst != null && !inst.isEmpty() && !inst.equals("0") && !pub.g("inst").equals(inst)) {
                continue;
            }
            Rec i = q.st.institution(pub.g("inst"));
            all.add(Json.obj("banner", i.g("banner"), "category_card_id", pub.g("catid"),
                    "category_card_name", pub.g("catname"), "institution_email", i.g("email"),
                    "institution_fax", i.g("fax"), "institution_id", i.g("id"),
                    "institution_image", i.g("image"), "institution_name", i.g("name"),
                    "institution_phone", i.g("phone"), "institution_slogan", i.g("slogan"),
                    "institution_thumbnail", i.g("thumbnail"), "institution_website", i.g("website"),
                    "isfree", pub.g("isfree"), "publish_card_id", pub.g("id"),
                    "publish_card_name", pub.g("name"), "temp_card_image", pub.g("front"),
                    "temp_card_imageback", pub.g("back")));
        }
        int from = Math.max(0, Math.min(all.size(), p * PAGE));
        return Reply.ok(Json.obj("status", "OK", "page", p,
                "data", new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)))));
    }

    /**
     * JoinMembershipServices (multipart, sent as "image/jpeg"): first_name, last_name, middle_name,
     * cellphone, cellcode, user_email, gender (1 male / 0 female), mar_status (1 single /
     * 2 married), identity_category, identity_id, tanggal (dd/MM/yyyy), publish_card, inst, state,
     * branchid, profilpic. Reply {"response":"ok"|"failed","message":...}.
     */
    private static Reply join(Req q) {
        String phone = q.param("cellphone", "phonenum");
        String inst = q.param("inst", "instid");
        String pubId = q.param("publish_card", "pub_id");
        if (phone == null || phone.isEmpty() || inst == null || inst.isEmpty() || pubId == null
                || pubId.isEmpty()) {
            return Reply.json(400, Json.obj("response", "failed",
                    "message", "cellphone, inst and publish_card are required"));
        }
        Rec u = q.st.userByNumber(q.param("cellcode", "areacode"), phone);
        if (u == null) {
            return Reply.json(401, Json.obj("response", "failed", "message", "unknown user " + phone));
        }
        Rec pub = Store.find(q.st.publishCards, "id", pubId);
        if (pub == null || !pub.g("inst").equals(inst)) {
            return Reply.ok(Json.obj("response", "failed", "message", "no such membership at this institution"));
        }
        for (Rec c : Store.all(q.st.cards, "cp_id", u.g("cp_id"))) {
            if (c.g("pub_id").equals(pubId)) {
                return Reply.ok(Json.obj("response", "failed", "message", "you already hold this membership"));
            }
        }
        String branch = q.param("branchid", "branch");
        if (branch != null && !branch.isEmpty()) {
            Rec b = Store.find(q.st.branches, "branchid", branch);
            if (b == null || !b.g("inst").equals(inst)) {
                return Reply.ok(Json.obj("response", "failed", "message", "no such branch at this institution"));
            }
        }
        String dob;
        try {
            dob = Store.epoch(q.param("tanggal", "dob"), true);
        } catch (Fail f) {
            return Reply.ok(Json.obj("response", "failed", "message", "birth date must be dd/MM/yyyy"));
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
        setIf(m, "fname", q.param("first_name"));
        setIf(m, "lname", q.param("last_name"));
        setIf(m, "mname", q.param("middle_name"));
        setIf(m, "email", q.param("user_email", "email"));
        setIf(m, "icat", q.param("identity_category"));
        setIf(m, "identity", q.param("identity_id"));
        setIf(m, "state_id", q.param("state"));
        setIf(m, "people_date", dob);
        String gender = q.param("gender");
        if (gender != null && !gender.isEmpty()) {
            m.set("gender", "1".equals(gender) ? "1" : "2");
        }
        String marital = q.param("mar_status", "marital");
        if (marital != null && !marital.isEmpty()) {
            m.set("marital", "2".equals(marital) ? "2" : "1");
        }
        byte[] pic = q.file("profilpic");
        if (pic != null) {
            m.set("img", q.st.saveFile(pic, ".jpg"));
        }
        Rec card = q.st.newMemberCard(m, pub, branch == null ? "" : branch, null, null);
        return Reply.ok(Json.obj("response", "ok", "message", "Welcome to " + q.st.institution(inst).g("name")
                + ": card " + card.g("cardno") + " is ready", "idcard", card.g("idcard")));
    }

    private static void setIf(Rec r, String key, String v) {
        if (v != null && !v.isEmpty()) {
            r.set(key, v);
        }
    }

    /**
     * GooglePay: purchaseToken, productId, userId, packagesId, instid, packagesName. This stand-in
     * cannot ask Google Play to confirm a purchase, so it records the report and answers unpaid.
     */
    private static Reply googlePayment(Req q) {
        String token = Store.req(q, "purchase", "purchaseToken", "purchase_token");
        String product = Store.req(q, "product id", "productId", "product_id");
        Rec pay = new Rec();
        pay.set("purchaseToken", token).set("productId", product).set("userId", q.param("userId"))
                .set("packagesId", q.param("packagesId")).set("instid", q.param("instid"))
                .set("packagesName", q.param("packagesName")).set("time", Store.now()).set("status", "UNPAID");
        q.st.payments.add(pay);
        return Reply.json(402, Json.obj("status", "UNPAID", "message", "purchase could not be verified"));
    }
}
