/*
 * Declares the back-end operations that the scanning screens call for waybills, bags, vehicles,
 * sites, users, images and uploads, all gathered in one interface with no fields and no shared
 * state. Each operation reports its outcome in one of two ways. It either returns
 * SimpleJsonResponse or the other response wrapper, with the payload type as the generic argument,
 * or it returns void and hands its outcome to a retrofit2 Callback or to SimpleCallback. The
 * interface imposes no order of calls. Any sequencing, such as an upload before the step that
 * follows it, is left to the callers and to the implementation.
 */
package com.brivitro.pdaunity.component.http.request.scansh;

import com.brivitro.db.addedservice.incrementlabel.TIncrementLabelInfo;
import com.brivitro.pdaunity.component.http.callback.SimpleCallback;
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
import com.brivitro.pdaunity.component.http.rpto.scansh.IllegalReportListRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.ImageUploadRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.OrderCustomerAccountRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.QueryReceiverRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.QuerySiteArrearageInfoRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.RemindPointRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.TransferOrderRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.WarnBillRPTO;
import com.brivitro.pdaunity.component.http.rpto.tmsinterface.CarInfoRPTO;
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
import com.brivitro.pdaunity.component.http.rqto.scansh.IllegalReportRPTO;
import com.brivitro.pdaunity.component.http.rqto.scansh.IllegalReportRepeatCheckRPTO;
import com.brivitro.pdaunity.component.http.rqto.scansh.OrderCustomerAccountRQTO;
import com.brivitro.pdaunity.component.http.rqto.tmsinterface.AddShortPosationRQTO;
import com.brivitro.pdaunity.component.http.rqto.tmsinterface.FinishShortPosationRQTO;
import com.brivitro.pdaunity.component.http.rqto.tmsloadomter.WeighBridgeRQTO;
import com.brivitro.pdaunity.component.sp.model.LocalFunctionCheckSwitchState;

import java.util.List;
import java.util.Map;

import retrofit2.Callback;

/**
 * Every method here is abstract, with no default bodies, so a class implementing this interface
 * must supply all of them. Adding a method therefore breaks each implementation until that method
 * is written.
 */
public interface ScanShRequest {
    /**
     * 异常问题件信息图片登记
     */
    SimpleJsonResponse<Object> questionsUpload(
            String billCode,
            String siteCode,
            String userCode,
            String problemType,
            List<String> imageList,
            long time, String remark,
            int type);

    /**
     * 获取联系人
     */
    ZTOResponse<List<EmployeeRPTO>> getEmployees(String siteCode);

    /**
     * 获取专车下发使用站点
     *
     * @param carCode 专车车牌号
     * @param date    派车日期
     */
    SimpleJsonResponse<com.brivitro.pdaunity.component.http.rpto.scansh.CarInfoRPTO> queryCarInfo(String carCode,
                                                 String date,
                                                 String siteCode,
                                                 boolean companyType);

    /**
     * 专车运单检查
     *
     * @param billcode   运单号
     */
    ZTOResponse<QueryMarkRPTO> queryMark(String billcode);

    /**
     * Void with a raw Callback, so the server's reply reaches the caller only through that
     * callback. Its body type is not checked at compile time, and the receiver must know what to
     * cast it to.
     */
    void addNoBill(AddNoBillRQTO request, Callback callback);

    /**
     * Returns its reply directly with an untyped Object payload. Callers can read the wrapper's
     * own fields, but must cast anything inside it.
     */
    ZTOResponse<Object> addShortPosation(AddShortPosationRQTO request);

    /**
     * Takes siteId as a primitive long, so a caller cannot pass null here. Compare inComeNotDisp,
     * which takes a boxed Long.
     */
    SimpleJsonResponse<List<AddedServiceInfoRPTO>> addedService(long siteId);

    /**
     * addtarelist and addweightlist share the reply type WeighBridgeRQTO and differ only in the
     * element type of the list they send.
     */
    ZTOResponse<WeighBridgeRQTO> addtarelist(List<AddtarelistRPTO> list);

    ZTOResponse<WeighBridgeRQTO> addweightlist(List<AddweightlistRPTO> list);

