/*
 * Part of the stand-in for the app's server (see BackendServer): the data it keeps (in memory),
 * the seed loader, the lookups every area shares, and the JSON views of each record in exactly
 * the shape the app's parsers read (com.jalmelia.parser.*, com.jalmelia.push.parser.*).
 * Records are string maps keyed by the JSON names the app reads; dates are epoch seconds.
 */
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Store {

    /** One record: JSON name -> value; absent values read as "". */
    static final class Rec extends LinkedHashMap<String, String> {
        private static final long serialVersionUID = 1L;

        String g(String k) {
            String v = get(k);
            return v == null ? "" : v;
        }

        Rec set(String k, Object v) {
            put(k, v == null ? "" : String.valueOf(v));
            return this;
        }
    }

    /** Seed line layouts: kind -> column names (see seed.txt). */
    private static final Map<String, String[]> SEED = new HashMap<>();

    static {
        SEED.put("country", new String[] {"id", "name", "phonecode"});
        SEED.put("province", new String[] {"id", "country", "name"});
        SEED.put("city", new String[] {"id", "province", "name"});
        SEED.put("inst", new String[] {"id", "name", "image", "thumbnail", "banner", "slogan", "phone", "fax",
            "email", "website", "csname"});
        SEED.put("pub", new String[] {"id", "inst", "name", "catid", "catname", "isfree", "front", "back"});
        SEED.put("branch", new String[] {"branchid", "inst", "name", "phone", "street", "city", "lat", "lng", "tag",
            "images"});
        SEED.put("hour", new String[] {"branch", "day_id", "start", "end"});
        SEED.put("floor", new String[] {"branch", "name", "img"});
        SEED.put("comm", new String[] {"id", "inst", "kind", "quote", "desc", "start", "end", "send", "venue", "web",
            "images"});
        SEED.put("pgroup", new String[] {"pigid", "inst", "pigname"});
        SEED.put("pfield", new String[] {"fieldid", "pigid", "fieldname", "fmod", "default"});
        SEED.put("group", new String[] {"poc_id", "pa_id", "parent", "poc_name", "poc_table", "tt_id", "poc_cfg"});
        SEED.put("moneycat", new String[] {"toc_id", "toc_name"});
        SEED.put("user", new String[] {"cp_id", "s_code", "cp_cellphone", "cp_fname", "cp_lname", "cp_email",
            "cp_gender", "cp_dob", "cp_mstatus", "s_id", "p_id", "c_id", "a_street", "z_code"});
        SEED.put("member", new String[] {"userid", "inst", "cp_id", "pub", "branch", "idcard", "cardno",
            "identity"});
        SEED.put("discussion", new String[] {"mcid", "inst", "userid", "branch", "title", "text", "time"});
        SEED.put("message", new String[] {"mid", "mcid", "from", "text", "time"});
    }

    /** Every key CardParser reads with getString (a card missing one is dropped by the app). */
    static final String[] CARD_KEYS = {"poc_id", "poc_parent_id", "instid", "branchid", "userid", "idcard", "cardno",
        "namecard", "companyname", "frontcard", "backcard", "expired", "instimg", "barcode", "fname", "lname",
        "mname", "people_date", "address_id", "street", "state_id", "province_id", "city_id", "gender", "marital",
        "city_name", "province_name", "state_name", "co_nationality", "co_idate", "co_description", "co_cvv",
        "co_ccode", "co_rno", "co_type", "co_ioffice", "co_occupation", "co_bheight", "co_btype", "issetnotif",
        "pub_id", "co_no_polish"};

    final String base;
    final List<Rec> countries = new ArrayList<>();
    final List<Rec> provinces = new ArrayList<>();
    final List<Rec> cities = new ArrayList<>();
    final List<Rec> institutions = new ArrayList<>();
    final List<Rec> publishCards = new ArrayList<>();
    final List<Rec> branches = new ArrayList<>();
    final List<Rec> hours = new ArrayList<>();
    final List<Rec> floors = new ArrayList<>();
    final List<Rec> comms = new ArrayList<>();
    final List<Rec> pgroups = new ArrayList<>();
    final List<Rec> pfields = new ArrayList<>();
    final List<Rec> groups = new ArrayList<>();
    final List<Rec> moneyCats = new ArrayList<>();
    final List<Rec> users = new ArrayList<>();
    final List<Rec> members = new ArrayList<>();
    final List<Rec> cards = new ArrayList<>();
    final List<Rec> discussions = new ArrayList<>();
    final List<Rec> messages = new ArrayList<>();
    final List<Rec> masters = new ArrayList<>();
    final List<Rec> transactions = new ArrayList<>();
    final List<Rec> devices = new ArrayList<>();
    final List<Rec> payments = new ArrayList<>();
    /** inst|userid|commid -> islike/isread/attend/take of one member. */
    final Map<String, Rec> commState = new HashMap<>();
    /** userid|fieldid -> custom profile value of one member. */
    final Map<String, String> fieldValues = new HashMap<>();
    /** msisdn -> last SMS code sent. */
    final Map<String, String> codes = new HashMap<>();
    final Map<String, Rec> pushes = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();
    private long nextId = 1000;

    Store(String base) {
        this.base = base;
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    // ------------------------------------------------------------------------------------------
    // Seed

    void loadSeed(Path explicit) throws IOException {
        Path p = findSeed(explicit);
        List<String> lines = Files.readAllLines(p, StandardCharsets.UTF_8);
        for (String line : lines) {
            String t = line.trim();
            if (t.isEmpty() || t.startsWith("#")) {
                continue;
            }
            String[] f = t.split(";", -1);
            String[] cols = SEED.get(f[0].trim());
            if (cols == null) {
                throw new IOException("seed: unknown kind in line: " + t);
            }
            Rec r = new Rec();
            for (int i = 0; i < cols.length; i++) {
                r.set(cols[i], i + 1 < f.length ? seedValue(f[i + 1].trim()) : "");
            }
            for (String v : r.values()) {
                if (v.matches("\\d{1,6}")) {
                    nextId = Math.max(nextId, Long.parseLong(v));
                }
            }
            addSeed(f[0].trim(), r);
        }
    }

    private void addSeed(String kind, Rec r) {
        switch (kind) {
            case "country": countries.add(r); break;
            case "province": provinces.add(r); break;
            case "city": cities.add(r); break;
            case "inst": institutions.add(r); break;
            case "pub": publishCards.add(r); break;
            case "branch": branches.add(r); break;
            case "hour": hours.add(r); break;
            case "floor": floors.add(r); break;
            case "comm": comms.add(r); break;
            case "pgroup": pgroups.add(r); break;
            case "pfield": pfields.add(r); break;
            case "group": groups.add(r); break;
            case "moneycat": moneyCats.add(r); break;
            case "user":
                r.set("cp_image", base + "img/user-" + r.g("cp_id") + ".png");
                users.add(r);
                break;
            case "member": {
                Rec u = need(find(users, "cp_id", r.g("cp_id")), "seed member: unknown user");
                Rec m = newMember(u, r.g("inst"), r.g("userid"));
                m.set("identity", r.g("identity")).set("icat", "ID Card");
                newMemberCard(m, need(find(publishCards, "id", r.g("pub")), "seed member: unknown card"),
                        r.g("branch"), r.g("idcard"), r.g("cardno"));
                break;
            }
            case "discussion": {
                Rec m = need(find(members, "userid", r.g("userid")), "seed discussion: unknown member");
                Rec card = find(cards, "userid", m.g("userid"));
                r.set("cardid", card == null ? "" : card.g("idcard"));
                discussions.add(r);
                break;
            }
            case "message": {
                Rec d = need(find(discussions, "mcid", r.g("mcid")), "seed message: unknown discussion");
                if ("cs".equals(r.g("from"))) {
                    addMessage(d, csAuthor(d.g("inst")), r.g("text"), r.g("time"), r.g("mid"));
                } else {
                    addMessage(d, find(members, "userid", d.g("userid")), r.g("text"), r.g("time"), r.g("mid"));
                }
                break;
            }
            default:
                throw new IllegalStateException(kind);
        }
    }

    private static Rec need(Rec r, String what) {
        if (r == null) {
            throw new IllegalStateException(what);
        }
        return r;
    }

    /** "now", "now+7d", "now-2h", "now+30m" -> epoch seconds; img/ and files/ paths -> URLs. */
    private String seedValue(String v) {
        if (v.matches("now([+-]\\d+[dhm])?")) {
            long t = now();
            if (v.length() > 3) {
                long n = Long.parseLong(v.substring(3, v.length() - 1));
                char u = v.charAt(v.length() - 1);
                t += n * (u == 'd' ? 86400 : u == 'h' ? 3600 : 60);
            }
            return String.valueOf(t);
        }
        if (v.startsWith("img/") || v.contains(",img/")) {
            StringBuilder sb = new StringBuilder();
            for (String part : v.split(",")) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(part.startsWith("img/") ? base + part : part);
            }
            return sb.toString();
        }
        return v;
    }

    /** The seed: given path, -Dbackend.seed, beside the class, stubs/backend/seed.txt up from cwd or the classes. */
    private static Path findSeed(Path explicit) throws IOException {
        if (explicit != null) {
            return explicit;
        }
        String prop = System.getProperty("backend.seed");
        if (prop != null) {
            return Paths.get(prop);
        }
        List<Path> starts = new ArrayList<>();
        try {
            URL here = Store.class.getResource("seed.txt");
            if (here != null && "file".equals(here.getProtocol())) {
                return Paths.get(here.toURI());
            }
            URL code = Store.class.getProtectionDomain().getCodeSource().getLocation();
            starts.add(Paths.get(code.toURI()).toAbsolutePath());
        } catch (URISyntaxException | RuntimeException e) {
            // fall back to the working directory
        }
        starts.add(0, Paths.get("").toAbsolutePath());
        for (Path s : starts) {
            for (Path d = s; d != null; d = d.getParent()) {
                Path c = d.resolve("stubs/backend/seed.txt");
                if (Files.isRegularFile(c)) {
                    return c;
                }
            }
        }
        throw new IOException("seed.txt not found (give its path or -Dbackend.seed)");
    }

    // ------------------------------------------------------------------------------------------
    // Lookups

    static Rec find(List<Rec> list, String key, String value) {
        for (Rec r : list) {
            if (r.g(key).equals(value)) {
                return r;
            }
        }
        return null;
    }

    static List<Rec> all(List<Rec> list, String key, String value) {
        List<Rec> out = new ArrayList<>();
        for (Rec r : list) {
            if (r.g(key).equals(value)) {
                out.add(r);
            }
        }
        return out;
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    /** A phone without its leading zeros ("08123" and "8123" are the same number). */
    static String phone(String s) {
        return digits(s).replaceFirst("^0+", "");
    }

    static String msisdn(Rec u) {
        return u.g("s_code") + u.g("cp_cellphone");
    }

    /** The user with this area code and phone; or, with no area code, this areacode+phone. */
    Rec userByNumber(String areacode, String number) {
        String ph = phone(number);
        String ac = digits(areacode);
        if (ph.isEmpty()) {
            return null;
        }
        for (Rec u : users) {
            if (ac.isEmpty() ? msisdn(u).equals(ph) || u.g("cp_cellphone").equals(ph)
                    : u.g("s_code").equals(ac) && (u.g("cp_cellphone").equals(ph) || msisdn(u).equals(ph))) {
                return u;
            }
        }
        return null;
    }

    static String req(Req q, String label, String... names) {
        String v = q.param(names);
        if (v == null || v.isEmpty()) {
            throw err(400, "missing " + label);
        }
        return v;
    }

    /** The user named by phonenum + token (the pair every card-side call sends). */
    Rec userBySession(Req q) {
        String number = req(q, "phone number", "phonenum", "phone", "msisdn", "phonenumber", "cellphone");
        String token = req(q, "session", "token");
        Rec u = userByNumber(q.param("areacode"), number);
        if (u == null || u.g("token").isEmpty() || !u.g("token").equals(token)) {
            throw err(401, "unknown user or session");
        }
        return u;
    }

    /** The user named by cp_id (what RegisterDAP.getCjmid() holds). */
    Rec userByCp(Req q) {
        String id = req(q, "cp_id", "cp_id", "cjmid", "cjm_id", "cid", "cjmpeopleid");
        Rec u = find(users, "cp_id", id);
        if (u == null) {
            throw err(401, "unknown user " + id);
        }
        return u;
    }

    /** A card of this user by its server id. */
    Rec cardOf(Rec user, String idcard) {
        Rec c = find(cards, "idcard", idcard);
        if (c == null || !c.g("cp_id").equals(user.g("cp_id"))) {
            throw err(404, "unknown card " + idcard);
        }
        return c;
    }

    /** The institution member behind a card. */
    Rec memberOf(Rec card) {
        Rec m = find(members, "userid", card.g("userid"));
        if (m == null || card.g("instid").isEmpty()) {
            throw err(404, "card " + card.g("idcard") + " belongs to no institution");
        }
        return m;
    }

    /** The member (instid, userid) of this user. */
    Rec memberOf(Rec user, String inst, String userid) {
        Rec m = find(members, "userid", userid);
        if (m == null || !m.g("inst").equals(inst) || !m.g("cp_id").equals(user.g("cp_id"))) {
            throw err(404, "no member " + userid + " of institution " + inst + " for this user");
        }
        return m;
    }

    Rec institution(String id) {
        Rec i = find(institutions, "id", id);
        if (i == null) {
            throw err(404, "unknown institution " + id);
        }
        return i;
    }

    static String nameOf(List<Rec> list, String id) {
        Rec r = find(list, "id", id);
        return r == null ? "" : r.g("name");
    }

    // ------------------------------------------------------------------------------------------
    // SMS codes

    String sendCode(Rec u) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(msisdn(u), code);
        // This stub never sends an SMS: it only prints the number and the code to standard output,
        // and the code is also kept in codes and returned to the caller.
        System.out.println("SMS to " + msisdn(u) + ": code " + code);
        return code;
    }

    String codeFor(String number) {
        String n = digits(number);
        if (codes.containsKey(n)) {
            return codes.get(n);
        }
        for (Map.Entry<String, String> e : codes.entrySet()) {
            if (e.getKey().endsWith(phone(number)) && !phone(number).isEmpty()) {
                return e.getValue();
            }
        }
        return null;
    }

    String ensureToken(Rec u) {
        if (u.g("token").isEmpty()) {
            u.set("token", Long.toHexString(random.nextLong() & Long.MAX_VALUE) + u.g("cp_id"));
        }
        return u.g("token");
    }

    // ------------------------------------------------------------------------------------------
    // Members, cards, messages

    /**
     * A new member of an institution, filled from the user's base profile. Codes differ by record:
     * base profile marital 0 single / 1 married (ProfileBaseActivity), member profile 1 single /
     * 2 married (ProfileCardFragment), card marital 1 married / 0 single (card forms); gender is
     * 1 male / 2 female everywhere but the join form (0 female), which is turned into 2.
     */
    Rec newMember(Rec u, String inst, String userid) {
        institution(inst);
        Rec m = new Rec();
        m.set("userid", userid == null || userid.isEmpty() ? newId() : userid).set("inst", inst)
                .set("cp_id", u.g("cp_id")).set("pid", u.g("cp_id")).set("cid", "")
                .set("fname", u.g("cp_fname")).set("mname", "").set("lname", u.g("cp_lname"))
                .set("icat", "").set("identity", "").set("people_date", u.g("cp_dob"))
                .set("img", u.g("cp_image")).set("phone", msisdn(u)).set("email", u.g("cp_email"))
                .set("street", u.g("a_street")).set("state_id", u.g("s_id")).set("province_id", u.g("p_id"))
                .set("city_id", u.g("c_id")).set("zipcode", u.g("z_code"))
                .set("gender", u.g("cp_gender")).set("marital", "1".equals(u.g("cp_mstatus")) ? "2" : "1");
        for (Rec g : all(pgroups, "inst", inst)) {
            for (Rec f : all(pfields, "pigid", g.g("pigid"))) {
                fieldValues.put(m.g("userid") + "|" + f.g("fieldid"), f.g("default"));
            }
        }
        members.add(m);
        return m;
    }

    /** The membership card of a member for a published card of the institution. */
    Rec newMemberCard(Rec m, Rec pub, String branch, String idcard, String cardno) {
        Rec inst = institution(m.g("inst"));
        Rec c = new Rec();
        String id = idcard == null || idcard.isEmpty() ? newId() : idcard;
        c.set("idcard", id).set("cp_id", m.g("cp_id")).set("poc_id", pub.g("catid"))
                .set("poc_parent_id", topGroup(pub.g("catid"))).set("instid", m.g("inst"))
                .set("branchid", branch).set("userid", m.g("userid"))
                .set("cardno", cardno == null || cardno.isEmpty() ? "M" + m.g("inst") + "-" + id : cardno)
                .set("namecard", pub.g("name")).set("companyname", inst.g("name"))
                .set("frontcard", pub.g("front")).set("backcard", pub.g("back"))
                .set("expired", now() + 365L * 86400).set("instimg", inst.g("image"))
                .set("issetnotif", "1").set("pub_id", pub.g("id"));
        c.set("barcode", c.g("cardno"));
        m.set("cid", id);
        cards.add(c);
        return c;
    }

    /** The top-level card group (parent "") a category belongs to. */
    String topGroup(String pocId) {
        Rec g = find(groups, "poc_id", pocId);
        int guard = 0;
        while (g != null && !g.g("parent").isEmpty() && guard++ < 10) {
            Rec up = find(groups, "poc_id", g.g("parent"));
            if (up == null) {
                break;
            }
            g = up;
        }
        return g == null ? pocId : g.g("poc_id");
    }

    /** Customer service of an institution as a message author (userid 0). */
    Rec csAuthor(String inst) {
        Rec i = institution(inst);
        Rec a = new Rec();
        a.set("userid", "0").set("fname", i.g("csname").isEmpty() ? i.g("name") : i.g("csname"))
                .set("lname", "").set("img", i.g("thumbnail"));
        return a;
    }

    Rec addMessage(Rec d, Rec author, String text, String time, String mid) {
        Rec msg = new Rec();
        msg.set("mid", mid == null || mid.isEmpty() ? newId() : mid).set("mcid", d.g("mcid"))
                .set("muserid", author.g("userid"))
                .set("mname", (author.g("fname") + " " + author.g("lname")).trim())
                .set("mtext", text).set("mtime", time == null || time.isEmpty() ? String.valueOf(now()) : time)
                .set("mimg", author.g("img"));
        messages.add(msg);
        return msg;
    }

    String saveFile(byte[] data, String ext) {
        String name = newId() + ext;
        files.put(name, data);
        return base + "files/" + name;
    }

    // ------------------------------------------------------------------------------------------
    // JSON views (shapes as the app's parsers read them)

    /** ProfilebaseParser: every key read with getString. */
    Map<String, Object> profileBase(Rec u) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : new String[] {"cp_id", "cp_fname", "cp_lname", "s_code", "cp_cellphone", "cp_email",
            "cp_gender", "cp_dob", "cp_mstatus", "s_id"}) {
            o.put(k, u.g(k));
        }
        o.put("s_name", nameOf(countries, u.g("s_id")));
        o.put("cp_image", u.g("cp_image"));
        o.put("a_id", u.g("a_id"));
        o.put("p_id", u.g("p_id"));
        o.put("p_name", nameOf(provinces, u.g("p_id")));
        o.put("c_id", u.g("c_id"));
        o.put("c_name", nameOf(cities, u.g("c_id")));
        o.put("a_street", u.g("a_street"));
        o.put("z_code", u.g("z_code"));
        return o;
    }

    /** CardParser: a card object; institution cards take the member's current personal data. */
    Map<String, Object> card(Rec c) {
        Rec v = new Rec();
        v.putAll(c);
        Rec m = c.g("instid").isEmpty() ? null : find(members, "userid", c.g("userid"));
        if (m != null) {
            v.set("fname", m.g("fname")).set("mname", m.g("mname")).set("lname", m.g("lname"))
                    .set("people_date", m.g("people_date")).set("street", m.g("street"))
                    .set("state_id", m.g("state_id")).set("province_id", m.g("province_id"))
                    .set("city_id", m.g("city_id")).set("gender", m.g("gender"))
                    .set("marital", "2".equals(m.g("marital")) ? "1" : "0");
        }
        v.set("state_name", nameOf(countries, v.g("state_id")));
        v.set("province_name", nameOf(provinces, v.g("province_id")));
        v.set("city_name", nameOf(cities, v.g("city_id")));
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : CARD_KEYS) {
            o.put(k, v.g(k));
        }
        return o;
    }

    List<Object> cardsOf(Rec user) {
        List<Object> l = new ArrayList<>();
        for (Rec c : all(cards, "cp_id", user.g("cp_id"))) {
            l.add(card(c));
        }
        return l;
    }

    /** ProfileParser: data.profile and data.persongroup of one member. */
    Map<String, Object> memberProfile(Rec m) {
        Map<String, Object> p = new LinkedHashMap<>();
        for (String k : new String[] {"userid", "pid", "cid", "fname", "mname", "lname", "icat", "identity",
            "people_date", "img", "phone", "email", "street", "state_id", "province_id", "city_id", "zipcode",
            "gender", "marital"}) {
            p.put(k, m.g(k));
        }
        return Json.obj("profile", p, "persongroup", personGroups(m));
    }

    /** PersonGroupParser: [{pigid, pigname, fld:[{fieldid, fieldname, fieldval, fmod}]}]. */
    List<Object> personGroups(Rec m) {
        List<Object> groupsOut = new ArrayList<>();
        for (Rec g : all(pgroups, "inst", m.g("inst"))) {
            List<Object> fld = new ArrayList<>();
            for (Rec f : all(pfields, "pigid", g.g("pigid"))) {
                String v = fieldValues.get(m.g("userid") + "|" + f.g("fieldid"));
                fld.add(Json.obj("fieldid", f.g("fieldid"), "fieldname", f.g("fieldname"),
                        "fieldval", v == null ? "" : v, "fmod", f.g("fmod")));
            }
            groupsOut.add(Json.obj("pigid", g.g("pigid"), "pigname", g.g("pigname"), "fld", fld));
        }
        return groupsOut;
    }

    Rec commState(Rec m, Rec comm) {
        String key = m.g("inst") + "|" + m.g("userid") + "|" + comm.g("id");
        Rec s = commState.get(key);
        if (s == null) {
            s = new Rec();
            s.set("islike", "").set("isread", "N").set("attend", "").set("take", "C");
            commState.put(key, s);
        }
        return s;
    }

    /** CommunicationParser / ComPushParser item: promo* fields, images array, attend or take. */
    Map<String, Object> commItem(Rec comm, Rec m) {
        Rec s = commState(m, comm);
        List<Object> images = new ArrayList<>();
        for (String u : comm.g("images").split(",")) {
            if (!u.trim().isEmpty()) {
                images.add(u.trim());
            }
        }
        Map<String, Object> o = Json.obj("promoid", comm.g("id"), "promoquote", comm.g("quote"),
                "promodesc", comm.g("desc"), "promostart", fmt(comm.g("start")), "promoend", fmt(comm.g("end")),
                "promostartmil", comm.g("start"), "promoendmil", comm.g("end"),
                "promosendtime", comm.g("send"), "venue", comm.g("venue"), "web", comm.g("web"),
                "islike", s.g("islike"), "isread", s.g("isread"), "images", images);
        if ("event".equals(comm.g("kind"))) {
            o.put("attend", s.g("attend"));
        }
        if ("promo".equals(comm.g("kind"))) {
            o.put("take", s.g("take"));
        }
        return o;
    }

    /** BranchParser: one branch with officehour and floor arrays. */
    Map<String, Object> branch(Rec b) {
        List<Object> oh = new ArrayList<>();
        for (Rec h : all(hours, "branch", b.g("branchid"))) {
            oh.add(Json.obj("day_id", h.g("day_id"), "start", h.g("start"), "end", h.g("end")));
        }
        List<Object> fl = new ArrayList<>();
        for (Rec f : all(floors, "branch", b.g("branchid"))) {
            fl.add(Json.obj("name", f.g("name"), "img", f.g("img")));
        }
        return Json.obj("branchid", b.g("branchid"), "name", b.g("name"), "phone", b.g("phone"),
                "street", b.g("street"), "city", b.g("city"), "lat", b.g("lat"), "lng", b.g("lng"),
                "imgmap", base + "img/map-" + b.g("branchid") + ".png?size=", "images", b.g("images"),
                "tag", b.g("tag"), "officehour", oh, "floor", fl);
    }

    /** DiscussionParser: the thread head and its last message. */
    Map<String, Object> discussion(Rec d) {
        List<Rec> msgs = all(messages, "mcid", d.g("mcid"));
        Rec starter = find(members, "userid", d.g("userid"));
        Rec last = msgs.isEmpty() ? null : msgs.get(msgs.size() - 1);
        return Json.obj("mcid", d.g("mcid"), "htitle", d.g("title"), "htime", d.g("time"), "htext", d.g("text"),
                "lastname", last != null ? last.g("mname")
                        : starter == null ? "" : (starter.g("fname") + " " + starter.g("lname")).trim(),
                "lasttext", last != null ? last.g("mtext") : d.g("text"),
                "lasttime", last != null ? last.g("mtime") : d.g("time"),
                "lastuserid", last != null ? last.g("muserid") : d.g("userid"),
                "lastimg", last != null ? last.g("mimg") : starter == null ? "" : starter.g("img"));
    }

    /** MessageParser item. */
    static Map<String, Object> message(Rec msg) {
        return Json.obj("mid", msg.g("mid"), "muserid", msg.g("muserid"), "mname", msg.g("mname"),
                "mtext", msg.g("mtext"), "mtime", msg.g("mtime"), "mimg", msg.g("mimg"));
    }

    /** CsParser: the flat customer-service message object (reply and CS push). */
    Map<String, Object> csMessage(Rec msg, Rec d) {
        Rec card = find(cards, "idcard", d.g("cardid"));
        if (card == null) {
            card = find(cards, "userid", d.g("userid"));
            d.set("cardid", card == null ? d.g("cardid") : card.g("idcard"));
        }
        return Json.obj("mid", msg.g("mid"), "idcard", d.g("cardid"), "msgid", d.g("mcid"),
                "text", msg.g("mtext"), "time", msg.g("mtime"), "name", msg.g("mname"),
                "image", msg.g("mimg"), "userid", msg.g("muserid"));
    }

    // ------------------------------------------------------------------------------------------
    // Replies, dates, images

    /** The usual error envelope: {"data":{"status":"ERROR","message":...}}. */
    static Fail err(int code, String message) {
        return new Fail(code, Json.obj("data", Json.obj("status", "ERROR", "message", message)));
    }

    /** The usual success envelope: {"data":{"status":"OK","result":...}}. */
    static Map<String, Object> okData(Object result) {
        return Json.obj("data", Json.obj("status", "OK", "result", result));
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * A date sent by the app as epoch seconds: "MM/dd/yyyy" (or "dd/MM/yyyy" when dayFirst, local
     * midnight, as the app computes it), "yyyy-MM-dd", seconds, or milliseconds. "" stays "".
     */
    static String epoch(String v, boolean dayFirst) {
        if (v == null || v.trim().isEmpty()) {
            return "";
        }
        String s = v.trim();
        if (s.matches("-?\\d+")) {
            long n = Long.parseLong(s);
            return String.valueOf(Math.abs(n) > 100_000_000_000L ? n / 1000 : n);
        }
        String pattern = s.matches("\\d{4}-\\d{1,2}-\\d{1,2}") ? "yyyy-MM-dd"
                : s.matches("\\d{1,2}/\\d{1,2}/\\d{4}") ? (dayFirst ? "dd/MM/yyyy" : "MM/dd/yyyy") : null;
        if (pattern != null) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
                f.setLenient(false);
                return String.valueOf(f.parse(s).getTime() / 1000L);
            } catch (ParseException e) {
                // falls through to the error below
            }
        }
        throw err(400, "bad date " + s);
    }

    static String fmt(String secs) {
        if (secs == null || !secs.matches("-?\\d+")) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(Long.parseLong(secs) * 1000L));
    }

    /** A plain whole number, or "" (money amounts, quantities). */
    static String whole(String v, String label) {
        String s = v == null ? "" : v.trim();
        if (!s.isEmpty() && !s.matches("-?\\d+")) {
            throw err(400, label + " must be a whole number");
        }
        return s;
    }

    /** A small solid PNG for any img/... path (institution art, card faces, maps). */
    static byte[] png(String path) {
        int w = 96;
        int h = 60;
        int rgb = path.hashCode() & 0x7f7f7f;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write((rgb >> 16) & 0xff);
                raw.write((rgb >> 8) & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
