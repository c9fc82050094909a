/*
 * Drives a test send-scan screen. It loads shift and position choices from the local database and
 * validates each scanned field (next station, car sign, trailer, bill, package or RFID code)
 * through CheckRuleManager and PostCheckManager. Accepted values are kept in fields. onComplete
 * builds a TUploadPool record from those fields and passes it through a chain of checks before
 * createUploadTask queues it: limit-send, added-service and local-IP or remote wrong-send checks
 * for bills, and empty-package and local-IP checks for packages. A successful task can add a
 * trailer binding, a job-binding record, an automatic package record and an RFID record, and
 * several steps run on ThreadPoolManager workers that share startTime and jobCounts.
 */
package com.brivitro.pdaunity.module.setting.devtools.test;

import android.util.Log;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.ClassesInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.NewUserInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.TNewUserInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.PositionInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.TPositionInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.trailerinfo.TTrailerInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.trailerinfo.TrailerInfoTable;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.UploadPoolTable;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.jobbind.JobErrorType;
import com.brivitro.pdaunity.component.enums.jobbind.SendJobType;
import com.brivitro.pdaunity.component.enums.rfid.RFIDTransType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.request.localip.LocalIPCommon;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.base.SimplePostCheckListener;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.support.localip.manager.LocalIPCheckManager;
import com.brivitro.pdaunity.component.support.localip.manager.LocalIPCollectionManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckType;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.impl.AddServiceRemind;
import com.brivitro.pdaunity.component.support.scan.check.impl.ArrivalsWrongSendCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.CarSignCheckRepeat;
import com.brivitro.pdaunity.component.support.scan.check.impl.LimitSendCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.PackageCheckRepeat;
import com.brivitro.pdaunity.component.support.scan.check.impl.PackageEmpty;
import com.brivitro.pdaunity.component.support.scan.check.impl.StarBillReject;
import com.brivitro.pdaunity.component.support.scan.check.impl.StationCheck;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * Scan state lives in plain fields that the check methods fill one by one. The record builders
 * read mClassesInfo and mNextSiteInfo without null checks, so the station and shift must be set
 * before onComplete.
 */
public class TestScanPresenter extends AbstractPresenter<TestScanContract.View> implements TestScanContract.Presenter {

    /**
     * RFID source value written by getRFIDRecord and getScanRecord; createRFIDRecord writes the
     * same value as the literal 1.
     */
    public static final int RFID_SOURCE_1 = 1;
    private static final String TAG = "TestScanPresenter";
    /**
     * mClassesList and mClassesNames are parallel: name i belongs to list entry i, which lets a
     * picker index go straight into getClassesInfo(int).
     */
    List<TClassesInfo> mClassesList;
    String[] mClassesNames;
    private TClassesInfo mClassesInfo;
    /**
     * Parallel to mSendJobTypeNames in the same way; either database rows or the SendJobType
     * fallback entries.
     */
    private List<TPositionInfo> mSendJobTypeList;
    String[] mSendJobTypeNames;
    private TPositionInfo mPositionInfo;
    /**
     * Set only by checkStation and checkStationIfExist; read by every record builder and by both
     * wrong-send checks.
     */
    private TSiteInfo mNextSiteInfo;
    private TTrailerInfo mTrailerInfo;
    private String mCarSign;
    /**
     * Holds any accepted code, whether bill, package or RFID; onComplete classifies it again with
     * the same rules.
     */
    private String mBillCode;
    private String mPackageCode;
    /**
     * Cleared by updatePackageCode so that a tag read for one package is not attached to the next
     * one.
     */
    private String mRfidCode;
    /**
     * Successful task creations since the last setJobCounts call or WORKER_ERROR reset; a
     * job-binding record is made only when this reaches 1.
     */
    private int jobCounts;
    // 重复校验的时间范围（小时）
    private final int hour = 2;
    /**
     * Millisecond mark taken just before the wrong-send checks. collectionTimeConsuming reports it
     * and then zeroes it.
     */
    private long startTime = 0L;

    @Override
    public void onCreate() { }

    @Override
    public void loadDefaultData() {
        // mClassesList and mSendJobTypeList are only assigned here, so the index-based getters
        // throw a NullPointerException if they are called before this.
        mClassesInfo = initClassesList();
        mPositionInfo = initSendJobTypeList();
    }

    @Override
    public TClassesInfo getClassesInfo() {
        return mClassesInfo;
    }

    @Override
    public String[] getClassesNames() {
        return mClassesNames;
    }

    @Override
    public TClassesInfo getClassesInfo(int position) {
        // Changes the current selection as well as returning it; a position outside the list
        // throws IndexOutOfBoundsException.
        mClassesInfo = mClassesList.get(position);
        return mClassesInfo;
    }

    @Override
    public TPositionInfo getPositionInfo() {
        return mPositionInfo;
    }

    @Override
    public String[] getPositionNames() {
        return mSendJobTypeNames;
    }

    @Override
    public List<TPositionInfo> getSendJobTypeList() {
        return mSendJobTypeList;
    }

    @Override
    public TPositionInfo getPositionInfo(int position) {
        // Also replaces the selected position that createJobRecord reads.
        mPositionInfo = mSendJobTypeList.get(position);
        return mPositionInfo;
    }

    /**
     * Defaults to the entry named "班车". If several entries share that name, the last one wins; if
     * none match, the first entry is used; an empty table yields null.
     */
    private TClassesInfo initClassesList() {
        mClassesList = DatabaseManager.get(ClassesInfoTable.class).findAll();
        List<String> names = new ArrayList<>();
        TClassesInfo defaultInfo = null;
        for (TClassesInfo info : mClassesList) {
            names.add(info.getName());
            // 默认选中"班车"
            if ("班车".equals(info.getName())) {
                defaultInfo = info;
            }
        }
        // The array is sized exactly, so toArray fills it in place rather than allocating a new
        // one.
        mClassesNames = new String[names.size()];
        names.toArray(mClassesNames);
        if (defaultInfo == null && mClassesList.size() > 0) {
            return mClassesList.get(0);
        }
        return defaultInfo;
    }

