/*
 * Drives an air-send scanning screen: it gathers a next site, batch, weight and bill code from the
 * view, runs a chain of checks, then builds an upload-pool record and hands it to the upload
 * manager. onCreate builds a batch prefix from the user's company code and the current date and,
 * when a switch allows it, downloads the permitted next sites; loadDefaultData fills the shift and
 * forwarder choices from the local database. The input and selection methods store their results
 * in fields that the check chain and record builder read later, so a next site, shift, forwarder
 * and bill code must be set before onComplete. From onComplete, control passes through a star-bill
 * check, an optional heavy-weight dialog, a repeat check, a local IP or add-service check, a
 * wrong-send check and a limit-send check before createScanRecord.
 */
package com.brivitro.pdaunity.module.function.center.airsend;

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
import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterAirSendScanConfig;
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
 * Holds all scan state for one screen session in instance fields; every check step reads billCode
 * and airSiteInfo from here rather than taking them as arguments.
 */
public class AirSendScanPresenter extends AbstractPresenter<AirSendScanContract.View> implements AirSendScanContract.Presenter {

    private static final String TAG = "AirSendScanPresenter";
    /**
     * Company code followed by the date from DateUtils.getYmd, set once in onCreate; every batch
     * string starts with it.
     */
    private String batchPrefix;
    /**
     * Set only by getBatch(int); getBatch() reuses whatever value was last chosen.
     */
    private String batchCode;
    /**
     * Last batch string built by either getBatch overload; getScanRecord writes it into the record
     * as is.
     */
    private String batch;
    /**
     * Next site accepted by nextSiteComplete; getBatch, the local IP check, the wrong-send check
     * and getScanRecord all dereference it.
     */
    private TAirSiteInfo airSiteInfo;
    private TClassesInfo mClassesInfo;
    private TForwarderInfo mForwarderInfo;
    /**
     * Ten batch choices; the index passed to getBatch(int) must be 0 to 9, so index 2 gives batch
     * code "3".
     */
    String[] mBatchCodes = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    String[] mForwarderNames;
    String[] mClassesNames;
    List<TClassesInfo> mClassesList;
    List<TForwarderInfo> mForwarderList;
    private double mOriginalWeight;
    private long startTime = 0;
    /**
     * Stays empty unless the download returns a non-empty list.
     */
    private List<AirNextSiteRPTO> nextSiteList = new ArrayList<>();
    /**
     * True only after a download that succeeded with a non-null body; it decides whether
     * nextSiteComplete checks the downloaded list or the local site table.
     */
    private boolean checkNextSite = false;

    @Override
    public void onCreate() {
        Token user = TinySet.get(Token.class);
        // With prefix P, site code S and batch choice "3", getBatch later yields P + S + "3".
        batchPrefix = user.u_company_code + DateUtils.getYmd(TimeManager.getInstance().getTime());
        getNextSite(user.u_company_code);
    }

