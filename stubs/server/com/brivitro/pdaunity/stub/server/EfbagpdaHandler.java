/*
 * Part of the server stand-in (see StubServer): the recycle-bag (RFID) service (EfbagpdaService).
 * POST /sort with form fields msg_type, data_digest (hex MD5 of data + key), data (raw JSON) and
 * company_id; GET /sort/ for the RFID rule. Uploaded tags are stored (kind "rfid") and the record
 * query answers from them; delivery orders come from deliveryorders.json (each for its type), the
 * rule from rfidrules.json.
 */
package com.brivitro.pdaunity.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class EfbagpdaHandler extends ServiceHandler {

    public static final String KEY = "RFID_SIGN_KEY_PLACEHOLDER";

    public EfbagpdaHandler() {
        on("/sort/", ex -> {
            if (!StubExchange.hexMd5("", KEY).equals(ex.form().get("data_digest"))) {
                ex.fail("SIGN_ERROR", "签名错误");
                return;
            }
            ex.ok(ex.store().data("rfidrules").toJSONString());
        });
        on("/sort", this::serve);
    }

    private void serve(StubExchange ex) throws Exception {
        Map<String, String> form = new HashMap<>();
        // data is sent raw (not URL-encoded), so split on the known field names only
        String body = ex.body();
        for (String field : new String[]{"msg_type", "data_digest", "company_id"}) {
            int i = body.indexOf(field + "=");
            if (i >= 0) {
                int end = body.indexOf('&', i);
                form.put(field, body.substring(i + field.length() + 1, end < 0 ? body.length() : end));
            }
        }
        int d = body.indexOf("data=");
        int e = body.lastIndexOf("&company_id=");
        String data = d < 0 ? null : body.substring(d + 5, e > d ? e : body.length());
        String type = form.get("msg_type");
        if ("mobile_scan_data_new".equals(type)) {
            // this one is a @FieldMap form: every field URL-encoded, in any order
            form = ex.form();
            data = form.get("data");
        }
        if (data == null || !StubExchange.hexMd5(data, KEY).equals(form.get("data_digest"))) {
            ex.fail("SIGN_ERROR", "签名错误");
            return;
        }
        if ("mobile_scan_data_new".equals(type)) {
            data = gunzip(data);
        }
        switch (type == null ? "" : type) {
            case "zto_pda_upload_data": {
                keepTags(ex, JSONObject.parseObject(data));
                break;
            }
            case "query_rfid": {
                JSONObject req = JSONObject.parseObject(data);
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject r : ex.store().find("rfid", "rfid", req.getString("rfid"))) {
                    JSONObject row = new JSONObject();
                    row.put("type", r.getIntValue("type"));
                    row.put("scanSiteName", r.getString("siteCode"));
                    row.put("desSiteName", r.getString("nextSiteName"));
                    row.put("scanTime", r.getLongValue("_id"));
                    rows.add(row);
                }
                int page = Math.max(1, req.getIntValue("currentPage"));
                int size = req.getIntValue("pageSize") > 0 ? req.getIntValue("pageSize") : 20;
                int from = Math.min(rows.size(), (page - 1) * size);
                ex.ok(rows.subList(from, Math.min(rows.size(), from + size)));
                break;
            }
            case "ztoDeliveryOrderCheckServiceimpl": {
                JSONObject req = JSONObject.parseObject(data);
                JSONObject order = ScanShHandler.find(ex.store().data("deliveryorders"), "deliveryOrderNumber", req.getString("deliveryOrderNumber"));
                // an order is answered only for the type the request asks (the screen's operation)
                if (order == null || order.getIntValue("type") != req.getIntValue("type")) {
                    ex.fail("NO_DATA", "交接单不存在");
                } else {
                    ex.ok(order);
                }
                break;
            }
            case "mobile_scan_data_new": {
                JSONArray binds = JSONArray.parseArray(data);
                for (int i = 0; i < binds.size(); i++) {
                    ex.store().add("rfidBind", binds.getJSONObject(i));
                }
                ex.ok(new ArrayList<>());
                break;
            }
            default:
                ex.fail("MSG_TYPE_ERROR", "不支持的报文类型: " + type);
        }
    }

    /** The app gzips the data and Base64-encodes it. */
    private static String gunzip(String base64) throws Exception {
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Recycle-bag tags of an upload: each well-formed tag is kept (kind "rfid") with its type, sites, batch and photo; answers successList and failList. */
    static void keepTags(StubExchange ex, JSONObject req) throws Exception {
        List<String> ok = new ArrayList<>();
        List<String> fail = new ArrayList<>();
        JSONArray tags = req.getJSONArray("rfid");
        for (int i = 0; tags != null && i < tags.size(); i++) {
            String tag = tags.getString(i);
            if (tag == null || !tag.matches("[0-9A-Fa-f]{8,32}")) {
                fail.add(tag);
                continue;
            }
            JSONObject r = new JSONObject();
            r.put("rfid", tag);
            for (String field : new String[]{"type", "siteCode", "nextSiteName", "scanDate", "batchNo", "rfidExceptionTypeId", "imagePath", "scanManCode"}) {
                r.put(field, req.get(field));
            }
            ex.store().add("rfid", r);
            ok.add(tag);
        }
        Map<String, List<String>> result = new HashMap<>();
        result.put("successList", ok);
        result.put("failList", fail);
        ex.ok(result);
    }
}