    /**
     * Loads positions of the SEND_SCAN type. When there are none, it adds one entry per
     * SendJobType value into the list the table returned. Only a list of exactly one is
     * auto-selected: with one position it is returned, with two or more null is returned and the
     * user must pick.
     */
    private TPositionInfo initSendJobTypeList() {
        mSendJobTypeList = DatabaseManager.get(PositionInfoTable.class)
                .findDatasByType(ScanType.SEND_SCAN.getType());
        if (mSendJobTypeList.size() == 0) {
            // 没有岗位数据时使用默认岗位
            for (SendJobType type : SendJobType.values()) {
                TPositionInfo info = new TPositionInfo();
                info.setPositionName(type.getName());
                info.setPositionCode(type.getType());
                mSendJobTypeList.add(info);
            }
        }
        mSendJobTypeNames = new String[mSendJobTypeList.size()];
        for (int i = 0; i < mSendJobTypeNames.length; i++) {
            mSendJobTypeNames[i] = mSendJobTypeList.get(i).getPositionName();
        }
        if (mSendJobTypeList.size() == 1) {
            return mSendJobTypeList.get(0);
        }
        // A null selection makes createJobRecord return before uploading anything until a position
        // is chosen.
        return null;
    }

    @Override
    public void checkNextStation(String station, int mode) {
        if (TextUtils.isEmpty(station)) {
            getView().setScanError("请输入下一站");
            return;
        }

        // The mode is passed through unchanged to the view's updateNextSite call.
        checkStation(mode, station);
    }

    @Override
    public void checkCarSign(final String carSign, final int mode) {
        if (TextUtils.isEmpty(carSign)) {
            getView().setScanError("车签号不能为空");
            return;
        }

        // Only codes that pass the local rule reach the repeat check. A failure leaves mCarSign
        // unchanged.
        if (CheckRuleManager.getInstance().checkCarSign(carSign)) {
            // 车签校验通过，开始校验是否重复
            checkCarSignRepete(carSign, mode);
        } else {
            getView().setScanError("车签号校验失败");
        }
    }

    /**
     * Returns true when the trailer may change silently: there is no trailer info, the code is
     * unchanged, or that trailer already has a recent LOAD_CAR record. Otherwise it rings a
     * warning, opens the change dialog and returns false. mode 2 is passed to that dialog as its
     * boolean flag.
     */
    @Override
    public boolean editChangeCarHand(String carHandCode, TTrailerInfo info, int mode) {
        if (info == null) {
            return true;
        }

        if (TextUtils.equals(carHandCode, info.getTrailerCode())) {
            return true;
        }

        // 查询下车挂码是否重复
        TUploadPool repeatPool = queryRepeat(info);
        if (repeatPool != null) {
            return true;
        }

        setScanError();
        getView().showCarHandChangeDailog(carHandCode, info.getTrailerName(), mode == 2);
        return false;
    }

    @Override
    public TUploadPool queryRepeat(TTrailerInfo info) {
        // Finds a LOAD_CAR record for this trailer code with a scan time from
        // DateUtils.getBeforeTimeByHour(hour) up to TimeManager's current time. Both bounds are
        // inclusive (ge/le).
        TUploadPool repeatPool = PDAUploadManager.getInstance().query(ScanType.LOAD_CAR,
                TUploadPoolDao.Properties.TailCode.eq(info.getTrailerCode()),
                TUploadPoolDao.Properties.ScanTime.ge(DateUtils.getBeforeTimeByHour(hour)),
                TUploadPoolDao.Properties.ScanTime.le(TimeManager.getInstance().getTime()));
        return repeatPool;
    }

    @Override
    public void checkCarHand(String carHandCode, int mode) {
        if (TextUtils.isEmpty(carHandCode)) {
            getView().setScanError("车挂号不能为空");
            return;
        }

        // The lookup is local only. On a miss the trailer field is cleared, and mTrailerInfo
        // becomes null, which also disables bindTrailer.
        mTrailerInfo = DatabaseManager.get(TrailerInfoTable.class).findByCode(carHandCode);
        if (mTrailerInfo == null) {
            getView().clearCarHand();
            getView().setScanError("未查询到车挂信息");
            return;
        }

        getView().updateCarHand(mTrailerInfo, mode);
    }

    @Override
    public void checkBillCode(String billCode, int mode) {
        if (TextUtils.isEmpty(billCode)) {
            getView().setScanError("请输入单号或包号");
            return;
        }

        // When this switch is on, a code that resolves as a station (found or not in use) updates
        // the next station instead of being treated as a bill. The field is cleared and
        // classification stops. The station lookup must come first, or station codes would reach
        // the code rules.
        if (FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.CENTER_SEND_BILL_ITEM_CAN_SCAN_SITE) &&
                checkStationIfExist(billCode)) {
            getView().clearBillCode();
            return;
        }

