/*
 * Sends sorting-bag bindings to either a local sorting host or the configured remote service. Both
 * the base URL and the request path depend on one test: a usable local IP together with the
 * local_auto_sort_upload switch read at construction. bindSortingBag serialises the binding as
 * JSON, signs that exact string with MD5 and the fixed key, and posts both as form fields.
 */
package com.brivitro.pdaunity.component.http.request.gilgamesh;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.http.HttpEnvConfig;
import com.brivitro.pdaunity.component.http.client.japi.JAPIClient;
import com.brivitro.pdaunity.component.http.core.base.client.RetrofitClient;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.core.base.utils.MDR;
import com.brivitro.pdaunity.component.http.request.BaseRequest;
import com.brivitro.pdaunity.component.http.request.localip.LocalIPCommon;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rqto.pda.baseinfo.sortinfo.BindSortingBagRPTO;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.sp.model.scan.FunctionCheckSwitch;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.PhoneManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.tinyset.TinySet;

import retrofit2.Call;

@Service
public class GilGameShRequestImpl extends BaseRequest<GilGameShService> implements GilGameShRequest
{
    //签名必须
    private static final String SIGN_KEY_OQ27 = "GIL_GAME_SH_SIGN_KEY_PLACEHOLDER";

    /**
     * Read once in the constructor; setupUrl and bindSortingBag both consult this same instance.
     */
    FunctionCheckSwitch cache;

    public GilGameShRequestImpl()
    {
        cache = TinySet.get(FunctionCheckSwitch.class);
    }

    @Override
    protected RetrofitClient createHttpClient()
    {
        JAPIClient client = new JAPIClient();
        client.setDebug(true);
        return client;
    }

    @Override
    protected String setupUrl()
    {
        if (LocalIPCommon.isLocalIPUsable() && cache.local_auto_sort_upload)
        {
            return LocalIPCommon.sLocalIP;
        } else
        {
            return HttpEnvConfig.env.GIL_GAME_SH_URL;
        }
    }

    @Override
    protected Class<GilGameShService> setupServiceClass()
    {
        return GilGameShService.class;
    }

    @Override
    public ZTOResponse<BindSortingBagRPTO> bindSortingBag(String lineCode,
                                                          String sortPortCode,
                                                          String circulationBoxCode,
                                                          String packageCodeList,
                                                          int check)
    {
        Token token = TinySet.get(Token.class);
        JSONObject params = new JSONObject();

        // Binding and upload times come from separate calls to the same clock, so they can differ
        // slightly.
        params.put("bindingTime", DateUtils.getSpecYmdHms(TimeManager.getInstance().getTime()));
        params.put("lineCode", lineCode);
        params.put("sortPortCode", sortPortCode);
        // The circulation box code is sent as packageCode, while the package code list goes in
        // rfid below.
        params.put("packageCode", circulationBoxCode);
        // Joins company and user codes with a dot, e.g. company A1 and user 007 give A1.007.
        params.put("employeeCode", token.u_company_code + "." + token.u_code);
        params.put("employeeName", token.u_name);
        params.put("siteName", token.u_company_name);
        params.put("pdaCode", token.sn);
        params.put("version", PhoneManager.getInstance().getVersionName());
        params.put("uploadTime", DateUtils.getSpecYmdHms(TimeManager.getInstance().getTime()));
        params.put("rfid", packageCodeList);
        // The same check value is sent both as check and as emptyBag.
        params.put("check", check);
        params.put("emptyBag", check);

        // The digest is computed over this exact string, which is then sent unchanged as data;
        // reserialising params could change key order and break the match.
        String data = params.toString();
        String dataDigest = MDR.md5(data + SIGN_KEY_OQ27, "UTF-8", false);
        clearService();

        String path;
        // Must match the condition in setupUrl so the local path is only used with the local base
        // URL.
        if (LocalIPCommon.isLocalIPUsable() && cache.local_auto_sort_upload)
        {
            path = "branchweb/autosort";
        } else
        {
            path = "automatic/commerceservice";
        }

        Call<HttpEntity<BindSortingBagRPTO>> call = getApi().bindSortingBag(path, "zto", "SORTING_BAG_BIND", dataDigest, data);
        return new ZTOResponse<>(call);
    }

}
