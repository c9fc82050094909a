/*
 * Drives an arrival-weighing scan screen: it loads goods types, shift classes and job positions
 * from the local database, validates the last site, destination, car sign, bill code and
 * dimensions entered on the view, and holds the accepted values in fields until a scan is
 * completed. complete() derives the weight, then createRecord() builds an upload-pool record and,
 * unless the bill code is already pooled, passes it through a chain of post checks (arrival owe,
 * added service, limit send) before createUploadTask() queues it. In that chain, a check that
 * reports success shows a dialog, and only the added-service and limit-send dialogs continue on
 * their positive button. A successful upload can also start a one-off job-binding record, counted
 * by jobCounts until resetJobCounts() is called.
 */
package com.brivitro.pdaunity.module.function.center.arriveweight.scan;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.util.Log;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.ClassesInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.GoodsInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.TGoodsInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.PositionInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.TPositionInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.SiteInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.jobbind.ArriveWeightJobType;
import com.brivitro.pdaunity.component.enums.jobbind.JobErrorType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.japi.SortRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.base.SimplePostCheckListener;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterArriveScanWeightConfig;
import com.brivitro.pdaunity.component.sp.model.scan.config.miniweight.MiniWeightConfig;
import com.brivitro.pdaunity.component.support.baseinfo.syncupload.UploadAddedServiceInfo;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckType;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.impl.AddServiceRemind;
import com.brivitro.pdaunity.component.support.scan.check.impl.ArriveOweCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.LimitSendCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.StarBillReject;
import com.brivitro.pdaunity.component.support.scan.check.impl.StationCheck;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.pdaunity.component.utils.ValueUtils;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;

public class ScanPresenter extends AbstractPresenter<ScanContract.View> implements ScanContract.Presenter {
    private static final String TAG = "ScanPresenter";

    /**
     * Rows loaded by loadDefaultData(), kept in the same order as mItemTypeNames and
     * mClassesNames, so an index picked from a names array can be passed to getItemType(int) or
     * getClassesInfo(int).
     */
    private List<TGoodsInfo> mItemTypeList;
    private List<TClassesInfo> mClassesList;

    private String[] mItemTypeNames;
    private String[] mClassesNames;

    /**
     * Raw weight handed in through setOriginalWeight(); it is only copied into the record, via
     * ValueUtils.formatDouble, in createRecord().
     */
    private double mOriginalWeight;
    /**
     * Weight parsed from the view in complete(); null when the weight field is empty, which lets
     * createRecord() fall back to the volume weight.
     */
    private Double mWeight;
    private TGoodsInfo mItemType;
    private TClassesInfo mClassesInfo;
    private TSiteInfo mLastSiteInfo;
    private TSiteInfo mDestinationInfo;
    private String mCarSign;
    private String mBillCode;
    /**
     * Dimensions in cm; setVolumeWeight() and createUploadTask() set all three together or clear
     * all three, so they are either all null or all set.
     */
    private Integer mLength;
    private Integer mWidth;
    private Integer mHeight;

    /**
     * Number of successful upload tasks since the last resetJobCounts(); a job binding is only
     * started when it reaches 1.
     */
    private int jobCounts;
    private List<TPositionInfo> mArriveWeightJobTypeList;
    private String[] mArriveWeightJobTypeNames;
    /**
     * Job position used by createJobRecord(); set by initJobTypeList() when exactly one position
     * exists, or by getJobType(int).
     */
    private TPositionInfo mPosotionInfo;

    /**
     * 是否需要请求到件欠费接口
     */
    private boolean needCheckArriveOwe = true;

    @Override
    public void onCreate() {
        UploadAddedServiceInfo.getInstance().uploadAddedServiceInfo();
    }


    @Override
    public void loadDefaultData() {
        // Both lookups also rebuild the name arrays for the pickers, so this must run before
        // getItemTypeNames(), getClassesNames() or the index getters are used.
        mItemType = initItemTypeList();
        mClassesInfo = initClassesList();
    }

