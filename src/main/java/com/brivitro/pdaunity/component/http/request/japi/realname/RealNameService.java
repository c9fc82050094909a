/*
 * One JAPI call that posts the JSON body to the RealNameService path from the host root; JAPIAuth
 * tags it CHECK_REAL_NAME, and the reply parses as an HttpEntity whose result is a list of
 * booleans.
 */
package com.brivitro.pdaunity.component.http.request.japi.realname;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.http.client.japi.JAPIAuth;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 实名制服务
 */
public interface RealNameService {

    @JAPIAuth(companyId = "zto", key = "YOUR_JAPI_KEY", value = "CHECK_REAL_NAME")
    @POST("/zto/api_utf8/RealNameService")
    Call<HttpEntity<List<Boolean>>> checkRealName(@Body JSONObject object);
}
