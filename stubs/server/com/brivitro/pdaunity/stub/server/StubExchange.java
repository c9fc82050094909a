/*
 * Part of the server stand-in (see StubServer): one request and its answer.
 */
package com.brivitro.pdaunity.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

public class StubExchange {

    private final HttpExchange exchange;
    private final StubStore store;
    private final String body;
    private Map<String, String> form;

    StubExchange(HttpExchange exchange, StubStore store) throws IOException {
        this.exchange = exchange;
        this.store = store;
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        this.body = new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public StubStore store() {
        return store;
    }

    public String path() {
        return exchange.getRequestURI().getPath();
    }

    public String method() {
        return exchange.getRequestMethod();
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** Raw request body (UTF-8). */
    public String body() {
        return body;
    }

    public JSONObject json() {
        return body.isEmpty() ? new JSONObject() : JSON.parseObject(body);
    }

    /** Fields of a form body (application/x-www-form-urlencoded) or of the query string. */
    public Map<String, String> form() {
        if (form == null) {
            form = new LinkedHashMap<>();
            parse(exchange.getRequestURI().getRawQuery());
            String type = header("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(body);
            }
        }
        return form;
    }

    private void parse(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
                form.put(k, v);
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Answers {"status":true,"message":"成功","statusCode":"SUCCESS","result":result}. */
    public void ok(Object result) throws IOException {
        entity(true, "成功", "SUCCESS", result);
    }

    /** Answers a refused request: status false with the code and message. */
    public void fail(String statusCode, String message) throws IOException {
        entity(false, message, statusCode, null);
    }

    public void entity(boolean status, String message, String statusCode, Object result) throws IOException {
        JSONObject e = new JSONObject(true);
        e.put("status", status);
        e.put("message", message);
        e.put("statusCode", statusCode);
        e.put("result", result);
        send(200, JSON.toJSONString(e, SerializerFeature.WriteMapNullValue));
    }

    /** Answers any JSON document as it is. */
    public void json(Object doc) throws IOException {
        send(200, JSON.toJSONString(doc, SerializerFeature.WriteMapNullValue));
    }

    /** Answers an XML document. */
    public void xml(String xml) throws IOException {
        byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Answers an HTTP error with a plain text body. */
    public void status(int code, String text) throws IOException {
        send(code, text);
    }

    private void send(int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", code == 200 ? "application/json; charset=UTF-8" : "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ------------------------------------------------------------------ signatures

    /** Base64(MD5(data + key)), as PDAEncodeUtils / JAPIEncodeUtils make it. */
    public static String base64Md5(String data, String key) {
        return Base64.getEncoder().encodeToString(md5((data + key).getBytes(StandardCharsets.UTF_8)));
    }

    /** Hex MD5 of data + key (UTF-8), as MDR.md5(.., "UTF-8", false) makes it. */
    public static String hexMd5(String data, String key) {
        StringBuilder sb = new StringBuilder();
        for (byte b : md5((data + key).getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] md5(byte[] bytes) {
        try {
            return MessageDigest.getInstance("MD5").digest(bytes);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** True if the x-sign header is Base64(MD5(body + key)). */
    public boolean signedWith(String key) {
        String sign = header("x-sign");
        return sign != null && sign.equals(base64Md5(body, key));
    }

    /** The user of the x-token header, or null for an unknown token. */
    public JSONObject user() {
        String token = header("x-token");
        return token == null ? null : store.userOfToken(token);
    }
}