    @Override
    public TPositionInfo initJobTypeList() {
        // Positions configured for arrival weighing; when none are stored, one entry per
        // ArriveWeightJobType constant is added so the picker falls back to the built-in job
        // types.
        mArriveWeightJobTypeList = DatabaseManager.get(PositionInfoTable.class).findDatasByType(ScanType.ARRIVE_WEIGH_SCAN.getType());
        if (mArriveWeightJobTypeList.size() == 0) {
            for (ArriveWeightJobType sendJobType : ArriveWeightJobType.values()) {
                TPositionInfo tPositionInfo = new TPositionInfo();
                tPositionInfo.setPositionName(sendJobType.getName());
                tPositionInfo.setPositionCode(sendJobType.getType());
                mArriveWeightJobTypeList.add(tPositionInfo);
            }
        }

        mArriveWeightJobTypeNames = new String[mArriveWeightJobTypeList.size()];

        for (int i = 0; i < mArriveWeightJobTypeNames.length; i++) {
            mArriveWeightJobTypeNames[i] = mArriveWeightJobTypeList.get(i).getPositionName();
        }

        // With a single position there is nothing to choose, so it is selected and returned; null
        // tells the caller the user must pick one through getJobType(int).
        if (mArriveWeightJobTypeList.size() == 1) {
            mPosotionInfo = mArriveWeightJobTypeList.get(0);
            return mArriveWeightJobTypeList.get(0);
        }
        return null;
    }

    @Override
    public void setOriginalWeight(double originalWeight) {
        mOriginalWeight = originalWeight;
    }

    @Override
    public TGoodsInfo getItemType() {
        // Returns an empty object instead of null, so callers can read fields before defaults are
        // loaded or when the goods table is empty.
        return mItemType == null ? new TGoodsInfo() : mItemType;
    }

    @Override
    public TClassesInfo getClassesInfo() {
        return mClassesInfo == null ? new TClassesInfo() : mClassesInfo;
    }

