/*
 * Drives a send-and-weigh scan screen. It checks the next site, car sign, trailer, RFID bag and
 * bill or package codes typed into the view, and stores each accepted value in a field. On
 * completion it turns those fields into an upload-pool record. onComplete bounds the weight, and
 * addData picks a scan type, builds the record with getScanRecord and looks for an earlier record
 * with the same key. It then runs a chain of post checks: added-service reminder, send limit and
 * wrong send for waybills, or the empty-package check for package codes. A check that reports a
 * hit shows a dialog, and the chain goes on only after a positive click. On success the create
 * methods may also add companion records for an automatic package weight, an RFID-package binding
 * and a trailer-car-sign binding.
 */
package com.brivitro.pdaunity.module.function.center.sendweight.scan;

import android.util.Log;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.ClassesInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.NewUserInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.TNewUserInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.trailerinfo.TTrailerInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.trailerinfo.TrailerInfoTable;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.UploadPoolTable;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.rfid.RFIDTransType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.scanui.v1.base.SimplePostCheckListener;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterSendWeightScanConfig;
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

public class SendWeightPresenter extends AbstractPresenter<SendWeightContract.View> implements SendWeightContract.Presenter {

    private final static String TAG = "SendWeightPresenter";

    /**
     * Names of every loaded class row, in the same order as mClassesList. An index picked from
     * this array can therefore be passed straight to getClassesInfo(int).
     */
    private String[] mClassesNames;
    private List<TClassesInfo> mClassesList;

    // 下一站
    private TSiteInfo mNextSiteInfo;
    // 车挂信息
    private TTrailerInfo mTrailerInfo;

    //当前班车
    private TClassesInfo mClassesInfo;

    /**
     * Last accepted bill input. Outside package mode it may hold a waybill, a package code or an
     * RFID code, so addData and getScanRecord run the code rules on it again to decide the scan
     * type.
     */
    private String mBillCode;
    /**
     * Set by onComplete. It is null when the view gave an empty weight string; otherwise it is the
     * rounded value, capped at 1000.
     */
    private Double mWeight;
    /**
     * Raw weight handed in through setOriginalWeight. Every record built here stores it next to
     * the formatted weight.
     */
    private double mOriginalWeight;
    /**
     * Car sign, package code and RFID accepted by the field handlers. getScanRecord copies them
     * into a record only when the matching config switch or package mode is on, and the switch
     * setters reset them when a switch is turned off.
     */
    private String mCarSign;
    private String mPackageCode;
    private String mRfid;


    @Override
    public void loadDefaultData() {
        // 获取当前的班车
        mClassesInfo = initClassesList();
    }

    @Override
    public void nextSiteComplete(String nextSiteCode, int ScanStyleType) {
        // An empty input stops here with a prompt, so checkNextStation never receives an empty
        // code.
        if (TextUtils.isEmpty(nextSiteCode)) {
            getView().showScanError("请输入下一站");
            return;
        }

        checkNextStation(ScanStyleType, nextSiteCode);
    }

