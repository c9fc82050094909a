/*
 * Declares the four Retrofit POST endpoints behind the truck-scale requests, each reply parsed
 * into an HttpEntity holding the typed result. The two lookups take a JSON body and carry a
 * TmsloadometerAuth annotation with a key and an operation name. The two list uploads are
 * form-encoded from a field map and carry no such annotation, because TmsloadomterRequestImpl puts
 * the digest and message type into the fields itself.
 */
package com.brivitro.pdaunity.component.http.request.tmsloadomter;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.http.client.tmsloadomter.TmsloadometerAuth;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.rpto.tmsloadomter.GetTruckByBarCodeRPTO;
import com.brivitro.pdaunity.component.http.rqto.tmsloadomter.WeighBridgeRQTO;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TmsloadomterService {

    @POST("/loadometer/gettruckbybarcode")
    @TmsloadometerAuth(key = "YOUR_WEIGHBRIDGE_KEY", value = "pc_loadometer_gettruckbybarcode")
    Call<HttpEntity<List<GetTruckByBarCodeRPTO>>> gettruckbybarcode(@Body JSONObject jsonObject);

    @POST("/loadometer/checkTruckNumberUsable")
    @TmsloadometerAuth(key = "YOUR_WEIGHBRIDGE_KEY", value = "pc_loadometer_checktrucknumberusable")
    Call<HttpEntity<Integer>> checkTruckNumberUsable(@Body JSONObject jsonObject);

    @FormUrlEncoded
    @POST("/loadometer/addweightlist")
    Call<HttpEntity<WeighBridgeRQTO>> addweightlist(@FieldMap Map<String,String> map);

    @FormUrlEncoded
    @POST("/loadometer/addtarelist")
    Call<HttpEntity<WeighBridgeRQTO>> addtarelist(@FieldMap Map<String,String> map);

}