        if (getView().packageCodeEnable()) {
            // In package mode an RFID code is a tag for the current package. A package must be
            // scanned first, and repeats are searched among RFID_SCAN records by code, with no
            // time window.
            if (CheckRuleManager.getInstance().checkRFIDCode(billCode)) {
                if (TextUtils.isEmpty(mPackageCode)) {
                    getView().setScanError("请先扫描包号");
                } else {
                    WhereCondition where = TUploadPoolDao.Properties.RfidCode.eq(billCode);
                    TUploadPool repeatPool = PDAUploadManager.getInstance().query(
                            ScanType.valueOf(ScanType.RFID_SCAN.getType()), where);
                    if (repeatPool == null) {
                        getView().checkIsNewRFIDPackage(billCode);
                    } else {
                        setScanRepeat();
                    }
                }
            } else if (CheckRuleManager.getInstance().checkPackageCode(billCode)) {
                // The view decides whether this is a new package; checkPackageRepeat is the
                // follow-up that sets mPackageCode.
                getView().checkIsNewPackage(billCode);
            } else if (CheckRuleManager.getInstance().checkBillCode(billCode)) {
                mBillCode = billCode;
                getView().updateBillCode(billCode);
            } else {
                getView().setScanError("运单号校验失败,请注销重新登录后重试或检查是否为中通面单");
            }
        } else {
            // Without the package field, an RFID code is sent as a big-number scan. Repeats are
            // searched only within the recent window, with an exclusive upper bound (lt), unlike
            // the le in queryRepeat.
            if (CheckRuleManager.getInstance().checkRFIDCode(billCode)) {
                int mScanType = ScanType.BIG_NUM_SEND_SCAN.getType();
                long repeatStartTime = DateUtils.getBeforeTimeByHour(hour);
                long repeatEndTime = TimeManager.getInstance().getTime();
                WhereCondition[] where = new WhereCondition[]{
                        TUploadPoolDao.Properties.RfidCode.eq(billCode),
                        TUploadPoolDao.Properties.ScanTime.ge(repeatStartTime),
                        TUploadPoolDao.Properties.ScanTime.lt(repeatEndTime)
                };
                TUploadPool repeatPool = PDAUploadManager.getInstance().query(
                        ScanType.valueOf(mScanType), where);
                if (repeatPool != null) {
                    getView().clearBillCode();
                    // The existing record is posted to the list again so that the repeat is
                    // visible, and then the repeat tone plays.
                    getView().getController().postAdd(repeatPool);
                    setScanRepeat();
                } else {
                    getView().updateBillCode(billCode);
                    mBillCode = billCode;
                }
            } else if (CheckRuleManager.getInstance().checkPackageCode(billCode)) {
                // Package and bill codes are stored the same way; onComplete distinguishes them
                // later.
                getView().updateBillCode(billCode);
                mBillCode = billCode;
            } else if (CheckRuleManager.getInstance().checkBillCode(billCode)) {
                getView().updateBillCode(billCode);
                mBillCode = billCode;
            } else {
                // Logs the raw input before reporting that no rule matched.
                XLog.d("TestScanPresenter", "mItemBillCode.getItem().getValue()=" + billCode);
                getView().setScanError("包号或单号校验失败");
            }
        }
    }

    @Override
    public void checkPackageRepeat(final String code) {
        // 包号重复校验
        PackageCheckRepeat.Post post = new PackageCheckRepeat.Post();
        post.packageCode = code;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.PACKAGE_CODE_REPEAT, post);
        if (result.success) {
            PackageCheckRepeat.Result repeatResult = (PackageCheckRepeat.Result) result.result;
            if (repeatResult.type == PackageCheckRepeat.Result.Type.NORMAL) {
                mPackageCode = code;
                getView().checkPackage(code);
            } else {
                PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                    @Override
                    public void positiveClick() {
                        mPackageCode = code;
                        getView().checkPackage(code);
                    }

                    @Override
                    public void negativeClick() {}
                });
            }
        } else {
            mPackageCode = code;
            getView().checkPackage(code);
        }
    }

    @Override
    public void onComplete(int mFuncType) {
        // 星级单据检测校验
        if (starBillCheck(mBillCode)) {
            return;
        }

        // SEND_SCAN is kept whenever the package field is enabled, and also when no rule matches.
        ScanType scanType = ScanType.SEND_SCAN;
        if (!getView().packageCodeEnable()) {
            if (!CheckRuleManager.getInstance().checkRFIDCode(mBillCode)) {
                if (CheckRuleManager.getInstance().checkPackageCode(mBillCode)) {
                    scanType = ScanType.BIG_NUM_SEND_SCAN;
                } else if (CheckRuleManager.getInstance().checkBillCode(mBillCode)) {
                    scanType = ScanType.SEND_SCAN;
                }
            } else {
                // RFID codes take a shorter path. The record is deduplicated by RFID code and
                // created at once, without the limit-send, wrong-send or empty-package checks.
                mRfidCode = mBillCode;
                scanType = ScanType.BIG_NUM_SEND_SCAN;
                // getRFIDRecord reads mNextSiteInfo, so a next station must already be set.
                TUploadPool pool = getRFIDRecord(scanType.getType(), mFuncType);
                final TaskModel model = new TaskModel();
                model.setRecord(pool);
                // The where condition is the duplicate key for createUploadTask; a REPEAT result
                // means a matching record already exists.
                model.setWhere(TUploadPoolDao.Properties.RfidCode.eq(pool.getRfidCode()));
                UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(model);
                switch (result.type) {
                    case SUCCESS://成功创建任务
                        Log.d(TAG, "创建任务成功:" + model.getRecord().get_id());
                        // The trailer binding is created before the record is posted to the list.
                        bindTrailer(model, mFuncType);
                        getView().getController().postAdd(result.record);
                        setScanSuccess();
                        getView().incrementCount();
                        getView().clearBillCode();
                        getView().clearRfidCode();
                        break;
                    case REPEAT://任务重复
                        Log.d(TAG, "创建任务重复:" + model.getRecord().get_id());
                        getView().getController().postAdd(model.getRecord());
                        setScanRepeat();
                        break;
                    case FAIL://失败
                        Log.e(TAG, "创建任务失败:" + result.msg);
                        getView().setScanError(result.msg);
                        break;
                }
                return;
            }
        }

        TUploadPool pool = getScanRecord(scanType.getType(), mFuncType);
        final TaskModel model = new TaskModel();
        model.setRecord(pool);
        // Duplicate key: the package code for big-number scans and the bill code for ordinary
        // sends. This matches how getScanRecord fills those fields.
        if (scanType == ScanType.BIG_NUM_SEND_SCAN) {
            model.setWhere(TUploadPoolDao.Properties.PackageCode.eq(pool.getPackageCode()));
        } else {
            model.setWhere(TUploadPoolDao.Properties.BillCode.eq(pool.getBillCode()));
        }

        Log.d(TAG, "未重复，继续创建任务:" + model.getRecord());
        // Bill sends run their check chain on a pool thread and set startTime there. Package sends
        // run the empty-package check on the calling thread.
        if (scanType == ScanType.SEND_SCAN) {
            final int funcType = mFuncType;
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    startTime = System.currentTimeMillis();
                    LimitSendCheck(model, funcType);
                }
            });
        } else {
            checkEmptyPackage(model);
        }
    }

    @Override
    public void setJobCounts(int jobCounts) {
        // Setting 0 here makes the next successful task create a new job-binding record.
        this.jobCounts = jobCounts;
    }

    @Override
    public void updatePackageCode(String packageCode) {
        this.mPackageCode = packageCode;
        // A new package drops the previously read RFID tag.
        mRfidCode = null;
    }

    @Override
    public void updateTrailerInfo(TTrailerInfo trailerInfo) {
        this.mTrailerInfo = trailerInfo;
    }

    @Override
    public void updateCarSign(String carSignCode) {
        this.mCarSign = carSignCode;
    }

    private boolean starBillCheck(String billCode) {
        StarBillReject.Post post = new StarBillReject.Post();
        post.billCode = billCode;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STAR_BILL_REJECT, post);
        // Returns only the success flag; the result payload is not used.
        return result.success;
    }

    private TUploadPool getRFIDRecord(int scanType, int funcType) {
        Token token = TinySet.get(Token.class);
        TUploadPool pool = new TUploadPool();
        pool.setCarSign(mCarSign);
        pool.setScanType(scanType);
        pool.setFunctionType(funcType);
        // The user code is the company code and the user code joined by a dot; for example, "A01"
        // and "123" give "A01.123".
        pool.setScanUserCode(token.u_company_code + "." + token.u_code);
        pool.setScanUserName(token.u_name);
        pool.setScanSiteCode(token.u_company_code);
        pool.setNextSiteCode(mNextSiteInfo.getCode());
        pool.setNextSiteName(mNextSiteInfo.getName());
        // RFID sends use TRANS_TYPE_2, while getScanRecord and createRFIDRecord use TRANS_TYPE_1.
        pool.setRfidTransType(RFIDTransType.TRANS_TYPE_2.getType());//设置传输类型
        pool.setRfidSource(RFID_SOURCE_1);//设置RFID来源
        pool.setRfidCode(mBillCode);
        // The RFID code doubles as the package code, and the bill code is blank, so deduplication
        // has to key on RfidCode.
        pool.setBillCode("");
        pool.setPackageCode(mBillCode);
        pool.setScanTime(TimeManager.getInstance().getTime());
        pool.setUploadApiType(UploadApiType.RFID.getType());
        return pool;
    }

    private void bindTrailer(TaskModel model, int funcType) {
        // A CAR_HAND_SCAN record is added only when both the trailer and car-sign fields are
        // enabled, a trailer with a code is selected, and no existing CAR_HAND_SCAN record pairs
        // this trailer with the record's car sign. This gives at most one binding per trailer and
        // car-sign pair.
        if (getView().carHandEnable()
                && getView().carSignEnable()
                && mTrailerInfo != null
                && !TextUtils.isEmpty(mTrailerInfo.getTrailerCode())
                && DatabaseManager.get(UploadPoolTable.class).findOne(ScanType.CAR_HAND_SCAN,
                TUploadPoolDao.Properties.TailCode.eq(mTrailerInfo.getTrailerCode()),
                TUploadPoolDao.Properties.CarSign.eq(model.getRecord().getCarSign())
        ) == null) {
            createCarHandRecord(model, funcType);
        }
    }

    public void createCarHandRecord(TaskModel model, int funcType) {
        Token token = TinySet.get(Token.class);
        // The user row is looked up by the same dotted code; without it, the scan user id is left
        // unset.
        TNewUserInfo user = DatabaseManager.get(NewUserInfoTable.class).findByUserCode(token.u_company_code + "." + token.u_code);
        TUploadPool pool = new TUploadPool();
        pool.setScanType(ScanType.CAR_HAND_SCAN.getType());
        pool.setFunctionType(funcType);
        pool.setScanUserCode(token.u_company_code + "." + token.u_code);
        if (user != null) {
            pool.setScanUserId(Long.valueOf(user.getUserId()));
        }
        pool.setNextSiteCode(mNextSiteInfo.getCode());
        pool.setNextSiteName(mNextSiteInfo.getName());
        pool.setNextSiteID(String.valueOf(mNextSiteInfo.getId()));
        pool.setBillCode(model.getRecord().getBillCode());
        pool.setScanSiteCode(token.u_company_code);
        pool.setScanSiteName(token.u_company_name);
        pool.setScanSiteId(token.u_company_id);
        pool.setTailCode(mTrailerInfo.getTrailerCode());
        pool.setTailName(mTrailerInfo.getTrailerName());
        pool.setCarSign(model.getRecord().getCarSign());
        pool.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        // Display 0 is set on all three helper-made records: this trailer binding, the job-binding
        // record and the RFID record.
        pool.setDisplay(0);
        pool.setScanTime(TimeManager.getInstance().getTime());
        TaskModel carHandModel = new TaskModel();
        carHandModel.setRecord(pool);
        // No where condition is set, so the lookup in bindTrailer is the only duplicate guard for
        // this record.
        PDAUploadManager.getInstance().createUploadTask(carHandModel);
    }

    private TUploadPool getScanRecord(int scanType, int mFuncType) {
        Token token = TinySet.get(Token.class);
        TUploadPool pool = new TUploadPool();

        // RFID fields are filled only when the RFID field is shown; mRfidCode may still be null
        // there.
        if (getView().rfidCodeShow()) {
            pool.setRfidTransType(RFIDTransType.TRANS_TYPE_1.getType());//设置传输类型
            pool.setRfidSource(RFID_SOURCE_1);//设置RFID来源
            pool.setRfidCode(mRfidCode);
        }

        pool.setScanType(scanType);
        pool.setFunctionType(mFuncType);
        pool.setScanUserCode(token.u_company_code + "." + token.u_code);
        pool.setClassesCode(mClassesInfo.getCode());
        pool.setClassesName(mClassesInfo.getName());
        pool.setNextSiteCode(mNextSiteInfo.getCode());
        pool.setNextSiteName(mNextSiteInfo.getName());
        if (getView().carSignEnable()) {
            pool.setCarSign(mCarSign);
        }

        // With the package field enabled, the record carries the current package; for bill scans,
        // mBillCode stays the bill code.
        if (getView().packageCodeEnable()) {
            pool.setPackageCode(mPackageCode);
        }

        pool.setBillCode(mBillCode);

        // This must run after the assignments above so that it overrides them. For example, a
        // scanned package P1 while the package field holds P0 gives the package code P1 and a
        // blank bill code.
        if (scanType == ScanType.BIG_NUM_SEND_SCAN.getType()) {
            pool.setBillCode("");
            pool.setPackageCode(mBillCode);
        }

        pool.setScanSiteCode(token.u_company_code);
        pool.setScanTime(TimeManager.getInstance().getTime());
        pool.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());

        return pool;
    }

    /**
     * On a limit-send hit, a confirmed dialog continues on a new pool thread. The local check is
     * used only when local IP is usable and both center switches are on; otherwise the
     * added-service check follows. Without a hit, the local check is used when local IP is usable,
     * or else checkWrongSend runs, and the added-service check is not reached.
     */
    private void LimitSendCheck(final TaskModel model, final int mFuncType) {
        LimitSendCheck.Post checkPost = new LimitSendCheck.Post();
        checkPost.billCode = model.getRecord().getBillCode();
        PostCheckManager.Result checkResult = PostCheckManager.check(PostCheckType.LIMIT_SEND, checkPost);
        if (checkResult.success) {
            //发件拦截
            PostCheckDialogUtils.showDialog(checkResult, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The timer restarts after the dialog, so time spent waiting for the
                            // user is not measured.
                            startTime = System.currentTimeMillis();
                            if (LocalIPCommon.isLocalIPUsable() && FunctionCheckSwitchManager.getInstance().checkEnable
                                    (FunctionCheckSwitchType.LOCAL_CENTER_OUT_WRONG_SEND)
                                    && FunctionCheckSwitchManager.getInstance().checkEnable
                                    (FunctionCheckSwitchType.CENTER_OUTBOUND_CHECK)) {
                                centerLocalIPCheck(model);
                            } else {
                                checkAddService(model, mFuncType);
                            }
                        }
                    });
                }

                @Override
                public void negativeClick() {}
            });
        } else {
            startTime = System.currentTimeMillis();
            if (LocalIPCommon.isLocalIPUsable()) {
                centerLocalIPCheck(model);
            } else {
                checkWrongSend(model);
            }
        }
    }

    private void checkAddService(final TaskModel model, int mFuncType) {
        AddServiceRemind.Post checkPost = new AddServiceRemind.Post();
        checkPost.billCode = model.getRecord().getBillCode();
        checkPost.functionType = mFuncType;
        // The function type is sent along with the bill code; a hit must be confirmed before the
        // wrong-send check runs on a pool thread.
        PostCheckManager.Result checkResult = PostCheckManager.check(PostCheckType.ADD_SERVICE_CHECK, checkPost);
        if (checkResult.success) {
            //增值服务拦截
            PostCheckDialogUtils.showDialog(checkResult, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            checkWrongSend(model);
                        }
                    });
                }

                @Override
                public void negativeClick() {}
            });
        } else {
            checkWrongSend(model);
        }
    }

    private void centerLocalIPCheck(final TaskModel model) {
        // Keyed by bill code and next-station code. Both checkPass and checkRemind record local
        // timing first; creation then happens either directly or from the view's dialog.
        LocalIPCheckManager.getInstance().localIPCheck(model.getRecord().getBillCode(),
                mNextSiteInfo.getCode(), new LocalIPCheckManager.LocalIPCheckCallback() {
                    @Override
                    public void checkPass(LocalIPCollectionManager.LinkName linkName) {
                        collectionTimeConsuming(model.getRecord().getBillCode(), LocalIPCollectionManager.CallMode
                                .LOCAL, linkName);
                        createSendExpressScanRecord(model);
                    }

                    @Override
                    public void checkRemind(String msg, LocalIPCollectionManager.LinkName linkName) {
                        collectionTimeConsuming(model.getRecord().getBillCode(), LocalIPCollectionManager.CallMode
                                .LOCAL, linkName);
                        // Reminders that are not for center outbound show the ordinary wrong-send
                        // dialog. Center-outbound reminders play the wrong-send tone and log a
                        // UMeng event first.
                        if (linkName != LocalIPCollectionManager.LinkName.CENTER_OUT_CHECK) {
                            getView().showWrongSendDialog(msg, false, model);
                        } else {
                            RingManager.getInstance().play(RingManager.TYPE_WRONG_SEND);
                            UMeng.event("PDA", "Function_Count",
                                String.format(Locale.CHINESE, "%s", "中心发件出港错发-弹框提醒总"));
                            // With forced checking on, showForceTipDialog gets only the message
                            // and no model, so that dialog is not handed the record to create.
                            if (FunctionCheckSwitchManager.getInstance().checkEnable
                                    (FunctionCheckSwitchType.FORCE_CHECK_CENTER_OUTBOUND)) {
                                getView().showForceTipDialog(msg);
                            } else {
                                getView().showWrongSendDialog(msg, true, model);
                            }
                        }
                    }

                    @Override
                    public void retryByRemote() {
                        checkWrongSend(model);
                        getView().updateScanToools();
                        // isOnlyOnce only decides whether the fallback is logged.
                        if (LocalIPCommon.isOnlyOnce) {
                            Log.d("LocalIP", "已连接总部服务器校验");
                        }
                    }

                    @Override
                    public void reCallByRemote() {
                        checkWrongSend(model);
                    }
                });
    }

    private void checkWrongSend(final TaskModel model) {
        ArrivalsWrongSendCheck.Post checkPost = new ArrivalsWrongSendCheck.Post();
        checkPost.billCode = model.getRecord().getBillCode();
        checkPost.nextSite = mNextSiteInfo.getCode();
        // Both outcomes record remote timing, with the link taken from isCenterNextSite. The else
        // branch casts the result too, so the check must return an ArrivalsWrongSendCheck.Result
        // even when it finds nothing.
        PostCheckManager.Result checkResult = PostCheckManager.check(PostCheckType.ARRIVALS_WRONG_SEND, checkPost);
        if (checkResult.success) {
            collectionTimeConsuming(model.getRecord().getBillCode(), LocalIPCollectionManager.CallMode.REMOTE,
                    ((ArrivalsWrongSendCheck.Result) checkResult.result).isCenterNextSite ?
                            LocalIPCollectionManager.LinkName.CENTER_OUT_CHECK :
                            LocalIPCollectionManager.LinkName.CENTER_IN_CHECK);
            PostCheckDialogUtils.showDialog(checkResult, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                    createSendExpressScanRecord(model);
                }

                @Override
                public void negativeClick() {}
            });
        } else {
            collectionTimeConsuming(model.getRecord().getBillCode(), LocalIPCollectionManager.CallMode.REMOTE,
                    ((ArrivalsWrongSendCheck.Result) checkResult.result).isCenterNextSite ?
                            LocalIPCollectionManager.LinkName.CENTER_OUT_CHECK :
                            LocalIPCollectionManager.LinkName.CENTER_IN_CHECK);
            createSendExpressScanRecord(model);
        }
    }

    private void checkCarSignRepete(String carSignCode, int mode) {
        // Mode 3 runs the check without the progress dialog; every other mode shows and dismisses
        // it around the call.
        if (mode != 3) {
            getView().showProgressDialog("请稍后");
        }

        CarSignCheckRepeat.Post post = new CarSignCheckRepeat.Post();
        post.carSignCode = carSignCode;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.CAR_SIGN_REPEAT, post);
        if(mode != 3){
            getView().dismissProgressDialog();
        }
        // A success flag means the car sign is flagged as repeated. The view shows a dialog, and
        // mCarSign is not set here.
        if(result.success){
            getView().showCarSignUseDialog(carSignCode);
        }else{
            mCarSign = carSignCode;
            getView().setCarSignResult(mCarSign, mode);
        }
    }

    private void checkStation(final int mode, String stationCode) {
        StationCheck.Post post = new StationCheck.Post();
        post.code = stationCode;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STATION_CHECK, post);
        // A found station is stored and shown. A station not in use clears the field and shows an
        // information dialog whose buttons do nothing. A missing station clears the field with an
        // error. Any other state leaves everything unchanged.
        if (result.success) {
            mNextSiteInfo = ((StationCheck.Result) result.result).siteInfo;
            getView().updateNextSite(mNextSiteInfo, mode);
        } else if (((StationCheck.Result) result.result).stationState == StationCheck.StationStatus.NOT_USE) {
                getView().clearNextSite();
                PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                    @Override
                    public void positiveClick() {}

                    @Override
                    public void negativeClick() {}
                });
            } else if (((StationCheck.Result) result.result).stationState == StationCheck.StationStatus.NOT_EXIST) {
                        getView().clearNextSite();
                        getView().setScanError("未查询到站点信息");
                    }
    }

    /**
     * Returns true when the code was taken as a station, whether it was found (updated with mode
     * 2) or not in use (cleared, with a dialog). It returns false, silently, for anything else, so
     * checkBillCode goes on to classify the code.
     */
    private boolean checkStationIfExist(String stationCode) {
        StationCheck.Post post = new StationCheck.Post();
        post.code = stationCode;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STATION_CHECK, post);
        if (result.success) {
            mNextSiteInfo = ((StationCheck.Result) result.result).siteInfo;
            getView().updateNextSite(mNextSiteInfo, 2);
            return true;
        } else if (((StationCheck.Result) result.result).stationState == StationCheck.StationStatus.NOT_USE) {
            getView().clearNextSite();
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {}

                @Override
                public void negativeClick() {}
            });
            return true;
        } else {
            return false;
        }
    }

    private void checkEmptyPackage(final TaskModel model) {
        PackageEmpty.Post post = new PackageEmpty.Post();
        post.packageCode = model.getRecord().getPackageCode();
        // The post is keyed by package code. A hit must be confirmed, after which the work
        // continues on a pool thread with a fresh startTime; without a hit it continues on the
        // current thread.
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.PACKAGE_EMPTY, post);
        if (result.success) {
            // 空运单包拦截提示
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            startTime = System.currentTimeMillis();
                            if(LocalIPCommon.isLocalIPUsable()){
                                centerLocalIPCheckForPackage(model);
                            }else {
                                createSendPackageScanRecord(model);
                            }
                        }
                    });
                }

                @Override
                public void negativeClick() {}
            });
        } else {
            startTime = System.currentTimeMillis();
            if (LocalIPCommon.isLocalIPUsable()) {
                centerLocalIPCheckForPackage(model);
            } else {
                createSendPackageScanRecord(model);
            }
        }
    }

    private void centerLocalIPCheckForPackage(final TaskModel model) {
        // Same callbacks as the bill path but keyed by package code. Here the remote fallbacks
        // create the record directly rather than running a remote check.
        LocalIPCheckManager.getInstance().localIPCheck(model.getRecord().getPackageCode(), mNextSiteInfo
                .getCode(), new LocalIPCheckManager.LocalIPCheckCallback() {
            @Override
            public void checkPass(LocalIPCollectionManager.LinkName linkName) {
                collectionTimeConsuming(model.getRecord().getPackageCode(), LocalIPCollectionManager.CallMode.LOCAL, linkName);
                createSendPackageScanRecord(model);
            }

            @Override
            public void checkRemind(String msg, LocalIPCollectionManager.LinkName linkName) {
                collectionTimeConsuming(model.getRecord().getPackageCode(), LocalIPCollectionManager.CallMode.LOCAL, linkName);
                if (linkName != LocalIPCollectionManager.LinkName.CENTER_OUT_CHECK) {
                    // The package dialog takes the center-outbound flag as its last argument,
                    // unlike showWrongSendDialog.
                    getView().showPackageWrongSendDialog(msg, model, false);
                } else {
                    RingManager.getInstance().play(RingManager.TYPE_WRONG_SEND);
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "中心发件出港错发-弹框提醒总"));
                    if (FunctionCheckSwitchManager.getInstance().checkEnable(
                            FunctionCheckSwitchType.FORCE_CHECK_CENTER_OUTBOUND)) {
                        getView().showForceTipDialog(msg);
                    } else {
                        getView().showPackageWrongSendDialog(msg, model, true);
                    }
                }

            }

            @Override
            public void retryByRemote() {
                createSendPackageScanRecord(model);
                getView().updateScanToools();
                if (LocalIPCommon.isOnlyOnce) {
                    Log.d("LocalIP", "已连接总部服务器校验");
                }
            }

            @Override
            public void reCallByRemote() {
                createSendPackageScanRecord(model);
            }
        });
    }

    @Override
    public void createSendPackageScanRecord(TaskModel model) {
        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance()
                .createUploadTask(model);
        switch (result.type) {
            case SUCCESS://成功创建任务
                // Counted only on SUCCESS. For example, from 0 the first success makes 1 and
                // triggers job binding; a second success makes 2 and skips it; after a
                // WORKER_ERROR reset to 0, the next success triggers it again.
                jobCounts++;
                // This switch is read through check() rather than checkEnable(), which is what the
                // other switches in this class use.
                if(FunctionCheckSwitchManager.getInstance().check(
                        FunctionCheckSwitchType.JOB_BINDING)){
                    if (jobCounts <= 1) {
                        ThreadPoolManager.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                createJobRecord(model.getRecord().getFunctionType());
                            }
                        });
                    }
                }
                Log.d(TAG, "创建任务成功:" + model.getRecord().get_id());
                getView().getController().postAdd(result.record);
                setScanSuccess();

                getView().clearBillCode();
                getView().incrementCount();
                getView().updateScanToools();
                bindTrailer(model, model.getRecord().getFunctionType());
                break;
            case REPEAT://任务重复
                Log.d(TAG, "创建任务重复:" + model.getRecord().get_id());
                // REPEAT posts the model's own record, since result.record is used only on
                // SUCCESS.
                getView().getController().postAdd(model.getRecord());
                setScanRepeat();
                break;
            case FAIL://失败
                Log.e(TAG, "创建任务失败:" + result.msg);
                getView().setScanError(result.msg);
                break;
        }
    }

    @Override
    public void setRFIDCode(String mRfidCode) {
        // Overwrites the tag that getScanRecord and the RFID follow-up in
        // createSendExpressScanRecord read.
        this.mRfidCode = mRfidCode;
    }

    @Override
    public void createSendExpressScanRecord(final TaskModel model) {
        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance()
                .createUploadTask(model);
        switch (result.type) {
            case SUCCESS://成功创建任务
                jobCounts++;
                if(FunctionCheckSwitchManager.getInstance().check(
                        FunctionCheckSwitchType.JOB_BINDING)){
                    if (jobCounts <= 1) {
                        ThreadPoolManager.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                createJobRecord(model.getRecord().getFunctionType());
                            }
                        });
                    }
                }
                Log.d(TAG, "创建任务成功:" + model.getRecord().get_id());
                getView().getController().postAdd(result.record);
                setScanSuccess();
                // Follow-up records exist only in package mode. The automatic package record is
                // made when the view's package count comes back as 1, and an RFID record is made
                // when a tag is held and no RFID_SCAN record exists for the record's RFID code.
                if (getView().packageCodeEnable()){
                    if (getView().updatePackageCount() == 1) {
                        createAutoSendPackageRecord(model.getRecord());
                    }

                    if (!TextUtils.isEmpty(mRfidCode)
                            && DatabaseManager.get(UploadPoolTable.class).findOne(
                            ScanType.RFID_SCAN, TUploadPoolDao.Properties.RfidCode.eq(
                                    model.getRecord().getRfidCode())) == null) {
                        createRFIDRecord(model.getRecord());
                    }

                }
                // Trailer binding follows package handling, before the count and fields are
                // updated.
                bindTrailer(model, model.getRecord().getFunctionType());
                getView().incrementCount();
                getView().clearBillCode();
                break;
            case REPEAT://任务重复
                Log.d(TAG, "创建任务重复:" + model.getRecord().get_id());
                getView().getController().postAdd(model.getRecord());
                setScanRepeat();
                break;
            case FAIL://失败
                Log.e(TAG, "创建任务失败:" + result.msg);
                getView().setScanError(result.msg);
                break;
        }
    }


    private void collectionTimeConsuming(String callKey, LocalIPCollectionManager.CallMode callMode,
                                         LocalIPCollectionManager.LinkName linkName) {
        // Reports only when LOCAL_COLLECT_TIME is on. startTime is then zeroed, so a later call
        // for the same scan reports 0 unless a step sets it again first.
        if (FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.LOCAL_COLLECT_TIME)) {
            LocalIPCollectionManager.getInstance().collectionConsuming(callKey, callMode, startTime,
                    LocalIPCollectionManager.FunctionName.SEND_SCAN, linkName);
            startTime = 0;
        }
    }

    /**
     * Builds a JOB_BIND record for the selected position and returns without uploading if no
     * position is selected. The start time is two seconds before the scan time; for example, a
     * scan at 10:00:05 gives a start of 10:00:03. The record is marked for a single upload and for
     * offline upload.
     */
    public void createJobRecord(int funcType) {
        TUploadPool pool = new TUploadPool();
        pool.setScanType(ScanType.SEND_SCAN.getType());
        pool.setFunctionType(funcType);
        pool.setScanTime(TimeManager.getInstance().getTime());
        pool.setStartTime(DateUtils.getSpecYmdHms
                (TimeManager.getInstance().getTime()-2000L));
        pool.setExtend("0");
        if(mPositionInfo == null){
            return;
        }
        pool.setPostCode(mPositionInfo.getPositionCode());
        pool.setPostName(mPositionInfo.getPositionName());
        pool.setUploadApiType(UploadApiType.JOB_BIND.getType());
        pool.setDisplay(0);

        TaskModel model = new TaskModel();
        model.setOnceUpload(true);
        model.setNeedOfflineUpload(true);
        model.setRecord(pool);
        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(model);
        switch (result.type) {
            case SUCCESS://成功创建任务
                // A WORKER_ERROR code on a created task resets jobCounts and shows the message, so
                // the next successful scan tries job binding again.
                if(TextUtils.equals(result.errorCode,
                        JobErrorType.WORKER_ERROR.getType())){
                    jobCounts = 0;
                    getView().showFailDialog(result.msg);
                }
                break;
            default:
        }
    }

    /**
     * Copies routing and user fields from the parent send record into an RFID_SCAN record,
     * deduplicated by RFID code.
     */
    public void createRFIDRecord(TUploadPool poolRecord) {
        TUploadPool pool = new TUploadPool();
        pool.setScanType(ScanType.RFID_SCAN.getType());
        pool.setFunctionType(poolRecord.getFunctionType());
        pool.setScanUserCode(poolRecord.getScanUserCode());
        pool.setClassesCode(poolRecord.getClassesCode());
        pool.setClassesName(poolRecord.getClassesName());
        pool.setNextSiteCode(poolRecord.getNextSiteCode());
        pool.setNextSiteName(poolRecord.getNextSiteName());
        pool.setPackageCode(poolRecord.getPackageCode());
        pool.setScanSiteCode(poolRecord.getScanSiteCode());
        pool.setRfidCode(poolRecord.getRfidCode());
        pool.setRfidTransType(RFIDTransType.TRANS_TYPE_1.getType());
        pool.setRfidSource(1);
        pool.setScanTime(TimeManager.getInstance().getTime());
        pool.setUploadApiType(UploadApiType.RFID.getType());
        pool.setDisplay(0);

        TaskModel model = new TaskModel();
        model.setRecord(pool);
        model.setWhere(TUploadPoolDao.Properties.RfidCode.eq(pool.getRfidCode()));
        PDAUploadManager.getInstance().createUploadTask(model);
    }

    /**
     * Derives a BIG_NUM_SEND_SCAN record for the parent's package with check code "203". It is
     * created only if no record with that package code exists; a duplicate plays the repeat tone
     * instead.
     */
    private void createAutoSendPackageRecord(TUploadPool poolRecord) {
        TUploadPool pool = new TUploadPool();
        pool.setScanType(ScanType.BIG_NUM_SEND_SCAN.getType());
        pool.setFunctionType(poolRecord.getFunctionType());
        pool.setScanUserCode(poolRecord.getScanUserCode());
        pool.setClassesCode(poolRecord.getClassesCode());
        pool.setClassesName(poolRecord.getClassesName());
        pool.setNextSiteCode(poolRecord.getNextSiteCode());
        pool.setNextSiteName(poolRecord.getNextSiteName());
        pool.setPackageCode(poolRecord.getPackageCode());
        pool.setScanSiteCode(poolRecord.getScanSiteCode());
        pool.setCheckCode("203");
        pool.setScanTime(TimeManager.getInstance().getTime());
        pool.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());

        // The parent record's own scan time is updated in place here.
        poolRecord.setScanTime(TimeManager.getInstance().getTime());

        TaskModel model = new TaskModel();
        model.setRecord(pool);
        model.setWhere(TUploadPoolDao.Properties.PackageCode.eq(pool.getPackageCode()));


        // 查询是否重复,未重复则创建任务,重复则响铃提示
        TUploadPool repeatTask = PDAUploadManager.getInstance().query(ScanType.valueOf(pool.getScanType().intValue()), model.getWhere());
        if (repeatTask == null) {
            // 未重复，继续创建任务
            Log.d(TAG, "未重复，继续创建任务:" + model.getRecord().get_id());
            PDAUploadManager.getInstance().createUploadTask(model);
        } else {
            // 创建任务重复
            Log.d(TAG, "创建任务重复:" + model.getRecord().get_id());
            setScanRepeat();
        }
    }

    /**
     * Plays only the warning tone; the view's setScanError(String) is the variant that shows a
     * message.
     */
    private void setScanError() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    protected void setScanRepeat() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
    }

    private void setScanSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }
}
