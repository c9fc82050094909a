/*
 * Part of the server stand-in (see StubServer): the version service of version.manager.
 * GET /version/check?appKey=&versionCode=&<gray key>=<value>... answers the newest release of
 * stubs/data/versions.json for the app key whose gray rules (key -> allowed values) all hold for
 * the values sent, or {} when there is none; the client compares it with its own version.
 * GET /version/apk/<file> serves the installation package from stubs/data/apk.
 */
package com.brivitro.pdaunity.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

public class VersionHandler extends ServiceHandler {

    @Override
    public boolean handle(StubExchange ex) throws Exception {
        if (ex.path().equals("/version/check")) {
            check(ex);
            return true;
        }
        if (ex.path().startsWith("/version/apk/")) {
            File f = new File(new File(StubServer.defaultDataDir(), "apk"), new File(ex.path()).getName());
            if (f.isFile()) {
                ex.status(200, new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            } else {
                ex.status(404, "no such package");
            }
            return true;
        }
        return false;
    }

    private void check(StubExchange ex) throws Exception {
        Map<String, String> q = ex.form();
        JSONObject newest = null;
        for (Object o : ex.store().data("versions")) {
            JSONObject v = (JSONObject) o;
            if (!v.getString("appKey").equals(q.get("appKey")) || !inGray(v.getJSONObject("gray"), q)) {
                continue;
            }
            if (newest == null || v.getIntValue("versionCode") > newest.getIntValue("versionCode")) {
                newest = v;
            }
        }
        JSONObject answer = new JSONObject(true);
        if (newest != null) {
            answer.put("versionCode", newest.getIntValue("versionCode"));
            answer.put("versionName", newest.getString("versionName"));
            answer.put("content", newest.getString("content"));
            answer.put("forceUpdate", newest.getBooleanValue("forceUpdate"));
            String host = "http://" + ex.header("Host") + "/";
            answer.put("downloadUrl", host + "version/apk/" + newest.getString("file"));
        }
        ex.json(answer);
    }

    private static boolean inGray(JSONObject gray, Map<String, String> q) {
        if (gray == null) {
            return true;
        }
        for (String key : gray.keySet()) {
            JSONArray allowed = gray.getJSONArray(key);
            if (!allowed.contains(q.get(key))) {
                return false;
            }
        }
        return true;
    }
}