    SimpleJsonResponse<Boolean> airArriveWrongSend(String billCode);

    /**
     * Same Boolean reply as airArriveWrongSend, but this call also needs nextSiteCode alongside
     * the bill code.
     */
    SimpleJsonResponse<Boolean> airSendWrongSend(String billCode, String nextSiteCode);

    void arriveCheck(String billCode, Callback callback);

    /**
     * Takes the same single bill code as arriveCheck, but returns a Boolean wrapper instead of
     * using a callback, so callers can pick whichever form fits their threading.
     */
    ZTOResponse<Boolean> arriveCheck2(String billCode);

    SimpleJsonResponse<ArriveOweCheckRPTO> arriveOweCheck(String siteCode);

    /**
     * Sends a type code and a list of strings and gets back a String-to-String map. Callers must
     * look entries up by key, because no order is kept between the list and the map.
     */
    ZTOResponse<Map<String, String>> batchUploadFile(int type, List<String> files);

    /**
     * Unlike batchUploadFile, this call takes no type code and answers with one ImageUploadRPTO
     * per returned entry.
     */
    ZTOResponse<List<ImageUploadRPTO>> batchUploadImage(List<String> images);

    /**
     * The int type is passed through as given. Its allowed values are decided by the
     * implementation and the server, not by this signature.
     */
    ZTOResponse<BindSortingBagRPTO> bindSortingBag(String bagCode, String sortCode, String siteCode, String userCode,
            int type);

    /**
     * CarInfoRPTO here is the imported tmsinterface type. queryCarInfo above names the scansh type
     * of the same simple name in full, because both cannot be imported at once.
     */
    ZTOResponse<CarInfoRPTO> carInfo(long carId, int type);

    void checkBindPosition(long id, int type, Callback callback);

    ZTOResponse<String> checkCarSignCodeUnique(String carSignCode);

    /**
     * Declared with a raw SimpleJsonResponse, so no payload type is fixed. The same holds for
     * checkThreeMark, uploadBaseInfo, uploadCheckInfo and uploadIdentity.
     */
    SimpleJsonResponse checkCustomer(String customerCode);

    ZTOResponse<String> checkDepart(String billCode, String siteCode);

    ZTOResponse<Boolean> checkEmptyPackage(String bagCode);

    /**
     * The only method that reports through SimpleCallback rather than the retrofit2 Callback used
     * by every other void method here.
     */
    void checkIdentity(String name, String idCard, SimpleCallback callback);

    ZTOResponse<Boolean> checkIsRFIDFactory();

    SimpleJsonResponse<Boolean> checkLogistics(String billCode, int type);

    /**
     * Checks a whole list of bill codes against one site and one problem type in a single call,
     * and answers with a list of CheckProblemTypeRPTO.
     */
    ZTOResponse<List<CheckProblemTypeRPTO>> checkProblemType(List<String> billCodes, String siteCode,
            String problemType);

    ZTOResponse<CheckRepeatBagRPTO> checkRepeatBag(String bagCode, int type);

    SimpleJsonResponse checkThreeMark(String billCode, String mark, String siteCode);

    ZTOResponse<Integer> checkTruckNumberUsable(String truckNumber);

    /**
     * The time is passed as a String here, while questionsUpload takes its time as a long. Callers
     * must format the value themselves before calling.
     */
    void clockIn(String userCode, String siteCode, String time, String location, Callback callback);

    ZTOResponse<Boolean> compensateBillCheck(String billCode);

    SimpleJsonResponse<ConditionCheckRPTO> conditionCheck(ConditionCheckRQTO request);

    SimpleJsonResponse<TransferOrderRPTO> createTransOrder(OrderCustomerAccountRQTO request);

    /**
     * Takes nothing but the callback, so whatever is sent must be gathered by the implementation
     * itself.
     */
    void dataUpload(Callback callback);

    /**
     * Same parameters and reply type as deliveryOrderCheck. The two differ only in which server
     * operation the implementation invokes.
     */
    ZTOResponse<RfidRPTO> deliveryCheckForSendScan(String code, int type);

