/*
 * Part of the server stand-in (see StubServer): the old PDA gateway (PDAService, "/pda.zto").
 * Form body data_xml (the request as XML, URL-encoded in GBK), data_sign (Base64(MD5(xml + key)),
 * URL-encoded), data_user (device), data_ver. The request is <root><h>header</h><d>body</d></root>;
 * answers <Success><d>..</d></Success> or <error><reason>..</reason></error>.
 * Optype G019 (send a message to a receiver) is stored as kind "sms"; answers p/a "提交成功".
 */
package com.brivitro.pdaunity.stub.server;

import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

public class PDAHandler extends ServiceHandler {

    public static final String SIGN_KEY = "YOUR_SIGN_KEY";

    public PDAHandler() {
        on("/pda.zto", this::serve);
    }

    private void serve(StubExchange ex) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : ex.body().split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                String k = pair.substring(0, i);
                form.put(k, URLDecoder.decode(pair.substring(i + 1), "data_xml".equals(k) ? "GBK" : "UTF-8"));
            }
        }
        String xml = form.get("data_xml");
        if (xml == null || !StubExchange.base64Md5(xml, SIGN_KEY).equals(form.get("data_sign"))) {
            reply(ex, "<error><reason>签名错误</reason></error>");
            return;
        }
        JSONObject root = JSONObject.parseObject(new XmlToJson.Builder(xml).build().toString()).getJSONObject("root");
        JSONObject h = root.getJSONObject("h");
        JSONObject d = root.getJSONObject("d");
        if (!"G019".equals(h.getString("optype"))) {
            reply(ex, "<error><reason>不支持的操作: " + h.getString("optype") + "</reason></error>");
            return;
        }
        JSONObject p = d.getJSONObject("p");
        String phone = p.getString("a");
        if (phone == null || !phone.matches("1\\d{10}")) {
            reply(ex, "<error><reason>手机号码不正确</reason></error>");
            return;
        }
        JSONObject sms = new JSONObject();
        sms.put("phone", phone);
        sms.put("message", p.getString("b"));
        sms.put("billCode", p.getString("c"));
        sms.put("userCode", h.getString("u_code"));
        long id = ex.store().add("sms", sms);
        // the app reads the result of the one bill from p/a
        reply(ex, "<Success><d><id>" + id + "</id><phone>" + phone + "</phone><p><a>提交成功</a></p></d></Success>");
    }

    private static void reply(StubExchange ex, String xml) throws Exception {
        ex.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + xml);
    }
}
