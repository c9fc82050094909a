/*
 * Implements the bill repeat check against BIAPI. The three overrides give BaseRequest a
 * BiapiClient with debug on, the base URL from HttpEnvConfig.env.BIAPI_URL and BiapiService as the
 * interface. checkBillRepeat then uses the inherited getApi.
 */
package com.brivitro.pdaunity.component.http.request.biapi;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.http.HttpEnvConfig;
import com.brivitro.pdaunity.component.http.client.biapi.BiapiClient;
import com.brivitro.pdaunity.component.http.core.base.client.RetrofitClient;
import com.brivitro.pdaunity.component.http.request.BaseRequest;
import com.brivitro.pdaunity.component.http.response.SimpleResponse;
import com.brivitro.pdaunity.component.http.rqto.biapi.BillRepeatRQTO;

/**
 * 运单状态查询
 */
@Service
public class BiapiRequestImpl extends BaseRequest<BiapiService> implements BiapiRequest {

    @Override
    protected RetrofitClient createHttpClient() {
        BiapiClient client = new BiapiClient();
        client.setDebug(true);
        return client;
    }

    @Override
    protected String setupUrl() {
        return HttpEnvConfig.env.BIAPI_URL;
    }

    @Override
    protected Class<BiapiService> setupServiceClass() {
        return BiapiService.class;
    }

    @Override
    public SimpleResponse<BillRepeatRQTO> checkBillRepeat(String billCode) {
        JSONArray billCodes = new JSONArray();
        billCodes.add(billCode);
        JSONObject object = new JSONObject();
        object.put("billCodes", billCodes);
        // For code X the body is {"billCodes":["X"]}. The Call is handed to SimpleResponse
        // unexecuted, and this reply is BillRepeatRQTO itself rather than an HttpEntity envelope.
        return new SimpleResponse<>(getApi().checkBillRepeat(object));
    }
}
