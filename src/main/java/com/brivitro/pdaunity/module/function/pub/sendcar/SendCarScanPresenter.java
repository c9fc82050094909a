/*
 * Drives a send-car scan screen. The view reports each finished input (next site, vehicle code,
 * trailer, batch number, original sign, car sign, remaining volume), and a matching handler checks
 * it, stores it in a presenter field and moves focus on. Next-site entry loads that site's lines
 * over HTTP. Vehicle entry asks the server first, falls back to the local truck table, and may run
 * a departure check. complete() then checks the stored fields, builds a TUploadPool record and
 * shows an existing one if the same car sign was scanned in the last `hour` hours; otherwise it
 * may route through job binding before queuing the upload, a linked record and a volume report.
 */
package com.brivitro.pdaunity.module.function.pub.sendcar;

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
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.tmsinterface.CarLinkRPTO;
import com.brivitro.pdaunity.component.http.rpto.tmsinterface.SendCarItemInfoRPTO;
import com.brivitro.pdaunity.component.http.rqto.tmsinterface.AddShortPosationRQTO;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.base.SimplePostCheckListener;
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

public class SendCarScanPresenter extends AbstractPresenter<SendCarScanContract.View> implements SendCarScanContract.Presenter {

    private static final String TAG = "SendCarScanPresenter";

    /**
     * Task for the send-car record. It is reused across complete() calls, each of which replaces
     * its record and where clause, and bindSuccess resumes it after job binding.
     */
    private TaskModel mModel;

    /**
     * Vehicle used for the record's car code and number. querySuccess builds it from the server
     * reply and localQuerySuccess takes it from the local truck table; createSendCarRecord
     * dereferences it, so a vehicle must be accepted before complete().
     */
    private TTruckInfo mTruckInfo;
    /**
     * Server reply for the current vehicle. While it is null, complete() skips the trailer and
     * batch-number checks.
     */
    private SendCarItemInfoRPTO mCarItemInfo;

    /**
     * Selected line id and name, written into every record. They are set by auto-selection in
     * queryCarLine or by carLineItemClick, and reset to null when no line is found.
     */
    private String mLineID;
    private String mLineName;
    /**
     * Lines from the latest successful line query; mLines holds their names at the same indexes.
     */
    private List<CarLinkRPTO> mLinesData;

    /**
     * Set only after the car sign passes the rule check in carSignComplete.
     */
    private String mCarSign;

    /**
     * Capacity as text, from the server reply, the volume query or the trailer. remainComplete
     * parses it, and an unparsable value counts as 0, meaning no cap.
     */
    private String mMaxVolume;

    /**
     * Last accepted remaining volume, kept between 0 and 200. It is written into records as text,
     * so 12.5 becomes "12.5"; if none was entered, the text is "0.0".
     */
    private double mRemian;

    private String mBatchNumber;

    /**
     * Original sign for a transfer run. It is cleared when pass mode is switched off.
     */
    private String mSrcSign;

    /**
     * Line names shown in the selection dialog. A dialog index maps directly to the same index in
     * mLinesData.
     */
    private String[] mLines;

    /**
     * In pass mode, send-car records become TRANSFER_SEND_SCAN and the duplicate search also
     * matches the original sign.
     */
    private boolean mPassEnable = false;

    /**
     * Reset to null on every vehicle lookup, so a trailer entered for an earlier vehicle is not
     * carried into the next record.
     */
    private TTrailerInfo mTrailerInfo;

    private TaskModel loadCarModel;
    /**
     * Set by checkNextStation. Both record builders read its code, id and name, so next-site entry
     * must succeed before complete().
     */
    private TSiteInfo mNextSiteInfo;

    private MyFunction myFunction;

    /**
     * Duplicate window in hours. With 2, a scan at 14:00 searches records timed from 12:00 to
     * 14:00.
     */
    private int hour = 2;

    /**
     * Tells bindSuccess which pending task to resume: true resumes upload(mModel), false resumes
     * createLoadCarRecord(loadCarModel).
     */
    private boolean hasSendCar = true;

    @Override
    public void onCreate() {
        // version_model from these settings, together with the JOB_BINDING switch, decides whether
        // job binding is required.
        myFunction = TinySet.get(MyFunction.class);
    }

