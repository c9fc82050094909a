/*
 * Sends signed form requests to the currently chosen local server. Each public method builds the
 * common body from the Token in TinySet and adds its own fields. It serializes the body once,
 * signs that string with digest and posts it with its own msg_type through a freshly obtained
 * LocalIPService. The Call is wrapped unexecuted in ZTOResponse. The base URL comes from
 * LocalIPCommon.sLocalIP, so that field has to hold a usable URL before any method here is called.
 */
package com.brivitro.pdaunity.component.http.request.localip;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.http.client.japi.JAPIClient;
import com.brivitro.pdaunity.component.http.core.base.client.RetrofitClient;
import com.brivitro.pdaunity.component.http.core.base.utils.MDR;
import com.brivitro.pdaunity.component.http.request.BaseRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.localip.AddServiceCheckRPTO;
import com.brivitro.pdaunity.component.http.rpto.localip.CenterPackageCheckRPTO;
import com.brivitro.pdaunity.component.http.rpto.localip.EmpowermentRPTO;
import com.brivitro.pdaunity.component.http.rpto.localip.LocalIPCheckRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.CheckLocalIPRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.QueryMarkRPTO;
import com.brivitro.pdaunity.component.http.rqto.pda.baseinfo.sortinfo.BindSortingBagRPTO;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.tinyset.TinySet;

import java.util.List;

/**
 * 本地服务器请求: 地址和签名key取自 LocalIPCommon, 每次请求前按当前地址重建 service。
 * 签名 data_digest = md5(data + keyCode) 的十六进制串。
 */
@Service
public class LocalIPRequestImpl extends BaseRequest<LocalIPService> implements LocalIPRequest {

    private static final String COMPANY_ID = "zto";

    @Override
    protected RetrofitClient createHttpClient() {
        JAPIClient client = new JAPIClient();
        client.setDebug(true);
        return client;
    }

    @Override
    protected String setupUrl() {
        // Returns the live static field, which is null when no server is chosen.
        return LocalIPCommon.sLocalIP;
    }

    @Override
    protected Class<LocalIPService> setupServiceClass() {
        return LocalIPService.class;
    }

    /**
     * 每次都按当前选中的本地服务器取 service
     */
    private LocalIPService api() {
        // clearService comes first so that getApi builds the service against the address chosen
        // now, rather than returning one made for an earlier sLocalIP.
        clearService();
        return getApi();
    }

    private String digest(String data) {
        // A null key is replaced by an empty string so the concatenation never contains the text
        // "null"; the digest then covers data alone.
        String key = LocalIPCommon.sKeyCode == null ? "" : LocalIPCommon.sKeyCode;
        return MDR.md5(data + key, "UTF-8", false);
    }

    private JSONObject body(String billCode) {
        Token token = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        object.put("billCode", billCode);
        object.put("siteCode", token.u_company_code);
        // userCode joins company code and user code with a dot; for example company A1 and user
        // 007 give A1.007.
        object.put("userCode", token.u_company_code + "." + token.u_code);
        object.put("pdaCode", token.sn);
        return object;
    }

    @Override
    public ZTOResponse<CheckLocalIPRPTO> verifyLocalIP() {
        // verifyLocalIP has no bill, so billCode is sent as an empty string while the Token fields
        // are still included.
        String data = body("").toString();
        // data is serialized once and the same string goes to both digest and the data field, so
        // the digest always describes exactly the text posted; serializing the JSONObject twice
        // could change key order.
        return new ZTOResponse<>(api().verifyLocalIP(COMPANY_ID, "VERIFY_LOCAL_IP", digest(data), data));
    }

    @Override
    public ZTOResponse<QueryMarkRPTO> queryMark(String billCode) {
        String data = body(billCode).toString();
        return new ZTOResponse<>(api().queryMark(COMPANY_ID, "QUERY_MARK", digest(data), data));
    }

    @Override
    public ZTOResponse<String> createPkgCheckForSite(String packageCode, String bigMark, String billCode) {
        JSONObject object = body(billCode);
        object.put("packageCode", packageCode);
        object.put("bigMark", bigMark);
        // The extra fields are added before toString, so they are part of both the signed string
        // and the posted data.
        String data = object.toString();
        // SITE_PACKAGE_CHECK goes through the shared check method because its result is a plain
        // String, as do AIRLINE_ROUTE_CHECK and CENTER_IN_CHECK.
        return new ZTOResponse<>(api().check(COMPANY_ID, "SITE_PACKAGE_CHECK", digest(data), data));
    }

    @Override
    public ZTOResponse<CenterPackageCheckRPTO> createPkgCheckForCenter(String packageCode, String bigMark, String billCode) {
        JSONObject object = body(billCode);
        object.put("packageCode", packageCode);
        object.put("bigMark", bigMark);
        String data = object.toString();
        return new ZTOResponse<>(api().createPkgCheckForCenter(COMPANY_ID, "CENTER_PACKAGE_CHECK", digest(data), data));
    }

    @Override
    public ZTOResponse<EmpowermentRPTO> empowermentCheck(String billCode, String nextCode) {
        JSONObject object = body(billCode);
        object.put("nextCode", nextCode);
        String data = object.toString();
        return new ZTOResponse<>(api().empowermentCheck(COMPANY_ID, "EMPOWERMENT_CHECK", digest(data), data));
    }

    @Override
    public ZTOResponse<String> checkAirlineRoute(String billCode, String nextCode) {
        JSONObject object = body(billCode);
        object.put("nextCode", nextCode);
        String data = object.toString();
        return new ZTOResponse<>(api().check(COMPANY_ID, "AIRLINE_ROUTE_CHECK", digest(data), data));
    }

    @Override
    public ZTOResponse<LocalIPCheckRPTO> centerOut(String billCode, String nextCode) {
        JSONObject object = body(billCode);
        object.put("nextCode", nextCode);
        String data = object.toString();
        return new ZTOResponse<>(api().centerOut(COMPANY_ID, "CENTER_OUT_CHECK", digest(data), data));
    }

    @Override
    public ZTOResponse<String> centerIn(String billCode, String nextCode) {
        JSONObject object = body(billCode);
        object.put("nextCode", nextCode);
        String data = object.toString();
        return new ZTOResponse<>(api().check(COMPANY_ID, "CENTER_IN_CHECK", digest(data), data));
    }

    @Override
    public ZTOResponse<List<AddServiceCheckRPTO>> addServiceCheck(String billCode) {
        String data = body(billCode).toString();
        return new ZTOResponse<>(api().addServiceCheck(COMPANY_ID, "ADD_SERVICE_CHECK", digest(data), data));
    }

    @Override
    public ZTOResponse<BindSortingBagRPTO> bindSortingBag(String lineCode, String sortPortCode, String circulationBoxCode, String packageCodeList, int check) {
        JSONObject object = body("");
        object.put("lineCode", lineCode);
        object.put("sortPortCode", sortPortCode);
        // circulationBoxCode is sent under the key packageCode and packageCodeList under rfid;
        // body("") again leaves billCode empty.
        object.put("packageCode", circulationBoxCode);
        object.put("rfid", packageCodeList);
        // check is an int, so it is serialized as a JSON number inside data.
        object.put("check", check);
        String data = object.toString();
        return new ZTOResponse<>(api().bindSortingBag(COMPANY_ID, "SORTING_BAG_BIND", digest(data), data));
    }
}
