/*
 * Wraps calls whose body is an HttpEntity envelope. Both hooks only delegate to SimpleResponse, so
 * the envelope's status is never checked here, and a 200 reply with a non-null body counts as
 * success.
 */
package com.brivitro.pdaunity.component.http.response;

import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;

import retrofit2.Call;
import retrofit2.Response;

public class ZTOResponse <T> extends SimpleResponse<HttpEntity<T>>{

    public ZTOResponse(Call<HttpEntity<T>> call) {
        super(call);
    }

    @Override
    public void executeSuccess(Response<HttpEntity<T>> response) {
        super.executeSuccess(response);
    }

    @Override
    public void executeError(Exception e) {
        super.executeError(e);
    }
}