    ZTOResponse<RfidRPTO> deliveryOrderCheck(String code, int type);

    /**
     * Uploading the image comes back as a DetainRegisterImageRPTO, separate from
     * detainRegisterUploadRecord, which sends the DetainRegisterRPTO record and returns a String.
     */
    ZTOResponse<DetainRegisterImageRPTO> detainRegisterUploadImage(String image);

    ZTOResponse<String> detainRegisterUploadRecord(DetainRegisterRPTO record);

    /**
     * The reply maps each String key to a list of strings, so one key can carry several codes
     * back.
     */
    ZTOResponse<Map<String, List<String>>> ecoBagPdaUploadData(RfidUploadRQTO request);

    SimpleJsonResponse<FinishiLoadCarRPTO> finishLoadCar(FinishLoadCarRQTO request);

    void finishShortPosation(FinishShortPosationRQTO request, Callback callback);

    ZTOResponse<Object> functionSwitchUpload(List<LocalFunctionCheckSwitchState> states);

    ZTOResponse<UserOweInfoRPTO> getAcceptOweInfo(String siteCode);

    /**
     * getAddServiceOffset and getSiteMaxOffset share the same parameters, a site code and an
     * offset given as a String, and both answer only through the callback.
     */
    void getAddServiceOffset(String siteCode, String offset, Callback callback);

    SimpleJsonResponse<List<AirAgentInfoRQTO>> getAirAgentInfo();

    SimpleJsonResponse<List<AirGroupRPTO>> getAirCarCodeInfo();

    SimpleJsonResponse<List<AirSiteInfoRPTO>> getAirInfo();

    void getAirNextSite(String siteCode, Callback callback);

    SimpleJsonResponse<List<TransitCompanyInfo>> getAllPeersCompany();

    SimpleJsonResponse<List<RemindPointRPTO>> getAllRemindPoint();

    void getApkInfo(Callback callback);

    void getApolloConfigureForDispatch(Callback callback);

    SimpleJsonResponse<List<BackDispatchConfigRPTO>> getBackDispatchConfig();

    ZTOResponse<List<QueryReceiverRPTO>> getBillTrace(String billCode);

    void getBillTraceInfo(String billCode, Callback callback);

    SimpleJsonResponse<IncreaseAndLabelRPTONew> getCusAndIncrementLabelNew(String billCode);

    void getCustomParam(String key, Callback callback);

    /**
     * Paged with pageIndex and pageSize. The starting index and any upper limit on the size are
     * set by the server, not here.
     */
    SimpleJsonResponse<List<CustomerRPTO>> getCustomerBySiteCode(String siteCode, int pageIndex, int pageSize);

    SimpleJsonResponse<DynamicHostRPTO> getDynamicHost();

    SimpleJsonResponse<List<ExceptionRPTO>> getException();

    SimpleJsonResponse<List<ExceptionCommonRPTO>> getExceptionCommon(List<String> codes);

    void getHouseToHouseCompany(Callback callback);

    /**
     * The two flags are passed straight through. The same firstFlag and secondFlag pair also
     * appears on outSendNotRec.
     */
    SimpleJsonResponse<List<WarnBillRPTO>> getIncrementLabel(String billCode, boolean firstFlag, boolean secondFlag);

    SimpleJsonResponse<PrintInfoRPTO> getInterceptPrint(String billCode, int type);

    /**
     * Paged like getCustomerBySiteCode, but with no site or bill filter at all.
     */
    SimpleJsonResponse<JitxBillRPTO> getJitxBill(int pageIndex, int pageSize);

    ZTOResponse<List<LocalIPRPTO>> getLocalIP();

    /**
     * Takes only a page index, so the page size is fixed on the other side.
     */
    ZTOResponse<GetOANewsRPTO> getOANews(int pageIndex);

    void getOANewsDetail(String newsId, Callback callback);

    SimpleJsonResponse<OrderCustomerAccountRPTO> getOrderWithAccount(String orderCode);

    SimpleJsonResponse<NoPointRPTO> getOutZone(int type);

