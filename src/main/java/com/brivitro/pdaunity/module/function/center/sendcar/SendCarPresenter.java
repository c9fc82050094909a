/*
 * Drives the send-car scan screen. It takes the operator through next station, line, optional
 * original sign, vehicle code, trailer, batch number, remaining volume and car sign, checks each
 * entry, and keeps accepted values in fields that later steps and record building read. Station
 * checks, line and vehicle lookups and the car-sign repeat check run on ThreadPoolManager and
 * report back through the view. complete() applies the logistics-vehicle rules, then the repeat
 * check leads to create(). create() builds either a load-car record or a send-car record, skips it
 * if a matching record with the same car sign exists within the recent window, may detour through
 * job binding, and queues the upload task. bindSuccess() resumes whichever path create() last
 * chose.
 */
package com.brivitro.pdaunity.module.function.center.sendcar;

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
import com.brivitro.pdaunity.component.http.rpto.scansh.CarInfoRPTO;
import com.brivitro.pdaunity.component.http.rpto.tmsinterface.CarLinkRPTO;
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

/**
 * Presenter for the send-car contract view. All scan-session state lives in mutable fields that
 * are written both by the handler methods and by runnables on ThreadPoolManager.
 */
public class SendCarPresenter extends AbstractPresenter<SendCarContract.View> implements SendCarContract.Presenter {

    /**
     * Vehicle data from the server lookup in queryCarInfo. logistics == 1 marks a logistics
     * vehicle, and truckType 2 or 3 selects which extra scan complete() demands. Its truckCode is
     * overwritten with the scanned code. It is null when no server lookup has succeeded or after a
     * reset.
     */
    private CarInfoRPTO carInfo;

    /**
     * Vehicle row found in the local truck table by queryCarInfoByLocal. It is cleared again when
     * a server lookup fails, or when the row lacks a trailer where a logistics truckType 3 vehicle
     * needs one.
     */
    private TTruckInfo mTruckInfo;
    /**
     * 车挂信息
     */
    private TTrailerInfo mTrailerInfo;
    /**
     * 批次号
     */
    private String mBatchNumber;
    /**
     * 最大方数
     */
    private String mMaxVolume;
    /**
     * 剩余方数
     */
    private String mSurplusVolume;
    /**
     * 车签号
     */
    private String mCarSign;
    /**
     * 原签号
     */
    private String mOriginSign;
    /**
     * 本地任务
     */
    private TaskModel mModel;

    /**
     * 下一站
     */
    private TSiteInfo mNextSiteInfo;
    /**
     * 线路
     */
    private String[] mLines;
    /**
     * Raw line list from queryCarLine. mLines holds only their names at the same indexes, so
     * carLineItemClick(index) can map a dialog choice back to its id.
     */
    private List<CarLinkRPTO> mLinesData;
    /**
     * 当前选择的线路ID
     */
    private String mLineID;
    /**
     * Set together with mLineID from a single mLinesData entry, and copied into every upload
     * record as the car link name.
     */
    private String mLineName;
    /**
     * 是否有中转
     */
    private boolean hasMidway;

    /**
     * Tag for the debug logs written while creating send-car and load-car records.
     */
    private final String TAG = "SEND_CAR";

    /**
     * Loaded in onCreate. version_model == 2 is one of the two conditions for the job-binding
     * prompt in create() and uploadLoadCarData(), so onCreate must run before either of them.
     */
    private MyFunction myFunction;

    /**
     * True while the vehicle is being entered by hand. It makes carCodeComplete read the local
     * truck table instead of the server, changes where focus goes after a trailer scan, and picks
     * the vehicle source in records. It drops to false when a typed code no longer matches the
     * known vehicle, and in resetData.
     */
    private boolean hasHandMode = false;

    @Override
    public void setHandMode(boolean hasHandMode) {
        this.hasHandMode = hasHandMode;
    }

    /**
     * Look-back passed to DateUtils.getBeforeTimeByHour when building the duplicate-record queries
     * in create() and uploadLoadCarData().
     */
    private final int hour = 2;

    @Override
    public void cleanCarInfo() {
        // Drops only the server vehicle result; mTruckInfo, the trailer and hand mode stay as they
        // are.
        carInfo = null;
    }

    @Override
    public void onCreate() {
        // Reads the stored MyFunction settings, which create() and uploadLoadCarData() consult for
        // the job-binding rule.
        myFunction = TinySet.get(MyFunction.class);
    }

    /**
     * 是否为发车，否则为装车
     */
    private boolean hasSendCar = true;

    /**
     * Final gate before a record is made, and it only checks logistics vehicles (carInfo.logistics
     * == 1). truckType 2 needs a scanned trailer, truckType 3 needs a tractor from the local
     * table, and every logistics vehicle needs a batch number. When carInfo is null, as in pure
     * hand mode, none of these checks run.
     */
    @Override
    public void complete() {
        // 判断是否输入挂车码或者批次号
        if (carInfo != null) {
            // 物流
            if (carInfo.logistics == 1) {
                // 物流车需要输入挂车码
                if (carInfo.truckType == 2 && mTrailerInfo == null) {
                    getView().showError("物流车请扫描挂厢.");
                    return;
                }

                // 需要扫描牵引车头
                if (carInfo.truckType == 3 && mTruckInfo == null) {
                    getView().showError("物流车请扫描牵引车头.");
                    return;
                }

                // 需要扫描批次号
                if (TextUtils.isEmpty(mBatchNumber)) {
                    getView().showError("物流车请扫描批次号.");
                    return;
                }
            }
        }
        // Every failed rule above returns after showing its error, so reaching this line starts
        // the asynchronous repeat check that ends in create().
        carSignCheckRepeat();
    }

