/*
 * Implements the inner-sort calls on BaseRequest. The three overridden hooks supply the client,
 * the base URL and the Retrofit interface. Each call packs its arguments into a JSON body and
 * sends it through getApi(); the callback form enqueues the request, and the other two pass the
 * Call to the response wrapper.
 */
package com.brivitro.pdaunity.component.http.request.japi;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.http.HttpEnvConfig;
import com.brivitro.pdaunity.component.http.client.japi.JAPIClient;
import com.brivitro.pdaunity.component.http.core.base.client.RetrofitClient;
import com.brivitro.pdaunity.component.http.request.BaseRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;

import retrofit2.Callback;

/**
 * @desc : 内转服务
 */
@Service
public class InnerSortRequestImpl extends BaseRequest<InnerSortService> implements InnerSortRequest {

    @Override
    protected RetrofitClient createHttpClient() {
        JAPIClient client = new JAPIClient();
        // Debug mode is switched on for this client in every environment.
        client.setDebug(true);
        return client;
    }

    @Override
    protected String setupUrl() {
        // The base URL comes from the active environment config, so switching HttpEnvConfig.env
        // redirects every call made here.
        return HttpEnvConfig.env.JAPI_URL;
    }

    @Override
    protected Class<InnerSortService> setupServiceClass() {
        return InnerSortService.class;
    }

    //查询某个包裹基本信息
    @Override
    public void queryPackageInfo(String begainSiteCode, String packageNo, Callback callback){
        JSONObject bizObject = new JSONObject();
        bizObject.put("begainSiteCode", begainSiteCode);
        bizObject.put("packageNo", packageNo);
        // Runs asynchronously; the result or failure reaches the caller only through the given
        // callback.
        getApi().queryPackageInfo(bizObject).enqueue(callback);
    }

    //查询某个包裹的基本信息
    @Override
    public ZTOResponse<String> queryPackageInfo(String begainSiteCode, String packageNo){
        JSONObject bizObject = new JSONObject();
        bizObject.put("begainSiteCode", begainSiteCode);
        bizObject.put("packageNo", packageNo);
        // Builds the same body as the callback form, but hands the Call to the wrapper's
        // constructor instead of enqueuing it.
        return new ZTOResponse<>(getApi().queryPackageInfo(bizObject));
    }

    //查询当前分拣机正在分拣的包裹
    @Override
    public ZTOResponse<String> queryMarkInfo(){
        // The body is an empty JSON object, serialised as {}.
        JSONObject bizObject = new JSONObject();
        return new ZTOResponse<>(getApi().queryMarkInfo(bizObject));
    }
}
