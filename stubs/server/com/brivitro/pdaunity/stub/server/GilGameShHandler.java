/*
 * Part of the server stand-in (see StubServer): the sorting-bag service (GilGameShService).
 * Form fields company_id, msg_type, data_digest (hex MD5 of data + key), data. Stores each
 * binding; a bag already bound to another sorting port is refused.
 */
package com.brivitro.pdaunity.stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class GilGameShHandler extends ServiceHandler {

    public static final String KEY = "GIL_GAME_SH_SIGN_KEY_PLACEHOLDER";

    public GilGameShHandler() {
        on("/automatic/commerceservice", ex -> {
            Map<String, String> form = ex.form();
            String data = form.get("data");
            if (data == null || !StubExchange.hexMd5(data, KEY).equals(form.get("data_digest"))) {
                ex.fail("SIGN_ERROR", "签名错误");
                return;
            }
            bind(ex, JSONObject.parseObject(data));
        });
    }

    static void bind(StubExchange ex, JSONObject req) throws Exception {
        String bag = req.getString("packageCode");
        for (JSONObject old : ex.store().find("bagBind", "packageCode", bag)) {
            if (!old.getString("sortPortCode").equals(req.getString("sortPortCode"))) {
                ex.fail("BAG_BOUND", "该袋已绑定格口 " + old.getString("sortPortCode"));
                return;
            }
        }
        ex.store().add("bagBind", req);
        JSONObject r = new JSONObject();
        r.put("status", "1");
        r.put("prePackage", bag);
        r.put("isEmptyBag", req.getIntValue("emptyBag"));
        ex.ok(r);
    }
}
