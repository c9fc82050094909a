/*
 * Drives a combined arrive-and-send scan screen. It loads item types and classes from the local
 * database, then validates the bill code, previous site, next site and weight entered in the view,
 * and turns one scan into an arrive record and a send record queued for upload. The input
 * callbacks store accepted values in fields that createRecord later reads, so loadDefaultData,
 * both site callbacks and billCodeComplete must succeed before complete is called. From there,
 * complete checks the star-bill rule and the weight, and createRecord looks up existing records.
 * New codes then pass the wrong-send and limit-send checks, whose dialogs may continue the flow on
 * confirmation, before createAllData creates whichever task is missing and updates the view.
 */
package com.brivitro.pdaunity.module.function.site.arrivesend.scan;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.util.Log;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.ClassesInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.GoodsInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.TGoodsInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.base.SimplePostCheckListener;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.sp.model.scan.config.miniweight.MiniWeightConfig;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckType;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.impl.LimitSendCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.StarBillReject;
import com.brivitro.pdaunity.component.support.scan.check.impl.StationCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.WrongSendAndRejectCheck;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.pdaunity.component.utils.ValueUtils;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;

public class ArriveSendScanPresenter extends AbstractPresenter<ArriveSendScanContract.View> implements ArriveSendScanContract.Presenter {
    private static final String TAG = "ArriveSendScanPresenter";
    /**
     * Selected item type. It is set by loadDefaultData and getItemType(position), copied onto both
     * records, and decides whether formatWeight applies the minimum weight for "文件".
     */
    private TGoodsInfo goodsInfo;
    private TClassesInfo mClassesInfo;
    /**
     * Sites accepted by checkLastStation and checkNextSite. A failed check leaves the earlier
     * value in place, and createRecord dereferences both, so each must be set before complete.
     */
    private TSiteInfo mLastSiteInfo;
    private TSiteInfo mNextSiteInfo;
    private String mBillCode;
    /**
     * Weight of the current scan. It is null when the weight field is hidden or empty, and
     * complete resets it first so a previous scan's weight is not reused.
     */
    private Double mWeight;
    /**
     * Raw reading stored through setOriginalWeight. It is written, formatted, next to the weight
     * on both records whenever mWeight is non-null.
     */
    private double mOriginalWeight;
    /**
     * Parallel to mItemTypeNames: index i of the name array names mItemTypeList.get(i), so a
     * position picked from the names selects the matching entry. The same holds for mClassesList
     * and mClassesNames.
     */
    List<TGoodsInfo> mItemTypeList;
    List<TClassesInfo> mClassesList;
    String[] mItemTypeNames;
    String[] mClassesNames;

    @Override
    public void onCreate() {

    }

    @Override
    public void loadDefaultData() {
        // Either default is null when its table is empty, and createRecord would then fail when it
        // reads the code.
        goodsInfo = initItemTypeList();
        mClassesInfo = initClassesList();
    }

    /**
     * Reads every item type in table order, fills the name array, and returns the entry named
     * "物品", taking the last one if several match. Without a match it returns the first row, and it
     * returns null only for an empty table.
     */
    private TGoodsInfo initItemTypeList() {
        mItemTypeList = DatabaseManager.get(GoodsInfoTable.class).findAll();
        List<String> nameList = new ArrayList<>();
        TGoodsInfo itemInfo = null;
        for (TGoodsInfo info : mItemTypeList) {
            nameList.add(info.getName());
            if ("物品".equals(info.getName())) {
                itemInfo = info;
            }
        }
        mItemTypeNames = new String[nameList.size()];
        nameList.toArray(mItemTypeNames);
        if (itemInfo == null && mItemTypeList.size() > 0) {
            itemInfo = mItemTypeList.get(0);
        }
        return itemInfo;
    }

    /**
     * Same scheme as initItemTypeList: it prefers the class named "班车", falls back to the first
     * row, and returns null only when the table is empty.
     */
    private TClassesInfo initClassesList() {
        mClassesList = DatabaseManager.get(ClassesInfoTable.class).findAll();
        List<String> nameList = new ArrayList<>();
        TClassesInfo classesInfo = null;
        for (TClassesInfo info : mClassesList) {
            nameList.add(info.getName());
            if ("班车".equals(info.getName())) {
                classesInfo = info;
            }
        }
        mClassesNames = new String[nameList.size()];
        nameList.toArray(mClassesNames);
        if (classesInfo == null && mClassesList.size() > 0) {
            classesInfo = mClassesList.get(0);
        }
        return classesInfo;
    }

