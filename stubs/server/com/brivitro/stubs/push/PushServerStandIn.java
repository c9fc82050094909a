/*
 * Stand-in for the carrier's push server (z-push), which can't be had: registers devices, hands
 * out MQTT connection tokens for the broker stand-in, keeps each user's messages, badges and
 * receipts, and sends a message to a user's devices over MQTT. HTTP on 127.0.0.1; start() sets
 * the app's setting pda.push.server to it. A device's MQTT session is made at token time with a
 * subscription to push/<clientId>, as the platform subscribes its clients, so what is sent while
 * the device is away waits for it.
 */
package com.brivitro.stubs.push;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public final class PushServerStandIn {
    public static int PORT;

    /** registerId -> registration (userId, pushBrand, brandRegId, tags, badge) */
    private static final Map<String, JSONObject> registrations = new LinkedHashMap<>();
    /** userId -> messages sent to that user */
    private static final Map<String, List<JSONObject>> messages = new LinkedHashMap<>();
    private static final List<JSONObject> receipts = new ArrayList<>();
    /** client ids whose broker session has been made */
    private static final java.util.Set<String> sessions = new java.util.HashSet<>();
    private static final AtomicLong msgIds = new AtomicLong(10000001L);
    private static HttpServer http;

    private PushServerStandIn() {
    }

    public static synchronized void start() throws Exception {
        if (http != null) {
            return;
        }
        MqttBrokerStandIn.start();
        http = HttpServer.create(new InetSocketAddress(MqttBrokerStandIn.HOST, 0), 0);
        PORT = http.getAddress().getPort();
        http.createContext("/push/", PushServerStandIn::handle);
        http.start();
        System.setProperty("pda.push.server", "http://" + MqttBrokerStandIn.HOST + ":" + PORT + "/");
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        registrations.clear();
        messages.clear();
        receipts.clear();
        sessions.clear();
        MqttBrokerStandIn.stop();
    }

    public static synchronized Map<String, JSONObject> registrations() {
        return new LinkedHashMap<>(registrations);
    }

    public static synchronized List<JSONObject> receipts() {
        return new ArrayList<>(receipts);
    }

    /**
     * Sends a message to every device registered for the user over MQTT. legoType: 1 notification
     * (arrival reported), 2 pass-through data, 3 notification only. Returns the message id.
     */
    public static synchronized String sendToUser(String userId, int legoType, String title, String content, String data) {
        JSONObject msg = new JSONObject();
        String msgId = String.valueOf(msgIds.getAndIncrement());
        msg.put("msgId", msgId);
        msg.put("brandTraceId", "mqtt-" + msgId);
        msg.put("notificationTitle", title);
        msg.put("notificationContent", content);
        msg.put("data", data);
        msg.put("legoType", legoType);
        msg.put("sound", "default");
        msg.put("sendTime", System.currentTimeMillis());
        messages.computeIfAbsent(userId, k -> new ArrayList<>()).add(msg);
        for (Map.Entry<String, JSONObject> r : registrations.entrySet()) {
            if (userId.equals(r.getValue().getString("userId"))) {
                MqttBrokerStandIn.publish(topicOf(clientIdOf(r.getKey())), msg.toJSONString());
            }
        }
        return msgId;
    }

    /** Sends the same message again (the platform's resend), with the same id. */
    public static synchronized void resend(String userId, String msgId) {
        for (JSONObject msg : messages.getOrDefault(userId, new ArrayList<>())) {
            if (msgId.equals(msg.getString("msgId"))) {
                for (Map.Entry<String, JSONObject> r : registrations.entrySet()) {
                    if (userId.equals(r.getValue().getString("userId"))) {
                        MqttBrokerStandIn.publish(topicOf(clientIdOf(r.getKey())), msg.toJSONString());
                    }
                }
            }
        }
    }

    public static String clientIdOf(String registerId) {
        return "zp-" + registerId;
    }

    static String topicOf(String clientId) {
        return "push/" + clientId;
    }

    private static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath().substring("/push/".length());
            JSONObject body = JSON.parseObject(read(ex.getRequestBody()));
            if (body == null) {
                body = new JSONObject();
            }
            Object result;
            synchronized (PushServerStandIn.class) {
                result = route(path, body);
            }
            reply(ex, true, result, null);
        } catch (IllegalArgumentException e) {
            reply(ex, false, null, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, false, null, String.valueOf(e));
        }
    }

    private static Object route(String path, JSONObject body) throws Exception {
        switch (path) {
            case "register": {
                String userId = body.getString("userId");
                if (userId == null || userId.isEmpty()) {
                    throw new IllegalArgumentException("userId is empty");
                }
                JSONObject brands = body.getJSONObject("brandRegId");
                // one registration per user and device: the same brand ids give the same registerId
                String key = userId + "|" + (brands == null ? "" : brands.toJSONString());
                for (Map.Entry<String, JSONObject> r : registrations.entrySet()) {
                    if (key.equals(r.getValue().getString("key"))) {
                        r.getValue().put("tags", body.getJSONArray("tags"));
                        return r.getKey();
                    }
                }
                String registerId = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
                JSONObject reg = new JSONObject();
                reg.put("key", key);
                reg.put("userId", userId);
                reg.put("pushBrand", body.getString("pushBrand"));
                reg.put("pushRegId", body.getString("pushRegId"));
                reg.put("brandRegId", brands);
                reg.put("tags", body.getJSONArray("tags"));
                reg.put("badge", 0);
                registrations.put(registerId, reg);
                return registerId;
            }
            case "unregister":
                return registrations.remove(body.getString("registerId")) != null;
            case "mqtt/token": {
                String registerId = body.getString("registerId");
                JSONObject reg = registrations.get(registerId);
                if (reg == null) {
                    throw new IllegalArgumentException("not registered: " + registerId);
                }
                String clientId = clientIdOf(registerId);
                if (sessions.add(clientId)) {
                    makeSession(clientId);
                }
                String token = UUID.randomUUID().toString();
                reg.put("token", token);
                JSONObject resp = new JSONObject();
                resp.put("ip", MqttBrokerStandIn.HOST);
                resp.put("port", MqttBrokerStandIn.WSS_PORT);
                resp.put("clientId", clientId);
                resp.put("userId", reg.getString("userId"));
                resp.put("token", token);
                return resp;
            }
            case "receipt":
                receipts.add(body);
                return true;
            case "badge/set":
                registered(body).put("badge", body.getIntValue("badge"));
                return true;
            case "badge/get":
                return registered(body).getIntValue("badge");
            case "message/list": {
                JSONObject reg = registered(body);
                long after = body.getLongValue("maxMessageId");
                boolean history = body.getBooleanValue("history");
                JSONArray list = new JSONArray();
                for (JSONObject m : messages.getOrDefault(reg.getString("userId"), new ArrayList<>())) {
                    boolean read = m.getBooleanValue("read");
                    if (Long.parseLong(m.getString("msgId")) > after && (history || !read)) {
                        JSONObject out = new JSONObject();
                        out.put("msgId", Long.parseLong(m.getString("msgId")));
                        out.put("title", m.getString("notificationTitle"));
                        out.put("content", m.getString("notificationContent"));
                        out.put("data", m.getString("data"));
                        out.put("read", read);
                        out.put("sendTime", m.getLongValue("sendTime"));
                        list.add(out);
                    }
                }
                return list;
            }
            case "message/read": {
                JSONObject reg = registered(body);
                List<Long> ids = body.getJSONArray("msgIds").toJavaList(Long.class);
                for (JSONObject m : messages.getOrDefault(reg.getString("userId"), new ArrayList<>())) {
                    if (ids.contains(Long.parseLong(m.getString("msgId")))) {
                        m.put("read", true);
                    }
                }
                return true;
            }
            default:
                throw new IllegalArgumentException("unknown path " + path);
        }
    }

    private static JSONObject registered(JSONObject body) {
        JSONObject reg = registrations.get(body.getString("registerId"));
        if (reg == null) {
            throw new IllegalArgumentException("not registered: " + body.getString("registerId"));
        }
        return reg;
    }

    /** Opens the client's persistent session on the broker with its push subscription. */
    private static void makeSession(String clientId) throws Exception {
        MqttClient c = new MqttClient("tcp://" + MqttBrokerStandIn.HOST + ":" + MqttBrokerStandIn.TCP_PORT, clientId, new MemoryPersistence());
        MqttConnectOptions o = new MqttConnectOptions();
        o.setCleanSession(false);
        c.connect(o);
        MqttBrokerStandIn.connected(clientId);
        c.subscribe(topicOf(clientId), 1);
        c.disconnect();
        c.close();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange ex, boolean success, Object result, String message) {
        try {
            JSONObject json = new JSONObject();
            json.put("success", success);
            json.put("result", result);
            json.put("message", message);
            byte[] bytes = json.toJSONString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
