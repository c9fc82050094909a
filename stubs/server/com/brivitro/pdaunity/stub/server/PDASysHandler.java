/*
 * Part of the server stand-in (see StubServer): PDA-SYS (PDASysService): the site package
 * wrong-send query, answered from marks.json. JSON body signed in x-sign.
 */
package com.brivitro.pdaunity.stub.server;

import com.alibaba.fastjson.JSONObject;

public class PDASysHandler extends ServiceHandler {

    public PDASysHandler() {
        on("/zto/zeusApi/querySitePackageError", ex -> {
            if (!ex.signedWith(ScanShHandler.SIGN_KEY)) {
                ex.fail("SIGN_ERROR", "签名错误");
                return;
            }
            JSONObject req = ex.json();
            JSONObject mark = ScanShHandler.find(ex.store().data("marks"), "billCode", req.getString("billCode"));
            if (mark != null && !mark.getString("bigMark").equals(req.getString("mark"))) {
                ex.entity(false, "建包错发,正确大头笔:" + mark.getString("bigMark"), "DATA_ERROR", mark.getString("bigMark"));
            } else {
                ex.ok(null);
            }
        });
    }
}
