/*
 * Describes the Retrofit endpoint for the site package error query: a POST with the signature in
 * the x-sign header, the JSON object as its body and a DynamicTimeout of 2000.
 */
package com.brivitro.pdaunity.component.http.request.pdasys;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.http.core.annotation.DynamicTimeout;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface PDASysService {

    @DynamicTimeout(timeout = 2000)
    @POST("/zto/zeusApi/querySitePackageError")
    Call<HttpEntity<String>> querySitePackageError(@Header("x-sign") String sign, @Body JSONObject body);
}
