/*
 * Part of the server stand-in (see StubServer): a site's local sorting server (LocalIPService,
 * and GilGameShService when the local server is in use). The rows of localips.json point at this
 * server. Form fields company_id, msg_type, data_digest, data; data_digest is the hex MD5 of
 * data + the server's keyCode. Checks are answered from marks.json and addservices.json.
 */
package com.brivitro.pdaunity.stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Accepts a digest that matches any localips row's keyCode or the sorting-bag key. The bill's row
 * in marks.json then decides each check: a differing bigMark or nextSiteCode gives the error, or
 * the corrected mark, while a bill with no mark passes. SORTING_BAG_BIND reuses
 * GilGameShHandler.bind on the same store.
 */
public class LocalIPHandler extends ServiceHandler {

    public LocalIPHandler() {
        on("/branchweb/autosort", this::serve);
    }

    private boolean signed(StubExchange ex, String data, String digest) {
        for (Object o : ex.store().data("localips")) {
            if (StubExchange.hexMd5(data, ((JSONObject) o).getString("keyCode")).equals(digest)) {
                return true;
            }
        }
        return StubExchange.hexMd5(data, GilGameShHandler.KEY).equals(digest);
    }

    private void serve(StubExchange ex) throws Exception {
        Map<String, String> form = ex.form();
        String data = form.get("data");
        if (data == null || !signed(ex, data, form.get("data_digest"))) {
            ex.fail("SIGN_ERROR", "签名错误");
            return;
        }
        JSONObject req = JSONObject.parseObject(data);
        String type = form.get("msg_type");
        JSONObject mark = ScanShHandler.find(ex.store().data("marks"), "billCode", req.getString("billCode"));
        String next = req.getString("nextCode");
        boolean nextWrong = mark != null && next != null && !next.equals(mark.getString("nextSiteCode"));
        switch (type == null ? "" : type) {
            case "VERIFY_LOCAL_IP": {
                JSONObject r = new JSONObject();
                r.put("flag", true);
                r.put("data", req.getString("siteCode"));
                ex.ok(r);
                break;
            }
            case "QUERY_MARK":
                ex.ok(mark);
                break;
            case "SITE_PACKAGE_CHECK":
                if (mark != null && !mark.getString("bigMark").equals(req.getString("bigMark"))) {
                    ex.entity(false, "建包错发", "DATA_ERROR", mark.getString("bigMark"));
                } else {
                    ex.ok(null);
                }
                break;
            case "CENTER_PACKAGE_CHECK":
                // status true with a result: the package is sent wrong, the result holds the right mark
                if (mark != null && !mark.getString("bigMark").equals(req.getString("bigMark"))) {
                    JSONObject r = new JSONObject();
                    r.put("whetherEdgePackage", false);
                    r.put("bigMark", mark.getString("bigMark"));
                    ex.ok(r);
                } else {
                    ex.entity(false, "校验通过", "SUCCESS", null);
                }
                break;
            case "CENTER_IN_CHECK":
            case "AIRLINE_ROUTE_CHECK":
                if (nextWrong) {
                    ex.entity(false, "下一站错误", "DATA_ERROR", type.equals("CENTER_IN_CHECK") ? mark.getString("nextSiteCode") : null);
                } else {
                    ex.ok(null);
                }
                break;
            case "CENTER_OUT_CHECK":
                if (nextWrong) {
                    JSONObject r = new JSONObject();
                    r.put("route", "1");
                    r.put("intercept", "0");
                    ex.entity(false, "出港路由错误", "DATA_ERROR", r);
                } else {
                    ex.ok(null);
                }
                break;
            case "EMPOWERMENT_CHECK": {
                JSONObject r = new JSONObject();
                r.put("whetherToEmpower", mark != null && mark.getString("threeMark") != null);
                r.put("threeMark", mark == null ? null : mark.getString("threeMark"));
                ex.ok(r);
                break;
            }
            case "ADD_SERVICE_CHECK": {
                List<Object> out = new ArrayList<>();
                for (Object o : ex.store().data("addservices")) {
                    if (((JSONObject) o).getString("billCode").equals(req.getString("billCode"))) {
                        out.add(o);
                    }
                }
                ex.ok(out);
                break;
            }
            case "SORTING_BAG_BIND":
                GilGameShHandler.bind(ex, req);
                break;
            default:
                ex.fail("MSG_TYPE_ERROR", "不支持的报文类型: " + type);
        }
    }
}
