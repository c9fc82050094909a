/*
 * Drives the aviation-send scan screen. It loads the class and forwarder choice lists from the
 * local database and validates each input the view reports: next site, batch, weight and bill
 * code. On completion it runs a chain of checks before writing an upload record: onComplete, then
 * checkRepeat, then either the local-IP wrong-send check or checkAddService, then
 * checkAirSendWrongSend, LimitSendCheck and createScanRecord, and dialogs can stop or resume the
 * chain. Bill code, weight, next site, batch and the selected class and forwarder live in fields
 * set by the input callbacks and read later by getScanRecord. onCreate builds the batch prefix and
 * may download a next-site list, which moves next-site validation from the local table to that
 * list.
 */
package com.brivitro.pdaunity.module.function.site.airsend;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.util.Log;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.airsiteinfo.AirSiteInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.airsiteinfo.TAirSiteInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.ClassesInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.forwarder.ForwarderInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.forwarder.TForwarderInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.callback.SimpleJsonCallback;
import com.brivitro.pdaunity.component.http.request.localip.LocalIPCommon;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.rpto.pdasys.AirNextSiteRPTO;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.base.SimplePostCheckListener;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteAirSendScanConfig;
import com.brivitro.pdaunity.component.support.localip.manager.LocalIPCheckManager;
import com.brivitro.pdaunity.component.support.localip.manager.LocalIPCollectionManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckType;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.impl.AddServiceRemind;
import com.brivitro.pdaunity.component.support.scan.check.impl.AirSendWrongSendCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.LimitSendCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.StarBillReject;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.pdaunity.component.utils.ValueUtils;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;

/**
 * 航空发件扫描
 */
public class AirSendScanPresenter extends AbstractPresenter<AirSendScanContract.View> implements AirSendScanContract.Presenter {

    private static final String TAG = "AirSendScanPresenter";
    /**
     * Ten fixed batch suffixes offered to the view; getBatch(int) picks one by position, so the
     * position must be 0 to 9.
     */
    String[] mBatchCodes = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    /**
     * Names in the same order as mForwarderList, built by initForwarderList, so one spinner
     * position indexes both.
     */
    String[] mForwarderNames;
    /**
     * Names in the same order as mClassesList, built by initClassesList, so one spinner position
     * indexes both.
     */
    String[] mClassesNames;
    List<TClassesInfo> mClassesList;
    List<TForwarderInfo> mForwarderList;
    private TClassesInfo mClassesInfo;
    private TForwarderInfo mForwarderInfo;
    /**
     * Last batch number built by getBatch; getScanRecord copies it into each record.
     */
    private String batch;
    private String batchCode;
    /**
     * Company code plus the date string, set once in onCreate; it is the first part of every batch
     * number.
     */
    private String batchPrefix;

    /**
     * Weight accepted by weightComplete, capped at 1000 and above 0 once set; onComplete compares
     * it with 100.
     */
    private double weight;
    /**
     * Raw weight handed in by the view through setOriginalWeight and stored formatted in the
     * record next to the accepted weight.
     */
    private double mOriginalWeight;
    private String billCode;
    private TAirSiteInfo airSiteInfo;
    /**
     * Set when a bill passes the repeat check and reset to 0 after the timing is reported, so it
     * marks the start of the local wrong-send check.
     */
    private long startTime = 0;

    /**
     * Downloaded next sites; replaced only when a response holds at least one entry, so it starts
     * empty.
     */
    private List<AirNextSiteRPTO> nextSiteList = new ArrayList<>();
    /**
     * Becomes true only when the download succeeds with non-null data, even an empty list, in
     * which case every next site is rejected.
     */
    private boolean checkNextSite = false; //是否校验下一站

    @Override
    public void onCreate() {
        Token token = TinySet.get(Token.class);
        // For example, company code C and date string D give the prefix CD, and getBatch appends
        // the next site code and the batch suffix.
        batchPrefix = token.u_company_code + DateUtils.getYmd(TimeManager.getInstance().getTime());
        getNextSite(token.u_company_code);

    }

