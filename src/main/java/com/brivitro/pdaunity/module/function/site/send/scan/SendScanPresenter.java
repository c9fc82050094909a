/*
 * Drives the send-scan screen. It checks the next station, the car sign and each scanned code
 * (waybill, package or RFID tag) against local format rules and PostCheckManager checks, then
 * builds TUploadPool records and queues them with PDAUploadManager.createUploadTask. The check
 * methods write the current form into shared fields: site, car sign, bill, package, RFID and the
 * selected classes entry. onComplete later reads those fields, so loadDefaultData and a successful
 * station check must come before it. Waybills pass through a chain of checks that may show dialogs
 * before a record is created, while package codes get only an empty-package check. Results reach
 * the user through the view and ring sounds.
 */
package com.brivitro.pdaunity.module.function.site.send.scan;

import android.util.Log;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.ClassesInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.UploadPoolTable;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.rfid.RFIDTransType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.scanui.v1.base.SimplePostCheckListener;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckType;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.impl.AddServiceRemind;
import com.brivitro.pdaunity.component.support.scan.check.impl.ArrivalsWrongSendCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.CarSignCheckRepeat;
import com.brivitro.pdaunity.component.support.scan.check.impl.HaveNotReceivedCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.LimitSendCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.P2pTipsCheck;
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

public class SendScanPresenter extends AbstractPresenter<SendScanContract.View> implements SendScanContract.Presenter {

    /**
     * Written as rfidSource on every RFID-bearing record built here: getRFIDRecord,
     * createRFIDRecord, and getScanRecord when the RFID field is shown.
     */
    public static final int RFID_SOURCE_1 = 1;
    private static final String TAG = "SendScanPresenter";

    /**
     * Replaced only by a successful checkStation. getRFIDRecord, getScanRecord and checkWrongSend
     * read it as the next site.
     */
    private TSiteInfo mSiteInfo;
    private String mCarSign;
    /**
     * Last accepted scanned code. It may be a waybill, a package code or an RFID tag, so
     * onComplete re-applies the same CheckRuleManager rules to decide the scan type.
     */
    private String mBillCode;
    /**
     * Set by setRFIDCode, or by onComplete on the RFID path. updatePackageCode clears it so a tag
     * is not carried into the next package.
     */
    private String mRFIDcode;
    /**
     * In package mode an RFID tag is refused until this holds a value. checkPackageRepeat or
     * updatePackageCode sets it.
     */
    private String mPackageCode;

    /**
     * 班车信息
     */
    private TClassesInfo mClassesInfo;
    /**
     * Built together with mClassesNames in initClassesList in the same order, so a picker position
     * indexes both.
     */
    List<TClassesInfo> mClassesList;
    // 班车名称
    String[] mClassesNames;

    @Override
    public void loadDefaultData() {
        // Must run before onComplete, because getScanRecord dereferences mClassesInfo. It also
        // fills the list used by getClassesInfo(int).
        mClassesInfo = initClassesList();
    }


    @Override
    public TClassesInfo getClassesInfo() {
        return mClassesInfo;
    }

    /**
     * Also replaces the current selection, so records built afterwards carry this entry's code and
     * name. A position outside the list throws from List.get.
     */
    @Override
    public TClassesInfo getClassesInfo(int position) {
        // 更新班车code和name
        return mClassesInfo = mClassesList.get(position);
    }

