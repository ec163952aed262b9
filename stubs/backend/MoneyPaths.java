/*
 * Part of the stand-in for the app's server (see BackendServer): the money organizer (monthly
 * bills and shopping-list masters, transactions, wish list, inventory, their pictures) and its
 * categories (SaveMonthlyBillService, SaveTransactionService, SaveWishlistService,
 * SaveInventoryService, TransactionBasePictureService, MasterMPService,
 * FinancialTransactionService, GroupFinancialService).
 * Writes answer {"data":{"status":"OK","result":<new id or image URL>}}; dates arrive as
 * MM/dd/yyyy and are kept and listed as epoch seconds.
 */
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Req;
import backend.BackendServer.Route;
import backend.Store.Rec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MoneyPaths {

    private MoneyPaths() {
    }

    /** TransactionFinancialParser keys (all read), plus to_receipt_image. */
    private static final String[] TX_KEYS = {"to_id", "poc_parent_id", "poc_id", "poc_name", "toc_id", "sboc_id",
        "sboc_param", "cp_id", "tt_id", "tt_name", "to_name", "to_amount", "to_quantity", "to_date",
        "to_type_payment", "to_image", "to_warranty_date", "to_warranty_image", "to_description", "to_iscomplete",
        "input_date", "update_date", "to_receipt_image"};
    private static final String[] MASTER_KEYS = {"sboc_id", "sboc_param", "sboc_name", "sboc_amount", "toc_id",
        "sboc_date", "input_date"};

    static void add(Map<String, Route> r) {
        r.put("category_expense/getListCategory", MoneyPaths::categories);
        r.put("money/getListMaster", q -> list(q, q.st.masters, MASTER_KEYS));
        r.put("money/getListTransaction", q -> list(q, q.st.transactions, TX_KEYS));
        r.put("money/saveMasterTransaction", q -> refused(q, x -> saveMaster(x, false)));
        r.put("money/updateMasterTransaction", q -> refused(q, x -> saveMaster(x, true)));
        r.put("money/deleteMasterTransaction", q -> refused(q, x -> delete(x, x.st.masters, "sboc_id")));
        r.put("money/saveTransaction", q -> refused(q, x -> saveTransaction(x, false)));
        r.put("money/updateTransaction", q -> refused(q, x -> saveTransaction(x, true)));
        r.put("money/deleteTransaction", q -> refused(q, x -> delete(x, x.st.transactions, "to_id")));
        r.put("money/uploadImageTransaction", q -> upload(q, "to_image"));
        r.put("money/uploadReceiptImageTransaction", q -> upload(q, "to_receipt_image"));
        r.put("money/uploadWarrantyImageTransaction", q -> upload(q, "to_warranty_image"));
    }

    /**
     * The money screens read a refused write as status 200 with a body lacking OK ("Please fill all
     * field ...", "Delete Failed ..."); any other status they pass over in silence.
     */
    private static Reply refused(Req q, Route write) {
        try {
            return write.run(q);
        } catch (BackendServer.Fail f) {
            return Reply.text(200, f.text);
        }
    }

    /** GroupFinancialParser: data.result[{toc_id, toc_name}]. */
    private static Reply categories(Req q) {
        q.st.userByCp(q);
        List<Object> l = new ArrayList<>();
        for (Rec c : q.st.moneyCats) {
            l.add(Json.obj("toc_id", c.g("toc_id"), "toc_name", c.g("toc_name")));
        }
        return Reply.ok(Store.okData(l));
    }

    /** cp_id -> data.result[rows of that user] with the parser's keys. */
    private static Reply list(Req q, List<Rec> rows, String[] keys) {
        Rec u = q.st.userByCp(q);
        List<Object> l = new ArrayList<>();
        for (Rec row : Store.all(rows, "cp_id", u.g("cp_id"))) {
            Map<String, Object> o = Json.obj();
            for (String k : keys) {
                o.put(k, row.g(k));
            }
            l.add(o);
        }
        return Reply.ok(Store.okData(l));
    }

    private static Rec row(Req q, List<Rec> rows, String key) {
        String id = Store.req(q, key, key);
        Rec r = Store.find(rows, key, id);
        if (r == null) {
            throw Store.err(404, "unknown " + key + " " + id);
        }
        return r;
    }

    private static void category(Req q, String toc) {
        if (toc != null && !toc.isEmpty() && !toc.equals("0") && Store.find(q.st.moneyCats, "toc_id", toc) == null) {
            throw Store.err(400, "unknown category " + toc);
        }
    }

    /** cp_id, [sboc_id], sboc_name, sboc_amount, sboc_param, toc_id, sboc_date (MM/dd/yyyy). */
    private static Reply saveMaster(Req q, boolean update) {
        Rec m = update ? row(q, q.st.masters, "sboc_id") : new Rec();
        Rec u = q.st.userByCp(q);
        if (update && !m.g("cp_id").equals(u.g("cp_id"))) {
            throw Store.err(404, "unknown sboc_id " + m.g("sboc_id"));
        }
        String name = Store.req(q, "sboc_name", "sboc_name");
        String toc = q.param("toc_id");
        category(q, toc);
        String amount = Store.whole(Store.req(q, "sboc_amount", "sboc_amount"), "sboc_amount");
        String date = Store.epoch(q.param("sboc_date"), false);
        m.set("sboc_name", name).set("sboc_amount", amount)
                .set("sboc_param", q.has("sboc_param") ? q.param("sboc_param") : m.g("sboc_param"))
                .set("toc_id", toc).set("sboc_date", date);
        if (!update) {
            m.set("sboc_id", q.st.newId()).set("cp_id", u.g("cp_id")).set("input_date", Store.now());
            q.st.masters.add(m);
        }
        return Reply.ok(Store.okData(m.g("sboc_id")));
    }

    /**
     * cp_id, [to_id], poc_parent_id, poc_id, poc_name, toc_id, sboc_id, sboc_param, tt_id, tt_name,
     * to_name, to_amount, to_quantity, to_type_payment, to_image, to_receipt_image,
     * to_warranty_date, to_warranty_image, to_date, to_description, to_iscomplete, update_date.
     */
    private static Reply saveTransaction(Req q, boolean update) {
        Rec t = update ? row(q, q.st.transactions, "to_id") : new Rec();
        Rec u = q.st.userByCp(q);
        if (update && !t.g("cp_id").equals(u.g("cp_id"))) {
            throw Store.err(404, "unknown to_id " + t.g("to_id"));
        }
        String sboc = q.param("sboc_id");
        if (sboc != null && !sboc.isEmpty()) {
            Rec m = Store.find(q.st.masters, "sboc_id", sboc);
            if (m == null || !m.g("cp_id").equals(u.g("cp_id"))) {
                throw Store.err(400, "unknown sboc_id " + sboc);
            }
        }
        category(q, q.param("toc_id"));
        Rec values = new Rec();
        for (String k : TX_KEYS) {
            String v = q.param(k);
            if (v == null || k.equals("to_id") || k.equals("cp_id") || k.equals("input_date")
                    || k.equals("update_date")) {
                continue;
            }
            if (update && v.isEmpty() && k.endsWith("_image")) {
                continue; // pictures come through the upload paths; the edit form sends them blank
            }
            if (k.equals("to_amount") || k.equals("to_quantity")) {
                v = Store.whole(v, k);
            } else if (k.equals("to_date") || k.equals("to_warranty_date")) {
                v = Store.epoch(v, false);
            }
            values.set(k, v);
        }
        fillKind(q.st, t, values);
        if (!update && values.g("to_name").isEmpty()) {
            throw Store.err(400, "missing to_name");
        }
        if (values.containsKey("to_amount") && values.g("to_amount").isEmpty()) {
            throw Store.err(400, "missing to_amount");
        }
        t.putAll(values);
        t.set("update_date", Store.now());
        if (!update) {
            t.set("to_id", q.st.newId()).set("cp_id", u.g("cp_id")).set("input_date", Store.now());
            if (!t.containsKey("to_iscomplete")) {
                t.set("to_iscomplete", "1");
            }
            q.st.transactions.add(t);
        }
        return Reply.ok(Store.okData(t.g("to_id")));
    }

    /**
     * Blank poc_parent_id, poc_name, tt_id, tt_name are filled from the record's category (the
     * GroupCard row of its poc_id), as the app itself stores them for its own rows.
     */
    private static void fillKind(Store st, Rec old, Rec values) {
        Rec g = Store.find(st.groups, "poc_id", values.containsKey("poc_id") ? values.g("poc_id") : old.g("poc_id"));
        if (g == null) {
            return;
        }
        String tt = g.g("tt_id");
        String[] fill = {"poc_parent_id", g.g("parent").isEmpty() ? "0" : g.g("parent"), "poc_name", g.g("poc_name"),
            "tt_id", tt, "tt_name", tt.equals("1") ? "INCOME" : tt.equals("2") ? "EXPENSE" : tt.equals("3") ? "WISH"
                    : tt.equals("4") ? "INVENTORY" : ""};
        for (int i = 0; i < fill.length; i += 2) {
            if (values.g(fill[i]).isEmpty() && (values.containsKey(fill[i]) || old.g(fill[i]).isEmpty())) {
                values.set(fill[i], fill[i + 1]);
            }
        }
    }

    /** sboc_id or to_id alone (what the app sends) -> the row is gone. */
    private static Reply delete(Req q, List<Rec> rows, String key) {
        Rec r = row(q, rows, key);
        if (q.has("cp_id") && !r.g("cp_id").equals(q.st.userByCp(q).g("cp_id"))) {
            throw Store.err(404, "unknown " + key + " " + r.g(key));
        }
        rows.remove(r);
        return Reply.ok(Store.okData(r.g(key)));
    }

    /** TransactionBasePictureService (multipart image part + to_id) -> data.result = image URL. */
    private static Reply upload(Req q, String part) {
        Rec t = row(q, q.st.transactions, "to_id");
        byte[] img = q.file(part);
        if (img == null || img.length == 0) {
            throw Store.err(400, "missing " + part);
        }
        t.set(part, q.st.saveFile(img, ".jpg"));
        return Reply.ok(Store.okData(t.g(part)));
    }
}
