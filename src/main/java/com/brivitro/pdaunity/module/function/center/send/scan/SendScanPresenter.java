/*
 * Runs the centre send-scan screen. Each field the operator scans (next station, car sign,
 * trailer, bill, package or RFID code) is checked by format rules and PostCheckManager checks, and
 * accepted values are held in this object's fields. onComplete turns those fields into a
 * TUploadPool record, checks it for duplicates, then runs a chain of checks picked by scan type:
 * limit send, value-added service, local-IP or remote wrong-send, empty package, or delivery
 * order. Dialogs can pause the chain, and their callbacks resume it on ThreadPoolManager workers.
 * The chain ends in upload tasks plus linked package, RFID, trailer and job-binding records.
 * loadDefaultData and a passing station check must come before onComplete, because the record
 * builders read mClassesInfo and mNextSiteInfo without null checks.
 */
package com.brivitro.pdaunity.module.function.center.send.scan;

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
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.localip.LocalIPCommon;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.http.rpto.scansh.CarInfoRPTO;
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
import com.brivitro.pdaunity.component.support.scan.check.impl.DeliveryCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.LimitSendCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.PackageCheckRepeat;
import com.brivitro.pdaunity.component.support.scan.check.impl.PackageEmpty;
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
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * desc: 发件扫描Presenter
 */
public class SendScanPresenter extends AbstractPresenter<SendScanContract.View> implements SendScanContract.Presenter {

    /**
     * Log tag for the Log and XLog calls in this presenter.
     */
    private static final String TAG = "SendScanPresenter";

    /**
     * RFID source value written by getRFIDRecord, getScanRecord and createRFIDRecord into every
     * record that carries an RFID code.
     */
    public static final int RFID_SOURCE_1 = 1;

    /**
     * Selected class. Set by loadDefaultData or the index overload of getClassesInfo, and read
     * without a null check by getScanRecord.
     */
    private TClassesInfo mClassesInfo;
    /**
     * Selected job position. It stays null when several positions exist and none has been picked,
     * and createJobRecord then returns without creating a task.
     */
    private TPositionInfo mPositionInfo;
    /**
     * Has the same order as mClassesNames, so a picker index into the names array selects the
     * matching entry here.
     */
    List<TClassesInfo> mClassesList;
    /**
     * Has the same order as mSendJobTypeNames; getPositionInfo(int) depends on that match.
     */
    private List<TPositionInfo> mSendJobTypeList;
    /**
     * Next station. Only the success branches of checkStation and checkStationIfExist write it.
     * Record builders, the wrong-send checks and the local-IP checks read its code and name.
     */
    private TSiteInfo mNextSiteInfo;
    /**
     * Trailer for the current task. Filled by the local table lookup, by the remote car query, or
     * by updateTrailerInfo, and read by bindTrailer and createCarHandRecord.
     */
    private TTrailerInfo mTrailerInfo;
    /**
     * Car sign that passed the format and repeat checks, or was set by the view through
     * updateCarSign.
     */
    private String mCarSign;
    /**
     * Current package code. In package mode an RFID code is refused until this is set.
     */
    private String mPackageCode;
    /**
     * Last accepted scan code. In non-package mode it can hold an RFID, package, bill or
     * delivery-order code, and onComplete sorts it again to choose the scan type.
     */
    private String mBillCode;
    /**
     * RFID code tied to the current package. updatePackageCode clears it, so an RFID from an
     * earlier package is not attached to a new one.
     */
    private String mRfidCode;

    /**
     * Display names for the class picker, built by initClassesList.
     */
    String[] mClassesNames;
    String[] mSendJobTypeNames;
    /**
     * 重复查询的时间范围，单位小时
     */
    private final int hour = 2;
    /**
     * Successful task creations this session. A job-binding record is made only when the count is
     * at most 1 after it is raised, so only on the first success. It goes back to 0 after a worker
     * error or through setJobCounts.
     */
    private int jobCounts;
    /**
     * Chooses how a trailer is looked up: the local trailer table when true, the remote car-info
     * query when false.
     */
    private boolean isHalfway;
    //总部服务立计时长
    private long startTime = 0;

