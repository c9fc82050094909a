/*
 * Retrofit interface for the inner-sort endpoints: both methods POST a JSON body to the same path
 * and differ only in the operation value given to @JAPIAuth.
 */
package com.brivitro.pdaunity.component.http.request.japi;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.http.client.japi.JAPIAuth;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * @desc : 内转服务
 */
public interface InnerSortService {

    /**
     * Path shared by both calls, so changing it moves both.
     */
    String service = "/zto/api_utf8/InnerSortService";

    //查询某个包裹的基本信息
    @JAPIAuth(companyId = "zto", key = "YOUR_JAPI_KEY", value = "QUERY_PACKAGE_INFO")
    @POST(service)
    Call<HttpEntity<String>> queryPackageInfo(@Body JSONObject object);

    //查询当前分拣机正在分拣的包裹
    @JAPIAuth(companyId = "zto", key = "YOUR_JAPI_KEY", value = "QUERY_MARK_INFO")
    @POST(service)
    Call<HttpEntity<String>> queryMarkInfo(@Body JSONObject object);
}
