/*
 * Part of the stand-in for the app's server (see BackendServer): sign-up and sign-in paths
 * (LoginService, RegisterService, VerificationService, SplashActivity.UpdateApp, SubscriptService,
 * CountryService).
 */
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Req;
import backend.BackendServer.Route;
import backend.Store.Rec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class SigninPaths {

    private SigninPaths() {
    }

    static void add(Map<String, Route> r) {
        r.put("signin", SigninPaths::signin);
        r.put("profile/save", SigninPaths::register);
        r.put("signin/verification", SigninPaths::verification);
        r.put("signin/updateChecking", SigninPaths::updateChecking);
        r.put("signin/subscribe", q -> subscribe(q, true));
        r.put("signin/unsubscribe", q -> subscribe(q, false));
        r.put("utils/getaddrattr", SigninPaths::countries);
    }

    /**
     * phonenum, areacode. Known number: a new SMS code and data.status "OK" (Signup1Parser);
     * unknown: HTTP 200 with status "NOTREGISTERED" (the app then offers registration).
     */
    private static Reply signin(Req q) {
        String number = Store.req(q, "phone number", "phonenum", "phone", "phonenumber");
        String area = Store.req(q, "area code", "areacode", "area_code", "cellcode");
        Rec u = q.st.userByNumber(area, number);
        if (u == null) {
            return Reply.ok(Json.obj("data", Json.obj("status", "NOTREGISTERED",
                    "message", "number is not registered", "phonenumber", Store.phone(number),
                    "areacode", Store.digits(area))));
        }
        q.st.sendCode(u);
        return Reply.ok(Json.obj("data", Json.obj("status", "OK", "phonenumber", u.g("cp_cellphone"),
                "areacode", u.g("s_code"))));
    }

    /**
     * RegisterService (profile/save): areacode, countryid, email, first/last name, phonenum, gender.
     * Reply {"response":"Success"} or {"response":"Failed","message":...}.
     */
    private static Reply register(Req q) {
        String number = q.param("phonenum", "phonenumber", "phone", "cp_cellphone");
        String area = q.param("areacode", "area_code", "s_code");
        String first = q.param("firstname", "first_name", "fname", "cp_fname");
        String last = q.param("lastname", "last_name", "lname", "cp_lname");
        if (Store.phone(number).isEmpty() || Store.digits(area).isEmpty() || first == null || first.isEmpty()) {
            return Reply.json(400, Json.obj("response", "Failed",
                    "message", "phone number, area code and first name are required"));
        }
        if (q.st.userByNumber(area, number) != null) {
            return Reply.ok(Json.obj("response", "Failed", "message", "number is already registered"));
        }
        String country = q.param("countryid", "country_id", "s_id");
        if (country == null || Store.find(q.st.countries, "id", country) == null) {
            Rec c = Store.find(q.st.countries, "phonecode", Store.digits(area));
            country = c == null ? "" : c.g("id");
        }
        String gender = q.param("gender", "cp_gender");
        Rec u = new Rec();
        u.set("cp_id", q.st.newId()).set("s_code", Store.digits(area)).set("cp_cellphone", Store.phone(number))
                .set("cp_fname", first).set("cp_lname", last == null ? "" : last)
                .set("cp_email", q.param("email", "cp_email")).set("cp_gender", gender == null ? "1" : gender)
                .set("cp_dob", "").set("cp_mstatus", "0").set("s_id", country).set("p_id", "").set("c_id", "")
                .set("a_id", "").set("a_street", "").set("z_code", "");
        u.set("cp_image", q.st.base + "img/user-" + u.g("cp_id") + ".png");
        q.st.users.add(u);
        BackendServer.log("registered " + Store.msisdn(u) + " as cp_id " + u.g("cp_id"));
        return Reply.ok(Json.obj("response", "Success", "message", "registered", "data", q.st.profileBase(u)));
    }

    /**
     * VerificationService: phonenum (phone alone or with area code), areacode, code. The right code
     * gives data.status "OK" and result {token, phonenum, areacode, cjmid} (Signup2Parser); a
     * wrong or spent code gives status "INVALID".
     */
    private static Reply verification(Req q) {
        String number = q.param("phonenum", "phone", "phonenumber", "msisdn");
        String area = q.param("areacode", "area_code");
        String code = q.param("code", "vercode", "verificationcode", "verification_code");
        if (number == null || number.isEmpty() || code == null || code.isEmpty()) {
            return Reply.json(400, Json.obj("data", Json.obj("status", "ERROR",
                    "message", "phone number and code are required", "result", Json.obj())));
        }
        Rec u = q.st.userByNumber(area, number);
        if (u == null) {
            return Reply.ok(Json.obj("data", Json.obj("status", "NOTREGISTERED",
                    "message", "number is not registered", "result", Json.obj())));
        }
        String sent = q.st.codes.get(Store.msisdn(u));
        if (sent == null || !sent.equals(Store.digits(code))) {
            return Reply.ok(Json.obj("data", Json.obj("status", "INVALID",
                    "message", "wrong verification code", "result", Json.obj())));
        }
        q.st.codes.remove(Store.msisdn(u));
        return Reply.ok(signedIn(q.st, u));
    }

    /** SplashActivity.UpdateApp: msisdn of an older install; known -> as a verified sign-in. */
    private static Reply updateChecking(Req q) {
        String msisdn = q.param("msisdn", "phonenum");
        if (msisdn == null || msisdn.isEmpty()) {
            return Reply.json(400, Json.obj("data", Json.obj("status", "ERROR",
                    "message", "msisdn is required", "result", Json.obj())));
        }
        Rec u = q.st.userByNumber(null, msisdn);
        if (u == null) {
            return Reply.ok(Json.obj("data", Json.obj("status", "NOTREGISTERED",
                    "message", "number is not registered", "result", Json.obj())));
        }
        return Reply.ok(signedIn(q.st, u));
    }

    private static Map<String, Object> signedIn(Store st, Rec u) {
        return Json.obj("data", Json.obj("status", "OK", "result", Json.obj("token", st.ensureToken(u),
                "phonenum", u.g("cp_cellphone"), "areacode", u.g("s_code"), "cjmid", u.g("cp_id"))));
    }

    /** SubscriptService: deviceid, devices, areacode, token, msisdn -> the push device is kept. */
    private static Reply subscribe(Req q, boolean on) {
        Rec u = q.st.userBySession(q);
        String device = Store.req(q, "device id", "deviceid", "device_id", "regid");
        q.st.devices.removeIf(d -> d.g("deviceid").equals(device));
        if (on) {
            Rec d = new Rec();
            d.set("deviceid", device).set("devices", q.param("devices")).set("cp_id", u.g("cp_id"));
            q.st.devices.add(d);
        }
        return Reply.ok(Store.okData(Json.obj("deviceid", device, "subscribed", on ? "1" : "0")));
    }

    /** CountryParser: data.result.state[{id, name, phonecode, province[{id, name, city[{id, name}]}]}]. */
    private static Reply countries(Req q) {
        List<Object> states = new ArrayList<>();
        for (Rec c : q.st.countries) {
            List<Object> provs = new ArrayList<>();
            for (Rec p : Store.all(q.st.provinces, "country", c.g("id"))) {
                List<Object> cs = new ArrayList<>();
                for (Rec city : Store.all(q.st.cities, "province", p.g("id"))) {
                    cs.add(Json.obj("id", city.g("id"), "name", city.g("name")));
                }
                provs.add(Json.obj("id", p.g("id"), "name", p.g("name"), "city", cs));
            }
            states.add(Json.obj("id", c.g("id"), "name", c.g("name"), "phonecode", c.g("phonecode"),
                    "province", provs));
        }
        return Reply.ok(Json.obj("data", Json.obj("status", "OK", "result", Json.obj("state", states))));
    }
}