    /**
     * Loads both picker lists from the database. The name arrays and lists stay null until this
     * runs, so the getters below depend on it being called first.
     */
    @Override
    public void loadDefaultData() {
        // Default class: the entry with the fixed default name, else the first one, or null when
        // the table is empty.
        mClassesInfo = initClassesList();
        // Default position only when exactly one position exists; otherwise null.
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

    /**
     * Also changes the current selection. The position is an index into mClassesList, which has
     * the same order as mClassesNames; an index out of range throws IndexOutOfBoundsException.
     */
    @Override
    public TClassesInfo getClassesInfo(int position) {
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

    /**
     * Makes the picked position current. It uses the same index order as mSendJobTypeNames, so the
     * list and the name array must not be rebuilt separately.
     */
    @Override
    public TPositionInfo getPositionInfo(int position) {
        mPositionInfo = mSendJobTypeList.get(position);
        return mPositionInfo;
    }

    @Override
    public void onCreate() {

    }

    /**
     * Collects every class name in table order and remembers the entry whose name equals the fixed
     * default label. If several entries match, the last one found wins. For rows A, default, B it
     * returns the middle entry; for rows A, B it falls back to A.
     */
    private TClassesInfo initClassesList() {
        mClassesList = DatabaseManager.get(ClassesInfoTable.class).findAll();
        List<String> classesNameList = new ArrayList<>();

        TClassesInfo classInfo = null;
        for (TClassesInfo info : mClassesList) {
            classesNameList.add(info.getName());
            // The constant is the receiver of equals, so a row with a null name is skipped instead
            // of throwing.
            if ("班车".equals(info.getName())) {
                classInfo = info;
            }
        }
        // The array is sized from the collected names, so it has exactly one name per class row.
        mClassesNames = new String[classesNameList.size()];
        classesNameList.toArray(mClassesNames);

        // 没有找到默认班车信息； 且列表大于0 则取第一个
        if (classInfo == null && mClassesList.size() > 0) {
            classInfo = mClassesList.get(0);
        }
        return classInfo;
    }

    /**
     * Loads the positions stored for the send-scan type. If there are none, it adds one position
     * per SendJobType constant, taking that constant's name and code.
     */
    private TPositionInfo initSendJobTypeList() {
        mSendJobTypeList = DatabaseManager.get(PositionInfoTable.class).findDatasByType(ScanType.SEND_SCAN.getType());
        // The fallback appends to the list the table query returned, so that list must allow
        // additions.
        if (mSendJobTypeList.size() == 0) {
            for (SendJobType type : SendJobType.values()) {
                TPositionInfo positionInfo = new TPositionInfo();
                positionInfo.setPositionName(type.getName());
                positionInfo.setPositionCode(type.getType());
                mSendJobTypeList.add(positionInfo);
            }
        }

        // Built after any fallback entries are added, so the names always line up one-to-one with
        // mSendJobTypeList.
        mSendJobTypeNames = new String[mSendJobTypeList.size()];
        for (int i = 0; i < mSendJobTypeNames.length; i++) {
            mSendJobTypeNames[i] = mSendJobTypeList.get(i).getPositionName();
        }

        // 岗位只有一个，直接赋默认值
        if (mSendJobTypeList.size() == 1) {
            // With two or more positions, null is returned below, leaving the choice to the
            // operator.
            return mSendJobTypeList.get(0);
        }
        return null;
    }

    @Override
    public void checkNextStation(String nextSiteCode, int source) {
        // An empty code only gets a prompt; mNextSiteInfo keeps its previous value.
        if (TextUtils.isEmpty(nextSiteCode)) {
            getView().setScanError("请输入下一站");
        } else {
            checkStation(source, nextSiteCode);
        }
    }

    @Override
    public void checkCarSign(String carSignCode, int source) {
        if (TextUtils.isEmpty(carSignCode)) {
            getView().setScanError("车签号不能为空");
            return;
        }

        // The format rule comes first, so the repeat check in checkCarSignRepete only runs for
        // well-formed car signs.
        if (CheckRuleManager.getInstance().checkCarSign(carSignCode)) {
            checkCarSignRepete(carSignCode, source);
        } else {
            getView().setScanError("车签号校验失败");
        }
    }

    /**
     * 修改 车挂详情
     *
     * @param trailerCode 车挂号
     * @param trailerInfo 车挂信息
     * @param source      来源，为2时弹窗需确认
     */
    @Override
    public boolean editChangeCarHand(String trailerCode, TTrailerInfo trailerInfo, int source) {
        // 车挂信息为空时，输入车挂号跳过查询
        if (trailerInfo == null) {
            return true;
        }

        //如果车挂号相等时，跳过
        if (TextUtils.equals(trailerCode, trailerInfo.getTrailerCode())) {
            return true;
        }

        // Flow: if a LOAD_CAR record with the new trailer code exists from the last two hours, the
        // change is accepted at once. Otherwise a warning sounds and the view shows a change
        // dialog, which must be confirmed only when the source is 2.
        boolean popup = false;
        // 车挂号扫描2小时内重复检查
        if (queryRepeat(trailerInfo) != null) {
            // A recent load-car scan of this trailer counts as confirmation, so the method returns
            // true with no dialog.
            return true;
        }
        //来源为2时需确认
        if (source == 2) {
            popup = true;
        }
        // Plays only the warning sound; the no-argument setScanError writes no message. Example:
        // trailerCode "T2", stored code "T1", no recent load record, source 2: popup is true, the
        // dialog opens, and false tells the caller the change is still pending.
        setScanError();
        getView().showCarHandChangeDailog(trailerCode, trailerInfo.getTrailerName(), popup);
        return false;
    }

    @Override
    public TUploadPool queryRepeat(TTrailerInfo trailerInfo) {
        // trailerInfo must not be null, because its trailer code is read here with no check.
        WhereCondition where1 = TUploadPoolDao.Properties.TailCode.eq(trailerInfo.getTrailerCode());
        // Lower bound of the window: two hours (the hour field) before now. Together with the next
        // condition it keeps scans from now minus 2 hours up to now.
        WhereCondition where2 = TUploadPoolDao.Properties.ScanTime.ge(DateUtils.getBeforeTimeByHour(hour));
        WhereCondition where3 = TUploadPoolDao.Properties.ScanTime.le(TimeManager.getInstance().getTime());

        // Searches LOAD_CAR records matching all three conditions and returns the match the upload
        // manager gives back, or null when none exists.
        return PDAUploadManager.getInstance().query(ScanType.LOAD_CAR, where1, where2, where3);
    }

    @Override
    public void checkCarHand(String nextSiteCode, String carHandCode, int source) {
        if (TextUtils.isEmpty(carHandCode)) {
            getView().setScanError("车挂号不能为空");
            return;
        }

        // In halfway mode the lookup is synchronous and uses the local table. Otherwise
        // queryCarInfo runs on a worker thread and reports back through the view.
        if (isHalfway) {
            queryTrailerInfoLocal(carHandCode, source);
        } else {
            queryCarInfo(carHandCode, nextSiteCode, source);
        }

    }

    @Override
    public void queryTrailerInfoLocal(String carhandCode, int source) {
        // Overwrites mTrailerInfo with the lookup result even when that is null, so an unknown
        // code also drops the previously chosen trailer.
        mTrailerInfo = DatabaseManager.get(TrailerInfoTable.class).findByCode(carhandCode);
        if (mTrailerInfo == null) {
            getView().clearCarHand();
            getView().setScanError("未查询到车挂信息");
        } else {
            getView().updateCarHand(mTrailerInfo, source);
        }
    }

    @Override
    public void checkBillCode(String billOrPackageCode, int source) {
        if (TextUtils.isEmpty(billOrPackageCode)) {
            getView().setScanError("请输入单号或包号");
            return;
        }

        // When this switch is on, a scanned code that resolves to a station is taken as
        // next-station input instead of a bill code.
        if (FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.CENTER_SEND_BILL_ITEM_CAN_SCAN_SITE)) {
            // checkStationIfExist returns true both for a found station and for a station that is
            // not in use. In both cases the bill field is cleared and classification stops.
            if (checkStationIfExist(billOrPackageCode)) {
                getView().clearBillCode();
                return;
            }
        }

        //是否走包功能
        if (getView().packageCodeEnable()) {
            //判断是否是RFID码
            if (CheckRuleManager.getInstance().checkRFIDCode(billOrPackageCode)) {
                // In package mode an RFID code is bound to mPackageCode, so it is refused until a
                // package has been accepted.
                if (TextUtils.isEmpty(mPackageCode)) {
                    getView().setScanError("请先扫描包号");
                    return;
                }

                //判断是否重复
                WhereCondition whereCondition = TUploadPoolDao.Properties.RfidCode.eq(billOrPackageCode);
                // The duplicate check looks at RFID_SCAN records for this code with no time bound.
                // The non-package branch below, by contrast, limits its check to two hours.
                TUploadPool newRFIDRecord = PDAUploadManager.getInstance().query(ScanType.valueOf(ScanType.RFID_SCAN.getType()), whereCondition);
                if (newRFIDRecord != null) {
                    setScanRepeat();
                } else {
                    //不重复再判断是否是绑包类型的RFID码
                    getView().checkIsNewRFIDPackage(billOrPackageCode);
                }
            } else if (CheckRuleManager.getInstance().checkPackageCode(billOrPackageCode)) {
                // The view decides whether this is a new package. It can come back through
                // checkPackageRepeat or updatePackageCode.
                getView().checkIsNewPackage(billOrPackageCode);
            } else if (CheckRuleManager.getInstance().checkBillCode(billOrPackageCode)) {
                //需将保存运单，不加到扫描结果.  发件任务的运单 在任务提交时，再创建
                mBillCode = billOrPackageCode;
                getView().updateBillCode(billOrPackageCode);
            } else {
                getView().setScanError("运单号校验失败,请注销重新登录后重试或检查是否为中通面单");
            }
        } else {
            // Without the package feature, each valid code type is stored in mBillCode and shown,
            // and onComplete decides the scan type later. The order matters: RFID is tested first,
            // then package, bill and delivery-order codes.
            if (CheckRuleManager.getInstance().checkRFIDCode(billOrPackageCode)) {
                //查询两小时内是否已扫描该RFID码
                long startTime = DateUtils.getBeforeTimeByHour(hour);
                // Window runs from two hours ago up to, but not including, now. Example: the same
                // RFID sent 30 minutes earlier is found, so the field is cleared, the earlier row
                // is shown and the repeat sound plays.
                long endTime = TimeManager.getInstance().getTime();
                WhereCondition rfidCondition = TUploadPoolDao.Properties.RfidCode.eq(billOrPackageCode);
                WhereCondition scanStartTime = TUploadPoolDao.Properties.ScanTime.ge(startTime);
                WhereCondition scanEndTime = TUploadPoolDao.Properties.ScanTime.lt(endTime);
                TUploadPool rfidPool = PDAUploadManager.getInstance().query(ScanType.valueOf(ScanType.BIG_NUM_SEND_SCAN.getType()), rfidCondition, scanStartTime, scanEndTime);
                if (rfidPool != null) {
                    getView().clearBillCode();
                    // Posts the existing record to the result list so the operator sees the
                    // earlier scan instead of a new row.
                    getView().getController().postAdd(rfidPool);
                    setScanRepeat();    //重复
                } else {
                    getView().updateBillCode(billOrPackageCode);
                    mBillCode = billOrPackageCode;
                }
            } else if (CheckRuleManager.getInstance().checkPackageCode(billOrPackageCode)) {
                getView().updateBillCode(billOrPackageCode);
                mBillCode = billOrPackageCode;
            } else if (CheckRuleManager.getInstance().checkBillCode(billOrPackageCode)) {
                getView().updateBillCode(billOrPackageCode);
                mBillCode = billOrPackageCode;
            } else if (CheckRuleManager.getInstance().checkDeliveryOrderCode(billOrPackageCode)) {
                getView().updateBillCode(billOrPackageCode);
                mBillCode = billOrPackageCode;
            } else {
                XLog.d(TAG, "mItemBillCode.getItem().getValue()=" + billOrPackageCode);
                getView().setScanError("包号或单号校验失败");
            }
        }
    }

    @Override
    public void checkPackageRepeat(String packageCode) {
        // 重复包号扫描
        PackageCheckRepeat.Post post = new PackageCheckRepeat.Post();
        // The repeat check is keyed only by package code.
        post.packageCode = packageCode;

        // A result that is not successful, or a successful result of type NORMAL, accepts the
        // package straight away. Any other result type needs the operator to confirm in a dialog.
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.PACKAGE_CODE_REPEAT, post);
        if (result.success) {
            if (((PackageCheckRepeat.Result) result.result).type == PackageCheckRepeat.Result.Type.NORMAL) {
                mPackageCode = packageCode;
                getView().checkPackage(packageCode);
            } else {
                // 包号重复弹层提示
                PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                    @Override
                    public void positiveClick() {
                        // Accepted only on confirmation. The negative button leaves mPackageCode
                        // as it was and does not call checkPackage.
                        mPackageCode = packageCode;
                        getView().checkPackage(packageCode);
                    }

                    @Override
                    public void negativeClick() {

                    }
                });
            }
        } else {
            // When the repeat check does not succeed, the package is still accepted, so the scan
            // is not blocked.
            mPackageCode = packageCode;
            getView().checkPackage(packageCode);
        }
    }

    /**
     * Turns the accepted fields into upload tasks. The steps run in this order: star-bill reject
     * check, scan-type choice, a separate path for RFID sends, record build, duplicate query, then
     * the check chain for the chosen scan type.
     */
    @Override
    public void onComplete(int source) {
        //运单拦截检测
        if (starBillCheck(mBillCode)) {
            // A successful STAR_BILL_REJECT check ends the scan here with no record created.
            return;
        }

        // Defaults to an ordinary send. In non-package mode mBillCode is classified in the same
        // order as checkBillCode; a code that matches no rule keeps SEND_SCAN.
        ScanType scanType = ScanType.SEND_SCAN;

        //创建扫描任务
        if (getView().packageCodeEnable()) {
            scanType = ScanType.SEND_SCAN;
        } else {
            if (CheckRuleManager.getInstance().checkRFIDCode(mBillCode)) {
                // When the next site's getHasCenter() returns 1, an RFID send is refused with a
                // message asking for a package code. A null mNextSiteInfo skips this test, but
                // getRFIDRecord below still reads it.
                if (mNextSiteInfo != null && mNextSiteInfo.getHasCenter() == 1) {
                    getView().setScanError("发包环节请扫描包号");
                    getView().clearBillCode();
                    return;
                }
                // The RFID code is copied into mRfidCode. getRFIDRecord stores it as both the RFID
                // and the package code, and the duplicate key is the RFID code.
                mRfidCode = mBillCode;
                //创建RFID扫描记录
                TUploadPool record = getRFIDRecord(ScanType.BIG_NUM_SEND_SCAN.getType(), source);
                TaskModel model = new TaskModel();
                model.setRecord(record);
                model.setWhere(TUploadPoolDao.Properties.RfidCode.eq(record.getRfidCode()));
                UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(model);
                // SUCCESS binds the trailer, shows the new row, counts it and clears the inputs.
                // REPEAT shows the record built here, not the stored one. FAIL shows the manager's
                // message.
                switch (result.type) {
                    case SUCCESS:
                        Log.d(TAG, "创建任务成功:" + model.getRecord().get_id());
                        bindTrailer(model, source);
                        getView().getController().postAdd(result.record);
                        setScanSuccess();
                        getView().incrementCount();
                        getView().clearBillCode();
                        getView().clearRfidCode();
                        break;
                    case REPEAT:
                        Log.d(TAG, "创建任务重复:" + model.getRecord().get_id());
                        getView().getController().postAdd(model.getRecord());
                        setScanRepeat();
                        break;
                    case FAIL:
                        Log.e(TAG, "创建任务失败:" + result.msg);
                        getView().setScanError(result.msg);
                        break;
                }
                // The RFID path is finished here; it does not run the duplicate query or check
                // chain below.
                return;
            } else if (CheckRuleManager.getInstance().checkPackageCode(mBillCode)) {
                // Package codes sent without the package feature are package-send records keyed by
                // package code.
                scanType = ScanType.BIG_NUM_SEND_SCAN;
            } else if (CheckRuleManager.getInstance().checkBillCode(mBillCode)) {
                scanType = ScanType.SEND_SCAN;
            } else if (CheckRuleManager.getInstance().checkDeliveryOrderCode(mBillCode)) {
                // Delivery-order codes get their own scan type. They need a car sign and run the
                // delivery check further down.
                scanType = ScanType.RECYCLE_DELIVERY_SEND;
            }
        }

        //创建发件扫描上传记录
        TUploadPool record = getScanRecord(scanType.getType(), source);

        //重复判断
        TaskModel model = new TaskModel();
        // The where condition is both the duplicate query below and the key handed to the upload
        // manager when the task is created.
        model.setRecord(record);
        // Package sends are keyed by package code, because getScanRecord moves mBillCode into
        // packageCode for them. All other sends are keyed by bill code.
        if (scanType == ScanType.BIG_NUM_SEND_SCAN) {
            model.setWhere(TUploadPoolDao.Properties.PackageCode.eq(record.getPackageCode()));
        } else {
            model.setWhere(TUploadPoolDao.Properties.BillCode.eq(record.getBillCode()));
        }

        // Looks up an existing record of the same scan type under that key. A hit skips every
        // later check.
        TUploadPool repeatRecord = PDAUploadManager.getInstance().query(ScanType.valueOf(record.getScanType()), model.getWhere());
        if (repeatRecord == null) {
            Log.d(TAG, "未重复，继续创建任务:" + model.getRecord());
            // Bill sends go through limit send, then value-added service, then the wrong-send
            // check. Package sends take the empty-package path instead.
            if (scanType == ScanType.SEND_SCAN) {
                Thread.currentThread().getName();
                // Start of the timed check chain. collectionTimeConsuming reports the elapsed time
                // from this value.
                startTime = System.currentTimeMillis();
                //开启限发弹窗校验
                LimitSendCheck(model, source);
            } else if (scanType == ScanType.RECYCLE_DELIVERY_SEND) {
                // The car sign is only on the record when the car-sign feature is enabled, so
                // delivery-order sends need that feature and a scanned car sign.
                if (TextUtils.isEmpty(model.getRecord().getCarSign())) {
                    getView().setScanError("交货单发件请先扫描车签号");
                    return;
                }
                // A successful delivery check stops the scan with its message; any other result
                // creates the record.
                checkDelivery(model);
            } else {
                //校验是否空包
                checkEmptyPackage(model);
            }
        } else {
            //清空单号
            getView().clearBillResult();
            // Shows the record that already exists and plays the repeat sound; no new task is
            // created.
            getView().getController().postAdd(repeatRecord);
            setScanRepeat();    //重复
        }
    }

    @Override
    public void setJobCounts(int jobCounts) {
        // Lets the view reset the counter, for example to 0 so the next successful scan creates a
        // job-binding record again.
        this.jobCounts = jobCounts;
    }

    @Override
    public void updatePackageCode(String packageCode) {
        // Starting a new package drops any RFID code held from the previous one.
        mPackageCode = packageCode;
        mRfidCode = null;
    }

    @Override
    public void updateTrailerInfo(TTrailerInfo trailerInfo) {
        mTrailerInfo = trailerInfo;
    }

    @Override
    public void updateCarSign(String carSign) {
        mCarSign = carSign;
    }

    private boolean starBillCheck(String billCode) {
        // Checks the raw mBillCode, before any sorting by code type.
        StarBillReject.Post post = new StarBillReject.Post();
        post.billCode = billCode;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STAR_BILL_REJECT, post);
        // true means the check matched. onComplete treats that as the end of the scan.
        return result.success;
    }

    /**
     * 构造RFID实体类
     */
    private TUploadPool getRFIDRecord(int scanType, int source) {
        // Builds a big-package send record for an RFID code. The RFID code also serves as the
        // package code and the bill code is empty. mNextSiteInfo must be set. The transform type
        // here is TRANS_TYPE_2, while getScanRecord uses TRANS_TYPE_1.
        Token token = TinySet.get(Token.class);

        TUploadPool record = new TUploadPool();

        // Car sign is copied from mCarSign without checking whether the car-sign feature is
        // enabled, unlike getScanRecord.
        record.setCarSign(mCarSign);

        //设置扫描类型，扫描功能类型
        record.setScanType(scanType);
        // The caller's source value becomes the function type, which later records copy forward.
        record.setFunctionType(source);

        //设置扫描网点，人员工号，人员名字
        record.setScanUserCode(token.u_company_code + "." + token.u_code);
        record.setScanUserName(token.u_name);
        record.setScanSiteCode(token.u_company_code);

        //设置下一站
        record.setNextSiteCode(mNextSiteInfo.getCode());
        record.setNextSiteName(mNextSiteInfo.getName());

        //RFID转换类型,来源
        record.setRfidTransType(RFIDTransType.TRANS_TYPE_2.getType());
        record.setRfidSource(RFID_SOURCE_1);
        // Reads mBillCode, not mRfidCode; onComplete makes the two equal before calling this
        // method.
        record.setRfidCode(mBillCode);

        //设置BillCode\PackageCode
        record.setBillCode("");
        // Putting the RFID code in the package field lets later package-based lookups find this
        // record.
        record.setPackageCode(mBillCode);

        //设置扫描时间，当前时间
        record.setScanTime(TimeManager.getInstance().getTime());

        //设置接口类型：RFID
        record.setUploadApiType(UploadApiType.RFID.getType());
        // Routed to the RFID upload API, not the unified upload.
        return record;
    }

    /**
     * Creates a trailer record only when the car-hand and car-sign features are both on, a trailer
     * with a non-empty code is selected, and no CAR_HAND_SCAN record exists yet for that trailer
     * code with this record's car sign. Result: at most one trailer record per trailer and
     * car-sign pair.
     */
    private void bindTrailer(TaskModel model, int source) {
        //是否存在车挂功能
        if (getView().carHandEnable() && getView().carSignEnable()) {
            //检测车挂号是不是存在
            if (mTrailerInfo != null && !TextUtils.isEmpty(mTrailerInfo.getTrailerCode())) {
                //判断车挂记录是否存在
                TUploadPool carHandPool = DatabaseManager.get(UploadPoolTable.class).findOne(ScanType.CAR_HAND_SCAN,
                        TUploadPoolDao.Properties.TailCode.eq(mTrailerInfo.getTrailerCode()),
                        TUploadPoolDao.Properties.CarSign.eq(model.getRecord().getCarSign()));
                // A missing record leads to a new trailer task; an existing one is left unchanged.
                if (carHandPool == null) {
                    //车挂扫描信息不存在则创建
                    createCarHandRecord(model, source);
                }
            }
        }
    }

    public void createCarHandRecord(TaskModel searchModel, int source) {
        // The token supplies the operator and site data that this record copies.
        Token token = TinySet.get(Token.class);
        //搜索当前用户信息
        TNewUserInfo newUserInfo = DatabaseManager.get(NewUserInfoTable.class).findByUserCode(token.u_company_code + "." + token.u_code);

        // Builds a hidden CAR_HAND_SCAN record tying the trailer to the send record's bill code
        // and car sign.
        TUploadPool record = new TUploadPool();
        record.setScanType(ScanType.CAR_HAND_SCAN.getType());
        record.setFunctionType(source);
        // User code has the form company code, dot, user code. Example: company code "A1" and user
        // code "007" give "A1.007", the key also used for the user lookup above.
        record.setScanUserCode(token.u_company_code + "." + token.u_code);
        // The numeric user id is set only when the user exists in the local user table; otherwise
        // it is left unset.
        if (newUserInfo != null) {
            record.setScanUserId(Long.valueOf(newUserInfo.getUserId()));
        }
        record.setNextSiteCode(mNextSiteInfo.getCode());
        record.setNextSiteName(mNextSiteInfo.getName());
        // mNextSiteInfo and mTrailerInfo must be non-null; bindTrailer has already checked the
        // trailer, and earlier steps required the station.
        record.setNextSiteID(String.valueOf(mNextSiteInfo.getId()));
        record.setBillCode(searchModel.getRecord().getBillCode());
        record.setScanSiteCode(token.u_company_code);
        record.setScanSiteName(token.u_company_name);
        record.setScanSiteId(token.u_company_id);
        record.setTailCode(mTrailerInfo.getTrailerCode());
        record.setTailName(mTrailerInfo.getTrailerName());
        record.setCarSign(searchModel.getRecord().getCarSign());
        record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        //设置不显数据
        record.setDisplay(0);
        //设置扫描时间，当前时间
        record.setScanTime(TimeManager.getInstance().getTime());

        TaskModel model = new TaskModel();
        model.setRecord(record);
        // The returned CreateResult is not examined, so a failure to create this linked record
        // does not affect the send scan.
        PDAUploadManager.getInstance().createUploadTask(model);
    }

    /**
     * 构造扫描上传实体类
     *
     * @param scanType    扫描类型
     * @param functionType 功能类型
     * @return 扫描数据实体类
     */
    private TUploadPool getScanRecord(int scanType, int functionType) {
        // Builds the main send record from the presenter's fields. mClassesInfo and mNextSiteInfo
        // must be non-null, because their code and name are read directly.
        Token token = TinySet.get(Token.class);

        TUploadPool record = new TUploadPool();

        // RFID fields are filled only when the view shows the RFID input. mRfidCode may be null,
        // which leaves the RFID code unset.
        if (getView().rfidCodeShow()) {
            //RFID转换类型,来源
            record.setRfidTransType(RFIDTransType.TRANS_TYPE_1.getType());
            record.setRfidSource(RFID_SOURCE_1);
            record.setRfidCode(mRfidCode);
        }

        //设置扫描类型，扫描功能类型
        record.setScanType(scanType);
        // functionType is the source value from onComplete, and the rest of the chain reads it
        // back.
        record.setFunctionType(functionType);

        //设置人员工号，班次
        record.setScanUserCode(token.u_company_code + "." + token.u_code);
        // Class code and name are required on every record built here.
        record.setClassesCode(mClassesInfo.getCode());
        record.setClassesName(mClassesInfo.getName());

        //设置下一站
        record.setNextSiteCode(mNextSiteInfo.getCode());
        record.setNextSiteName(mNextSiteInfo.getName());

        //设置车签号
        if (getView().carSignEnable()) {
            // The car sign is added only when the feature is enabled, which is why the
            // delivery-order branch checks it on the record, not on mCarSign.
            record.setCarSign(mCarSign);
        }

        //设置PackageCode
        if (getView().packageCodeEnable()) {
            // In package mode the bill record carries the current package;
            // createSendExpressScanRecord relies on this for the automatic package and RFID
            // records.
            record.setPackageCode(mPackageCode);
        }

        //设置BillCode
        record.setBillCode(mBillCode);
        // For package sends the scanned code is moved from the bill field to the package field,
        // replacing any mPackageCode set above. Example: mBillCode "P1" gives billCode "" and
        // packageCode "P1".
        if (scanType == ScanType.BIG_NUM_SEND_SCAN.getType()) {
            record.setBillCode("");
            record.setPackageCode(mBillCode);
        }

        //设置扫描网点 code
        record.setScanSiteCode(token.u_company_code);

        //设置扫描时间，当前时间
        record.setScanTime(TimeManager.getInstance().getTime());

        //设置接口类型：统一上传
        record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        // Unified-upload record with scan time set to the manager's current time.
        return record;
    }

    private void checkDelivery(TaskModel model) {
        DeliveryCheck.Post post = new DeliveryCheck.Post();
        // The delivery check uses the record's bill code, which holds the delivery-order code.
        post.code = model.getRecord().getBillCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.DELIVERY_ORDER_CHECK, post);
        // A successful result is a block here: its message is shown as a scan error and no record
        // is created. Any other result goes on to create the record.
        if (result.success) {
            getView().setScanError(((DeliveryCheck.Result) result.result).msg);
        } else {
            createSendExpressScanRecord(model);
        }
    }

    /**
     * Checks whether the bill is under a sending limit. A successful result opens a dialog;
     * confirming continues with the value-added service check on a worker thread, and declining
     * drops the scan without a message.
     */
    private void LimitSendCheck(final TaskModel model, final int source) {

        //限发检测
        LimitSendCheck.Post postLimitSend = new LimitSendCheck.Post();
        postLimitSend.billCode = model.getRecord().getBillCode();
        // Marks the check as a send-stage limit check.
        postLimitSend.functionType = LimitSendCheck.LimitCheckType.SEND;
        PostCheckManager.Result resultLimitSend = PostCheckManager.check(PostCheckType.LIMIT_SEND, postLimitSend);
        if (resultLimitSend.success) {
            PostCheckDialogUtils.showDialog(resultLimitSend, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                    // After confirmation the rest of the chain runs on a ThreadPoolManager worker,
                    // not in the dialog callback.
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            checkAddService(model, source);
                        }
                    });
                }

                @Override
                public void negativeClick() {
                    // none
                }
            });
        } else {
            // With no limit found, the chain continues on the current thread.
            checkAddService(model, source);
        }
    }

    /**
     * Value-added service check. Its result is then either confirmed in a dialog or passed
     * straight on to the wrong-send check, local when local IP is usable and remote otherwise.
     */
    private void checkAddService(final TaskModel model, final int source) {

        //增值服务检测
        AddServiceRemind.Post postAddService = new AddServiceRemind.Post();
        postAddService.billCode = model.getRecord().getBillCode();
        // The source value goes with the bill code so the check knows which function asked.
        postAddService.functionType = source;
        PostCheckManager.Result resultAddService = PostCheckManager.check(PostCheckType.ADD_SERVICE_CHECK, postAddService);

        // A successful result needs confirmation. Both follow-up paths then run on pool workers,
        // and declining ends the scan.
        if (resultAddService.success) {
            PostCheckDialogUtils.showDialog(resultAddService, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                    //是否可用本地IP校验
                    if (LocalIPCommon.isLocalIPUsable()) {
                        //本地校验，开启线程去执行
                        ThreadPoolManager.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                // The local check answers through callbacks; see
                                // centerLocalIPCheck.
                                centerLocalIPCheck(model);
                            }
                        });
                    } else {
                        ThreadPoolManager.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                // Remote wrong-send check, used when local IP checking is not
                                // usable.
                                checkWrongSend(model);
                            }
                        });
                    }
                }

                @Override
                public void negativeClick() {
                    // none
                }
            });
        } else {
            //是否可用本地IP校验
            if (LocalIPCommon.isLocalIPUsable()) {
                //本地校验
                centerLocalIPCheck(model);
            } else {
                //远程总部服务器校验
                checkWrongSend(model);
            }
        }
    }

    /**
     * Asks the local-IP service whether sending this bill to the next site is wrong. The four
     * callbacks decide the outcome: a reminder goes to a view dialog; a pass creates the record;
     * retry and recall fall back to the remote check.
     */
    private void centerLocalIPCheck(final TaskModel model) {

        LocalIPCheckManager.getInstance().localIPCheck(model.getRecord().getBillCode(), mNextSiteInfo.getCode(), new LocalIPCheckManager.LocalIPCheckCallback() {
            // The timing is recorded first, then a local wrong-send result is built for the view's
            // dialog. The dialog is flagged to pop up only for the CENTER_OUT_CHECK link.
            @Override
            public void checkRemind(String remind, LocalIPCollectionManager.LinkName linkName) {
                //采集耗时
                collectionTimeConsuming(model.getRecord().getBillCode(), LocalIPCollectionManager.CallMode.LOCAL, linkName);
                //结果数据
                boolean popup = linkName == LocalIPCollectionManager.LinkName.CENTER_OUT_CHECK;
                PostCheckManager.Result resultWrongSend = getBooleanResult(remind, popup, model);
                getView().showWrongSendDialog(resultWrongSend, model);
            }

            // No reminder: timing is recorded and the record is created with no further checks.
            @Override
            public void checkPass(LocalIPCollectionManager.LinkName linkName) {
                //采集耗时
                collectionTimeConsuming(model.getRecord().getBillCode(), LocalIPCollectionManager.CallMode.LOCAL, linkName);
                //直接创建扫描记录
                createSendExpressScanRecord(model);
            }

            // Falls back to the remote check first and refreshes the scan tool items afterwards,
            // in that order.
            @Override
            public void retryByRemote() {
                //远程总部服务器校验 --- 串行执行
                checkWrongSend(model);
                //更新扫描小项
                getView().updateScanToools();
                // isOnlyOnce only affects logging here.
                if (LocalIPCommon.isOnlyOnce) {
                    Log.d("LocalIP", "已连接总部服务器校验");
                }
            }

            // Remote check again, without refreshing the scan tool items.
            @Override
            public void reCallByRemote() {
                checkWrongSend(model);
            }
        });
    }

    /**
     * Packs a local reminder into the same result shape the remote checks use, so the view's
     * dialog can handle both.
     */
    private PostCheckManager.Result<Boolean, String[]> getBooleanResult(String remind, boolean popup, final TaskModel model) {
        // Array order is reminder text, bill code, next-site code; whatever reads the data relies
        // on this order.
        String[] data = {remind, model.getRecord().getBillCode(), mNextSiteInfo.getCode()};
        // Always marked successful, so the dialog code treats it as something to show.
        return new PostCheckManager.Result<>(PostCheckType.LOCAL_ARRIVALS_WRONG_SEND, popup, data, true);
    }

    /**
     * Remote wrong-send check against the next site. Both outcomes record timing with the link
     * chosen by isCenterNextSite. A successful result needs confirmation before the record is
     * created; otherwise the record is created directly.
     */
    private void checkWrongSend(final TaskModel model) {
        ArrivalsWrongSendCheck.Post postWrongSend = new ArrivalsWrongSendCheck.Post();
        postWrongSend.billCode = model.getRecord().getBillCode();
        postWrongSend.nextSite = mNextSiteInfo.getCode();
        // The failure branch also casts result.result, so this check is expected to return a
        // result object even when it does not succeed.
        PostCheckManager.Result resultWrongSend = PostCheckManager.check(PostCheckType.ARRIVALS_WRONG_SEND, postWrongSend);
        if (resultWrongSend.success) {
            //采集耗时
            LocalIPCollectionManager.LinkName linkName = ((ArrivalsWrongSendCheck.Result) resultWrongSend.result).isCenterNextSite ? LocalIPCollectionManager.LinkName.CENTER_OUT_CHECK : LocalIPCollectionManager.LinkName.CENTER_IN_CHECK;
            // Timing is recorded before the dialog, so time the operator spends deciding is not
            // counted.
            collectionTimeConsuming(model.getRecord().getBillCode(), LocalIPCollectionManager.CallMode.REMOTE, linkName);
            //弹窗提示
            PostCheckDialogUtils.showDialog(resultWrongSend, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                    //直接创建扫描记录
                    createSendExpressScanRecord(model);
                }

                @Override
                public void negativeClick() {
                    // none
                }
            });
        } else {
            //采集耗时
            LocalIPCollectionManager.LinkName linkName = ((ArrivalsWrongSendCheck.Result) resultWrongSend.result).isCenterNextSite ? LocalIPCollectionManager.LinkName.CENTER_OUT_CHECK : LocalIPCollectionManager.LinkName.CENTER_IN_CHECK;
            // Same link choice as the success branch; the record is then created without a dialog.
            collectionTimeConsuming(model.getRecord().getBillCode(), LocalIPCollectionManager.CallMode.REMOTE, linkName);

            //直接创建扫描记录
            createSendExpressScanRecord(model);
        }
    }

    /**
     * Repeat check for a car sign. A progress dialog is shown and dismissed around the check
     * unless the source is 3.
     */
    private void checkCarSignRepete(String carSign, int source) {
        if (source != 3) {
            getView().showProgressDialog("请稍后");
        }
        // 重复车签号扫描
        CarSignCheckRepeat.Post post = new CarSignCheckRepeat.Post();
        post.carSignCode = carSign;

        // A successful result means the car sign was used before. The view asks the operator and
        // mCarSign is not set here.
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.CAR_SIGN_REPEAT, post);
        if (source != 3) {
            getView().dismissProgressDialog();
        }
        if (result.success) {
            // 车签号重复弹层提示
            getView().showCarSignUseDialog(carSign);
        } else {
            // Stored before the view is told, so later record builders see the new car sign.
            mCarSign = carSign;
            getView().setCarSignResult(mCarSign, source);
        }
    }

    /**
     * Resolves a station code. Success stores the site and updates the view. NOT_USE clears the
     * view and shows a dialog whose buttons do nothing. NOT_EXIST clears the view and shows an
     * error. Other states do nothing here.
     */
    private void checkStation(int source, final String nextSiteCode) {
        StationCheck.Post post = new StationCheck.Post();
        post.code = nextSiteCode;

        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STATION_CHECK, post);
        // Only this branch writes mNextSiteInfo; the failure branches clear the view field but
        // leave the field as it was.
        if (result.success) {
            mNextSiteInfo = ((StationCheck.Result) result.result).siteInfo;
            getView().updateNextSite(mNextSiteInfo, source);
        } else if (((StationCheck.Result) result.result).stationState == StationCheck.StationStatus.NOT_USE) {
            //清除
            getView().clearNextSite();
            // 未启用 中断请求 本地无法清除 ； 等同于 站点不存在
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                // Both buttons only close the dialog; the station stays cleared.
                @Override
                public void positiveClick() {
                }

                @Override
                public void negativeClick() {
                }
            });
        } else if (((StationCheck.Result) result.result).stationState == StationCheck.StationStatus.NOT_EXIST) {
            //清除
            getView().clearNextSite();
            // 不存在 中断请求
            getView().setScanError("未查询到站点信息");
        }
    }

    /**
     * Same lookup as checkStation, but used to spot a station code typed into the bill field.
     * Returns true when the code was used as a station (found, or not in use), and false so bill
     * classification continues.
     */
    private boolean checkStationIfExist(final String billOrPackageCode){
        StationCheck.Post post = new StationCheck.Post();
        post.code = billOrPackageCode;

        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STATION_CHECK, post);
        if (result.success) {
            mNextSiteInfo = ((StationCheck.Result) result.result).siteInfo;
            // Reports to the view with source 2.
            getView().updateNextSite(mNextSiteInfo , 2);
            return true;
        } else if (((StationCheck.Result) result.result).stationState == StationCheck.StationStatus.NOT_USE) {
            //清除
            getView().clearNextSite();
            // 未启用 中断请求 本地无法清除 ； 等同于 站点不存在
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                }

                @Override
                public void negativeClick() {
                }
            });

            // A station that is not in use still counts as handled, so it is not tried as a bill
            // code.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Empty-package check for a package send. A successful result needs confirmation, after which
     * the rest runs on a worker thread. Otherwise the timer is started and the check continues
     * directly with the local-IP check or record creation.
     */
    private void checkEmptyPackage(final TaskModel model) {
        PackageEmpty.Post post = new PackageEmpty.Post();
        // The key is the record's package code, which getScanRecord filled from mBillCode for
        // package sends.
        post.packageCode = model.getRecord().getPackageCode();

        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.PACKAGE_EMPTY, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                    //开启线程去执行
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The timer starts after confirmation, so time spent in the dialog is
                            // not counted.
                            startTime = System.currentTimeMillis();
                            //是否可用本地IP校验
                            if (LocalIPCommon.isLocalIPUsable()) {
                                //本地校验
                                centerLocalIPCheckForPackage(model);
                            } else {
                                //创建扫描记录
                                createSendPackageScanRecord(model);
                            }
                        }
                    });
                }

                @Override
                public void negativeClick() {
                    // none
                }
            });
        } else {
            // Same sequence as the confirmed path, run on the current thread.
            startTime = System.currentTimeMillis();
            //是否可用本地IP校验
            if (LocalIPCommon.isLocalIPUsable()) {
                //本地校验
                centerLocalIPCheckForPackage(model);
            } else {
                //创建扫描记录
                createSendPackageScanRecord(model);
            }
        }
    }

    /**
     * Local wrong-send check for a package, keyed by package code. Only a reminder leads to a
     * dialog; pass, retry and recall all create the record directly, with no remote check.
     */
    private void centerLocalIPCheckForPackage(final TaskModel model) {

        LocalIPCheckManager.getInstance().localIPCheck(model.getRecord().getPackageCode(), mNextSiteInfo.getCode(), new LocalIPCheckManager.LocalIPCheckCallback() {
            @Override
            public void checkRemind(String remind, LocalIPCollectionManager.LinkName linkName) {
                //采集耗时
                collectionTimeConsuming(model.getRecord().getPackageCode(), LocalIPCollectionManager.CallMode.LOCAL, linkName);
                //结果数据
                boolean popup = linkName == LocalIPCollectionManager.LinkName.CENTER_OUT_CHECK;
                // Builds the same local result shape as bill sends; the view's package dialog
                // handles it.
                PostCheckManager.Result resultWrongSend = getBooleanResult(remind, popup, model);
                getView().showPackageWrongSendDialog(resultWrongSend, model);
            }

            @Override
            public void checkPass(LocalIPCollectionManager.LinkName linkName) {
                //采集耗时
                collectionTimeConsuming(model.getRecord().getPackageCode(), LocalIPCollectionManager.CallMode.LOCAL, linkName);
                //直接创建扫描记录
                createSendPackageScanRecord(model);
            }

            // Unlike the bill path, the retry creates the record straight away instead of calling
            // the remote check.
            @Override
            public void retryByRemote() {
                //直接创建扫描记录
                createSendPackageScanRecord(model);
                //更新扫描小项
                getView().updateScanToools();
                if (LocalIPCommon.isOnlyOnce) {
                    Log.d("LocalIP", "已连接总部服务器校验");
                }
            }

            @Override
            public void reCallByRemote() {
                //直接创建扫描记录
                createSendPackageScanRecord(model);
            }
        });

    }

    /**
     * Creates the package-send task and handles each result. SUCCESS also starts job binding on
     * the first success, updates the list and count, and binds the trailer; REPEAT and FAIL only
     * report.
     */
    @Override
    public void createSendPackageScanRecord(TaskModel model) {
        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(model);
        switch (result.type) {
            case SUCCESS:
                // Example: first success raises jobCounts from 0 to 1, 1 <= 1 holds, and a job
                // record is queued. The second success gives 2, which is skipped. After a worker
                // error sets it back to 0, the next success tries again.
                jobCounts++;
                //岗位绑定
                if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.JOB_BINDING) && jobCounts <= 1) {
                    // 异步创建岗位绑定任务
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            createJobRecord(model.getRecord().getFunctionType());
                        }
                    });
                }
                // The job record is queued on a worker, so the UI updates below run without
                // waiting for it.
                Log.d(TAG, "创建任务成功:" + model.getRecord().get_id());
                getView().getController().postAdd(result.record);
                setScanSuccess();
                getView().clearBillCode();
                getView().incrementCount();
                // Trailer binding runs after the UI updates and uses the record's function type as
                // its source.
                getView().updateScanToools();
                //绑定车挂
                bindTrailer(model, model.getRecord().getFunctionType());

                break;
            case REPEAT:
                Log.d(TAG, "创建任务重复:" + model.getRecord().get_id());
                getView().getController().postAdd(model.getRecord());
                setScanRepeat();
                break;
            case FAIL:
                Log.e(TAG, "创建任务失败:" + result.msg);
                getView().setScanError(result.msg);
                break;
        }
    }

    @Override
    public void setRFIDCode(String rfidCode) {
        this.mRfidCode = rfidCode;
    }

    @Override
    public void setHalfway(boolean halfway) {
        isHalfway = halfway;
    }

    /**
     * Creates the bill-send task. On SUCCESS it also runs job binding, adds automatic package and
     * RFID records in package mode, binds the trailer and updates the count; REPEAT and FAIL only
     * report.
     */
    @Override
    public void createSendExpressScanRecord(TaskModel model) {
        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(model);
        switch (result.type) {
            case SUCCESS:
                // Same first-success rule for job binding as createSendPackageScanRecord.
                jobCounts++;
                //岗位绑定
                if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.JOB_BINDING) && jobCounts <= 1) {
                    // 异步创建岗位绑定任务
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            createJobRecord(model.getRecord().getFunctionType());
                        }
                    });
                }
                Log.d(TAG, "创建任务成功:" + model.getRecord().get_id());
                getView().getController().postAdd(result.record);
                // Success sound plays before the linked records are made, so problems with those
                // records do not change what the operator hears.
                setScanSuccess();

                // 开启走包 才牵扯包号
                if (getView().packageCodeEnable()) {
                    // 当前单号首次扫描时，自动产生包扫描记录
                    if (getView().updatePackageCount() == 1) {
                        // The view's package count coming back as 1 triggers an automatic
                        // package-send record for the current package.
                        createAutoSendPackageRecord(model.getRecord());
                    }

                    // RFID码是否存在，存在则自动生成Rfid扫描记录
                    if (!TextUtils.isEmpty(mRfidCode)) {
                        // Looks up by the record's RFID code, which getScanRecord fills only when
                        // the view shows RFID; a record with an RFID code already present is not
                        // duplicated.
                        TUploadPool rfidRecord = DatabaseManager.get(UploadPoolTable.class).findOne(ScanType.RFID_SCAN,
                                TUploadPoolDao.Properties.RfidCode.eq(model.getRecord().getRfidCode()));
                        if (rfidRecord == null) {
                            // Copies the bill record's class, site, package and RFID data into a
                            // hidden RFID record.
                            createRFIDRecord(model.getRecord());
                        }
                    }
                }

                //绑定车挂
                bindTrailer(model, model.getRecord().getFunctionType());

                // The count is raised and the input cleared only on SUCCESS.
                getView().incrementCount();
                getView().clearBillCode();
                break;
            case REPEAT:
                Log.d(TAG, "创建任务重复:" + model.getRecord().get_id());
                getView().getController().postAdd(model.getRecord());
                setScanRepeat();
                break;
            case FAIL:
                Log.e(TAG, "创建任务失败:" + result.msg);
                getView().setScanError(result.msg);
                break;
        }
    }

    /**
     * 本地IP耗时数据采集
     *
     * @param scanCode 扫描单号
     * @param callMode 呼叫方式
     * @param linkName 环节名称
     */
    private void collectionTimeConsuming(String scanCode, LocalIPCollectionManager.CallMode callMode, LocalIPCollectionManager.LinkName linkName) {
        // When time collection is off, startTime stays as it is and nothing is reported.
        if (FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.LOCAL_COLLECT_TIME)) {
            // Reports time since startTime for this code, call mode and link, under the send-scan
            // function name.
            LocalIPCollectionManager.getInstance().collectionConsuming(scanCode, callMode, startTime, LocalIPCollectionManager.FunctionName.SEND_SCAN, linkName);
            // Reset after reporting, so one start time is reported only once.
            startTime = 0;
        }
    }

    /**
     * 自动创建 岗位绑定任务
     *
     * @param source 功能类型
     */
    public void createJobRecord(int source) {
        // Builds a hidden JOB_BIND record for the selected position and queues it as a one-time
        // upload that can also be sent offline. This method is called from worker threads.
        TUploadPool record = new TUploadPool();

        record.setScanType(ScanType.SEND_SCAN.getType());
        record.setFunctionType(source);
        // Scan time and start time both come from the manager's clock.
        record.setScanTime(TimeManager.getInstance().getTime());
        // 开始时间比扫描时间提前2秒
        record.setStartTime(DateUtils.getSpecYmdHms(TimeManager.getInstance().getTime() - 2000));

        record.setExtend("0");

        // Without a selected position nothing is queued; the record built so far is discarded.
        if (mPositionInfo == null) {
            return;
        }

        record.setPostCode(mPositionInfo.getPositionCode());
        record.setPostName(mPositionInfo.getPositionName());


        record.setUploadApiType(UploadApiType.JOB_BIND.getType());

        //设置不显数据
        record.setDisplay(0);

        TaskModel model = new TaskModel();
        // Once-upload and offline-upload flags are set here; the upload manager acts on them.
        model.setOnceUpload(true);
        model.setNeedOfflineUpload(true);
        model.setRecord(record);

        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(model);

        // Only SUCCESS is handled. If its errorCode equals WORKER_ERROR, jobCounts returns to 0 so
        // the next successful scan retries binding, and the failure dialog shows the message.
        switch (result.type) {
            case SUCCESS:
                if (TextUtils.equals(result.errorCode, JobErrorType.WORKER_ERROR.getType())) {
                    jobCounts = 0;

                    getView().showFailDialog(result.msg);
                }

                break;
        }
    }

    /**
     * 自动创建RFID扫描记录
     *
     * @param sourceRecord 来源扫描记录
     */
    public void createRFIDRecord(TUploadPool sourceRecord) {
        // Copies the identifying fields of a send record into a hidden RFID_SCAN record with
        // TRANS_TYPE_1 and queues it, keyed by RFID code.
        TUploadPool record = new TUploadPool();
        record.setScanType(ScanType.RFID_SCAN.getType());
        record.setFunctionType(sourceRecord.getFunctionType());
        record.setScanUserCode(sourceRecord.getScanUserCode());
        record.setClassesCode(sourceRecord.getClassesCode());
        record.setClassesName(sourceRecord.getClassesName());
        record.setNextSiteCode(sourceRecord.getNextSiteCode());
        record.setNextSiteName(sourceRecord.getNextSiteName());
        record.setPackageCode(sourceRecord.getPackageCode());
        record.setScanSiteCode(sourceRecord.getScanSiteCode());
        record.setRfidCode(sourceRecord.getRfidCode());

        record.setRfidTransType(RFIDTransType.TRANS_TYPE_1.getType());
        record.setRfidSource(RFID_SOURCE_1);

        //设置扫描时间，当前时间
        record.setScanTime(TimeManager.getInstance().getTime());

        //设置接口类型：RFID
        record.setUploadApiType(UploadApiType.RFID.getType());

        //设置不显数据
        record.setDisplay(0);

        TaskModel model = new TaskModel();
        model.setRecord(record);
        // The RFID code is the task key, matching the lookup in createSendExpressScanRecord.
        model.setWhere(TUploadPoolDao.Properties.RfidCode.eq(record.getRfidCode()));
        PDAUploadManager.getInstance().createUploadTask(model);
    }

    /**
     * 自动创建包号数据
     *
     * @param sourceRecord 来源扫描记录
     */
    private void createAutoSendPackageRecord(TUploadPool sourceRecord) {
        TUploadPool record = new TUploadPool();
        // Copies the send record's data into an automatic package-send record for the same
        // package.
        record.setScanType(ScanType.BIG_NUM_SEND_SCAN.getType());
        record.setFunctionType(sourceRecord.getFunctionType());
        record.setScanUserCode(sourceRecord.getScanUserCode());
        record.setClassesCode(sourceRecord.getClassesCode());
        record.setClassesName(sourceRecord.getClassesName());
        record.setNextSiteCode(sourceRecord.getNextSiteCode());
        record.setNextSiteName(sourceRecord.getNextSiteName());
        record.setPackageCode(sourceRecord.getPackageCode());
        record.setScanSiteCode(sourceRecord.getScanSiteCode());
        record.setCheckCode("203");

        //设置扫描时间，当前时间
        record.setScanTime(TimeManager.getInstance().getTime());

        //设置接口类型：统一上传
        record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());

        // Also overwrites scan time on the source record object that was passed in.
        sourceRecord.setScanTime(TimeManager.getInstance().getTime());

        TaskModel model = new TaskModel();
        model.setRecord(record);
        // Keyed by package code, so a package already sent is not queued again.
        model.setWhere(TUploadPoolDao.Properties.PackageCode.eq(record.getPackageCode()));

        TUploadPool repeatRecord = PDAUploadManager.getInstance().query(ScanType.valueOf(record.getScanType()), model.getWhere());
        if (repeatRecord == null) {
            Log.d(TAG, "未重复，继续创建任务:" + model.getRecord().get_id());
            PDAUploadManager.getInstance().createUploadTask(model);
        } else {
            Log.d(TAG, "创建任务重复:" + model.getRecord().get_id());
            // A duplicate only plays the repeat sound; no row is posted.
            setScanRepeat();
        }
    }

    @Override
    public void queryCarInfo(final String trailerCode, final String nextSiteCode, final int source) {
        // The progress dialog is dismissed on the worker once the call returns.
        getView().showProgressDialog("车辆信息查询中");
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // A blocking HTTP call on a pool worker, with the halfway flag and no third
                // argument. The result is handled on the same worker.
                SimpleJsonResponse<CarInfoRPTO> call = HttpManager.get(ScanShRequest.class).queryCarInfo(trailerCode, nextSiteCode, null, isHalfway);
                call.execute();
                getView().dismissProgressDialog();
                // A failed call or missing data shows the failure dialog with the caller's source.
                if (call.isSucc() && call.getData() != null) {
                    CarInfoRPTO rpto = call.getData();
                    if (rpto == null) {
                        getView().queryCarInfoFailureDialog(source);
                    } else if (rpto.truckType != 3) {
                        // Any truckType other than 3 is refused with a prompt to scan a trailer
                        // box.
                        getView().setScanError("请扫描挂箱");
                    } else {
                        String truckNumber = rpto.truckNumber;
                        int hasticket = rpto.hasBatchNumber;
                        // When hasBatchNumber is 2, the view's project failure dialog is shown;
                        // any other value updates the trailer.
                        if (hasticket == 2) {
                            getView().showCarProjectFailureDialog(truckNumber, trailerCode, source);
                        } else {
                            queryAndUpdateTrailer(truckNumber, trailerCode, source);
                        }
                    }
                } else {
                    getView().queryCarInfoFailureDialog(source);
                }
            }
        });
    }

    @Override
    public void queryAndUpdateTrailer(String truckNumber, String carCode, int source) {
        // An empty truck number from the server falls back to the local trailer table.
        if (TextUtils.isEmpty(truckNumber)) {
            queryTrailerInfoLocal(carCode, source);
        } else {
            if (mTrailerInfo == null) {
                // Reuses the existing trailer object when there is one, so any holder of that
                // reference sees the new code and name.
                mTrailerInfo = new TTrailerInfo();
            }
            // The scanned code becomes the trailer code and the server's truck number becomes its
            // name.
            mTrailerInfo.setTrailerCode(carCode);
            mTrailerInfo.setTrailerName(truckNumber);
            getView().updateCarHand(mTrailerInfo, source);
        }
    }

    /**
     * Plays only the warning sound. Messages go through the view's setScanError(String).
     */
    private void setScanError() {
        //播放扫描错误声音
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    /**
     * Protected, not private, so subclasses can play the repeat sound too.
     */
    protected void setScanRepeat() {
        //播放扫描重复声音
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
    }

    /**
     * Played only after a task is created successfully.
     */
    private void setScanSuccess() {
        //播放扫描成功声音
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }
}
