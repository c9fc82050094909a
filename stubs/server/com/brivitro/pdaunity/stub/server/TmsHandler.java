/*
 * Part of the server stand-in (see StubServer): TMS (TmsService). Form fields data, data_digest
 * (Base64(MD5(data + key))), msg_type, source_type. Unload tasks are the trucks of trucks.json
 * parked at the area code.
 */
package com.brivitro.pdaunity.stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class TmsHandler extends ServiceHandler {

    public static final String KEY = "YOUR_TMS_DIGEST_KEY";

    public TmsHandler() {
        on("/shortposition/checkUnloadTask", ex -> {
            Map<String, String> form = ex.form();
            String data = form.get("data");
            if (data == null || !StubExchange.base64Md5(data, KEY).equals(form.get("data_digest"))) {
                ex.fail("SIGN_ERROR", "签名错误");
                return;
            }
            String area = JSONObject.parseObject(data).getString("areaCode");
            JSONObject truck = ScanShHandler.find(ex.store().data("trucks"), "areaCode", area);
            if (truck == null) {
                ex.fail("NO_TASK", "该月台没有卸车任务");
                return;
            }
            JSONObject r = new JSONObject();
            r.put("id", truck.getLongValue("id"));
            r.put("truckNumber", truck.getString("truckNumber"));
            r.put("tailNumber", truck.getString("tailNumber"));
            r.put("carSignCodeList", truck.getJSONArray("carSignCodes"));
            ex.ok(r);
        });
    }
}
