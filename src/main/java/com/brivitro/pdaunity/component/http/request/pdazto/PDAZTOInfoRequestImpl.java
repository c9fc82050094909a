/*
 * Implements the PDA ZTO lookups on top of BaseRequest, which is given the client, the PDA_URL
 * base and the PDAZTOService interface. Each method builds a one-field JSON body, signs the text
 * "null" followed by that body with NEW_SIGN_KEY, and calls the matching service method.
 * queryForecastInfoByBillCode and checkJitxBill wrap the returned Call in a ZTOResponse, while
 * getSiteInfoByCode and getReceiverInfo enqueue it so the callback gets the result. Only
 * checkJitxBill also sends identity headers from the stored Token.
 */
package com.brivitro.pdaunity.component.http.request.pdazto;

import java.util.List;
import com.brivitro.pdaunity.component.http.rpto.pdazto.ReceiverInfoRPTO;
import com.brivitro.pdaunity.component.http.callback.SimpleJsonCallback;
import com.alibaba.fastjson.JSONObject;
import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.http.HttpEnvConfig;
import com.brivitro.pdaunity.component.http.client.pdasys.PDAEncodeUtils;
import com.brivitro.pdaunity.component.http.client.pdazto.PDAZTOClient;
import com.brivitro.pdaunity.component.http.core.base.client.RetrofitClient;
import com.brivitro.pdaunity.component.http.request.BaseRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.pdazto.ForecastInfoByBillCodeRPTO;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.tinyset.TinySet;

import retrofit2.Callback;

@Service
public class PDAZTOInfoRequestImpl extends BaseRequest<PDAZTOService> implements PDAZTOInfoRequest {

    private static final String NEW_SIGN_KEY = "YOUR_SIGN_KEY";

    @Override
    protected RetrofitClient createHttpClient() {
        PDAZTOClient client = new PDAZTOClient();
        client.setDebug(true);
        return client;
    }

    @Override
    protected String setupUrl() {
        return HttpEnvConfig.env.PDA_URL;
    }

    @Override
    protected Class<PDAZTOService> setupServiceClass() {
        return PDAZTOService.class;
    }

    @Override
    public ZTOResponse<ForecastInfoByBillCodeRPTO> queryForecastInfoByBillCode(String request) {
        JSONObject body = new JSONObject();
        body.put("request", request);
        // the signed content is the body prefixed with the literal text "null"
        String sign = PDAEncodeUtils.encode("null" + body.toString(), NEW_SIGN_KEY);
        return new ZTOResponse<>(getApi().queryForecastInfoByBillCode(sign, body));
    }

    @Override
    public ZTOResponse<Boolean> checkJitxBill(String billCode) {
        Token token = TinySet.get(Token.class);
        JSONObject body = new JSONObject();
        body.put("billCode", billCode);
        // This uses the same "null" prefix as the other methods here. Only the body is part of the
        // signed text; the headers are not.
        String sign = PDAEncodeUtils.encode("null" + body.toString(), NEW_SIGN_KEY);
        // Four Token fields go out as the openid, site code, manufacturer and serial number
        // headers, in the order the service parameters expect.
        return new ZTOResponse<>(getApi().checkJitxBill(token.ssoOpenid, token.u_company_code, token.manufacturer, token.sn, sign, body));
    }

    @Override
    public void getSiteInfoByCode(String code, Callback callback) {
        JSONObject body = new JSONObject();
        body.put("code", code);
        String sign = PDAEncodeUtils.encode("null" + body.toString(), NEW_SIGN_KEY);
        // enqueue returns at once, and the caller's Callback receives the result or the failure
        // later.
        getApi().getSiteInfoByCode(sign, body).enqueue(callback);
    }

    @Override
    public void getReceiverInfo(String billCode, SimpleJsonCallback<List<ReceiverInfoRPTO>> callback) {
        JSONObject body = new JSONObject();
        body.put("billCode", billCode);
        String sign = PDAEncodeUtils.encode("null" + body.toString(), NEW_SIGN_KEY);
        // The callback is typed for a list of ReceiverInfoRPTO, matching the service's list
        // payload.
        getApi().getReceiverInfo(sign, body).enqueue(callback);
    }
}
