/*
 * Builds and sends the handheld's HTTP requests to the back-end service. Most public methods
 * follow the same path: read the signed-in Token from TinySet, build a fastjson JSONObject,
 * JSONArray or multipart map, sign the serialized text with PDAEncodeUtils.encode and
 * NEW_SIGN_KEY, then pass the Retrofit call from getApi() either to a SimpleJsonResponse or
 * ZTOResponse wrapper, or to enqueue with the caller's Callback. Where a sign is made, it covers
 * the exact string the body serializes to at that moment, so a field added after signing is not
 * covered. The base URL comes from DynamicHostManager, and this class registers as its listener so
 * that a host change clears the cached service. A few calls first compute an inner digest, or gzip
 * their payload, before the outer signature is added.
 */
package com.brivitro.pdaunity.component.http.request.scansh;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivitro.android.spring.annotations.Service;
import com.brivitro.db.addedservice.incrementlabel.TIncrementLabelInfo;
import com.brivitro.pdaunity.component.http.callback.SimpleCallback;
import com.brivitro.pdaunity.component.http.client.pdasys.PDAEncodeUtils;
import com.brivitro.pdaunity.component.http.client.pdasys.PDASysClient;
import com.brivitro.pdaunity.component.http.core.base.client.RetrofitClient;
import com.brivitro.pdaunity.component.http.core.base.utils.MDR;
import com.brivitro.pdaunity.component.http.dynamic.DynamicHostManager;
import com.brivitro.pdaunity.component.http.request.BaseRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.http.rpto.dynamic.DynamicHostRPTO;
import com.brivitro.pdaunity.component.http.rpto.japi.QueryMarkInfoRPTO;
import com.brivitro.pdaunity.component.http.rpto.japi.QueryPackageInfoRPTO;
import com.brivitro.pdaunity.component.http.rpto.pda.billinfo.GetProblemInfoRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.AddedServiceInfoRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.AirGroupRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.AirSiteInfoRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.ArriveOweCheckRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.BackDispatchConfigRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.CheckRepeatBagRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.ClassOrGoodsInfoRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.ConditionCheckRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.CustomerRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.DetainRegisterRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.EmployeeRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.FinishiLoadCarRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.GetOANewsRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.IncreaseAndLabelRPTONew;
import com.brivitro.pdaunity.component.http.rpto.pdasys.LimitSendCheckRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.LocalIPRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.NewUserInfoRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.P2pTipsCheckRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.PostInfoRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.PostTypeRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.PrintInfoRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.QueryMarkRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.SiteInfoRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.ThreeCodeRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.TransitCompanyInfo;
import com.brivitro.pdaunity.component.http.rpto.pdasys.UserOweInfoRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdazto.AreaCodeRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdazto.CheckProblemTypeRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdazto.ExceptionCommonRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdazto.ExceptionRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdazto.NoPointRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdazto.OutRecNotSendRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdazto.RFIDRepaireTypeRPTO;
import com.brivitro.pdaunity.component.http.rpto.rfid.RFIDBindPacRPTO;
import com.brivitro.pdaunity.component.http.rpto.rfid.RfidRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.ActionAnalysisInfo;
import com.brivitro.pdaunity.component.http.rpto.scansh.BackDisptchRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.CarInfoRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.IllegalReportListRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.ImageUploadRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.OrderCustomerAccountRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.QueryReceiverRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.QuerySiteArrearageInfoRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.RemindPointRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.ThreeCodeCheckRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.TransferOrderRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.WarnBillRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.YellowBillImageType;
import com.brivitro.pdaunity.component.http.rpto.tmsinterface.CarLinkRPTO;
import com.brivitro.pdaunity.component.http.rpto.tmsinterface.DetainRegisterImageRPTO;
import com.brivitro.pdaunity.component.http.rpto.tmsinterface.SendCarItemInfoRPTO;
import com.brivitro.pdaunity.component.http.rpto.tmsinterface.TailerRPTO;
import com.brivitro.pdaunity.component.http.rpto.tmsinterface.UnloadTypeRPTO;
import com.brivitro.pdaunity.component.http.rpto.tmsloadomter.AddtarelistRPTO;
import com.brivitro.pdaunity.component.http.rpto.tmsloadomter.AddweightlistRPTO;
import com.brivitro.pdaunity.component.http.rpto.tmsloadomter.GetTruckByBarCodeRPTO;
import com.brivitro.pdaunity.component.http.rqto.localip.LocalIPTimeConsumingRQTO;
import com.brivitro.pdaunity.component.http.rqto.localip.LocalIPWrongCheckRQTO;
import com.brivitro.pdaunity.component.http.rqto.mincloud.UnifiedUploadRQTO;
import com.brivitro.pdaunity.component.http.rqto.pda.baseinfo.realname.UploadBaseInfoRQTO;
import com.brivitro.pdaunity.component.http.rqto.pda.baseinfo.realname.UploadCheckInfoRQTO;
import com.brivitro.pdaunity.component.http.rqto.pda.baseinfo.realname.UploadIdentityRQTO;
import com.brivitro.pdaunity.component.http.rqto.pda.baseinfo.sortinfo.BindSortingBagRPTO;
import com.brivitro.pdaunity.component.http.rqto.pdasys.AddNoBillRQTO;
import com.brivitro.pdaunity.component.http.rqto.pdasys.ConditionCheckRQTO;
import com.brivitro.pdaunity.component.http.rqto.pdasys.FinishLoadCarRQTO;
import com.brivitro.pdaunity.component.http.rqto.pdasys.JobBindRQTO;
import com.brivitro.pdaunity.component.http.rqto.pdasys.LocalIPConnExceptionRQTO;
import com.brivitro.pdaunity.component.http.rqto.rfid.RFIDBindPacRQTO;
import com.brivitro.pdaunity.component.http.rqto.rfid.RfidUploadRQTO;
import com.brivitro.pdaunity.component.http.rqto.scansh.AirAgentInfoRQTO;
import com.brivitro.pdaunity.component.http.rqto.scansh.CustomerResultRPTO;
import com.brivitro.pdaunity.component.http.rqto.scansh.IllegalReportRPTO;
import com.brivitro.pdaunity.component.http.rqto.scansh.IllegalReportRepeatCheckRPTO;
import com.brivitro.pdaunity.component.http.rqto.scansh.OrderCustomerAccountRQTO;
import com.brivitro.pdaunity.component.http.rqto.tmsinterface.AddShortPosationRQTO;
import com.brivitro.pdaunity.component.http.rqto.tmsinterface.FinishShortPosationRQTO;
import com.brivitro.pdaunity.component.http.rqto.tmsloadomter.WeighBridgeRQTO;
import com.brivitro.pdaunity.component.sp.model.LocalFunctionCheckSwitchState;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.utils.AES;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.DeviceInfoUtil;
import com.brivitro.pdaunity.component.utils.FileHelper;
import com.brivitro.pdaunity.component.utils.MacUtils;
import com.brivitro.pdaunity.component.utils.MemInfoUtil;
import com.brivitro.pdaunity.component.utils.PhoneManager;
import com.brivitro.pdaunity.component.utils.RootUtils;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.tinyset.TinySet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Callback;

/**
 * Extends BaseRequest with ScanShService as the Retrofit interface whose methods getApi() exposes.
 * It implements OnUrlChangeListener so that DynamicHostManager can tell it when the host changes.
 */
@Service
public class ScanShRequestImpl extends BaseRequest<ScanShService> implements ScanShRequest, DynamicHostManager.OnUrlChangeListener {

    /**
     * Log tag, used only by updateRFIDBindPac.
     */
    private static final String TAG = "ScanShRequestImpl";

    /**
     * Second argument to PDAEncodeUtils.encode for the outer sign of nearly every request in this
     * class. Changing it changes every signature the server has to check.
     */
    private static final String NEW_SIGN_KEY = "YOUR_SIGN_KEY";

    /**
     * Used only for the inner digest fields built in getLocalIP and uploadLocalIPConnException.
     * Those bodies are then signed again with NEW_SIGN_KEY.
     */
    private static final String LOCAL_SIGN_KEY = "YOUR_LOCAL_SIGN_KEY";

    /**
     * Public so other code can reach it. Here it is appended to the compressed payload before the
     * MD5 in updateRFIDBindPac.
     */
    public static final String SIGN_KEY_RFID = "YOUR_RFID_SIGN_KEY";//RFID签名key

    /**
     * Registering in the constructor ties each instance to DynamicHostManager, so onChanged runs
     * on every host switch. Nothing in this class removes the listener.
     */
    public ScanShRequestImpl() {
        DynamicHostManager.getInstance().addUrlChangeListener(this);
    }

    @Override
    protected RetrofitClient createHttpClient() {
        // PDASysClient supplies the client used by every call made through getApi(). Debug mode is
        // switched on unconditionally here.
        RetrofitClient retrofitClient = new PDASysClient();
        retrofitClient.setDebug(true);
        return retrofitClient;
    }

    @Override
    protected Class<ScanShService> setupServiceClass() {
        return ScanShService.class;
    }

    @Override
    protected String setupUrl() {
        // Reads the host from DynamicHostManager whenever it is asked rather than storing it. A
        // service built after onChanged therefore gets the host current at that moment, provided
        // BaseRequest calls this when it rebuilds.
        return DynamicHostManager.getInstance().getNowHost();
    }

    /**
     * 获取动态host
     */
    @Override
    public SimpleJsonResponse<DynamicHostRPTO> getDynamicHost() {
        // Sends no token, body or sign; the request is defined entirely by the ScanShService
        // method.
        return new SimpleJsonResponse<>(getApi().getDynamicHost());
    }

    /**
     * 根据网点code获取用户数据
     * @param siteCode
     * @param updateTime
     * @param pageNum
     * @param pageSize
     */
    @Override
    public SimpleJsonResponse<List<NewUserInfoRPTO>> queryUsersBySiteCode(String siteCode, String updateTime, int pageNum, int pageSize ) {
        // Paging values are passed through unchanged, so the caller drives paging by choosing
        // pageNum and pageSize. No token is sent with this request, only the sign and body.
        JSONObject requestParames = new JSONObject();
        requestParames.put("siteCode",siteCode);
        requestParames.put("updateTime",updateTime);
        requestParames.put("pageNum",pageNum);
        requestParames.put("pageSize",pageSize);

        // The sign is the encoded form of the serialized JSON under NEW_SIGN_KEY and travels with
        // the same object, so the server can recompute it. Any put after this line would not be
        // covered.
        String sign = PDAEncodeUtils.encode(requestParames.toString(), NEW_SIGN_KEY);
        return new SimpleJsonResponse<>(getApi().queryUsersBySiteCode(sign,requestParames));
    }

    /**
     * 获取航空分拣地址信息
     */
    @Override
    public SimpleJsonResponse<List<AirSiteInfoRPTO>> getAirInfo() {
        JSONObject requestParame = new JSONObject();
        // The only field is the current TimeManager time, so both the body and its sign differ on
        // every call.
        requestParame.put("timestamp",TimeManager.getInstance().getTime());
        String sign = PDAEncodeUtils.encode(requestParame.toString(), NEW_SIGN_KEY);
        return new SimpleJsonResponse<>(getApi().getAirInfo(sign,requestParame));
    }

    @Override
    public SimpleJsonResponse<List<SiteInfoRPTO>> getSiteUpdateInfo(String updateTime, int pageNum, int pageSize) {
        // Incremental sync: updateTime marks the change point, and the caller pages through the
        // results with pageNum and pageSize.
        JSONObject requestParame = new JSONObject();
        requestParame.put("updateTime",updateTime);
        requestParame.put("pageNum",pageNum);
        requestParame.put("pageSize",pageSize);
        String sign = PDAEncodeUtils.encode(requestParame.toString(), NEW_SIGN_KEY);
        return new SimpleJsonResponse<>(getApi().getSiteUpdateInfo(sign,requestParame));
    }

    @Override
    public SimpleJsonResponse<List<CustomerRPTO>> getCustomerBySiteCode(String updateTime,int pageNum,int pageSize) {
        // The site code comes from the stored login Token, not from a parameter. Each call is
        // therefore scoped to the signed-in user's site.
        String siteCode = TinySet.get(Token.class).u_company_code;
        JSONObject requestParame = new JSONObject();
        requestParame.put("siteCode", siteCode);
        requestParame.put("updateTime",updateTime);
        requestParame.put("pageNum",pageNum);
        requestParame.put("pageSize",pageSize);
        String sign = PDAEncodeUtils.encode(requestParame.toString(), NEW_SIGN_KEY);
        return new SimpleJsonResponse<>(getApi().getCustomerBySiteCode(sign,requestParame));
    }

