/*
 * Part of the stand-in for the app's server (see BackendServer): the user's base profile
 * (profile/..., keyed by cp_id: GetProfilebaseService, ProfileBase*Service, DownloadAssetService)
 * and the user's profile at each institution (userprofile/..., keyed by the card:
 * GetProfileCardService, ProfileCard*Service).
 */
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Req;
import backend.BackendServer.Route;
import backend.Store.Rec;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Maps the profile paths to handlers that find the user by cp_id or, for institution profiles, the
 * member behind a card of the session user, then write the sent values into that record through
 * apply and answer with the refreshed profile; image paths store the upload with saveFile, and
 * customFields checks every listed field against the profile group before it stores any value.
 */
final class ProfilePaths {

    private ProfilePaths() {
    }

    /** One value a path may change: the stored key, a label for errors, the parameter names. */
    private static final class F {
        final String key;
        final String label;
        final String[] names;

        F(String key, String label, String... names) {
            this.key = key;
            this.label = label;
            this.names = names;
        }
    }

    private static F f(String key, String label, String... names) {
        return new F(key, label, names);
    }

    static void add(Map<String, Route> r) {
        r.put("profile/detail", q -> Reply.ok(Json.obj("data", q.st.profileBase(q.st.userByCp(q)))));
        r.put("profile/updateName", q -> base(q,
                f("cp_fname", "first name", "fname", "cp_fname", "firstname", "first_name"),
                f("cp_lname", "last name", "lname", "cp_lname", "lastname", "last_name")));
        r.put("profile/updateEmail", q -> base(q, f("cp_email", "email", "email", "cp_email")));
        r.put("profile/updateGender", q -> base(q, f("cp_gender", "gender", "gender", "cp_gender")));
        r.put("profile/updateMaritalStatus", q -> base(q,
                f("cp_mstatus", "marital status", "marital", "cp_mstatus", "mstatus", "maritalstatus", "mar_status")));
        r.put("profile/updateDOB", q -> base(q, f("cp_dob", "date of birth", "dob", "cp_dob", "birth", "date")));
        r.put("profile/updateAddress", q -> base(q, f("s_id", "country", "s_id", "stateid"),
                f("p_id", "province", "p_id", "provinceid"), f("c_id", "city", "c_id", "cityid"),
                f("a_street", "street", "a_street", "street"), f("z_code", "zip code", "z_code", "zipcode")));
        r.put("profile/updateImage", ProfilePaths::baseImage);
        r.put("userprofile/getprofile", ProfilePaths::memberProfile);
        r.put("userprofile/updateName", q -> member(q, f("fname", "first name", "fname", "firstname", "first_name"),
                f("lname", "last name", "lname", "lastname", "last_name"),
                f("mname", "middle name", "mname", "middlename", "middle_name")));
        r.put("userprofile/updateEmail", q -> member(q, f("email", "email", "email")));
        r.put("userprofile/updateGender", q -> member(q, f("gender", "gender", "gender")));
        r.put("userprofile/updateMarital", q -> member(q, f("marital", "marital status", "marital")));
        r.put("userprofile/updateBirth", q -> member(q, f("people_date", "birth date", "birth", "dob")));
        r.put("userprofile/updateAddress", q -> member(q, f("state_id", "country", "stateid", "state_id"),
                f("province_id", "province", "provinceid", "province_id"),
                f("city_id", "city", "cityid", "city_id"), f("street", "street", "street"),
                f("zipcode", "zip code", "zipcode", "z_code")));
        r.put("userprofile/uploadProfile", ProfilePaths::memberImage);
        r.put("userprofile/updateCustomProfile", ProfilePaths::customFields);
    }

    /** Changes base-profile values of the user named by cp_id; data.result = the profile. */
    private static Reply base(Req q, F... fields) {
        Rec u = q.st.userByCp(q);
        apply(q, u, fields);
        return Reply.ok(Store.okData(q.st.profileBase(u)));
    }

    /** Changes the member behind a card (cardid + phonenum + token); data.result = its profile. */
    private static Reply member(Req q, F... fields) {
        Rec u = q.st.userBySession(q);
        Rec m = q.st.memberOf(q.st.cardOf(u, Store.req(q, "cardid", "cardid", "idcard", "co_id")));
        apply(q, m, fields);
        return Reply.ok(Store.okData(q.st.memberProfile(m).get("profile")));
    }

