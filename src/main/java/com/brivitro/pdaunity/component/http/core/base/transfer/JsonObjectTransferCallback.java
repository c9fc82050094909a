/*
 * Turns a Retrofit org.json JSONObject body into an instance of the given class and reports it to
 * OnHttpCallBack; transport errors, empty bodies and parse errors go to onFailure instead.
 */
package com.brivitro.pdaunity.component.http.core.base.transfer;

import com.alibaba.fastjson.JSON;
import com.brivitro.pdaunity.component.http.core.base.callback.OnHttpCallBack;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JsonObjectTransferCallback<T> implements Callback<JSONObject> {

    private Class<T> clazz;

    private OnHttpCallBack callBack;

    public JsonObjectTransferCallback(Class<T> clazz, OnHttpCallBack<T> callBack) {
        this.clazz = clazz;
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
        JSONObject data = response.body();
        // No status check is made here; Retrofit leaves body null for non-2xx responses, so those
        // fall to the else branch with their code.
        if (data != null) {
            T t;
            try {
                // The body is turned back into a JSON string and parsed by fastjson into clazz;
                // the return on a parse error keeps onSuccess from also firing.
                t = JSON.parseObject(data.toString(), clazz);
            } catch (Exception ex) {
                callBack.onFailure(ex);
                return;
            }
            callBack.onSuccess(t);
        } else {
            int error = response.code();
            callBack.onFailure(new Throwable("[HTTP] response error :" + error));
        }
    }

    @Override
    public void onFailure(Call<JSONObject> call, Throwable t) {
        t.printStackTrace();
        callBack.onFailure(t);
    }
}
