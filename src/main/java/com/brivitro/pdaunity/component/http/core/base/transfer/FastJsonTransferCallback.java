/*
 * Adapts a Retrofit callback whose body is a fastjson JSONObject to an OnHttpCallBack, passing the
 * body on success and a Throwable otherwise, so each request reaches one of onSuccess or
 * onFailure.
 */
package com.brivitro.pdaunity.component.http.core.base.transfer;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.http.core.base.callback.OnHttpCallBack;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 回调
 */
public class FastJsonTransferCallback implements Callback<JSONObject> {

    private OnHttpCallBack callBack;

    public FastJsonTransferCallback(OnHttpCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
        int error = response.code();
        // Only status 200 counts as success; a 204 or a 404, for example, goes to onFailure with
        // that code in the message.
        if (error == 200) {
            JSONObject responseBody = response.body();
            if(responseBody != null){
                callBack.onSuccess(responseBody);
            }else{
                callBack.onFailure(new Throwable("response is null"));
            }
        } else {
            callBack.onFailure(new Throwable("http request error. http code: " + error));
        }
    }

    @Override
    public void onFailure(Call<JSONObject> call, Throwable t) {
        callBack.onFailure(t);
    }
}