    SimpleJsonResponse<List<GetProblemInfoRPTO>> getProblemInfo(String billCode);

    void getRecyclerBagRetentionTime(String siteCode, Callback callback);

    void getRegex(Callback callback);

    SimpleJsonResponse<List<RFIDRepaireTypeRPTO>> getRepaireTypes();

    void getSiteMaxOffset(String siteCode, String offset, Callback callback);

    SimpleJsonResponse<List<TIncrementLabelInfo>> getSiteRemindPoint(long siteId);

    /**
     * Combines an updateTime filter with paging, so a caller can page through a result limited by
     * that time.
     */
    SimpleJsonResponse<List<SiteInfoRPTO>> getSiteUpdateInfo(String updateTime, int pageIndex, int pageSize);

    SimpleJsonResponse<List<PostInfoRPTO>> getStationList();

    ZTOResponse<UnloadTypeRPTO> getUnloadTask(String code);

    ZTOResponse<UserOweInfoRPTO> getUserOweInfo(String userCode);

    ZTOResponse<String> getVolume(String billCode);

    ZTOResponse<EmployeeRPTO> getWorkerCode(String code);

    ZTOResponse<List<GetTruckByBarCodeRPTO>> gettruckbybarcode(String barCode);

    ZTOResponse<Boolean> illegalReport(IllegalReportRPTO report);

    ZTOResponse<Boolean> illegalReportCheckRepeat(IllegalReportRepeatCheckRPTO request);

    /**
     * Takes siteId as a boxed Long, so a caller may pass null. Whether null is accepted is up to
     * the implementation. It shares the OutRecNotSendRPTO reply with inPreSendNotCome,
     * outRecNotSend and outSendNotRec.
     */
    ZTOResponse<OutRecNotSendRPTO> inComeNotDisp(int type, Long siteId, int days, boolean firstFlag,
            boolean secondFlag, boolean thirdFlag);

    /**
     * Same as inComeNotDisp, but without the days argument.
     */
    ZTOResponse<OutRecNotSendRPTO> inPreSendNotCome(int type, Long siteId, boolean firstFlag, boolean secondFlag,
            boolean thirdFlag);

    SimpleJsonResponse<Boolean> judgeSameCityCheck(String billCode);

    SimpleJsonResponse<LimitSendCheckRPTO> limitSendCheck(String billCode, int type);

    void login(String userCode, String password, String deviceId, Callback callback);

    void oneKeyCollect(String code, String siteCode, String userCode, Callback callback);

    void oneKeyCollectNoKEJIE(int type, String siteCode, String userCode, Callback callback);

    ZTOResponse<Boolean> operationTimeCollection(JobBindRQTO request);

    ZTOResponse<String> orderPromiseArrive(String billCode);

    /**
     * The narrowest of the four calls that return OutRecNotSendRPTO, with only a type code and no
     * site or flags.
     */
    ZTOResponse<OutRecNotSendRPTO> outRecNotSend(int type);

    ZTOResponse<OutRecNotSendRPTO> outSendNotRec(int type, boolean firstFlag, boolean secondFlag);

    SimpleJsonResponse<P2pTipsCheckRPTO> p2pTipsCheck(String billCode);

    SimpleJsonResponse<Boolean> printCallBack(String billCode, int type);

    ZTOResponse<List<CarLinkRPTO>> queryCarLink(String carCode, String siteCode);

    ZTOResponse<String> queryCenterPackageError(String billCode, String siteCode);

    void queryFunctionSwitch(Callback callback);

    ZTOResponse<List<QueryMarkInfoRPTO>> queryMarkInfo();

    ZTOResponse<QueryPackageInfoRPTO> queryPackageInfo(String billCode, String siteCode);

    void queryPostByLeaderId(Callback callback);

    SimpleJsonResponse<List<PostTypeRPTO>> queryPostType();

    SimpleJsonResponse<Boolean> queryProvideRecord(String billCode);

    ZTOResponse<SendCarItemInfoRPTO> querySendCarItemInfo(String code);

    SimpleJsonResponse<QuerySiteArrearageInfoRPTO> querySiteArrearageInfo();