    @Override
    public TGoodsInfo getItemType(int index) {
        // The index must lie within the list loaded by loadDefaultData(); the selection also
        // decides whether formatWeight() applies the minimum weight.
        mItemType = mItemTypeList.get(index);
        return mItemType;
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
    public String[] getItemTypeNames() {
        return mItemTypeNames;
    }

    @Override
    public Integer getLength() {
        return mLength;
    }

    @Override
    public Integer getWidth() {
        return mWidth;
    }

    @Override
    public Integer getHeight() {
        return mHeight;
    }

    @Override
    public boolean setVolumeWeight(Integer length, Integer width, Integer height) {
        // All three empty clears the dimensions and counts as accepted; a mix of empty and filled
        // fields is rejected.
        if (length == null && width == null && height == null) {
            mLength = null;
            mWidth = null;
            mHeight = null;
            getView().showVolumeWeight(null);
            return true;
        } else if (length == null || width == null || height == null) {
            getView().showScanError("请检查输入的长宽高");
        } else if (length == 0 || width == 0 || height == 0) {
            getView().showScanError("到件称重物品，单边长度不能等于0cm");
        } else if (length > 200 || width > 200 || height > 200) {
            getView().showScanError("到件称重物品，单边长度不能大于200cm");
        } else if ((length + width + height) > 300) {
            getView().showScanError("到件称重物品，长宽高总长度不能超300cm");
        } else {
            mLength = length;
            mWidth = width;
            mHeight = height;

            getView().showVolumeWeight(mLength + "cm " + mWidth + "cm " + mHeight + "cm");
            return true;
        }

        // false means an error was shown and the previously stored dimensions are kept unchanged.
        return false;
    }

    @Override
    public TSiteInfo queryLastSite(String code) {
        return DatabaseManager.get(SiteInfoTable.class).findByCode(code);
    }

    @Override
    public void lastSiteComplete(String code, int inputType) {
        // Empty input only shows an error; the stored last site stays as it was.
        if (TextUtils.isEmpty(code)) {
            getView().showScanError("请输入上一站");
            return;
        }

        checkLastStation(inputType, code);
    }

    /**
     * Validates the site code through the station post check; on success it stores the site and,
     * if this is the first site or its id differs from the previous one, re-arms the arrival owe
     * query for the next scan.
     */
    private void checkLastStation(int inputType, String code) {
        StationCheck.Post checkPost = new StationCheck.Post();
        checkPost.code = code;

        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STATION_CHECK, checkPost);
        if (result.success) {
            TSiteInfo lastSiteInfo = ((StationCheck.Result) result.result).siteInfo;
            if (mLastSiteInfo == null || !lastSiteInfo.getId().equals(mLastSiteInfo.getId())) { // 第一次到件称重，或者更新了上一站信息
                needCheckArriveOwe = true;
            }

            getView().setLastSiteInfo(lastSiteInfo);
            mLastSiteInfo = lastSiteInfo;
            if (inputType != OnInputComplete.TYPE_CLICK) { // 输入方式为3时不提示成功、不移动焦点
                getView().showScanSuccess();
                getView().setLastSiteNextFocus();
            }
        } else if (((StationCheck.Result) result.result).stationState == StationCheck.StationStatus.NOT_USE) {
            getView().clearLastSiteName();
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void negativeClick() {
                }

                @Override
                public void positiveClick() {
                }
            });
        } else if (((StationCheck.Result) result.result).stationState == StationCheck.StationStatus.NOT_EXIST) {
            getView().clearLastSiteName();
            getView().showScanError("未查询到站点信息");
        }
    }

    @Override
    public void destinationComplete(String billCode, int inputType) {
        if (TextUtils.isEmpty(billCode)) {
            getView().showScanError("请输入目的地");
        } else {
            checkdestinationStation(inputType, billCode);
            // The field is cleared after the check because billCodeComplete() routes site codes
            // typed into the bill code field to this method.
            getView().clearBillCodeValue();
        }
    }

    /**
     * Same station check as for the last site, but it stores mDestinationInfo and signals success
     * whatever the input type.
     */
    private void checkdestinationStation(int inputType, String code) {
        StationCheck.Post checkPost = new StationCheck.Post();
        checkPost.code = code;

        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STATION_CHECK, checkPost);
        if (result.success) {
            TSiteInfo siteInfo = ((StationCheck.Result) result.result).siteInfo;
            getView().setDestinationInfo(siteInfo);
            mDestinationInfo = siteInfo;
            getView().showScanSuccess();
        } else if (((StationCheck.Result) result.result).stationState == StationCheck.StationStatus.NOT_USE) {
            getView().clearDestinationName();
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void negativeClick() {
                }

                @Override
                public void positiveClick() {
                }
            });
        } else if (((StationCheck.Result) result.result).stationState == StationCheck.StationStatus.NOT_EXIST) {
            getView().clearDestinationName();
            getView().showScanError("未查询到目的地信息");
        }
    }

    @Override
    public void carSignComplete(String carSign, int inputType) {
        if (TextUtils.isEmpty(carSign)) {
            getView().showScanError("车签号不能为空");
        } else {
            // The car sign is kept only when it matches CheckRuleManager's car sign rule; a failed
            // check leaves the previous mCarSign in place.
            boolean isPass = CheckRuleManager.getInstance().checkCarSign(carSign);
            if (isPass) {
                mCarSign = carSign;
                getView().setCarSignResult(carSign);
                if (inputType != OnInputComplete.TYPE_CLICK) { // 输入方式为3时不提示成功、不移动焦点
                    getView().showScanSuccess();
                    getView().setCarSignNextFocus();
                }
            } else {
                getView().showScanError("车签号校验失败");
            }
        }
    }

    @Override
    public void billCodeComplete(String code, int setNextFocus, boolean autoCallDest) {
        Log.d(TAG, "运单号 valid=" + code);

        if (TextUtils.isEmpty(code)) {
            getView().showScanError("请输入运单号");
        } else if (autoCallDest && CheckRuleManager.getInstance().checkSiteCode(code)) { // 传的站点编码,自动完成目的地流程,并结束运单号流程
            destinationComplete(code, setNextFocus);
        } else if (CheckRuleManager.getInstance().checkBillCode(code) || CheckRuleManager.getInstance().checkPackageCode(code)) {
            mBillCode = code;
            getView().setBillCodeResult(code);
        } else {
            getView().clearBillCodeValue();
            getView().showScanError("运单号校验失败,请注销重新登录后重试或检查是否为中通面单");
        }
    }

    /**
     * Returns true when the STAR_BILL_REJECT check reports success, which makes complete() abort
     * the scan before any weight is read.
     */
    private boolean starBillCheck(String billCode) {
        StarBillReject.Post checkPost = new StarBillReject.Post();
        checkPost.billCode = billCode;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STAR_BILL_REJECT, checkPost);
        return result.success;
    }

    @Override
    public void complete() {
        if (starBillCheck(mBillCode)) {
            return;
        }

        // mItemType is passed so formatWeight() can decide whether the minimum weight applies.
        mWeight = formatWeight(getView().getWeightValue(), mItemType);
        Log.d(TAG, "mWeight ============================= " + mWeight);

        // Checked in this order: 100 or more opens the over-weight dialog, exactly 0 opens the
        // zero-weight dialog, and an empty weight is accepted only when dimensions were set, so
        // the volume weight can stand in.
        if (mWeight != null && mWeight >= 100) {
            getView().showWeightOutDialog();
        } else if (mWeight != null && mWeight == 0) {
            getView().showWeightNotZeroDialog();
        } else if (mWeight == null && mLength == null) {
            getView().showScanError("蓝牙称重重量或抛重不能为0，请称重");
        } else {
            createRecord();
        }
    }

    /**
     * Asks the server for the bill's volume weight synchronously on the calling thread; a failed
     * call, a false status, a null result or a value parsed as 0 all fall back to the local
     * formula. Example: 40 x 30 x 20 cm gives dimensions 24000, and 24000 / 8000 = 3.0 before
     * ValueUtils.formatDouble.
     */
    private double queryVolumeWeight(String billCode, int dimensions) {
        ZTOResponse<Object> response = HttpManager.get(SortRequest.class).queryVolumeWeight(billCode, dimensions);
        response.execute();

        double volumeWeight = 0d;
        if (response.isSucc() && response.getData().isStatus() && response.getData().getResult() != null) {
            volumeWeight = ValueUtils.parseDouble(String.valueOf(response.getData().getResult()), 0d);
        }

        if (volumeWeight == 0d) { // 接口失败时用客户端计算
            volumeWeight = ValueUtils.formatDouble(dimensions / 8000d, true);
        }

        return volumeWeight;
    }

    @Override
    public void createRecord() {
        // Config and login token are read from TinySet on each call, so a switch changed through
        // updateDestinationEnable() applies to the next record.
        CenterArriveScanWeightConfig config = TinySet.get(CenterArriveScanWeightConfig.class);
        Token token = TinySet.get(Token.class);

        TUploadPool record = new TUploadPool();
        record.setScanType(ScanType.ARRIVE_WEIGH_SCAN.getType());
        record.setFunctionType(FunctionType.Center.ARRIVE_EXPRESS_WEIGH_SCAN);
        record.setClassesCode(mClassesInfo.getCode());
        record.setClassesName(mClassesInfo.getName());
        record.setItemType(mItemType.getCode());
        record.setItemName(mItemType.getName());
        record.setScanUserCode(token.u_company_code + "." + token.u_code);
        record.setScanSiteCode(token.u_company_code);
        record.setScanTime(TimeManager.getInstance().getTime());
        record.setCarSign(mCarSign);
        record.setBillCode(mBillCode);

        // Precondition: a last site has been accepted through lastSiteComplete() before a record
        // is built.
        record.setLastSiteCode(mLastSiteInfo.getCode());
        record.setLastSiteName(mLastSiteInfo.getName());

        // 判断目的地配置是否可用
        if (config.showDestination && config.destinationChecked) {
            // When the destination option is both shown and checked, a destination must already
            // have been accepted through destinationComplete().
            record.setDestinationSiteCode(mDestinationInfo.getCode());
            record.setDestinationSiteName(mDestinationInfo.getName());
        }

        Double volumeWeight = null;
        // 判断体积重量配置是否可用
        if (config.showVolumeWeight && (mLength != null || mWidth != null || mHeight != null)) {
            // Volume in cubic cm; because the dimensions are set together, any non-null one means
            // all three are present. Example: 40 x 30 x 20 = 24000.
            int dimensions = mLength * mWidth * mHeight;
            volumeWeight = queryVolumeWeight(mBillCode, dimensions);
            record.setVolumeWeight(String.valueOf(volumeWeight));
            record.setDimensions(String.valueOf(dimensions));
        }

        if (mWeight != null) {
            record.setBleWeight(String.valueOf(mWeight));
        }

        // Without a Bluetooth weight the volume weight string is stored, without dimensions the
        // Bluetooth weight, otherwise the larger of the two. Example: weight 2.5 and volume weight
        // 3.0 store "3.0"; on equal values the volume weight string is used.
        if (mWeight == null) {
            record.setWeight(record.getVolumeWeight());
        } else if (volumeWeight == null) {
            record.setWeight(record.getBleWeight());
        } else {
            record.setWeight(mWeight > volumeWeight ? String.valueOf(mWeight) : String.valueOf(volumeWeight));
        }

        record.setWeightSource("1"); // 设置称重来源,所有都设为1

        record.setOriginalWeight(ValueUtils.formatDouble(mOriginalWeight));

        record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());

        TaskModel model = new TaskModel();
        model.setRecord(record);
        // The bill code is the duplicate key: the where clause is reused to look up an
        // arrival-weigh record with the same bill code already in the pool.
        model.setWhere(TUploadPoolDao.Properties.BillCode.eq(record.getBillCode()));

        TUploadPool sameRecord = PDAUploadManager.getInstance().query(ScanType.ARRIVE_WEIGH_SCAN, model.getWhere());
        if (sameRecord != null) { // 存在重复数据,只做页面添加表记录,并使用存在的那条数据播报多单
            Log.d(TAG, "创建任务重复:" + model.getRecord().get_id());
            // The existing pooled record, not the new one, is added to the list and the repeat
            // ring plays; no checks or upload task follow.
            getView().add(sameRecord);
            RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
        } else {
            Log.d(TAG, "未重复，继续创建任务:" + model.getRecord());
            checkArriveOwe(model);
        }
    }

    /**
     * Skips the owe query once a task has been created for the current last site. A success result
     * shows a dialog whose buttons do nothing, so the scan ends there; otherwise the added-service
     * check follows.
     */
    private void checkArriveOwe(TaskModel model) {
        if (!needCheckArriveOwe) {
            checkAddService(model);
            return;
        }

        ArriveOweCheck.Post post = new ArriveOweCheck.Post();
        post.billBagCode = model.getRecord().getBillCode();

        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.ARRIVE_OWE, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void negativeClick() {
                }

                @Override
                public void positiveClick() {
                }
            });
        } else {
            checkAddService(model);
        }
    }

    @Override
    public void updateDestinationEnable(boolean checked) {
        CenterArriveScanWeightConfig config = TinySet.get(CenterArriveScanWeightConfig.class);
        config.destinationChecked = checked;
        TinySet.set(config);
    }

    @Override
    public String[] getJobTypesNames() {
        return mArriveWeightJobTypeNames;
    }

    @Override
    public List<TPositionInfo> getSendJobTypesNamesList() {
        return mArriveWeightJobTypeList;
    }

    @Override
    public void resetJobCounts() {
        // Resetting to zero lets the next successful upload start a job binding again.
        jobCounts = 0;
    }

    /**
     * Builds a one-off job-binding upload record for the chosen position; createUploadTask() runs
     * it on a pool thread.
     */
    @Override
    public void createJobRecord() {
        TUploadPool tUploadPool = new TUploadPool();
        tUploadPool.setScanType(ScanType.ARRIVE_WEIGH_SCAN.getType());
        tUploadPool.setFunctionType(getView().getFunctionType());
        tUploadPool.setScanTime(TimeManager.getInstance().getTime());
        // The start time is set 2000 ms before the current time and formatted by DateUtils.
        tUploadPool.setStartTime(DateUtils.getSpecYmdHms(TimeManager.getInstance().getTime() - 2000L)); // 开始时间
        // Without a selected position nothing is queued.
        if (mPosotionInfo == null) {
            return;
        }
        tUploadPool.setPostCode(mPosotionInfo.getPositionCode());
        tUploadPool.setPostName(mPosotionInfo.getPositionName());
        tUploadPool.setUploadApiType(UploadApiType.JOB_BIND.getType());
        tUploadPool.setDisplay(0);
        tUploadPool.setExtend("0");

        TaskModel taskModel = new TaskModel();
        taskModel.setOnceUpload(true);
        taskModel.setNeedOfflineUpload(true);
        taskModel.setRecord(tUploadPool);

        // 创建任务.
        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(taskModel);
        switch (result.type) {
            case SUCCESS:
                // A created task can still carry the worker error code; the failure dialog is then
                // shown and the counter reset so the next successful scan tries the binding again.
                if (TextUtils.equals(result.errorCode, JobErrorType.WORKER_ERROR.getType())) {
                    getView().showJobFailDialog(result.msg);
                    resetJobCounts();
                }
                break;
            case FAIL:
                break;
        }
    }

    @Override
    public TPositionInfo getJobType(int index) {
        // The index comes from getJobTypesNames(), which is built in the same order as this list.
        mPosotionInfo = mArriveWeightJobTypeList.get(index);

        return mPosotionInfo;
    }

    /**
     * Queries the added-service reminder for the bill; on success the dialog's positive button
     * continues with the limit-send check on a pool thread and the negative button ends the scan;
     * otherwise the check continues inline.
     */
    private void checkAddService(final TaskModel model) {
        AddServiceRemind.Post post = new AddServiceRemind.Post();
        post.billCode = model.getRecord().getBillCode();
        post.functionType = model.getRecord().getFunctionType();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.ADD_SERVICE_CHECK, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                    XLog.d(TAG, "拦截件");
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            LimitSendCheck(model);
                        }
                    });
                }

                @Override
                public void negativeClick() {
                }
            });
        } else {
            XLog.d(TAG, "拦截件");
            LimitSendCheck(model);
        }
    }

    /**
     * Runs the arrival limit-send check; on success only the dialog's positive button creates the
     * task, otherwise the task is created directly.
     */
    private void LimitSendCheck(final TaskModel arriveModel) {
        LimitSendCheck.Post post = new LimitSendCheck.Post();
        post.billCode = arriveModel.getRecord().getBillCode();
        post.functionType = LimitSendCheck.LimitCheckType.ARRIVE;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.LIMIT_SEND, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                    createUploadTask(arriveModel);
                }

                @Override
                public void negativeClick() {
                }
            });
        } else {
            createUploadTask(arriveModel);
        }
    }

    private void createUploadTask(TaskModel model) {
        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(model);

        switch (result.type) {
            case SUCCESS:
                // Later scans skip the owe query until checkLastStation() sees a different last
                // site.
                needCheckArriveOwe = false;
                jobCounts++;
                // Only the first successful task since the counter was last reset starts a job
                // binding, and only while the JOB_BINDING switch is on; the binding runs on a pool
                // thread.
                if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.JOB_BINDING)
                        && jobCounts <= 1) {
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            createJobRecord();
                        }
                    });
                }
                Log.d(TAG, "创建任务成功:" + model.getRecord().get_id());
                getView().add(model.getRecord());
                getView().clearBillCodeValue();
                getView().updateScanCount(1);

                CenterArriveScanWeightConfig config = TinySet.get(CenterArriveScanWeightConfig.class);
                // Unless showVolumeWeightEquals is set, the dimensions are cleared after each
                // task, so the next parcel needs new ones; with it set they carry over.
                if (config.showVolumeWeight && !config.showVolumeWeightEquals) {
                    mLength = null;
                    mWidth = null;
                    mHeight = null;
                    getView().cleanVolumeWeight();
                }

                getView().showScanSuccess();
                // Uses the bill code of the record the upload manager returned.
                if (CheckRuleManager.getInstance().checkStarBillCode(result.record.getBillCode())) {
                    getView().showScanStarBill();
                }
                // Cleared after each attempt, success or failure, so later records carry an empty
                // car sign until a new one is entered.
                mCarSign = "";
                break;
            case FAIL:
                Log.e(TAG, "创建任务失败:" + result.msg);
                getView().showScanError("创建任务失败");
                mCarSign = "";
                break;
        }
    }

    /**
     * Returns null for empty text so complete() can tell a missing weight from 0; text that does
     * not parse becomes 0. Goods with code "0" are raised to the configured minimum and anything
     * above 1000 is capped, e.g. a formatted 0.1 with a 0.2 minimum becomes 0.2.
     */
    private Double formatWeight(String weightText, TGoodsInfo goodsInfo) {
        if (TextUtils.isEmpty(weightText)) {
            return null;
        }
        double weight = ValueUtils.parseDouble(weightText, 0d);
        weight = ValueUtils.formatDouble(weight, true);
        double minWeight = getMiniWeight();

        if ("0".equals(goodsInfo.getCode()) && weight < minWeight) {
            weight = minWeight;
        }

        if (weight > 1000d) {
            weight = 1000d;
        }

        return weight;
    }

    /**
     * Uses 0.20 when no MiniWeightConfig is stored or its value fails to parse as a number.
     */
    private double getMiniWeight() {
        double weight = 0.20;
        MiniWeightConfig config = TinySet.get(MiniWeightConfig.class);
        String min = config == null ? "0.2" : config.miniWeight;
        try {
            weight = Double.parseDouble(min);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return weight;
    }

    /**
     * Loads all goods types, builds the name array in table order and returns the row named "物品"
     * as default, else the first row, else null for an empty table; if several rows share that
     * name, the last one wins.
     */
    private TGoodsInfo initItemTypeList() {
        mItemTypeList = DatabaseManager.get(GoodsInfoTable.class).findAll();
        TGoodsInfo guestItem = null;

        List<String> names = new ArrayList<>();
        for (TGoodsInfo item : mItemTypeList) {
            names.add(item.getName());
            if ("物品".equals(item.getName())) {
                guestItem = item;
            }
        }

        mItemTypeNames = new String[names.size()];
        names.toArray(mItemTypeNames);

        if (guestItem == null && mItemTypeList.size() > 0) {
            guestItem = mItemTypeList.get(0);
        }

        return guestItem;
    }

    /**
     * Same as initItemTypeList() for shift classes: the row named "班车" is the default, else the
     * first row, else null when the table is empty.
     */
    private TClassesInfo initClassesList() {
        mClassesList = DatabaseManager.get(ClassesInfoTable.class).findAll();
        TClassesInfo classesInfo = null;

        List<String> names = new ArrayList<>();
        for (TClassesInfo item : mClassesList) {
            names.add(item.getName());
            if ("班车".equals(item.getName())) {
                classesInfo = item;
            }
        }

        mClassesNames = new String[names.size()];
        names.toArray(mClassesNames);

        if (classesInfo == null && mClassesList.size() > 0) {
            classesInfo = mClassesList.get(0);
        }

        return classesInfo;
    }
}