    @Override
    public void complete(final int functionType) {
        // A vehicle taken from the local table has no server reply, so it goes straight to the
        // repeat check.
        if (mCarItemInfo == null) {
            carSignCheckRepeat(functionType);
            return;
        }
        //如果车牌号为挂车,则需要强制录入挂车信息
        if (mCarItemInfo.isTail && mTrailerInfo == null) {
            getView().showError("当前录入车牌为挂车，请录入挂厢信息");
            return;
        }
        //如果车辆有批次号,则还需要强制录入批次号
        if (mCarItemInfo.batchNumber != null && mBatchNumber == null) {
            // Only the dialog's button continues. The continuation is posted to the thread pool,
            // so the database and HTTP work that follows runs outside the click callback.
            getView().showBatchNumberEmptyDialog(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            carSignCheckRepeat(functionType);
                        }
                    });
                }
            });
            return;
        }
        //如果有批次号,但录入的批次号与车辆批次号不一致
        if (mCarItemInfo.batchNumber != null && mBatchNumber != null && !mBatchNumber.equals(mCarItemInfo.batchNumber)) {
            // Example: the vehicle has batch "A1" and "A2" was entered. The dialog shows "A1", and
            // confirming continues with "A2", which is what createSendCarRecord stores.
            getView().showBatchNumberFailDialog(mCarItemInfo.batchNumber, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            carSignCheckRepeat(functionType);
                        }
                    });
                }
            });
            return;
        }
        carSignCheckRepeat(functionType);
    }

    private void carSignCheckRepeat(int functionType) {
        Log.d(TAG, "create=>");
        CarSignCheckRepeat.Post post = new CarSignCheckRepeat.Post();
        post.carSignCode = mCarSign;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.CAR_SIGN_REPEAT, post);
        Log.d(TAG, "create=> result =>" + result.success);
        // When the repeat check reports success, only its dialog is shown and create() is not
        // called; create() runs only on the other result.
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new PostCheckManager.OnDialogListener() {
                @Override
                public void show() {
                }

                @Override
                public void dismiss() {
                }

                @Override
                public void positiveClick() {
                }

                @Override
                public void negativeClick() {
                }

            });

        } else {
            create(functionType);
        }
    }

    private void create(int functionType) {
        //如果支持装车并有挂厢信息，则按照装车逻辑处理
        if (checkLoadCarSwitch() && mTrailerInfo != null) {
            hasSendCar = false;
            uploadLoadCarData(functionType);
            return;
        }
        // Set before any binding prompt, so that bindSuccess after the binding screen resumes
        // upload(mModel) rather than the load-car task.
        hasSendCar = true;
        //创建扫描记录
        final TUploadPool record = createSendCarRecord(functionType, ScanType.TRUCK_SEND_SCAN.getType(), true);
        if (mModel == null) {
            mModel = new TaskModel();
        }
        mModel.setRecord(record);
        // Transfer records also match on the original sign. Two transfer runs sharing a car sign
        // but with different original signs are therefore not duplicates, while plain send-car
        // records match on car sign and time alone.
        if (record.getScanType().intValue() == ScanType.TRANSFER_SEND_SCAN.getType()) {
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
        // Searches stored records of the same scan type inside the window. A hit is shown in the
        // list and no new task is created.
        TUploadPool pool = PDAUploadManager.getInstance().query(ScanType.valueOf(record.getScanType()), mModel.getWhere());
        //如果确认为新扫描
        if (pool == null) {
            Log.d(TAG, "扫描记录不存在,添加:" + mModel.getRecord().get_id());
            //如果需要人岗绑定,则提醒绑定
            if (myFunction.version_model == 2 && FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.JOB_BINDING)) {
                if (DatabaseManager.get(PerformanceTable.class).getBindTimeByCarcode(record.getCarCode(), record.getScanType()) == null) {
                    RingManager.getInstance().play(RingManager.TYPE_CONFIGE_TEAM);
                    //判断是否有中途，如果有则进行询问
                    if (record.getScanType().intValue() == ScanType.TRANSFER_SEND_SCAN.getType()) {
                        // For a transfer run, choosing not to bind uploads at once and stores a
                        // bind record with the current time. The next scan of this car and type
                        // then no longer prompts.
                        getView().showNeedBindPosition(record, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getView().getController().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "中途发车人岗绑定-不绑定"));
                                        upload(mModel);
                                        createPerformanceInfo(record);
                                    }
                                });
                            }
                        });
                    } else {
                        // Opens the binding screen with the record's keys. The upload waits in
                        // mModel until bindSuccess is called.
                        ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.pub.bindposition.BindPositionActivity")
                                .with("scan_type", "" + record.getScanType())
                                .with("car_code", record.getCarCode())
                                .with("car_sign", record.getCarSign())
                                .with("car_num", record.getCarNum())
                                .jump();
                    }
                } else {
                    upload(mModel);
                }
            } else {
                upload(mModel);
            }
        } else {
            Log.d(TAG, "扫描记录已存在:" + pool.get_id());
            getView().addScanRecordToList(pool, true);
        }
    }

    //记录人岗绑定信息
    private void createPerformanceInfo(TUploadPool record) {
        TPerformanceInfo info = new TPerformanceInfo();
        info.setBindTime(TimeManager.getInstance().getTime());
        info.setCarCode(record.getCarCode());
        info.setCarNum(record.getCarNum());
        info.setScanType(record.getScanType());
        DatabaseManager.get(PerformanceTable.class).insert(info);
    }

    /**
     * Keyed by trailer code and name instead of car code, matching the lookup by tail code in
     * uploadLoadCarData.
     */
    private void createLoadCarPerformanceInfo(TUploadPool record) {
        TPerformanceInfo info = new TPerformanceInfo();
        info.setBindTime(TimeManager.getInstance().getTime());
        info.setCarCode(record.getTailCode());
        info.setCarNum(record.getTailName());
        info.setScanType(record.getScanType());
        DatabaseManager.get(PerformanceTable.class).insert(info);
    }

    /**
     * Builds a LOAD_CAR record from the trailer, with no truck code or number, and marks the task
     * as a one-time upload. mNextSiteInfo and mTrailerInfo must both be set. Duplicates are
     * searched by car sign inside the same window, and job binding is handled as in create().
     */
    private void uploadLoadCarData(int functionType) {
        final Token token = TinySet.get(Token.class);
        final TUploadPool record = new TUploadPool();
        record.setScanType(ScanType.LOAD_CAR.getType());
        record.setFunctionType(functionType);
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
        loadCarModel.setWhere(TUploadPoolDao.Properties.CarSign.eq(record.getCarSign()),
                TUploadPoolDao.Properties.ScanTime.ge(DateUtils.getBeforeTimeByHour(hour)),
                TUploadPoolDao.Properties.ScanTime.le(TimeManager.getInstance().getTime()));
        TUploadPool pool = PDAUploadManager.getInstance().query(ScanType.LOAD_CAR, loadCarModel.getWhere());
        if (pool == null) {
            Log.d(TAG, "扫描记录不存在,添加:" + loadCarModel.getRecord().get_id());

            //如果需要人岗绑定,则提醒绑定
            if (myFunction.version_model == 2 && FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.JOB_BINDING)) {
                if (DatabaseManager.get(PerformanceTable.class).getBindTimeByCarcode(record.getTailCode(), record.getScanType()) == null) {
                    RingManager.getInstance().play(RingManager.TYPE_CONFIGE_TEAM);
                    //判断是否有中途，如果有则进行询问
                    if (mPassEnable) {
                        getView().showNeedBindPosition(record, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getView().getController().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "中途发车人岗绑定-不绑定"));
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
                    createLoadCarRecord(loadCarModel);
                }
            } else {
                createLoadCarRecord(loadCarModel);
            }
        } else {
            Log.d(TAG, "扫描记录已存在:" + pool.get_id());
            getView().addScanRecordToList(pool, true);
        }
    }


    /**
     * Queues the load-car task. On success it only adds the record to the list, with no linked
     * record or volume report; on failure it shows the upload manager's message.
     */
    private void createLoadCarRecord(TaskModel model) {
        XLog.d(TAG, "创建装车任务");
        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(model);
        switch (result.type) {
            case FAIL:
                getView().showLoadCarFailed(result.msg);
                break;
            case SUCCESS:
                XLog.d(TAG, "创建装车任务成功");
                getView().addScanRecordToList(model.getRecord(), false);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean checkLoadCarSwitch() {
        return false;
    }

    //创建扫描记录
    private TUploadPool createSendCarRecord(int functionType, int scanType, boolean displayEnable) {
        final Token token = TinySet.get(Token.class);
        final TUploadPool record = new TUploadPool();
        //中途发车时转为中途扫描类型
        if (mPassEnable && ScanType.TRUCK_SEND_SCAN.getType() == scanType) {
            record.setScanType(ScanType.TRANSFER_SEND_SCAN.getType());
        } else {
            record.setScanType(scanType);
        }
        record.setFunctionType(functionType);
        record.setScanUserCode(token.u_company_code + "." + token.u_code);
        record.setScanSiteCode(token.u_company_code);
        record.setScanTime(TimeManager.getInstance().getTime());
        record.setScanSiteCode(token.u_company_code);
        record.setOperationTime(TimeManager.getInstance().getTime());
        record.setNextSiteCode(mNextSiteInfo.getCode());
        record.setNextSiteID(String.valueOf(mNextSiteInfo.getId()));
        record.setNextSiteName(mNextSiteInfo.getName());
        //车辆
        record.setCarCode(mTruckInfo.getCode());
        record.setCarNum(mTruckInfo.getName());
        record.setCarLinkId(mLineID);
        record.setCarLinkName(mLineName);
        //是否有挂厢
        if (mTrailerInfo != null) {
            record.setTailCode(mTrailerInfo.getTrailerCode());
            record.setTailName(mTrailerInfo.getTrailerName());
        }
        //是否有批次号
        record.setBatchNum(mBatchNumber);

        record.setOriginCarSign(mSrcSign);
        record.setSurplusVolume(String.valueOf(mRemian));
        record.setCarSign(mCarSign);

        record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        record.setTransformSendType("1");
        //联动记录不需要显示，只需要上传即可
        if (!displayEnable) {
            record.setDisplay(0);
        }
        return record;
    }


    /**
     * Scan time is reset to now, because the record may have been built before a binding dialog or
     * screen. On success, the list, the linked record and the volume report follow in that order.
     * On FAIL only the message is shown and neither extra upload is made.
     */
    public void upload(final TaskModel model) {
        model.getRecord().setScanTime(TimeManager.getInstance().getTime());
        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(model);
        switch (result.type) {
            case FAIL:
                getView().showError(result.msg);
                break;
            case SUCCESS:
                getView().addScanRecordToList(model.getRecord(), false);
                uploadSendCar(model.getRecord().getFunctionType());
                uploadVolume(model);
                break;
            default:
                break;
        }
    }

    //上传短途联动
    private void uploadSendCar(int functionType) {
        //创建短途联动记录
        TUploadPool record = createSendCarRecord(functionType, ScanType.CAR_LINK_SCAN.getType(), false);
        TaskModel model = new TaskModel();
        model.setRecord(record);
        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(model);
        switch (result.type) {
            case FAIL:
                break;
            case SUCCESS:
                break;
            default:
                break;
        }
    }

    @Override
    public boolean canDoDelete(TUploadPool record) {
        //如果是装车数据
        if (record.getScanType() == ScanType.LOAD_CAR.getType()) {
            getView().showToast("无法删除已上传数据");
            return false;
        }
        //如果上传中
        if (UploadTaskManager.getInstance().isUploading()) {
            getView().showToast("数据上传中，无法删除，请稍后再试");
            return false;
        }
        //如果数据已经上传
        TUploadPool pool = PDAUploadManager.getInstance().query(ScanType.valueOf(record.getScanType()),
                TUploadPoolDao.Properties.UploadApiType.eq(UploadApiType.UNIFIED_UPLOAD.getType()),
                TUploadPoolDao.Properties.CarNum.eq(record.getCarNum()),
                TUploadPoolDao.Properties.CarSign.eq(record.getCarSign()));
        if (pool != null && pool.getUploadState().intValue() == UploadState.UPLOADED.getType()) {
            getView().showToast("无法删除已上传数据");
            return false;
        }
        //如果没有上传,则删除扫描记录
        PDAUploadManager.getInstance().removeTask(pool);
        //删除有无中途
        deleteCar(record);
        return true;
    }


    //删除车
    private void deleteCar(TUploadPool record) {
        TUploadPool pool = PDAUploadManager.getInstance().query(ScanType.valueOf(record.getScanType()),
                TUploadPoolDao.Properties.UploadApiType.eq(UploadApiType.UNIFIED_UPLOAD.getType()),
                TUploadPoolDao.Properties.CarNum.eq(record.getCarNum()),
                TUploadPoolDao.Properties.CarSign.eq(record.getCarSign()));
        if (pool != null && pool.getUploadState().intValue() != UploadState.UPLOADED.getType()) {
            PDAUploadManager.getInstance().removeTask(pool);
        }
    }

    @Override
    public void nextSiteComplete(String siteCode, int inputType) {
        //点击选项框清空问题
        getView().cleanLineCodeInput();
        if (TextUtils.isEmpty(siteCode)) {
            getView().showError("请输入下一站");
            return;
        }
        checkNextStation(siteCode);
    }

    //校验下一站
    private void checkNextStation(String siteCode) {
        StationCheck.Post post = new StationCheck.Post();
        post.code = siteCode;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STATION_CHECK, post);
        if (result.success) {
            mNextSiteInfo = ((StationCheck.Result) result.result).siteInfo;
            getView().showNextSiteInfo(mNextSiteInfo);
            queryCarLine();
        } else if (((StationCheck.Result) result.result).stationState == StationCheck.StationStatus.NOT_USE) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                }

                @Override
                public void negativeClick() {

                }
            });
        } else if (((StationCheck.Result) result.result).stationState == StationCheck.StationStatus.NOT_EXIST) {
            getView().showError("未查询到此站点信息");
        }
    }

    /**
     * Queries lines with type "1" and the site id, and reads the result right after execute(). A
     * failed or empty reply resets all line state and moves focus to the vehicle code. One line is
     * selected automatically, and several open the dialog, where carLineItemClick stores the
     * choice. Example: with three lines, tapping index 1 takes the id and name from mLinesData[1].
     */
    private void queryCarLine() {
        ZTOResponse<List<CarLinkRPTO>> result
                = HttpManager.get(ScanShRequest.class).queryCarLink("1", mNextSiteInfo.getId() + "");
        result.execute();
        if ((!result.isSucc()) || result.getData() == null || !result.getData().isStatus() || result.getData().getResult() == null) {
            mLineID = null;
            mLineName = null;
            mLines = null;
            if (mLinesData != null && mLinesData.size() > 0) {
                mLinesData.clear();
            }
            getView().cleanLineCodeInput();
            getView().setCarCodeFocus();
            getView().showError("未查询到线路");
            return;
        }
        mLinesData = result.getData().getResult();

        mLines = convertLink();

        //如果未查询到线路，则不允许选择
        if (mLines.length == 0) {
            mLineID = null;
            mLineName = null;
            mLines = null;
            mLinesData.clear();
            getView().cleanLineCodeInput();
            getView().setCarCodeFocus();
            getView().showError("未查询到线路");
        } else if (mLines.length == 1) {
            mLineName = mLinesData.get(0).lineName;
            mLineID = mLinesData.get(0).lineId;
            getView().showLineCode(mLineName);
            getView().setCarCodeFocus();
        } else {
            //如果存在多条线路
            getView().showCarLineSelectDialog(mLines);
        }
    }

    /**
     * Rebuilds the name array in mLinesData order, so dialog positions match list indexes. An
     * empty list gives length 0.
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
    public void carLineItemClick(int position) {
        mLineName = mLinesData.get(position).lineName;
        mLineID = mLinesData.get(position).lineId;
    }

    @Override
    public void selectCarLine() {
        //当查询到的线路大于1的时候，才可以修改线路
        if (mLines != null && mLines.length > 1) {
            getView().showCarLineSelectDialog(mLines);
        }
    }

    @Override
    public void cleanCarLine() {
        mLineID = null;
        mLineName = null;
        getView().cleanLineCodeInput();
    }

    @Override
    public void setPassEnable(boolean enable) {
        mPassEnable = enable;
        getView().setSrcSignEnable(enable);
        if (mPassEnable) {
            getView().setSrcSignFocus();
        } else {
            mSrcSign = null;
            getView().cleanSrcSign();
            getView().setCarSignFocus();
        }
    }


    @Override
    public void carCodeComplete(String depart, String carCode, int inputType) {
        if (TextUtils.isEmpty(carCode)) {
            getView().showError("请输入车条码");
            return;
        }
        if (checkLoadCarSwitch()) {
            mTrailerInfo = null;
            mTruckInfo = null;
            TTrailerInfo trailerInfo = DatabaseManager.get(TrailerInfoTable.class).findByCode(carCode);
            if (trailerInfo != null) {
                getView().showCarCode(carCode, trailerInfo.getTrailerName());
                trailInfoShow(inputType, trailerInfo);
                return;
            }
        }
        queryCarInfo(carCode, inputType, depart);
    }

    /**
     * A failed request, or a reply without status, result or truck number, falls back to the local
     * truck table under the same code.
     */
    private void queryCarInfo(final String carCode, final int inputType, String depart) {
        ZTOResponse<SendCarItemInfoRPTO> result
                = HttpManager.get(ScanShRequest.class).querySendCarItemInfo(carCode);
        result.execute();
        //如果网络请求未查到
        if (!result.isSucc()) {
            queryLocalCarNo(carCode, inputType, depart);
            return;
        }
        //如果网络请求数据不对
        if (!(result.getData().isStatus() && result.getData().getResult() != null && TextUtils.isNotEmpty(result.getData().getResult().truckNumber))) {
            queryLocalCarNo(carCode, inputType, depart);
            return;
        }
        checkDepart(carCode, inputType, depart, result);
    }

    /**
     * Runs only when the CHECK_DEPART switch is on. A result of "0" asks for confirmation and
     * continues only on the button; any other result, or a failed request, continues directly.
     */
    private void checkDepart(final String carCode, final int inputType, String depart,
                             final ZTOResponse<SendCarItemInfoRPTO> result) {
        if (FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.CHECK_DEPART)) {
            ZTOResponse<String> response = HttpManager.get(ScanShRequest.class).checkDepart(result.getData().getResult().truckNumber, depart);
            response.execute();
            if (response.isSucc() && response.getData() != null && response.getData().isStatus()) {
                if ("0".equals(response.getData().getResult())) {
                    getView().showCheckDepartDialog(carCode, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            querySuccess(carCode, inputType, result);
                        }
                    });
                } else {
                    querySuccess(carCode, inputType, result);
                }
            } else {
                querySuccess(carCode, inputType, result);
            }
        } else {
            querySuccess(carCode, inputType, result);
        }
    }

    /**
     * Builds the vehicle from the scanned code and the server's truck number and drops any earlier
     * trailer. Unless inputType is 3, focus goes to the trailer field if the vehicle is a trailer,
     * otherwise to the batch number if one is set, otherwise to the original sign in a pass run,
     * otherwise to remaining volume.
     */
    private void querySuccess(String carCode, int inputType, ZTOResponse<SendCarItemInfoRPTO> result) {
        mCarItemInfo = result.getData().getResult();
        mTrailerInfo = null;
        mTruckInfo = new TTruckInfo();
        mTruckInfo.setCode(carCode);
        mTruckInfo.setName(result.getData().getResult().truckNumber);
        getView().showCarCode(carCode, result.getData().getResult().truckNumber);
        getView().setSrcSignEnable(result.getData().getResult().isPass);

        mMaxVolume = result.getData().getResult().maxVolume;
        getView().showMaxVolume(result.getData().getResult().maxVolume);

        getView().cleanCarMount();
        getView().cleanBatchNumber();
        getView().cleanRemain();
        if (inputType != 3) {
            getView().showSuccess();
            if (result.getData().getResult().isTail) {
                getView().setItemCarMountFocus();
            } else if (TextUtils.isEmpty(result.getData().getResult().batchNumber)) {
                //如果是中途则进入原签号,否则进入剩余仓
                if (result.getData().getResult().isPass) {
                    getView().setSrcSignFocus();
                } else {
                    getView().setRemainFocus();
                }
            } else {
                getView().setBatchNumberFocus();
            }
        }
    }

    /**
     * An unknown code shows an error and a dialog and changes no presenter state.
     */
    private void queryLocalCarNo(String carCode, int inputType, String depart) {
        TTruckInfo truckInfo = DatabaseManager.get(TruckInfoTable.class).findByCode(carCode);
        if (truckInfo == null) {
            getView().showError();
            getView().showNotCarCodeInfoDialog();
        } else {
            checkDepartAfterQueryLocalCarInfoSuce(carCode, inputType, depart, truckInfo);
        }
    }

    /**
     * Same departure check as checkDepart, using the local truck name. The confirmed continuation
     * is posted to the thread pool.
     */
    private void checkDepartAfterQueryLocalCarInfoSuce(final String carCode, final int type, String depart,
                                                       final TTruckInfo truckInfo) {
        if (FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.CHECK_DEPART)) {
            ZTOResponse<String> response = HttpManager.get(ScanShRequest.class).checkDepart(truckInfo.getName(), depart);
            response.execute();
            if (response.isSucc() && response.getData() != null && response.getData().isStatus()) {
                if ("0".equals(response.getData().getResult())) {
                    getView().showCheckDepartDialog(carCode, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ThreadPoolManager.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    localQuerySuccess(carCode, type, truckInfo);
                                }
                            });
                        }
                    });
                } else {
                    localQuerySuccess(carCode, type, truckInfo);
                }
            } else {
                localQuerySuccess(carCode, type, truckInfo);
            }
        } else {
            localQuerySuccess(carCode, type, truckInfo);
        }
    }

    /**
     * Capacity comes from queryVolume by truck name, because the local row does not carry it here.
     * A hasTrailer value of 1 sends focus to the trailer field; any other value sends it to
     * remaining volume.
     */
    private void localQuerySuccess(String carCode, int inputType, TTruckInfo truckInfo) {
        mTruckInfo = truckInfo;
        mTrailerInfo = null;
        getView().showCarCode(carCode, truckInfo.getName());

        queryVolume(truckInfo.getName());

        getView().cleanRemain();
        getView().cleanCarMount();
        getView().cleanBatchNumber();
        //如果车牌有挂厢信息
        if (truckInfo.getHasTrailer() == 1) {
            getView().setItemCarMountFocus();
        } else {
            getView().cleanCarMount();
            getView().setRemainFocus();
        }
        if (inputType != 3) {
            getView().showSuccess();
        }
    }

    /**
     * On a failed request, mMaxVolume and the shown capacity keep their previous values.
     */
    private void queryVolume(String carCode) {
        ZTOResponse<String> container = HttpManager.get(ScanShRequest.class).getVolume(carCode);
        container.execute();
        if (container.isSucc() && container.getData().isStatus()) {
            mMaxVolume = container.getData().getResult();
            getView().showMaxVolume(mMaxVolume);
        }

    }

    @Override
    public void carMountComplete(String carCode, int inputType) {
        Log.d(TAG, "查询车挂号=" + carCode);
        TTrailerInfo trailerInfo = DatabaseManager.get(TrailerInfoTable.class).findByCode(carCode);
        if (trailerInfo == null) {
            getView().cleanCarMount();
            getView().showError("未查询到车挂号");
        } else {
            getView().showCarMount(carCode, trailerInfo.getTrailerName());
            trailInfoShow(inputType, trailerInfo);
        }
    }

    /**
     * The trailer's volume replaces the truck's capacity as the cap used by remainComplete.
     */
    private void trailInfoShow(int inputType, TTrailerInfo trailerInfo) {
        mTrailerInfo = trailerInfo;

        mMaxVolume = trailerInfo.getTrailerVolume();
        getView().showMaxVolume(mTrailerInfo.getTrailerVolume());

        getView().cleanRemain();
        if (inputType != 3) {
            getView().showSuccess();
            if (mPassEnable) {
                getView().setSrcSignFocus();
            } else {
                getView().setRemainFocus();
            }
        }
    }

    @Override
    public void batchNumberComplete(String batchNumber, int inputType) {
        if (CheckRuleManager.getInstance().checkBatchNo(batchNumber)) {
            mBatchNumber = batchNumber;
            getView().showBatchNumber(batchNumber);
            if (inputType != 3) {
                getView().showSuccess();
                getView().setCarSignFocus();
            }
        } else {
            getView().cleanBatchNumber();
            getView().showError();
        }
    }

    @Override
    public void carSignComplete(String carSign, int inputType) {
        Log.d(TAG, "车签号=" + carSign);
        if (TextUtils.isEmpty(carSign)) {
            getView().showError("请输入车签号");
            return;
        }

        if (TextUtils.isNotEmpty(mSrcSign) && mSrcSign.equals(carSign)) {
            getView().showSrcSignEquleCarSignDialog();
            getView().showError();
            return;
        }

        if (CheckRuleManager.getInstance().checkCarSign(carSign)) {
            mCarSign = carSign;
            getView().showCarSign(carSign);

            if (inputType != 3) {
                getView().showSuccess();
            }
        } else {
            getView().cleanCarSign();
            getView().showError("车签号校验失败");
        }
    }

    @Override
    public void srcSignComplete(String srcSign, int inputType) {
        if (mPassEnable) {
            if (TextUtils.isEmpty(srcSign)) {
                getView().showError("请输入原签号");
                return;
            }
        } else {
            if (TextUtils.isEmpty(srcSign)) {
                return;
            }
        }
        if (CheckRuleManager.getInstance().checkCarSign(srcSign)) {
            mSrcSign = srcSign;
            getView().showSrcSign(srcSign);

            if (inputType != 3) {
                getView().showSuccess();
                getView().setCarSignFocus();
            }
        } else {
            getView().showError("原签号不符合规则");
            getView().cleanSrcSign();
        }
    }

    @Override
    public void remainComplete(String remain, int inputType) {
        Log.d(TAG, "剩余仓=" + remain);
        if (TextUtils.isEmpty(remain)) {
            getView().showError("请输入剩余仓");
            return;
        }
        double maxVolume = 0;
        try {
            maxVolume = ValueUtils.parseDouble(mMaxVolume, 0);
        } catch (Exception e) {

        }
        double remainValue = ValueUtils.parseDouble(remain, 0);
        if (remainValue < 0 || remainValue > 200) {
            getView().showError("请输入有效的剩余仓");
        } else if (maxVolume != 0 && remainValue > maxVolume) {
            getView().showError("剩余仓方数不能大于荷载");
        } else {
            mRemian = remainValue;
            getView().showRemain(String.valueOf(mRemian));
            if (inputType != 3) {
                getView().showSuccess();
                getView().setCarSignFocus();
            }
        }

    }

    @Override
    public void bindSuccess() {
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

    /**
     * Reports the record's remaining volume for its route, with fixed scan type "1" and a scan
     * date taken from the record's scan time, which upload() has just refreshed. Site id, site
     * name, user name and device serial come from the stored token.
     */
    private void uploadVolume(TaskModel model) {
        Token token = TinySet.get(Token.class);
        AddShortPosationRQTO volume = new AddShortPosationRQTO();
        volume.setTruckNumber(model.getRecord().getCarNum());
        volume.setCarSignCode(model.getRecord().getCarSign());
        volume.setTailCode(model.getRecord().getTailCode());
        volume.setTailNumber(model.getRecord().getTailName());
        volume.setEmptyVolume(model.getRecord().getSurplusVolume());
        volume.setScanSiteId(token.u_company_id + "");
        volume.setScanSiteCode(model.getRecord().getScanSiteCode());
        volume.setScanSite(token.u_company_name);
        volume.setNextSiteId(model.getRecord().getNextSiteID());
        volume.setNextSiteCode(model.getRecord().getNextSiteCode());
        volume.setNextSite(model.getRecord().getNextSiteName());
        volume.setScanManCode(model.getRecord().getScanUserCode());
        volume.setScanMan(token.u_name);
        volume.setScanDate(DateUtils.getSpecYmdHms(model.getRecord().getScanTime()));
        volume.setScanType("1");
        volume.setPdaSn(token.sn);
        volume.setPdaVersion(ApplicationInfoUtils.getVersionName(getView().getContext()));
        ZTOResponse<Object> response = HttpManager.get(ScanShRequest.class).addShortPosation(volume);
        response.execute();
    }
}
