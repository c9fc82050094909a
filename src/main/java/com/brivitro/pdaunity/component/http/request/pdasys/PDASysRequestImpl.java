/*
 * Implements the site package error lookup by handing BaseRequest a client, a base URL and the
 * Retrofit service interface, then building a signed JSON body on each call. querySitePackageError
 * reads the stored Token for the site code and adds the caller's three fields. It signs the
 * serialized body with NEW_SIGN_KEY, passes the signature and body to the service, and wraps the
 * returned Call in a ZTOResponse.
 */
package com.brivitro.pdaunity.component.http.request.pdasys;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.http.HttpEnvConfig;
import com.brivitro.pdaunity.component.http.client.pdasys.PDAEncodeUtils;
import com.brivitro.pdaunity.component.http.client.pdasys.PDASysClient;
import com.brivitro.pdaunity.component.http.core.base.client.RetrofitClient;
import com.brivitro.pdaunity.component.http.request.BaseRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.tinyset.TinySet;

@Service
public class PDASysRequestImpl extends BaseRequest<PDASysService> implements PDASysRequest {

    private static final String LOCAL_SIGN_KEY = "YOUR_LOCAL_SIGN_KEY";

    private static final String NEW_SIGN_KEY = "YOUR_SIGN_KEY";

    @Override
    protected RetrofitClient createHttpClient() {
        PDASysClient client = new PDASysClient();
        client.setDebug(true);
        return client;
    }

    @Override
    protected String setupUrl() {
        return HttpEnvConfig.env.PDA_SYS_URL;
    }

    @Override
    protected Class<PDASysService> setupServiceClass() {
        return PDASysService.class;
    }

    @Override
    public ZTOResponse<String> querySitePackageError(String billCode, String mark, String packageNo) {
        // The site code comes from the stored Token, not from the caller.
        Token token = TinySet.get(Token.class);
        JSONObject body = new JSONObject();
        body.put("siteCode", token.u_company_code);
        body.put("billCode", billCode);
        body.put("mark", mark);
        body.put("packageNo", packageNo);
        // The signature covers body.toString() as it stands here, so a field put into the body
        // after this line would be sent but not signed.
        String sign = PDAEncodeUtils.encode(body.toString(), NEW_SIGN_KEY);
        return new ZTOResponse<>(getApi().querySitePackageError(sign, body));
    }
}
