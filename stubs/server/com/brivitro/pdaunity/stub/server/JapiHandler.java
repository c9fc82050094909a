/*
 * Part of the server stand-in (see StubServer): the JAPI services (InnerSortService, SortService,
 * RealNameService). Form fields company_id, msg_type, data_digest, data; data_digest is
 * Base64(MD5(data + key)) as JAPIRequestBodyConverter makes it.
 */
package com.brivitro.pdaunity.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JapiHandler extends ServiceHandler {

    public static final String KEY = "YOUR_JAPI_KEY";
    /** Rows of a sorting-info page. */
    public static final int PAGE_SIZE = 2;

    public JapiHandler() {
        on("/zto/api_utf8/SortService", this::serve);
        on("/zto/api_utf8/RealNameService", this::serve);
        on("/zto/api_utf8/InnerSortService", this::serve);
    }

    private void serve(StubExchange ex) throws Exception {
        Map<String, String> form = ex.form();
        String data = form.get("data");
        // the app puts the Base64 digest in the form as it is, so a '+' of it reads as a space
        String digest = form.get("data_digest") == null ? null : form.get("data_digest").replace(' ', '+');
        if (data == null || !StubExchange.base64Md5(data, KEY).equals(digest)) {
            ex.fail("SIGN_ERROR", "签名错误");
            return;
        }
        JSONObject req = JSONObject.parseObject(data);
        String type = form.get("msg_type");
        if ("SORTING_INFO".equals(type)) {
            sortingInfo(ex, req);
        } else if ("QUERY_VOLUME_WEIGHT".equals(type)) {
            // 体积重 = 体积(cm³) / 6000, 两位小数
            ex.ok(new BigDecimal(req.getIntValue("volume")).divide(new BigDecimal(6000), 2, RoundingMode.HALF_UP).toPlainString());
        } else if ("CHECK_REAL_NAME".equals(type)) {
            JSONArray codes = req.getJSONArray("billCodes");
            List<Boolean> out = new ArrayList<>();
            for (int i = 0; codes != null && i < codes.size(); i++) {
                out.add(!ex.store().find("realname", "billCode", codes.getString(i)).isEmpty());
            }
            ex.ok(out);
        } else if ("QUERY_PACKAGE_INFO".equals(type)) {
            JSONObject mark = ScanShHandler.find(ex.store().data("marks"), "billCode", req.getString("packageNo"));
            ex.ok(mark == null ? null : mark.toJSONString());
        } else {
            ex.fail("MSG_TYPE_ERROR", "不支持的报文类型: " + type);
        }
    }

    /** Sorting info (sortinginfo.json) updated after startTime (ms), page from 0. */
    private void sortingInfo(StubExchange ex, JSONObject req) throws Exception {
        long since = req.getLongValue("startTime");
        List<Object> rows = new ArrayList<>();
        for (Object o : ex.store().data("sortinginfo")) {
            if (((JSONObject) o).getLongValue("updateTime") > since) {
                rows.add(o);
            }
        }
        int page = Math.max(0, req.getIntValue("page"));
        int from = Math.min(rows.size(), page * PAGE_SIZE);
        int to = Math.min(rows.size(), from + PAGE_SIZE);
        JSONObject r = new JSONObject();
        r.put("pDAInterfCodeEntities", rows.subList(from, to));
        r.put("nextPage", page + 1);
        r.put("surplusNum", rows.size() - to);
        r.put("totaNum", rows.size());
        ex.ok(r);
    }
}
