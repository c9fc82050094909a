/*
 * Part of the server stand-in (see StubServer): what the server holds — the data files of
 * stubs/data (read once), the tokens it gave out, and everything uploaded to it, by kind.
 */
package com.brivitro.pdaunity.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class StubStore {

    private final File dataDir;
    private final Map<String, JSONArray> data = new HashMap<>();
    private final Map<String, List<JSONObject>> uploads = new HashMap<>();
    private final Map<String, JSONObject> tokens = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    StubStore(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Rows of stubs/data/<name>.json (an array); empty if there is no such file. */
    public synchronized JSONArray data(String name) {
        JSONArray rows = data.get(name);
        if (rows == null) {
            File f = new File(dataDir, name + ".json");
            try {
                rows = f.isFile() ? JSON.parseArray(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)) : new JSONArray();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            data.put(name, rows);
        }
        return rows;
    }

    /** Stores one uploaded record under its kind and gives it an id. */
    public synchronized long add(String kind, JSONObject record) {
        long id = ids.incrementAndGet();
        record.put("_id", id);
        uploads.computeIfAbsent(kind, k -> new ArrayList<>()).add(record);
        return id;
    }

    /** Everything uploaded under a kind, in order. */
    public synchronized List<JSONObject> uploads(String kind) {
        return Collections.unmodifiableList(new ArrayList<>(uploads.getOrDefault(kind, Collections.emptyList())));
    }

    /** Records of a kind whose field equals the value. */
    public List<JSONObject> find(String kind, String field, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : uploads(kind)) {
            if (value != null && value.toString().equals(r.getString(field))) {
                out.add(r);
            }
        }
        return out;
    }

    synchronized String newToken(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    public synchronized JSONObject userOfToken(String token) {
        return tokens.get(token);
    }
}
