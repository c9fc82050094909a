/*
 * Sends sorting-data requests to the JAPI base URL. The overrides give BaseRequest a JAPIClient
 * with debug on, HttpEnvConfig.env.JAPI_URL and SortService. Each public method builds a JSON body
 * and wraps the returned Call in ZTOResponse.
 */
package com.brivitro.pdaunity.component.http.request.japi;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.http.HttpEnvConfig;
import com.brivitro.pdaunity.component.http.client.japi.JAPIClient;
import com.brivitro.pdaunity.component.http.core.base.client.RetrofitClient;
import com.brivitro.pdaunity.component.http.request.BaseRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.pda.baseinfo.sortinginfo.SortingInfoRPTO;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.tinyset.TinySet;

/**
 * 分拣资料服务
 */
@Service
public class SortRequestImpl extends BaseRequest<SortService> implements SortRequest {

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
    protected Class<SortService> setupServiceClass() {
        return SortService.class;
    }

    @Override
    public ZTOResponse<SortingInfoRPTO> sortingInfo(long startTime, int page) {
        JSONObject object = new JSONObject();
        // The site code is read from the Token in TinySet on every call, so each page request uses
        // whatever Token is stored at that moment.
        object.put("siteCode", TinySet.get(Token.class).u_company_code);
        // startTime is a long and page an int, so both serialize as JSON numbers, not strings.
        object.put("startTime", startTime);
        object.put("page", page);
        return new ZTOResponse<>(getApi().sortingInfo(object));
    }

    @Override
    public ZTOResponse<Object> queryVolumeWeight(String billCode, int volume) {
        JSONObject object = new JSONObject();
        object.put("billCode", billCode);
        object.put("volume", volume);
        return new ZTOResponse<>(getApi().queryVolumeWeight(object));
    }
}
