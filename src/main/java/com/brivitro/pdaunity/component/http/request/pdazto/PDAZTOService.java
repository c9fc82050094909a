/*
 * Maps the PDA ZTO endpoints for Retrofit. Each one is a POST with the signature in the x-sign
 * header and a JSON body, and each reply is read as an HttpEntity around its own payload type.
 * Only the forecast and Jitx checks carry a DynamicTimeout of 2000; the site and receiver lookups
 * have none.
 */
package com.brivitro.pdaunity.component.http.request.pdazto;

import java.util.List;
import com.brivitro.pdaunity.component.http.rpto.pdazto.ReceiverInfoRPTO;
import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.http.core.annotation.DynamicTimeout;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.rpto.pdazto.ForecastInfoByBillCodeRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdazto.GetSiteInfoByCodeRPTO;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface PDAZTOService {

    @DynamicTimeout(timeout = 2000)
    @POST("/pda.zto/queryForecastInfoByBillCode")
    Call<HttpEntity<ForecastInfoByBillCodeRPTO>> queryForecastInfoByBillCode(@Header("x-sign") String sign,
                                                                             @Body JSONObject body);

    /**
     * Only this endpoint takes the four x-pda and x-pcpda identity headers besides x-sign, and
     * callers fill them from the stored Token.
     */
    @DynamicTimeout(timeout = 2000)
    @POST("/pda.zto/checkVipBillCode")
    Call<HttpEntity<Boolean>> checkJitxBill(@Header("x-pcpda-openid") String pcpdaOpenid, @Header("x-pda-sitecode") String pdaSitecode,
                                            @Header("x-pda-manufacturer") String pdaManufacturer, @Header("x-pda-sn") String pdaSn,
                                            @Header("x-sign") String sign, @Body JSONObject body);

    @POST("/pda.zto/getSiteInfoByCode")
    Call<HttpEntity<GetSiteInfoByCodeRPTO>> getSiteInfoByCode(@Header("x-sign") String sign, @Body JSONObject body);

    /**
     * The reply is read as a list of ReceiverInfoRPTO rather than a single object.
     */
    @POST("/pda.zto/getReceiverInfo")
    Call<HttpEntity<List<ReceiverInfoRPTO>>> getReceiverInfo(@Header("x-sign") String sign, @Body JSONObject body);
}
