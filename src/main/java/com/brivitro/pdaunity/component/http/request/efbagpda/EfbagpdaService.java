/*
 * Retrofit description of the bag-service endpoints: the rule lookup is a GET with query
 * parameters, four calls POST to /sort as a JSON body or form fields, and the image goes as
 * multipart to its own path.
 */
package com.brivitro.pdaunity.component.http.request.efbagpda;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.http.client.efbagpda.EfbagAuth;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.rpto.rfid.RFIDBindPacRPTO;
import com.brivitro.pdaunity.component.http.rpto.rfid.RFIDRecordRPTO;
import com.brivitro.pdaunity.component.http.rpto.rfid.RfidRPTO;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface EfbagpdaService
{
    /**
     * All four values travel in the query string, including an empty data value from the caller.
     */
    @GET("/sort/")
    Call<HttpEntity<String>> getRFIDRule(@Query("data_digest") String data_digest, @Query("company_id") String company_id, @Query("data") String data, @Query("msg_type") String msg_type);

    /**
     * The annotation takes its key and message type from constants in EfbagpdaRequestImpl, so
     * changing those constants changes this call too.
     */
    @EfbagAuth(key = EfbagpdaRequestImpl.SIGN_KEY_RFID, value = EfbagpdaRequestImpl.TYPE_EPC_BATCH)
    @POST("/sort")
    Call<HttpEntity<RfidRPTO>> queryDeliveryCode(@Body JSONObject jsonObject);

    @EfbagAuth(key = EfbagpdaRequestImpl.SIGN_KEY_RFID, value = "zto_pda_upload_data")
    @POST("/sort")
    Call<HttpEntity<Map<String, List<String>>>> uploadRfidCodes(@Body JSONObject jsonObject);

    /**
     * No EfbagAuth here: the map already holds data, data_digest, msg_type and company_id built by
     * the caller.
     */
    @FormUrlEncoded
    @POST("/sort")
    Call<HttpEntity<List<RFIDBindPacRPTO>>> updateRFIDBindPac(@FieldMap Map<String, String> data);

    @Multipart
    @POST("/zto/img/upload")
    Call<HttpEntity<String>> uploadImage(@Part MultipartBody.Part file);

    @EfbagAuth(key = EfbagpdaRequestImpl.SIGN_KEY_RFID, value = "query_rfid")
    @POST("/sort")
    Call<HttpEntity<List<RFIDRecordRPTO>>> queryRfid(@Body JSONObject jsonObject);

}
