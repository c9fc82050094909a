/*
 * Part of the server stand-in (see StubServer): the monitoring service of framework.zmas.
 * POST /zmas/events {"appKey","environment","events":[...]} stores each event under "zmas"
 * (crashes, errors, page and custom events); GET /zmas/versions/index.html is the resource page
 * that the zmas route opens: the releases of stubs/data/versions.json and the number of crash
 * and error reports received.
 */
package com.brivitro.pdaunity.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class ZmasHandler extends ServiceHandler {

    public ZmasHandler() {
        on("/zmas/events", this::events);
        on("/zmas/versions/index.html", this::versions);
    }

    private void events(StubExchange ex) throws Exception {
        JSONObject body = ex.json();
        JSONArray events = body.getJSONArray("events");
        if (body.getString("appKey") == null || events == null) {
            ex.status(400, "appKey and events are required");
            return;
        }
        for (Object o : events) {
            JSONObject e = (JSONObject) o;
            e.put("appKey", body.getString("appKey"));
            ex.store().add("zmas", e);
        }
        ex.json(new JSONObject());
    }

    private void versions(StubExchange ex) throws Exception {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>ZMAS</title></head><body><h1>版本</h1><ul>");
        for (Object o : ex.store().data("versions")) {
            JSONObject v = (JSONObject) o;
            html.append("<li>").append(v.getString("versionName")).append(" (").append(v.getIntValue("versionCode"))
                    .append(")</li>");
        }
        int crashes = ex.store().find("zmas", "type", "crash").size();
        int errors = ex.store().find("zmas", "type", "h5Error").size();
        html.append("</ul><p>崩溃 ").append(crashes).append(", 页面错误 ").append(errors).append("</p></body></html>");
        ex.status(200, html.toString());
    }
}
