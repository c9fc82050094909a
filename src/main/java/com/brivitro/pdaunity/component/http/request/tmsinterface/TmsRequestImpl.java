/*
 * Builds and sends the unload-task check. The overrides give the base request a TMS client, the
 * environment's TMS base URL and the Retrofit service interface. checkUnloadTask then builds a
 * signed form body and wraps the resulting call without running it.
 */
package com.brivitro.pdaunity.component.http.request.tmsinterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.http.HttpEnvConfig;
import com.brivitro.pdaunity.component.http.client.tmsinterface.TMSClient;
import com.brivitro.pdaunity.component.http.client.tmsinterface.TMSEncodeUtils;
import com.brivitro.pdaunity.component.http.core.base.client.RetrofitClient;
import com.brivitro.pdaunity.component.http.request.BaseRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.tmsinterface.UnloadTaskRPTO;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.tinyset.TinySet;

import java.util.HashMap;
import java.util.Map;

@Service
public class TmsRequestImpl extends BaseRequest<TmsService> implements TmsRequest{

    /**
     * Key passed to TMSEncodeUtils.encode together with the JSON text to produce the data_digest
     * field.
     */
    public static final String CAR_KEY = "YOUR_TMS_DIGEST_KEY";

    @Override
    protected RetrofitClient createHttpClient() {
        TMSClient client = new TMSClient();
        client.setDebug(true);
        return client;
    }

    @Override
    protected String setupUrl() {
        return HttpEnvConfig.env.PDA_TMS_URL;
    }

    @Override
    protected Class<TmsService> setupServiceClass() {
        return TmsService.class;
    }

    @Override
    public ZTOResponse<UnloadTaskRPTO> checkUnloadTask(String areaCode) {
        // Reads the stored login token, whose u_company_id is read below as siteId, so a token
        // must already be stored when this runs.
        Token token = TinySet.get(Token.class);
        JSONObject json = new JSONObject();
        json.put("areaCode", areaCode);
        json.put("scanDate", DateUtils.getSpecYmdHms(TimeManager.getInstance().getTime()));
        json.put("siteId", token.u_company_id);
        // The digest is computed over this exact string, which is also sent unchanged as the data
        // field, so both fields must come from the same value.
        String data = JSON.toJSONString(json);
        String dataDigest = TMSEncodeUtils.encode(data, CAR_KEY);
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("data", data);
        bodyMap.put("data_digest", dataDigest);
        bodyMap.put("msg_type", "pda_shortposition_checkUnloadTask");
        bodyMap.put("source_type", "pda");
        // The call is only wrapped here, and nothing is sent until execute runs on the returned
        // response.
        return new ZTOResponse<>(getApi().checkUnloadTask(bodyMap));
    }
}
