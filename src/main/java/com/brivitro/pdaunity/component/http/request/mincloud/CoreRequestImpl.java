/*
 * Builds signed JSON requests for the core gateway and sends them through CoreService. Each public
 * method fills a fastjson payload from its arguments and the stored Token. It then signs the
 * payload's string form with PDAEncodeUtils and NEW_SIGN_KEY, and passes the sign and payload to
 * the matching service call. uploadImage and upload wrap the returned Call in ZTOResponse, while
 * login enqueues it on the caller's Callback. The base URL comes from CoreURLSwitchManager.
 */
package com.brivitro.pdaunity.component.http.request.mincloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.http.client.biapi.BiapiClient;
import com.brivitro.pdaunity.component.http.client.pdasys.PDAEncodeUtils;
import com.brivitro.pdaunity.component.http.core.base.client.RetrofitClient;
import com.brivitro.pdaunity.component.http.request.BaseRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rqto.mincloud.UnifiedUploadRQTO;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.utils.AES;
import com.brivitro.tinyset.TinySet;

import java.util.List;

import retrofit2.Callback;

@Service
public class CoreRequestImpl extends BaseRequest<CoreService> implements CoreRequest {

    /**
     * Shared key for every sign built in this class.
     */
    private static final String NEW_SIGN_KEY = "SIGN_KEY_PLACEHOLDER";

    @Override
    protected RetrofitClient createHttpClient() {
        BiapiClient client = new BiapiClient();
        client.setDebug(true);
        return client;
    }

    @Override
    protected String setupUrl() {
        // The base URL follows the environment unless DevSettings holds an appointed address.
        return CoreURLSwitchManager.getInstance().getURL();
    }

    @Override
    protected Class<CoreService> setupServiceClass() {
        return CoreService.class;
    }

    @Override
    public ZTOResponse<String> uploadImage(String filePath, String type, String billCode, String userCode, String scanTime) {
        JSONObject reqData = new JSONObject();
        reqData.put("filePath", filePath);//图片url
        reqData.put("scanSiteCode", TinySet.get(Token.class).u_company_code);
        reqData.put("type", type);
        reqData.put("billCode", billCode);
        reqData.put("userCode", userCode);
        reqData.put("scanTime", scanTime);

        // The sign covers only the six fields put above, in the string form reqData has at this
        // point, so reqData must be sent unchanged as the body.
        String newSign = PDAEncodeUtils.encode(reqData.toString(), NEW_SIGN_KEY);
        return new ZTOResponse<String>(
                getApi().pdaUploadImage(TinySet.get(Token.class).token, newSign, reqData)
        );
    }

    @Override
    public void login(String username, String password, String version, Callback callback) {
        Token token = TinySet.get(Token.class);
        JSONObject rqto = new JSONObject();
        rqto.put("userName", username);
        // The password is encrypted before the sign is taken, so the sign covers the encrypted
        // form and not the plain text.
        rqto.put("password", AES.aesEncrypt(password, "AES_KEY_16_BYTES"));
        rqto.put("deviceSn", token.sn);
        rqto.put("version", version);
        rqto.put("key", token.key);
        rqto.put("manufacturer", token.manufacturer);

        String sign = PDAEncodeUtils.encode(rqto.toString(), NEW_SIGN_KEY);
        // The call returns at once and the result reaches the callback. Login sends no x-token
        // header, unlike the two upload calls.
        getApi().login(sign, rqto).enqueue(callback);
    }

    @Override
    public ZTOResponse<List<Long>> upload(List<UnifiedUploadRQTO> list) {
        Token token = TinySet.get(Token.class);
        JSONArray jsonArray = new JSONArray();
        // The sign covers the fastjson serialization of the whole array, so every element of list
        // is part of it; an empty list signs "[]".
        jsonArray.addAll(list);
        String sign = PDAEncodeUtils.encode(jsonArray.toString(), NEW_SIGN_KEY);
        return new ZTOResponse<List<Long>>(getApi().pdaUpload(token.token, sign, jsonArray));
    }

}