    @Override
    public String[] getClassesNames() {
        return mClassesNames;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void checkNextStation(String code, int position) {
        if (TextUtils.isEmpty(code)) {
            getView().setScanError("请输入下一站");
            return;
        }
        // The station is resolved by checkStation, which stores mSiteInfo only on success.
        checkStation(position, code);
    }

    @Override
    public void checkCarSign(String carSignCode, int position) {
        if (TextUtils.isEmpty(carSignCode)) {
            getView().setScanError("车签号不能为空");
            return;
        }
        // The format rule is applied first. The network repeat check runs only when the CAR_SIGN
        // function switch is on; otherwise a well-formed sign is accepted at once.
        if (CheckRuleManager.getInstance().checkCarSign(carSignCode)) {
            if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.CAR_SIGN)) {  // 需要校验车签重复
                checkCarSignRepeat(carSignCode, position);
            } else {  // 不校验车签重复
                mCarSign = carSignCode;
                getView().updateCarSign(carSignCode, position);
            }
        } else {
            getView().setScanError("车签号校验失败");
        }
    }

    @Override
    public void checkBillCode(String code, int position) {
        if (TextUtils.isEmpty(code)) {
            getView().setScanError("请输入单号或包号");
            return;
        }

        // The rules are tested in order RFID, package, waybill, so a code matching several rules
        // takes the first branch. In package mode an RFID tag counts as a duplicate if any local
        // RFID_SCAN record has it, whatever its age.
        if (getView().packageCodeEnable()) {
            if (CheckRuleManager.getInstance().checkRFIDCode(code)) {
                if (TextUtils.isEmpty(mPackageCode)) {
                    getView().setScanError("请先扫描包号");
                } else {
                    // 校验是否重复
                    WhereCondition condition = TUploadPoolDao.Properties.RfidCode.eq(code);
                    TUploadPool record = PDAUploadManager.getInstance().query(ScanType.valueOf(ScanType.RFID_SCAN.getType()), condition);
                    if (record != null) {
                        getView().clearBillCode();
                        setScanRepeat(); //重复
                    } else {
                        // The view decides whether the tag starts a new RFID package. Only a
                        // duplicate is handled here.
                        getView().checkIsNewRFIDPackage(code);
                    }
                }
            } else if (CheckRuleManager.getInstance().checkPackageCode(code)) {
                getView().checkIsNewPackage(code);
            } else if (CheckRuleManager.getInstance().checkBillCode(code)) {
                mBillCode = code;
                getView().updateBillCode(code);
            } else {
                getView().setScanError("运单号校验失败,请注销重新登录后重试或检查是否为中通面单");
            }
        } else {
            // 判断该单号是否在2小时以内扫描过
            if (CheckRuleManager.getInstance().checkRFIDCode(code)) {
                // 2小时以内
                long min2 = DateUtils.getBeforeTimeByHour(2);
                long endTime = TimeManager.getInstance().getTime();
                WhereCondition condition1 = TUploadPoolDao.Properties.RfidCode.eq(code);
                WhereCondition condition2 = TUploadPoolDao.Properties.ScanTime.ge(min2);
                WhereCondition condition3 = TUploadPoolDao.Properties.ScanTime.lt(endTime);
                TUploadPool uploadPool = PDAUploadManager.getInstance().query(ScanType.valueOf(ScanType.BIG_NUM_SEND_SCAN.getType()), condition1, condition2, condition3);
                if (uploadPool != null) {
                    // The earlier record is shown in the list. The return keeps mBillCode at its
                    // previous value.
                    getView().getController().postAdd(uploadPool);
                    setScanRepeat();
                    return;
                }
                mBillCode = code;
                getView().updateRFIDCode(code);
            } else if (CheckRuleManager.getInstance().checkPackageCode(code)) {
                mBillCode = code;
                getView().updateBillCode(code);
            } else if (CheckRuleManager.getInstance().checkBillCode(code)) {
                mBillCode = code;
                getView().updateBillCode(code);
            } else {
                getView().setScanError("包号或单号校验失败");
            }
        }
    }

    @Override
    public void checkPackageRepeat(final String password) {
        // The password argument is the package code being checked. NORMAL accepts it at once. Any
        // other type shows a dialog where only the positive button accepts and the negative button
        // leaves mPackageCode unchanged. If the check reports no success, the code is accepted
        // anyway.
        PackageCheckRepeat.Post post = new PackageCheckRepeat.Post();
        post.packageCode = password;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.PACKAGE_CODE_REPEAT, post);
        if (result.success) {
            PackageCheckRepeat.Result repeatResult = (PackageCheckRepeat.Result) result.result;
            if (repeatResult.type == PackageCheckRepeat.Result.Type.NORMAL) {
                mPackageCode = password;
                getView().checkPackage(password);
            } else {
                PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                    @Override
                    public void positiveClick() {
                        mPackageCode = password;
                        getView().checkPackage(password);
                    }

                    @Override
                    public void negativeClick() {
                    }
                });
            }
        } else {
            mPackageCode = password;
            getView().checkPackage(password);
        }
    }

    /**
     * 星单补录拦截
     *
     * @param billCode 单号
     * @return boolean
     */
    private boolean starBillCheck(String billCode) {
        // A true result makes onComplete stop with no sound and no message from this class.
        StarBillReject.Post post = new StarBillReject.Post();
        post.billCode = billCode;
        return PostCheckManager.check(PostCheckType.STAR_BILL_REJECT, post).success;
    }

    @Override
    public void onComplete(int functionType) {
        if (starBillCheck(mBillCode)) {
            return;
        }
        // In package mode the type is always SEND_SCAN. Otherwise an RFID tag takes its own path,
        // a package code gives BIG_NUM_SEND_SCAN and a waybill gives SEND_SCAN. A code that
        // matches no rule keeps the SEND_SCAN default.
        ScanType scanType = ScanType.SEND_SCAN;
        if (getView().packageCodeEnable()) {
            scanType = ScanType.SEND_SCAN;
        } else {
            if (CheckRuleManager.getInstance().checkRFIDCode(mBillCode)) {
                scanType = ScanType.BIG_NUM_SEND_SCAN;
                // getRFIDRecord reads mRFIDcode, so the tag is copied here first. The tag then
                // becomes both the RFID code and the package code of the record.
                mRFIDcode = mBillCode;
                TUploadPool record = getRFIDRecord(scanType.getType(), functionType);
                TaskModel model = new TaskModel();
                model.setRecord(record);
                model.setWhere(TUploadPoolDao.Properties.RfidCode.eq(record.getRfidCode()));
                UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(model);
                // This path has no local pre-query, so duplicates are known only from
                // createUploadTask. On SUCCESS the stored record is shown and both inputs are
                // cleared. On REPEAT the candidate record is shown instead.
                switch (result.type) {
                    case SUCCESS:
                        Log.d(TAG, "创建任务成功:" + model.getRecord().get_id());
                        getView().getController().postAdd(result.record);
                        setScanSuccess(); // 成功
                        getView().incrementCount();
                        getView().clearBillCode();
                        getView().clearRFIDCode();
                        break;
                    case REPEAT:
                        Log.d(TAG, "创建任务重复:" + model.getRecord().get_id());
                        getView().getController().postAdd(model.getRecord());
                        setScanRepeat(); // 重复
                        break;
                    case FAIL:
                        Log.e(TAG, "创建任务失败:" + result.msg);
                        getView().setScanError(result.msg);
                        break;
                }
                // Returning here keeps the RFID record away from the general path below.
                return;
            } else if (CheckRuleManager.getInstance().checkPackageCode(mBillCode)) {
                scanType = ScanType.BIG_NUM_SEND_SCAN;
            } else if (CheckRuleManager.getInstance().checkBillCode(mBillCode)) {
                scanType = ScanType.SEND_SCAN;
            }
        }

        // For BIG_NUM_SEND_SCAN, getScanRecord moves mBillCode into the package code and blanks
        // the bill code. That is why the duplicate key switches to PackageCode.
        TUploadPool record = getScanRecord(scanType.getType(), functionType);
        TaskModel model = new TaskModel();
        model.setRecord(record);
        if (scanType == ScanType.BIG_NUM_SEND_SCAN) {
            model.setWhere(TUploadPoolDao.Properties.PackageCode.eq(record.getPackageCode()));
        } else {
            model.setWhere(TUploadPoolDao.Properties.BillCode.eq(record.getBillCode()));
        }
        //扫描后查询上传池中是否存在该记录
        TUploadPool uploadPool = PDAUploadManager.getInstance().query(ScanType.valueOf(record.getScanType().intValue()), model.getWhere());
        if (uploadPool == null) {
            Log.d(TAG, "未重复，继续创建任务:" + model.getRecord());
            // Waybills run add-service, limit-send, point-to-point, wrong-send and not-received
            // checks in that order before creation. Packages run only the empty-package check.
            if (scanType == ScanType.SEND_SCAN) {
                // 增值服务检查
                checkAddService(model, functionType);
            } else {
                // 空包检查
                checkEmptyPackage(model);
            }
        } else {
            getView().clearBillResult();
            getView().getController().postAdd(uploadPool);
            setScanRepeat(); //重复
        }
    }

    /**
     * A successful check means the package was flagged as empty. The dialog's positive button
     * still creates the record, and the negative button clears the input. With no success the
     * record is created directly.
     */
    private void checkEmptyPackage(final TaskModel model) {
        PackageEmpty.Post post = new PackageEmpty.Post();
        post.packageCode = model.getRecord().getPackageCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.PACKAGE_EMPTY, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void negativeClick() {
                    getView().clearBillCode();
                }

                @Override
                public void positiveClick() {
                    createSendPackageScanRecord(model);
                }
            });
        } else {
            createSendPackageScanRecord(model);
        }
    }

    /**
     * Same outcome handling as the RFID path in onComplete, except that only the bill input is
     * cleared.
     */
    public void createSendPackageScanRecord(TaskModel model) {
        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(model);
        switch (result.type) {
            case SUCCESS:
                Log.d(TAG, "创建任务成功:" + model.getRecord().get_id());
                getView().getController().postAdd(result.record);
                setScanSuccess(); // 成功
                getView().incrementCount();
                getView().clearBillCode();
                break;
            case REPEAT:
                Log.d(TAG, "创建任务重复:" + model.getRecord().get_id());
                getView().getController().postAdd(model.getRecord());
                setScanRepeat(); // 重复
                break;
            case FAIL:
                Log.e(TAG, "创建任务失败:" + result.msg);
                getView().setScanError(result.msg);
                break;
        }
    }

    /**
     * First link of the waybill chain, and the pattern every link follows. On success a dialog is
     * shown, and its continuing button submits the next step to ThreadPoolManager while the other
     * button ends the chain. On no success the next step runs directly on the current thread.
     */
    private void checkAddService(final TaskModel model, int functionType) {
        AddServiceRemind.Post post = new AddServiceRemind.Post();
        post.billCode = model.getRecord().getBillCode();
        // The caller's functionType is forwarded here, while the limit-send step always sends
        // LimitCheckType.SEND.
        post.functionType = functionType;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.ADD_SERVICE_CHECK, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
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
            // 限制发件
            LimitSendCheck(model);
        }
    }

    /**
     * Inside this method, LimitSendCheck.Post and LimitCheckType refer to the imported check
     * class, not to the method.
     */
    private void LimitSendCheck(final TaskModel model) {
        LimitSendCheck.Post post = new LimitSendCheck.Post();
        post.billCode = model.getRecord().getBillCode();
        post.functionType = LimitSendCheck.LimitCheckType.SEND;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.LIMIT_SEND, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            p2pTipsCheck(model);
                        }
                    });
                }

                @Override
                public void negativeClick() {
                }
            });
        } else {
            // 点对点提示
            p2pTipsCheck(model);
        }
    }

    /**
     * Unlike the other links, the negative button continues to checkWrongSend and the positive
     * button ends the chain.
     */
    private void p2pTipsCheck(final TaskModel model) {
        P2pTipsCheck.Post post = new P2pTipsCheck.Post();
        post.billCode = model.getRecord().getBillCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.P2P_TIPS, post);
        // Short-circuiting means the result is cast only when success is true. If success is true
        // but isLimit is false, the chain moves on with no dialog.
        if (result.success && ((P2pTipsCheck.Result) result.result).isLimit) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void negativeClick() {
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            checkWrongSend(model);
                        }
                    });
                }

                @Override
                public void positiveClick() {
                }
            });
        } else {
            // 错分
            checkWrongSend(model);
        }
    }

    private void checkWrongSend(final TaskModel model) {
        ArrivalsWrongSendCheck.Post post = new ArrivalsWrongSendCheck.Post();
        post.billCode = model.getRecord().getBillCode();
        // The site is read when this step runs, which may be on a pool thread after dialogs. If
        // the station changed meanwhile, the newer site is sent.
        post.nextSite = mSiteInfo.getCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.ARRIVALS_WRONG_SEND, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            checkHaveNotReceived(model);
                        }
                    });
                }

                @Override
                public void negativeClick() {
                }
            });
        } else {
            // 未到件
            checkHaveNotReceived(model);
        }
    }

    /**
     * Last link. Its positive button creates the record directly in the dialog callback, without
     * going through the thread pool.
     */
    private void checkHaveNotReceived(final TaskModel model) {
        HaveNotReceivedCheck.Post post = new HaveNotReceivedCheck.Post();
        post.billCode = model.getRecord().getBillCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.HAVE_NOT_RECEIVED, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                    createSendExpressScanRecord(model);
                }

                @Override
                public void negativeClick() {
                }
            });
        } else {
            createSendExpressScanRecord(model);
        }
    }

    /**
     * On SUCCESS in package mode, a count of 1 from updatePackageCount means this is the first
     * waybill of the package, so a package record is also queued. For example, the first bill in
     * package P1 gives count 1 and adds P1; the second gives 2 and adds nothing.
     */
    public void createSendExpressScanRecord(TaskModel model) {
        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(model);
        switch (result.type) {
            case SUCCESS:
                Log.d(TAG, "创建任务成功:" + model.getRecord().get_id());
                getView().getController().postAdd(result.record);
                setScanSuccess(); // 成功
                if (getView().packageCodeEnable()) {
                    if (getView().updatePackageCount() == 1) {
                        // 创建包号记录
                        createAutoSendPackageRecord(model.getRecord());
                    }

                    if (!TextUtils.isEmpty(model.getRecord().getRfidCode())) {
                        //先查询上传池
                        TUploadPool record = DatabaseManager.get(UploadPoolTable.class)
                                .findOne(ScanType.RFID_SCAN, TUploadPoolDao.Properties.RfidCode.eq(model.getRecord().getRfidCode()));
                        if (record == null) {
                            // 创建RFID记录
                            createRFIDRecord(model.getRecord());
                        }
                    }
                }
                getView().incrementCount();
                getView().clearBillCode();
                break;
            case REPEAT:
                Log.d(TAG, "创建任务重复:" + model.getRecord().get_id());
                getView().getController().postAdd(model.getRecord());
                setScanRepeat(); // 重复
                break;
            case FAIL:
                Log.e(TAG, "创建任务失败:" + result.msg);
                getView().setScanError(result.msg);
                break;
        }
    }

    /**
     * Copies routing fields from the waybill record into a BIG_NUM_SEND_SCAN record keyed by
     * package code. It also stamps a fresh scan time on the source record object. The result of
     * createUploadTask is ignored. Only a match found by the pre-query plays the repeat sound,
     * which can follow the success sound already played by the caller.
     */
    private void createAutoSendPackageRecord(TUploadPool form) {
        TUploadPool record = new TUploadPool();
        record.setScanType(ScanType.BIG_NUM_SEND_SCAN.getType());
        record.setFunctionType(form.getFunctionType());
        record.setScanUserCode(form.getScanUserCode());
        record.setClassesCode(form.getClassesCode());
        record.setClassesName(form.getClassesName());
        record.setNextSiteCode(form.getNextSiteCode());
        record.setNextSiteName(form.getNextSiteName());
        record.setPackageCode(form.getPackageCode());
        record.setScanSiteCode(form.getScanSiteCode());
        record.setCheckCode("203");
        record.setScanTime(TimeManager.getInstance().getTime());
        record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        form.setScanTime(TimeManager.getInstance().getTime());

        TaskModel model = new TaskModel();
        model.setRecord(record);
        model.setWhere(TUploadPoolDao.Properties.PackageCode.eq(record.getPackageCode()));
        //扫描后查询上传池中是否存在该记录
        TUploadPool uploadPool = PDAUploadManager.getInstance().query(ScanType.valueOf(record.getScanType().intValue()), model.getWhere());
        if (uploadPool == null) {
            Log.d(TAG, "未重复，继续创建任务:" + model.getRecord().get_id());
            PDAUploadManager.getInstance().createUploadTask(model);
        } else {
            Log.d(TAG, "创建任务重复:" + model.getRecord().get_id());
            setScanRepeat(); // 重复
        }
    }

    /**
     * Builds an RFID_SCAN record with transfer type 1 and display 0 from the waybill record, keyed
     * by RfidCode. The createUploadTask result is not inspected.
     */
    public void createRFIDRecord(TUploadPool form) {
        TUploadPool record = new TUploadPool();
        record.setScanType(ScanType.RFID_SCAN.getType());
        record.setFunctionType(form.getFunctionType());
        record.setScanUserCode(form.getScanUserCode());
        record.setClassesCode(form.getClassesCode());
        record.setClassesName(form.getClassesName());
        record.setNextSiteCode(form.getNextSiteCode());
        record.setNextSiteName(form.getNextSiteName());
        record.setPackageCode(form.getPackageCode());
        record.setScanSiteCode(form.getScanSiteCode());
        record.setRfidCode(form.getRfidCode());
        record.setRfidTransType(RFIDTransType.TRANS_TYPE_1.getType());
        record.setRfidSource(RFID_SOURCE_1);
        record.setScanTime(TimeManager.getInstance().getTime());
        record.setUploadApiType(UploadApiType.RFID.getType());
        record.setDisplay(0);

        TaskModel model = new TaskModel();
        model.setRecord(record);
        model.setWhere(TUploadPoolDao.Properties.RfidCode.eq(record.getRfidCode()));
        // RFID入库
        PDAUploadManager.getInstance().createUploadTask(model);
    }

    @Override
    public void setRFIDCode(String rfidCode) {
        mRFIDcode = rfidCode;
    }

    @Override
    public void updateCarSign(String code) {
        mCarSign = code;
    }

    @Override
    public void updatePackageCode(String packageCode) {
        // Clearing the RFID code stops a tag read for the previous package from being attached to
        // records of the new one.
        mPackageCode = packageCode;
        mRFIDcode = null;
    }

    /**
     * Scan user code is company code, a dot, then user code; for example company "A1" and user
     * "007" give "A1.007". Unlike getScanRecord, no classes info, car sign or scan user name rules
     * apply. Transfer type 2 is used and the bill code is empty.
     */
    private TUploadPool getRFIDRecord(int type, int functionType) {
        Token token = TinySet.get(Token.class);
        TUploadPool form = new TUploadPool();
        form.setScanType(type);
        form.setFunctionType(functionType);
        form.setScanUserCode(token.u_company_code + "." + token.u_code);
        form.setScanUserName(token.u_name);
        form.setScanSiteCode(token.u_company_code);
        form.setNextSiteCode(mSiteInfo.getCode());
        form.setNextSiteName(mSiteInfo.getName());
        form.setRfidTransType(RFIDTransType.TRANS_TYPE_2.getType());
        form.setRfidSource(RFID_SOURCE_1);
        form.setRfidCode(mRFIDcode);
        form.setBillCode("");
        form.setPackageCode(mRFIDcode);  // 包号为RFID单号
        form.setScanTime(TimeManager.getInstance().getTime());
        form.setUploadApiType(UploadApiType.RFID.getType());
        return form;
    }

    private TUploadPool getScanRecord(int type, int functionType) {
        Token token = TinySet.get(Token.class);
        TUploadPool form = new TUploadPool();
        // RFID fields are filled only while the view shows the RFID field. mRFIDcode may still be
        // null there after updatePackageCode.
        if (getView().rfidCodeShow()) {
            form.setRfidTransType(RFIDTransType.TRANS_TYPE_1.getType());
            form.setRfidSource(RFID_SOURCE_1);
            form.setRfidCode(mRFIDcode);
        }
        form.setScanType(type);
        form.setFunctionType(functionType);
        form.setScanUserCode(token.u_company_code + "." + token.u_code);
        form.setClassesCode(mClassesInfo.getCode());
        form.setClassesName(mClassesInfo.getName());
        form.setNextSiteCode(mSiteInfo.getCode());
        form.setNextSiteName(mSiteInfo.getName());
        if (getView().carSignEnable()) {
            form.setCarSign(mCarSign);
        }
        if (getView().packageCodeEnable()) {
            form.setPackageCode(mPackageCode);
        }
        form.setBillCode(mBillCode);
        // This override must follow the package and bill assignments above. For example, in
        // non-package mode scanning package "P9" gives billCode "" and packageCode "P9", replacing
        // any mPackageCode.
        if (type == ScanType.BIG_NUM_SEND_SCAN.getType()) {
            form.setBillCode("");
            form.setPackageCode(mBillCode);
        }
        form.setScanSiteCode(token.u_company_code);
        form.setScanTime(TimeManager.getInstance().getTime());
        form.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        return form;
    }

    /**
     * The check runs synchronously between showing and dismissing the progress dialog, which is
     * skipped for position 3. A successful check means the sign is already in use, so the view
     * shows its dialog and mCarSign is left unchanged.
     */
    private void checkCarSignRepeat(final String carSign, int position) {
        // 位置3不显示进度框
        if (position != 3) {
            getView().showProgressDialog("请稍后");
        }
        CarSignCheckRepeat.Post post = new CarSignCheckRepeat.Post();
        post.carSignCode = carSign;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.CAR_SIGN_REPEAT, post);
        if (position != 3) {
            getView().dismissProgressDialog();
        }
        if (result.success) {  // 检测到车签号有使用
            getView().showCarSignUseDialog(carSign);
        } else {  // 允许使用
            mCarSign = carSign;
            getView().updateCarSign(carSign, position);
        }
    }

    /**
     * On success the site is stored and shown. NOT_USE clears the field and shows a dialog whose
     * buttons do nothing. NOT_EXIST clears the field and shows an error. Any other state does
     * nothing. mSiteInfo keeps its previous value on every failure.
     */
    private void checkStation(final int position, final String code) {
        StationCheck.Post post = new StationCheck.Post();
        post.code = code;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STATION_CHECK, post);
        if (result.success) {
            mSiteInfo = ((StationCheck.Result) result.result).siteInfo;
            getView().updateNextSite(mSiteInfo, position);
        } else if (((StationCheck.Result) result.result).stationState == StationCheck.StationStatus.NOT_USE) {
            getView().clearNextSite();
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                }

                @Override
                public void negativeClick() {
                }
            });
        } else if (((StationCheck.Result) result.result).stationState == StationCheck.StationStatus.NOT_EXIST) {
            getView().clearNextSite();
            getView().setScanError("未查询到站点信息");
        }
    }

    /**
     * Names are collected in table order. The default is the entry whose name equals "班车", and the
     * last one wins if there are several. Otherwise the first entry is used, and null if the table
     * is empty, which getScanRecord would then dereference.
     */
    private TClassesInfo initClassesList() {
        mClassesList = DatabaseManager.get(ClassesInfoTable.class).findAll();

        TClassesInfo defClasses = null;
        List<String> mClassesNamesList = new ArrayList<>();
        for (TClassesInfo classesInfo : mClassesList) {
            mClassesNamesList.add(classesInfo.getName());
            if ("班车".equals(classesInfo.getName())) {
                defClasses = classesInfo;
            }
        }
        mClassesNames = new String[mClassesNamesList.size()];
        mClassesNamesList.toArray(mClassesNames);
        if (defClasses == null && mClassesList.size() > 0) {
            defClasses = mClassesList.get(0);
        }
        return defClasses;
    }

    /**
     * The repeat and success sounds are the only audible feedback. Scan errors go through the
     * view's setScanError instead.
     */
    protected void setScanRepeat() {
        //重复
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
    }

    private void setScanSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }
}
