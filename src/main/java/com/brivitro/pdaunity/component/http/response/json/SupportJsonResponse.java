/*
 * Runs a Retrofit call synchronously and sends the outcome to one of two hooks: the body when the
 * code is 200, or an error string for any other code.
 */
package com.brivitro.pdaunity.component.http.response.json;

import android.util.Log;

import java.io.IOException;

import retrofit2.Response;

public abstract class SupportJsonResponse<T>{

    private Response<T> response;
    private retrofit2.Call<T> call;

    public SupportJsonResponse(retrofit2.Call<T> call) {
        this.call = call;
    }

    public void execute(){
        try {
            response = call.execute();
            int httpCode = response.code();
            Log.d("SupportJsonResponse", "httpCode:"+httpCode);
            // On 200 the body is passed even when it is null, so executeSuccess has to handle
            // null.
            if (httpCode == 200) {
                executeSuccess(response.body());
            } else {
                executeError("http request error. http code: " + httpCode);
            }
        } catch (IOException e) {
            Log.e("SupportJsonResponse", "error:", e);
            executeError("网络连接错误");
        }
    }

    public abstract void executeError(String error);

    public abstract void executeSuccess(T response);

    public void cancel(){
        call.cancel();
    }

    public Response<T> getResponse() {
        return response;
    }
}
