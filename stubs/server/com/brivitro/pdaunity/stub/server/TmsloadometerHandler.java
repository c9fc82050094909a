/*
 * Part of the server stand-in (see StubServer): the weighbridge service (TmsloadomterService).
 * Form bodies msg_type, data_digest (Base64(MD5(data + key))), data, source_type. Trucks come
 * from trucks.json; weight and tare records are stored, and records without a truck number or
 * with a net weight that does not add up are answered in errorIdList.
 */
package com.brivitro.pdaunity.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TmsloadometerHandler extends ServiceHandler {

    public static final String KEY = "YOUR_WEIGHBRIDGE_KEY";

    public TmsloadometerHandler() {
        on("/loadometer/gettruckbybarcode", ex -> {
            JSONObject req = signed(ex);
            if (req == null) {
                return;
            }
            List<Object> out = new ArrayList<>();
            for (Object o : ex.store().data("trucks")) {
                if (((JSONObject) o).getString("truckBarcode").equals(req.getString("barCode"))) {
                    out.add(o);
                }
            }
            ex.ok(out);
        });
        on("/loadometer/checkTruckNumberUsable", ex -> {
            JSONObject req = signed(ex);
            if (req != null) {
                // 1: 车牌在用, 0: 无此车
                ex.ok(ScanShHandler.find(ex.store().data("trucks"), "truckNumber", req.getString("truckNumber")) == null ? 0 : 1);
            }
        });
        on("/loadometer/addweightlist", ex -> store(ex, "weight"));
        on("/loadometer/addtarelist", ex -> store(ex, "tare"));
    }

    /** The data of a form body whose digest is right, or null after refusing it. */
    private JSONObject signed(StubExchange ex) throws Exception {
        String data = data(ex);
        return data == null ? null : JSONObject.parseObject(data);
    }

    private String data(StubExchange ex) throws Exception {
        Map<String, String> form = ex.form();
        String data = form.get("data");
        if (data == null || !StubExchange.base64Md5(data, KEY).equals(form.get("data_digest"))) {
            ex.fail("SIGN_ERROR", "签名错误");
            return null;
        }
        return data;
    }

    private void store(StubExchange ex, String kind) throws Exception {
        String data = data(ex);
        if (data == null) {
            return;
        }
        JSONArray list = JSONArray.parseArray(data);
        List<String> errors = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            JSONObject r = list.getJSONObject(i);
            boolean bad = r.getString("truckNumber") == null || r.getString("truckNumber").isEmpty();
            if ("weight".equals(kind) && r.containsKey("netWeight")) {
                bad |= Math.abs(r.getDoubleValue("grossWeight") - r.getDoubleValue("tareWeight") - r.getDoubleValue("netWeight")) > 0.001;
            }
            if (bad) {
                errors.add(r.getString("id"));
            } else {
                ex.store().add(kind, r);
            }
        }
        JSONObject result = new JSONObject();
        result.put("errorIdList", errors);
        ex.ok(result);
    }
}
