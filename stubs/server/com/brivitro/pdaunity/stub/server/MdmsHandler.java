/*
 * Part of the server stand-in (see StubServer): device management (MdmsService). Function
 * switches of a site come from switches.json; K numbers, site-change applications and device
 * data are stored. Digests are Base64(MD5(text + key)) as PDAEncodeUtils makes them.
 */
package com.brivitro.pdaunity.stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class MdmsHandler extends ServiceHandler {

    public MdmsHandler() {
        on("/zto/mdmsapi/queryPdaSwitchs", ex -> {
            JSONObject req = ex.json();
            String site = req.getString("siteCode");
            if (!StubExchange.base64Md5("0" + site, ScanShHandler.SIGN_KEY).equals(req.getString("digest"))) {
                ex.fail("SIGN_ERROR", "签名错误");
                return;
            }
            JSONObject row = ScanShHandler.find(ex.store().data("switches"), "siteCode", site);
            ex.ok(row == null ? new java.util.ArrayList<>() : row.getJSONArray("switches"));
        });
        on("/zto/mdmsapi/updateKnumber", ex -> {
            Map<String, String> form = ex.form();
            String text = form.get("deviceSn") + form.get("kNumber") + form.get("root");
            String digest = form.get("digest") == null ? null : form.get("digest").replace(' ', '+');
            if (!StubExchange.base64Md5(text, ScanShHandler.SIGN_KEY).equals(digest)) {
                ex.fail("SIGN_ERROR", "签名错误");
                return;
            }
            ex.store().add("knumber", new JSONObject(new java.util.HashMap<String, Object>(form)));
            ex.ok("K值已更新");
        });
        on("/zto/api/v1/siteChange", ex -> signedStore(ex, "siteChange", "申请已提交"));
        on("/zto/api/v1/dataUpload", ex -> signedStore(ex, "device", "上传成功"));
    }

    private static void signedStore(StubExchange ex, String kind, String message) throws Exception {
        if (!ex.signedWith(ScanShHandler.SIGN_KEY)) {
            ex.fail("SIGN_ERROR", "签名错误");
            return;
        }
        ex.store().add(kind, ex.json());
        ex.ok(message);
    }
}
