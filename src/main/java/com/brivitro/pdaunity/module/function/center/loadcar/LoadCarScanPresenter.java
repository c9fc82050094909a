/*
 * Drives a load-car scan screen: a next site is entered and its car lines fetched, then a vehicle
 * code, an optional trailer, a batch number, an original sign, the remaining space and a car sign,
 * each checked and held in fields that later steps read and earlier steps reset. complete() checks
 * the logistics requirements, runs a car-sign repeat check and then queues upload records. There
 * are two paths: a send-car record (TRUCK_SEND_SCAN, or TRANSFER_SEND_SCAN when pass is on)
 * followed by a hidden CAR_LINK_SCAN record and a volume report, or a single LOAD_CAR record when
 * a trailer code sits in the car field. When job binding is required and the vehicle is unbound,
 * the flow stops at a dialog or a bind screen, and bindSuccess() later resumes the stored path.
 * HTTP requests run synchronously inside these methods, so the calling thread waits for each one.
 */
package com.brivitro.pdaunity.module.function.center.loadcar;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.util.Log;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.trailerinfo.TTrailerInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.trailerinfo.TrailerInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.truckinfo.TTruckInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.truckinfo.TruckInfoTable;
import com.brivitro.pdaunity.component.db.manager.performance.PerformanceTable;
import com.brivitro.pdaunity.component.db.manager.performance.TPerformanceInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.http.rpto.tmsinterface.CarLinkRPTO;
import com.brivitro.pdaunity.component.http.rpto.tmsinterface.SendCarItemInfoRPTO;
import com.brivitro.pdaunity.component.http.rqto.tmsinterface.AddShortPosationRQTO;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.base.SimplePostCheckListener;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.sp.model.MyFunction;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckType;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.impl.CarSignCheckRepeat;
import com.brivitro.pdaunity.component.support.scan.check.impl.StationCheck;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.ApplicationInfoUtils;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.pdaunity.component.utils.ValueUtils;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.List;
import java.util.Locale;

public class LoadCarScanPresenter extends AbstractPresenter<LoadCarScanContract.View> implements LoadCarScanContract.Presenter {

    /**
     * Log tag used by both the Log and XLog calls in this class.
     */
    private static final String TAG = "SendCarScanPresenter";

    /**
     * Loaded in onCreate(); its version_model of 2 is one of the two conditions for the
     * job-binding check in create() and uploadLoadCarData(), so onCreate() must run before
     * complete().
     */
    private MyFunction myFunction;

    /**
     * Pass mode: set from the remote truck lookup's isPass or from the view; when true, send-car
     * records become TRANSFER_SEND_SCAN, the original sign is required, and the unbound load-car
     * path shows a dialog instead of jumping to the bind screen.
     */
    private boolean mPassEnable = false;

    /**
     * Selected car line, copied into every record; set automatically when exactly one line is
     * returned or through carLineItemClick(), and null when no line was found or cleanCarLine()
     * ran.
     */
    private String mLineID;
    private String mLineName;

    /**
     * Line names at the same indexes as mLinesData, so a dialog index picks the matching entry in
     * both arrays.
     */
    private String[] mLines;

    /**
     * The record builders read it without a null check, so a next site must be confirmed before
     * complete().
     */
    private TSiteInfo mNextSiteInfo; //下一站点

    /**
     * Replaced on each successful vehicle lookup and cleared on a new next site; complete() reads
     * it whenever the logistics flag is set.
     */
    private TTruckInfo mTruckInfo; //车辆信息
    /**
     * Kept as text; set by the remote lookup, by queryVolume() or by a trailer's volume, and
     * parsed in remainComplete() where 0.0 means no upper bound.
     */
    private String mMaxVolume; //最大载方数

    /**
     * Set when a trailer code is scanned into either the car field or the mount field.
     */
    private TTrailerInfo mTrailerInfo; //挂厢信息

    /**
     * Reset to "" after each vehicle lookup and whenever the batch rule fails.
     */
    private String mBatchNumber; //批次号

    /**
     * Part of the duplicate lookup key for both send-car and load-car records.
     */
    private String mCarSign; //车签号

    /**
     * Cleared on every setPassEnable() call; for a transfer send it is also part of the duplicate
     * key.
     */
    private String mSrcSign; //原签号
    /**
     * Only written after remainComplete() validates it; it stays 0.0 until a value is accepted,
     * and it is written to records as text.
     */
    private double mRemian; //剩余仓

    /**
     * Reused across create() calls with its record and where clause replaced each time;
     * bindSuccess() queues whatever it holds.
     */
    private TaskModel mModel; //发车

    /**
     * Hours back from now that the duplicate lookup searches: with 2, a record with the same car
     * sign scanned at 08:30 counts as a duplicate for a create at 10:00 but not for one at 11:00.
     */
    private int hour = 2;

    //为 false 时表示挂厢码与当前车码相同，只生成装车记录
    private boolean hasSendCar = true;

    /**
     * Lines from the last successful line query; cleared when that query returns none or fails.
     */
    private List<CarLinkRPTO> mLinesData;

    /**
     * Logistics flag: set from checkLogistics() or setLogistics(); when true, complete() requires
     * a batch number and, for trailer trucks, a trailer, and create() never takes the
     * load-car-only path.
     */
    private boolean needCheckBatchNum = false;

    /**
     * Built fresh by each uploadLoadCarData() call; bindSuccess() queues it when hasSendCar is
     * false.
     */
    private TaskModel loadCarModel;

    @Override
    public void onCreate() {
        // Reads the stored function settings that the binding checks depend on.
        myFunction = TinySet.get(MyFunction.class);
    }

    @Override
    public void complete() {
        // With the logistics flag set, mTruckInfo is dereferenced, so a vehicle must already be
        // resolved; with the flag clear, no field is checked here.
        if (needCheckBatchNum) {
            // Example: logistics on, truck hasTrailer 1 and no trailer gives an error and stops;
            // with a trailer but an empty batch number, the next check stops instead.
            if (mTruckInfo.getHasTrailer() == 1) {
                if (mTrailerInfo == null) {
                    getView().showError("\u7269\u6d41\u8f66\u8bf7\u626b\u63cf\u6302\u8f66\u6302\u53a2.");
                    return;
                }
            }

            if (TextUtils.isEmpty(mBatchNumber)) {
                getView().showError("\u7269\u6d41\u8f66\u8bf7\u626b\u63cf\u6279\u6b21\u53f7.");
                return;
            }
        }
        // Only when both gates pass does the flow reach the repeat check and then record creation.
        carSignCheckRepeat();
    }

