/*
 * Part of the server stand-in (see StubServer): bill status service (BiapiService). JSON body
 * {"billCodes":[...]}; answers {"result":true,"data":[status...]}: 2 for a bill already scanned
 * (a stored scan record), 1 for one not yet received.
 */
package com.brivitro.pdaunity.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BiapiHandler extends ServiceHandler {

    public BiapiHandler() {
        on("/biapi/bill/checkBillRepeat", ex -> {
            JSONArray codes = ex.json().getJSONArray("billCodes");
            JSONObject r = new JSONObject();
            if (codes == null || codes.isEmpty()) {
                r.put("result", false);
                r.put("message", "billCodes is empty");
                ex.json(r);
                return;
            }
            List<Integer> data = new ArrayList<>();
            for (int i = 0; i < codes.size(); i++) {
                data.add(ex.store().find("scan", "code", codes.getString(i)).isEmpty() ? 1 : 2);
            }
            r.put("result", true);
            r.put("data", data);
            ex.json(r);
        });
    }
}
