/*
 * Checks real-name registration through RealNameService on the JAPI base URL; BaseRequest is given
 * a JAPIClient with debug on, HttpEnvConfig.env.JAPI_URL and the service interface.
 */
package com.brivitro.pdaunity.component.http.request.japi.realname;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.http.HttpEnvConfig;
import com.brivitro.pdaunity.component.http.client.japi.JAPIClient;
import com.brivitro.pdaunity.component.http.core.base.client.RetrofitClient;
import com.brivitro.pdaunity.component.http.request.BaseRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;

import java.util.List;

/**
 * 实名制查询
 */
@Service
public class RealNameRequestImpl extends BaseRequest<RealNameService> implements RealNameRequest {

    @Override
    protected RetrofitClient createHttpClient() {
        JAPIClient client = new JAPIClient();
        client.setDebug(true);
        return client;
    }

    @Override
    protected String setupUrl() {
        return HttpEnvConfig.env.JAPI_URL;
    }

    @Override
    protected Class<RealNameService> setupServiceClass() {
        return RealNameService.class;
    }

    @Override
    public ZTOResponse<List<Boolean>> checkRealName(String billCode) {
        JSONArray billCodes = new JSONArray();
        billCodes.add(billCode);
        JSONObject object = new JSONObject();
        object.put("billCodes", billCodes);
        // For code X the body is {"billCodes":["X"]}; the Call from getApi is wrapped unexecuted
        // in ZTOResponse, whose envelope carries a List<Boolean> as result.
        return new ZTOResponse<>(getApi().checkRealName(object));
    }
}