    void queryTransferCompany(Callback callback);

    SimpleJsonResponse<ClassOrGoodsInfoRPTO> queryTransportAndGoods();

    ZTOResponse<List<IllegalReportListRPTO>> queryTruckLoadAbnormal(String code, String siteCode);

    SimpleJsonResponse<List<ThreeCodeRPTO>> queryUserSortCodeBySiteCode();

    /**
     * The only paged query here that takes a site code and an updateTime together, followed by
     * pageIndex and pageSize.
     */
    SimpleJsonResponse<List<NewUserInfoRPTO>> queryUsersBySiteCode(String siteCode, String updateTime,
            int pageIndex, int pageSize);

    SimpleJsonResponse<List<AreaCodeRPTO>> queryWorkShopUnLoadPortInfo(String siteCode);

    SimpleJsonResponse<String> recycleBagUpload(List<String> bagCodes);

    /**
     * Sends a type code and several bill codes in one call and returns a single String for the
     * whole batch.
     */
    ZTOResponse<String> repairBillData(int type, List<String> billCodes);

    SimpleJsonResponse<String> repairComplaint(String billCode, List<String> images);

    void saveCustomerInfo(List<String> customers, Callback callback);

    ZTOResponse<Boolean> saveOrderAccount(String orderCode, String account, String siteCode);

    /**
     * Answers with an Integer rather than a Boolean, so the reply can carry more than two
     * outcomes, depending on flag.
     */
    ZTOResponse<Integer> springFestivalCheck(String billCode, boolean flag);

    /**
     * Takes the same carId and type as carInfo, plus a status argument, and returns TailerRPTO.
     */
    ZTOResponse<TailerRPTO> tailerInfo(long carId, int type, int status);

    void updateKnumber(String code, Callback callback);

    ZTOResponse<List<RFIDBindPacRPTO>> updateRFIDBindPac(List<RFIDBindPacRQTO> list);

    /**
     * upload and uploadWrondCheckData both return a List of Long for the list they send.
     */
    ZTOResponse<List<Long>> upload(List<UnifiedUploadRQTO> list);

    void uploadActionAnalysis(List<ActionAnalysisInfo> infos, Callback callback);

    /**
     * Six values are sent as separate arguments rather than in a request object, so their order
     * matters. The reason comes before the int type, and the remark comes last.
     */
    ZTOResponse<BackDisptchRPTO> uploadBackDispatchOrder(String billCode, String siteCode, String userCode,
            String reason, int type, String remark);

    SimpleJsonResponse uploadBaseInfo(UploadBaseInfoRQTO request);

    SimpleJsonResponse uploadCheckInfo(UploadCheckInfoRQTO request);

    void uploadFile(String path, Callback callback);

    SimpleJsonResponse uploadIdentity(UploadIdentityRQTO request);

    /**
     * The image list comes first and the type is a String, unlike the int type codes used by most
     * other methods here.
     */
    ZTOResponse<List<Integer>> uploadImage(List<String> images, String billCode, String siteCode, String userCode,
            String type);

    void uploadIntercept(String billCode, int type, Callback callback);

    ZTOResponse<Object> uploadLocalIPConnException(LocalIPConnExceptionRQTO request);

    /**
     * uploadFile, uploadLogFiles and uploadYellowBillImage all take a single path and reply only
     * through the callback.
     */
    void uploadLogFiles(String path, Callback callback);

    ZTOResponse<Object> uploadTimeConsumingData(List<LocalIPTimeConsumingRQTO> list);

    ZTOResponse<List<Long>> uploadWrondCheckData(List<LocalIPWrongCheckRQTO> list);

    /**
     * Sends both an image list and a code list with the bill code. The Object payload leaves any
     * reply content to be cast by the caller.
     */
    SimpleJsonResponse<Object> uploadYellowBill(String billCode, List<String> images, List<String> codes,
            String siteCode, String userCode, String remark);

    /**
     * The callback form that takes a single path, as opposed to uploadYellowBill above, which
     * sends lists of images and codes and returns a reply directly.
     */
    void uploadYellowBillImage(String path, Callback callback);
}