    @Override
    public SimpleJsonResponse<List<ThreeCodeRPTO>> queryUserSortCodeBySiteCode() {
        // Again the site comes only from the Token, so the same call made under another login
        // queries another site.
        String siteCode = TinySet.get(Token.class).u_company_code;
        JSONObject requestParame = new JSONObject();
        requestParame.put("siteCode", siteCode);
        String sign = PDAEncodeUtils.encode(requestParame.toString(), NEW_SIGN_KEY);
        return new SimpleJsonResponse<>(getApi().queryUserSortCodeBySiteCode(sign,requestParame));
    }

    /**
     * 获取所有同行网点的网点id和名字信息
     */
    @Override
    public SimpleJsonResponse<List<TransitCompanyInfo>> getAllPeersCompany() {
         // An empty object is still serialized and signed, so the sign is computed over the text
         // of an empty JSON object.
         JSONObject requestParame = new JSONObject();
        String sign = PDAEncodeUtils.encode(requestParame.toString(), NEW_SIGN_KEY);
        return new SimpleJsonResponse<>(getApi().getAllPeersCompany(sign,requestParame));
    }

    /**
     * 获取各个机场下转运城市信息
     */
    @Override
    public void queryTransferCompany(Callback callback) {
        JSONObject requestParame = new JSONObject();
        // The timestamp field makes the signed text vary between calls even though the request
        // carries no other data.
        requestParame.put("timestamp",TimeManager.getInstance().getTime());
        String sign = PDAEncodeUtils.encode(requestParame.toString(), NEW_SIGN_KEY);
        // enqueue runs the call asynchronously and reports the outcome to callback. This method
        // returns before any response arrives.
        getApi().queryTransferCompany(sign, requestParame).enqueue(callback);
    }

    /**
     * 获取品类和货物信息
     */
    @Override
    public SimpleJsonResponse<ClassOrGoodsInfoRPTO> queryTransportAndGoods() {
        Token token = TinySet.get(Token.class);
        JSONObject requestParame = new JSONObject();
        // The Token is read once into a local, so both the site code and, in other methods, the
        // token header come from the same snapshot.
        requestParame.put("siteCode", token.u_company_code);
        String sign = PDAEncodeUtils.encode(requestParame.toString(),NEW_SIGN_KEY);
        return new SimpleJsonResponse<>(getApi().queryTransportAndGoods(sign, requestParame));
    }

    /**
     * 获取集包岗数据
     */
    @Override
    public SimpleJsonResponse<List<PostInfoRPTO>> getStationList() {
        Token token = TinySet.get(Token.class);
        JSONObject requestParame = new JSONObject();
        requestParame.put("siteCode", token.u_company_code);
        // empCode joins the site code and user code with a dot: site "A01" and user "007" give
        // "A01.007". The same joined form appears in uploadIntercept, checkIsRFIDFactory,
        // repairBillData and bindSortingBag.
        requestParame.put("empCode", token.u_company_code + "." + token.u_code);
        String sign = PDAEncodeUtils.encode(requestParame.toString(), NEW_SIGN_KEY);
        return new SimpleJsonResponse<>(getApi().getStationList(sign, requestParame));
    }

    /**
     * 获取收件区域信息
     *
     * @param pageNum 页码
     */
    @Override
    public SimpleJsonResponse<NoPointRPTO> getOutZone(int pageNum) {
        Token token = TinySet.get(Token.class);
        JSONObject requestParame = new JSONObject();
        requestParame.put("assignSiteCode", token.u_company_code);
        requestParame.put("pageNum", pageNum);
        // Page size is fixed at 200; only the page number comes from the caller.
        requestParame.put("pageSize", 200);
        String sign = PDAEncodeUtils.encode(requestParame.toString(), NEW_SIGN_KEY);
        return new SimpleJsonResponse<>(getApi().getOutZone(sign, requestParame));
    }

    /**
     * 获取集包岗组信息
     */
    @Override
    public SimpleJsonResponse<List<AirGroupRPTO>> getAirCarCodeInfo() {
        Token token = TinySet.get(Token.class);
        JSONObject requestParame = new JSONObject();
        // Prefixing "" turns the numeric company id into a string, so it is serialized quoted: 25
        // becomes "25". getAirAgentInfo does the same.
        requestParame.put("siteId", "" + token.u_company_id);
        String sign = PDAEncodeUtils.encode(requestParame.toString(), NEW_SIGN_KEY);
        return new SimpleJsonResponse<>(getApi().getAirCarCodeInfo(sign, requestParame));
    }

    @Override
    public SimpleJsonResponse<List<AirAgentInfoRQTO>> getAirAgentInfo() {
        Token token = TinySet.get(Token.class);
        JSONObject requestParame = new JSONObject();
        requestParame.put("siteId", "" + token.u_company_id);
        String sign = PDAEncodeUtils.encode(requestParame.toString(), NEW_SIGN_KEY);
        return new SimpleJsonResponse<>(getApi().getAirAgentInfo(sign, requestParame));
    }

    @Override
    public SimpleJsonResponse<List<AreaCodeRPTO>> queryWorkShopUnLoadPortInfo(String updateTime) {
        Token token = TinySet.get(Token.class);
        JSONObject requestParame = new JSONObject();
        // Here the company id is put as its own type, unlike the string siteId in
        // getAirCarCodeInfo.
        requestParame.put("centerId", token.u_company_id);
        requestParame.put("updateTime", updateTime);
        String sign = PDAEncodeUtils.encode(requestParame.toString(), NEW_SIGN_KEY);
        return new SimpleJsonResponse<>(getApi().queryWorkShopUnLoadPortInfo(sign, requestParame));
    }
    /**
     * 获取异常件大类
     */
    @Override
    public SimpleJsonResponse<List<ExceptionRPTO>> getException() {
        Token token = TinySet.get(Token.class);
        JSONObject requestParame = new JSONObject();
        // isCenter carries the Token's center flag as is, a boolean. arriveOweCheck sends the same
        // flag as 1 or 0, and queryFunctionSwitch sends it as "1" or "0".
        requestParame.put("isCenter", token.u_company_has_center);
        String sign = PDAEncodeUtils.encode(requestParame.toString(), NEW_SIGN_KEY);
        return new SimpleJsonResponse<>(getApi().getException(sign, requestParame));
    }

     /**
     * 获取异常件子类
     *
     * @param parentCodeList 大类code列表
     */
    @Override
    public SimpleJsonResponse<List<ExceptionCommonRPTO>> getExceptionCommon(List<String> parentCodeList) {
        Token token = TinySet.get(Token.class);
        JSONObject requestParame = new JSONObject();
        // The list of parent codes is put as given, so an empty list is sent as an empty array.
        // The center flag travels with it.
        requestParame.put("list", parentCodeList);
        requestParame.put("isCenter", token.u_company_has_center);
        String sign = PDAEncodeUtils.encode(requestParame.toString(), NEW_SIGN_KEY);
        return new SimpleJsonResponse<>(getApi().getExceptionCommon(sign, requestParame));
    }
    /**
     * 获取增值服务数据
     *
     * @param offset 偏移量
     */
    @Override
    public SimpleJsonResponse<List<AddedServiceInfoRPTO>> addedService(long offset) {
        Token token = TinySet.get(Token.class);
        JSONObject requestParame = new JSONObject();
        requestParame.put("siteId", token.u_company_id);
        // Offset-based paging with a fixed pageCount of 500. The caller supplies the offset from
        // which the next batch starts.
        requestParame.put("offset", offset);
        requestParame.put("pageCount", 500);
        String sign = PDAEncodeUtils.encode(requestParame.toString(), NEW_SIGN_KEY);
        return new SimpleJsonResponse<>(getApi().addedService(sign, requestParame));
    }
    /**
     * 获取RFID报修类型
     */
    @Override
    public SimpleJsonResponse<List<RFIDRepaireTypeRPTO>> getRepaireTypes() {
        JSONObject requestParame = new JSONObject();
        requestParame.put("timestamp",TimeManager.getInstance().getTime());
        String sign = PDAEncodeUtils.encode(requestParame.toString(), NEW_SIGN_KEY);
        return new SimpleJsonResponse<>(getApi().getRfidRepairType(sign, requestParame));
    }

    /**
     * 拦截上传
     * @param waybillNum
     * @param Interceptflag
     * @param callback
     */
    @Override
    public void uploadIntercept(String waybillNum, int Interceptflag, Callback callback) {
        Token token = TinySet.get(Token.class);
        JSONObject requestParame = new JSONObject();
        requestParame.put("billCode", waybillNum);
        // The int flag is sent under "action" here but under "flag" in getInterceptPrint.
        requestParame.put("action", Interceptflag);
        requestParame.put("userCode", token.u_company_code + "." + token.u_code);
        requestParame.put("sn", token.sn);
        // Scan time is the TimeManager value formatted by DateUtils.getSpecYmdHms at the moment
        // the request is built.
        requestParame.put("scanTime", DateUtils.getSpecYmdHms(TimeManager.getInstance().getTime()));
        // Version and serial are taken from the Token, alongside the joined site.user code.
        requestParame.put("version", token.versionName);
        String sign = PDAEncodeUtils.encode(requestParame.toString(), NEW_SIGN_KEY);
        getApi().uploadIntercept(sign, requestParame).enqueue(callback);
    }

    @Override
    public SimpleJsonResponse<JitxBillRPTO> getJitxBill(int pageNum, int clazz) {
        Token token = TinySet.get(Token.class);
        JSONObject requestParame = new JSONObject();
        requestParame.put("pageNum", pageNum);
        // Page size is fixed at 500. The clazz parameter is sent under "period".
        requestParame.put("pageSize", 500);
        requestParame.put("assignSiteCode", token.u_company_code);
        requestParame.put("period", clazz);
        String sign = PDAEncodeUtils.encode(requestParame.toString(), NEW_SIGN_KEY);
        return new SimpleJsonResponse<>(getApi().getJitxBill(sign, requestParame));
    }

    @Override
    public void getHouseToHouseCompany(Callback callback) {
        Token token = TinySet.get(Token.class);
        JSONObject requestParame = new JSONObject();
        // The result goes to callback through enqueue; nothing is returned.
        requestParame.put("siteCode", token.u_company_code);
        String sign = PDAEncodeUtils.encode(requestParame.toString(), NEW_SIGN_KEY);
        getApi().getHouseToHouseCompany(sign, requestParame).enqueue(callback);
    }

    /**
     * 获取问题件信息
     *
     * @param timeStamp
     */
    @Override
    public SimpleJsonResponse<List<GetProblemInfoRPTO>> getProblemInfo(String timeStamp) {
        JSONObject requestParame = new JSONObject();
        // The timeStamp parameter is sent under the key "code".
        requestParame.put("code", timeStamp);
        String sign = PDAEncodeUtils.encode(requestParame.toString(), NEW_SIGN_KEY);
        return new SimpleJsonResponse<>(getApi().getProblemInfo(sign, requestParame));
    }

    /**
     * 获取客户信息和路由标签
     *
     * @param waybillNum
     */
    @Override
    public SimpleJsonResponse<IncreaseAndLabelRPTONew> getCusAndIncrementLabelNew(String waybillNum) {
        Token token = TinySet.get(Token.class);
        JSONObject requestParame = new JSONObject();
        requestParame.put("billCode", waybillNum);
        String sign = PDAEncodeUtils.encode(requestParame.toString(), NEW_SIGN_KEY);
        // Sends the login token as well as the sign. The token is read afresh from TinySet on each
        // call, so a new login takes effect on the next request.
        return new SimpleJsonResponse<>(getApi().getCusAndIncrementLabelNew(token.token, sign, requestParame));
    }

    /**
     * 获取Apollo派件配置
     *
     * @param callback
     */
    @Override
    public void getApolloConfigureForDispatch(Callback callback) {
        Token token = TinySet.get(Token.class);
        JSONObject requestParame = new JSONObject();
        // The timestamp object only feeds the sign. The API call itself receives the token and
        // sign, not the object.
        requestParame.put("timestamp",TimeManager.getInstance().getTime());
        String sign = PDAEncodeUtils.encode(requestParame.toString(), NEW_SIGN_KEY);
        getApi().getApolloConfigureForDispatch(token.token, sign).enqueue(callback);
    }

    /**
     * 拦截返回打印数据
     * @param waybillNum
     * @param Interceptflag
     */
    @Override
    public SimpleJsonResponse<PrintInfoRPTO> getInterceptPrint(String waybillNum, int Interceptflag) {
        Token token = TinySet.get(Token.class);
        JSONObject requestParame = new JSONObject();
        requestParame.put("billCode", waybillNum);
        // Same bill and flag as uploadIntercept, but the flag goes under "flag" and the call is
        // signed and sent with the token.
        requestParame.put("flag", Interceptflag);
        String sign = PDAEncodeUtils.encode(requestParame.toString(), NEW_SIGN_KEY);
        return new SimpleJsonResponse<>(getApi().getInterceptPrint(token.token, sign, requestParame));
    }

