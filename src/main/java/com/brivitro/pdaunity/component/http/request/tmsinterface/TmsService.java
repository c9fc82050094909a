/*
 * Retrofit definition of the unload-task endpoint. Each map entry is sent as a URL-encoded form
 * field of a POST, and the reply body is converted into an envelope holding UnloadTaskRPTO.
 */
package com.brivitro.pdaunity.component.http.request.tmsinterface;

import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.rpto.tmsinterface.UnloadTaskRPTO;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TmsService {
    @FormUrlEncoded
    @POST("/shortposition/checkUnloadTask")
    Call<HttpEntity<UnloadTaskRPTO>> checkUnloadTask(@FieldMap Map<String, String> bodyMap);
}
