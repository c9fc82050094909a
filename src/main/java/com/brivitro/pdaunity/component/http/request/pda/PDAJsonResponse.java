package com.brivitro.pdaunity.component.http.request.pda;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.http.response.SimpleResponse;
import com.brivitro.pdaunity.component.log.XLog;

import retrofit2.Call;
import retrofit2.Response;

/**
 * PDA响应
 */
public class PDAJsonResponse extends SimpleResponse<JSONObject> {

    /**
     * Turns the PDA service's raw JSON into either business data or an error message. An empty
     * body, an "html" key or an "error" key each set an error and stop. Otherwise the "d" object
     * inside "Success" replaces the data.
     */
    private static final String TAG = "PDAJsonResponse";

    public PDAJsonResponse(Call<JSONObject> call) {
        super(call);
    }

    @Override
    public void executeSuccess(Response<JSONObject> response) {
        JSONObject jsonObject = getData();
        XLog.e(TAG,"请求 = "+jsonObject);
        // 解析错误
        if (jsonObject == null || jsonObject.isEmpty()) {
            setError("返回结果解析失败");
            return;
        }
        // 校验网络是否登录过期或需要登录
        if (jsonObject.containsKey("html")) {
            setError("需要网络认证");
            return;
        }
        // 业务解析错误
        if (jsonObject.containsKey("error")) {
            XLog.e(TAG,"请求错误");
            // This expects "error" to be an object holding "reason".
            String errorMsg = jsonObject.getJSONObject("error").getString("reason");
            XLog.e(TAG,"请求错误 = "+errorMsg);
            setError(errorMsg);
        } else {
            XLog.e(TAG,"请求成功");
            // 解析成功
            JSONObject success = jsonObject.getJSONObject("Success");
            // 抽取业务数据部分
            jsonObject = success.getJSONObject("d");
            XLog.e(TAG,"请求成功 = "+jsonObject);
            // From here callers see only the inner "d" object, not the whole reply.
            setData(jsonObject);
        }
    }
}
