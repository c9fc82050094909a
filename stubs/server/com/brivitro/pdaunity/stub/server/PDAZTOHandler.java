/*
 * Part of the server stand-in (see StubServer): PDAZTO (PDAZTOService). The app signs
 * "null" + body in x-sign. Forecast dispatch site from marks.json; VIP bills from vipbills.json;
 * a site by its code from sites.json; pickup couriers from the stored receive scans and users.json.
 */
package com.brivitro.pdaunity.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class PDAZTOHandler extends ServiceHandler {

    public PDAZTOHandler() {
        on("/pda.zto/queryForecastInfoByBillCode", ex -> {
            if (!signed(ex)) {
                return;
            }
            String bill = ex.json().getString("request");
            JSONObject mark = ScanShHandler.find(ex.store().data("marks"), "billCode", bill);
            if (mark == null) {
                ex.fail("NO_DATA", "无预报信息");
                return;
            }
            JSONObject r = new JSONObject();
            r.put("billCode", bill);
            r.put("forecast_disp_site_code", mark.getString("nextSiteCode"));
            ex.ok(r);
        });
        on("/pda.zto/checkVipBillCode", ex -> {
            if (signed(ex)) {
                ex.ok(ScanShHandler.find(ex.store().data("vipbills"), "billCode", ex.json().getString("billCode")) != null);
            }
        });
        on("/pda.zto/getSiteInfoByCode", ex -> {
            if (!signed(ex)) {
                return;
            }
            JSONObject site = ScanShHandler.find(ex.store().data("sites"), "code", ex.json().getString("code"));
            if (site == null) {
                ex.fail("NO_DATA", "网点不存在");
                return;
            }
            JSONObject r = new JSONObject();
            r.put("id", site.getLong("id"));
            r.put("code", site.getString("code"));
            r.put("fullName", site.getString("fullname"));
            ex.ok(r);
        });
        // pickup courier of each bill ("|"-separated) from its stored receive scan (scanType 1) and users.json
        on("/pda.zto/getReceiverInfo", ex -> {
            if (!signed(ex)) {
                return;
            }
            JSONArray out = new JSONArray();
            for (String bill : ex.json().getString("billCode").split("\\|")) {
                for (JSONObject scan : ex.store().find("scan", "code", bill)) {
                    JSONObject user = ScanShHandler.find(ex.store().data("users"), "userCode", scan.getString("userCode"));
                    if (scan.getIntValue("scanType") == 1 && user != null) {
                        JSONObject r = new JSONObject();
                        r.put("billCode", bill);
                        r.put("receiveName", user.getString("userName"));
                        r.put("receiveMobile", user.getString("mobile"));
                        out.add(r);
                    }
                }
            }
            ex.ok(out);
        });
    }

    private boolean signed(StubExchange ex) throws Exception {
        String sign = ex.header("x-sign");
        if (sign == null || !sign.equals(StubExchange.base64Md5("null" + ex.body(), ScanShHandler.SIGN_KEY))) {
            ex.fail("SIGN_ERROR", "签名错误");
            return false;
        }
        return true;
    }
}