    @Override
    public TGoodsInfo getItemType() {
        return goodsInfo;
    }

    @Override
    public TGoodsInfo getItemType(int position) {
        // The position indexes mItemTypeList directly, so it must be within 0..size-1. The pick
        // also becomes the item type used for later records.
        goodsInfo = mItemTypeList.get(position);
        return goodsInfo;
    }

    @Override
    public TClassesInfo getClassesInfo() {
        return mClassesInfo;
    }

    @Override
    public String[] getItemTypeNames() {
        return mItemTypeNames;
    }

    @Override
    public TClassesInfo getClassesInfo(int position) {
        // Same contract as getItemType(position), applied to mClassesList.
        mClassesInfo = mClassesList.get(position);
        return mClassesInfo;
    }

    @Override
    public String[] getClassesNames() {
        return mClassesNames;
    }

    @Override
    public void billCodeComplete(String valid, int position) {
        Log.d(TAG, "运单号 valid=" + valid);
        if (TextUtils.isEmpty(valid)) {
            getView().setScanError("请输入运单号");
        } else {
            // A code is accepted if it passes either the package-code rule or the bill-code rule.
            // A package code later makes createSendRecord build a BIG_NUM_SEND_SCAN record keyed
            // by package code.
            if (!CheckRuleManager.getInstance().checkPackageCode(valid) && !CheckRuleManager.getInstance().checkBillCode(valid)) {
                getView().clearBillCodeValue();
                getView().setScanError("运单号校验失败,请注销重新登录后重试或检查是否为中通面单");
            } else {
                // Only a passing code is stored; on failure mBillCode keeps the previous scan's
                // value.
                mBillCode = valid;
                getView().setBillCodeResult(mBillCode);
            }
        }
    }

