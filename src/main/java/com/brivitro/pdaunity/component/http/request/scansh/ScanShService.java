/*
 * Declares the HTTP endpoints a PDA scanning client uses to reach its backend, as a Retrofit
 * interface where each method describes one request: its verb, path, headers and body. A Retrofit
 * instance turns the interface into a working client. Each method builds a Call that sends nothing
 * until it is executed or enqueued, and the reply body is read into an HttpEntity typed by the
 * method's generic parameter. Most methods pass a session token in x-token and a signature in
 * x-sign, with a fastjson JSONObject or JSONArray as the body, while the multipart methods send
 * their parts as a map. The custom DynamicTimeout and RetryCount annotations attach per-method
 * values that Retrofit's own request building does not interpret.
 */
package com.brivitro.pdaunity.component.http.request.scansh;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivitro.db.addedservice.incrementlabel.TIncrementLabelInfo;
import com.brivitro.pdaunity.component.http.core.annotation.DynamicTimeout;
import com.brivitro.pdaunity.component.http.core.annotation.RetryCount;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.rpto.dynamic.DynamicHostRPTO;
import com.brivitro.pdaunity.component.http.rpto.japi.QueryMarkInfoRPTO;
import com.brivitro.pdaunity.component.http.rpto.japi.QueryPackageInfoRPTO;
import com.brivitro.pdaunity.component.http.rpto.pda.billinfo.GetProblemInfoRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.AddedServiceInfoRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.AirGroupRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.AirNextSiteRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.AirSiteInfoRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.ArriveOweCheckRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.BackDispatchConfigRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.CheckRepeatBagRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.ClassOrGoodsInfoRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.ClockInRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.ConditionCheckRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.CustomerRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.EmployeeRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.FinishiLoadCarRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.GetCustomParamRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.GetOANewsDetailRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.GetOANewsRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.IncreaseAndLabelRPTONew;
import com.brivitro.pdaunity.component.http.rpto.pdasys.LimitSendCheckRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.LocalIPRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.LoginInfoRPTO;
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
import com.brivitro.pdaunity.component.http.rpto.pdazto.AkeyAcceptRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdazto.AreaCodeRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdazto.CheckProblemTypeRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdazto.ExceptionCommonRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdazto.ExceptionRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdazto.NoPointRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdazto.OutRecNotSendRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdazto.PositiionInfoRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdazto.RFIDRepaireTypeRPTO;
import com.brivitro.pdaunity.component.http.rpto.rfid.RFIDBindPacRPTO;
import com.brivitro.pdaunity.component.http.rpto.rfid.RFIDRetentionTimeRPTO;
import com.brivitro.pdaunity.component.http.rpto.rfid.RfidRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.ApkInfoRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.BackDisptchRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.G010RegularRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.GetBillTraceInfoRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.HouseToHouseInfoRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.IllegalReportListRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.ImageUploadRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.OrderCustomerAccountRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.QueryReceiverRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.QuerySiteArrearageInfoRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.RemindPointRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.ThreeCodeCheckRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.TransferOrderRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.WarnBillRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.YellowBillImageRPTO;
import com.brivitro.pdaunity.component.http.rpto.tmsinterface.CarInfoRPTO;
import com.brivitro.pdaunity.component.http.rpto.tmsinterface.CarLinkRPTO;
import com.brivitro.pdaunity.component.http.rpto.tmsinterface.DetainRegisterImageRPTO;
import com.brivitro.pdaunity.component.http.rpto.tmsinterface.SendCarItemInfoRPTO;
import com.brivitro.pdaunity.component.http.rpto.tmsinterface.TailerRPTO;
import com.brivitro.pdaunity.component.http.rpto.tmsinterface.UnloadTypeRPTO;
import com.brivitro.pdaunity.component.http.rpto.tmsloadomter.GetTruckByBarCodeRPTO;
import com.brivitro.pdaunity.component.http.rqto.pda.baseinfo.sortinfo.BindSortingBagRPTO;
import com.brivitro.pdaunity.component.http.rqto.scansh.AirAgentInfoRQTO;
import com.brivitro.pdaunity.component.http.rqto.scansh.CustomerResultRPTO;
import com.brivitro.pdaunity.component.http.rqto.tmsloadomter.WeighBridgeRQTO;
import com.brivitro.pdaunity.component.sp.model.scan.config.dispatch.DispatchValueRQTO;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit.create builds a proxy for this interface, so every method needs a Retrofit verb
 * annotation and a Call return type. A Call can only be used once; running it again after execute
 * or enqueue needs clone. A header argument passed as null is left off the request, so a null
 * token yields a request without x-token rather than an error. A null Body argument makes Retrofit
 * throw when the request is built. Paths starting with a slash resolve from the host root of the
 * base URL, while the few without one resolve against the base URL's own path.
 */
public interface ScanShService {


    /**
     * 保存未入证客户
     **/
    @POST("/G/CustomerInfo/saveCustomerInfo")
    Call<HttpEntity> saveCustomerInfo(@Header("x-sign") String sign, @Header("x-token") String token, @Body JSONArray data);

