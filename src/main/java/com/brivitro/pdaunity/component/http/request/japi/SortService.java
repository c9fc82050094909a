/*
 * Both methods post to the same path and return the HttpEntity envelope; they differ only in the
 * JAPIAuth value and in the result type fastjson parses.
 */
package com.brivitro.pdaunity.component.http.request.japi;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.http.client.japi.JAPIAuth;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.rpto.pda.baseinfo.sortinginfo.SortingInfoRPTO;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 分拣资料服务, 同内转服务一样按 JAPIAuth 签名
 */
public interface SortService {

    /**
     * The leading slash makes Retrofit resolve this from the host root of JAPI_URL, ignoring any
     * path the base URL carries.
     */
    String service = "/zto/api_utf8/SortService";

    @JAPIAuth(companyId = "zto", key = "YOUR_JAPI_KEY", value = "SORTING_INFO")
    @POST(service)
    Call<HttpEntity<SortingInfoRPTO>> sortingInfo(@Body JSONObject object);

    @JAPIAuth(companyId = "zto", key = "YOUR_JAPI_KEY", value = "QUERY_VOLUME_WEIGHT")
    @POST(service)
    Call<HttpEntity<Object>> queryVolumeWeight(@Body JSONObject object);
}