    /**
     * 获取正则表达式
     *
     * @param callback
     */
    @Override
    public void getRegex(Callback callback) {
        JSONObject requestParame = new JSONObject();
        requestParame.put("timestamp",TimeManager.getInstance().getTime());
        String sign = PDAEncodeUtils.encode(requestParame.toString(), NEW_SIGN_KEY);
        getApi().getRegex(sign, requestParame).enqueue(callback);
    }

    /**
     * 查询网点欠费信息
     */
    @Override
    public SimpleJsonResponse<QuerySiteArrearageInfoRPTO> querySiteArrearageInfo() {
        Token token = TinySet.get(Token.class);
        // No sign is made; the token alone goes with the request.
        return new SimpleJsonResponse<>(getApi().querySiteArrearageInfo(token.token));
    }

    @Override
    public void checkIdentity(String idNumber, String idType, SimpleCallback callback) {
        Token token = TinySet.get(Token.class);
        JSONObject requestParame = new JSONObject();
        // Sends only the id type and number to the same API method that uploadIdentity uses, and
        // delivers the result through a SimpleCallback.
        requestParame.put("typeOfId", idType);
        requestParame.put("numberOfId", idNumber);
        String sign = PDAEncodeUtils.encode(requestParame.toString(), NEW_SIGN_KEY);
        getApi().uploadIdentity(token.token,sign, requestParame).enqueue(callback);
    }

    @Override
    public SimpleJsonResponse<String> uploadBaseInfo(UploadBaseInfoRQTO rqto) {
        Token token = TinySet.get(Token.class);
        JSONObject requestParame = new JSONObject();
        requestParame.put("billCode", rqto.billCode);
        requestParame.put("sendMobile", rqto.senderPhone);
        requestParame.put("sendTime", rqto.scanTime);
        requestParame.put("receiveAddress", rqto.receiverCity);
        requestParame.put("receiveMobile", rqto.receiverPhone);
        // Wire names differ from the RQTO fields: scannerCode goes as "receiver", receiverCity as
        // "receiveAddress", and longitude and latitude as "jdu" and "wdu".
        requestParame.put("receiver", rqto.scannerCode);
        requestParame.put("SenderIdNumber", rqto.senderIdNumber);
        requestParame.put("sendIdType", rqto.idType);
        requestParame.put("siteCode", rqto.scannerSite);
        requestParame.put("jdu", rqto.senderLongitude);
        requestParame.put("wdu", rqto.senderLatitude);
        // Both photos are read from disk and embedded as Base64 text by FileHelper. The signed
        // string therefore includes the full image data and grows with photo size.
        requestParame.put("idImage", FileHelper.readImageForBase64(rqto.idPhotoPath));
        requestParame.put("goodImage", FileHelper.readImageForBase64(rqto.goodsPhotoPath));
        String sign = PDAEncodeUtils.encode(requestParame.toString(), NEW_SIGN_KEY);
        return new SimpleJsonResponse<>(getApi().uploadBaseInfo(token.token,sign, requestParame));
    }


    /**
     * 上传身份信息接口
     */
    @Override
    public SimpleJsonResponse<String> uploadIdentity(UploadIdentityRQTO rqto) {
        Token token = TinySet.get(Token.class);
        JSONObject requestParame = new JSONObject();
        requestParame.put("name", rqto.name);
        requestParame.put("sex", rqto.sex);
        requestParame.put("typeOfId", rqto.idType);
        requestParame.put("numberOfId", rqto.senderIdNumber);
        requestParame.put("mobileNumber", rqto.senderPhone);

        // sendAddress must hold at least three "/"-separated parts. "P/C/D" gives province P, city
        // C and county D, while "P/C" throws ArrayIndexOutOfBoundsException and a null address
        // throws NullPointerException, before any request is made.
        requestParame.put("province", rqto.sendAddress.split("/")[0]);
        requestParame.put("city", rqto.sendAddress.split("/")[1]);
        requestParame.put("county", rqto.sendAddress.split("/")[2]);
        requestParame.put("address", rqto.detailAddress);

        // userId comes from the RQTO's md5SenderIDNumber(), while the raw id number goes under
        // numberOfId.
        requestParame.put("userId", rqto.md5SenderIDNumber());
        requestParame.put("collectMethod", rqto.infoCollectType);
        requestParame.put("addressType", rqto.addressType);
        String sign = PDAEncodeUtils.encode(requestParame.toString(), NEW_SIGN_KEY);
        return new SimpleJsonResponse<>(getApi().uploadIdentity(token.token,sign, requestParame));

    }

    /**
     * 上传校验信息接口
     * @param rqto
     */
    @Override
    public SimpleJsonResponse<String> uploadCheckInfo(UploadCheckInfoRQTO rqto) {
        Token token = TinySet.get(Token.class);

        JSONObject object = new JSONObject();

        object.put("billCode", rqto.billCode);
        object.put("userId", rqto.userID);
        object.put("empCode", rqto.scanUserCode);
        object.put("checkDate", rqto.scanTime);
        object.put("checkMethod", rqto.checkType);
        object.put("userType", rqto.checkUserType);

        // Organization and credit codes are copied as given, so an unset field is stored as null.
        object.put("codeOfOrg", rqto.checkOrganizationNumber);
        object.put("codeOfCredit", rqto.checkCreditNumber);

        // Same three-part "/" rule as uploadIdentity: an address with fewer parts throws here,
        // before signing.
        object.put("checkProv", rqto.sendAddress.split("/")[0]);
        object.put("checkCity", rqto.sendAddress.split("/")[1]);
        object.put("checkCounty", rqto.sendAddress.split("/")[2]);

        object.put("receiveMobile", rqto.receiverPhone);

        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);

