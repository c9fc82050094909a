/*
 * Forwards a Retrofit org.json JSONObject body unchanged to OnHttpCallBack, without converting it
 * to a typed object.
 */
package com.brivitro.pdaunity.component.http.core.base.transfer;

import com.brivitro.pdaunity.component.http.core.base.callback.OnHttpCallBack;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 回调
 */
public class JsonTransferCallback implements Callback<JSONObject> {

    private OnHttpCallBack callBack;

    public JsonTransferCallback(OnHttpCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
        JSONObject responseBody = response.body();
        // No status code is checked; since Retrofit gives a null body for non-2xx responses, those
        // are reported as "response is null".
        if(responseBody != null){
            callBack.onSuccess(responseBody);
        }else{
            callBack.onFailure(new Throwable("response is null"));
        }
    }

    @Override
    public void onFailure(Call<JSONObject> call, Throwable t) {
        callBack.onFailure(t);
    }
}
