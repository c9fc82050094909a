/*
 * Declares the single BIAPI endpoint; the leading slash makes Retrofit resolve the path from the
 * host root, dropping any path in the base URL.
 */
package com.brivitro.pdaunity.component.http.request.biapi;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.http.rqto.biapi.BillRepeatRQTO;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 运单状态查询服务
 */
public interface BiapiService {

    @POST("/biapi/bill/checkBillRepeat")
    Call<BillRepeatRQTO> checkBillRepeat(@Body JSONObject object);
}