    /**
     * 查询下一站
     * @param companyCode
     */
    private void getNextSite(String companyCode) {
        // The download runs only when this switch is on; otherwise checkNextSite stays false and
        // next sites are looked up in the local air site table.
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.AIR_SEND_DOWNLOAD_NEXT_SITE)){
            getView().showProgressDialog();
            HttpManager.get(ScanShRequest.class).getAirNextSite(companyCode, new SimpleJsonCallback<List<AirNextSiteRPTO>>() {
                @Override
                public void onSuccess(boolean success, String msg, List<AirNextSiteRPTO> data) {
                    super.onSuccess(success, msg, data);
                    getView().dismissProgressDialog();
                    // A response that reports success but carries null data is treated like a
                    // failure and turns online validation off.
                    if (success&&data!=null){
                        checkNextSite = true;
                        // An empty list keeps the old list, initially empty, while online
                        // validation stays on.
                        if (data.size()>0){
                            nextSiteList = data;
                        }
                    }else {
                        checkNextSite = false;
                    }
                }

                // Each failure path closes the progress dialog and turns online validation off, so
                // nextSiteComplete falls back to the local table.
                @Override
                public void onFailure(Throwable throwable) {
                    super.onFailure(throwable);
                    getView().dismissProgressDialog();
                    checkNextSite = false;
                }

                @Override
                public void onFailure(boolean success, String code, String msg, List<AirNextSiteRPTO> data) {
                    super.onFailure(success, code, msg, data);
                    getView().dismissProgressDialog();
                    checkNextSite = false;
                }
            });
        }

    }

    /**
     * Returns the forwarder whose code matches the saved config. If none matches, the first row
     * becomes the default and its code is written back to the config so later sessions start with
     * it. Returns null when the table is empty.
     */
    private TForwarderInfo initForwarderList() {
        SiteAirSendScanConfig airSendScanConfig = TinySet.get(SiteAirSendScanConfig.class);
        TForwarderInfo defaultForwarderInfo = null;

        mForwarderList = DatabaseManager.get(ForwarderInfoTable.class).findAll();
        List<String> list = new ArrayList<>();
        for (TForwarderInfo TForwarderInfo : mForwarderList) {
            list.add(TForwarderInfo.getName());
            // There is no break, so if several rows share the configured code the last one wins.
            if (TForwarderInfo.getCode().equals(airSendScanConfig.forwarderCode)) {
                defaultForwarderInfo = TForwarderInfo;
            }
        }
        mForwarderNames = new String[list.size()];
        list.toArray(mForwarderNames);
        if (defaultForwarderInfo == null && mForwarderList.size() > 0) {
            defaultForwarderInfo = mForwarderList.get(0);
            airSendScanConfig.forwarderCode = defaultForwarderInfo.getCode();
            TinySet.set(airSendScanConfig);
        }
        return defaultForwarderInfo;
    }

    /**
     * Stores the chosen suffix so the no-argument getBatch can rebuild the batch later; for
     * example, prefix P, next site code S and position 2 give P + S + "3". A next site must
     * already be set.
     */
    @Override
    public String getBatch(int position) {
        batchCode = mBatchCodes[position];
        batch = batchPrefix + airSiteInfo.getCode() + batchCode;
        return batch;
    }

    /**
     * Rebuilds the batch from the current next site and the last chosen suffix, so getBatch(int)
     * should have run first.
     */
    @Override
    public String getBatch() {
        batch = batchPrefix + airSiteInfo.getCode() + batchCode;
        return batch;
    }

    /**
     * The default is the row whose name equals the fixed default literal, the last such row if
     * several match, otherwise the first row, and null for an empty table.
     */
    private TClassesInfo initClassesList() {
        mClassesList = DatabaseManager.get(ClassesInfoTable.class).findAll();
        TClassesInfo defaultClassesInfo = null;

        List<String> list = new ArrayList<>();
        for (TClassesInfo TClassesInfo : mClassesList) {
            list.add(TClassesInfo.getName());
            // 默认班次
            if ("航班".equals(TClassesInfo.getName())) {
                defaultClassesInfo = TClassesInfo;
            }
        }
        mClassesNames = new String[list.size()];
        list.toArray(mClassesNames);
        if (defaultClassesInfo == null && mClassesList.size() > 0) {
            defaultClassesInfo = mClassesList.get(0);
        }
        return defaultClassesInfo;
    }

    /**
     * Must run before the selection getters and before getScanRecord, which reads fields of both
     * selections.
     */
    @Override
    public void loadDefaultData() {
        mClassesInfo = initClassesList();
        mForwarderInfo = initForwarderList();
    }

    @Override
    public TForwarderInfo getForwarderInfo() {
        return mForwarderInfo;
    }

    @Override
    public String[] getmBatchCodes() {
        return mBatchCodes;
    }

    @Override
    public TClassesInfo getClassesInfo() {
        return mClassesInfo;
    }


    /**
     * The position indexes the list loaded by loadDefaultData, in the same order as
     * getTForwarderInfoNames.
     */
    @Override
    public TForwarderInfo getForwarderInfo(int position) {
        mForwarderInfo = mForwarderList.get(position);
        return mForwarderInfo;
    }

    @Override
    public TClassesInfo getClassesInfo(int position) {
        mClassesInfo = mClassesList.get(position);
        return mClassesInfo;
    }

    @Override
    public String[] getClassesNames() {
        return mClassesNames;
    }

    @Override
    public String[] getTForwarderInfoNames() {
        return mForwarderNames;
    }

    /**
     * Refuses while any upload is running, or when the stored row with this scan type and bill
     * code is already uploaded. Otherwise it removes the stored row rather than the passed record,
     * then tells the view to drop the entry at the given group and child positions.
     */
    @Override
    public void deleteRecord(int groupPosition, int childPosition, TUploadPool record) {
        if (UploadTaskManager.getInstance().isUploading()) {
            getView().setScanError("数据上传中，无法删除，请稍后再试");
            return;
        }
        // Reads the row again by bill code so the decision uses the current upload state, not the
        // copy held by the list.
        TUploadPool tTaskRecord = PDAUploadManager.getInstance().query(ScanType.valueOf(record.getScanType()), TUploadPoolDao.Properties.BillCode.eq(record.getBillCode()));
        if (tTaskRecord != null && tTaskRecord.getUploadState() == UploadState.UPLOADED.getType()) {
            getView().setScanError("无法删除已上传数据");
            return;
        }
        PDAUploadManager.getInstance().removeTask(tTaskRecord);
        getView().deleteSuccess(groupPosition, childPosition);
    }

    /**
     * Ends the screen with a message when either choice list is empty. Forwarders are checked
     * first, so at most one message is shown; this relies on loadDefaultData having built the
     * arrays.
     */
    @Override
    public void checkClassInfoAndForwarderInfo() {
        String[] names = getTForwarderInfoNames();
        if (names == null || names.length == 0) {
            getView().showFinishDailog("没有货代公司可以选择，请先为本网点绑定货代公司");
            return;
        }
        names = getClassesNames();
        if (names == null || names.length == 0) {
            getView().showFinishDailog("没有班次可以选择，请先在设置中更新班次基础资料");
            return;
        }
    }

    /**
     * In online mode the input must match a downloaded entry; in local mode it must exist in the
     * air site table. A matched site is stored for the batch, the checks and the record. A
     * rejected input clears the field and keeps the previous site.
     */
    @Override
    public void nextSiteComplete(String text, int completeType) {
        if (TextUtils.isEmpty(text)) {
            getView().setScanError("请选择下一站");
        } else {
            // 走在线校验
            if(checkNextSite){
                // Code and name are taken from the first entry whose destinationTransferCode
                // equals the input, the id from the local row of that code, if any.
                TAirSiteInfo tAirSiteInfo = new TAirSiteInfo();
                // With an empty downloaded list, every input is rejected in online mode.
                if (nextSiteList.size()>0){
                    for (AirNextSiteRPTO airNextSiteRPTO : nextSiteList) {
                        if (TextUtils.equals(text, airNextSiteRPTO.destinationTransferCode)){
                            TAirSiteInfo localSite = DatabaseManager.get(AirSiteInfoTable.class).findByCode(text);
                            if (localSite != null){
                                tAirSiteInfo = localSite;
                            }
                            tAirSiteInfo.setCode(airNextSiteRPTO.destinationTransferCode);
                            tAirSiteInfo.setName(airNextSiteRPTO.destinationTransferName);
                            break;
                        }
                    }
                    // An empty code means nothing matched, because a matching entry copies in a
                    // code equal to the non-empty input.
                    if (TextUtils.isEmpty(tAirSiteInfo.getCode())){
                        getView().clearNextSite();
                        getView().setScanError("无法发往该下一站，请联系总部航空管理部维护");
                    }else {
                        airSiteInfo = tAirSiteInfo;
                        getView().setNextSiteResult(tAirSiteInfo);
                        // Completion by click only fills in the result; other completion types
                        // also signal scan success to the view.
                        if (completeType != OnInputComplete.TYPE_CLICK){
                            getView().setScanSuccess();
                        }
                    }
                }else {
                    getView().clearNextSite();
                    getView().setScanError("无法发往该下一站，请联系总部航空管理部维护");
                }
            }else {
                Log.d(TAG, " 下一站 = " + text);
                // Local mode requires an exact row for the typed code; names come from that row.
                TAirSiteInfo tAirSiteInfo = DatabaseManager.get(AirSiteInfoTable.class).findByCode(text);
                Log.d(TAG, " info = " + tAirSiteInfo);
                if (tAirSiteInfo == null) {
                    getView().clearNextSite();
                    getView().setScanError("未查询到航空站点信息");
                } else {
                    airSiteInfo = tAirSiteInfo;
                    getView().setNextSiteResult(tAirSiteInfo);
                    if (completeType != OnInputComplete.TYPE_CLICK){
                        getView().setScanSuccess();
                    }
                }
            }

        }
    }

    /**
     * Only rejects empty text; the batch value itself comes from getBatch.
     */
    @Override
    public void batchComplete(String text, int completeType) {
        if (TextUtils.isEmpty(text)) {
            getView().setScanError("请选择批次号");
        }
    }

    /**
     * Example: "1500" passes the rule check, parses to 1500 and is capped to 1000; "0" parses to 0
     * and is rejected. Text that fails to parse becomes 0 through the parse default, so it is
     * rejected too if the rule check lets it through.
     */
    @Override
    public void weightComplete(String text, int completeType) {
        Log.d(TAG, "重量 + " + text);
        if (TextUtils.isEmpty(text)) {
            getView().setScanError("请输入重量");
        }  else {
            if (CheckRuleManager.getInstance().checkWeight(text)) {
                double doubleValue = ValueUtils.parseDouble(text, 0);
                double validWeight = ValueUtils.formatDouble(doubleValue, true);
                // The cap is applied before the zero check, so only values at or below 0 are
                // rejected here.
                if (validWeight > 1000){
                    validWeight = 1000;
                }
                if (validWeight <= 0){
                    getView().clearWeight();
                    getView().setScanError("重量必须大于0");
                }else {
                    weight = validWeight;
                    Log.d(TAG, "重量 + " + weight);
                    getView().setWeightResult(weight);
                }
            } else {
                getView().clearWeight();
                getView().setScanError("重量校验失败");
            }
        }
    }

    /**
     * A bill passes if it fits either the bill code rule or the package code rule. Only then is
     * billCode replaced, so a rejected scan keeps the previous value.
     */
    @Override
    public void billComplete(String text, int completeType) {
        Log.d(TAG, "运单号 valid + " + text);
        if (TextUtils.isEmpty(text)) {
            getView().setScanError("请输入运单号");
        } else {
            if (CheckRuleManager.getInstance().checkBillCode(text) || CheckRuleManager.getInstance().checkPackageCode(text)) {
                billCode = text;
                getView().setBillCodeResult(text);
            } else {
                getView().clearBillCode();
                getView().setScanError("运单号校验失败,请注销重新登录后重试或检查是否为示例快运面单");
            }
        }
    }

    /**
     * 尊贵明星面单校验
     * @param billCode 运单号
     * @return true：明星面单，拦截；false：正常面单继续判断
     */
    private boolean starBillCheck(String billCode) {
        // 尊贵明星面单校验
        StarBillReject.Post checkData = new StarBillReject.Post();
        checkData.billCode = billCode;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STAR_BILL_REJECT, checkData);
        return result.success;
    }

    /**
     * Start of the save chain. With the weight row hidden, the weight is ignored. With it shown, a
     * weight of 100 or more hands control to the view's large-weight dialog instead of continuing;
     * for example, 99.9 goes straight on and 100 shows the dialog.
     */
    @Override
    public void onComplete() {
        if (starBillCheck(billCode)) {
            // 尊贵明星面单拦截
            return;
        }

        if (!getView().isWeightItemShow()){
            checkRepeat();
            return;
        }

        if (weight >= 100){
            getView().showLargeWeightDailog();
        }else {
            checkRepeat();
        }
    }

    /**
     * An existing aviation-send row with the same bill code goes to the view's repeat handling and
     * the chain stops. Otherwise the timer starts, and the wrong-send check runs locally if the
     * local IP service is usable, else the remote chain begins at checkAddService.
     */
    @Override
    public void checkRepeat() {
        // The query filters on scan type and bill code only, so the same bill scanned again with a
        // different next site or batch still counts as a repeat.
        TUploadPool tUploadPool = PDAUploadManager.getInstance().query(ScanType.AVIATION_SEND, TUploadPoolDao.Properties.BillCode.eq(billCode));
        if (tUploadPool == null) {
            Log.d(TAG, "未重复，继续创建任务:" + billCode);
            startTime = System.currentTimeMillis();
            if (LocalIPCommon.isLocalIPUsable()){
                airSendLocalIPCheck();
            }else {
                checkAddService();
            }
        } else {
            getView().billRepeat(tUploadPool);
        }
    }

    /**
     * When the local check answers, it stands in for checkAddService and checkAirSendWrongSend. A
     * pass jumps to LimitSendCheck and a remind shows the wrong-send dialog, and both report the
     * elapsed time. The two remote callbacks fall back to the full remote chain starting at
     * checkAddService and report no time.
     */
    private void airSendLocalIPCheck() {
        // Sends the next site code, while the remote wrong-send check sends the site id.
        LocalIPCheckManager.getInstance().airWrongSendLocalCheck(billCode, airSiteInfo.getCode(), new LocalIPCheckManager.LocalIPCheckCallback() {
            @Override
            public void checkRemind(String msg, LocalIPCollectionManager.LinkName linkName) {
                // 上报计时
                collectionTimeConsuming(billCode, LocalIPCollectionManager.CallMode.LOCAL);
                // 错发提醒
                getView().showAirWrongSendDialog(msg, linkName);
            }

            @Override
            public void checkPass(LocalIPCollectionManager.LinkName linkName) {
                // 上报计时
                collectionTimeConsuming(billCode, LocalIPCollectionManager.CallMode.LOCAL);
                // 超限检查
                LimitSendCheck();
            }

            // Besides falling back to checkAddService, this also refreshes the view's scan tools
            // and logs when the one-time flag is set.
            @Override
            public void retryByRemote() {
                // 通信失败，走在线校验
                checkAddService();
                getView().refreshScanTools();
                if (LocalIPCommon.isOnlyOnce){
                    Log.d("LocalIP", "已连接总部服务器校验");
                }
            }

            @Override
            public void reCallByRemote() {
                checkAddService();
            }
        });
    }

    /**
     * 上报计时
     */
    private void collectionTimeConsuming(String billCode, LocalIPCollectionManager.CallMode callMode) {
        // Reports only when the switch is enabled. Resetting startTime to 0 afterwards stops a
        // later report from reusing this start.
        if (FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.LOCAL_COLLECT_TIME)) {
            LocalIPCollectionManager.getInstance().collectionConsuming(billCode, callMode, startTime, LocalIPCollectionManager.FunctionName.SITE_AIR_SEND_SCAN, LocalIPCollectionManager.LinkName.AIR_WRONG_SEND_CHECK);
            startTime = 0;
        }
    }

    /**
     * 增值服务限制校验
     */
    private void checkAddService() {
        // A success result means a restriction applies: the reject dialog is shown and the chain
        // stops here. Otherwise the chain goes on to the wrong-send check.
        AddServiceRemind.Post post = new AddServiceRemind.Post();
        post.billCode = billCode;
        post.functionType = FunctionType.Site.AIR_SENDING_EXPRESS;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.ADD_SERVICE_CHECK, post);
        if (result.success){
            getView().showRejectDailog(result);
        }else {
            checkAirSendWrongSend();
        }
    }

    /**
     * 发件错发校验
     */
    @Override
    public void checkAirSendWrongSend() {
        // A success result means a wrong-send warning. The chain goes on to LimitSendCheck only if
        // the user confirms, and cancelling ends it; with no warning it goes on directly.
        AirSendWrongSendCheck.Post postData = new AirSendWrongSendCheck.Post();
        postData.billCode = billCode;
        // Sends the next site's id, not its code, converted with String.valueOf.
        postData.nextSiteId = String.valueOf(airSiteInfo.getId());
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.AIR_SEND_WRONG_SEND_CHECK, postData);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                    // The confirm path runs LimitSendCheck on a pool thread, so it and the
                    // createScanRecord it may reach run off the thread that showed the dialog.
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            LimitSendCheck();
                        }
                    });
                }

                @Override
                public void negativeClick() {
                    // 关闭弹出框
                }
            });
        } else {
            LimitSendCheck();
        }
    }

    @Override
    public void setOriginalWeight(double originalWeight) {
        mOriginalWeight = originalWeight;
    }

    /**
     * 超限校验
     */
    @Override
    public void LimitSendCheck() {
        // A success result means the bill is over the sending limit, and the record is created
        // only after the user confirms. Without it the record is created directly.
        LimitSendCheck.Post checkData = new LimitSendCheck.Post();
        checkData.billCode = billCode;
        checkData.functionType = LimitSendCheck.LimitCheckType.SEND;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.LIMIT_SEND, checkData);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                    // 创建记录
                    createScanRecord();
                }

                @Override
                public void negativeClick() {
                    // 关闭弹出框
                }
            });
        } else {
            // 创建记录
            createScanRecord();
        }
    }

    /**
     * 创建记录
     */
    @Override
    public void createScanRecord() {
        // Builds the record from the current fields and checks the bill code rule again just
        // before storing; a failure shows an error and creates no task.
        TUploadPool record = getScanRecord();
        if (!CheckRuleManager.getInstance().checkBillCode(record.getBillCode()) && !CheckRuleManager.getInstance().checkPackageCode(record.getBillCode())) {
            getView().setScanError("入库时单号校验失败");
            return;
        }
        TaskModel taskModel = new TaskModel();
        taskModel.setRecord(record);
        // Passes the bill code as the match condition for the upload task.
        taskModel.setWhere(TUploadPoolDao.Properties.BillCode.eq(record.getBillCode()));
        UploadTaskManager.CreateResult createResult = PDAUploadManager.getInstance().createUploadTask(taskModel);
        // Result types other than SUCCESS and FAIL fall through silently, with no feedback to the
        // view.
        switch (createResult.type) {
            case SUCCESS:
                Log.d(TAG, "创建任务成功:" + createResult.record.get_id());
                getView().createRecordSuccess(createResult);
                break;
            case FAIL:
                Log.e(TAG, "创建任务失败:" + createResult.msg);
                getView().setScanError(createResult.msg);
                break;
            default:
        }
    }

    /**
     * Reads the selected class, forwarder and next site, so all three must be set before the chain
     * reaches this point. The weight fields are filled only when the weight row is shown, with a
     * fixed weight source value.
     */
    private TUploadPool getScanRecord() {
        Token token = TinySet.get(Token.class);
        TUploadPool record = new TUploadPool();
        record.setScanType(ScanType.AVIATION_SEND.getType());
        record.setFunctionType(getView().getFunctionType());
        // For example, company code C and user code U give the scan user "C.U".
        record.setScanUserCode(token.u_company_code + "." + token.u_code);
        record.setClassesCode(mClassesInfo.getCode());
        record.setClassesName(mClassesInfo.getName());
        record.setFreightForwarding(mForwarderInfo.getCode());
        record.setFreightForwardingName(mForwarderInfo.getName());
        record.setNextSiteCode(airSiteInfo.getCode());
        record.setNextSiteName(airSiteInfo.getName());
        record.setBatchNum(batch);
        if (getView().isWeightItemShow()){
            XLog.d(TAG, "weight=" + weight);
            record.setWeight(String.valueOf(weight));
            record.setOriginalWeight(ValueUtils.formatDouble(mOriginalWeight));
            record.setWeightSource("1");
        }
        record.setBillCode(billCode);
        record.setScanSiteCode(token.u_company_code);
        // The scan time comes from TimeManager, not the device clock, matching the date used for
        // the batch prefix.
        record.setScanTime(TimeManager.getInstance().getTime());
        record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        return record;
    }
}
