/*
 * Sends message work orders to the PDA service in its envelope format. sendMessage puts phone,
 * text and bill code under keys a, b and c. setupRequestHeader writes the "h" header from the
 * stored Token with optype G019. setupRequestBody writes "d" with the params and their total
 * length. The request is enqueued through PDAService.handler, so the callback receives the result.
 * The base URL is HttpEnvConfig.env.PDA_URL.
 */
package com.brivitro.pdaunity.component.http.request.pda.sendmessage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.http.HttpEnvConfig;
import com.brivitro.pdaunity.component.http.callback.SimpleCallback;
import com.brivitro.pdaunity.component.http.client.pda.PDAMessageClient;
import com.brivitro.pdaunity.component.http.core.base.client.RetrofitClient;
import com.brivitro.pdaunity.component.http.request.BaseRequest;
import com.brivitro.pdaunity.component.http.request.pda.PDAService;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.tinyset.TinySet;

import java.util.Collection;

@Service
public class PDASendMessageRequestmpl extends BaseRequest<PDAService> implements PDASendMessageRequest {

    @Override
    protected RetrofitClient createHttpClient() {
        PDAMessageClient client = new PDAMessageClient();
        client.setDebug(true);
        return client;
    }

    @Override
    protected String setupUrl() {
        return HttpEnvConfig.env.PDA_URL;
    }

    @Override
    protected Class<PDAService> setupServiceClass() {
        return PDAService.class;
    }

    /**
     * Callers without an explicit version send "4.0".
     */
    protected void setupRequestHeader(JSONObject request, String optype) {
        setupRequestHeader(request, optype, "4.0");
    }

    protected void setupRequestHeader(JSONObject request, String optype, String ver) {
        Token token = TinySet.get(Token.class);
        // A null or empty stored key is replaced by a fixed default so the header always carries a
        // key.
        String key = TextUtils.isEmpty(token.key) ? "0000000000" : token.key;
        JSONObject header = new JSONObject();
        header.put("ver", ver);
        header.put("optype", optype);
        header.put("manufacturer", token.manufacturer);
        header.put("u_company", token.u_company_code);
        // Joins company code and user code with a dot, e.g. company "C1" and user "U9" give
        // "C1.U9".
        header.put("u_code", token.u_company_code + "." + token.u_code);
        header.put("sys_sn", token.sn);
        header.put("key", key);
        header.put("openid", token.openid);
        request.put("h", header);
    }

    protected void setupRequestBody(JSONObject request, JSONObject params) {
        JSONObject body = new JSONObject();
        int length = 0;
        // Every param value must be a non-null String: another type fails the cast, and null fails
        // on length().
        for (String s : (Collection<String>) (Collection) params.values()) {
            length += s.length();
            XLog.d("123", s);
        }
        XLog.d("123", "长度 = %d",length);
        // "h" is the summed character count, e.g. a="138", b="hi", c="B1" gives 3 + 2 + 2 = 7.
        body.put("h", length);
        body.put("p", params);
        request.put("d", body);
    }

    /**
     * 提交工单
     *
     * @param billCode 请求参数 c
     * @param message 请求参数 b（消息内容）
     * @param phoneNumber 请求参数 a
     */
    @Override
    public void sendMessage(String billCode, String message, String phoneNumber, SimpleCallback callback) {
        JSONObject params = new JSONObject();
        params.put("a", phoneNumber);
        params.put("b", message);
        params.put("c", billCode);
        // message must not be null, because its length is read here.
        XLog.d("sendMessage", "message.length()=" + message.length());
        JSONObject request = new JSONObject();
        setupRequestHeader(request, "G019");
        setupRequestBody(request, params);

        // The call runs asynchronously, so sendMessage returns before any response arrives.
        getApi().handler(request).enqueue(callback);
    }

}