    /**
     * Clears vehicle, trailer, batch, volume, car sign and hand mode. Station, line, hasMidway,
     * mOriginSign and mModel are kept. Callers clear the matching view fields themselves.
     */
    @Override
    public void resetData() {
        mTruckInfo = null;
        mTrailerInfo = null;
        carInfo = null;

        mBatchNumber = "";
        mMaxVolume = "";
        mSurplusVolume = "";
        mCarSign = "";

        hasHandMode = false;
    }

    @Override
    public void nextSiteComplete(String nextSiteCode) {
        // Only the view's line field is cleared here; mLineID and mLineName keep their values
        // until queryCarLine replaces them.
        getView().cleanLineCodeInput();
        if (TextUtils.isEmpty(nextSiteCode)) {
            getView().showError("请输入下一站");
        } else {
            checkNextStation(nextSiteCode);
        }
    }

    /**
     * 检查网点是否存在
     *
     * @param code 网点码
     */
    private void checkNextStation(final String code) {
        // The station lookup runs on a pool thread, and its results reach the view from that
        // thread.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                StationCheck.Post post = new StationCheck.Post();
                post.code = code;
                // PostCheckManager returns a success flag plus a StationCheck.Result. When it
                // fails, the result's stationState tells which failure it was.
                PostCheckManager.Result ret = PostCheckManager.check(PostCheckType.STATION_CHECK, post);
                if (ret.success) {
                    TSiteInfo siteInfo = ((StationCheck.Result) ret.result).siteInfo;
                    // Stored before queryCarLine is called, because that method reads
                    // mNextSiteInfo.getId() on its own pool thread.
                    mNextSiteInfo = siteInfo;
                    getView().showNextSiteInfo(siteInfo);
                    // queryCarLine is asynchronous, so the resets below run while the line query
                    // is still in flight. They touch no line fields, so they cannot undo its
                    // result.
                    queryCarLine();

                    // A new station invalidates every vehicle-related entry, so the vehicle state
                    // and the matching inputs are cleared and the trailer and batch fields are
                    // hidden again.
                    resetData();
                    getView().cleanOriginSign();
                    getView().cleanCarCode();
                    getView().cleanCarMount();
                    getView().setCarMountDisplay(false);
                    getView().cleanBatchNumber();
                    getView().setBatchNumberDisplay(false);
                    getView().cleanSurplusVolume();
                    getView().cleanCarSign();
                } else if (((StationCheck.Result) ret.result).stationState == StationCheck.StationStatus.NOT_USE) {
                    // For a station in NOT_USE state, the chosen station is dropped and the
                    // check's own dialog is shown; both button callbacks here are empty. Any
                    // failure state other than these two leaves mNextSiteInfo and the view
                    // unchanged.
                    mNextSiteInfo = null;
                    PostCheckDialogUtils.showDialog(ret, new SimplePostCheckListener(getView().getController()) {
                        @Override
                        public void positiveClick() {

                        }

                        @Override
                        public void negativeClick() {

                        }
                    });
                } else if (((StationCheck.Result) ret.result).stationState == StationCheck.StationStatus.NOT_EXIST) {
                    mNextSiteInfo = null;
                    getView().showError("未查询到此站点信息");
                }
            }
        });
    }

    /**
     * 通过下一站查询线路
     */
    private void queryCarLine() {
        // The progress dialog is shown on the caller's thread before the pool task starts, and it
        // is dismissed on both result branches.
        getView().showProgressDialog();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Lines are looked up by the accepted station's id, sent as text.
                ZTOResponse<List<CarLinkRPTO>> response = HttpManager.get(ScanShRequest.class)
                        .queryCarLink("1", mNextSiteInfo.getId() + "");
                response.execute();
                // Success needs the call to succeed, a body, its status flag and a non-null result
                // list; anything else goes to the no-line branch below.
                if (response.isSucc() && response.getData() != null && response.getData().isStatus() && response.getData().getResult() != null) {
                    getView().dismissProgressDialog();
                    mLinesData = response.getData().getResult();
                    // 转化数据
                    convertLink();
                    // 没有线路，提示错误信息
                    if (mLines.length == 0) {
                        // An empty list is handled like a failed query: all line state is cleared,
                        // the line delete button is hidden and an error is shown.
                        mLineID = null;
                        mLineName = null;
                        mLines = null;
                        mLinesData.clear();
                        getView().cleanLineCodeInput();
                        getView().setLineDelButton(false);
                        getView().showError("未查询到线路");
                    } else if (mLines.length == 1) {
                        // 只有一条线路，不做处理，直接赋值
                        mLineName = mLinesData.get(0).lineName;
                        // With exactly one line it is taken without asking: index 0 supplies
                        // mLineName and mLineID, and the delete button is enabled. With two or
                        // more lines the selection dialog opens instead.
                        mLineID = mLinesData.get(0).lineId;
                        getView().showLineCode(mLineName);
                        getView().setLineDelButton(true);
                    } else {
                        // 多余一条线路，显示选择框
                        getView().showCarLineSelectDialog(mLines);
                    }
                } else {
                    getView().dismissProgressDialog();
                    mLineID = null;
                    mLineName = null;
                    mLines = null;
                    // mLinesData is still null if no query has ever succeeded, hence the null and
                    // size guard before clear().
                    if (mLinesData != null && mLinesData.size() > 0) {
                        mLinesData.clear();
                    }
                    getView().cleanLineCodeInput();
                    getView().setLineDelButton(false);
                    getView().showError("未查询到线路");
                }
                // Whatever the result, focus always moves on to the original sign field.
                getView().setOriginCarSignFocus();
            }
        });
    }

    /**
     * 转换线路数据
     */
    private void convertLink() {
        if (mLines != null) {
            mLines = null;
        }
        // Index i of mLines is the name of mLinesData entry i. For example, entries [A, B] give
        // names [A.lineName, B.lineName], which keeps dialog positions valid for carLineItemClick.
        mLines = new String[mLinesData.size()];
        for (int i = 0; i < mLinesData.size(); i++) {
            mLines[i] = mLinesData.get(i).lineName;
        }
    }

    @Override
    public void cleanCarLine() {
        // Forgets the chosen line but keeps mLines and mLinesData, so selectCarLine can reopen the
        // choice.
        mLineID = null;
        mLineName = null;
        getView().cleanLineCodeInput();
    }

    @Override
    public void carLineItemClick(int index) {
        // index is a position in the dialog built from mLines, which matches the positions in
        // mLinesData. An index outside the list throws.
        mLineName = mLinesData.get(index).lineName;
        mLineID = mLinesData.get(index).lineId;
    }

    @Override
    public void selectCarLine() {
        // The dialog only reopens when there is more than one line; a single line was already
        // chosen automatically in queryCarLine.
        if (mLines != null && mLines.length > 1) {
            getView().showCarLineSelectDialog(mLines);
        }
    }

    @Override
    public void setMidwayEnableAndChangeFocus(boolean hasMidway) {
        // The midway toggle is applied directly only while no vehicle data is known. Otherwise the
        // view asks through a dialog, because hasMidway is sent with the vehicle query and decides
        // the record's scan type.
        if (mTruckInfo == null && mTrailerInfo == null && carInfo == null) {
            setMidwayEnable(hasMidway);
            getView().setOriginCarSignFocus();
        } else {
            getView().showOriginCarSignChangedDialog();
        }
    }

    @Override
    public void setMidwayEnable(boolean hasMidway) {
        // Any toggle, on or off, discards the original sign already entered.
        mOriginSign = null;
        this.hasMidway = hasMidway;
        getView().setOriginSignEnable(hasMidway);
        getView().cleanOriginSign();
    }

    @Override
    public void originSignComplete(String originCarSign) {
        if (TextUtils.isEmpty(originCarSign)) {
            getView().showError("请输入原签号");
        } else {
            // The original sign must pass the same checkCarSign rule that the new car sign must
            // pass later.
            if (CheckRuleManager.getInstance().checkCarSign(originCarSign)) {
                mOriginSign = originCarSign;
                getView().showOriginSign(originCarSign);
                getView().showSuccess();
                getView().setCarCodeFocus();
            } else {
                getView().showError("原签号不符合规则");
                getView().cleanOriginSign();
            }
        }
    }

    /**
     * Hand mode survives only while the typed code still matches the known vehicle. mTruckInfo's
     * code is compared first; failing that, carInfo.truckCode is compared unless truckType is 3.
     * For example, with hand mode on and mTruckInfo code A, typing B turns hand mode off and sends
     * B to the server.
     */
    @Override
    public void carCodeComplete(String nextSiteCode, String carCode) {
        if (TextUtils.isEmpty(carCode)) {
            getView().showError("请输入车条码");
        } else {
            // 判断手动输入与本地数据中的是否相同
            if (mTruckInfo != null && !carCode.equals(mTruckInfo.getCode()))
                hasHandMode = false;
            else if (carInfo != null)
                if (carInfo.truckType != 3 && !carCode.equals(carInfo.truckCode))
                    hasHandMode = false;

            // Hand mode resolves the code from the local truck table; otherwise queryCarInfo
            // decides between the server and the local table.
            if (hasHandMode)
                queryCarInfoByLocal(carCode);
            else
                queryCarInfo(carCode, nextSiteCode);

        }
    }

    /**
     * 从服务器获取车辆信息
     */
    @Override
    public void queryCarInfo(final String carCode, final String nextSiteCode) {
        // The server is asked unless a logistics truckType 3 vehicle is already known (the scan is
        // then its tractor) or the code equals mTruckInfo's code. Because the ifs have no braces,
        // both conditions must hold for the server branch, and the return keeps the local lookup
        // below from also running.
        if (carInfo == null || carInfo.logistics != 1 || carInfo.truckType != 3)
            if (mTruckInfo == null || !carCode.equals(mTruckInfo.getCode())) {
                getView().showProgressDialog("车辆信息查询中");
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The station code, mLineID and hasMidway from earlier steps are sent with
                        // the query, so those choices must be made before the vehicle scan.
                        SimpleJsonResponse<CarInfoRPTO> response = HttpManager.get(ScanShRequest.class)
                                .queryCarInfo(carCode, nextSiteCode, mLineID, hasMidway);
                        response.execute();
                        if (response.isSucc() && response.getData() != null) {
                            getView().dismissProgressDialog();
                            // If the reply names a different truck number from the vehicle on
                            // record, every entry tied to the old vehicle is cleared before the
                            // new result replaces it.
                            if (carInfo != null && !carInfo.truckNumber.equals(response.getData().truckNumber)) {
                                resetData();
                                getView().cleanCarMount();
                                getView().setCarMountDisplay(false);
                                getView().cleanBatchNumber();
                                getView().setBatchNumberDisplay(false);
                                getView().cleanSurplusVolume();
                                getView().cleanCarSign();
                            }
                            carInfo = response.getData();
                            // truckCode becomes the scanned code. carCodeComplete compares against
                            // it, and createSendCarRecord and uploadLoadCarData copy it into
                            // records.
                            carInfo.truckCode = carCode;
                            // hasBatchNumber == 2 stops the flow with a dialog and skips the form
                            // layout, while carInfo stays set.
                            if (carInfo.hasBatchNumber == 2) {
                                // 不允许上发车
                                getView().showCarProjectFailureDialog();
                            } else {
                                setInputByCarInfo(carCode);
                            }
                        } else {
                            // A failed lookup clears both the server vehicle and the local
                            // vehicle, so no earlier vehicle carries over.
                            carInfo = null;
                            mTruckInfo = null;
                            getView().dismissProgressDialog();
                            getView().queryCarInfoFailureDialog();
                        }
                    }
                });
                return;
            }
        queryCarInfoByLocal(carCode);
    }

    /**
     * Lays out the form by vehicle kind. Logistics vehicles show the batch field. truckType 2
     * shows the vehicle and opens the trailer field; truckType 3 shows the scanned code as the
     * trailer, clears the vehicle field and asks for the tractor; any other logistics type takes
     * the server's max volume. Non-logistics vehicles take max volume and batch number straight
     * from the server and jump to remaining volume.
     */
    @Override
    public void setInputByCarInfo(String carCode) {
        if (carInfo.logistics == 1) {
            getView().setBatchNumberDisplay(true);
            if (carInfo.truckType == 2) {
                getView().showCarCode(carInfo.truckCode, carInfo.truckNumber);
                getView().setCarMountDisplay(true);
            } else if (carInfo.truckType == 3) {
                getView().cleanCarCode();
                getView().setCarMountDisplay(true);
                getView().showCarMount(carCode, carInfo.truckNumber);
                getView().setCarCodeFocus();
                // truckType 3 takes its maximum from the server. truckType 2 gets its maximum
                // later, from the scanned trailer in carMountComplete.
                mMaxVolume = carInfo.maxVolume + "";
                getView().setMaxVolume(carInfo.maxVolume + "");
            } else {
                mMaxVolume = carInfo.maxVolume + "";
                getView().setMaxVolume(carInfo.maxVolume + "");
                getView().showCarCode(carInfo.truckCode, carInfo.truckNumber);
            }
        } else {
            getView().showCarCode(carCode, carInfo.truckNumber);
            getView().setMaxVolume(carInfo.maxVolume + "");
            getView().setSurplusVolumeFocus();
            mMaxVolume = carInfo.maxVolume + "";
            mBatchNumber = carInfo.batchNumber;
        }
    }

    /**
     * 从本地获取车辆信息
     */
    public void queryCarInfoByLocal(String carCode) {
        // 未查询到车辆信息，提示错误
        TTruckInfo truckInfo = DatabaseManager.get(TruckInfoTable.class).findByCode(carCode);
        // On an unknown code an error and a dialog are shown, and mTruckInfo keeps whatever value
        // it had.
        if (truckInfo == null) {
            getView().showError();
            getView().showNotCarCodeInfoDialog();
        } else {
            mTruckInfo = truckInfo;

            // When the server reported a logistics truckType 3 vehicle, the local vehicle must be
            // a tractor with getHasTrailer() == 1. Otherwise it is rejected, mTruckInfo is reset
            // and the rest of the method is skipped.
            if (carInfo != null)
                if (carInfo.logistics == 1 && carInfo.truckType == 3)
                    if (mTruckInfo.getHasTrailer() != 1) {
                        mTruckInfo = null;
                        getView().showCarTypeExceptionDialog();
                        return;
                    }

            getView().showCarCode(mTruckInfo.getCode(), mTruckInfo.getName());
            // 手动模式
            if (hasHandMode) {
                // Hand mode has no server layout, so the trailer field is shown only for vehicles
                // marked as having a trailer, and all later inputs are cleared.
                getView().cleanCarMount();
                getView().setCarMountDisplay(mTruckInfo.getHasTrailer() == 1);
                getView().cleanBatchNumber();
                getView().cleanSurplusVolume();
                getView().cleanCarSign();
            } else {
                getView().setBatchNumberFocus();
            }
        }
    }

    @Override
    public void carMountComplete(String carCode) {
        // Trailers are looked up only in the local table. On a match, the trailer's volume becomes
        // the maximum, and focus moves to remaining volume in hand mode or to batch number
        // otherwise.
        TTrailerInfo trailerInfo = DatabaseManager.get(TrailerInfoTable.class).findByCode(carCode);
        if (trailerInfo == null) {
            getView().cleanCarMount();
            getView().showError("未查询到车挂号");
        } else {
            mTrailerInfo = trailerInfo;
            // 设置默认的最大方数
            setTrailerMaxVolume(trailerInfo);
            getView().showCarMount(trailerInfo.getTrailerCode(), trailerInfo.getTrailerName());
            if (hasHandMode)
                getView().setSurplusVolumeFocus();
            else
                getView().setBatchNumberFocus();
        }
    }

    /**
     * 设置默认最大方数
     *
     * @param info 挂车信息
     */
    private void setTrailerMaxVolume(TTrailerInfo info) {
        // The remaining volume is cleared because it was checked against the previous maximum.
        mMaxVolume = info.getTrailerVolume();
        getView().setMaxVolume(info.getTrailerVolume());
        getView().cleanSurplusVolume();
    }

    @Override
    public void batchNumberComplete(String batchNumber) {
        // Only a value that passes checkBatchNo is kept. A rejected value clears the field, while
        // mBatchNumber keeps its previous value.
        if (CheckRuleManager.getInstance().checkBatchNo(batchNumber)) {
            mBatchNumber = batchNumber;
            getView().showBatchNumber(batchNumber);
            getView().showSuccess();
            getView().setSurplusVolumeFocus();
        } else {
            getView().cleanBatchNumber();
            getView().showError();
        }
    }

    @Override
    public void surplusVolumeComplete(String surplusVolume) {
        if (TextUtils.isEmpty(surplusVolume)) {
            getView().showError("请输入剩余仓");
        } else {
            // Both values fall back to 0 when they cannot be parsed, and a maximum of 0 turns off
            // the upper-bound check. For example, with maximum 30 an input of 35 is refused; when
            // the maximum parses to 0 only the 0-200 range applies, so 150 is accepted and -1 is
            // refused.
            double max = 0, current = 0;
            try {
                max = ValueUtils.parseDouble(mMaxVolume, 0d);
                current = ValueUtils.parseDouble(surplusVolume, 0d);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (current < 0 || current > 200) {
                getView().showError("请输入有效的剩余仓[0-200]");
            } else if (max != 0 && current > max) {
                getView().showError("剩余仓方数不能大于荷载");
            } else {
                // Stored as the text of the parsed double, so an input of 12 is kept and shown as
                // 12.0.
                mSurplusVolume = current + "";
                getView().setSurplusVolume(String.valueOf(current));
                getView().showSuccess();
                getView().setCarSignFocus();
            }
        }
    }

    @Override
    public void carSignComplete(String carSign) {
        if (TextUtils.isEmpty(carSign)) {
            getView().showError("请输入车签号");
        } else {
            // 原签号与车签号是否匹配
            if (TextUtils.isNotEmpty(mOriginSign) && mOriginSign.equals(carSign)) {
                // When an original sign exists, the new car sign must differ from it. For example,
                // both being X shows the dialog and leaves mCarSign unchanged.
                getView().showOriginSignEquleCarSignDialog();
                getView().showError();
            } else {
                // A valid sign is stored and shown, with no focus change afterwards.
                if (CheckRuleManager.getInstance().checkCarSign(carSign)) {
                    mCarSign = carSign;
                    getView().showCarSign(carSign);
                } else {
                    getView().cleanCarSign();
                    getView().showError("车签号校验失败");
                }
            }
        }
    }

    /**
     * Load-car records can never be deleted from the list. Any other record is refused while any
     * upload is running, or when the unified-upload record with the same scan type, car number and
     * car sign is already uploaded. Otherwise that record's task is removed and true tells the
     * caller to drop the row.
     */
    @Override
    public boolean canDoDelete(TUploadPool uploadPool) {
        if (uploadPool.getScanType() == ScanType.LOAD_CAR.getType()) {
            getView().showToast("无法删除已上传数据");
            return false;
        } else {
            if (UploadTaskManager.getInstance().isUploading()) {
                getView().showToast("数据上传中，无法删除，请稍后再试");
                return false;
            }
            TUploadPool data = PDAUploadManager.getInstance().query(ScanType.valueOf(uploadPool.getScanType()),
                    TUploadPoolDao.Properties.UploadApiType.eq(UploadApiType.UNIFIED_UPLOAD.getType()),
                    TUploadPoolDao.Properties.CarNum.eq(uploadPool.getCarNum()),
                    TUploadPoolDao.Properties.CarSign.eq(uploadPool.getCarSign()));
            if (data != null && data.getUploadState() == UploadState.UPLOADED.getType()) {
                getView().showToast("无法删除已上传数据");
                return false;
            }
            PDAUploadManager.getInstance().removeTask(data);
            // deleteCar runs the same query again, so it only removes something if a matching
            // record that is not yet uploaded is still present.
            deleteCar(uploadPool);
            return true;
        }
    }

    /**
     * 同步取消发车的情况
     */
    private void deleteCar(TUploadPool data) {
        // The parameter is replaced by a fresh query result, and a record that has meanwhile
        // become uploaded is left in place.
        data = PDAUploadManager.getInstance().query(ScanType.valueOf(data.getScanType()),
                TUploadPoolDao.Properties.UploadApiType.eq(UploadApiType.UNIFIED_UPLOAD.getType()),
                TUploadPoolDao.Properties.CarNum.eq(data.getCarNum()),
                TUploadPoolDao.Properties.CarSign.eq(data.getCarSign()));
        if (data != null && data.getUploadState() != UploadState.UPLOADED.getType()) {
            PDAUploadManager.getInstance().removeTask(data);
        }
    }

    /**
     * Runs the repeat check for mCarSign on a pool thread. A successful result shows the check's
     * dialog and stops there, since all four listener callbacks are empty. An unsuccessful result
     * goes on to create() on the same pool thread.
     */
    private void carSignCheckRepeat() {
        getView().showProgressDialog("查询中");
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                CarSignCheckRepeat.Post post = new CarSignCheckRepeat.Post();
                post.carSignCode = mCarSign;
                PostCheckManager.Result ret = PostCheckManager.check(PostCheckType.CAR_SIGN_REPEAT, post);
                if (ret.success) {
                    getView().dismissProgressDialog();
                    PostCheckDialogUtils.showDialog(ret, new PostCheckManager.OnDialogListener() {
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
                    getView().dismissProgressDialog();
                    create();
                }
            }
        });
    }

    /**
     * Pending load-car task built by uploadLoadCarData. It is kept so bindSuccess can create it
     * after job binding.
     */
    private TaskModel loadCarModel;

    /**
     * Resumes after binding. hasSendCar, set by the last create(), chooses between uploading
     * mModel and creating the loadCarModel task.
     */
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
     * Takes the load-car path when the server reports a non-logistics truckType 3 vehicle, or in
     * hand mode with a trailer but no batch number; every other case builds a send-car record.
     * Since && binds tighter than ||, hand mode with a trailer and an empty batch goes to load car
     * even when carInfo is null.
     */
    private void create() {
        if (carInfo != null && carInfo.logistics == 0 && carInfo.truckType == 3 ||
                hasHandMode && mTrailerInfo != null && TextUtils.isEmpty(mBatchNumber)) {
            hasSendCar = false;
            uploadLoadCarData();
        } else {
            hasSendCar = true;
            // createSendCarRecord turns the type into TRANSFER_SEND_SCAN when hasMidway is set,
            // and the branch below relies on that.
            TUploadPool uploadPool = createSendCarRecord(ScanType.TRUCK_SEND_SCAN.getType(), true);
            // mModel is reused across records; only its record and its where clause are replaced
            // each time.
            if (mModel == null)
                mModel = new TaskModel();
            mModel.setRecord(uploadPool);

            // Transfer sends also match on the original sign, so the same car sign with a
            // different original sign counts as a new record. Both variants limit scan time to the
            // window from getBeforeTimeByHour(hour) up to now.
            if (uploadPool.getScanType() == ScanType.TRANSFER_SEND_SCAN.getType()) {
                mModel.setWhere(TUploadPoolDao.Properties.CarSign.eq(uploadPool.getCarSign()),
                        TUploadPoolDao.Properties.OriginCarSign.eq(uploadPool.getOriginCarSign()),
                        TUploadPoolDao.Properties.ScanTime.ge(DateUtils.getBeforeTimeByHour(hour)),
                        TUploadPoolDao.Properties.ScanTime.le(TimeManager.getInstance().getTime()));
            } else {
                mModel.setWhere(TUploadPoolDao.Properties.CarSign.eq(uploadPool.getCarSign()),
                        TUploadPoolDao.Properties.ScanTime.ge(DateUtils.getBeforeTimeByHour(hour)),
                        TUploadPoolDao.Properties.ScanTime.le(TimeManager.getInstance().getTime()));
            }
            // The duplicate check looks for a stored record of the same scan type that matches the
            // where clause just built.
            TUploadPool data = PDAUploadManager.getInstance().query(ScanType.valueOf(uploadPool.getScanType()),
                    mModel.getWhere());
            if (data == null) {
                Log.d(TAG, "扫描记录不存在,添加:" + mModel.getRecord().get_id());
                // Binding is only demanded when version_model is 2 and the JOB_BINDING switch is
                // on, and then only if no bind time is stored for this car code and scan type.
                if (myFunction.version_model == 2 && FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.JOB_BINDING)) {
                    // 车辆人岗绑定时间
                    if (DatabaseManager.get(PerformanceTable.class)
                            .getBindTimeByCarcode(uploadPool.getCarCode(), uploadPool.getScanType()) == null) {
                        RingManager.getInstance().play(RingManager.TYPE_CONFIGE_TEAM);
                        // Transfer sends offer a dialog instead of the binding screen. Its button
                        // uploads without binding and stores a bind time, so the same car code and
                        // scan type pass the check above next time.
                        if (uploadPool.getScanType() == ScanType.TRANSFER_SEND_SCAN.getType()) {
                            getView().showNeedBindPosition(uploadPool, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The work is posted through the view's controller rather than
                                    // run in the click callback. It records a usage event, uploads
                                    // mModel, then stores the bind time.
                                    getView().getController().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "中途发车人岗绑定-不绑定"));
                                            upload(mModel);
                                            // 创建绑定时间
                                            createPerformanceInfo(uploadPool);
                                        }
                                    });
                                }
                            });
                        } else {
                            // Other send types open the binding screen with the record's scan
                            // type, car code, car sign and car number. Nothing is uploaded here;
                            // bindSuccess() later uploads mModel.
                            ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.pub.bindposition.BindPositionActivity")
                                    .with("scan_type", uploadPool.getScanType() + "")
                                    .with("car_code", uploadPool.getCarCode())
                                    .with("car_sign", uploadPool.getCarSign())
                                    .with("car_num", uploadPool.getCarNum())
                                    .jump();
                        }
                    } else {
                        upload(mModel);
                    }
                } else {
                    upload(mModel);
                }
            } else {
                // A matching record inside the window is not sent again; it is shown in the list
                // once more, flagged with true.
                Log.d(TAG, "扫描记录已存在:" + data.get_id());
                getView().addScanRecordToList(data, true);
            }
        }
    }

    /**
     * 上传装车数据
     */
    private void uploadLoadCarData() {
        // Builds a LOAD_CAR record whose trailer fields carry the vehicle: the scanned trailer in
        // hand mode, otherwise the server vehicle code and number. It then goes through the same
        // duplicate check and binding rule as create(). The binding lookup here uses the trailer
        // code with TRUCK_SEND_SCAN, not LOAD_CAR.
        Token token = TinySet.get(Token.class);
        // 创建记录
        TUploadPool uploadPool = new TUploadPool();
        uploadPool.setScanType(ScanType.LOAD_CAR.getType());
        uploadPool.setFunctionType(FunctionType.Center.LOAD_CAR_SCAN);
        uploadPool.setScanUserCode(token.u_company_code + "." + token.u_code);
        uploadPool.setScanSiteCode(token.u_company_code);
        uploadPool.setScanTime(TimeManager.getInstance().getTime());
        uploadPool.setScanSiteCode(token.u_company_code);
        uploadPool.setOperationTime(TimeManager.getInstance().getTime());
        // A station must already be accepted, because mNextSiteInfo is read without a check.
        uploadPool.setNextSiteCode(mNextSiteInfo.getCode());
        uploadPool.setNextSiteID(String.valueOf(mNextSiteInfo.getId()));
        uploadPool.setNextSiteName(mNextSiteInfo.getName());
        uploadPool.setCarLinkId(mLineID);
        uploadPool.setCarLinkName(mLineName);
        // 手动模式
        if (hasHandMode) {
            uploadPool.setTailCode(mTrailerInfo.getTrailerCode());
            uploadPool.setTailName(mTrailerInfo.getTrailerName());
        } else {
            uploadPool.setTailCode(carInfo.truckCode);
            uploadPool.setTailName(carInfo.truckNumber);
        }
        uploadPool.setOriginCarSign(mOriginSign);
        uploadPool.setSurplusVolume(String.valueOf(mSurplusVolume));
        uploadPool.setCarSign(mCarSign);
        uploadPool.setScanTime(TimeManager.getInstance().getTime());
        // Input mode follows hand mode: 0 when typed by hand, 1 otherwise.
        uploadPool.setInputMode(hasHandMode ? 0 : 1);

        uploadPool.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());

        loadCarModel = new TaskModel();
        loadCarModel.setRecord(uploadPool);
        // This flag is set only on load-car models; the send-car models in create() and
        // uploadSendCar do not set it.
        loadCarModel.setOnceUpload(true);

        loadCarModel.setWhere(TUploadPoolDao.Properties.CarSign.eq(uploadPool.getCarSign()),
                TUploadPoolDao.Properties.ScanTime.ge(DateUtils.getBeforeTimeByHour(hour)),
                TUploadPoolDao.Properties.ScanTime.le(TimeManager.getInstance().getTime()));
        TUploadPool data = PDAUploadManager.getInstance().query(ScanType.LOAD_CAR, loadCarModel.getWhere());
        if (data == null) {
            Log.d(TAG, "扫描记录不存在,添加:" + loadCarModel.getRecord().get_id());
            if (myFunction.version_model == 2 && FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.JOB_BINDING)) {
                // 车辆人岗绑定时间
                if (DatabaseManager.get(PerformanceTable.class)
                        .getBindTimeByCarcode(uploadPool.getTailCode(), ScanType.TRUCK_SEND_SCAN.getType()) == null) {
                    RingManager.getInstance().play(RingManager.TYPE_CONFIGE_TEAM);
                    // With midway, the dialog's button skips binding, stores a bind time for the
                    // trailer code and creates the task. Without midway, the binding screen opens,
                    // and bindSuccess() later creates loadCarModel.
                    if (hasMidway) {
                        getView().showNeedBindPosition(uploadPool, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getView().getController().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "中途发车人岗绑定-不绑定"));
                                        createLoadCarPerformanceInfo(uploadPool);
                                        createLoadCarRecord(loadCarModel);
                                    }
                                });
                            }
                        });
                    } else {
                        ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.pub.bindposition.BindPositionActivity")
                                .with("scan_type", ScanType.TRUCK_SEND_SCAN.getType() + "")
                                .with("car_code", uploadPool.getTailCode())
                                .with("car_sign", uploadPool.getCarSign())
                                .with("car_num", uploadPool.getTailName())
                                .jump();
                    }
                } else {
                    createLoadCarRecord(loadCarModel);
                }
            } else {
                createLoadCarRecord(loadCarModel);
            }
        } else {
            Log.d(TAG, "扫描记录已存在:" + data.get_id());
            getView().addScanRecordToList(data, true);
        }
    }

    /**
     * 创建装车任务
     */
    private void createLoadCarRecord(TaskModel model) {
        // Queues the task. SUCCESS lists the record as new with flag false, FAIL shows the
        // manager's message, and any other result type does nothing.
        XLog.d(TAG, "创建装车任务");
        UploadTaskManager.CreateResult ret = PDAUploadManager.getInstance().createUploadTask(model);
        switch (ret.type) {
            case SUCCESS:
                XLog.d(TAG, "创建装车任务成功");
                getView().addScanRecordToList(model.getRecord(), false);
                break;
            case FAIL:
                getView().showLoadCarFailed(ret.msg);
                break;
            default:
                break;
        }
    }

    /**
     * 创建人岗绑定信息
     *
     * @param uploadPool 发车记录
     */
    private void createPerformanceInfo(TUploadPool uploadPool) {
        // Stores the bind time under the record's car code and scan type, which is the key
        // getBindTimeByCarcode checks in create().
        TPerformanceInfo performanceInfo = new TPerformanceInfo();
        performanceInfo.setBindTime(TimeManager.getInstance().getTime());
        performanceInfo.setCarCode(uploadPool.getCarCode());
        performanceInfo.setCarNum(uploadPool.getCarNum());
        performanceInfo.setScanType(uploadPool.getScanType());
        DatabaseManager.get(PerformanceTable.class).insert(performanceInfo);
    }

    /**
     * 创建人岗绑定信息
     *
     * @param uploadPool 装车记录
     */
    private void createLoadCarPerformanceInfo(TUploadPool uploadPool) {
        // Uses the trailer code with TRUCK_SEND_SCAN, matching the lookup in uploadLoadCarData, so
        // the next load of the same vehicle skips the prompt.
        TPerformanceInfo performanceInfo = new TPerformanceInfo();
        performanceInfo.setBindTime(TimeManager.getInstance().getTime());
        performanceInfo.setCarCode(uploadPool.getTailCode());
        performanceInfo.setCarNum(uploadPool.getTailName());
        performanceInfo.setScanType(ScanType.TRUCK_SEND_SCAN.getType());
        DatabaseManager.get(PerformanceTable.class).insert(performanceInfo);
    }

    /**
     * 上传车线发车数据
     */
    private void uploadSendCar() {
        // Builds a CAR_LINK_SCAN companion record from the same session state and queues it; the
        // create result is not checked.
        TUploadPool uploadPool = createSendCarRecord(ScanType.CAR_LINK_SCAN.getType(), false);

        TaskModel model = new TaskModel();
        model.setRecord(uploadPool);

        PDAUploadManager.getInstance().createUploadTask(model);
    }

    /**
     * Fills a record from the current fields. In hand mode the vehicle comes from mTruckInfo plus
     * any scanned trailer. For a logistics truckType 3 vehicle, mTruckInfo is the tractor and the
     * server code is the trailer. Otherwise carInfo is the vehicle, and any scanned trailer is
     * added. When mTruckInfo is missing, the literal mode texts are written instead; outside hand
     * mode carInfo must be non-null.
     */
    private TUploadPool createSendCarRecord(int scanType, boolean hasTrailer) {
        Token token = TinySet.get(Token.class);
        TUploadPool uploadPool = new TUploadPool();
        // Only TRUCK_SEND_SCAN is switched to TRANSFER_SEND_SCAN by hasMidway; CAR_LINK_SCAN stays
        // as passed.
        if (hasMidway && ScanType.TRUCK_SEND_SCAN.getType() == scanType) {
            uploadPool.setScanType(ScanType.TRANSFER_SEND_SCAN.getType());
        } else {
            uploadPool.setScanType(scanType);
        }
        uploadPool.setFunctionType(FunctionType.Center.LOAD_CAR_SCAN);
        uploadPool.setScanUserCode(token.u_company_code + "." + token.u_code);
        uploadPool.setScanSiteCode(token.u_company_code);
        uploadPool.setScanTime(TimeManager.getInstance().getTime());
        uploadPool.setScanSiteCode(token.u_company_code);
        uploadPool.setOperationTime(TimeManager.getInstance().getTime());
        uploadPool.setNextSiteCode(mNextSiteInfo.getCode());
        uploadPool.setNextSiteID(String.valueOf(mNextSiteInfo.getId()));
        uploadPool.setNextSiteName(mNextSiteInfo.getName());
        uploadPool.setCarLinkId(mLineID);
        uploadPool.setCarLinkName(mLineName);
        // 手动模式
        if (hasHandMode) {
            uploadPool.setCarCode(mTruckInfo != null ? mTruckInfo.getCode() : "手动模式为空");
            uploadPool.setCarNum(mTruckInfo != null ? mTruckInfo.getName() : "手动模式为空");
            if (mTrailerInfo != null) {
                uploadPool.setTailCode(mTrailerInfo.getTrailerCode());
                uploadPool.setTailName(mTrailerInfo.getTrailerName());
            }
        } else {
            if (carInfo != null && carInfo.logistics == 1 && carInfo.truckType == 3) {
                uploadPool.setCarCode(mTruckInfo != null ? mTruckInfo.getCode() : "自动模式为空");
                uploadPool.setCarNum(mTruckInfo != null ? mTruckInfo.getName() : "自动模式为空");
                uploadPool.setTailCode(carInfo.truckCode);
                uploadPool.setTailName(carInfo.truckNumber);
            } else {
                uploadPool.setCarCode(carInfo.truckCode);
                uploadPool.setCarNum(carInfo.truckNumber);
                if (mTrailerInfo != null) {
                    uploadPool.setTailCode(mTrailerInfo.getTrailerCode());
                    uploadPool.setTailName(mTrailerInfo.getTrailerName());
                }
            }
        }
        uploadPool.setBatchNum(mBatchNumber);
        uploadPool.setOriginCarSign(mOriginSign);
        uploadPool.setSurplusVolume(String.valueOf(mSurplusVolume));
        uploadPool.setCarSign(mCarSign);

        uploadPool.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        uploadPool.setTransformSendType("1");

        // Only a call with hasTrailer false, as from uploadSendCar, sets input mode and display 0;
        // the main send record leaves both unset here.
        if (!hasTrailer) {
            uploadPool.setInputMode(hasHandMode ? 0 : 1);
            uploadPool.setDisplay(0);
        }
        return uploadPool;
    }

    /**
     * 上传剩余方数
     *
     * @param model TaskModel
     */
    private void uploadVolume(TaskModel model) {
        // Reports the record's remaining volume over HTTP on the calling thread, combining record
        // fields with the session token. The response is executed but not inspected.
        Token token = TinySet.get(Token.class);
        AddShortPosationRQTO addShortPosationRQTO = new AddShortPosationRQTO();
        addShortPosationRQTO.setTruckNumber(model.getRecord().getCarNum());
        addShortPosationRQTO.setTailCode(model.getRecord().getTailCode());
        addShortPosationRQTO.setTailNumber(model.getRecord().getTailName());
        addShortPosationRQTO.setCarSignCode(model.getRecord().getCarSign());
        addShortPosationRQTO.setEmptyVolume(model.getRecord().getSurplusVolume());
        addShortPosationRQTO.setScanSiteId(token.u_company_id + "");
        addShortPosationRQTO.setScanSiteCode(model.getRecord().getScanSiteCode());
        addShortPosationRQTO.setScanSite(token.u_company_name);
        addShortPosationRQTO.setNextSiteId(model.getRecord().getNextSiteID());
        addShortPosationRQTO.setNextSiteCode(model.getRecord().getNextSiteCode());
        addShortPosationRQTO.setNextSite(model.getRecord().getNextSiteName());
        addShortPosationRQTO.setScanManCode(model.getRecord().getScanUserCode());
        addShortPosationRQTO.setScanMan(token.u_name);
        addShortPosationRQTO.setScanDate(DateUtils.getSpecYmdHms(model.getRecord().getScanTime()));
        addShortPosationRQTO.setScanType("1");
        addShortPosationRQTO.setPdaSn(token.sn);
        addShortPosationRQTO.setPdaVersion(ApplicationInfoUtils.getVersionName(getView().getContext()));

        HttpManager.get(ScanShRequest.class).addShortPosation(addShortPosationRQTO).execute();
    }

    /**
     * Resets the scan time to now, so a record that waited for binding carries the moment it was
     * queued. On SUCCESS it lists the record, queues the car-link companion and sends the volume
     * report, in that order; FAIL shows the message.
     */
    public void upload(TaskModel model) {
        model.getRecord().setScanTime(TimeManager.getInstance().getTime());
        UploadTaskManager.CreateResult ret = PDAUploadManager.getInstance().createUploadTask(model);
        switch (ret.type) {
            case SUCCESS:
                getView().addScanRecordToList(model.getRecord(), false);
                uploadSendCar();
                uploadVolume(model);
                break;
            case FAIL:
                getView().showError(ret.msg);
                break;
            default:
                break;
        }
    }
}
