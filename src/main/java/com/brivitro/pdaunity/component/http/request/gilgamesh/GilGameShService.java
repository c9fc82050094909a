/*
 * Declares the form-encoded POST used to bind a sorting bag, with the target path supplied on each
 * call.
 */
package com.brivitro.pdaunity.component.http.request.gilgamesh;

import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.rqto.pda.baseinfo.sortinfo.BindSortingBagRPTO;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface GilGameShService
{
    /**
     * encoded = true keeps the slash in a path such as branchweb/autosort from being escaped, and
     * the path resolves against whichever base URL the client was built with.
     */
    @FormUrlEncoded
    @POST("{path}")
    Call<HttpEntity<BindSortingBagRPTO>> bindSortingBag(@Path(value = "path", encoded = true) String path,
                                                        @Field("company_id") String company_id,
                                                        @Field("msg_type") String msg_type,
                                                        @Field("data_digest") String data_digest,
                                                        @Field("data") String data);

}
