/*
 * Callback variant that hands the raw Success.d JSON object to onRequestSuccess without binding it
 * to a type, and routes server errors, HTML pages and network failures to onRequestFail with a
 * message.
 */
package com.brivitro.pdaunity.component.http.client.pda;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.http.callback.SimpleCallback;
import com.brivitro.pdaunity.component.log.XLog;

public class PDAJsonCallback extends SimpleCallback<JSONObject>{

    private String TAG = "PDACallback";

    @Deprecated
    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        // No null check comes first, so a null response throws NullPointerException here instead
        // of reaching onRequestFail.
        XLog.d(TAG, "结果 = " + response.toString());
        if(response.isEmpty() ){
            onRequestFail("返回结果解析失败");
            return;
        }
        if(response.get("html") != null){
            onRequestFail("需要网络认证");
            return;
        }
        if(response.get("error") == null) {
            JSONObject result = response.getJSONObject("Success").getJSONObject("d");
            XLog.e(TAG, "请求成功 = " + result);
            onRequestSuccess(result);
        } else{
            // Expects error to be an object carrying a reason field, which is passed on as the
            // failure message.
            JSONObject error = response.getJSONObject("error");
            String reason = error.getString("reason");
            XLog.e(TAG, "请求错误 = " + reason);
            onRequestFail(reason);
        }
    }

    public void onRequestSuccess(JSONObject response){

    }

    public void onRequestFail(String err){

    }

    @Deprecated
    @Override
    public void onFailure(Throwable throwable) {
        super.onFailure(throwable);
        onRequestFail("网络连接错误");
    }
}