        return new SimpleJsonResponse<>(getApi().uploadCheckInfo(token.token,sign, object));
    }

    @Override
    public ZTOResponse<List<Integer>> uploadImage(List<String> files, String uuid, String billCode, String scanUserCode, String scanDate) {
        Token token = TinySet.get(Token.class);
        Map<String, RequestBody> params = new HashMap<>();
        //组装文件列表
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < files.size(); i++) {
            File file = new File(files.get(i));
            // The key embeds a quoted filename after the field name imgFile. When it is written
            // into a part's Content-Disposition name, the header also carries filename=. Files
            // that share a name map to one key, and the later file replaces the earlier.
            params.put("imgFile\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));

            JSONObject object = new JSONObject();
            object.put("billCode",billCode);
            object.put("scanUserCode",scanUserCode);
            object.put("imgName", file.getName());
            // sno is the index in the files list, so the third path gets 2. Entries are numbered
            // by list position, including a file whose part was replaced by a same-named one.
            object.put("sno",i);//按照顺序
            object.put("scanDate",scanDate);

            jsonArray.add(object);
        }
        //组装json参数
        RequestBody imgParams = RequestBody.create(MediaType.parse("text/plain"), jsonArray.toJSONString());
        // Keyed "uploadImageParams"; an empty files list still sends this part, containing an
        // empty JSON array.
        params.put("uploadImageParams", imgParams);

        return new ZTOResponse<>(getApi().uploadImage(token.token, params));
    }

    /**
     * 获取运单轨迹信息
     */
    @Override
    public void getBillTraceInfo(String billCode, Callback callback) {
        JSONObject requestParame = new JSONObject();
        // The single bill code is wrapped in a one-element array under "codes".
        requestParame.put("codes", new String[]{billCode});
        String sign = PDAEncodeUtils.encode(requestParame.toString(), NEW_SIGN_KEY);
        getApi().getBillTraceInfo(sign, requestParame).enqueue(callback);
    }

    @Override
    public void uploadActionAnalysis(List<ActionAnalysisInfo> actionAnalysisList, Callback callback) {
        Token token = TinySet.get(Token.class);
        JSONObject requestParame = new JSONObject();
        requestParame.put("gunActionModelList", actionAnalysisList);
        String sign = PDAEncodeUtils.encode(requestParame.toString(), NEW_SIGN_KEY);
        // Argument order is sign then token, unlike most methods, which pass the token first. It
        // must match the ScanShService method signature.
        getApi().uploadActionAnalysis(sign, token.token, requestParame).enqueue(callback);
    }

    @Override
    public SimpleJsonResponse<CustomerResultRPTO> checkCustomer(String customerCode) {
        Token token = TinySet.get(Token.class);
        // The customer code goes straight to the API method with the token; no JSON body or sign
        // is built.
        return new SimpleJsonResponse<>(getApi().checkCustomer(token.token, customerCode));
    }

    @Override
    public void saveCustomerInfo(List<String> customerList, Callback callback) {
        Token token = TinySet.get(Token.class);
        // Round-trips the string list through JSON to get a JSONArray. The sign covers the array's
        // text, for example ["c1","c2"].
        JSONArray jsonArray = JSONArray.parseArray(JSON.toJSONString(customerList));
        String sign = PDAEncodeUtils.encode(jsonArray.toString(), NEW_SIGN_KEY);
        getApi().saveCustomerInfo(sign, token.token, jsonArray).enqueue(callback);
    }

    /**
     * 三段码单独校验
     *
     * @param waybillCode
     * @param siteCode
     * @param threeCode
     */
    @Override
    public SimpleJsonResponse<ThreeCodeCheckRPTO> checkThreeMark(String waybillCode, String siteCode, String threeCode) {
        Token token = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        object.put("billCode", waybillCode);
        object.put("dispatcherCode", siteCode);
        object.put("threeMark", threeCode);
        // No sign is computed for this check; only the token accompanies the object.
        return new SimpleJsonResponse<>(getApi().checkThreeMark(token.token, object));
    }
    /**
     * 无单号件上传
     * @param rqto
     * @param callback
     */
    @Override
    public void addNoBill(AddNoBillRQTO rqto, Callback callback) {
        Token token = TinySet.get(Token.class);
        // The RQTO is converted to a JSONObject through a JSON string, so the body holds exactly
        // the fields fastjson serializes from it. No sign is sent.
        JSONObject requestParame = JSON.parseObject(JSON.toJSONString(rqto));
        getApi().addNoBill(token.token, requestParame).enqueue(callback);
    }

    /**
     * 条件核查
     *
     * @param rqto
     */
    @Override
    public SimpleJsonResponse<ConditionCheckRPTO> conditionCheck(ConditionCheckRQTO rqto) {
        // Same conversion as addNoBill, but signed. Renaming an RQTO field changes both the wire
        // key and the signed text.
        JSONObject requestParame = JSON.parseObject(JSON.toJSONString(rqto));
        Token token = TinySet.get(Token.class);
        String sign = PDAEncodeUtils.encode(requestParame.toString(), NEW_SIGN_KEY);
        return new SimpleJsonResponse<>(getApi().conditionCheck(token.token,sign,requestParame));
    }


    /**
     * 获取路由标签
     *
     * @param waybillNum
     * @param isCheckByteDance
     * @param isCheckFreeze
     */
    @Override
    public SimpleJsonResponse<List<WarnBillRPTO>> getIncrementLabel(String waybillNum, boolean isCheckByteDance, boolean isCheckFreeze) {
        Token token = TinySet.get(Token.class);
        JSONObject requestParame = new JSONObject();
        requestParame.put("billCode", waybillNum);
        requestParame.put("isCheckByteDance", isCheckByteDance);
        // The isCheckFreeze flag is sent under "expressFlag". isCheckByteDance keeps its own name.
        requestParame.put("expressFlag", isCheckFreeze);
        String sign = PDAEncodeUtils.encode(requestParame.toString(), NEW_SIGN_KEY);
        return new SimpleJsonResponse<>(getApi().getIncrementLabel(token.token, sign, requestParame));
    }

    @Override
    public SimpleJsonResponse<Boolean> printCallBack(String billCode, int flag) {
        Token token = TinySet.get(Token.class);
        JSONObject requestParame = new JSONObject();
        requestParame.put("billCode", billCode);
        requestParame.put("flag", flag);
        String sign = PDAEncodeUtils.encode(requestParame.toString(), NEW_SIGN_KEY);
        // The print result flag is reported with the bill code, signed, under the current token.
        return new SimpleJsonResponse<>(getApi().printCallBack(token.token, sign, requestParame));
    }

    /**
     * 获取航空下一站网点
     *
     */
    @Override
    public void getAirNextSite(String siteCode, Callback callback) {
        Token token = TinySet.get(Token.class);
        // siteCode goes straight to the API method; there is no body or sign.
        getApi().getAirNextSite(token.token, siteCode).enqueue(callback);
    }

    /**
     * 多维度设置操作时间
     *
     * @param rqto
     */
    @Override
    public ZTOResponse<Boolean> operationTimeCollection(JobBindRQTO rqto) {
        Token token = TinySet.get(Token.class);
         // JobBindRQTO is converted through JSON and signed, the same way as conditionCheck.
         JSONObject requestParame = JSONObject.parseObject(JSONObject.toJSONString(rqto));
        String sign = PDAEncodeUtils.encode(requestParame.toString(),NEW_SIGN_KEY);
        return new ZTOResponse<>(getApi().operationTimeCollection(token.token, sign, requestParame));
    }

    /**
     * 一键催取
     *
     * @param customerCode
     * @param waybillNumberList
     * @param callback
     */
    @Override
    public void oneKeyCollect(String customerCode, String waybillNumberList, String wechatOpenId, Callback callback) {
        Token token = TinySet.get(Token.class);
        JSONObject requestParame = new JSONObject();
        requestParame.put("customerCode", customerCode);
        // The waybill numbers arrive as one string and are sent as is under "handoverNumber", so
        // their format is whatever the caller built.
        requestParame.put("handoverNumber", waybillNumberList);
        String sign = PDAEncodeUtils.encode(requestParame.toString(), NEW_SIGN_KEY);
        getApi().oneKeyCollect(token.token, sign, requestParame).enqueue(callback);
    }

    /**
     * 一键催取
     *
     * @param customerCode
     * @param waybillNumberList
     * @param callback
     */
    @Override
    public void oneKeyCollectNoKEJIE(int customerCode, String waybillNumberList, String wechatOpenId, Callback callback) {
        Token token = TinySet.get(Token.class);
        String siteCode = token.u_company_code;
        JSONObject requestParame = new JSONObject();
        // The int parameter is sent as "customType", and the site code comes from the Token.
        requestParame.put("customType", customerCode);
        requestParame.put("handoverNumber", waybillNumberList);
        requestParame.put("siteCode", siteCode);
        String sign = PDAEncodeUtils.encode(requestParame.toString(), NEW_SIGN_KEY);
        getApi().oneKeyCollectNoKEJIE(token.token, sign, requestParame).enqueue(callback);
    }

    @Override
    public SimpleJsonResponse<String> recycleBagUpload(List<String> bagNos) {
        Token token = TinySet.get(Token.class);
        // Bag numbers are sent as a bare JSON array, and the sign covers that array's text.
        JSONArray requestParame = JSONArray.parseArray(JSON.toJSONString(bagNos));
        String sign = PDAEncodeUtils.encode(requestParame.toString(), NEW_SIGN_KEY);
        return new SimpleJsonResponse<>(getApi().recycleBagUpload(token.token, sign, requestParame));
    }

    /**
     * 获取自定义参数
     *
     * @param sign 设备SN
     * @param callback
     */
    @Override
    public void getCustomParam(String sign, Callback callback) {
        Token token = TinySet.get(Token.class);
        JSONObject requestParame = new JSONObject();
        // The parameter named sign is actually the device serial. The real signature is the local
        // selectSign.
        requestParame.put("deviceSn", sign);
        String selectSign = PDAEncodeUtils.encode(requestParame.toString(), NEW_SIGN_KEY);
        getApi().getCustomParam(token.token, selectSign, requestParame).enqueue(callback);
    }

    /**
     * 黄色问题件上报
     */
    @Override
    public SimpleJsonResponse<Object> uploadYellowBill(String waybillNum, List<String> images, List<String> imagesV45,
                                                       String scanSite, String scanSiteStr, String remark) {
        Token token = TinySet.get(Token.class);
            JSONObject params = new JSONObject();
        params.put("billCode",waybillNum);

        List<YellowBillImageType> yellowBillImageTypes = new ArrayList<>();
        // Each image path is paired with its extension from getImageType, so "x/1.png" becomes a
        // path with type "png". A null list throws NullPointerException in this loop.
        for(String s : images) {
            yellowBillImageTypes.add(new YellowBillImageType(s,getImageType(s)));
        }
        params.put("billImageList",yellowBillImageTypes);

        List<YellowBillImageType> yellowBillImageTypes2 = new ArrayList<>();
        // The same pairing is done for the second list, which goes under packageImageList.
        for(String s : imagesV45) {
            yellowBillImageTypes2.add(new YellowBillImageType(s,getImageType(s)));
        }
        params.put("packageImageList",yellowBillImageTypes2);

        params.put("siteCode",scanSite);
        params.put("siteName",scanSiteStr);
        params.put("remark",remark);

        // The sign covers the nested image lists as fastjson serializes the YellowBillImageType
        // objects.
        String sign1 = PDAEncodeUtils.encode(params.toString(), NEW_SIGN_KEY);

        return new SimpleJsonResponse<>(getApi().uploadYellowBill(token.token, sign1, params));
    }

    /**
     * Returns the text after the last dot of the path, or "jpg" for a null or empty path.
     * "/a/b.png" gives "png". With no dot the whole path comes back, so "photo" gives "photo". A
     * dot in a folder name can leak through: "/d.x/photo" gives "x/photo". "a." gives "a", because
     * split drops trailing empty strings.
     */
    private String getImageType(String path) {
        if(path == null || path.isEmpty()) {
            return "jpg";
        }
        try {
            // Splitting "." alone yields an empty array, so the index below becomes -1 and throws.
            // The catch turns that into "jpg".
            String[] split = path.split("\\.");
            return split[split.length - 1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "jpg";
    }



    /**
     * 上传黄色问题件图片
     * @param imagePath
     * @param callback
     */
    @Override
    public void uploadYellowBillImage(String imagePath, Callback callback) {
        Token token = TinySet.get(Token.class);
        Map<String, RequestBody> params = new HashMap<>();

        File file = new File(imagePath);
        // The image part is labelled image/jpg whatever the file's real type.
        RequestBody body = RequestBody.create(MediaType.parse("image/jpg"), file);
        // The category "yellowBill" is sent as a text part. uploadFile and
        // detainRegisterUploadImage send "billfound" in the same field, using the same shape.
        params.put("fileCategory", RequestBody.create(MediaType.parse("text/plain"), "yellowBill"));
        params.put("fileName", RequestBody.create(MediaType.parse("text/plain"), file.getName()));
        // Same quoted-filename key as uploadImage, here with field name file.
        params.put("file\"; filename=\"" + file.getName(), body);
        getApi().uploadYellowBillImage(token.token, params).enqueue(callback);
    }

    @Override
    public void login(String loginName, String password, String version, Callback callback) {
        Token token = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        object.put("loginName",loginName);
        // The password is AES-encrypted with a fixed literal key before it enters the object, so
        // the sign covers the encrypted text rather than the plain password.
        object.put("password", AES.aesEncrypt(password,"YOUR_AES_KEY_16B"));
        object.put("deviceSn",token.sn);
        object.put("version",version);
        object.put("key",token.key);
        // The MAC address comes from MacUtils here; dataUpload reads it from DeviceInfoUtil
        // instead.
        object.put("mac", MacUtils.getMac());
        object.put("manufacturer",token.manufacturer);

        // No token is passed for login; only the sign and body are sent.
        String sign = PDAEncodeUtils.encode(object.toString(), ScanShRequestImpl.NEW_SIGN_KEY);
        getApi().login(sign,object).enqueue(callback);
    }

    @Override
    public ZTOResponse<Boolean> checkIsRFIDFactory() {
        Token fbkToken = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        // The manufacturer code uses the same site.user joined form as empCode. No sign is sent.
        object.put("manufacturerCode", fbkToken.u_company_code + "." + fbkToken.u_code);
        return new ZTOResponse<>(getApi().checkManufacture(fbkToken.token, object));
    }

    /**
     * 订单校验
     *
     * @param orderNumber    单号
     * @param orderNumberLen 单号类型
     */
    @Override
    public ZTOResponse<RfidRPTO> deliveryOrderCheck(String orderNumber, int orderNumberLen) {
        Token fbkToken = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        object.put("deliveryOrderNumber", orderNumber);
        // The int is turned into a string, so 12 becomes "12".
        object.put("type", orderNumberLen + "");
        object.put("siteCode", fbkToken.u_company_code);
        return new ZTOResponse<>(getApi().deliveryOrderCheck(fbkToken.token, object));
    }

    /**
     * 发件扫描订单校验
     *
     * @param orderNumber    单号
     * @param orderNumberLen 单号类型
     */
    @Override
    public ZTOResponse<RfidRPTO> deliveryCheckForSendScan(String orderNumber, int orderNumberLen) {
        Token fbkToken = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        object.put("deliveryOrderNumber", orderNumber);
        object.put("type", orderNumberLen + "");
        // Identical to deliveryOrderCheck except for scanType 1, and it calls the same API method.
        object.put("scanType", 1);
        object.put("siteCode", fbkToken.u_company_code);
        return new ZTOResponse<>(getApi().deliveryOrderCheck(fbkToken.token, object));
    }

    /**
     * 限发校验
     *
     * @param bill      单号
     * @param scanFrom 操作功能
     */
    @Override
    public SimpleJsonResponse<LimitSendCheckRPTO> limitSendCheck(String bill, int scanFrom) {
        // The single bill is wrapped in a one-element list for the wayBillCodes field.
        List<String> bills = new ArrayList<>();
        bills.add(bill);
        Token fbkToken = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        object.put("wayBillCodes", bills);
        object.put("scene", scanFrom);
        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);
        return new SimpleJsonResponse<>(getApi().wayBillCodeUnobstructed(fbkToken.token, sign, object));
    }

    /**
     * 环保袋数据上传
     *
     * @param requestParams
     */
    @Override
    public ZTOResponse<Map<String, List<String>>> ecoBagPdaUploadData(RfidUploadRQTO requestParams) {
        Token fbkToken = TinySet.get(Token.class);
        // JSONObject.toJSON turns the RQTO bean into a JSONObject tree. This call sends no sign.
        JSONObject params =  (JSONObject)JSONObject.toJSON(requestParams);
        return new ZTOResponse<>(getApi().ecoBagPdaUploadData(fbkToken.token, params));
    }

    /**
     * 装调开始时查询车辆信息
     * @param carCode （车辆编号）
     * @param nextSiteCode（下一站网点code）
     * @param lineId
     * @param isMiddleSite (是否中途装调)
     */
    @Override
    public SimpleJsonResponse<CarInfoRPTO> queryCarInfo(String carCode, String nextSiteCode, String lineId, boolean isMiddleSite) {
        Token fbkToken = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        object.put("truckBarCode", carCode);
        object.put("nextSiteCode", nextSiteCode);
        // lineId must be numeric text. "42" is sent as the integer 42, while an empty string, null
        // or "L42" fall back to a null lineId, because the parse failure is caught.
        if (!TextUtils.isEmpty(lineId)) {
            try {
                Integer newLineId = Integer.parseInt(lineId);
                object.put("lineId", newLineId);
            } catch (Exception e) {
                object.put("lineId",null);
            }
        } else {
            object.put("lineId",null);
        }
        // source is fixed at 1; midStart carries the isMiddleSite flag.
        object.put("source",1);
        object.put("midStart",isMiddleSite);
        String sign = PDAEncodeUtils.encode(object.toString(),NEW_SIGN_KEY);
        return new SimpleJsonResponse<>(getApi().queryCarInfo(fbkToken.token,sign,object));
    }

    /**
     * 获取OA新闻
     * @param pageNum
     */
    @Override
    public ZTOResponse<GetOANewsRPTO> getOANews(int pageNum) {
        Token fbkToken = TinySet.get(Token.class);
        JSONObject requestParame = new JSONObject();
        requestParame.put("deviceSn",fbkToken.sn);
        requestParame.put("pageNum",pageNum);
        requestParame.put("provinceId",fbkToken.u_company_province);
        requestParame.put("nodeCode",fbkToken.u_company_code);
        // Page size is fixed at 20. Province and node code come from the Token.
        requestParame.put("pageSize",20);

        String sign = PDAEncodeUtils.encode(requestParame.toString(), NEW_SIGN_KEY);
        return new ZTOResponse<>(getApi().getOaNews(fbkToken.token, sign, requestParame));
    }

    /**
     * 获取OA新闻详情
     * @param newsId
     * @param callback
     */
    @Override
    public void getOANewsDetail(String newsId, Callback callback) {
        Token fbkToken = TinySet.get(Token.class);
        JSONObject requestParame = new JSONObject();
        requestParame.put("newsId",newsId);
        // userMark is the site code, a dot, the user code and the serial run together, with no
        // separator between the last two: "A01" + "." + "007" + "SN9" gives "A01.007SN9".
        requestParame.put("userMark",fbkToken.u_company_code + "." +fbkToken.u_code + fbkToken.sn);

        String sign = PDAEncodeUtils.encode(requestParame.toString(), NEW_SIGN_KEY);
        getApi().getOaNewsDetail(fbkToken.token, sign, requestParame).enqueue(callback);
    }

    /**
     * 发车校验
     * @param carCode （车辆编号）
     * @param nextSiteCode（下一站网点code）
     */
    @Override
    public ZTOResponse<String> checkDepart(String carCode, String nextSiteCode) {
        Token fbkToken = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        object.put("nextSiteCode", nextSiteCode);
        object.put("truckNumber", carCode);
        // scanDate is the TimeManager time formatted by DateUtils.getSpecYmdHms when the request
        // is built.
        object.put("scanDate",DateUtils.getSpecYmdHms(TimeManager.getInstance().getTime()));
        String sign = PDAEncodeUtils.encode(object.toString(),NEW_SIGN_KEY);
        return new ZTOResponse<>(getApi().checkDepart(fbkToken.token, sign, object));
    }

    /**
     * 物流机校验
     *
     * @param carNo
     * @param righNo
     */
    @Override
    public SimpleJsonResponse<Boolean> checkLogistics(String carNo, int righNo) {
        Token fbkToken = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        object.put("carNumber", carNo);
        // The int is sent as carNumberType next to the car number.
        object.put("carNumberType", righNo);
        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);
        return new SimpleJsonResponse<>(getApi().checkLogistics(fbkToken.token, sign, object));
    }

    /**
     * PDA查询功能开关
     * @param callback
     */
    @Override
    public void queryFunctionSwitch(Callback callback) {
        Token token = TinySet.get(Token.class);
        String siteCode = token.u_company_code;
        String provinceName = token.u_company_province;
        String cityName = token.u_company_city;
        String isTransportCenter = token.u_company_has_center ? "1" : "0"; // 0-否，1-是
        String deviceSn = token.sn;
        String businessCode = token.u_company_code + "." + token.u_code;
        // The local named sign actually holds the flag value "0". It goes into the body as "flag"
        // and is also the start of the digest input.
        String sign = "0";

        // Inner digest over the flag plus the site code, using the one-argument encode, so site
        // "A01" gives encode("0A01"). It is put in the body, and the whole body is then signed
        // again with NEW_SIGN_KEY.
        String digest = PDAEncodeUtils.encode(sign + siteCode);
        JSONObject object = new JSONObject();
        object.put("flag", sign);
        object.put("siteCode", siteCode);
        object.put("provinceName", provinceName);
        object.put("cityName", cityName);
        object.put("isTransportCenter", isTransportCenter);
        object.put("deviceSn", deviceSn);
        object.put("businessCode", businessCode);
        object.put("digest", digest);

        // Outer signature over the whole object including the digest, so every put must come
        // before this line.
        String encode = PDAEncodeUtils.encode(object.toString(),NEW_SIGN_KEY);
        getApi().queryFunctionSwitch(token.token, encode, object).enqueue(callback);
    }

    /**
     * PDA 高频k值上报
     *
     * @param knumber 高频K值
     * @param callback
     */
    @Override
    public void updateKnumber(String knumber, Callback callback) {
        Token fbkToken = TinySet.get(Token.class);
        // Root status from RootUtils becomes 1 or 0. It is used both in the digest text and, as a
        // string, in the root field.
        int root = RootUtils.isRoot() ? 1 : 0;
        // Digest input is the serial, K value, root flag and user name with no separators: "SN9" +
        // "K5" + 0 + "Li" gives "SN9K50Li". Changing any of these body fields without recomputing
        // leaves the digest out of step.
        String digest = PDAEncodeUtils.encode(fbkToken.sn + knumber + root + fbkToken.u_name);
        JSONObject object = new JSONObject();
        object.put("deviceSn",fbkToken.sn);
        object.put("manufacturer",fbkToken.manufacturer);
        object.put("knumber", knumber);
        object.put("root", String.valueOf(root));
        object.put("userName",fbkToken.u_name);
        object.put("digest", digest);
        String sign = PDAEncodeUtils.encode(object.toString(),NEW_SIGN_KEY);
        getApi().updateKnumber(fbkToken.token, sign, object).enqueue(callback);
    }

    /**
     * 数据上传
     *
     */
    @Override
    public void dataUpload(Callback callback) {
        Token fbkToken = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        object.put("deviceSn",fbkToken.sn);
        // Model and OS release are read from android.os.Build at call time.
        object.put("equipment", Build.MODEL);
        object.put("manufacturer", fbkToken.manufacturer);
        object.put("edition", Build.VERSION.RELEASE);
        object.put("processor", DeviceInfoUtil.getCpuName());
        // On JELLY_BEAN (API 16) or later the RAM size comes from DeviceInfoUtil; on older
        // versions it comes from MemInfoUtil.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            object.put("runningMemory", DeviceInfoUtil.getRamTotalMemorySize());
        }else {
            object.put("runningMemory", MemInfoUtil.getMemTotal());
        }
        object.put("storageMemory",DeviceInfoUtil.readSDCard());
        object.put("screen",DeviceInfoUtil.getScreenSize());
        object.put("mac",DeviceInfoUtil.getMacAddress());
        String sign = PDAEncodeUtils.encode(object.toString(),NEW_SIGN_KEY);
        getApi().dataUpload(fbkToken.token, sign, object).enqueue(callback);
    }

    /**
     * 承诺送达时效 添加准时到点
     * @param billCode
     */
    @Override
    public ZTOResponse<String> orderPromiseArrive(String billCode) {
        Token token = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        object.put("billCode",billCode);
        object.put("siteCode",token.u_company_code);
        // Site code and name both come from the Token; only the bill code is the caller's.
        object.put("siteName",token.u_company_name);
        String sign = PDAEncodeUtils.encode(object.toString(),NEW_SIGN_KEY);

        return new ZTOResponse<>(getApi().orderPromiseArrive(token.token, sign, object));
    }

    /**
     * 获取局域网ip接口
     */
    @Override
    public ZTOResponse<List<LocalIPRPTO>> getLocalIP() {
        Token token = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        // Inner digest over just the site code under LOCAL_SIGN_KEY. The body carries the code as
        // "data" next to it, and the outer sign covers both.
        String digest = PDAEncodeUtils.encode(token.u_company_code, LOCAL_SIGN_KEY);
        object.put("data", token.u_company_code);
        object.put("digest", digest);

        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);

        return new ZTOResponse<>(getApi().getLocalIP(token.token, sign, object));
    }

    /**
     * 上报局域网ip连接异常接口
     */
    @Override
    public ZTOResponse<Object> uploadLocalIPConnException(LocalIPConnExceptionRQTO rqto) {
        Token token = TinySet.get(Token.class);

        // Digest input is the serial, site code and equipment concatenated. A null field appears
        // as "null" in the text because of string concatenation.
        String digest = PDAEncodeUtils.encode(rqto.deviceSn + rqto.siteCode + rqto.equipment, LOCAL_SIGN_KEY);

        // Written into the caller's RQTO before serialization, so the digest is part of the body
        // and of the outer sign. This changes the object that was passed in.
        rqto.digest = digest;

        String jsonStr = JSON.toJSONString(rqto);
        JSONObject object = JSON.parseObject(jsonStr);
        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);

        return new ZTOResponse<>(getApi().uploadLocalIPConnException(token.token, sign, object));
    }




    /**
     * 上传错分数据
     * @param list
     */
    @Override
    public ZTOResponse<List<Long>> uploadWrondCheckData(List<LocalIPWrongCheckRQTO> list) {
        Token token = TinySet.get(Token.class);

        JSONArray jsonArray = new JSONArray();
        // addAll keeps the RQTO objects as elements. They become JSON only when the array is
        // serialized, for the sign and for the body.
        jsonArray.addAll(list);
        String sign = PDAEncodeUtils.encode(jsonArray.toString(), NEW_SIGN_KEY);
        return new ZTOResponse<>(getApi().uploadWrondCheckData(token.token, sign, jsonArray));
    }

    /**
     * 上传耗时数据
     * @param list
     */
    @Override
    public ZTOResponse<Object> uploadTimeConsumingData(List<LocalIPTimeConsumingRQTO> list) {
        Token token = TinySet.get(Token.class);

        JSONArray jsonArray = new JSONArray();
        jsonArray.addAll(list);

        String sign = PDAEncodeUtils.encode(jsonArray.toString(), NEW_SIGN_KEY);

        return new ZTOResponse<>(getApi().uploadTimeConsumingData(token.token, sign, jsonArray));
    }

    /**
     * 查询运单标签
     *
     * @param mailNo
     */
    @Override
    public ZTOResponse<QueryMarkRPTO> queryMark(String mailNo) {
        Token token = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        object.put("billCode", mailNo);
        object.put("sn", token.sn);
        object.put("version", token.versionName);
        // Unlike most methods, userCode here is the bare user code without the site prefix; the
        // site goes separately as userSiteCode.
        object.put("userCode", token.u_code);
        object.put("scanTime", DateUtils.getSpecYmdHms(TimeManager.getInstance().getTime()));
        object.put("userSiteCode", token.u_company_code);

        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);

        // The body is passed as its serialized string together with two fixed string arguments.
        // The sign and the sent text both come from toString on the same, unchanged object.
        return new ZTOResponse<>(getApi().queryMark(token.token, sign, "ZtoMarkService", "zto", object.toString()));
    }

    /**
     * 批量检查问题件
     *
     * @param billCodeList
     * @param probCode
     * @param sendSiteCode
     */
    @Override
    public ZTOResponse<List<CheckProblemTypeRPTO>> checkProblemType(List<String> billCodeList, String probCode, String sendSiteCode) {
        JSONObject object = new JSONObject();
        object.put("billCodes", billCodeList);
        object.put("proTypeCode", probCode);
        object.put("siteCode", sendSiteCode);

        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);

        // The token is read inline; no other Token field is needed because the site code comes
        // from the caller.
        return new ZTOResponse<>(getApi().checkProblemType(TinySet.get(Token.class).token, sign, object));
    }

    /**
     * 功能开关本地状态上传
     * @param list
     */
    @Override
    public ZTOResponse<Object> functionSwitchUpload(List<LocalFunctionCheckSwitchState> list) {
        Token token = TinySet.get(Token.class);

        JSONArray jsonArray = new JSONArray();
        jsonArray.addAll(list);

        String sign = PDAEncodeUtils.encode(jsonArray.toString(), NEW_SIGN_KEY);

        return new ZTOResponse<>(getApi().functionSwitchUpload(token.token, sign, jsonArray));
    }

    /**
     * 单票上传问题件
     *
     * @param billCodes
     * @param typeCode
     * @param typeName
     * @param content
     * @param photos
     * @param scanDate
     * @param comWordId
     * @param comWordSystemTemplate
     */
    @Override
    public SimpleJsonResponse<Object> questionsUpload(String billCodes, String typeCode, String typeName, String content, List<String> photos, long scanDate, String comWordId, int comWordSystemTemplate) {
        Token token = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        object.put("billCode", billCodes);
        object.put("typeCode", typeCode);
        object.put("typeName", typeName);
        object.put("reason", content);
        // probImgs is added only when there is at least one photo. A null or empty list leaves the
        // key out entirely, and the sign reflects that.
        if (null != photos && !photos.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            jsonArray.addAll(photos);
            object.put("probImgs", jsonArray);
        }
        object.put("scanDate", scanDate);

        // Uses the project's own TextUtils rather than the imported android.text.TextUtils.
        // comWordId is sent only when it is non-empty.
        if (com.brivitro.pdaunity.component.utils.TextUtils.isNotEmpty(comWordId)) {
            object.put("comWordId", comWordId);
        }
        //-1 表示未设置
        if (-1 != comWordSystemTemplate){
            object.put("comWordSystemTemplate", comWordSystemTemplate);
        }
        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);
        return new SimpleJsonResponse<>(getApi().questionsUpload(token.token, sign, object));
    }

    @Override
    public ZTOResponse<Map<String, String>> batchUploadFile(int compWordSystemTemplate, List<String> photoList) {
        // No sign is made. The template number is passed to the API method directly, next to the
        // token.
        Map<String, RequestBody> params = new HashMap<>();

        for (String path : photoList) {
            File file = new File(path);
            RequestBody body = RequestBody.create(MediaType.parse("image/jpg"), file);
            // The plain "file" entry uses one key for every path, so after the loop it holds the
            // last file's name. Each file body is keyed by its own quoted filename, so same-named
            // files collapse to one part.
            params.put("file", RequestBody.create(MediaType.parse("text/plain"), file.getName()));
            params.put("file\"; filename=\"" + file.getName(), body);
        }

        return new ZTOResponse<>(getApi().batchUploadFile(TinySet.get(Token.class).token, compWordSystemTemplate, params));
    }

    @Override
    public void onChanged() {
        // clearService is inherited from BaseRequest and runs on every host change that
        // DynamicHostManager reports.
        clearService();
    }

    /**
     * 校验调用p2p提示接口
     *
     * @param billCode
     */
    @Override
    public SimpleJsonResponse<P2pTipsCheckRPTO> p2pTipsCheck(String billCode) {
        Token token = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        object.put("billCode", billCode);
        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);
        return new SimpleJsonResponse<>(getApi().p2pTipsCheck(token.token, sign, object));
    }

    /**
     * 校验运单是否同城
     *
     * @param waybillCode
     */
    @Override
    public SimpleJsonResponse<Boolean> judgeSameCityCheck(String waybillCode) {
        Token token = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        object.put("billCode", waybillCode);
        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);
        return new SimpleJsonResponse<>(getApi().judgeSameCityCheck(token.token, sign, object));
    }

    /**
     * 到件未发件接口
     *
     * @param dateFlag
     */
    @Override
    public ZTOResponse<OutRecNotSendRPTO> outRecNotSend(int dateFlag) {
        Token token = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        // Date range by flag: 0 is today, 1 is yesterday, and 2 is two days back through
        // getDayStartTime(-2) and getDayEndTime(-2). Any other value puts no startScanDate or
        // endScanDate at all.
        switch (dateFlag) {
            case 0://今天
                object.put("startScanDate", DateUtils.getTodayStartTime());
                object.put("endScanDate", DateUtils.getTodayEndTime());
                break;
            case 1://昨天
                object.put("startScanDate", DateUtils.getYesterDayStartTime());
                object.put("endScanDate", DateUtils.getYesterDayEndTime());
                break;
            case 2://前天
                object.put("startScanDate", DateUtils.getDayStartTime(-2));
                object.put("endScanDate", DateUtils.getDayEndTime(-2));
                break;
        }
        object.put("scanSiteId", token.u_company_id);
        object.put("snCode", token.sn);
        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);
        return new ZTOResponse<>(getApi().outRecNotSend(token.token, sign, object));
    }

    /**
     * 发件未到件接口
     *
     * @param dateFlag
     * @param ignoreOtherSiteBill
     * @param ignoreSelfCome
     */
    @Override
    public ZTOResponse<OutRecNotSendRPTO> outSendNotRec(int dateFlag, boolean ignoreOtherSiteBill, boolean ignoreSelfCome) {
        Token token = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        // Same date switch as outRecNotSend. The two ignore flags are sent every time, true or
        // false.
        switch (dateFlag) {
            case 0://今天
                object.put("startScanDate", DateUtils.getTodayStartTime());
                object.put("endScanDate", DateUtils.getTodayEndTime());
                break;
            case 1://昨天
                object.put("startScanDate", DateUtils.getYesterDayStartTime());
                object.put("endScanDate", DateUtils.getYesterDayEndTime());
                break;
            case 2://前天
                object.put("startScanDate", DateUtils.getDayStartTime(-2));
                object.put("endScanDate", DateUtils.getDayEndTime(-2));
                break;
        }
        object.put("scanSiteId", token.u_company_id);
        object.put("snCode", token.sn);
        object.put("ignoreOtherSiteBill", ignoreOtherSiteBill);
        object.put("ignoreSelfCome", ignoreSelfCome);

        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);

        return new ZTOResponse<>(getApi().outSendNotRec(token.token, sign, object));
    }

    /**
     * 上一站有发无到接口
     *
     * @param dateFlag
     * @param preSiteId
     * @param ignoreThreeSign
     * @param isOnlyCheckRealTime
     * @param ignoreSelfSiteSign
     */
    @Override
    public ZTOResponse<OutRecNotSendRPTO> inPreSendNotCome(int dateFlag, Long
            preSiteId, boolean ignoreThreeSign, boolean isOnlyCheckRealTime, boolean ignoreSelfSiteSign) {
        Token token = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        switch (dateFlag) {
            case 0://今天
                object.put("startScanDate", DateUtils.getTodayStartTime());
                object.put("endScanDate", DateUtils.getTodayEndTime());
                break;
            case 1://昨天
                object.put("startScanDate", DateUtils.getYesterDayStartTime());
                object.put("endScanDate", DateUtils.getYesterDayEndTime());
                break;
            case 2://前天
                object.put("startScanDate", DateUtils.getDayStartTime(-2));
                object.put("endScanDate", DateUtils.getDayEndTime(-2));
                break;
        }
        object.put("scanSiteId", token.u_company_id);
        object.put("snCode", token.sn);
        // preSiteId is boxed so that null means no filter: the key is left out rather than sent as
        // null.
        if (preSiteId != null) {
            object.put("preSiteId", preSiteId);
        }
        object.put("ignoreThreeSign", ignoreThreeSign);
        object.put("ignoreSelfSiteSign", ignoreSelfSiteSign);

        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);

        return new ZTOResponse<>(getApi().inPreSendNotCome(token.token, sign, object));
    }

    /**
     * 到件未分拣调用接口
     *
     * @param dateFlag
     * @param preSiteId
     * @param clazz
     * @param ignoreThreeSign
     * @param isOnlyCheckRealTime
     * @param ignoreSelfSiteSign
     */
    @Override
    public ZTOResponse<OutRecNotSendRPTO> inComeNotDisp(int dateFlag, Long preSiteId, int clazz, boolean
            ignoreThreeSign, boolean isOnlyCheckRealTime, boolean ignoreSelfSiteSign) {
        Token token = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        // Same three-way date switch as the other query methods; an unknown flag again sends no
        // date range.
        switch (dateFlag) {
            case 0://今天
                object.put("startScanDate", DateUtils.getTodayStartTime());
                object.put("endScanDate", DateUtils.getTodayEndTime());
                break;
            case 1://昨天
                object.put("startScanDate", DateUtils.getYesterDayStartTime());
                object.put("endScanDate", DateUtils.getYesterDayEndTime());
                break;
            case 2://前天
                object.put("startScanDate", DateUtils.getDayStartTime(-2));
                object.put("endScanDate", DateUtils.getDayEndTime(-2));
                break;
        }
        object.put("scanSiteId", token.u_company_id);
        object.put("snCode", token.sn);
        // Each call asks for page 1 only.
        object.put("currentPage", 1);
        // clazz is sent only when positive, so 0 or a negative value means no class filter.
        if (clazz > 0) {
            object.put("clazz", clazz);
        }
        if (preSiteId != null) {
            object.put("preSiteId", preSiteId);
        }
        object.put("ignoreThreeSign", ignoreThreeSign);
        object.put("ignoreSelfSiteSign", ignoreSelfSiteSign);
        // matchError is sent, as true, only when the flag is set; otherwise the key is absent
        // rather than false.
        if (isOnlyCheckRealTime) {
            object.put("matchError", true);
        }

        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);

        return new ZTOResponse<>(getApi().inComeNotDisp(token.token, sign, object));
    }

    /**
     * 按单修复数据包
     *
     * @param type
     * @param billCodes
     */
    @Override
    public ZTOResponse<String> repairBillData(int type, List<String> billCodes) {
        Token token = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        object.put("siteId", token.u_company_id);
        object.put("snCode", token.sn);
        // The operator is identified by the joined site.user code, with the site id and serial
        // sent separately.
        object.put("userCode", token.u_company_code + "." + token.u_code);
        object.put("dataType", type);
        object.put("billCodes", billCodes);

        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);

        return new ZTOResponse<>(getApi().repairBillData(token.token, sign, object));
    }

    /**
     * 装车完成
     *
     * @param rqto
     */
    @Override
    public SimpleJsonResponse<FinishiLoadCarRPTO> finishLoadCar(FinishLoadCarRQTO rqto) {
        Token token = TinySet.get(Token.class);
        // FinishLoadCarRQTO is converted through JSON and signed, so its serialized field names
        // are the wire keys.
        JSONObject object = JSONObject.parseObject(JSONObject.toJSONString(rqto));
        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);
        return new SimpleJsonResponse<>(getApi().finishLoadCar(token.token, sign, object));
    }

    /**
     * 布袋查询滞留时效
     *
     * @param callback
     */
    @Override
    public void getRecyclerBagRetentionTime(String rfidNum, Callback callback) {
        Token token = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        object.put("rfid", rfidNum);
        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);
        getApi().getRecyclerBagRetentionTime(token.token, sign, object).enqueue(callback);
    }

    /**
     * 达责溢欠查验
     *
     * @param packageCodeRFId
     */
    @Override
    public SimpleJsonResponse<ArriveOweCheckRPTO> arriveOweCheck(String packageCodeRFId) {
        Token token = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        // The center flag is sent here as the integer 1 or 0.
        object.put("whetherCenter", token.u_company_has_center ? 1 : 0);
        object.put("billBagCode", packageCodeRFId);
        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);
        return new SimpleJsonResponse<>(getApi().arriveOweCheck(token.token, sign, object));
    }

    @Override
    public void checkBindPosition(long siteId, int loadType, Callback callback) {
        Token token = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        // The caller's site id goes under nextSiteId together with the load type.
        object.put("nextSiteId", siteId);
        object.put("loadType", loadType);
        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);
        getApi().checkBindPosition(token.token, sign, object).enqueue(callback);
    }

    /**
     * 揽件询问责任客户
     */
    @Override
    public ZTOResponse<UserOweInfoRPTO> getUserOweInfo(String billCode) {
        JSONObject object = new JSONObject();
        Token token = TinySet.get(Token.class);
        object.put("siteId", token.u_company_id);
        // The billCode parameter is sent under the key userCode.
        object.put("userCode", billCode);
        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);
        return new ZTOResponse<>(getApi().getUserOweInfo(token.token, sign, object));

    }

    /**
     * 获取员工信息
     */
    @Override
    public ZTOResponse<List<EmployeeRPTO>> getEmployees(String jobNo) {
        Token token = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        object.put("timestamp", TimeManager.getInstance().getTime());
        object.put("employeeCodeOrJobNo", jobNo);
        // flag 1 here and 0 in getWorkerCode is the only difference between the two request
        // bodies; the expected results differ (a list here, one employee there).
        object.put("flag",1);

        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);

        return new ZTOResponse<>(getApi().getEmployees(token.token, sign, object));
    }

    /**
     * 获取员工信息
     */
    @Override
    public ZTOResponse<EmployeeRPTO> getWorkerCode(String jobNo) {
        Token token = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        object.put("timestamp", TimeManager.getInstance().getTime());
        object.put("employeeCodeOrJobNo", jobNo);
        object.put("flag",0);
        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);

        return new ZTOResponse<>(getApi().getWorkerCode(token.token, sign, object));
    }

    /**
     * 获取岗位类型
     */
    @Override
    public SimpleJsonResponse<List<PostTypeRPTO>> queryPostType() {
        Token token = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        object.put("timestamp", TimeManager.getInstance().getTime());
        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);
        return new SimpleJsonResponse<>(getApi().queryPostType(token.token, sign, object));
    }

    /**
     * 打卡获取是否是岗位负责人
     *
     * @param callback
     */
    @Override
    public void queryPostByLeaderId(Callback callback) {
        Token token = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        object.put("timestamp", TimeManager.getInstance().getTime());
        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);
        getApi().queryPostByLeaderId(token.token, sign, object).enqueue(callback);
    }

    @Override
    public void uploadFile(String path, Callback callback) {
        Token token = TinySet.get(Token.class);
        Map<String, RequestBody> params = new HashMap<>();
        File file = new File(path);
        RequestBody body = RequestBody.create(MediaType.parse("image/jpg"), file);
        // Same multipart shape as uploadYellowBillImage, with the category "billfound".
        params.put("fileCategory", RequestBody.create(MediaType.parse("text/plain"), "billfound"));
        params.put("fileName", RequestBody.create(MediaType.parse("text/plain"), file.getName()));
        params.put("file\"; filename=\"" + file.getName(), body);
        getApi().uploadFile(token.token, params).enqueue(callback);
    }

    @Override
    public SimpleJsonResponse<String> repairComplaint(String rfidCode, List<String> images) {
        Token token = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        object.put("rfid", rfidCode);
        // The images list is put as given, so the sign covers whatever strings it holds.
        object.put("files", images);

        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);

        return new SimpleJsonResponse<>(getApi().repairComplaint(token.token, sign, object));
    }

    /**
     * @param billCode 订单查齐不齐
     */
    @Override
    public SimpleJsonResponse<Boolean> queryProvideRecord(String billCode) {
        Token token = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        object.put("billCode", billCode);
        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);
        return new SimpleJsonResponse<>(getApi().queryProvideRecord(token.token, sign, object));
    }

    @Override
    public void clockIn(String postCode, String postName, String clockType, String faceImage, Callback callback) {
        Token token = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        object.put("postCode",postCode);
        object.put("postName",postName);
        object.put("clockType",clockType);
        // The faceImage argument is sent under cardCode.
        object.put("cardCode",faceImage);

        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);
        getApi().clockIn(token.token, sign, object).enqueue(callback);
    }

    @Override
    public void uploadLogFiles(String path, Callback callback) {
        Token token = TinySet.get(Token.class);
        Map<String, RequestBody> params = new HashMap<>();

        File file = new File(path);
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The MD5 of the file from PDAEncodeUtils.getFileMD5 is sent as fileMd5 beside the file,
        // and the device serial goes to the API method as its own argument.
        String md5 = PDAEncodeUtils.getFileMD5(path);
        params.put("fileMd5", RequestBody.create(MediaType.parse("text/plain"), md5));
        params.put("fileName", RequestBody.create(MediaType.parse("text/plain"), file.getName()));
        params.put("file\"; filename=\"" + file.getName(), body);
        getApi().uploadLogFiles(token.token, token.sn, params).enqueue(callback);

    }

    @Override
    public ZTOResponse<List<Long>> upload(List<UnifiedUploadRQTO> list) {
        Token token = TinySet.get(Token.class);
        JSONArray jsonArray = new JSONArray();
        // Upload records go as a bare JSON array signed over its text.
        jsonArray.addAll(list);
        String sign = PDAEncodeUtils.encode(jsonArray.toString(), NEW_SIGN_KEY);
        return new ZTOResponse<>(getApi().pdaUpload(token.token, sign, jsonArray));
    }

    @Override
    public ZTOResponse<List<RFIDBindPacRPTO>> updateRFIDBindPac( List<RFIDBindPacRQTO> rqtos) {
        // The whole list is serialized once, and that same text is logged, compressed and hashed
        // below.
        String dataStr = JSON.toJSONString(rqtos);
        Log.e(TAG, "updateRFIDBindPac:data= " + dataStr);

        String zipData = "";
        String dataDigest = "";
        // Non-empty JSON is gzip-compressed and Base64-encoded. If compression throws IOException
        // the data becomes empty, and the digest then covers only SIGN_KEY_RFID.
        if(!com.brivitro.pdaunity.component.utils.TextUtils.isEmpty(dataStr)){
            try {
                zipData = compress(dataStr, "UTF-8");
            } catch (IOException e) {
                e.printStackTrace();
                zipData = "";
            }
            // Base64.DEFAULT wraps its output with line breaks, so they are stripped before
            // hashing. The digest and the sent data must be the same unwrapped text.
            zipData = zipData.replaceAll(System.getProperty("line.separator"), "");
            // data_digest is the MD5, via MDR.md5 in UTF-8, of the compressed text followed by
            // SIGN_KEY_RFID.
            dataDigest = MDR.md5(zipData + ScanShRequestImpl.SIGN_KEY_RFID, "UTF-8", false);
            Log.e(TAG, "updateRFIDBindPac:zipData= " + zipData);
        }else {
            // Reached only when the serialized list is empty. The data is then sent empty while
            // the digest is still computed from the raw text.
            dataDigest = MDR.md5(dataStr + ScanShRequestImpl.SIGN_KEY_RFID, "UTF-8", false);
            zipData = "";
        }

        // Sent as a flat string map, not as JSON. msg_type and company_id are fixed values.
        Map<String, String> params = new HashMap<>();//组装请求参数
        params.put("data",zipData);
        params.put("data_digest",dataDigest);
        params.put("msg_type", "mobile_scan_data_new");
        params.put("company_id", "epbag_mobile");

        // The outer sign is computed over an empty string, not over the params map, so it does not
        // depend on the data.
        String sign = PDAEncodeUtils.encode("", NEW_SIGN_KEY);
        Token token = TinySet.get(Token.class);
        return new ZTOResponse<>(getApi().updateRFIDBindPac(token.token, sign, params));
    }

    /**
     * Gzips the text in the given charset and returns it Base64-encoded with Android's default
     * flags, which means line-wrapped. Null or empty input returns null. For short strings the
     * result is often longer than the input because of the gzip header and trailer.
     */
    public String compress(String str, String charset) throws UnsupportedEncodingException, IOException {
        if (str == null || str.length() == 0) {
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(str.getBytes(charset));
        // close finishes the gzip stream and writes its trailer. Reading the bytes before this
        // would give an incomplete stream.
        gzip.close();

        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /**
     * 全量拉取标签小类
     */
    @Override
    public ZTOResponse<List<QueryMarkInfoRPTO>> queryMarkInfo() {
        Token token = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        String dataSign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);
        return new ZTOResponse<>(getApi().queryAllMarkInfo(token.token, dataSign, object));
    }

    /**
    * @Description:  查询包笼类型
    * @param [begainSiteCode, bagNo]
    */
    @Override
    public ZTOResponse<QueryPackageInfoRPTO> queryPackageInfo(String begainSiteCode, String bagNo) {
        Token token = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        object.put("begainSiteCode",begainSiteCode);
        object.put("bagNo",bagNo);
        String dataSign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);
        return new ZTOResponse<>(getApi().queryPackageInfo(token.token, dataSign, object));
    }

   /**
   * @Description: 新增包牌绑定接口
   * @param [lineCode, sortPortCode, packageCode, rfidCode, empty]
   */
    @Override
    public ZTOResponse<BindSortingBagRPTO> bindSortingBag(String lineCode, String sortPortCode, String packageCode,String rfidCode, int empty) {
        Token token = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        // bindingTime is the raw TimeManager value, not a formatted string like scanDate
        // elsewhere.
        object.put("bindingTime",TimeManager.getInstance().getTime());
        object.put("lineCode",lineCode);
        object.put("sortPortCode",sortPortCode);
        object.put("packageCode",packageCode);
        object.put("employeeCode",token.u_company_code + "." + token.u_code);
        object.put("employeeName",token.u_name);
        object.put("siteName",token.u_company_name);
        object.put("pdaCode",token.sn);
        // The app version comes from PhoneManager here, not from Token.versionName as in
        // uploadIntercept.
        object.put("version", PhoneManager.getInstance().getVersionName());
        object.put("rfidCode",rfidCode);

        // The same int feeds both check and emptyBag.
        object.put("check",empty);
        object.put("emptyBag",empty);
        String dataSign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);
        return new ZTOResponse<>(getApi().bindPackageCard(token.token, dataSign, object));
    }

    /*
     * @Description: 检查当前包笼号是否属于本次装车的循环布袋（防止循环布袋重复使用）
     * @param [bagNo, type]
     */
    @Override
    public ZTOResponse<CheckRepeatBagRPTO> checkRepeatBag(String bagNo, int type) {
        Token token = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        object.put("siteCode",token.u_company_code);
        object.put("bagNo",bagNo);
        // The caller's type is sent with the bag number, and the site code comes from the Token.
        object.put("type",type);

        String dataSign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);

        return new ZTOResponse<>(getApi().checkLoopBag(token.token, dataSign, object));
    }

   /**
   * @Description: 查询分拣中心包牌错误及运单信息
   * @param [bindPackageNo, nextSiteCode]
   */
    @Override
    public ZTOResponse<String> queryCenterPackageError(String bindPackageNo, String nextSiteCode) {
        Token token = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        object.put("centerCode",token.u_company_code);
        // The package number is sent under billCode, and the Token's site code under centerCode.
        object.put("billCode",bindPackageNo);
        object.put("nextSite",nextSiteCode);

        String dataSign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);

        return new ZTOResponse<>(getApi().queryCenterPackageError(token.token, dataSign, object));
    }

   /**
   * @Description:   检查空包号
   * @param [packNumber]
   */
    @Override
    public ZTOResponse<Boolean> checkEmptyPackage(String packNumber) {
        Token token = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        object.put("bagNo",packNumber);

        String dataSign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);

        return new ZTOResponse<>(getApi().checkEmptyPackage(token.token, dataSign, object));
    }

    /**
    * @Description: 航空集包错发校验接口
    * @param [packNumber, destSite]
    */
    @Override
    public SimpleJsonResponse<Boolean> airSendWrongSend(String packNumber, String destSite) {
        Token token = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        // The company id is converted to a string for departureOrgCode.
        object.put("departureOrgCode",String.valueOf(token.u_company_id));
        object.put("destinationOrgCode",destSite);

        String dataSign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);

        return new SimpleJsonResponse<>(getApi().airSendWrongSend(token.token, dataSign, object));
    }

    /**
     * @Description: 航空卸机到件校验错发接口
     * @param  billCode
     */
    @Override
    public SimpleJsonResponse<Boolean> airArriveWrongSend(String billCode) {
        Token token = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        object.put("billCode",billCode);
        // Here the current site id is the destination, while airSendWrongSend sends it as the
        // departure.
        object.put("destinationOrgCode",String.valueOf(token.u_company_id));

        String dataSign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);

        return new SimpleJsonResponse<>(getApi().airArriveWrongSend(token.token, dataSign, object));
    }

    @Override
    public ZTOResponse<List<CarLinkRPTO>> queryCarLink(String carType, String targetSite) {
        Token token = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        object.put("sendCarType",carType);
        // startSiteId comes from the Token and endSiteId from the caller's string.
        object.put("startSiteId",token.u_company_id);
        object.put("endSiteId",targetSite);

        String dataSign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);

        return new ZTOResponse<>(getApi().queryCarLink(token.token, dataSign, object));
    }

    @Override
    public ZTOResponse<SendCarItemInfoRPTO> querySendCarItemInfo(String carCode) {
        Token token = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        object.put("truckBarCode",carCode);
        // Truck barcode plus the Token's site id identify the send-car record queried.
        object.put("scanSiteId",token.u_company_id);

        String dataSign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);

        return new ZTOResponse<>(getApi().querySendCarItemInfo(token.token, dataSign, object));
    }

    @Override
    public ZTOResponse<String> getVolume(String carCode) {
        Token token = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        object.put("truckNumber",carCode);

        String dataSign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);

        return new ZTOResponse<>(getApi().getVolume(token.token, dataSign, object));
    }

    @Override
    public ZTOResponse<UnloadTypeRPTO> getUnloadTask(String carCode) {
        Token token = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        // Scan time is formatted at call time, as in checkDepart.
        object.put("scanDate",DateUtils.getSpecYmdHms(TimeManager.getInstance().getTime()));
        object.put("truckNumber",carCode);
        object.put("scanSiteId",token.u_company_id);

        String dataSign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);

        return new ZTOResponse<>(getApi().getUnloadTask(token.token, dataSign, object));
    }

    @Override
    public ZTOResponse<Object> addShortPosation(AddShortPosationRQTO rqto) {
        Token token = TinySet.get(Token.class);
        // The RQTO is converted through JSON and signed; finishShortPosation does the same but
        // enqueues.
        JSONObject object = JSONObject.parseObject(JSONObject.toJSONString(rqto));

        String dataSign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);

        return new ZTOResponse<>(getApi().addShortPosation(token.token, dataSign, object));
    }

    @Override
    public void finishShortPosation(FinishShortPosationRQTO rqto, Callback callback) {
        Token token = TinySet.get(Token.class);

        JSONObject object = JSONObject.parseObject(JSONObject.toJSONString(rqto));

        String dataSign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);

        getApi().finishShortPosation(token.token, dataSign, object).enqueue(callback);
    }

    /**
     * 分页同步车辆信息
     *
     * @param lastModifiedOn
     * @param pageNum
     */
    @Override
    public ZTOResponse<com.brivitro.pdaunity.component.http.rpto.tmsinterface.CarInfoRPTO> carInfo(long lastModifiedOn, int pageNum) {
        JSONObject requestParame = new JSONObject();
        // The epoch value becomes a formatted time string. sortField and direction go as empty
        // strings, and page size is fixed at 500, while tailerInfo takes its page size from the
        // caller.
        requestParame.put("modifiedOn", DateUtils.getSpecYmdHms(lastModifiedOn));
        requestParame.put("pageNum", pageNum);
        requestParame.put("sortField", "");
        requestParame.put("direction", "");
        requestParame.put("pageSize", 500);
        String sign = PDAEncodeUtils.encode(requestParame.toString(), NEW_SIGN_KEY);

        return new ZTOResponse<>(getApi().getCarInfo(TinySet.get(Token.class).token,sign, requestParame));
    }

    /**
     * 分页同步挂车信息
     *
     * @param lastModifiedOn
     * @param pageNum
     * @param pageSize
     */
    @Override
    public ZTOResponse<TailerRPTO> tailerInfo(long lastModifiedOn, int pageNum, int pageSize) {
        JSONObject requestParame = new JSONObject();
        requestParame.put("modifiedOn", DateUtils.getSpecYmdHms(lastModifiedOn));
        requestParame.put("pageNum", pageNum);
        requestParame.put("pageSize", pageSize);
        requestParame.put("sortField", "");
        requestParame.put("direction", "");

        String sign = PDAEncodeUtils.encode(requestParame.toString(), NEW_SIGN_KEY);

        return new ZTOResponse<>(getApi().getTailerInfo(TinySet.get(Token.class).token, sign, requestParame));
    }

    /**
     * 检测车辆签封码是否唯一
     *
     * @param carSignCode
     */
    @Override
    public ZTOResponse<String> checkCarSignCodeUnique(String carSignCode) {
        JSONObject requestParame = new JSONObject();
        // A single-field body; the token is read inline for the header argument.
        requestParame.put("carSignCode", carSignCode);

        String sign = PDAEncodeUtils.encode(requestParame.toString(), NEW_SIGN_KEY);

        return new ZTOResponse<>(getApi().checkCarSignCodeUnique(TinySet.get(Token.class).token, sign, requestParame));
    }

    /**
     * 登记留置图片上传
     *
     * @param filePath
     */
    @Override
    public ZTOResponse<DetainRegisterImageRPTO> detainRegisterUploadImage(String filePath) {

        // Same multipart shape and "billfound" category as uploadFile, but returned through a
        // ZTOResponse instead of a callback.
        Map<String, RequestBody> params = new HashMap<>();

        File file = new File(filePath);
        RequestBody body = RequestBody.create(MediaType.parse("image/jpg"), file);
        params.put("fileCategory", RequestBody.create(MediaType.parse("text/plain"), "billfound"));
        params.put("fileName", RequestBody.create(MediaType.parse("text/plain"), file.getName()));
        params.put("file\"; filename=\"" + file.getName(), body);

        return new ZTOResponse<>(getApi().detainRegisterUploadImage(TinySet.get(Token.class).token, params));
    }

    /**
     * 登记留置上传记录
     *
     * @param uploadRecordDataList
     */
    @Override
    public ZTOResponse<String> detainRegisterUploadRecord(DetainRegisterRPTO uploadRecordDataList) {

        // Only the wrapper's data member is converted, signed and sent.
        JSONObject requestParame = JSON.parseObject(JSON.toJSONString(uploadRecordDataList.data));
        String sign = PDAEncodeUtils.encode(requestParame.toString(), NEW_SIGN_KEY);

        return new ZTOResponse<>(getApi().detainRegisterUploadRecord(TinySet.get(Token.class).token, sign, requestParame));
    }

    /**
     * 查询装车违规上报记录
     *
     * @param requestToken
     * @param userId
     */
    @Override
    public ZTOResponse<List<IllegalReportListRPTO>> queryTruckLoadAbnormal(String requestToken, String userId) {
        JSONObject object = new JSONObject();
        object.put("userId", userId);
        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);

        // Uses the token supplied by the caller, not the stored login token.
        return new ZTOResponse<>(getApi().queryTruckLoadAbnormal(requestToken, sign, object));
    }

    @Override
    public ZTOResponse<Boolean> illegalReportCheckRepeat(IllegalReportRepeatCheckRPTO illegalReportRepeatCheckRPTO) {
        // The repeat-check object is converted through JSON and signed like the other RQTO-based
        // calls.
        JSONObject object = JSON.parseObject(JSON.toJSONString(illegalReportRepeatCheckRPTO));
        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);

        return new ZTOResponse<>(getApi().illegalReportCheckRepeat(TinySet.get(Token.class).token, sign, object));
    }

    @Override
    public ZTOResponse<List<ImageUploadRPTO>> batchUploadImage(List<String> imagePaths) {

        Map<String, RequestBody> params = new HashMap<>();

        for (String path : imagePaths) {
            File file = new File(path);
            RequestBody body = RequestBody.create(MediaType.parse("image/jpg"), file);
            // Same "file" key behaviour as batchUploadFile: the shared key ends up holding the
            // last file's name, and same-named files collapse to one part.
            params.put("file", RequestBody.create(MediaType.parse("text/plain"), file.getName()));
            params.put("file\"; filename=\"" + file.getName(), body);
        }

        return new ZTOResponse<>(getApi().batchUploadImage(TinySet.get(Token.class).token, params));
    }

    @Override
    public ZTOResponse<Boolean> illegalReport(IllegalReportRPTO illegalReportRPTO) {
        JSONObject object = JSON.parseObject(JSON.toJSONString(illegalReportRPTO));
        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);

        return new ZTOResponse<>(getApi().illegalReport(TinySet.get(Token.class).token, sign, object));
    }

    @Override
    public ZTOResponse<List<GetTruckByBarCodeRPTO>> gettruckbybarcode(String queryStr) {

        Token token = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        object.put("barCode", queryStr);
        object.put("centerId", token.u_company_id);
        object.put("currentPage", 1);
        // Asks for the first page of up to 50 trucks matching barCode at the Token's center.
        object.put("pageSize", 50);
        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);

        return new ZTOResponse<>(getApi().gettruckbybarcode(token.token, sign, object));
    }

    @Override
    public ZTOResponse<Integer> checkTruckNumberUsable(String truckNumber) {
        Token token = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        object.put("truckNumber", truckNumber);
        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);

        return new ZTOResponse<>(getApi().checkTruckNumberUsable(token.token, sign, object));
    }

    @Override
    public ZTOResponse<WeighBridgeRQTO> addweightlist(List<AddweightlistRPTO> rqto) {
        Token token = TinySet.get(Token.class);
        JSONArray object =new JSONArray();
        // Weight records are sent as a bare array, and the sign covers that array's text;
        // addtarelist does the same for tare records.
        object.addAll(rqto);
        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);

        return new ZTOResponse<>(getApi().addweightlist(token.token, sign, object));
    }

    @Override
    public ZTOResponse<WeighBridgeRQTO> addtarelist(List<AddtarelistRPTO> rqto) {
        Token token = TinySet.get(Token.class);
        JSONArray object =new JSONArray();
        object.addAll(rqto);
        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);
        return new ZTOResponse<>(getApi().addtarelist(token.token, sign, object));
    }

    /**
     * 获取运单信息
     *
     * @param billCode
     */
    @Override
    public SimpleJsonResponse<OrderCustomerAccountRPTO> getOrderWithAccount(String billCode) {
        Token token = TinySet.get(Token.class);
        // The bill code goes straight to the API method; there is no sign.
        return new SimpleJsonResponse<>(getApi().getOrderWithAccount(token.token, billCode));
    }

    /**
     * 新建临时运单
     *
     * @param rqto
     */
    @Override
    public SimpleJsonResponse<TransferOrderRPTO> createTransOrder(OrderCustomerAccountRQTO rqto) {
        // The account RQTO is converted through JSON and signed before the order is created.
        JSONObject object = JSON.parseObject(JSON.toJSONString(rqto));
        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);

        return new SimpleJsonResponse<>(getApi().createTransOrder(TinySet.get(Token.class).token,sign, object));
    }

    @Override
    public ZTOResponse<UserOweInfoRPTO> getAcceptOweInfo(String billCode) {
        JSONObject object = new JSONObject();
        Token token = TinySet.get(Token.class);
        // Site code from the Token plus the caller's bill code; compare getUserOweInfo, which
        // sends a site id.
        object.put("siteCode", token.u_company_code);
        object.put("billCode", billCode);
        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);
        return new ZTOResponse<>(getApi().getAcceptOweInfo(token.token, sign, object));
    }

    /**
     * 补差校验
     *
     * @param billCode
     */
    @Override
    public ZTOResponse<Boolean> compensateBillCheck(String billCode) {
        JSONObject object = new JSONObject();
        Token token = TinySet.get(Token.class);
        object.put("billCode", billCode);
        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);
        return new ZTOResponse<>(getApi().compensateBillCheck(token.token, sign, object));
    }

    /**
     * 春节校验
     *
     * @param billCode
     * @param isCheckCall
     */
    @Override
    public ZTOResponse<Integer> springFestivalCheck(String billCode, boolean isCheckCall) {
        JSONObject object = new JSONObject();
        Token token = TinySet.get(Token.class);
        object.put("billCode", billCode);
        // The boolean is sent as given under isCheckCall.
        object.put("isCheckCall", isCheckCall);
        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);
        return new ZTOResponse<>(getApi().springFestivalCheck(token.token, sign, object));
    }

    /**
     * 到件校验
     *
     * @param billCode
     * @param callback
     */
    @Override
    public void arriveCheck(String billCode, Callback callback) {
        JSONObject object = new JSONObject();
        Token token = TinySet.get(Token.class);
        object.put("billCode", billCode);
        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);
        // The same API method serves arriveCheck2. Here it is enqueued; arriveCheck2 wraps it in a
        // ZTOResponse instead.
        getApi().arriveCheck(token.token, sign, object).enqueue(callback);
    }

    @Override
    public ZTOResponse<Boolean> arriveCheck2(String billCode) {
        JSONObject object = new JSONObject();
        Token token = TinySet.get(Token.class);
        object.put("billCode", billCode);
        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);
        return new ZTOResponse<>(getApi().arriveCheck(token.token, sign, object));
    }

    /**
     * 保存寄件人、收件人手机号
     *
     * @param billCode
     */
    @Override
    public ZTOResponse<Boolean> saveOrderAccount(String billCode, String senderMobile, String receiverMobile) {
        JSONObject object = new JSONObject();
        Token token = TinySet.get(Token.class);
        object.put("billCode", billCode);
        object.put("newSenderMobile", senderMobile);
        object.put("newReceiverMobile", receiverMobile);
        // hasModified is always sent as true together with both new phone numbers.
        object.put("hasModified", true);
        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);
        return new ZTOResponse<>(getApi().saveOrderAccount(token.token, sign, object));
    }

    /**
     * 获取apk的下载版本信息
     *
     * @param callback
     */
    @Override
    public void getApkInfo(Callback callback) {
        // No token, sign or body is sent.
        getApi().getApkInfo().enqueue(callback);
    }

    /*
     * @Description: 获取增值服务偏移量
     * @param [siteId, queryDate, callback]
     */
    @Override
    public void getAddServiceOffset(String siteId, String queryDate, Callback callback) {
        JSONObject object = new JSONObject();
        Token token = TinySet.get(Token.class);
        object.put("siteId", siteId);
        // siteId and queryDate come from the caller rather than the Token.
        object.put("queryDate", queryDate);
        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);
        getApi().getAddServiceOffset(token.token, sign, object).enqueue(callback);
    }

    /**
     * 查询当前运单时效信息接口
     *
     * @param fbkSearchKey
     */
    @Override
    public ZTOResponse<List<QueryReceiverRPTO>> getBillTrace(String fbkSearchKey) {
        JSONObject object = new JSONObject();
        Token token = TinySet.get(Token.class);
        object.put("billCode", fbkSearchKey);
        // scanType is fixed at "REC".
        object.put("scanType", "REC");
        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);
        return new ZTOResponse<>(getApi().getBillTrace(token.token, sign, object));
    }

    /**
     * 获取网点全量提醒点存量接口
     */
    @Override
    public SimpleJsonResponse<List<RemindPointRPTO>> getAllRemindPoint() {
        JSONObject object = new JSONObject();
        Token token = TinySet.get(Token.class);
        // Only the device serial is sent in the body, so the result is keyed to this device.
        object.put("sn", token.sn);
        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);
        return new SimpleJsonResponse<>(getApi().getAllRemindPoint(token.token, sign, object));
    }

    @Override
    public void getSiteMaxOffset(String siteCode, String cutOffDay, Callback callback) {
        JSONObject object = new JSONObject();
        Token token = TinySet.get(Token.class);
        object.put("siteCode", siteCode);
        // Site code and cut-off day come from the caller; the result arrives on callback.
        object.put("cutOffDay", cutOffDay);
        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);
        getApi().getSiteMaxOffset(token.token, sign, object).enqueue(callback);
    }

    /**
     * 获取网点增量提醒点接口
     *
     * @param localOffset
     */
    @Override
    public SimpleJsonResponse<List<TIncrementLabelInfo>> getSiteRemindPoint(long localOffset) {
        Token token = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        // Incremental pull: the site comes from the Token, and the offset and the fixed batch of
        // 500 come from the lines below.
        object.put("siteCode", token.u_company_code);
        object.put("offset", localOffset);//当前本地偏移量
        object.put("pullCount", 500);//每次拉取的条数
        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);
        return new SimpleJsonResponse<>(getApi().getSiteRemindPoint(token.token, sign, object));
    }

    /**
     * 获取反分拣服务配置
     */
    @Override
    public SimpleJsonResponse<List<BackDispatchConfigRPTO>> getBackDispatchConfig() {
        JSONObject object = new JSONObject();
        Token token = TinySet.get(Token.class);
        // The timestamp again only varies the signed text; the request has no other fields.
        object.put("timestamp", TimeManager.getInstance().getTime());
        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);
        return new SimpleJsonResponse<>(getApi().getBackDispatchConfig(token.token, sign, object));
    }

    /**
     *上传反分拣数据
     *
     * @param billCode
     * @param userCode
     * @param linkSiteCode
     * @param selectCode
     * @param uploadType
     * @param selectTitle
     */
    @Override
    public ZTOResponse<BackDisptchRPTO> uploadBackDispatchOrder(String billCode, String userCode, String linkSiteCode, String selectCode, int uploadType, String selectTitle) {

        Token token = TinySet.get(Token.class);
        JSONObject object = new JSONObject();
        object.put("billCode", billCode);
        object.put("userCode", userCode);
        object.put("linkSiteCode", linkSiteCode);
        // The selectCode parameter is sent under selectedCode.
        object.put("selectedCode", selectCode);
        object.put("uploadType", uploadType);//反分拣标识
        // scanTime is the raw TimeManager value, not a formatted date.
        object.put("scanTime", TimeManager.getInstance().getTime());
        String sign = PDAEncodeUtils.encode(object.toString(), NEW_SIGN_KEY);
        return new ZTOResponse<>(getApi().uploadBackDispatchOrder(token.token, sign, object));
    }
}
