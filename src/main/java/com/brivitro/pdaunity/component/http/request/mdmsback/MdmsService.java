package com.brivitro.pdaunity.component.http.request.mdmsback;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * @desc : 调用神钥，获取功能开关状态
 */
public interface MdmsService {

    //获取功能开关状态列表
    @POST("/zto/mdmsapi/queryPdaSwitchs")
    Call<HttpEntity<List<Integer>>> queryFunctionSwitch(@Body JSONObject object);

    //K值上传
    @FormUrlEncoded
    @POST("/zto/mdmsapi/updateKnumber")
    Call<HttpEntity<String>> updateKnumber(@FieldMap Map<String, String> map);

    //转部换范围申请
    @POST("zto/api/v1/siteChange")
    Call<HttpEntity<String>> siteChange(@Header("x-sign") String digest, @Body JSONObject object);

    //硬件数据上传
    @POST("zto/api/v1/dataUpload")
    Call<HttpEntity<String>> dataUpload(@Header("x-sign") String digest, @Body JSONObject object);
}
