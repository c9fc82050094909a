/*
 * Single Retrofit endpoint: every PDA operation POSTs a JSON envelope to /pda.zto under the
 * PDAAuth device annotation.
 */
package com.brivitro.pdaunity.component.http.request.pda;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.http.client.pda.PDAAuth;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PDAService {

    @PDAAuth(device = "I6200")
    @POST("/pda.zto")
    Call<JSONObject> handler(@Body JSONObject rqto);
}
