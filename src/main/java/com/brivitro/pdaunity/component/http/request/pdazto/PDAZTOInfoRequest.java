/*
 * Declares the PDA ZTO lookups. Two of them return a ZTOResponse directly, while the site and
 * receiver lookups deliver their results through the supplied Retrofit callback.
 */
package com.brivitro.pdaunity.component.http.request.pdazto;

import java.util.List;
import com.brivitro.pdaunity.component.http.rpto.pdazto.ReceiverInfoRPTO;
import com.brivitro.pdaunity.component.http.callback.SimpleJsonCallback;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.pdazto.ForecastInfoByBillCodeRPTO;

import retrofit2.Callback;

public interface PDAZTOInfoRequest {

    /**
     * The single string is sent as the body's request field.
     */
    ZTOResponse<ForecastInfoByBillCodeRPTO> queryForecastInfoByBillCode(String request);

    ZTOResponse<Boolean> checkJitxBill(String billCode);

    /**
     * Looks a site up by its code, for the site change application.
     */
    void getSiteInfoByCode(String code, Callback callback);

    /**
     * 查询揽件人信息，多个单号以“|”分隔
     */
    void getReceiverInfo(String billCode, SimpleJsonCallback<List<ReceiverInfoRPTO>> callback);
}
