/*
 * Defines the local server's Retrofit interface, where every method posts a form to the same PATH
 * with company_id, msg_type, data_digest and data. On the wire, only the msg_type value passed by
 * the caller varies between operations. The methods here differ only in the result type declared
 * inside HttpEntity, which is what the response converter parses into.
 */
package com.brivitro.pdaunity.component.http.request.localip;

import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.rpto.localip.AddServiceCheckRPTO;
import com.brivitro.pdaunity.component.http.rpto.localip.CenterPackageCheckRPTO;
import com.brivitro.pdaunity.component.http.rpto.localip.EmpowermentRPTO;
import com.brivitro.pdaunity.component.http.rpto.localip.LocalIPCheckRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.CheckLocalIPRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.QueryMarkRPTO;
import com.brivitro.pdaunity.component.http.rqto.pda.baseinfo.sortinfo.BindSortingBagRPTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 本地服务器接口: 表单 company_id / msg_type / data_digest / data, 同分拣绑袋接口
 */
public interface LocalIPService {

    /**
     * With no leading slash, Retrofit appends PATH to the full base URL, keeping any path in
     * sLocalIP; Retrofit also rejects a base URL that does not end in "/".
     */
    String PATH = "branchweb/autosort";

    @FormUrlEncoded
    @POST(PATH)
    Call<HttpEntity<CheckLocalIPRPTO>> verifyLocalIP(@Field("company_id") String companyId, @Field("msg_type") String msgType, @Field("data_digest") String dataDigest, @Field("data") String data);

    @FormUrlEncoded
    @POST(PATH)
    Call<HttpEntity<QueryMarkRPTO>> queryMark(@Field("company_id") String companyId, @Field("msg_type") String msgType, @Field("data_digest") String dataDigest, @Field("data") String data);

    /**
     * check is typed HttpEntity<String>, which lets one method serve every message whose result is
     * a plain string.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<HttpEntity<String>> check(@Field("company_id") String companyId, @Field("msg_type") String msgType, @Field("data_digest") String dataDigest, @Field("data") String data);

    @FormUrlEncoded
    @POST(PATH)
    Call<HttpEntity<CenterPackageCheckRPTO>> createPkgCheckForCenter(@Field("company_id") String companyId, @Field("msg_type") String msgType, @Field("data_digest") String dataDigest, @Field("data") String data);

    @FormUrlEncoded
    @POST(PATH)
    Call<HttpEntity<EmpowermentRPTO>> empowermentCheck(@Field("company_id") String companyId, @Field("msg_type") String msgType, @Field("data_digest") String dataDigest, @Field("data") String data);

    @FormUrlEncoded
    @POST(PATH)
    Call<HttpEntity<LocalIPCheckRPTO>> centerOut(@Field("company_id") String companyId, @Field("msg_type") String msgType, @Field("data_digest") String dataDigest, @Field("data") String data);

    @FormUrlEncoded
    @POST(PATH)
    Call<HttpEntity<List<AddServiceCheckRPTO>>> addServiceCheck(@Field("company_id") String companyId, @Field("msg_type") String msgType, @Field("data_digest") String dataDigest, @Field("data") String data);

    @FormUrlEncoded
    @POST(PATH)
    Call<HttpEntity<BindSortingBagRPTO>> bindSortingBag(@Field("company_id") String companyId, @Field("msg_type") String msgType, @Field("data_digest") String dataDigest, @Field("data") String data);
}
