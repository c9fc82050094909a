/*
 * Checks a car-info reply after the HTTP call. It first runs the inherited success handling. It
 * then records a readable error and stops if the envelope is null, reports a false status, has no
 * result, or its result has a null list.
 */
package com.brivitro.pdaunity.component.http.request.tmsinterface;

import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.response.SimpleResponse;
import com.brivitro.pdaunity.component.http.rpto.tmsinterface.CarInfoRPTO;

import retrofit2.Call;
import retrofit2.Response;

public class TMSJsonResponse extends SimpleResponse<HttpEntity<CarInfoRPTO>> {
    private static final String TAG = "TMSJsonResponse";

    public TMSJsonResponse(Call<HttpEntity<CarInfoRPTO>> call) {
        super(call);
    }

    @Override
    public void executeSuccess(Response<HttpEntity<CarInfoRPTO>> response) {
        super.executeSuccess(response);

        HttpEntity<CarInfoRPTO> data = getData();
        if (data == null || !data.isStatus()) {
            setError("请求数据失败，请重试");
            return;
        }

        CarInfoRPTO result = data.getResult();
        if (result == null) {
            setError("返回结果解析失败");
            return;
        }

        // This list check can read result safely only because the return above has already ruled
        // out a null result.
        if (result.getList() == null) {
            setError("返回结果解析失败");
            return;
        }

        setData(data);
    }
}
