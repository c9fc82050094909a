/*
 * Declares the three core gateway POST endpoints as a Retrofit interface, each returning a Call of
 * HttpEntity. Every endpoint takes the x-sign header, and the two upload endpoints also carry
 * x-token. Bodies are fastjson objects or arrays, sent as built by CoreRequestImpl. Only login
 * carries RetryCount(extraCount = 1).
 */
package com.brivitro.pdaunity.component.http.request.mincloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.http.core.annotation.RetryCount;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.rpto.pdasys.LoginInfoRPTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Return types fix the shape of data: login info, a list of ids, or a string.
 */
public interface CoreService {
    /**
     * PDA登录
     *
     * @param sign    签名串
     * @param reqData 请求参数
     * @return
     */
    @RetryCount(extraCount = 1)
    @POST(value = "/zto/zeusApi/v1/pdaLogin")
    Call<HttpEntity<LoginInfoRPTO>> login(@Header("x-sign") String sign,
                                          @Body JSONObject reqData);

    /**
     * PDA单次上传
     */
    @POST(value = "/zto/zeusApi/v1/pdaUpload")
    Call<HttpEntity<List<Long>>> pdaUpload(@Header("x-token") String token,
                                           @Header("x-sign") String sign,
                                           @Body JSONArray reqData);
    /**
     * 图片上传
     */
    @POST(value = "/zto/zeusApi/v1/pdaUploadPicture")
    Call<HttpEntity<String>> pdaUploadImage(@Header("x-token") String token,
                                            @Header("x-sign") String sign,
                                            @Body JSONObject reqData);
}
