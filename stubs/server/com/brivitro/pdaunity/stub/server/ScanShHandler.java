/*
 * Part of the server stand-in (see StubServer): the core service (ScanShService), reached through
 * PDASysClient. Bodies are JSON; x-sign is Base64(MD5(body + key)); x-token comes from the log-in.
 */
package com.brivitro.pdaunity.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ScanShHandler extends ServiceHandler {

    /** Sign key the app's ScanShRequestImpl uses. */
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";
    /** Key of the AES the app applies to the password. */
    public static final String AES_KEY = "YOUR_AES_KEY_16B";

    public ScanShHandler() {
        on("/User/pdaLogin", ex -> login(ex, SIGN_KEY, AES_KEY, "loginName"));
        on("/services", this::services);
        on("/M/UserInfo/queryUsersBySiteCode", ex -> page(ex, "users", "updateTime", true));
        on("/M/SiteInfo/getSiteUpdateInfo", ex -> page(ex, "sites", "updatetime", false));
        on("/M/BasicData/getCustomerBySiteCode", ex -> page(ex, "customers", "updateTime", true));
        // base data held in data files (a missing file: nothing held, an empty list)
        on("/M/UserInfo/queryUserSortCodeBySiteCode", ex -> page(ex, "users", "updateTime", true));
        on("/M/BasicData/getValueService", ex -> page(ex, "addedservicetypes", "updateTime", false));
        on("/M/BasicData/getAirInfo", ex -> page(ex, "airsites", "updateTime", false));
        on("/M/BasicData/queryTransferCompany", ex -> page(ex, "transfercompanies", "updateTime", false));
        on("/M/BasicData/getProblemTypeCommonList", ex -> page(ex, "problemtypes", "updateTime", false));
        on("/M/BasicData/getAllRemindPoint", ex -> page(ex, "remindpoints", "updateTime", true));
        on("/zto/pdaApi/v1/pdaUpload", ex -> pdaUpload(ex, SIGN_KEY));
        on("/M/UnEntente/uploadBaseInfo", ex -> upload(ex, "realname"));
        on("/M/BillInfo/getBillTraceInfo", this::billTrace);
        on("/zto/pdaApi/v1/loopbag/getPackageCheckConfig", this::localIPs);
        on("/zto/pdaApi/v1/loopbag/uploadExceptionInfo", ex -> upload(ex, "localIPException"));
        on("/branchweb/sortservice", this::queryMark);
        // scan checks (part8): accounts and limited bills from data files, problem bills from the stored scans
        on("/G/SiteInfo/querySiteArrearageInfo", this::siteArrearage);
        on("/zto/pdaApi/v1/employee/innerService/PREPAID_ACCOUNT_STATUS_AND_BALANCE_QUERY", ex -> userAccount(ex, "userCode"));
        on("/zto/pdaApi/v1/employee/innerService/PROVIDE_ACCOUNT_STATUS_AND_BALANCE_QUERY", ex -> userAccount(ex, "billCode"));
        on("/G/BillInfo/wayBillCodeUnobstructed", this::limitSend);
        on("/zto/pdaApi/v1/checkProblemType", this::problemType);
        // classes and goods types of classes.json and goods.json (base data of the scan screens)
        on("/M/BasicData/GetGoodsAndClassesN", ex -> {
            if (!ex.signedWith(SIGN_KEY)) {
                ex.fail("SIGN_ERROR", "签名错误");
                return;
            }
            JSONObject result = new JSONObject();
            result.put("classes", ex.store().data("classes"));
            result.put("goods", ex.store().data("goods"));
            ex.ok(result);
        });
        // input rules (G010) of regex.json, signed only
        on("/M/BasicData/getRegex", ex -> {
            if (!ex.signedWith(SIGN_KEY)) {
                ex.fail("SIGN_ERROR", "签名错误");
                return;
            }
            ex.ok(ex.store().data("regex"));
        });
    }

    /** Sign-in stand-in: the users of users.json with their password, others refused. */
    static void login(StubExchange ex, String signKey, String aesKey, String nameField) throws Exception {
        if (!ex.signedWith(signKey)) {
            ex.fail("SIGN_ERROR", "签名错误");
            return;
        }
        JSONObject req = ex.json();
        String loginName = req.getString(nameField);
        JSONObject user = find(ex.store().data("users"), "userCode", loginName);
        String password = decrypt(req.getString("password"), aesKey);
        if (user == null || password == null || !password.equals(user.getString("password"))) {
            ex.fail("LOGIN_FAIL", "用户名或密码错误");
            return;
        }
        if (user.getIntValue("enable") != 1) {
            ex.fail("DATA_STOP", "账号已停用");
            return;
        }
        JSONObject site = find(ex.store().data("sites"), "code", user.getString("siteCode"));
        JSONObject info = new JSONObject();
        info.put("key", req.getString("deviceSn") + "-" + loginName);
        info.put("currentTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        info.put("token", ex.store().newToken(user));
        info.put("userName", user.getString("userName"));
        info.put("openId", user.getString("userId"));
        if (site != null) {
            info.put("siteCode", site.getString("code"));
            info.put("siteName", site.getString("name"));
            info.put("siteId", site.getLongValue("id"));
        }
        ex.ok(info);
    }

    /** Dynamic hosts: this server is the only host. */
    private void services(StubExchange ex) throws Exception {
        JSONObject host = new JSONObject();
        host.put("kind", "scansh");
        host.put("address", "http://" + ex.header("Host") + "/");
        JSONArray services = new JSONArray();
        services.add(host);
        JSONObject r = new JSONObject();
        r.put("services", services);
        ex.ok(r);
    }

    /**
     * Base data paged from a data file: rows updated after updateTime (and of the site when
     * bySite), pageNum from 1, pageSize rows a page.
     */
    private void page(StubExchange ex, String file, String timeField, boolean bySite) throws Exception {
        if (!ex.signedWith(SIGN_KEY)) {
            ex.fail("SIGN_ERROR", "签名错误");
            return;
        }
        JSONObject req = ex.json();
        String since = req.getString("updateTime");
        String site = req.getString("siteCode");
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : ex.store().data(file)) {
            JSONObject row = (JSONObject) o;
            if (bySite && site != null && row.containsKey("siteCode") && !site.equals(row.getString("siteCode"))) {
                continue;
            }
            String t = row.getString(timeField);
            if (since != null && !since.isEmpty() && t != null && t.compareTo(since) <= 0) {
                continue;
            }
            JSONObject copy = new JSONObject(row);
            copy.remove("password");
            rows.add(copy);
        }
        int pageNum = Math.max(1, req.getIntValue("pageNum"));
        int pageSize = req.getIntValue("pageSize") > 0 ? req.getIntValue("pageSize") : rows.size();
        int from = Math.min(rows.size(), (pageNum - 1) * pageSize);
        ex.ok(rows.subList(from, Math.min(rows.size(), from + pageSize)));
    }

    /**
     * Scan records (UnifiedUploadRQTO): stores each new one; answers the sno of those refused
     * (no bill code, or the same bill code and scan type already stored).
     */
    static void pdaUpload(StubExchange ex, String signKey) throws Exception {
        if (authorizedUser(ex, signKey) == null) {
            return;
        }
        JSONArray list = JSONArray.parseArray(ex.body());
        List<Long> refused = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            JSONObject r = list.getJSONObject(i);
            String code = r.getString("code");
            boolean dup = false;
            for (JSONObject old : ex.store().find("scan", "code", code)) {
                dup |= old.getIntValue("scanType") == r.getIntValue("scanType");
            }
            if (code == null || code.isEmpty() || dup) {
                refused.add(r.getLong("sno"));
            } else {
                ex.store().add("scan", r);
            }
        }
        ex.ok(refused);
    }

    /** Trace of bill codes from the stored scan records. */
    private void billTrace(StubExchange ex) throws Exception {
        if (!ex.signedWith(SIGN_KEY)) {
            ex.fail("SIGN_ERROR", "签名错误");
            return;
        }
        JSONArray codes = ex.json().getJSONArray("codes");
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; codes != null && i < codes.size(); i++) {
            for (JSONObject r : ex.store().find("scan", "code", codes.getString(i))) {
                JSONObject t = new JSONObject();
                t.put("billCode", r.getString("code"));
                t.put("weight", r.getString("weight"));
                t.put("scanSite", r.getString("scanSite") != null ? r.getString("scanSite") : r.getString("userCode"));
                t.put("scanTime", r.getString("scanTime"));
                out.add(t);
            }
        }
        ex.ok(out);
    }

    /** Local servers of the user's site (localips.json). */
    private void localIPs(StubExchange ex) throws Exception {
        JSONObject user = authorizedUser(ex);
        if (user == null) {
            return;
        }
        List<JSONObject> out = new ArrayList<>();
        for (Object o : ex.store().data("localips")) {
            JSONObject row = (JSONObject) o;
            if (user.getString("siteCode").equals(row.getString("siteCode"))) {
                // "{server}" in the data file stands for this server: it is the site's local server too
                JSONObject copy = new JSONObject(row);
                copy.put("ipAddress", row.getString("ipAddress").replace("{server}", "http://" + ex.header("Host") + "/"));
                out.add(copy);
            }
        }
        ex.ok(out);
    }

    private void upload(StubExchange ex, String kind) throws Exception {
        if (!authorized(ex)) {
            return;
        }
        ex.store().add(kind, ex.json());
        ex.ok(null);
    }

    /** Marks of a bill (marks.json), form field data signed like a body. */
    private void queryMark(StubExchange ex) throws Exception {
        String data = ex.form().get("data");
        if (data == null || !StubExchange.base64Md5(data, SIGN_KEY).equals(ex.header("x-sign"))) {
            ex.fail("SIGN_ERROR", "签名错误");
            return;
        }
        ex.ok(find(ex.store().data("marks"), "billCode", JSONObject.parseObject(data).getString("billCode")));
    }

    private boolean authorized(StubExchange ex) throws Exception {
        return authorizedUser(ex) != null;
    }

    private JSONObject authorizedUser(StubExchange ex) throws Exception {
        return authorizedUser(ex, SIGN_KEY);
    }

    /** The signed-in user of a signed request, or null after answering the refusal. */
    static JSONObject authorizedUser(StubExchange ex, String signKey) throws Exception {
        if (!ex.signedWith(signKey)) {
            ex.fail("SIGN_ERROR", "签名错误");
            return null;
        }
        JSONObject user = ex.user();
        if (user == null) {
            ex.fail("TOKEN_INVALID", "非法登录,请重新登录");
        }
        return user;
    }

    static JSONObject find(JSONArray rows, String field, String value) {
        for (Object o : rows) {
            JSONObject row = (JSONObject) o;
            if (value != null && value.equals(row.getString(field))) {
                return row;
            }
        }
        return null;
    }

    /** AES/ECB/PKCS5Padding of the Base64 text; null if it is not such a ciphertext. */
    static String decrypt(String cipherText, String aesKey) {
        if (cipherText == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(cipherText)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Site account of the signed-in user's site (accounts.json, by code): status "-1" owing, balance below 0 warned. */
    private void siteArrearage(StubExchange ex) throws Exception {
        JSONObject user = ex.user();
        if (user == null) {
            ex.fail("TOKEN_INVALID", "非法登录,请重新登录");
            return;
        }
        JSONObject account = find(ex.store().data("accounts"), "code", user.getString("siteCode"));
        JSONObject r = new JSONObject();
        r.put("status", account == null ? "0" : account.getString("status"));
        r.put("balance", account == null ? 0 : account.getDoubleValue("balanceMoney"));
        ex.ok(r);
    }

    /** Account of a clerk (accounts.json, by code): status, balanceMoney, guardMoney; null for one without an account. */
    private void userAccount(StubExchange ex, String field) throws Exception {
        if (authorizedUser(ex, SIGN_KEY) == null) {
            return;
        }
        ex.ok(find(ex.store().data("accounts"), "code", ex.json().getString(field)));
    }

    /** Limited bills (limitbills.json): isUnobstructed "1" with the forbid details of the bills held there. */
    private void limitSend(StubExchange ex) throws Exception {
        if (authorizedUser(ex, SIGN_KEY) == null) {
            return;
        }
        JSONArray codes = ex.json().getJSONArray("wayBillCodes");
        JSONArray details = new JSONArray();
        for (int i = 0; codes != null && i < codes.size(); i++) {
            JSONObject row = find(ex.store().data("limitbills"), "wayBillCode", codes.getString(i));
            if (row != null) {
                details.add(row);
            }
        }
        JSONObject r = new JSONObject();
        r.put("isUnobstructed", details.isEmpty() ? "0" : "1");
        r.put("details", details);
        ex.ok(r);
    }

    /**
     * Whether a problem type may be registered for each bill: refused for a type missing from
     * problemtypes.json, or one already registered for the bill (a stored scan whose extend holds it).
     */
    private void problemType(StubExchange ex) throws Exception {
        if (authorizedUser(ex, SIGN_KEY) == null) {
            return;
        }
        JSONObject req = ex.json();
        String type = req.getString("proTypeCode");
        JSONArray codes = req.getJSONArray("billCodes");
        boolean known = find(ex.store().data("problemtypes"), "problemCode", type) != null;
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; codes != null && i < codes.size(); i++) {
            boolean registered = false;
            for (JSONObject scan : ex.store().find("scan", "code", codes.getString(i))) {
                String extend = scan.getString("extend");
                registered |= extend != null && type != null && type.equals(JSONObject.parseObject(extend).getString("problemType"));
            }
            JSONObject r = new JSONObject();
            r.put("billCode", codes.getString(i));
            r.put("status", known && !registered);
            r.put("errMsg", !known ? "问题件类型不存在" : registered ? "该单号已登记此问题件" : null);
            out.add(r);
        }
        ex.ok(out);
    }
}