    private void getNextSite(String companyCode) {
        // When the switch is off no request is sent, checkNextSite stays false and next sites are
        // resolved from the local table.
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.AIR_SEND_DOWNLOAD_NEXT_SITE)) {
            getView().showProgressDialog();
            HttpManager.get(ScanShRequest.class).getAirNextSite(companyCode, new SimpleJsonCallback<List<AirNextSiteRPTO>>() {
                @Override
                public void onSuccess(boolean isSuccess, String url, List<AirNextSiteRPTO> response) {
                    super.onSuccess(isSuccess, url, response);
                    getView().dismissProgressDialog();
                    // A successful but empty response still sets checkNextSite, and nextSiteList
                    // keeps its previous contents (empty at first), so nextSiteComplete then
                    // rejects every code.
                    if (isSuccess && response != null) {
                        checkNextSite = true;
                        if (response.size() > 0) {
                            AirSendScanPresenter.this.nextSiteList = response;
                        }
                    } else {
                        checkNextSite = false;
                    }
                }

                // Both failure overloads clear the flag so next-site lookup falls back to the
                // local table.
                @Override
                public void onFailure(Throwable t) {
                    super.onFailure(t);
                    getView().dismissProgressDialog();
                    checkNextSite = false;
                }

                @Override
                public void onFailure(boolean isFromCache, String url, String errorMsg, List<AirNextSiteRPTO> response) {
                    super.onFailure(isFromCache, url, errorMsg, response);
                    getView().dismissProgressDialog();
                    checkNextSite = false;
                }
            });
        }
    }

    /**
     * Builds the name array in the same order as mForwarderList, so an index picked from
     * getTForwarderInfoNames maps straight to getForwarderInfo(index). The default is the entry
     * whose code matches the saved config; if none matches it is the first entry, and an empty
     * table gives null.
     */
    private TForwarderInfo initForwarderList() {
        CenterAirSendScanConfig config = TinySet.get(CenterAirSendScanConfig.class);
        mForwarderList = DatabaseManager.get(ForwarderInfoTable.class).findAll();
        List<String> content = new ArrayList<>();
        TForwarderInfo defaultData = null;
        for (TForwarderInfo item : mForwarderList) {
            content.add(item.getName());
            if (item.getCode().equals(config.forwarderCode)) {
                defaultData = item;
            }
        }
        mForwarderNames = new String[content.size()];
        content.toArray(mForwarderNames);
        // Only this fallback writes to the config, so the first forwarder becomes the saved
        // default for the next session.
        if (defaultData == null && mForwarderList.size() > 0) {
            defaultData = mForwarderList.get(0);
            config.forwarderCode = defaultData.getCode();
            TinySet.set(config);
        }
        return defaultData;
    }

    @Override
    public String getBatch(int index) {
        this.batchCode = mBatchCodes[index];
        this.batch = batchPrefix + airSiteInfo.getCode() + batchCode;
        return batch;
    }

    @Override
    public String getBatch() {
        this.batch = batchPrefix + airSiteInfo.getCode() + batchCode;
        return batch;
    }

    /**
     * Like initForwarderList, keeps names and rows in the same order for index lookups; the
     * default is the shift whose name equals the literal in the code, else the first, and unlike
     * the forwarder it is never saved to config.
     */
    private TClassesInfo initClassesList() {
        mClassesList = DatabaseManager.get(ClassesInfoTable.class).findAll();
        List<String> content = new ArrayList<>();
        TClassesInfo defaultData = null;
        for (TClassesInfo item : mClassesList) {
            content.add(item.getName());
            if ("航班".equals(item.getName())) {
                defaultData = item;
            }
        }
        mClassesNames = new String[content.size()];
        content.toArray(mClassesNames);
        if (defaultData == null && mClassesList.size() > 0) {
            defaultData = mClassesList.get(0);
        }
        return defaultData;
    }

    @Override
    public void loadDefaultData() {
        // Both lists must be loaded before checkClassInfoAndForwarderInfo, which reads the name
        // arrays these calls fill.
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

    @Override
    public TForwarderInfo getForwarderInfo(int index) {
        // The index must fall within the list loaded by loadDefaultData; the choice replaces the
        // default and is what getScanRecord records.
        mForwarderInfo = mForwarderList.get(index);
        return mForwarderInfo;
    }

    @Override
    public TClassesInfo getClassesInfo(int index) {
        mClassesInfo = mClassesList.get(index);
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

    @Override
    public void deleteRecord(int position, int subPosition, TUploadPool upload) {
        // Deletion is refused while any upload runs, then the stored row is re-read by scan type
        // and bill code so its current upload state, not the passed copy's, decides.
        if (UploadTaskManager.getInstance().isUploading()) {
            getView().setScanError("数据上传中，无法删除，请稍后再试");
            return;
        }
        TUploadPool record = PDAUploadManager.getInstance().query(ScanType.valueOf(upload.getScanType()),
                TUploadPoolDao.Properties.BillCode.eq(upload.getBillCode()));
        // A row already uploaded can't be removed; any other state removes the task and tells the
        // view which list position to drop.
        if (record != null && record.getUploadState() == UploadState.UPLOADED.getType()) {
            getView().setScanError("无法删除已上传数据");
            return;
        }
        PDAUploadManager.getInstance().removeTask(record);
        getView().deleteSuccess(position, subPosition);
    }

    @Override
    public void checkClassInfoAndForwarderInfo() {
        // Forwarders are checked first, so when both lists are empty only the forwarder message is
        // shown.
        if (getTForwarderInfoNames() == null || getTForwarderInfoNames().length == 0) {
            getView().showFinishDailog("没有货代公司可以选择，请先为本网点绑定货代公司");
            return;
        }
        if (getClassesNames() == null || getClassesNames().length == 0) {
            getView().showFinishDailog("没有班次可以选择，请先在设置中更新班次基础资料");
        }
    }

    @Override
    public void nextSiteComplete(String code, int source) {
        if (TextUtils.isEmpty(code)) {
            getView().setScanError("请输入下一站");
            return;
        }
        // With a downloaded list, only codes matching a destinationTransferCode in it are allowed,
        // even if the local table knows the code.
        if (checkNextSite) {
            TAirSiteInfo siteInfo = new TAirSiteInfo();
            if (this.nextSiteList.size() > 0) {
                for (AirNextSiteRPTO nextSite : nextSiteList) {
                    if (TextUtils.equals(code, nextSite.destinationTransferCode)) {
                        // Take the local row for this code, if any, so the site carries its id.
                        TAirSiteInfo localSite = DatabaseManager.get(AirSiteInfoTable.class).findByCode(code);
                        if (localSite != null) {
                            siteInfo = localSite;
                        }
                        // Code and name always come from the downloaded entry, overriding the
                        // local row's values.
                        siteInfo.setCode(nextSite.destinationTransferCode);
                        siteInfo.setName(nextSite.destinationTransferName);
                        break;
                    }
                }
                // The code is set only when a match was found, so an empty code here is treated as
                // no match.
                if (!TextUtils.isEmpty(siteInfo.getCode())) {
                    this.airSiteInfo = siteInfo;
                    getView().setNextSiteResult(siteInfo);
                    // Success feedback is given only when the code arrived some other way than a
                    // click.
                    if (source != OnInputComplete.TYPE_CLICK) {
                        getView().setScanSuccess();
                    }
                } else {
                    getView().clearNextSite();
                    getView().setScanError("无法发往该下一站，请联系总部航空管理部维护");
                }

            } else {
                getView().clearNextSite();
                getView().setScanError("无法发往该下一站，请联系总部航空管理部维护");
            }
        } else {
            Log.d(TAG, " 下一站 = " + code);
            // Without a downloaded list, any code present in the local air site table is accepted.
            TAirSiteInfo airSiteInfo = DatabaseManager.get(AirSiteInfoTable.class).findByCode(code);
            Log.d(TAG, " info = " + airSiteInfo);
            if (airSiteInfo == null) {
                getView().clearNextSite();
                getView().setScanError("未查询到航空站点信息");
                return;
            }
            this.airSiteInfo = airSiteInfo;
            getView().setNextSiteResult(airSiteInfo);
            if (source != OnInputComplete.TYPE_CLICK) {
                getView().setScanSuccess();
            }
        }
    }


    @Override
    public void batchComplete(String code, int source) {
        // Only reports an empty value; the batch itself is stored through getBatch, not here.
        if (TextUtils.isEmpty(code)) {
            getView().setScanError("请选择批次号");
        }
    }

    /**
     * Last accepted weight; stays 0 until weightComplete succeeds and is read by onComplete and
     * getScanRecord.
     */
    private double weight;
    @Override
    public void weightComplete(String code, int source) {
        Log.d(TAG, "重量 + " + code);
        if (TextUtils.isEmpty(code)) {
            getView().setScanError("请输入重量");
            return;
        }
        if (CheckRuleManager.getInstance().checkWeight(code)) {
            // Unparseable text becomes 0 and is then rejected below; for example "1200" is capped
            // to 1000, while "0" or "-3" clears the field.
            double weight = ValueUtils.formatDouble(ValueUtils.parseDouble(code, 0), true);
            // The cap runs before the positive check, so large entries are clamped rather than
            // rejected.
            if (weight > 1000) {
                weight = 1000;
            }
            if (weight <= 0) {
                getView().clearWeight();
                getView().setScanError("重量必须大于0");
                return;
            }
            this.weight = weight;
            Log.d(TAG, "重量 + " + weight);
            getView().setWeightResult(weight);
        } else {
            getView().clearWeight();
            getView().setScanError("重量校验失败");
            return;
        }
    }

    private String billCode;

    @Override
    public void billComplete(String code, int source) {
        Log.d(TAG, "运单号 valid + " + code);
        if (TextUtils.isEmpty(code)) {
            getView().setScanError("请输入运单号");
            return;
        }
        // A code passes if it matches either the bill code rule or the package code rule.
        if (!CheckRuleManager.getInstance().checkBillCode(code) && !CheckRuleManager.getInstance().checkPackageCode(code)) {
            getView().clearBillCode();
            getView().setScanError("运单号校验失败,请注销重新登录后重试或检查是否为中通面单");
            return;
        }
        this.billCode = code;
        getView().setBillCodeResult(code);
    }

    /**
     * Returns true when the star-bill reject check reports a hit, which onComplete treats as a
     * reason to stop.
     */
    private boolean starBillCheck(String billCode) {
        StarBillReject.Post post = new StarBillReject.Post();
        post.billCode = billCode;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STAR_BILL_REJECT, post);
        if (result.success) {
            return true;
        }
        return false;
    }

    @Override
    public void onComplete() {
        // A star-bill hit ends the flow here with no record created.
        if (starBillCheck(billCode)) {
            return;
        }
        // When the weight field is hidden the weight limit is skipped and the stored weight is
        // ignored.
        if (!getView().isWeightItemShow()) {
            checkRepeat();
            return;
        }
        // For example a weight of 120 shows the large-weight dialog instead of continuing, while
        // 99.9 goes straight to the repeat check.
        if (weight >= 100) {
            getView().showLargeWeightDailog();
            return;
        }
        checkRepeat();
    }

    @Override
    public void checkRepeat() {
        // Looks only at air-send rows with the same bill code; an existing row is handed to the
        // view and the chain stops.
        TUploadPool record = PDAUploadManager.getInstance().query(ScanType.AVIATION_SEND,
                TUploadPoolDao.Properties.BillCode.eq(billCode));
        if (record == null) {
            Log.d(TAG, "未重复，继续创建任务:" + billCode);
            // Marks the start of the checks so collectionTimeConsuming can measure how long the
            // local check took.
            startTime = System.currentTimeMillis();
            //如果IP可用就进入总部IP检查，失败再次入口请求提醒弹窗，否则请求提醒弹窗
            if (LocalIPCommon.isLocalIPUsable()) {
                airSendLocalIPCheck();
            } else {
                checkAddService();
            }
        } else {
            getView().billRepeat(record);
        }
    }

    /**
     * 航空错分总部IP校验
     */
    private void airSendLocalIPCheck() {
        // Each callback continues the chain differently: a remind shows the wrong-send dialog, a
        // pass skips the add-service and wrong-send checks and goes to the limit-send check, and
        // both retry callbacks fall back to the add-service check.
        LocalIPCheckManager.getInstance().airWrongSendLocalCheck(billCode, airSiteInfo.getCode(), new LocalIPCheckManager.LocalIPCheckCallback() {
            @Override
            public void checkRemind(String message, LocalIPCollectionManager.LinkName linkName) {
                // Timing is recorded before the dialog so startTime still holds the value set in
                // checkRepeat.
                collectionTimeConsuming(billCode, LocalIPCollectionManager.CallMode.LOCAL);
                getView().showAirWrongSendDialog(message, linkName);
            }

            @Override
            public void checkPass(LocalIPCollectionManager.LinkName linkName) {
                collectionTimeConsuming(billCode, LocalIPCollectionManager.CallMode.LOCAL);
                LimitSendCheck();
            }

            @Override
            public void retryByRemote() {
                checkAddService();
                getView().refreshScanTools();
                if (LocalIPCommon.isOnlyOnce) {
                    Log.d("LocalIP","已连接总部服务器校验");
                }
            }

            @Override
            public void reCallByRemote() {
                checkAddService();
            }
        });
    }

    /**
     * 时长收集
     *
     * @param billCode
     * @param callMode
     */
    private void collectionTimeConsuming(String billCode, LocalIPCollectionManager.CallMode callMode) {
        //App端收集时间开关
        boolean localCollectTime = FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.LOCAL_COLLECT_TIME);
        // Timing is reported only when the collection switch is on; otherwise startTime keeps its
        // value.
        if (localCollectTime) {
            LocalIPCollectionManager.getInstance().collectionConsuming(
                    billCode,
                    callMode,
                    startTime,
                    LocalIPCollectionManager.FunctionName.CENTER_AIR_SEND_SCAN,
                    LocalIPCollectionManager.LinkName.AIR_WRONG_SEND_CHECK
            );
            // Reset after each report so a later bill starts from a fresh timestamp set in
            // checkRepeat.
            startTime = 0;
        }
    }

    /**
     * A successful check means a reminder applies and the reject dialog is shown instead of
     * continuing; otherwise the chain moves on to the wrong-send check.
     */
    private void checkAddService() {
        AddServiceRemind.Post post = new AddServiceRemind.Post();
        post.billCode = billCode;
        post.functionType = FunctionType.Center.AIR_SENDING_EXPRESS;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.ADD_SERVICE_CHECK, post);
        if (result.success) {
            getView().showRejectDailog(result);
        } else {
            checkAirSendWrongSend();
        }
    }

    @Override
    public void checkAirSendWrongSend() {
        AirSendWrongSendCheck.Post post = new AirSendWrongSendCheck.Post();
        post.billCode = billCode;
        // Sends the site's id, which is why nextSiteComplete prefers the local row for a
        // downloaded code.
        post.nextSiteId = String.valueOf(airSiteInfo.getId());
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.AIR_SEND_WRONG_SEND_CHECK, post);
        // A hit shows a dialog: confirming continues to the limit-send check on a pool thread, and
        // cancelling ends the chain with no record.
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            LimitSendCheck();
                        }
                    });
                }

                @Override
                public void negativeClick() {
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

    @Override
    public void LimitSendCheck() {
        LimitSendCheck.Post post = new LimitSendCheck.Post();
        post.billCode = billCode;
        post.functionType = LimitSendCheck.LimitCheckType.SEND;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.LIMIT_SEND, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                    createScanRecord();
                }

                @Override
                public void negativeClick() {
                }
            });
        } else {
            createScanRecord();
        }
    }

    @Override
    public void createScanRecord() {
        // The bill code is checked again before insertion, using the same either-rule test as
        // billComplete.
        TUploadPool record = getScanRecord();
        if (CheckRuleManager.getInstance().checkBillCode(record.getBillCode()) || CheckRuleManager.getInstance().checkPackageCode(record.getBillCode())) {
            TaskModel model = new TaskModel();
            model.setRecord(record);
            // The where clause by bill code lets the upload manager match this task against
            // existing rows with the same code.
            model.setWhere(TUploadPoolDao.Properties.BillCode.eq(record.getBillCode()));
            UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(model);
            // Only SUCCESS and FAIL are handled; any other result type gives the view no feedback.
            switch (result.type) {
                case SUCCESS:
                    Log.d(TAG, "创建任务成功:" + result.record.get_id());
                    getView().createRecordSuccess(result);
                    break;
                case FAIL:
                    Log.e(TAG, "创建任务失败:" + result.msg);
                    getView().setScanError(result.msg);
                    break;
            }
        } else {
            getView().setScanError("入库时单号校验失败");
        }
    }



    /**
     * Reads the selected shift, forwarder and next site, so loadDefaultData and nextSiteComplete
     * must have run first.
     */
    private TUploadPool getScanRecord() {
        Token token = TinySet.get(Token.class);
        TUploadPool record = new TUploadPool();
        record.setScanType(ScanType.AVIATION_SEND.getType());
        record.setFunctionType(getView().getFunctionType());
        // Joins company and user code with a dot, so company "A1" and user "007" give "A1.007".
        record.setScanUserCode(token.u_company_code + "." + token.u_code);
        record.setClassesCode(mClassesInfo.getCode());
        record.setClassesName(mClassesInfo.getName());
        record.setFreightForwarding(mForwarderInfo.getCode());
        record.setFreightForwardingName(mForwarderInfo.getName());
        record.setNextSiteCode(airSiteInfo.getCode());
        record.setNextSiteName(airSiteInfo.getName());
        record.setBatchNum(batch);
        // Weight fields are filled only when the weight item is shown, matching the branch in
        // onComplete.
        if (getView().isWeightItemShow()){
            XLog.d(TAG,"weight=" + weight);
            record.setWeight(String.valueOf(weight));
            record.setOriginalWeight(ValueUtils.formatDouble(mOriginalWeight));
            record.setWeightSource("1");
        }
        record.setBillCode(billCode);
        record.setScanSiteCode(token.u_company_code);
        record.setScanTime(TimeManager.getInstance().getTime());
        record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());

        return record;
    }

}