    /**
     * 查询未入证客户
     **/
    @GET("/G/CustomerInfo/checkCustomer/{billCode}")
    Call<HttpEntity<CustomerResultRPTO>> checkCustomer(@Header("x-token") String token, @Path("billCode") String billCode);

    /**
     * 上报操作时间
     **/
    @POST("/G/pda/api/operationTimeCollection")
    Call<HttpEntity<Boolean>> operationTimeCollection(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 条件校验
     **/
    @DynamicTimeout(timeout = 1200)
    @POST("/G/pda/api/conditionCheck")
    Call<HttpEntity<ConditionCheckRPTO>> conditionCheck(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);


    /**
     * 上传功能开关
     **/
    @POST("/zto/pdaApi/v1/functionSwitchUpload")
    Call<HttpEntity<Object>> functionSwitchUpload(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONArray data);

    /**
     * 修改原始单号
     **/
    @POST("/G/BillInfo/modifiedOriginalOrder")
    Call<HttpEntity<Boolean>> saveOrderAccount(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 获取运单面单客户信息
     **/
    @GET("/G/BillInfo/getOrderWithAccount")
    Call<HttpEntity<OrderCustomerAccountRPTO>> getOrderWithAccount(@Header("x-token") String token, @Query("billCode") String billCode);

    /**
     * 查询功能开关
     **/
    @POST("/zto/pdaApi/v1/queryPdaSwitchs")
    Call<HttpEntity<List<Integer>>> queryFunctionSwitch(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 上传问题件
     **/
    @POST("/zto/pdaApi/v1/questionsUpload")
    Call<HttpEntity<Object>> questionsUpload(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 获取员工信息
     **/
    @POST("/zto/pdaApi/v1/getEmployees")
    Call<HttpEntity<List<EmployeeRPTO>>> getEmployees(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 查询账户状态及余额
     **/
    @POST("/zto/pdaApi/v1/employee/innerService/PROVIDE_ACCOUNT_STATUS_AND_BALANCE_QUERY")
    Call<HttpEntity<UserOweInfoRPTO>> getAcceptOweInfo(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 承诺达校验
     **/
    @DynamicTimeout(timeout = 2000)
    @POST("/zto/pdaApi/v1/orderPromiseArrive")
    Call<HttpEntity<String>> orderPromiseArrive(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 查询客户欠款信息
     **/
    @POST("/zto/pdaApi/v1/employee/innerService/PREPAID_ACCOUNT_STATUS_AND_BALANCE_QUERY")
    Call<HttpEntity<UserOweInfoRPTO>> getUserOweInfo(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 限时提醒校验
     **/
    @DynamicTimeout(timeout = 2000)
    @POST("/zto/pdaApi/v1/remindersLimited")
    Call<HttpEntity<P2pTipsCheckRPTO>> p2pTipsCheck(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 同城判断
     **/
    @DynamicTimeout(timeout = 2000)
    @POST("/zto/pdaApi/v1/judgeSameCity")
    Call<HttpEntity<Boolean>> judgeSameCityCheck(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 查询环保袋滞留库存
     **/
    @POST("/zto/pdaApi/v1/loopbag/getStrandedInventory")
    Call<HttpEntity<RFIDRetentionTimeRPTO>> getRecyclerBagRetentionTime(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 根据条码获取车辆信息
     **/
    @POST("/zto/pdaApi/v1/loadometer/getTruckByBarCode")
    Call<HttpEntity<List<GetTruckByBarCodeRPTO>>> gettruckbybarcode(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 上传皮重
     **/
    @POST("/zto/pdaApi/v1/loadometer/addTareList")
    Call<HttpEntity<WeighBridgeRQTO>> addtarelist(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONArray data);

    /**
     * 上传重量
     **/
    @POST("/zto/pdaApi/v1/loadometer/addWeightList")
    Call<HttpEntity<WeighBridgeRQTO>> addweightlist(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONArray data);

    /**
     * 校验车号是否可用
     **/
    @POST("/zto/pdaApi/v1/loadometer/checkTruckNumberUsable")
    Call<HttpEntity<Integer>> checkTruckNumberUsable(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 上传扫描数据
     **/
    @POST("/zto/pdaApi/v1/pdaUpload")
    Call<HttpEntity<List<Long>>> pdaUpload(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONArray data);


    /**
     * 上传应用日志
     **/
    @Multipart
    @POST("/zto/exclude/pdaApi/v1/log/logCollect")
    Call<HttpEntity<Object>> uploadLogFiles(@Header("x-token") String token, @Header("x-deviceSn") String deviceSn, @PartMap Map<String, RequestBody> params);

    /**
     * 查询网点欠款
     **/
    @POST("/zto/pdaApi/v1/siteArrearsInquiry")
    Call<HttpEntity<ArriveOweCheckRPTO>> arriveOweCheck(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 多文件上传
     **/
    @Multipart
    @POST("zto/exclude/pdaApi/v1/batchUploadFile")
    Call<HttpEntity<Map<String, String>>> batchUploadFile(@Header("x-token") String token, @Part("type") int type, @PartMap Map<String, RequestBody> params);


    /**
     * 分页查询车辆信息
     **/
    @POST("/zto/pdaApi/v1/baseCar/getCarInfoPage")
    Call<HttpEntity<CarInfoRPTO>> getCarInfo(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);


    /**
     * 查询发车扫描记录
     **/
    @POST("/zto/pdaApi/v1/baseCar/queryDepartureScan")
    Call<HttpEntity<SendCarItemInfoRPTO>> querySendCarItemInfo(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 根据网点查询线路信息
     **/
    @POST("/zto/pdaApi/v1/baseCar/getLineInfoBySite")
    Call<HttpEntity<List<CarLinkRPTO>>> queryCarLink(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 根据负责人查询岗位
     **/
    @POST("/zto/pdaApi/v1/queryPostByLeaderId")
    Call<HttpEntity<List<PositiionInfoRPTO>>> queryPostByLeaderId(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);


    /**
     * 查询岗位扫描类型
     **/
    @POST("/zto/pdaApi/v1/queryPostScanType")
    Call<HttpEntity<List<PostTypeRPTO>>> queryPostType(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 发车校验
     **/
    @POST("/zto/pdaApi/v1/checkDepart")
    Call<HttpEntity<String>> checkDepart(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);


    /**
     * 上传数据
     **/
    @POST("/zto/pdaApi/v1/dataUpload")
    Call<HttpEntity<String>> dataUpload(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 查询最大容积
     **/
    @POST("/zto/pdaApi/v1/baseCar/getMaxVolume")
    Call<HttpEntity<String>> getVolume(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 查询挂车信息
     **/
    @POST("/zto/pdaApi/v1/baseCar/getTailInfo")
    Call<HttpEntity<TailerRPTO>> getTailerInfo(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);


    /**
     * 获取卸车任务
     **/
    @POST("/zto/pdaApi/v1/baseCar/getUnloadTask")
    Call<HttpEntity<UnloadTypeRPTO>> getUnloadTask(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);


    /**
     * 校验问题件类型
     **/
    @POST("/zto/pdaApi/v1/checkProblemType")
    Call<HttpEntity<List<CheckProblemTypeRPTO>>> checkProblemType(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 完成短驳
     **/
    @POST("/zto/pdaApi/v1/baseCar/shortposition/finishShortPosation")
    Call<HttpEntity<Object>> finishShortPosation(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 完成装车
     **/
    @POST("/zto/pdaApi/v1/completeLoading")
    Call<HttpEntity<FinishiLoadCarRPTO>> finishLoadCar(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 新增短驳
     **/
    @POST("/zto/pdaApi/v1/baseCar/shortposition/addShortPosation")
    Call<HttpEntity<Object>> addShortPosation(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 校验空包
     **/
    @DynamicTimeout(timeout = 2000)
    @POST("/zto/pdaApi/v1/loopbag/hasContents")
    Call<HttpEntity<Boolean>> checkEmptyPackage(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 补录单号数据
     **/
    @POST("/zto/pdaApi/v1/repairBillData")
    Call<HttpEntity<String>> repairBillData(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 打卡上班接口
     **/
    @POST("/zto/pdaApi/v1/transmitJobInformation")
    Call<HttpEntity<ClockInRPTO>> clockIn(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 更新K号
     **/
    @POST("/zto/pdaApi/v1/updateKnumber")
    Call<HttpEntity<String>> updateKnumber(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 航空到件错发提示
     **/
    @DynamicTimeout(timeout = 2000)
    @POST("/zto/pdaApi/air/arriveScanTip")
    Call<HttpEntity<Boolean>> airArriveWrongSend(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 航空发件错发校验
     **/
    @DynamicTimeout(timeout = 2000)
    @POST("/zto/pdaApi/air/getNavigableInfo")
    Call<HttpEntity<Boolean>> airSendWrongSend(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * RFID交接单校验
     **/
    @POST("/G/rfid/deliveryOrderCheck")
    Call<HttpEntity<RfidRPTO>> deliveryOrderCheck(@Header("x-token") String token, @Body JSONObject body);

    /**
     * 校验RFID制造信息
     **/
    @POST("/G/rfid/checkManufacture")
    Call<HttpEntity<Boolean>> checkManufacture(@Header("x-token") String token, @Body JSONObject body);

    /**
     * 上传黄单
     **/
    @POST("/G/pda/api/uploadYellowBill")
    Call<HttpEntity<Object>> uploadYellowBill(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject body);

    /**
     * 上传黄单图片
     **/
    @Multipart
    @POST("/G/pda/api/uploadYellowBillImage")
    Call<HttpEntity<YellowBillImageRPTO>> uploadYellowBillImage(@Header("x-token") String token, @PartMap Map<String, RequestBody> params);

    /**
     * 校验三段码
     **/
    @POST("/G/BillInfo/checkThreeMark")
    Call<HttpEntity<ThreeCodeCheckRPTO>> checkThreeMark(@Header("x-token") String token, @Body JSONObject body);

    /*
     * 查询网点欠费信息
     * */
    @POST("/G/SiteInfo/querySiteArrearageInfo")
    Call<HttpEntity<QuerySiteArrearageInfoRPTO>> querySiteArrearageInfo(@Header("x-token") String token);

    /**
     * 核对时校验订单是否允许发出
     **/
    @DynamicTimeout(timeout = 2000)
    @POST("/G/BillInfo/wayBillCodeUnobstructed")
    Call<HttpEntity<LimitSendCheckRPTO>> wayBillCodeUnobstructed(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 上传图片
     **/
    @POST("/G/BillInfo/uploadImage")
    @Multipart
    Call<HttpEntity<List<Integer>>> uploadImage(@Header("x-token") String token, @PartMap Map<String, RequestBody> params);

    /**
     * 获取插件信息
     **/
    @GET("/basicdata/getPlugs?platform=pda")
    Call<HttpEntity<List<ApkInfoRPTO>>> getApkInfo();

    /**
     * 上报操作流程
     **/
    @POST("/G/ClientLog/uploadActionAnalysis")
    Call<HttpEntity> uploadActionAnalysis(@Header("x-sign") String sign, @Header("x-token") String token, @Body JSONObject data);

    /**
     * 创建转单
     **/
    @POST("/G/BillInfo/createTransOrder")
    Call<HttpEntity<TransferOrderRPTO>> createTransOrder(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 查询中转单位
     **/
    @POST("/M/BasicData/queryTransferCompany")
    Call<HttpEntity<List<String>>> queryTransferCompany(@Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 查询航空集装箱号
     **/
    @POST("/M/BasicData/getAirCarCodeInfo")
    Call<HttpEntity<List<AirGroupRPTO>>> getAirCarCodeInfo(@Header("x-sign") String sign, @Body JSONObject data);


    /**
     * 获取系统常用语
     **/
    @POST("/M/BasicData/getSystemComLanguage")
    Call<HttpEntity<List<ExceptionCommonRPTO>>> getExceptionCommon(@Header("x-sign") String sign, @Body JSONObject data);


    /**
     * 获取航空网点信息
     **/
    @POST("/M/BasicData/getAirInfo")
    Call<HttpEntity<List<AirSiteInfoRPTO>>> getAirInfo(@Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 获取航空代理商列表
     **/
    @POST("/M/BasicData/getAirAgentInfo")
    Call<HttpEntity<List<AirAgentInfoRQTO>>> getAirAgentInfo(@Header("x-sign") String sign, @Body JSONObject data);


    /**
     * 获取问题件类型列表
     **/
    @POST("/M/BasicData/getProblemTypeCommonList")
    Call<HttpEntity<List<ExceptionRPTO>>> getException(@Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 获取VIP订单
     **/
    @POST("/M/OrderData/getVipOrder")
    Call<HttpEntity<JitxBillRPTO>> getJitxBill(@Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 获取全部同行公司
     **/
    @POST("/M/BasicData/getAllPeersCompany")
    Call<HttpEntity<List<TransitCompanyInfo>>> getAllPeersCompany(@Header("x-sign") String sign, @Body JSONObject data);

    /*
     *   获取正则
     * */
    @POST("/M/BasicData/getRegex")
    Call<HttpEntity<List<G010RegularRPTO>>> getRegex(@Header("x-sign") String sign, @Body JSONObject data);

    /**
     * Posts a JSON body signed only through x-sign, with no token header, and reads back a list of
     * PostInfoRPTO entries. The path names a lookup by code, but the method adds no query string
     * or path variable, so every criterion has to be inside the JSONObject the caller builds. The
     * signature does not fix the shape of that body. An empty result arrives as whatever the
     * server puts in the HttpEntity data, so callers should allow for both an empty list and a
     * missing one before iterating over it.
     */
    @POST("/M/BasicData/getStationListByCode")
    Call<HttpEntity<List<PostInfoRPTO>>> getStationList(@Header("x-sign") String sign, @Body JSONObject data);


    /**
     * Unlike the JSON methods, this one sends an application/x-www-form-urlencoded body built from
     * three fields, msg_type, company_id and data, each encoded by Retrofit. A null argument for
     * any field is dropped from the body rather than sent empty, so the server sees the key
     * missing; an empty string, by contrast, is sent as the key with no value. The data parameter
     * is a plain String, so any structured payload must already be serialized by the caller before
     * the call. Both x-token and x-sign go along, and the reply is parsed into QueryMarkRPTO.
     */
    @FormUrlEncoded
    @POST("/branchweb/sortservice")
    Call<HttpEntity<QueryMarkRPTO>> queryMark(
            @Header("x-token") String token,
            @Header("x-sign") String sign,
            @Field("msg_type") String msgType,
            @Field("company_id") String company_id,
            @Field("data") String data

    );

    /**
     * Because this is a GET, the single criterion travels as the siteCode query parameter,
     * URL-encoded by Retrofit, rather than in a body. A siteCode of "A1" is sent as ?siteCode=A1,
     * while a null siteCode drops the parameter and leaves a bare request to the path. Like
     * checkCustomer and getOrderWithAccount, it sends only x-token and no x-sign. The reply is
     * read as a list of AirNextSiteRPTO, so several results come back as several entries, and no
     * result can come back as an empty list.
     */
    @GET("/G/SiteInfo/queryTransferRoute")
    Call<HttpEntity<List<AirNextSiteRPTO>>> getAirNextSite(
            @Header("x-token") String token,
            @Query("siteCode") String siteCode
    );


    /**
     * Sends a JSONObject to the /zto/pdaApi/v1/loopbag/ checkLoopBag endpoint with both headers
     * and reads a CheckRepeatBagRPTO. Unlike checkEmptyPackage and queryCenterPackageError, two
     * other calls on the same loopbag prefix that carry a DynamicTimeout of 2000, it has no
     * timeout annotation. The body shape is not fixed by the signature, so the caller must put
     * every key the server expects into the JSONObject. A null body makes Retrofit throw when the
     * request is built instead of sending an empty one.
     */
    @POST("/zto/pdaApi/v1/loopbag/checkLoopBag")
    Call<HttpEntity<CheckRepeatBagRPTO>> checkLoopBag(
            @Header("x-token") String token,
            @Header("x-sign") String sign,
            @Body JSONObject data
    );


    /**
     * Posts to the loopbag queryAllMarkInfo endpoint and parses the reply as a list of
     * QueryMarkInfoRPTO. That type comes from the japi response package, not the pdasys
     * QueryMarkRPTO returned by queryMark. The two are distinct classes, so results from one
     * cannot be passed where the other is expected without conversion. Both x-token and x-sign are
     * sent. checkLoopBag and queryPackageInfo use the same three-parameter shape of token, sign
     * and JSONObject, so a new loopbag call can follow this pattern.
     */
    @POST("/zto/pdaApi/v1/loopbag/queryAllMarkInfo")
    Call<HttpEntity<List<QueryMarkInfoRPTO>>> queryAllMarkInfo(
            @Header("x-token") String token,
            @Header("x-sign") String sign,
            @Body JSONObject data
    );


    /**
     * This method sits under the /M/ prefix, where most methods here send only x-sign, but it also
     * sends x-token, so the caller has to supply a token as well as a signature. It returns the
     * full list of RemindPointRPTO entries for whatever criteria the body carries.
     * getSiteRemindPoint, on a different /M/BasicData path, returns TIncrementLabelInfo records
     * instead. The two cannot be swapped without changing how their results are handled, even
     * though both names refer to remind points.
     */
    @POST("/M/BasicData/getAllRemindPoint")
    Call<HttpEntity<List<RemindPointRPTO>>> getAllRemindPoint(
            @Header("x-token") String token,
            @Header("x-sign") String sign,
            @Body JSONObject data
    );


    /**
     * 登录
     */
    @RetryCount(extraCount = 1)
    @POST("/User/pdaLogin")
    Call<HttpEntity<LoginInfoRPTO>> login(@Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 获取动态域名
     */
    @GET("/services")
    Call<HttpEntity<DynamicHostRPTO>> getDynamicHost();

    /**
     * 获取阿波罗配置
     */
    @POST("/G/pda/api/getAllAddValueRules")
    Call<HttpEntity<Map<String, DispatchValueRQTO>>> getApolloConfigureForDispatch(@Header("x-token") String token, @Header("x-sign") String sign);


    /**
     * 获取增值服务
     */
    @POST("/M/BasicData/getValueService")
    Call<HttpEntity<List<AddedServiceInfoRPTO>>> addedService(@Header("x-sign") String sign, @Body JSONObject data);

    /**
     * First of three /M/UnEntente upload methods with the same signature: both headers, a
     * JSONObject body, and a String as the HttpEntity data. They differ only by path. The payload
     * schema for uploadCheckInfo is therefore set entirely by what the caller places in the
     * JSONObject, and nothing in the signature checks it. The String result is whatever the server
     * returns as data, and it can be absent when the reply carries none, so callers should check
     * it before use.
     */
    @POST("/M/UnEntente/uploadCheckInfo")
    Call<HttpEntity<String>> uploadCheckInfo(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * Same shape as uploadCheckInfo, posting to uploadBaseInfo instead. Because the three
     * UnEntente uploads share one signature, calling the wrong one compiles and runs but sends the
     * payload to the wrong path; the method name is the only thing that selects the endpoint.
     * Nothing in this interface orders the three uploads, so any sequence the server requires
     * between the check, base and identity data has to be kept by the code that calls them.
     */
    @POST("/M/UnEntente/uploadBaseInfo")
    Call<HttpEntity<String>> uploadBaseInfo(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * Posts identity data to /M/UnEntente/uploadIdentity with the same headers and JSONObject body
     * as the other two UnEntente uploads. It carries no DynamicTimeout or RetryCount annotation.
     * Within this interface only login carries RetryCount, with extraCount 1, so this request has
     * no per-method retry value attached. The String data of the reply is returned as the server
     * sends it.
     */
    @POST("/M/UnEntente/uploadIdentity")
    Call<HttpEntity<String>> uploadIdentity(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**获取增值服务偏移量*/
    @POST("/M/BasicData/getValueOffSet")
    Call<HttpEntity<Long>> getAddServiceOffset(@Header("x-token") String token, @Header("x-sign") String header, @Body JSONObject data);

    /**获取网点最大偏移量*/
    @POST("/M/BasicData/getSiteMaxOffset")
    Call<HttpEntity<Long>> getSiteMaxOffset(@Header("x-token") String token, @Header("x-sign") String header, @Body JSONObject data);

    /**获取问题件信息*/
    @POST("/M/BillInfo/getProblemInfo")
    Call<HttpEntity<List<GetProblemInfoRPTO>>> getProblemInfo(@Header("x-sign") String sign, @Body JSONObject data);

    /**获取运单轨迹信息*/
    @POST("/M/BillInfo/getBillTraceInfo")
    Call<HttpEntity<List<GetBillTraceInfoRPTO>>> getBillTraceInfo(@Header("x-sign") String sign, @Body JSONObject data);

    /**
     * The response type is written with its full package because the simple name CarInfoRPTO is
     * already imported from the tmsinterface package for getCarInfo; this method uses the scansh
     * class of the same name. Its DynamicTimeout of 3000 is above the 1200 and 2000 set on other
     * methods here and far below the 62000 on batchUploadImage. Both headers are sent with a
     * JSONObject body. The path is /G/SiteInfo/queryPdaScanInfo, even though the method is named
     * queryCarInfo.
     */
    @DynamicTimeout(timeout = 3000)
    @POST("/G/SiteInfo/queryPdaScanInfo")
    Call<HttpEntity<com.brivitro.pdaunity.component.http.rpto.scansh.CarInfoRPTO>> queryCarInfo(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * Like login and most /M/ lookups, it sends only x-sign and no x-token, so it can be built
     * without any session token. The reply is a list of SiteInfoRPTO, with every selection
     * criterion carried in the JSONObject body. getSiteMaxOffset, a separate method on another
     * /M/BasicData path, returns a single Long. Nothing in this interface links the two calls, so
     * any relation between that offset and this list is left to the caller.
     */
    @POST("/M/SiteInfo/getSiteUpdateInfo")
    Call<HttpEntity<List<SiteInfoRPTO>>> getSiteUpdateInfo(@Header("x-sign") String sign, @Body JSONObject data);

    /**
     * Posts a signed JSONObject and returns the customers as a list of CustomerRPTO. The site code
     * named in the path is not a method parameter, so it must be placed inside the body; the
     * method adds nothing to the URL itself. With no token header, the request carries only the
     * signature, like the other /M/BasicData lookups that take just sign and data.
     */
    @POST("/M/BasicData/getCustomerBySiteCode")
    Call<HttpEntity<List<CustomerRPTO>>> getCustomerBySiteCode(@Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 车签
     **/
    @POST("/M/BasicData/getCarSignBySiteCode")
    Call<HttpEntity<HouseToHouseInfoRPTO>> getHouseToHouseCompany(@Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 工号
     **/
    @POST("/M/UserInfo/queryUsersBySiteCode")
    Call<HttpEntity<List<NewUserInfoRPTO>>> queryUsersBySiteCode(@Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 三段码
     **/
    @POST("/M/UserInfo/queryUserSortCodeBySiteCode")
    Call<HttpEntity<List<ThreeCodeRPTO>>> queryUserSortCodeBySiteCode(@Header("x-sign") String sign, @Body JSONObject data);


    /**
     * 查询班次及物品类型
     **/
    @POST("/M/BasicData/GetGoodsAndClassesN")
    Call<HttpEntity<ClassOrGoodsInfoRPTO>> queryTransportAndGoods(@Header("x-sign") String sign, @Body JSONObject data);

    /**
     * Overloads the earlier queryTransferCompany(sign, data). Both post to
     * /M/BasicData/queryTransferCompany and return a list of String, but this one also sends
     * x-token. Java chooses between the overloads by argument count, so passing three arguments
     * selects this header set. Retrofit builds a separate request description for each overload,
     * so the two do not interfere. Removing either overload breaks compilation for the callers
     * that use it.
     */
    @POST("/M/BasicData/queryTransferCompany")
    Call<HttpEntity<List<String>>> queryTransferCompany(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);


    /**
     * Posts to the loopbag queryPackageInfo endpoint with both headers and reads a single
     * QueryPackageInfoRPTO, which comes from the japi response package like the QueryMarkInfoRPTO
     * returned by queryAllMarkInfo. No timeout annotation is set here. checkEmptyPackage and
     * queryCenterPackageError, on the same loopbag prefix, each carry a DynamicTimeout of 2000.
     */
    @POST("/zto/pdaApi/v1/loopbag/queryPackageInfo")
    Call<HttpEntity<QueryPackageInfoRPTO>> queryPackageInfo(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);


    /**
     * 上报本地IP连接异常
     **/
    @POST("/zto/pdaApi/v1/loopbag/uploadExceptionInfo")
    Call<HttpEntity<Object>> uploadLocalIPConnException(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 查询发放记录
     **/
    @DynamicTimeout(timeout = 2000)
    @POST("/zto/pdaApi/v1/queryProvideRecord")
    Call<HttpEntity<Boolean>> queryProvideRecord(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /*
     *   获取网点提醒点
     *  请求地址：/M/BasicData/getSiteRemindPoint
     * */
    @POST("/M/BasicData/getSiteRemindPoint")
    Call<HttpEntity<List<TIncrementLabelInfo>>> getSiteRemindPoint(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /*
     *   理赔单校验
     *  请求地址：/G/BillInfo/checkPayOutInfo
     * */
    @POST("/G/BillInfo/checkPayOutInfo")
    Call<HttpEntity<Boolean>> compensateBillCheck(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);


    /*
     * 上传本地校验不匹配数据
     * */
    @POST("/zto/pdaApi/v1/loopbag/uploadLocalMismatchList")
    Call<HttpEntity<List<Long>>> uploadWrondCheckData(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONArray data);

    /*
     * 上传耗时数据
     * */
    @POST("/zto/pdaApi/v1/loopbag/uploadConsumingTimeList")
    Call<HttpEntity<Object>> uploadTimeConsumingData(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONArray data);

    /**
     * 上传拦截日志
     **/
    @POST("/M/ClientLog/uploadIntercept")
    Call<HttpEntity<String>> uploadIntercept(@Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 新增无单号记录
     **/
    @POST("/G/BillInfo/addNoBill")
    Call<HttpEntity<Long>> addNoBill(@Header("x-token") String token, @Body JSONObject data);

    /**
     * 到件称重校验
     **/
    @POST("/zto/pdaApi/arriveWeighQuery")
    Call<HttpEntity<Boolean>> arriveCheck(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 批量上传图片
     **/
    @DynamicTimeout(timeout = 62000)
    @Multipart
    @POST("zto/exclude/pdaApi/v1/image/pdaCommonBatchUploadFiles")
    Call<HttpEntity<List<ImageUploadRPTO>>> batchUploadImage(@Header("x-token") String token, @PartMap Map<String, RequestBody> params);

    /**
     * 绑定包牌
     **/
    @POST("/zto/pdaApi/v1/package/bindPackageCard")
    Call<HttpEntity<BindSortingBagRPTO>> bindPackageCard(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 校验网点装车绑定
     **/
    @POST("/zto/pdaApi/v1/checkSiteCarLoad")
    Call<HttpEntity<Boolean>> checkBindPosition(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 校验车签号唯一
     **/
    @POST("/zto/pdaApi/v1/baseCar/checkCarSignCodeUnique")
    Call<HttpEntity<String>> checkCarSignCodeUnique(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 校验物流车
     **/
    @POST("/zto/pdaApi/v1/checkLogisticsCar")
    Call<HttpEntity<Boolean>> checkLogistics(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 上传滞留登记图片
     **/
    @Multipart
    @POST("/zto/exclude/pdaApi/v1/image/uploadFile")
    Call<HttpEntity<DetainRegisterImageRPTO>> detainRegisterUploadImage(@Header("x-token") String token, @PartMap Map<String, RequestBody> params);

    /**
     * 上传滞留登记记录
     **/
    @POST("zto/pdaApi/v1/baseCar/leavebehind/pdaadd")
    Call<HttpEntity<String>> detainRegisterUploadRecord(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 上传环保袋数据
     **/
    @POST("/G/rfid/ecoBagPdaUploadData")
    Call<HttpEntity<Map<String, List<String>>>> ecoBagPdaUploadData(@Header("x-token") String token, @Body JSONObject body);

    /**
     * 获取退回派件配置
     **/
    @POST("/G/BillInfo/getBackDispatchConfig")
    Call<HttpEntity<List<BackDispatchConfigRPTO>>> getBackDispatchConfig(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 获取运单轨迹
     **/
    @POST("/zto/pdaApi/getBillTrace")
    Call<HttpEntity<List<QueryReceiverRPTO>>> getBillTrace(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 获取增值规则
     **/
    @POST("/G/pda/api/getAddValueRules")
    Call<HttpEntity<IncreaseAndLabelRPTONew>> getCusAndIncrementLabelNew(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 获取自定义参数
     **/
    @POST("/G/pda/api/getCustomParam")
    Call<HttpEntity<GetCustomParamRPTO>> getCustomParam(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 获取增值标签
     **/
    @DynamicTimeout(timeout = 1200)
    @POST("/G/pda/api/getIncrementLabel")
    Call<HttpEntity<List<WarnBillRPTO>>> getIncrementLabel(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 获取拦截打印信息
     **/
    @POST("/G/BillInfo/getPrintInfo")
    Call<HttpEntity<PrintInfoRPTO>> getInterceptPrint(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 获取集包校验配置
     **/
    @POST("/zto/pdaApi/v1/loopbag/getPackageCheckConfig")
    Call<HttpEntity<List<LocalIPRPTO>>> getLocalIP(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 获取OA新闻
     **/
    @POST("/zto/pdaApi/v1/getOaNews")
    Call<HttpEntity<GetOANewsRPTO>> getOaNews(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 获取OA新闻详情
     **/
    @POST("/zto/pdaApi/v1/getOaNewsDetail")
    Call<HttpEntity<GetOANewsDetailRPTO>> getOaNewsDetail(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 获取超区订单
     **/
    @POST("/M/OrderData/getOutZoneOrder")
    Call<HttpEntity<NoPointRPTO>> getOutZone(@Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 获取RFID维修类型
     **/
    @POST("/M/BasicData/getRfidRepairType")
    Call<HttpEntity<List<RFIDRepaireTypeRPTO>>> getRfidRepairType(@Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 获取单个员工信息
     **/
    @POST("/zto/pdaApi/v1/getEmployees")
    Call<HttpEntity<EmployeeRPTO>> getWorkerCode(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 提交装载异常
     **/
    @POST("zto/pdaApi/v1/baseCar/submitTruckLoadAbnormal")
    Call<HttpEntity<Boolean>> illegalReport(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 装载异常重复校验
     **/
    @POST("zto/pdaApi/v1/baseCar/checkTruckLoad")
    Call<HttpEntity<Boolean>> illegalReportCheckRepeat(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 进件未派
     **/
    @POST("/zto/pdaApi/v1/inComeNotDisp")
    Call<HttpEntity<OutRecNotSendRPTO>> inComeNotDisp(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 预发未到
     **/
    @POST("/zto/pdaApi/v1/inPreSendNotCome")
    Call<HttpEntity<OutRecNotSendRPTO>> inPreSendNotCome(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 一键揽收
     **/
    @POST("/G/BillInfo/oneKeyCollect")
    Call<HttpEntity<List<AkeyAcceptRPTO>>> oneKeyCollect(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 一键揽收
     **/
    @POST("/zto/pdaApi/v1/oneKeyCollect")
    Call<HttpEntity<List<AkeyAcceptRPTO>>> oneKeyCollectNoKEJIE(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 收件未发
     **/
    @POST("/zto/pdaApi/v1/outRecNotSend")
    Call<HttpEntity<OutRecNotSendRPTO>> outRecNotSend(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 发件未收
     **/
    @POST("/zto/pdaApi/v1/outSendNotRec")
    Call<HttpEntity<OutRecNotSendRPTO>> outSendNotRec(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 打印回调
     **/
    @POST("/G/BillInfo/printCallBack")
    Call<HttpEntity<Boolean>> printCallBack(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 查询中心集包异常
     **/
    @DynamicTimeout(timeout = 2000)
    @POST("/zto/pdaApi/v1/loopbag/queryCenterPackageError")
    Call<HttpEntity<String>> queryCenterPackageError(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 查询装载异常列表
     **/
    @POST("/zto/pdaApi/v1/baseCar/queryTruckLoadAbnormal")
    Call<HttpEntity<List<IllegalReportListRPTO>>> queryTruckLoadAbnormal(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 查询月台信息
     **/
    @POST("/M/BasicData/getPlatformInfo")
    Call<HttpEntity<List<AreaCodeRPTO>>> queryWorkShopUnLoadPortInfo(@Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 环保袋库存校验上传
     **/
    @POST("/G/LoopBag/CheckLoopBagStock")
    Call<HttpEntity<String>> recycleBagUpload(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONArray data);

    /**
     * 集包维修投诉
     **/
    @POST("/zto/pdaApi/v1/loopbag/repairComplaint")
    Call<HttpEntity<String>> repairComplaint(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 春节订单校验
     **/
    @DynamicTimeout(timeout = 2000)
    @POST("/G/BillInfo/checkSpringFestivalOrder")
    Call<HttpEntity<Integer>> springFestivalCheck(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * RFID绑定集包
     **/
    @FormUrlEncoded
    @POST("/zto/pdaApi/v1/loopbag/sort/pdaRfidPackage")
    Call<HttpEntity<List<RFIDBindPacRPTO>>> updateRFIDBindPac(@Header("x-token") String token, @Header("x-sign") String sign, @FieldMap Map<String, String> params);

    /**
     * 上传退回派件单
     **/
    @POST("/G/BillInfo/uploadBackDispatchOrder")
    Call<HttpEntity<BackDisptchRPTO>> uploadBackDispatchOrder(@Header("x-token") String token, @Header("x-sign") String sign, @Body JSONObject data);

    /**
     * 上传文件
     **/
    @Multipart
    @POST("/zto/exclude/pdaApi/v1/upLoadFile")
    Call<HttpEntity<String>> uploadFile(@Header("x-token") String token, @PartMap Map<String, RequestBody> params);

}