    /** Dates become epoch seconds; ids, gender and marital must be numbers; nothing sent = 400. */
    private static void apply(Req q, Rec target, F[] fields) {
        Rec values = new Rec();
        for (F f : fields) {
            String v = q.param(f.names);
            if (v == null) {
                continue;
            }
            if (f.key.equals("cp_dob") || f.key.equals("people_date")) {
                v = Store.epoch(v, false);
            } else if (f.key.matches("cp_gender|gender|cp_mstatus|marital|s_id|p_id|c_id|state_id|province_id|city_id")
                    && !v.isEmpty() && !v.matches("\\d{1,9}")) {
                throw Store.err(400, f.label + " must be a number");
            }
            values.set(f.key, v);
        }
        if (values.isEmpty()) {
            throw Store.err(400, "missing " + fields[0].label);
        }
        target.putAll(values);
    }

    /** ProfileBasePictureService (multipart cp_image + cp_id); ProfileBaseActivity reads message.url. */
    private static Reply baseImage(Req q) {
        Rec u = q.st.userByCp(q);
        byte[] img = q.file("cp_image", "image", "profilpic");
        if (img == null || img.length == 0) {
            throw Store.err(400, "missing image");
        }
        u.set("cp_image", q.st.saveFile(img, ".png"));
        return Reply.ok(Json.obj("status", "OK", "message", Json.obj("url", u.g("cp_image")),
                "data", q.st.profileBase(u)));
    }

    /** phonenum, token, instid, userid -> ProfileParser's data.profile + data.persongroup. */
    private static Reply memberProfile(Req q) {
        Rec u = q.st.userBySession(q);
        Rec m = q.st.memberOf(u, Store.req(q, "instid", "instid", "inst"), Store.req(q, "userid", "userid"));
        Map<String, Object> d = q.st.memberProfile(m);
        d.put("status", "OK");
        return Reply.ok(Json.obj("data", d));
    }

    /** ProfileCardPictureService (multipart profilpic, cardid, token, phonenum); reads data.url. */
    private static Reply memberImage(Req q) {
        Rec u = q.st.userBySession(q);
        Rec m = q.st.memberOf(q.st.cardOf(u, Store.req(q, "cardid", "cardid", "idcard")));
        byte[] img = q.file("profilpic", "image", "cp_image");
        if (img == null || img.length == 0) {
            throw Store.err(400, "missing image");
        }
        m.set("img", q.st.saveFile(img, ".png"));
        return Reply.ok(Json.obj("data", Json.obj("status", "OK", "url", m.g("img"))));
    }

    /**
     * ProfileCardGroupService: cardid, groupid (pigid), data = Base64 of [{"id":fieldid,"val":text}]
     * (plain JSON accepted too), token, phonenum. A field marked mandatory (fmod starting "1") may
     * not be emptied.
     */
    private static Reply customFields(Req q) {
        Rec u = q.st.userBySession(q);
        Rec m = q.st.memberOf(q.st.cardOf(u, Store.req(q, "cardid", "cardid", "idcard")));
        String group = Store.req(q, "groupid", "groupid", "pigid");
        Rec g = Store.find(q.st.pgroups, "pigid", group);
        if (g == null || !g.g("inst").equals(m.g("inst"))) {
            throw Store.err(404, "unknown profile group " + group);
        }
        String data = Store.req(q, "data", "data");
        Object parsed;
        try {
            String text = data.startsWith("[") ? data
                    : new String(Base64.getMimeDecoder().decode(data.replace('-', '+').replace('_', '/')),
                            StandardCharsets.UTF_8);
            parsed = Json.parse(text.trim());
        } catch (IllegalArgumentException e) {
            throw Store.err(400, "data is not a JSON list of fields");
        }
        if (!(parsed instanceof List)) {
            throw Store.err(400, "data is not a JSON list of fields");
        }
        for (Object o : (List<?>) parsed) {
            if (!(o instanceof Map)) {
                throw Store.err(400, "data is not a JSON list of fields");
            }
            Map<?, ?> f = (Map<?, ?>) o;
            String id = String.valueOf(f.get("id"));
            Rec field = Store.find(q.st.pfields, "fieldid", id);
            if (field == null || !field.g("pigid").equals(group)) {
                throw Store.err(400, "field " + id + " is not in group " + group);
            }
            String val = f.get("val") == null ? "" : String.valueOf(f.get("val"));
            if (field.g("fmod").startsWith("1") && val.trim().isEmpty()) {
                throw Store.err(400, field.g("fieldname") + " is mandatory");
            }
        }
        for (Object o : (List<?>) parsed) {
            Map<?, ?> f = (Map<?, ?>) o;
            q.st.fieldValues.put(m.g("userid") + "|" + f.get("id"), f.get("val") == null ? "" : String.valueOf(f.get("val")));
        }
        return Reply.ok(Store.okData(Json.obj("idcard", m.g("cid"), "persongroup", q.st.personGroups(m))));
    }
}