    /**
     * 校验下一站
     */
    private void checkNextStation(int scanStyleType, String nextSiteCode) {
        StationCheck.Post post = new StationCheck.Post();
        post.code = nextSiteCode;
        // On success the STATION_CHECK result carries the resolved site row. On failure the result
        // is still a StationCheck.Result, which is read below for the station state.
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STATION_CHECK, post);
        if (result.success) {
            TSiteInfo siteInfo = ((StationCheck.Result) result.result).siteInfo;
            getView().setNextSiteInfo(siteInfo);
            // The stored site supplies the next-site code and name for every record built later,
            // including the trailer binding record.
            mNextSiteInfo = siteInfo;
            // With style 3 the site is accepted silently, with no success feedback and no focus
            // move. The other handlers test for 3 the same way before giving feedback.
            if (scanStyleType != 3) {
                getView().showScanSuccess();
                getView().setNextSiteNextFocus();
            }
        } else {
            StationCheck.Result stationResult = (StationCheck.Result) result.result;
            // Only the NOT_USE and NOT_EXIST states have a branch. Any other failure state leaves
            // the view and mNextSiteInfo unchanged.
            if (stationResult.stationState == StationCheck.StationStatus.NOT_USE) {
                getView().clearNextSiteName();
                // Both dialog buttons do nothing, so the dialog only informs the user. The cleared
                // site name means a new site has to be scanned.
                PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                    @Override
                    public void positiveClick() {

                    }

                    @Override
                    public void negativeClick() {

                    }
                });
            } else if (stationResult.stationState == StationCheck.StationStatus.NOT_EXIST) {
                getView().clearNextSiteName();
                getView().showScanError("未查询到站点信息");
            }
        }
    }

    /**
     * 车签编号验证
     */
    @Override
    public void carSignComplete(String carSignCode, int ScanStyleType) {
        if (TextUtils.isEmpty(carSignCode)) {
            getView().showScanError("车签号不能为空");
            return;
        }

        //  车签号验证
        if (CheckRuleManager.getInstance().checkCarSign(carSignCode)) {
            // Only a code that passes the car-sign rule reaches the repeat check.
            checkCarSign(carSignCode, ScanStyleType);
        } else {
            getView().showScanError("车签号校验失败");
        }
    }

    @Override
    public void billComplete(String billCode, int mScanStyleType) {
        if (TextUtils.isEmpty(billCode)) {
            getView().showScanError("请输入单号或包号");
            return;
        }

        if (getView().isPackageEnable()) {
            // 包号验证
            if (CheckRuleManager.getInstance().checkPackageCode(billCode)) {
                // A code that matches both the package rule and the bill rule takes this branch,
                // because the package rule is tested first.
                checkIsNewPackage(billCode);
            } else if (CheckRuleManager.getInstance().checkRFIDCode(billCode)) {
                checkIsNewRFID(billCode);
            } else if (CheckRuleManager.getInstance().checkBillCode(billCode)) {
                // 那判断是否是运单号
                this.mBillCode = billCode;
                // 运单号模式
                getView().setBillResult(billCode);
            } else {
                getView().showScanError("运单号校验失败,请注销重新登录后重试或检查是否为中通面单");
            }
        } else {
            if (CheckRuleManager.getInstance().checkPackageCode(billCode) || CheckRuleManager.getInstance().checkRFIDCode(billCode)) {
                this.mBillCode = billCode;
                getView().setBillResult(billCode);
            } else if (CheckRuleManager.getInstance().checkBillCode(billCode)) {
                // 运单号模式
                this.mBillCode = billCode;
                getView().setBillResult(billCode);
            } else {
                getView().showScanError("包号或单号校验失败");
            }
        }
    }

    /**
     * A successful CAR_SIGN_REPEAT check means the sign was used before. In that case the view
     * shows a use dialog and mCarSign is not changed here. A failed check means no repeat was
     * found, and the sign is accepted at once.
     */
    private void checkCarSign(String carSignCode, int mScanStyleType) {
        if ((mScanStyleType != 3)) {
            // The progress dialog wraps the check, which runs on the calling thread. It is
            // dismissed right after the check returns, whatever the result.
            getView().showProgressDialog("请稍后");
        }
        // 验证是否重复输入车签
        CarSignCheckRepeat.Post post = new CarSignCheckRepeat.Post();
        post.carSignCode = carSignCode;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.CAR_SIGN_REPEAT, post);
        if ((mScanStyleType != 3)) {
            getView().dismissProgressDialog();
        }
        if (result.success) {
            getView().showCarSignUseDialog(carSignCode);
        } else {
            mCarSign = carSignCode;
            getView().setCarSignResult(carSignCode);
            if ((mScanStyleType != 3)) {
                getView().showScanSuccess();
            }
        }
    }

    /**
     * Reads every class row and fills mClassesNames in the same order. It returns the row named
     * "班车" (the last one if several share that name), else the first row, else null when the table
     * is empty. Example: rows A, 班车, B give names [A, 班车, B] and the second row.
     */
    private TClassesInfo initClassesList() {
        // 获取班车信息
        mClassesList = DatabaseManager.get(ClassesInfoTable.class).findAll();
        List<String> listClassesName = new ArrayList<>();
        TClassesInfo bestClass = null;
        for (TClassesInfo tClassesInfo : mClassesList) {
            listClassesName.add(tClassesInfo.getName());
            if ("班车".equals(tClassesInfo.getName())) {
                bestClass = tClassesInfo;
            }
        }
        mClassesNames = new String[listClassesName.size()];
        listClassesName.toArray(mClassesNames);
        return bestClass != null ? bestClass : (mClassesList.size() > 0 ? mClassesList.get(0) : null);
    }

    //  获取当前班车
    @Override
    public TClassesInfo getClassesInfo() {
        return mClassesInfo;
    }

    //  设置当前班车
    @Override
    public TClassesInfo getClassesInfo(int classesIdx) {
        // Despite its getter form, this selects the class at the index and keeps it for later
        // records. The index must lie within the list from the last initClassesList call.
        mClassesInfo = mClassesList.get(classesIdx);
        return mClassesInfo;
    }

    @Override
    public String[] getClassesNames() {
        return mClassesNames;
    }

    /**
     * 判断new包号
     *
     * @param number
     */
    private void checkIsNewPackage(String number) {
        // Compares the scan with the package code the view already holds. The same code clears the
        // error line and asks the view whether to create the package. A different code while one
        // is held opens the new-package dialog. When no code is held, the repeat check runs.
        String packageCode = getView().getPackageCode();
        if (!TextUtils.isEmpty(packageCode) && TextUtils.equals(packageCode, number)) {
            getView().showScanError("");
            getView().isCreatePackage(number);
        } else {
            if (!TextUtils.isEmpty(packageCode)) {
                getView().showNewPackageDialog(number);
            } else {
                checkPackageRepeat(number);
            }
        }
    }

    /**
     * 判断new RFID
     *
     * @param number
     */
    private void checkIsNewRFID(String number) {
        // Mirrors checkIsNewPackage for RFID codes, ending in checkRFIDRepeat when the view holds
        // no RFID.
        String rfidCode = getView().getRfidCode();
        if (!TextUtils.isEmpty(rfidCode) && TextUtils.equals(rfidCode, number)) {
            getView().showScanError("");
            getView().isCreateRFID(number);
        } else {
            if (!TextUtils.isEmpty(rfidCode)) {
                getView().showNewRFIDDialog(number);
            } else {
                checkRFIDRepeat(number);
            }
        }
    }

    /**
     * 检测包号是否重复
     *
     * @param value
     */
    @Override
    public void checkPackageRepeat(final String value) {
        PackageCheckRepeat.Post post = new PackageCheckRepeat.Post();
        post.packageCode = value;
        // The package is accepted directly when the check fails or when it succeeds with type
        // NORMAL. Any other type shows a dialog, and the package is accepted only after a positive
        // click.
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.PACKAGE_CODE_REPEAT, post);
        if (result.success) {
            PackageCheckRepeat.Result post1 = (PackageCheckRepeat.Result) result.result;
            if (post1.type == PackageCheckRepeat.Result.Type.NORMAL) {
                checkPackage(value);
            } else {
                PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                    @Override
                    public void positiveClick() {
                        // checkPackage is posted to the thread pool, so its database count runs
                        // off the thread that handles the click.
                        ThreadPoolManager.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                checkPackage(value);
                            }
                        });
                    }

                    @Override
                    public void negativeClick() {

                    }
                });
            }
        } else {
            checkPackage(value);
        }
    }

    @Override
    public void checkRFIDRepeat(String rfidCode) {
        // Any existing RFID_SCAN upload record with this RFID code counts as a repeat. A repeat
        // clears the bill field and shows repeat feedback; otherwise the RFID is stored and shown.
        if (PDAUploadManager.getInstance().query(ScanType.valueOf(ScanType.RFID_SCAN.getType()), TUploadPoolDao.Properties.RfidCode.eq(rfidCode)) != null) {
            getView().clearBill();
            getView().showScanRepeat();
        } else {
            mRfid = rfidCode;
            getView().setRfidResult(rfidCode);
            getView().showScanSuccess();
        }
    }

    @Override
    public void carHandComplete(String carHandCode, int ScanStyleType) {
        // 车挂
        if (TextUtils.isEmpty(carHandCode)) {
            getView().showScanError("车挂号不能为空");
            return;
        }
        // 先赋值车挂
        mTrailerInfo = DatabaseManager.get(TrailerInfoTable.class).findByCode(carHandCode);
        if (mTrailerInfo == null) {
            getView().clearCarHand();
            getView().showScanError("未查询到车挂信息");
        } else {
            getView().setCarHandResult(mTrailerInfo);
            if ((ScanStyleType != 3)) {
                getView().showScanSuccess();
            }
        }
    }

    @Override
    public void rfidComplete(String rfid, int ScanStyleType) {
        // 初步校验
        if (TextUtils.isEmpty(rfid)) {
            // An empty RFID is allowed. mRfid becomes the empty string, the view is told not to
            // check the value, and success feedback is still given.
            mRfid = "";
            getView().notCheckRfidResult();
            if ((ScanStyleType != 3)) {
                getView().showScanSuccess();
            }
            return;
        }

        if (CheckRuleManager.getInstance().checkRFIDCode(rfid)) {
            mRfid = rfid;
            getView().setRfidResult(rfid);
            if ((ScanStyleType != 3)) {
                getView().showScanSuccess();
            }
        } else {
            getView().showScanError("请输入正确的环保袋");
        }
    }

    /**
     * Returns true when STAR_BILL_REJECT matches the bill. onComplete then stops and nothing is
     * saved.
     */
    private boolean starBillCheck(final String billCode) {
        StarBillReject.Post post = new StarBillReject.Post();
        post.billCode = billCode;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STAR_BILL_REJECT, post);
        return result.success;
    }

    @Override
    public void onComplete() {
        if (starBillCheck(mBillCode)) {
            return;
        }
        // formatWeight returns null for empty text, otherwise a formatted value capped at 1000.
        mWeight = formatWeight(getView().getWeightValue());

        Log.d(TAG, "mWeight ============================= " + mWeight);

        // Branches on the weight in this order: 100 or more opens the out-of-range dialog, exactly
        // 0 opens the not-zero dialog, null asks the user to weigh, and any other value goes to
        // addData. Example: "1500" is capped to 1000, which is at least 100, so the out-of-range
        // dialog appears.
        if (mWeight != null && mWeight >= 100) {
            getView().showWeightOutDialog();
        } else if (mWeight != null && mWeight == 0) {
            getView().showWeightNotZeroDialog();
        } else {
            if (mWeight == null) {
                getView().showScanError("蓝牙称重重量为0，请称重");
            } else {
                addData();
            }
        }
    }

    @Override
    public void addData() {
        // Package mode always gives SEND_WEIGH_SCAN. Otherwise a package or RFID code gives
        // BIG_NUM_SEND_SCAN and a waybill gives SEND_WEIGH_SCAN. A value that matches no rule
        // keeps the default type.
        ScanType mScanType = ScanType.SEND_WEIGH_SCAN;
        if (getView().isPackageEnable()) {
            mScanType = ScanType.SEND_WEIGH_SCAN;
        } else {
            if (CheckRuleManager.getInstance().checkPackageCode(mBillCode) || CheckRuleManager.getInstance().checkRFIDCode(mBillCode)) {
                mScanType = ScanType.BIG_NUM_SEND_SCAN;
            } else if (CheckRuleManager.getInstance().checkBillCode(mBillCode)) {
                mScanType = ScanType.SEND_WEIGH_SCAN;
            }
        }

        // getScanRecord rewrites the bill, package and RFID fields for BIG_NUM_SEND_SCAN, so the
        // rule checks below read the fields it set, not the raw scan.
        TUploadPool record = getScanRecord(mScanType.getType());
        TaskModel taskModel = new TaskModel();
        taskModel.setRecord(record);

        if (mScanType == ScanType.BIG_NUM_SEND_SCAN) {
            // For an RFID-typed big-number record, an earlier record counts as a repeat only when
            // it has the same RFID and a scan time at or after lastTime and before the current
            // time. Older scans of that bag do not block a new one.
            if (record.getUploadApiType() == UploadApiType.RFID.getType()) {
                if (!CheckRuleManager.getInstance().checkRFIDCode(record.getRfidCode())) {
                    getView().showScanError("入库时包号校验失败");
                    return;
                }
                // 可重复扫码的时间（2小时内）
                long lastTime = DateUtils.getBeforeTimeByHour(2);
                long currentTime = TimeManager.getInstance().getTime();
                taskModel.setWhere(TUploadPoolDao.Properties.RfidCode.eq(record.getRfidCode()), TUploadPoolDao.Properties.ScanTime.ge(lastTime), TUploadPoolDao.Properties.ScanTime.lt(currentTime));
            } else {
                if (!CheckRuleManager.getInstance().checkPackageCode(record.getPackageCode())) {
                    getView().showScanError("入库时包号校验失败");
                    return;
                }
                // A plain package is matched by package code with no time limit, and a waybill by
                // bill code.
                taskModel.setWhere(TUploadPoolDao.Properties.PackageCode.eq(record.getPackageCode()));
            }
        } else {
            if (!CheckRuleManager.getInstance().checkBillCode(record.getBillCode())) {
                getView().showScanError("入库时单号校验失败");
                return;
            }
            taskModel.setWhere(TUploadPoolDao.Properties.BillCode.eq(record.getBillCode()));
        }

        //  判断磅集、发集业务单号是否已经操作过
        TUploadPool temp = PDAUploadManager.getInstance().query(ScanType.valueOf(record.getScanType()), taskModel.getWhere());
        // The where clause built above is used for this repeat query and also stays on the task
        // model that is handed to the create methods.
        if (temp == null) {
            Log.d(TAG, "未重复，继续创建任务:" + taskModel.getRecord());
            // 添加增值提醒
            if (mScanType == ScanType.SEND_WEIGH_SCAN) {
                // Waybill records go through the added-service, send-limit and wrong-send chain.
                // Big-number records go only through the empty-package check.
                checkAddService(taskModel);
            }else{
                // 检查空包
                checkEmptyPackage(taskModel);
            }
        } else {
            // An earlier record is listed and flagged as a repeat instead of creating a new one.
            getView().add(temp);
            getView().showScanRepeat();
        }
    }

    /**
     * Finishes the package path. On SUCCESS the created record is listed, the counter goes up and
     * the bill field is cleared. REPEAT lists the task's own record, and FAIL shows the upload
     * manager's message.
     */
    public void createSendPackageScanRecord(TaskModel taskModel) {
        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(taskModel);
        switch (result.type) {
            case SUCCESS:
                Log.d(TAG, "创建任务成功:" + taskModel.getRecord().get_id());
                getView().add(result.record);
                getView().showScanSuccess();

                getView().incrementCount();
                getView().clearBill();
                // 车挂绑定关系上传
                if (!TextUtils.isEmpty(taskModel.getRecord().getTailCode()) && DatabaseManager.get(UploadPoolTable.class).findOne(ScanType.CAR_HAND_SCAN, TUploadPoolDao.Properties.TailCode.eq(taskModel.getRecord().getTailCode()), TUploadPoolDao.Properties.CarSign.eq(taskModel.getRecord().getCarSign())) == null) {
                    createCarHandRecord();
                }
                break;
            case REPEAT:
                Log.d(TAG, "创建任务重复:" + taskModel.getRecord().get_id());
                getView().add(taskModel.getRecord());
                getView().showScanRepeat();
                break;
            case FAIL:
                Log.e(TAG, "创建任务失败:" + result.msg);
                getView().showScanError(result.msg);
                break;
        }
    }

    private void checkEmptyPackage(final TaskModel taskModel) {
        PackageEmpty.Post post = new PackageEmpty.Post();
        post.packageCode = taskModel.getRecord().getPackageCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.PACKAGE_EMPTY, post);
        // A successful PACKAGE_EMPTY check means the package was flagged. The dialog's positive
        // button still creates the record, while the negative button only clears the bill field.
        // When the check fails, the record is created directly.
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                    createSendPackageScanRecord(taskModel);
                }

                @Override
                public void negativeClick() {
                    getView().clearBill();
                }
            });
        } else {
            createSendPackageScanRecord(taskModel);
        }
    }


    /**
     * 自动生成发集包重量
     */
    private void createAutoSendPackageRecord(TUploadPool uploadPool) {
        // Builds a BIG_NUM_SEND_SCAN record for the package of a waybill record that was just
        // created. User, class, next site, package and site are copied from that record, while the
        // weights come from this presenter's current fields. The record is skipped when any record
        // of that type already has the same package code, and the create result is not inspected.
        TUploadPool record = new TUploadPool();
        record.setScanType(ScanType.BIG_NUM_SEND_SCAN.getType());
        record.setFunctionType(getView().getFunctionType());
        record.setScanUserCode(uploadPool.getScanUserCode());
        record.setClassesCode(uploadPool.getClassesCode());
        record.setClassesName(uploadPool.getClassesName());
        record.setNextSiteCode(uploadPool.getNextSiteCode());
        record.setNextSiteName(uploadPool.getNextSiteName());

        record.setPackageCode(uploadPool.getPackageCode());
        record.setScanSiteCode(uploadPool.getScanSiteCode());
        record.setCheckCode("203");
        record.setWeight(String.valueOf(mWeight));
        record.setOriginalWeight(ValueUtils.formatDouble(mOriginalWeight));
        record.setWeightSource("1");
        record.setScanTime(TimeManager.getInstance().getTime());
        record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        record.setScanTime(TimeManager.getInstance().getTime());
        TaskModel taskModel = new TaskModel();
        taskModel.setRecord(record);
        taskModel.setWhere(TUploadPoolDao.Properties.PackageCode.eq(record.getPackageCode()));
        TUploadPool temp = PDAUploadManager.getInstance().query(ScanType.valueOf(record.getScanType()), taskModel.getWhere());
        if (temp == null) {
            Log.d(TAG, "未重复，继续创建任务:" + taskModel.getRecord().get_id());
            PDAUploadManager.getInstance().createUploadTask(taskModel);
        } else {
            Log.d(TAG, "创建任务重复:" + taskModel.getRecord().get_id());
            getView().showScanRepeat();
        }
    }

    private Double formatWeight(String weight) {
        // Returns null only for empty text. Text that cannot be parsed falls back to 0 through the
        // default, which onComplete reports as a zero weight. Values above 1000 are capped after
        // formatting, e.g. "1234.5" becomes 1000.0.
        if (TextUtils.isEmpty(weight)) {
            return null;
        }
        double value = ValueUtils.parseDouble(weight, 0d);
        value = ValueUtils.formatDouble(value, true);
        if (value > 1000) {
            value = 1000.00d;
        }
        return value;
    }

    /**
     * 验证包号是否已操作过
     *
     * @param packageCode
     */
    private void checkPackage(String packageCode) {
        // Counts the existing SEND_WEIGH_SCAN records that carry this package code and gives the
        // view the code together with that count. Example: two earlier waybills in package P make
        // the view show P with "2".
        int count = getCreatePackageCount(packageCode);
        mPackageCode = packageCode;
        getView().setPackageReult(packageCode, String.valueOf(count));
        getView().showScanSuccess();
    }

    /**
     * 获取这包已经创建的次数
     *
     * @param packageCode
     * @return
     */
    private int getCreatePackageCount(String packageCode) {
        // A null list from the table counts as 0, so a package that has never been used reports 0.
        List<TUploadPool> list = DatabaseManager.get(UploadPoolTable.class).findList(TUploadPoolDao.Properties.PackageCode.eq(packageCode), TUploadPoolDao.Properties.ScanType.eq(ScanType.SEND_WEIGH_SCAN.getType()));
        return list != null ? list.size() : 0;
    }

    @Override
    public int getCreateCarHandCount(final String carSign, final String tailCode) {
        // Counts SEND_WEIGH_SCAN records that have both this tail code and this car sign; a null
        // list gives 0.
        List<TUploadPool> list = DatabaseManager.get(UploadPoolTable.class).findList(TUploadPoolDao.Properties.TailCode.eq(tailCode), TUploadPoolDao.Properties.CarSign.eq(carSign), TUploadPoolDao.Properties.ScanType.eq(ScanType.SEND_WEIGH_SCAN.getType()));
        return list != null ? list.size() : 0;
    }

    @Override
    public void setCarSignEnable(boolean check) {
        // The switch is saved to config before the view is updated, because getScanRecord reads
        // these flags from config. Turning it off also clears the trailer, since trailer fields
        // are written only while the car-sign switch is on.
        CenterSendWeightScanConfig sp = TinySet.get(CenterSendWeightScanConfig.class);
        // 设置配置
        sp.carSignChecked = check;
        TinySet.set(sp);
        getView().setCarSignEnable(check);
        if (check) {
            // 聚焦
            getView().setCarSignFocus();
        } else {
            mCarSign = null;
            mTrailerInfo = null;
            getView().cleanCarSign();
            getView().setBillFocus();
        }
        getView().setCarHandShow(check);
    }

    @Override
    public void setPackageCodeEnable(boolean check) {
        // Turning the switch off drops the stored package and RFID. Turning it on only saves the
        // flag.
        CenterSendWeightScanConfig sp = TinySet.get(CenterSendWeightScanConfig.class);
        // 设置配置
        sp.packageCodeChecked = check;
        TinySet.set(sp);
        if (!check) {
            mPackageCode = null;
            mRfid = null;
            getView().cleanPackageCode();
        }
    }

    @Override
    public void setCarHandEnable(boolean check) {
        // Turning the switch off clears the trailer and moves focus to the car sign field if that
        // switch is on, otherwise to the bill field.
        CenterSendWeightScanConfig sp = TinySet.get(CenterSendWeightScanConfig.class);
        // 设置配置
        sp.carHandChecked = check;
        TinySet.set(sp);
        getView().setCarHandEnable(check);
        if (check) {
            // 聚焦
            getView().setCarHandFocus();
        } else {
            mTrailerInfo = null;
            getView().clearCarHand();
            if (sp.carSignChecked) {
                getView().setCarSignFocus();
            } else {
                getView().setBillFocus();
            }
        }
    }

    @Override
    public void setOriginalWeight(double weight) {
        mOriginalWeight = weight;
    }

    /***
     * 获取扫描封装记录
     *
     * @param scanType
     */
    private TUploadPool getScanRecord(int scanType) {
        Token token = TinySet.get(Token.class);
        CenterSendWeightScanConfig sp = TinySet.get(CenterSendWeightScanConfig.class);
        TUploadPool record = new TUploadPool();
        record.setScanType(scanType);
        record.setFunctionType(getView().getFunctionType());
        // The scan user code joins the company code and the user code with a dot; for example "C1"
        // and "U9" give "C1.U9".
        record.setScanUserCode(token.u_company_code + "." + token.u_code);
        // mClassesInfo and mNextSiteInfo are read here. A class must be loaded and a next site
        // accepted before any record is built.
        record.setClassesCode(mClassesInfo.getCode());
        record.setClassesName(mClassesInfo.getName());
        record.setNextSiteCode(mNextSiteInfo.getCode());
        record.setNextSiteName(mNextSiteInfo.getName());
        record.setBillCode(mBillCode);
        record.setWeight(String.valueOf(mWeight));
        record.setOriginalWeight(ValueUtils.formatDouble(mOriginalWeight));
        record.setWeightSource("1");
        // The car sign is written only when both showCarSign and carSignChecked are set. The
        // trailer fields also need carHandChecked and are read from mTrailerInfo.
        if (sp.showCarSign && sp.carSignChecked) {
            record.setCarSign(mCarSign);
            if (sp.carHandChecked) {
                record.setTailCode(mTrailerInfo.getTrailerCode());
                record.setTailName(mTrailerInfo.getTrailerName());
            }
        }
        if (getView().isPackageEnable()) {
            record.setPackageCode(mPackageCode);
            record.setRfidCode(mRfid);
        }
        record.setScanSiteCode(token.u_company_code);
        record.setScanTime(TimeManager.getInstance().getTime());
        record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        // For big-number scans the scanned value moves from the bill code to the package code,
        // replacing anything set above. When it passes the RFID rule it also becomes the RFID
        // code, with trans type 2, source 1 and the RFID upload API, which makes addData use the
        // time-windowed repeat query.
        if (scanType == ScanType.BIG_NUM_SEND_SCAN.getType()) {
            record.setBillCode("");
            record.setPackageCode(mBillCode);
            if (CheckRuleManager.getInstance().checkRFIDCode(mBillCode)) {
                record.setRfidTransType(RFIDTransType.TRANS_TYPE_2.getType());
                record.setRfidSource(1);
                record.setRfidCode(mBillCode);
                record.setUploadApiType(UploadApiType.RFID.getType());
            }
        }

        return record;
    }

    /**
     * 检查增值业务提醒
     * @param taskModel
     */
    private void checkAddService(final TaskModel taskModel) {
        AddServiceRemind.Post post = new AddServiceRemind.Post();
        post.billCode = taskModel.getRecord().getBillCode();
        post.functionType = taskModel.getRecord().getFunctionType();
        // First link of the waybill chain. A hit shows the reminder dialog; a positive click
        // continues with LimitSendCheck on the thread pool, and a negative click ends the chain
        // without saving.
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.ADD_SERVICE_CHECK, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            LimitSendCheck(taskModel);
                        }
                    });
                }

                @Override
                public void negativeClick() {
                }
            });
        } else {
            LimitSendCheck(taskModel);
        }
    }

    /**
     * 限发校验
     */
    public void LimitSendCheck(final TaskModel taskModel) {
        LimitSendCheck.Post post = new LimitSendCheck.Post();
        post.billCode = taskModel.getRecord().getBillCode();
        post.functionType = LimitSendCheck.LimitCheckType.SEND;
        // Second link, run in SEND mode. A hit needs a positive click before checkWrongSend runs
        // on the thread pool, and a negative click ends the chain without saving.
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.LIMIT_SEND, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            checkWrongSend(taskModel);
                        }
                    });
                }

                @Override
                public void negativeClick() {
                }
            });
        } else {
            checkWrongSend(taskModel);
        }
    }

    private void checkWrongSend(final TaskModel taskModel) {
        ArrivalsWrongSendCheck.Post post = new ArrivalsWrongSendCheck.Post();
        post.billCode = taskModel.getRecord().getBillCode();
        post.nextSite = taskModel.getRecord().getNextSiteCode();
        // Last link. The check compares the bill with the record's next site. On a hit, a positive
        // click creates the record right in the click handler, with no thread-pool hop.
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.ARRIVALS_WRONG_SEND, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                    createSendExpressScanRecord(taskModel);
                }

                @Override
                public void negativeClick() {

                }
            });
        } else {
            createSendExpressScanRecord(taskModel);
        }
    }


    /**
     * 创建记录，并且绑定车签关系
     */
    public void createSendExpressScanRecord(TaskModel taskModel) {
        // Finishes the waybill path and adds companion records only on SUCCESS. REPEAT and FAIL
        // are handled as in createSendPackageScanRecord.
        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(taskModel);
        switch (result.type) {
            case SUCCESS:
                Log.d(TAG, "创建任务成功:" + taskModel.getRecord().get_id());
                getView().add(result.record);
                getView().showScanSuccess();

                if (getView().isPackageEnable()) {

                    // When the view reports a count of 1, an automatic package weight record is
                    // also built from the waybill record just created.
                    int count = getView().showPackageCount();
                    //  自动生成发集包
                    if (count == 1) {
                        createAutoSendPackageRecord(taskModel.getRecord());
                    }

                    // An RFID-package binding is added only when an RFID was accepted and no
                    // RFID_SCAN record yet pairs this RFID with this package.
                    if (!TextUtils.isEmpty(mRfid) && DatabaseManager.get(UploadPoolTable.class).findOne(ScanType.RFID_SCAN, TUploadPoolDao.Properties.RfidCode.eq(taskModel.getRecord().getRfidCode()), TUploadPoolDao.Properties.PackageCode.eq(taskModel.getRecord().getPackageCode())) == null) {
                        createRFIDRecord(taskModel.getRecord());
                    }
                }

                if (!TextUtils.isEmpty(taskModel.getRecord().getTailCode()) && DatabaseManager.get(UploadPoolTable.class).findOne(ScanType.CAR_HAND_SCAN, TUploadPoolDao.Properties.TailCode.eq(taskModel.getRecord().getTailCode()), TUploadPoolDao.Properties.CarSign.eq(taskModel.getRecord().getCarSign())) == null) {
                    createCarHandRecord();
                }

                // The counter and the bill field are updated only after the companion records have
                // been handled.
                getView().incrementCount();
                getView().clearBill();
                break;
            case REPEAT:
                Log.d(TAG, "创建任务重复:" + taskModel.getRecord().get_id());
                getView().add(taskModel.getRecord());
                getView().showScanRepeat();
                break;
            case FAIL:
                Log.e(TAG, "创建任务失败:" + result.msg);
                getView().showScanError(result.msg);
                break;

        }
    }

    /**
     * 创建一条包号和RFID号的记录
     *
     * @param uploadPool
     */
    public void createRFIDRecord(TUploadPool uploadPool) {
        // Builds an RFID_SCAN record with display 0 and trans type 1 that links the source
        // record's RFID and package codes. Its where clause matches by RFID code only, and the
        // create result is not inspected.
        TUploadPool record = new TUploadPool();
        record.setScanType(ScanType.RFID_SCAN.getType());
        record.setFunctionType(getView().getFunctionType());
        record.setScanUserCode(uploadPool.getScanUserCode());
        record.setClassesCode(uploadPool.getClassesCode());
        record.setClassesName(uploadPool.getClassesName());
        record.setNextSiteCode(uploadPool.getNextSiteCode());
        record.setNextSiteName(uploadPool.getNextSiteName());
        record.setPackageCode(uploadPool.getPackageCode());
        record.setScanSiteCode(uploadPool.getScanSiteCode());
        record.setRfidCode(uploadPool.getRfidCode());
        record.setRfidTransType(RFIDTransType.TRANS_TYPE_1.getType());
        record.setRfidSource(1);
        record.setUploadApiType(UploadApiType.RFID.getType());
        record.setDisplay(0);
        record.setScanTime(TimeManager.getInstance().getTime());
        TaskModel taskModel = new TaskModel();
        taskModel.setRecord(record);
        taskModel.setWhere(TUploadPoolDao.Properties.RfidCode.eq(record.getRfidCode()));
        PDAUploadManager.getInstance().createUploadTask(taskModel);
    }


    /**
     * 创建记录，并且绑定 车挂 和 车签 关系
     */
    public void createCarHandRecord() {
        // Builds the trailer binding from presenter state rather than from a passed record: the
        // current next site, bill, trailer and car sign, plus the site fields from the token. The
        // scan user id is set only when a user row exists for the code, and no where clause is set
        // on the task model.
        Token token = TinySet.get(Token.class);
        TNewUserInfo user = DatabaseManager.get(NewUserInfoTable.class).findByUserCode(token.u_company_code + "." + token.u_code);
        // 绑定 车挂和车签的关系
        TUploadPool record = new TUploadPool();
        record.setScanType(ScanType.CAR_HAND_SCAN.getType());
        record.setFunctionType(getView().getFunctionType());
        record.setScanUserCode(token.u_company_code + "." + token.u_code);
        if (user != null) {
            record.setScanUserId(Long.valueOf(user.getUserId()));
        }
        record.setNextSiteCode(mNextSiteInfo.getCode());
        record.setNextSiteName(mNextSiteInfo.getName());
        record.setNextSiteID(String.valueOf(mNextSiteInfo.getId()));
        record.setBillCode(mBillCode);
        record.setScanSiteCode(token.u_company_code);
        record.setScanSiteName(token.u_company_name);
        record.setScanSiteId(token.u_company_id);
        record.setTailCode(mTrailerInfo.getTrailerCode());
        record.setTailName(mTrailerInfo.getTrailerName());
        record.setCarSign(mCarSign);
        record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        record.setDisplay(0);
        record.setScanTime(TimeManager.getInstance().getTime());
        TaskModel taskModel = new TaskModel();
        taskModel.setRecord(record);
        PDAUploadManager.getInstance().createUploadTask(taskModel);
    }

    @Override
    public void onCreate() {

    }
}
