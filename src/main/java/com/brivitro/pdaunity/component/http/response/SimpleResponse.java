/*
 * Fills the two abstract hooks of SupportResponse. Any exception becomes a fixed network-error
 * message, and success handling adds nothing of its own.
 */
package com.brivitro.pdaunity.component.http.response;

import retrofit2.Call;
import retrofit2.Response;

public class SimpleResponse<T> extends SupportResponse<T>{

    public SimpleResponse(Call<T> call) {
        super(call);
    }

    @Override
    public void executeError(Exception e) {
        setError("网络连接错误");
    }

    @Override
    public void executeSuccess(Response<T> response) {

    }
}