    private void carSignCheckRepeat() {
        // Runs the CAR_SIGN_REPEAT check on the current car sign; a successful result means the
        // check hit and its dialog is shown, and only an unsuccessful result continues to
        // create().
        Log.d(TAG, "create=>");
        CarSignCheckRepeat.Post post = new CarSignCheckRepeat.Post();
        post.carSignCode = mCarSign;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.CAR_SIGN_REPEAT, post);
        Log.d(TAG, "create=> result =>" + result.success);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new PostCheckManager.OnDialogListener() {
                @Override
                public void show() {
                }

                @Override
                public void dismiss() {

                }

                @Override
                public void negativeClick() {

                }

                @Override
                public void positiveClick() {

                }
            });
        } else {
            create();
        }
    }

    /**
     * 保存装车的上传记录
     */
    private void create() {
        // Load-car-only case: logistics off and the stored trailer's code equals the text now in
        // the car field, meaning the trailer itself was entered as the vehicle. Example: trailer
        // "T1" scanned into the car field gives getCarCode() "T1", so only a LOAD_CAR record is
        // made; hasSendCar records the chosen path for bindSuccess().
        if (!needCheckBatchNum && mTrailerInfo != null && mTrailerInfo.getTrailerCode().equals(getView().getCarCode())) {
            //上一框和当前框的车码相同
            hasSendCar = false;
            uploadLoadCarData();
            return;
        } else {
            hasSendCar = true;
        }

        // Asked for TRUCK_SEND_SCAN, but the builder may return TRANSFER_SEND_SCAN in pass mode,
        // which is why the next branch tests the record's own type.
        TUploadPool record = createSendCarRecord(ScanType.TRUCK_SEND_SCAN.getType(), true);
        if (null == mModel) {
            mModel = new TaskModel();
        }
        mModel.setRecord(record);
        // A transfer duplicate must also match the original sign; both forms limit the search to
        // scans between now minus the hour window and now.
        if (record.getScanType() == ScanType.TRANSFER_SEND_SCAN.getType()) {
            mModel.setWhere(
                    TUploadPoolDao.Properties.CarSign.eq(record.getCarSign()),
                    TUploadPoolDao.Properties.OriginCarSign.eq(record.getOriginCarSign()),
                    TUploadPoolDao.Properties.ScanTime.ge(DateUtils.getBeforeTimeByHour(hour)),
                    TUploadPoolDao.Properties.ScanTime.le(TimeManager.getInstance().getTime()));
        } else {
            mModel.setWhere(
                    TUploadPoolDao.Properties.CarSign.eq(record.getCarSign()),
                    TUploadPoolDao.Properties.ScanTime.ge(DateUtils.getBeforeTimeByHour(hour)),
                    TUploadPoolDao.Properties.ScanTime.le(TimeManager.getInstance().getTime()));
        }

        //—— 当前待生成上传任务数据
        TUploadPool tUploadPool = PDAUploadManager.getInstance().query(ScanType.valueOf(record.getScanType()),
                mModel.getWhere());
        // Null means no record with this key in the window, so a new one is queued; otherwise the
        // existing record is shown again instead of adding a second.
        if (null == tUploadPool) {
            Log.d(TAG, "\u626b\u63cf\u8bb0\u5f55\u4e0d\u5b58\u5728,\u6dfb\u52a0:" + mModel.getRecord().get_id());
            //检查岗绑功能开启状态
            if (myFunction.version_model == 2 && FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.JOB_BINDING)) {
                // Binding applies only when version_model is 2 and the JOB_BINDING switch is on; a
                // null bind time for this car code and scan type means the vehicle is unbound.
                if (DatabaseManager.get(PerformanceTable.class).getBindTimeByCarcode(
                        record.getCarCode(), record.getScanType()) == null) { // 没有绑定
                    //查询车辆是否已经绑定——》 没有绑定则弹出绑定提示框
                    RingManager.getInstance().play(RingManager.TYPE_CONFIGE_TEAM);
                    // A transfer send offers a dialog; its click runs upload() on the view
                    // controller's executor and then stores a bind time so later lookups see the
                    // car as bound. Other types open the bind screen instead, and bindSuccess() is
                    // the point that later queues mModel.
                    if (record.getScanType() == ScanType.TRANSFER_SEND_SCAN.getType()) {
                        getView().showNeedBindPosition(record, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getView().getController().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "\u4e2d\u9014\u53d1\u8f66\u4eba\u5c97\u7ed1\u5b9a-\u4e0d\u7ed1\u5b9a"));
                                        upload(mModel);
                                        createPerformanceInfo(record);
                                    }
                                });
                            }
                        });
                    } else {
                        ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.pub.bindposition.BindPositionActivity")
                                .with("scan_type", "" + record.getScanType())
                                .with("car_code", record.getCarCode())
                                .with("car_sign", record.getCarSign())
                                .with("car_num", record.getCarNum())
                                .jump();
                    }
                } else {
                    // Already bound, so the record is queued at once.
                    upload(mModel);
                }
            } else {//岗绑功能关闭
                upload(mModel);
            }

        } else { //已存在
            Log.d(TAG, "\u626b\u63cf\u8bb0\u5f55\u5df2\u5b58\u5728:" + tUploadPool.get_id());
            // Re-shown with the flag true, unlike newly created records, which pass false.
            getView().addScanRecordToList(tUploadPool, true);
        }
    }

    /**
     * Stores a bind time now under the record's car code and scan type, the same key
     * getBindTimeByCarcode() uses in create().
     */
    private void createPerformanceInfo(TUploadPool record) {
        TPerformanceInfo info = new TPerformanceInfo();
        info.setBindTime(TimeManager.getInstance().getTime());
        info.setCarCode(record.getCarCode());
        info.setCarNum(record.getCarNum());
        info.setScanType(record.getScanType());

        DatabaseManager.get(PerformanceTable.class).insert(info);
    }

    /**
     * Keyed by the trailer code and name under TRUCK_SEND_SCAN, matching the lookup in
     * uploadLoadCarData() rather than the LOAD_CAR type.
     */
    private void createLoadCarPerformanceInfo(TUploadPool record) {
        TPerformanceInfo info = new TPerformanceInfo();
        info.setBindTime(TimeManager.getInstance().getTime());
        info.setCarCode(record.getTailCode());
        info.setCarNum(record.getTailName());
        info.setScanType(ScanType.TRUCK_SEND_SCAN.getType());

        DatabaseManager.get(PerformanceTable.class).insert(info);
    }

    /**
     * Builds a LOAD_CAR record from the shared state with the trailer as its tail and no car code
     * or number; mTrailerInfo is non-null here because create() only calls this after matching the
     * trailer code.
     */
    private void uploadLoadCarData() {
        Token token = TinySet.get(Token.class);
        TUploadPool record = new TUploadPool();
        record.setScanType(ScanType.LOAD_CAR.getType());
        record.setFunctionType(FunctionType.Center.LOAD_CAR_SCAN);
        record.setScanUserCode(token.u_company_code + "." + token.u_code);
        record.setScanSiteCode(token.u_company_code);
        record.setScanTime(TimeManager.getInstance().getTime());
        record.setScanSiteCode(token.u_company_code);
        record.setOperationTime(TimeManager.getInstance().getTime());
        record.setNextSiteCode(mNextSiteInfo.getCode());
        record.setNextSiteID(String.valueOf(mNextSiteInfo.getId()));
        record.setNextSiteName(mNextSiteInfo.getName());

        record.setCarLinkId(mLineID);
        record.setCarLinkName(mLineName);

        record.setTailCode(mTrailerInfo.getTrailerCode());
        record.setTailName(mTrailerInfo.getTrailerName());
        record.setBatchNum(mBatchNumber);
        record.setOriginCarSign(mSrcSign);
        record.setSurplusVolume(String.valueOf(mRemian));
        record.setCarSign(mCarSign);
        record.setScanTime(TimeManager.getInstance().getTime());

        record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());


        loadCarModel = new TaskModel();
        loadCarModel.setRecord(record);
        loadCarModel.setOnceUpload(true);
        // The duplicate key is the car sign in the hour window, queried under LOAD_CAR.
        loadCarModel.setWhere(TUploadPoolDao.Properties.CarSign.eq(record.getCarSign()),
                TUploadPoolDao.Properties.ScanTime.ge(DateUtils.getBeforeTimeByHour(hour)),
                TUploadPoolDao.Properties.ScanTime.le(TimeManager.getInstance().getTime()));

        //—— 当前待生成上传任务数据
        TUploadPool tUploadPool = PDAUploadManager.getInstance().query(ScanType.LOAD_CAR, loadCarModel.getWhere());
        if (null == tUploadPool) {
            Log.d(TAG, "\u626b\u63cf\u8bb0\u5f55\u4e0d\u5b58\u5728,\u6dfb\u52a0:" + loadCarModel.getRecord().get_id());
            //检查岗绑功能开启状态
            if (myFunction.version_model == 2 && FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.JOB_BINDING)) {
                // Binding is checked by trailer code under TRUCK_SEND_SCAN, not by a truck code.
                if (DatabaseManager.get(PerformanceTable.class).getBindTimeByCarcode(
                        record.getTailCode(), ScanType.TRUCK_SEND_SCAN.getType()) == null) { // 没有绑定
                    //查询车辆是否已经绑定——》 没有绑定则弹出绑定提示框
                    RingManager.getInstance().play(RingManager.TYPE_CONFIGE_TEAM);
                    // Here pass mode, not the record type, picks between the dialog and the bind
                    // screen; the bind screen receives TRUCK_SEND_SCAN with the trailer code and
                    // name.
                    if (mPassEnable) {
                        getView().showNeedBindPosition(record, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getView().getController().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "\u4e2d\u9014\u53d1\u8f66\u4eba\u5c97\u7ed1\u5b9a-\u4e0d\u7ed1\u5b9a"));

                                        createLoadCarPerformanceInfo(record);
                                        createLoadCarRecord(loadCarModel);
                                    }
                                });
                            }
                        });
                    } else {
                        ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.pub.bindposition.BindPositionActivity")
                                .with("scan_type", "" + ScanType.TRUCK_SEND_SCAN.getType())
                                .with("car_code", record.getTailCode())
                                .with("car_sign", record.getCarSign())
                                .with("car_num", record.getTailName())
                                .jump();
                    }
                } else {
                    // Already bound, so the load-car task is created without further steps.
                    createLoadCarRecord(loadCarModel);
                }
            } else {//岗绑功能关闭
                createLoadCarRecord(loadCarModel);
            }

        } else { //已存在
            Log.d(TAG, "\u626b\u63cf\u8bb0\u5f55\u5df2\u5b58\u5728:" + tUploadPool.get_id());
            getView().addScanRecordToList(tUploadPool, true);
        }
    }

    /**
     * Queues the load-car task; on success the record is listed with flag false, and on failure
     * the view shows the returned message. Unlike upload(), no send-car record or volume report
     * follows.
     */
    private void createLoadCarRecord(TaskModel loadCarModel) {
        XLog.d(TAG, "\u521b\u5efa\u88c5\u8f66\u4efb\u52a1");
        UploadTaskManager.CreateResult createResult = PDAUploadManager.getInstance().createUploadTask(loadCarModel);
        switch (createResult.type) {
            case SUCCESS:
                XLog.d(TAG, "\u521b\u5efa\u88c5\u8f66\u4efb\u52a1\u6210\u529f");
                getView().addScanRecordToList(loadCarModel.getRecord(), false);
                break;
            case FAIL:
                getView().showLoadCarFailed(createResult.msg);
                break;
        }
    }

    /**
     * 创建发车记录
     *
     * @param scanType    发车的扫描类型
     * @param withDisplay 是否显示在扫描列表 用于生成装车扫描的发车记录
     * @return 发车记录
     */
    private TUploadPool createSendCarRecord(int scanType, boolean withDisplay) {
        Token token = TinySet.get(Token.class);
        TUploadPool record = new TUploadPool();
        // Only TRUCK_SEND_SCAN is swapped in pass mode: pass on with TRUCK_SEND_SCAN yields
        // TRANSFER_SEND_SCAN, while CAR_LINK_SCAN stays CAR_LINK_SCAN. mNextSiteInfo and
        // mTruckInfo must be non-null.
        if (mPassEnable && ScanType.TRUCK_SEND_SCAN.getType() == scanType) {
            record.setScanType(ScanType.TRANSFER_SEND_SCAN.getType()); //中途发车
        } else {
            record.setScanType(scanType);
        }
        record.setFunctionType(FunctionType.Center.LOAD_CAR_SCAN);
        record.setScanUserCode(token.u_company_code + "." + token.u_code);
        record.setScanSiteCode(token.u_company_code);
        record.setScanTime(TimeManager.getInstance().getTime());
        record.setScanSiteCode(token.u_company_code);
        record.setOperationTime(TimeManager.getInstance().getTime());
        record.setNextSiteCode(mNextSiteInfo.getCode());
        record.setNextSiteID(String.valueOf(mNextSiteInfo.getId()));
        record.setNextSiteName(mNextSiteInfo.getName());
        record.setCarCode(mTruckInfo.getCode());
        record.setCarNum(mTruckInfo.getName());
        record.setCarLinkId(mLineID);
        record.setCarLinkName(mLineName);

        // The tail fields stay unset when no trailer was entered.
        if (mTrailerInfo != null) {
            record.setTailCode(mTrailerInfo.getTrailerCode());
            record.setTailName(mTrailerInfo.getTrailerName());
        }
        record.setBatchNum(mBatchNumber);
        record.setOriginCarSign(mSrcSign);
        record.setSurplusVolume(String.valueOf(mRemian));
        record.setCarSign(mCarSign);

        record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());

        record.setTransformSendType("1");

        // Records built with withDisplay false get display 0, as uploadSendCar() requests.
        if (!withDisplay) {
            record.setDisplay(0);
        }

        return record;
    }

    /**
     * 保存记录
     *
     * @param model
     */
    public void upload(TaskModel model) {
        // Scan time is refreshed right before queueing, so a task resumed later through a dialog
        // or bindSuccess() carries its queue time rather than its build time.
        model.getRecord().setScanTime(TimeManager.getInstance().getTime());
        UploadTaskManager.CreateResult createResult = PDAUploadManager.getInstance().createUploadTask(model);
        // Only a created task leads to the list entry, the hidden CAR_LINK_SCAN record and the
        // volume report, in that order; a failure shows the message and none of them run.
        switch (createResult.type) {
            case SUCCESS:
                getView().addScanRecordToList(model.getRecord(), false);
                uploadSendCar(); //执行发车任务上传
                uploadVolume(model);
                break;
            case FAIL:
                getView().showError(createResult.msg);
                break;
        }
    }

    /**
     * 执行发车任务的装车上传
     */
    private void uploadSendCar() {
        // Builds a second record of type CAR_LINK_SCAN with display 0 from the same current state
        // and queues it in its own TaskModel with no where clause.
        TUploadPool record = createSendCarRecord(ScanType.CAR_LINK_SCAN.getType(), false);
        TaskModel tm = new TaskModel();
        tm.setRecord(record);
        UploadTaskManager.CreateResult createResult = PDAUploadManager.getInstance().createUploadTask(tm);
        switch (createResult.type) {
            case SUCCESS:
                break;
            case FAIL:
                break;
        }
    }

    @Override
    public boolean canDoDelete(TUploadPool record) {
        // LOAD_CAR entries can never be deleted from the list, and nothing can be deleted while
        // any upload is in progress.
        if (record.getScanType() == ScanType.LOAD_CAR.getType()) {
            getView().showToast("\u65e0\u6cd5\u5220\u9664\u5df2\u4e0a\u4f20\u6570\u636e");
            return false;
        }
        if (UploadTaskManager.getInstance().isUploading()) {
            getView().showToast("\u6570\u636e\u4e0a\u4f20\u4e2d\uff0c\u65e0\u6cd5\u5220\u9664\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return false;
        }

        // Finds the queued record by type, unified upload API, car number and car sign; deletion
        // is allowed when none is found or it is not yet uploaded.
        TUploadPool uploadPool = PDAUploadManager.getInstance().query(ScanType.valueOf(record.getScanType()),
                TUploadPoolDao.Properties.UploadApiType.eq(UploadApiType.UNIFIED_UPLOAD.getType()),
                TUploadPoolDao.Properties.CarNum.eq(record.getCarNum()),
                TUploadPoolDao.Properties.CarSign.eq(record.getCarSign())
        );
        if (uploadPool == null || uploadPool.getUploadState() != UploadState.UPLOADED.getType()) {
            PDAUploadManager.getInstance().removeTask(uploadPool);
            deleteCar(record);
            return true;
        }
        getView().showToast("\u65e0\u6cd5\u5220\u9664\u5df2\u4e0a\u4f20\u6570\u636e");
        return false;
    }

    private void deleteCar(TUploadPool record) {
        // Repeats the same lookup and removes the match only if it exists and is not yet uploaded.
        TUploadPool uploadPool = PDAUploadManager.getInstance().query(ScanType.valueOf(record.getScanType()),
                TUploadPoolDao.Properties.UploadApiType.eq(UploadApiType.UNIFIED_UPLOAD.getType()),
                TUploadPoolDao.Properties.CarNum.eq(record.getCarNum()),
                TUploadPoolDao.Properties.CarSign.eq(record.getCarSign())
        );
        if (uploadPool != null && uploadPool.getUploadState() != UploadState.UPLOADED.getType()) {
            PDAUploadManager.getInstance().removeTask(uploadPool);
        }
    }

    @Override
    public void nextSiteComplete(String nextSiteStr, int inputType) {
        // The line input is cleared before validation, so a rejected or empty site never leaves a
        // previous line displayed.
        getView().cleanLineCodeInput();
        if (TextUtils.isEmpty(nextSiteStr)) {
            getView().showError("\u8bf7\u8f93\u5165\u4e0b\u4e00\u7ad9");
            return;
        }
        checkNextStation(nextSiteStr);
    }

    private void checkNextStation(String code) {
        StationCheck.Post post = new StationCheck.Post();
        post.code = code;
        // On success the site is stored, its lines are fetched, and all vehicle, trailer, volume
        // and logistics state is reset, since a new site starts a new vehicle entry. On failure,
        // NOT_USE shows the check dialog, NOT_EXIST shows an error, and any other state does
        // nothing.
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STATION_CHECK, post);
        if (result.success) {
            mNextSiteInfo = ((StationCheck.Result) result.result).siteInfo;
            getView().showNextSiteInfo(mNextSiteInfo);

            queryCarLine();

            mTruckInfo = null;
            mTrailerInfo = null;
            mMaxVolume = "";
            needCheckBatchNum = false;
            getView().cleanCarCode();
            getView().cleanCarMount();
            getView().cleanBatchNumber();
            getView().setCarMountDisplay(false);
        } else {
            if (((StationCheck.Result) result.result).stationState == StationCheck.StationStatus.NOT_USE) {
                PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                    @Override
                    public void positiveClick() {

                    }

                    @Override
                    public void negativeClick() {

                    }
                });
            } else if (((StationCheck.Result) result.result).stationState == StationCheck.StationStatus.NOT_EXIST) {
                getView().showError("\u672a\u67e5\u8be2\u5230\u6b64\u7ad9\u70b9\u4fe1\u606f");
            }
        }
    }

    /**
     * 查询车辆线路，根据下一站及操作部门
     */
    private void queryCarLine() {
        // The request blocks until it returns; success needs an HTTP success, non-null data, a
        // true status and a non-null result list.
        ZTOResponse<List<CarLinkRPTO>> response = HttpManager.get(ScanShRequest.class).queryCarLink("1", "" + mNextSiteInfo.getId());
        response.execute();
        if (response.isSucc() && response.getData() != null && response.getData().isStatus() && response.getData().getResult() != null) {
            mLinesData = response.getData().getResult();
            convertLink();
            // Zero lines clear the selection and report an error, one line is selected
            // automatically, and more open a picker. Example: three lines show three names, and
            // picking index 2 takes mLinesData.get(2) in carLineItemClick().
            if (mLines.length == 0) {
                mLineID = null;
                mLineName = null;

                mLines = null;
                mLinesData.clear();

                getView().cleanLineCodeInput();
                getView().setCarCodeFocus();
                getView().showError("\u672a\u67e5\u8be2\u5230\u7ebf\u8def");
            } else if (mLines.length == 1) { //一条线路
                mLineName = mLinesData.get(0).lineName;
                mLineID = mLinesData.get(0).lineId;
                getView().showLineCode(mLineName);
                getView().setCarCodeFocus();
            } else { //多条线路
                getView().showCarLineSelectDialog(mLines);
            }
        } else {
            mLineID = null;
            mLineName = null;

            mLines = null;
            // mLinesData can still be null here if no query has succeeded yet.
            if (mLinesData != null && mLinesData.size() > 0) {
                mLinesData.clear();
            }

            getView().cleanLineCodeInput();
            getView().setCarCodeFocus();
            getView().showError("\u672a\u67e5\u8be2\u5230\u7ebf\u8def");
        }
    }

    /**
     * Rebuilds the name array in the same order as mLinesData, which keeps the picker's indexes
     * aligned with the data list.
     */
    private String[] convertLink() {
        if (mLines != null) {
            mLines = null;
        }

        mLines = new String[mLinesData.size()];
        for (int i = 0; i < mLinesData.size(); i++) {
            mLines[i] = mLinesData.get(i).lineName;
        }

        return mLines;
    }

    @Override
    public void carLineItemClick(int which) {
        // which must be a valid index into mLinesData, which holds as long as the picker was fed
        // the mLines built from the same list.
        mLineName = mLinesData.get(which).lineName;
        mLineID = mLinesData.get(which).lineId;
    }

    @Override
    public void selectCarLine() {
        // The picker is reopened only when more than one line exists.
        if (mLines != null && mLines.length > 1) {
            getView().showCarLineSelectDialog(mLines);
        }
    }

    @Override
    public void cleanCarLine() {
        // mLines and mLinesData are kept, so selectCarLine() can still offer the picker.
        mLineID = null;
        mLineName = null;
        getView().cleanLineCodeInput();
    }

    public void setPassEnable(boolean enable) {
        // Runs on every call, even with an unchanged value, so each remote vehicle lookup also
        // clears any entered original sign.
        mPassEnable = enable;
        getView().setSrcSignEnable(enable);
        mSrcSign = null;
        getView().cleanSrcSign();
    }

    @Override
    public void setPassEnableAndChangeFocus(boolean enable) {
        setPassEnable(enable);
        setFocusWhenPassChange(enable);
    }

    private void setFocusWhenPassChange(boolean enable) {
        // Pass on moves focus to the original-sign field, pass off to the car-sign field.
        if (enable) {
            getView().setSrcSignFocus();
        } else {
            getView().setCarSignFocus();//跳转到车签号编辑输入框
        }
    }

    @Override
    public void carCodeComplete(String carCodeCompleteStr, String originalTrim) {
        // The trimmed input is tried against the trailer table first; only when it is not a
        // trailer code does the vehicle lookup run, with the untrimmed text later passed as the
        // depart code.
        if (TextUtils.isEmpty(originalTrim)) {
            getView().showError("\u8bf7\u8f93\u5165\u8f66\u6761\u7801");
            return;
        }
        TTrailerInfo tTrailerInfo = DatabaseManager.get(TrailerInfoTable.class).findByCode(originalTrim);
        // Kept so the trailer can be restored when the car field rejects it.
        TTrailerInfo previousTrailerInfo = mTrailerInfo;
        if (tTrailerInfo != null) { //是挂厢编码
            mTrailerInfo = tTrailerInfo;
            // Trailer codes are sent to the logistics check with hasTrailer 2, which may set the
            // logistics flag.
            checkLogistics(mTrailerInfo.getTrailerName(), 2);
            // With the logistics flag set, the view asks for confirmation, and
            // confirmTrailLogistics() moves the trailer to the mount field. Without it, the
            // trailer is accepted as the vehicle only while the mount field is hidden; with the
            // mount field shown the previous trailer is restored and an error is shown.
            if (needCheckBatchNum) {
                getView().showTrailLogistics();
            } else {
                if (!getView().getCarMountDisplay()) {
                    getView().showCarCode(originalTrim, tTrailerInfo.getTrailerName());

                    trailInfoShow(tTrailerInfo);
                    if (mPassEnable) {
                        getView().setSrcSignFocus();
                    } else {
                        getView().setRemainFocus();
                    }
                } else {
                    mTrailerInfo = previousTrailerInfo;
                    getView().showError("\u7269\u6d41\u6302\u8f66\u65f6,\u8f66\u724c\u680f\u4ec5\u53ef\u5f55\u5165\u7275\u5f15\u8f66.");
                }
            }
        } else {
            queryCarInfo(originalTrim, carCodeCompleteStr);
        }
    }

    /**
     * 查询车辆信息
     */
    private void queryCarInfo(String originalTrim, String carCodeCompleteStr) {
        // The progress dialog is dismissed on both branches below.
        getView().getController().showProgressDialog();
        ZTOResponse<SendCarItemInfoRPTO> response = HttpManager.get(ScanShRequest.class).querySendCarItemInfo(originalTrim);
        response.execute();
        // Success needs a true status and a non-empty truck number; anything else, including a
        // network failure, falls back to the local truck table.
        if (response.isSucc() && response.getData().isStatus() && response.getData().getResult() != null && TextUtils.isNotEmpty(response.getData().getResult().truckNumber)) {
            getView().getController().dismissProgressDialog();
            // A different truck resets the truck, trailer, logistics flag and mount field.
            // Example: current truck A with a lookup returning B resets everything, while A again
            // keeps the state.
            if (mTruckInfo != null && !mTruckInfo.getName().equals(response.getData().getResult().truckNumber)) {
                mTruckInfo = null;
                mTrailerInfo = null;
                needCheckBatchNum = false;
                getView().cleanCarMount();
                getView().setCarMountDisplay(false);
            }

            // If the logistics flag survives the reset above and the result is not a tail, the
            // scan is rejected unless the current truck exists with the same name; a different
            // name would already have cleared the flag.
            if (needCheckBatchNum && needCheckBatchNum && !response.getData().getResult().isTail) {
                if (!needCheckBatchNum) {
                    getView().showError("\u7269\u6d41\u8f66\u6302\u8f66\u7684\u8f66\u5934\u5fc5\u987b\u4e3a\u7275\u5f15\u8f66\u5934,\u8bf7\u68c0\u67e5\u8f93\u5165\u7684\u8f66\u6761\u7801");
                    return;
                }
                if (mTruckInfo == null || !mTruckInfo.getName().equals(response.getData().getResult().truckNumber)) {
                    getView().showError("\u7269\u6d41\u8f66\u6302\u8f66\u7684\u8f66\u5934\u5fc5\u987b\u4e3a\u7275\u5f15\u8f66\u5934,\u8bf7\u68c0\u67e5\u8f93\u5165\u7684\u8f66\u6761\u7801");
                    return;
                }
            }

            checkDepart(originalTrim, carCodeCompleteStr, response);
        } else { //联网查询异常，尝试本地查询
            getView().getController().dismissProgressDialog();
            queryLocalCarNo(originalTrim, carCodeCompleteStr);
        }
    }

    /**
     * The depart check runs only when CHECK_DEPART is enabled. A result of "0" asks for
     * confirmation and continues on a ThreadPoolManager worker after the click; any other result
     * or a failed request continues directly, so only the "0" result waits.
     */
    private void checkDepart(String carCode, String departCode, ZTOResponse<SendCarItemInfoRPTO> response) {
        if (FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.CHECK_DEPART)) {
            ZTOResponse<String> response2 = HttpManager.get(ScanShRequest.class).checkDepart(response.getData().getResult().truckNumber, departCode);
            response2.execute();
            if (response2.isSucc() && response2.getData() != null && response2.getData().isStatus()) {
                String code = response2.getData().getResult();
                if ("0".equals(code)) {
                    getView().showCheckDepartDialog(carCode, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ThreadPoolManager.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    querySuccess(carCode, response);
                                }
                            });
                        }
                    });
                } else {
                    querySuccess(carCode, response);
                }
            } else {
                querySuccess(carCode, response);
            }

        } else {
            querySuccess(carCode, response);
        }
    }

    private void querySuccess(String carCode, ZTOResponse<SendCarItemInfoRPTO> response) {
        // Builds mTruckInfo from the remote result, with hasTrailer 1 for a tail and 0 otherwise,
        // applies isPass (which clears the original sign) and resets the batch number and the
        // remaining space.
        SendCarItemInfoRPTO result = response.getData().getResult();
        mTruckInfo = new TTruckInfo();
        mTruckInfo.setCode(carCode);
        mTruckInfo.setName(result.truckNumber);
        mTruckInfo.setHasTrailer(result.isTail ? 1 : 0);
        getView().showCarCode(carCode, result.truckNumber);

        setPassEnable(result.isPass);

        mMaxVolume = result.maxVolume;
        getView().showMaxVolume(result.maxVolume);

        mBatchNumber = "";
        getView().cleanBatchNumber();
        getView().cleanRemain();

        getView().showSuccess();

        checkLogistics(result.truckNumber, result.isTail ? 1 : 0);
        // With the logistics flag set, a tail truck with a hidden mount field reveals that field;
        // otherwise focus goes to the batch number. Without the flag, focus goes to the original
        // sign in pass mode and to the remaining space otherwise.
        if (needCheckBatchNum) {
            if (result.isTail && !getView().getCarMountDisplay()) {
                getView().setCarMountDisplay(result.isTail);
            } else {
                getView().setBatchNumberFocus();
            }
        } else {
            if (needCheckBatchNum) {
                getView().setBatchNumberFocus();
            } else {
                if (result.isPass) {
                    getView().setSrcSignFocus();
                } else {
                    getView().setRemainFocus();
                }
            }
        }
    }

    private void queryLocalCarNo(String originalTrim, String carCodeCompleteStr) {
        // Local fallback that applies the same reset and tractor rule as the remote path, with
        // getHasTrailer() != 1 taking the place of a false isTail; an unknown code shows an error
        // and the no-info dialog.
        TTruckInfo tTruckInfo = DatabaseManager.get(TruckInfoTable.class).findByCode(originalTrim);
        if (tTruckInfo != null) {
            if (mTruckInfo != null && !mTruckInfo.getName().equals(tTruckInfo.getName())) {
                mTruckInfo = null;
                mTrailerInfo = null;
                needCheckBatchNum = false;
                getView().cleanCarMount();
                getView().setCarMountDisplay(false);
            }
            if (needCheckBatchNum && needCheckBatchNum && tTruckInfo.getHasTrailer() != 1) {
                if (!needCheckBatchNum) {
                    getView().showError("\u7269\u6d41\u8f66\u6302\u8f66\u7684\u8f66\u5934\u5fc5\u987b\u4e3a\u7275\u5f15\u8f66\u5934,\u8bf7\u68c0\u67e5\u8f93\u5165\u7684\u8f66\u6761\u7801");
                    return;
                }

                if (mTruckInfo == null || !mTruckInfo.getName().equals(tTruckInfo.getName())) {
                    getView().showError("\u7269\u6d41\u8f66\u6302\u8f66\u7684\u8f66\u5934\u5fc5\u987b\u4e3a\u7275\u5f15\u8f66\u5934,\u8bf7\u68c0\u67e5\u8f93\u5165\u7684\u8f66\u6761\u7801");
                    return;
                }
            }

            checkDepartAfterQueryLocalCarInfoSuce(originalTrim, carCodeCompleteStr, tTruckInfo);
        } else {
            getView().showError();
            getView().showNotCarCodeInfoDialog();
        }
    }

    /**
     * Same depart check as checkDepart(), using the local truck name and the untrimmed input as
     * the depart code.
     */
    private void checkDepartAfterQueryLocalCarInfoSuce(String originalTrim, String carCodeCompleteStr, TTruckInfo tTruckInfo) {
        if (FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.CHECK_DEPART)) {
            ZTOResponse<String> response = HttpManager.get(ScanShRequest.class).checkDepart(tTruckInfo.getName(), carCodeCompleteStr);
            response.execute();
            if (response.isSucc() && response.getData() != null && response.getData().isStatus()) {
                String code = response.getData().getResult();
                if ("0".equals(code)) {
                    getView().showCheckDepartDialog(originalTrim, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ThreadPoolManager.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    localQuerySuccess(originalTrim, tTruckInfo);
                                }
                            });
                        }
                    });
                } else {
                    localQuerySuccess(originalTrim, tTruckInfo);
                }
            } else {
                localQuerySuccess(originalTrim, tTruckInfo);
            }

        } else {
            localQuerySuccess(originalTrim, tTruckInfo);
        }
    }

    private void localQuerySuccess(String carCode, TTruckInfo tTruckInfo) {
        // Stores the table row itself and fetches the volume separately. Unlike querySuccess(), it
        // leaves pass mode untouched and also clears the mount field; focus never goes to the
        // original sign here.
        mTruckInfo = tTruckInfo;
        getView().showCarCode(carCode, tTruckInfo.getName());
        queryVolume(tTruckInfo.getName());
        getView().cleanRemain();
        getView().cleanCarMount();
        getView().cleanBatchNumber();
        mBatchNumber = "";

        checkLogistics(mTruckInfo.getName(), mTruckInfo.getHasTrailer());
        if (needCheckBatchNum) {
            if (mTruckInfo.getHasTrailer() == 1) {
                getView().setCarMountDisplay(mTruckInfo.getHasTrailer() == 1);
            } else {
                getView().setBatchNumberFocus();
            }
        } else {
            if (needCheckBatchNum) {
                getView().setBatchNumberFocus();
            } else {
                getView().setRemainFocus();
            }
        }
        getView().showSuccess();
    }

    private void queryVolume(String truckNumber) {
        // On failure mMaxVolume keeps its current value.
        ZTOResponse<String> response = HttpManager.get(ScanShRequest.class).getVolume(truckNumber);
        response.execute();
        if (response.isSucc() && response.getData().isStatus()) {
            mMaxVolume = response.getData().getResult();
            getView().showMaxVolume(mMaxVolume);
        }
    }

    @Override
    public void carMountComplete(String carMountCompleteStr, int inputType) {
        Log.d(TAG, "\u67e5\u8be2\u8f66\u6302\u53f7=" + carMountCompleteStr);
        // Looks up the scanned mount code in the trailer table; a miss clears the field and shows
        // an error but keeps any earlier mTrailerInfo.
        TTrailerInfo tTrailerInfo = DatabaseManager.get(TrailerInfoTable.class).findByCode(carMountCompleteStr);
        if (tTrailerInfo != null) {
            mTrailerInfo = tTrailerInfo;
            getView().showCarMount(carMountCompleteStr, tTrailerInfo.getTrailerName());

            trailInfoShow(tTrailerInfo);
            // Focus goes to the batch number when logistics is on, and to the remaining space
            // otherwise.
            if (needCheckBatchNum) {
                getView().setBatchNumberFocus();
            } else {
                getView().setRemainFocus();
            }
        } else {
            getView().cleanCarMount();
            getView().showError("\u672a\u67e5\u8be2\u5230\u8f66\u6302\u53f7");
        }
    }

    private void trailInfoShow(TTrailerInfo tTrailerInfo) {
        // The trailer's volume replaces the maximum volume, and the remaining space is cleared so
        // it must be re-entered against the new limit.
        mMaxVolume = tTrailerInfo.getTrailerVolume();
        getView().showMaxVolume(tTrailerInfo.getTrailerVolume());
        getView().cleanRemain();
    }

    @Override
    public void batchNumberComplete(String batchNumberCompleteStr, int inputType) {
        // A value that fails the batch rule also clears any previously accepted batch number.
        if (CheckRuleManager.getInstance().checkBatchNo(batchNumberCompleteStr)) {
            mBatchNumber = batchNumberCompleteStr;
            getView().showBatchNumber(batchNumberCompleteStr);
            // A TYPE_CLICK stores the value without success feedback or a focus move.
            if (inputType != OnInputComplete.TYPE_CLICK) {
                getView().showSuccess();
                getView().setRemainFocus();
            }
        } else {
            mBatchNumber = "";
            getView().cleanBatchNumber();
            getView().showError();
        }
    }

    @Override
    public void carSignComplete(String carSignCompleteStr, int inputType) {
        Log.d(TAG, "\u8f66\u7b7e\u53f7=" + carSignCompleteStr);
        // Empty input and a car sign equal to the current original sign are both rejected; a sign
        // that fails the rule clears the field but leaves the previous mCarSign in place.
        if (TextUtils.isEmpty(carSignCompleteStr)) {
            getView().showError("\u8bf7\u8f93\u5165\u8f66\u7b7e\u53f7");
            return;
        }
        // Example: original sign "S1" and car sign "S1" show the equal-sign dialog.
        if (TextUtils.isNotEmpty(mSrcSign) && mSrcSign.equals(carSignCompleteStr)) {
            getView().showSrcSignEquleCarSignDialog();
            getView().showError();
            return;
        }

        if (CheckRuleManager.getInstance().checkCarSign(carSignCompleteStr)) {
            mCarSign = carSignCompleteStr;
            getView().showCarSign(mCarSign);
            if (inputType != OnInputComplete.TYPE_CLICK) {
                getView().showSuccess();
            }
        } else {
            getView().cleanCarSign();
            getView().showError("\u8f66\u7b7e\u53f7\u6821\u9a8c\u5931\u8d25");

        }

    }

    @Override
    public void srcSignComplete(String srcSignCompleteStr, int inputType) {
        // An empty original sign is an error only in pass mode; otherwise empty input returns
        // silently and mSrcSign is kept. Non-empty values are checked against the car-sign rule.
        if (mPassEnable) {
            if (TextUtils.isEmpty(srcSignCompleteStr)) {
                getView().showError("\u8bf7\u8f93\u5165\u539f\u7b7e\u53f7");
                return;
            }
        } else {
            if (TextUtils.isEmpty(srcSignCompleteStr)) {
                return;
            }
        }

        if (CheckRuleManager.getInstance().checkCarSign(srcSignCompleteStr)) {
            mSrcSign = srcSignCompleteStr;
            getView().showSrcSign(srcSignCompleteStr);
            if (inputType != OnInputComplete.TYPE_CLICK) {
                getView().showSuccess();
                getView().setCarSignFocus();
            }
        } else {
            getView().showError("\u539f\u7b7e\u53f7\u4e0d\u7b26\u5408\u89c4\u5219");
            getView().cleanSrcSign();
        }
    }

    @Override
    public void remainComplete(String remainCompleteStr, int inputType) {
        Log.d(TAG, "\u5269\u4f59\u4ed3=" + remainCompleteStr);
        if (TextUtils.isEmpty(remainCompleteStr)) {
            getView().showError("\u8bf7\u8f93\u5165\u5269\u4f59\u4ed3");
            return;
        }
        double maxVolume = 0.0;
        try {
            // Max volume is parsed with a fallback of 0.0, and a max of 0.0 switches off the upper
            // limit below.
            maxVolume = ValueUtils.parseDouble(mMaxVolume, 0.0);
        } catch (Exception e) {
            maxVolume = 0.0;
        }

        double remain = ValueUtils.parseDouble(remainCompleteStr, 0.0);

        // Accepted range is 0 to 200 inclusive, then at most the max volume when one is known.
        // Example: max "30" with remain "35" is rejected, and with max "" the same 35 is accepted.
        if (remain < 0 || remain > 200) {
            getView().cleanRemain();
            getView().showError("\u8bf7\u8f93\u5165\u6709\u6548\u7684\u5269\u4f59\u4ed3");
            return;
        }
        if (maxVolume != 0.0 && remain > maxVolume) {
            getView().cleanRemain();
            getView().showError("\u5269\u4f59\u4ed3\u65b9\u6570\u4e0d\u80fd\u5927\u4e8e\u8377\u8f7d");
            return;
        }
        // Stored only after both checks pass.
        mRemian = remain;

        getView().showRemain(String.valueOf(mRemian));
        if (inputType != OnInputComplete.TYPE_CLICK) {
            getView().showSuccess();
            getView().setCarSignFocus();
        }
    }

    @Override
    public void bindSuccess() {
        // Resumes on a worker thread along the path create() chose, using the stored mModel or
        // loadCarModel.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (hasSendCar) {
                    upload(mModel);
                } else {
                    createLoadCarRecord(loadCarModel);
                }

            }
        });

    }

    private void uploadVolume(TaskModel model) {
        // Builds the volume report from the record just queued plus the login token, with the scan
        // time formatted as the date and a fixed scan type "1"; it is sent synchronously.
        Token token = TinySet.get(Token.class);
        AddShortPosationRQTO rqto = new AddShortPosationRQTO();
        rqto.setTruckNumber(model.getRecord().getCarNum());
        rqto.setCarSignCode(model.getRecord().getCarSign());
        rqto.setTailCode(model.getRecord().getTailCode());
        rqto.setTailNumber(model.getRecord().getTailName());
        rqto.setEmptyVolume(model.getRecord().getSurplusVolume());
        rqto.setScanSiteId("" + token.u_company_id);
        rqto.setScanSiteCode(model.getRecord().getScanSiteCode());
        rqto.setScanSite(token.u_company_name);
        rqto.setNextSiteId(model.getRecord().getNextSiteID());
        rqto.setNextSiteCode(model.getRecord().getNextSiteCode());
        rqto.setNextSite(model.getRecord().getNextSiteName());
        rqto.setScanManCode(model.getRecord().getScanUserCode());
        rqto.setScanMan(token.u_name);
        rqto.setScanDate(DateUtils.getSpecYmdHms(model.getRecord().getScanTime()));
        rqto.setScanType("1");
        rqto.setPdaSn(token.sn);
        rqto.setPdaVersion(ApplicationInfoUtils.getVersionName(getView().getContext()));
        HttpManager.get(ScanShRequest.class).addShortPosation(rqto).execute();
    }

    @Override
    public void checkLogistics(String carNumber, int hasTrailer) {
        // Does nothing and keeps the flag when the LOAD_CAR_LOGISTICS_CHECK switch is off.
        if (!FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LOAD_CAR_LOGISTICS_CHECK)) {
            return;
        }

        // Once logistics is on and the mount field is shown, only the tractor is checked, so later
        // calls leave the flag as it is.
        if (needCheckBatchNum && getView().getCarMountDisplay()) { //只用查询牵引车
            return;
        }

        SimpleJsonResponse<Boolean> response = HttpManager.get(ScanShRequest.class).checkLogistics(carNumber, hasTrailer);
        response.execute();
        // Success sets the flag from the response; failure keeps the flag and asks the view to
        // retry with the same arguments.
        if (response.isSucc()) {
            needCheckBatchNum = response.getData();
        } else {
            getView().retryCheckLogistics(carNumber, hasTrailer);
        }
    }

    @Override
    public void confirmTrailLogistics() {
        // Moves the trailer from the car field into the mount field, clears the truck and
        // refocuses the car field so the tractor can be scanned; mTrailerInfo must already be set
        // by carCodeComplete().
        mTruckInfo = null;
        getView().setCarMountDisplay(true);
        getView().showCarMount(mTrailerInfo.getTrailerCode(), mTrailerInfo.getTrailerName());
        getView().cleanCarCode();
        getView().setCarCodeFocus();
        trailInfoShow(mTrailerInfo);
    }

    @Override
    public void setLogistics(boolean isLogistics) {
        // Sets the logistics flag directly, skipping the network check.
        needCheckBatchNum = isLogistics;
    }

}