    /**
     * 星标拒收单核验
     */
    private boolean starBillCheck(String content) {
        StarBillReject.Post post = new StarBillReject.Post();
        post.billCode = content;
        // Returns the check's success flag, and complete stops creating records when it is true.
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STAR_BILL_REJECT, post);
        if (result.success) {
            return true;
        }
        return false;
    }

    @Override
    public void complete() {
        // When the star-bill check reports success, this scan ends here without any record.
        if (starBillCheck(mBillCode)) {
            return;
        }
        XLog.d(TAG, "输入完成");
        mWeight = null;
        if (getView().isWeightShow()) {
            // For example, an input that formats to 150 opens the out-of-range dialog, even though
            // formatWeight caps only at 1000. An input that formats to 0 for a non-"文件" item opens
            // the not-zero dialog.
            mWeight = formatWeight(getView().getWeightValue(), goodsInfo);
            Log.d(TAG, "mWeight ============================= " + mWeight);
            if (mWeight != null && mWeight >= 100) {
                getView().showWeightOutDialog();
                return;
            } else if (mWeight != null && mWeight == 0) {
                getView().showWeightNotZeroDialog();
                return;
            }
        }
        createRecord();
    }

    @Override
    public void createRecord() {
        // Both records take the same timestamp, and the arrive record is backdated from it.
        Token token = TinySet.get(Token.class);
        long time = TimeManager.getInstance().getTime();

        // Both models are built before querying because each carries the where clause used to find
        // an existing record.
        TaskModel arriveModel = createArriveRecord(token, time);
        TaskModel sendModel = createSendRecord(token, time);
        // query record
        TUploadPool arriveResult = PDAUploadManager.getInstance().query(ScanType.valueOf(arriveModel.getRecord().getScanType()),
                arriveModel.getWhere());
        TUploadPool sendResult = PDAUploadManager.getInstance().query(ScanType.valueOf(sendModel.getRecord().getScanType()),
                sendModel.getWhere());
        // Both records already exist, so this is a repeat scan: nothing is created, the list is
        // refreshed, and the repeat ring plays.
        if (sendResult != null) {
            if (arriveResult != null) {
                // If the send record is already listed it is posted again. Otherwise the arrive
                // record is posted, first inheriting the send record's next site when its own is
                // empty.
                if (getView().getController().findRecord(sendResult) != -1) {
                    getView().getController().postAdd(sendResult);
                } else {
                    if (TextUtils.isEmpty(arriveResult.getNextSiteName())) {
                        arriveResult.setNextSiteCode(sendResult.getNextSiteCode());
                        arriveResult.setNextSiteName(sendResult.getNextSiteName());
                    }
                    getView().getController().postAdd(arriveResult);
                }
                Log.d(TAG, "创建任务重复:" + arriveModel.getRecord().get_id());
                RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
                return;
            } else {
                // Only a send record exists, so the new arrive record is timed 5000 ms before it
                // to keep arrive ahead of send. For example, a send at 1,000,000 gives an arrive
                // at 995,000.
                arriveModel.getRecord().setScanTime(sendResult.getScanTime() - 5000);
            }
        }
        // Package codes skip the wrong-send and limit-send checks and go straight to task
        // creation.
        if (sendModel.getRecord().getScanType() == ScanType.BIG_NUM_SEND_SCAN.getType()) {
            createAllData(arriveResult, arriveModel, sendResult, sendModel);
        } else {
            checkAddServiceAndPortError(arriveModel, sendModel, arriveResult, sendResult);
        }
    }

    /**
     * Builds the arrive record at time minus 5000 ms, matched by bill code. With a weight it
     * becomes ARRIVE_WEIGH_SCAN and carries the weight, original and scale weights; without one it
     * is a plain ARRIVE_SCAN.
     */
    private TaskModel createArriveRecord(Token token, long time) {
        TUploadPool record = new TUploadPool();
        record.setFunctionType(FunctionType.Site.ARRIVE_SEND_SCAN);
        record.setClassesCode(mClassesInfo.getCode());
        record.setClassesName(mClassesInfo.getName());
        record.setItemType(goodsInfo.getCode());
        record.setItemName(goodsInfo.getName());
        // The user code is the company code and the user code joined by a dot, for example
        // "123.45".
        record.setScanUserCode(token.u_company_code + "." + token.u_code);
        record.setScanSiteCode(token.u_company_code);
        record.setScanTime(time - 5000);
        record.setBillCode(mBillCode);
        record.setLastSiteCode(mLastSiteInfo.getCode());
        record.setLastSiteName(mLastSiteInfo.getName());
        record.setNextSiteCode(mNextSiteInfo.getCode());
        record.setNextSiteName(mNextSiteInfo.getName());

        if (mWeight != null) {
            record.setWeight(String.valueOf(mWeight));
            record.setOriginalWeight(ValueUtils.formatDouble(mOriginalWeight));
            record.setBleWeight(String.valueOf(mWeight));
            record.setScanType(ScanType.ARRIVE_WEIGH_SCAN.getType());
            record.setWeightSource("1");
        } else {
            record.setScanType(ScanType.ARRIVE_SCAN.getType());
        }
        record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        TaskModel model = new TaskModel();
        model.setRecord(record);
        model.setWhere(TUploadPoolDao.Properties.BillCode.eq(record.getBillCode()));
        return model;
    }

    /**
     * Builds the send record at the shared time with the same class, item, user and site fields as
     * the arrive record. Its scan type and lookup key depend on whether the code passes the
     * package-code rule.
     */
    private TaskModel createSendRecord(Token token, long time) {
        TUploadPool record = new TUploadPool();
        record.setFunctionType(FunctionType.Site.ARRIVE_SEND_SCAN);
        record.setClassesCode(mClassesInfo.getCode());
        record.setClassesName(mClassesInfo.getName());
        record.setItemType(goodsInfo.getCode());
        record.setItemName(goodsInfo.getName());
        record.setScanUserCode(token.u_company_code + "." + token.u_code);
        record.setScanSiteCode(token.u_company_code);
        record.setScanTime(time);
        record.setLastSiteCode(mLastSiteInfo.getCode());
        record.setLastSiteName(mLastSiteInfo.getName());
        record.setNextSiteCode(mNextSiteInfo.getCode());
        record.setNextSiteName(mNextSiteInfo.getName());

        if (mWeight != null) {
            record.setWeight(String.valueOf(mWeight));
            record.setOriginalWeight(ValueUtils.formatDouble(mOriginalWeight));
            record.setWeightSource("1");
        }
        record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());

        TaskModel model = new TaskModel();
        if (CheckRuleManager.getInstance().checkPackageCode(mBillCode)) {
            record.setScanType(ScanType.BIG_NUM_SEND_SCAN.getType());
            // A package send stores the code only as package code and leaves the bill code unset.
            record.setPackageCode(mBillCode);
            model.setRecord(record);
            model.setWhere(TUploadPoolDao.Properties.PackageCode.eq(record.getPackageCode()));
        } else {
            record.setScanType(ScanType.SEND_SCAN.getType());
            record.setBillCode(mBillCode);
            model.setRecord(record);
            model.setWhere(TUploadPoolDao.Properties.BillCode.eq(record.getBillCode()));
        }
        return model;
    }

    /**
     * Runs the wrong-send and reject check on the arrive record's bill code, next site and
     * function type. When it reports success, a dialog appears: confirming continues with
     * LimitSendCheck on a pool thread, and cancelling ends the scan with no record.
     */
    private void checkAddServiceAndPortError(TaskModel arriveModel, TaskModel sendModel,
                                             TUploadPool arriveResult, TUploadPool sendResult) {
        WrongSendAndRejectCheck.Post post = new WrongSendAndRejectCheck.Post();
        post.billCode = arriveModel.getRecord().getBillCode();
        post.nextSite = arriveModel.getRecord().getNextSiteCode();
        post.functionType = arriveModel.getRecord().getFunctionType();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.WRONG_SEND_AND_REJECT, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            LimitSendCheck(arriveModel, sendModel, arriveResult, sendResult);
                        }
                    });
                }

                @Override
                public void negativeClick() {

                }
            });
        } else {
            LimitSendCheck(arriveModel, sendModel, arriveResult, sendResult);
        }
    }

    /**
     * Runs the limit-send check for the arrive-send flow. A reported hit shows a dialog whose
     * confirm creates the records and whose cancel does nothing; otherwise the records are created
     * directly.
     */
    private void LimitSendCheck(TaskModel arriveModel, TaskModel sendModel,
                                TUploadPool arriveResult, TUploadPool sendResult) {
        LimitSendCheck.Post post = new LimitSendCheck.Post();
        post.billCode = arriveModel.getRecord().getBillCode();
        post.functionType = LimitSendCheck.LimitCheckType.ARRIVE_SEND;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.LIMIT_SEND, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                    createAllData(arriveResult, arriveModel, sendResult, sendModel);
                }

                @Override
                public void negativeClick() {

                }
            });
        } else {
            createAllData(arriveResult, arriveModel, sendResult, sendModel);
        }
    }

    /**
     * Creates only the record that is missing. When both are missing, the arrive task runs first,
     * then the send task with a null arrive result.
     */
    private void createAllData(TUploadPool arriveResult, TaskModel arriveModel, TUploadPool sendResult, TaskModel sendModel) {
        if (arriveResult == null) {
            createArriveTask(arriveModel, sendResult);
        }
        if (sendResult == null) {
            createSendTask(sendModel, arriveResult);
        }
    }

    /**
     * On success this adds a row to the list. If a send record already existed and is listed, that
     * existing row is added instead of the new arrive record. It then counts one scan, clears the
     * input and plays the OK ring.
     */
    private void createArriveTask(TaskModel model, TUploadPool sendResult) {
        // 创建到件扫描
        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(model);
        switch (result.type) {
            case SUCCESS:
                Log.d(TAG, "创建任务成功:" + result.record.get_id());
                if (sendResult != null) {
                    if (getView().getController().findRecord(sendResult) == -1) {
                        getView().add(result.record);
                    } else {
                        getView().add(sendResult);
                    }
                } else {
                    getView().add(result.record);
                }
                getView().updateScanCount(1);
                getView().clearBillCodeValue();
                RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                break;
            case FAIL:
                Log.e(TAG, "创建任务失败:" + result.msg);
                getView().setScanError("创建任务失败");
                break;
        }
    }

    /**
     * Updates the view only when an arrive record already existed. When both records are new,
     * createArriveTask has already counted the scan, so the count rises by one per scan either
     * way.
     */
    private void createSendTask(TaskModel model, TUploadPool arriveResult) {
        // 创建发件扫描
        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(model);
        switch (result.type) {
            case SUCCESS:
                Log.d(TAG, "创建任务成功:" + model.getRecord().get_id());
                if (arriveResult != null) {
                    // Mirrors createArriveTask: an existing, listed arrive record is reposted in
                    // place of the new send record.
                    if (getView().getController().findRecord(arriveResult) == -1) {
                        getView().getController().postAdd(result.record);
                    } else {
                        getView().getController().postAdd(arriveResult);
                    }
                    RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                    getView().updateScanCount(1);
                    getView().clearBillCodeValue();
                }
                break;
            case FAIL:
                Log.e(TAG, "创建任务失败:" + result.msg);
                getView().setScanError("创建任务失败");
                break;
        }
    }

    /**
     * Returns null for empty input. Unparsable text becomes 0 through the parse default, "文件"
     * items are raised to the configured minimum, and the result is capped at 1000. For example,
     * "0.1" with a minimum of 0.2 gives 0.2, and "1500" gives 1000.
     */
    private Double formatWeight(String weight, TGoodsInfo itemType) {
        if (TextUtils.isEmpty(weight)) return null;
        double formatDouble = ValueUtils.formatDouble(ValueUtils.parseDouble(weight, 0d), true);
        final double miniWeight = getMiniWeight();
        if (TextUtils.equals(itemType.getName(), "文件") && formatDouble < miniWeight) {
            formatDouble = miniWeight;
        }
        return formatDouble > 1000 ? 1000 : formatDouble;
    }

    private double getMiniWeight() {
        MiniWeightConfig weightConfig = TinySet.get(MiniWeightConfig.class);
        // Without a stored config the minimum is 0.2. An unparsable configured value also leaves
        // 0.2, because the catch keeps the initial value.
        String miniWeightText = weightConfig != null ? weightConfig.miniWeight : "0.2";
        double miniWeight = 0.2;
        try {
            miniWeight = Double.parseDouble(miniWeightText);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return miniWeight;
    }

    @Override
    public void lastSiteComplete(String content, final int position) {
        // Empty input only shows an error and leaves mLastSiteInfo unchanged.
        if (TextUtils.isEmpty(content)) {
            getView().setScanError("请输入上一站");
        } else {
            checkLastStation(position, content);
        }
    }

    /**
     * 校验上一站站点
     */
    private void checkLastStation(final int position, String siteCode) {
        // Looks the code up with the station check. On success the site goes to the view and the
        // field. A disabled site clears the name and shows a dialog whose buttons do nothing, and
        // an unknown site clears the name and shows an error. Any other state changes nothing.
        StationCheck.Post post = new StationCheck.Post();
        post.code = siteCode;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STATION_CHECK, post);
        if (result.success) {
            TSiteInfo responseData = ((StationCheck.Result) result.result).siteInfo;
            getView().setLastSiteInfo(responseData, position);
            mLastSiteInfo = responseData;
        } else if (((StationCheck.Result) result.result).stationState == StationCheck.StationStatus.NOT_USE) {
            getView().clearLastSiteName();
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {

                }

                @Override
                public void negativeClick() {

                }
            });
        } else if (((StationCheck.Result) result.result).stationState == StationCheck.StationStatus.NOT_EXIST) {
            getView().clearLastSiteName();
            getView().setScanError("未查询到站点信息");
        }
    }


    @Override
    public void nextSiteComplete(String content, final int position) {
        if (TextUtils.isEmpty(content)) {
            getView().setScanError("请输入目的地");
        } else {
            checkNextSite(position, content);
        }
    }

    @Override
    public void setOriginalWeight(double originalWeight) {
        mOriginalWeight = originalWeight;
    }

    /**
     * Same outcomes as checkLastStation, applied to the next-site field and mNextSiteInfo.
     */
    private void checkNextSite(final int position, String siteCode) {
        StationCheck.Post post = new StationCheck.Post();
        post.code = siteCode;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STATION_CHECK, post);
        if (result.success) {
            TSiteInfo responseData = ((StationCheck.Result) result.result).siteInfo;
            getView().setNextSiteInfo(responseData, position);
            mNextSiteInfo = responseData;
        } else if (((StationCheck.Result) result.result).stationState == StationCheck.StationStatus.NOT_USE) {
            getView().clearNextSiteName();
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {

                }

                @Override
                public void negativeClick() {

                }
            });
        } else if (((StationCheck.Result) result.result).stationState == StationCheck.StationStatus.NOT_EXIST) {
            getView().clearNextSiteName();
            getView().setScanError("未查询到站点信息");
        }
    }

    @Override
    public void checkWeight(String value, int position) {
        if (CheckRuleManager.getInstance().checkWeight(value)) {
            double weight = ValueUtils.formatDouble(ValueUtils.parseDouble(value, 0d), true);
            // The item type is read from the view here, while formatWeight uses the presenter's
            // goodsInfo.
            if (TextUtils.equals(getView().getItemType().getName(), "文件") && weight < 0.2) {
                weight = 0.2;
            }
            if (weight > 1000)
                weight = 1000;
            // This runs after the 0.2 floor and the cap, so a negative result can only come from
            // an item other than "文件".
            if (weight < 0) {
                getView().clearWeight("重量必须大于0");
                return;
            }
            getView().updateWeight(position, weight);
        } else {
            getView().clearWeight("重量校验失败");
        }
    }

}
