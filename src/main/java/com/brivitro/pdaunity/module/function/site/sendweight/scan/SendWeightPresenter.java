/*
 * Presenter for a send-with-weight scan screen. The input handlers (next site, car sign, trailer,
 * bill, RFID) validate each scan through CheckRuleManager rules and PostCheckManager checks, then
 * store accepted values in fields. onComplete validates the weight, and addData builds one
 * TUploadPool record from those fields. addData rejects the scan if an upload-pool query finds a
 * matching record, then runs a chain of check dialogs before createUploadTask. Bill scans go
 * through add-service, limit-send, point-to-point tips and not-received checks; package-level
 * scans go through an empty-package check. loadDefaultData and a successful next-site check must
 * come before addData, because getScanRecord reads the selected class and next site without null
 * checks.
 */
package com.brivitro.pdaunity.module.function.site.sendweight.scan;

import android.util.Log;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.ClassesInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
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
import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteSendWeightScanConfig;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckType;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.impl.AddServiceRemind;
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
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.pdaunity.component.utils.ValueUtils;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class SendWeightPresenter extends AbstractPresenter<SendWeightContract.View> implements SendWeightContract.Presenter {

    /**
     * Selected class, written into every record by getScanRecord; set by loadDefaultData and
     * replaced by getClassesInfo(int).
     */
    private TClassesInfo mClassesInfo;
    /**
     * Assigned only when the station check passes; a failed check leaves the earlier value in
     * place.
     */
    private TSiteInfo mNextSiteInfo;
    private Double mWeight;
    /**
     * Holds whatever the bill field accepted: a waybill code, or in non-package mode a package or
     * RFID code as well. addData classifies it again to pick the scan type.
     */
    private String mBillCode;

    /**
     * Built in the same order as mClassesList, so an index chosen from these names selects the
     * matching entry in getClassesInfo(int).
     */
    private String[] mClassesNames;
    /**
     * Package and RFID codes are copied into records only in package mode; both are cleared when
     * package mode is switched off.
     */
    private String mPackageCode;
    private String mRfid;

    private TTrailerInfo mTrailerInfo;

    /**
     * Stays null unless the repeat check passes; written into a record only when the config both
     * shows and checks car signs.
     */
    private String mCarSign;

    private List<TClassesInfo> mClassesList;

    private static final String TAG = "SendWeightPresenter";

    @Override
    public void onCreate() {

    }

    @Override
    public void loadDefaultData() {
        // Fills mClassesList and mClassesNames as a side effect, so this must run before
        // getClassesInfo(int) or getClassesNames is used.
        mClassesInfo = initClassesList();
    }

    @Override
    public void nextSiteComplete(String nextSiteCode, int scanSource) {
        // An empty code shows an error without touching mNextSiteInfo; any other code goes through
        // the station check.
        if (TextUtils.isEmpty(nextSiteCode)) {
            getView().showScanError("请输入下一站");
        } else {
            checkNextStation(scanSource, nextSiteCode);
        }
    }

    /**
     * A passing STATION_CHECK carries the site, which is pushed to the view and kept for
     * getScanRecord. When scanSource is 3, the success feedback and the focus move are skipped.
     */
    private void checkNextStation(int scanSource, String nextSiteCode) {
        StationCheck.Post post = new StationCheck.Post();
        post.code = nextSiteCode;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STATION_CHECK, post);
        if (result.success) {
            TSiteInfo siteInfo = ((StationCheck.Result) result.result).siteInfo;
            getView().setNextSiteInfo(siteInfo);
            mNextSiteInfo = siteInfo;
            if (scanSource != 3) {
                getView().showScanSuccess();
                getView().setNextSiteNextFocus();
            }
        } else {
            // A failed result is still cast to StationCheck.Result to read its state. NOT_USE
            // clears the name and shows a dialog whose buttons add nothing beyond the base
            // listener. NOT_EXIST clears the name and shows an error. Any other state produces no
            // feedback.
            if (((StationCheck.Result) result.result).stationState == StationCheck.StationStatus.NOT_USE) {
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
                getView().showScanError("未查询到站点信息");
            }
        }
    }

    @Override
    public void carSignComplete(String carSign, int scanSource) {
        if (TextUtils.isEmpty(carSign)) {
            getView().showScanError("车签号不能为空");
        } else {
            // The format rule runs first, so the repeat check only ever sees well-formed car
            // signs.
            if (CheckRuleManager.getInstance().checkCarSign(carSign)) {
                checkCarSign(carSign, scanSource);
            } else {
                getView().showScanError("车签号校验失败");
            }
        }
    }

    @Override
    public void billComplete(final String billCode, int scanSource) {
        // In package mode the checks run in order: package, then RFID, then bill. A code passing
        // several rules takes the first branch, and package and RFID codes open the new-package or
        // new-RFID flow instead of filling the bill field.
        if (!TextUtils.isEmpty(billCode)) {
            if (getView().isPackageEnable()) {
                if (CheckRuleManager.getInstance().checkPackageCode(billCode)) {
                    checkIsNewPackage(billCode);
                } else if (CheckRuleManager.getInstance().checkRFIDCode(billCode)) {
                    checkIsNewRFID(billCode);
                } else if (CheckRuleManager.getInstance().checkBillCode(billCode)) {
                    mBillCode = billCode;
                    getView().setBillResult(billCode);
                } else {
                    getView().showScanError("运单号校验失败,请注销重新登录后重试或检查是否为中通面单");
                }


            } else {
                // Without package mode, package and RFID codes are accepted into mBillCode like a
                // bill; addData later turns them into a BIG_NUM_SEND_SCAN record.
                if (CheckRuleManager.getInstance().checkPackageCode(billCode) || CheckRuleManager.getInstance().checkRFIDCode(billCode)) {
                    mBillCode = billCode;
                    getView().setBillResult(billCode);
                } else {
                    if (CheckRuleManager.getInstance().checkBillCode(billCode)) {
                        mBillCode = billCode;
                        getView().setBillResult(billCode);
                    } else {
                        getView().showScanError("包号或单号校验失败");
                    }
                }
            }
        } else {
            getView().showScanError("请输入单号或包号");
        }
    }

    /**
     * The dialog is dismissed right after the check, so the check runs synchronously on the
     * calling thread.
     */
    private void checkCarSign(final String carSign, int scanSource) {
        //扫描来源为3时不显示进度框和成功提示
        if (scanSource != 3) {
            getView().showProgressDialog("请稍后");
        }

        CarSignCheckRepeat.Post post = new CarSignCheckRepeat.Post();
        post.carSignCode = carSign;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.CAR_SIGN_REPEAT, post);
        if (scanSource != 3) {
            getView().dismissProgressDialog();
        }

        // Here a successful CAR_SIGN_REPEAT result means the sign is flagged, so the in-use dialog
        // is shown and mCarSign is not changed. Only an unflagged sign is stored.
        if (result.success) {
            getView().showCarSignUseDialog(carSign);
        } else {
            mCarSign = carSign;
            getView().setCarSignResult(carSign);
            if (scanSource != 3) {
                getView().showScanSuccess();
            }
        }
    }

    /**
     * Returns the default class and fills both class fields. The loop keeps the last entry named
     * exactly "班车". Example: [A, 班车, B] returns the 班车 entry, [A, B] returns A, and an empty table
     * returns null with an empty names array.
     */
    private TClassesInfo initClassesList() {
        final ClassesInfoTable classesTable = DatabaseManager.get(ClassesInfoTable.class);
        mClassesList = classesTable.findAll();
        List<String> classList = new ArrayList<>();
        TClassesInfo defaultClass = null;
        for (TClassesInfo classesInfo : mClassesList) {
            classList.add(classesInfo.getName());
            if ("班车".equals(classesInfo.getName())) {
                defaultClass = classesInfo;
            }
        }
        mClassesNames = new String[classList.size()];
        classList.toArray(mClassesNames);
        if (defaultClass == null && mClassesList.size() > 0) {
            return mClassesList.get(0);
        } else {
            return defaultClass;
        }
    }

    @Override
    public TClassesInfo getClassesInfo() {
        return mClassesInfo;
    }

    @Override
    public TClassesInfo getClassesInfo(int index) {
        // The index must lie within mClassesList; the chosen entry becomes the class used for
        // later records.
        mClassesInfo = mClassesList.get(index);
        return mClassesInfo;
    }

    @Override
    public String[] getClassesNames() {
        return mClassesNames;
    }

    private void checkIsNewPackage(final String packageCode) {
        // The view's current package code tells whether a package is already open. Rescanning the
        // same code asks the view about creating it, a different code opens the new-package
        // dialog, and with no open package the code goes to the repeat check.
        String preNewPackage = getView().getPackageCode();

        if (!TextUtils.isEmpty(preNewPackage) && TextUtils.equals(preNewPackage, packageCode)) {
            // An empty message clears the error display before the view decides whether the
            // rescanned package should be created.
            getView().showScanError("");
            getView().isCreatePackage(packageCode);
        } else {
            if (!TextUtils.isEmpty(preNewPackage)) {
                getView().showNewPackageDialog(packageCode);
            } else {
                checkPackageRepeat(packageCode);
            }
        }
    }

    private void checkIsNewRFID(final String rfidCode) {
        // Same flow as checkIsNewPackage, using the view's current RFID code.
        String preNewRFID = getView().getRfidCode();

        if (!TextUtils.isEmpty(preNewRFID) && TextUtils.equals(preNewRFID, rfidCode)) {
            getView().showScanError("");
            getView().isCreateRFID(rfidCode);
        } else {
            if (!TextUtils.isEmpty(preNewRFID)) {
                getView().showNewRFIDDialog(rfidCode);
            } else {
                checkRFIDRepeat(rfidCode);
            }
        }
    }

    @Override

    public void checkPackageRepeat(final String packageCode) {
        PackageCheckRepeat.Post post = new PackageCheckRepeat.Post();
        post.packageCode = packageCode;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.PACKAGE_CODE_REPEAT, post);

        if (result.success) {
            if (((PackageCheckRepeat.Result) result.result).type == PackageCheckRepeat.Result.Type.NORMAL) {
                checkPackage(packageCode);
            } else {
                PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                    @Override
                    public void positiveClick() {
                        ThreadPoolManager.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                checkPackage(packageCode);
                            }
                        });
                    }

                    @Override
                    public void negativeClick() {

                    }
                });
            }
        } else {
            checkPackage(packageCode);
        }
    }

    @Override
    public void checkRFIDRepeat(String rfidCode) {
        //检测资源池是否已有该条记录
        final WhereCondition rfidQuery = TUploadPoolDao.Properties.RfidCode.eq(rfidCode);

        // valueOf(getType()) turns the enum into its int type and back, the form
        // PDAUploadManager.query takes.
        if (PDAUploadManager.getInstance().query(ScanType.valueOf(ScanType.RFID_SCAN.getType()), rfidQuery) != null) {
            getView().clearBill();
            getView().showScanRepeat();
        } else {
            mRfid = rfidCode;
            getView().setRfidResult(rfidCode);
            getView().showScanSuccess();
        }
    }

    @Override
    public void carHandComplete(String carHand, int scanSource) {
        if (TextUtils.isEmpty(carHand)) {
            getView().showScanError("车挂号不能为空");
        } else {
            // The lookup result is stored even when null, and a null result also clears the
            // trailer input.
            TTrailerInfo trailerInfo = DatabaseManager.get(TrailerInfoTable.class).findByCode(carHand);
            mTrailerInfo = trailerInfo;
            if (trailerInfo == null) {
                getView().clearCarHand();
                getView().showScanError("未查询到车挂信息");
            } else {
                getView().setCarHandResult(trailerInfo);
                if (scanSource != 3) {
                    getView().showScanSuccess();
                }
            }
        }
    }

    @Override
    public void rfidComplete(String rfidCode, int scanSource) {
        // An empty RFID is allowed: mRfid becomes "", so later code treats the RFID as absent, and
        // the scan still counts as a success.
        if (TextUtils.isEmpty(rfidCode)) {
            mRfid = "";
            getView().notCheckRfidResult();
            if (scanSource != 3) {
                getView().showScanSuccess();
            }
        } else {
            if (CheckRuleManager.getInstance().checkRFIDCode(rfidCode)) {
                mRfid = rfidCode;
                getView().setRfidResult(rfidCode);
                if (scanSource != 3) {
                    getView().showScanSuccess();
                }
            } else {
                getView().showScanError("请输入正确的环保袋");
            }
        }
    }

    /**
     * True when STAR_BILL_REJECT flags the bill; onComplete then returns before reading the
     * weight.
     */
    private boolean starBillCheck(String billCode) {

        StarBillReject.Post post = new StarBillReject.Post();
        post.billCode = billCode;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STAR_BILL_REJECT, post);
        return result.success;
    }

    @Override
    public void onComplete() {
        // mBillCode must already be set by billComplete, since it is the code checked here and
        // later used by addData.
        if (starBillCheck(mBillCode)) {
            return;
        }
        // formatWeight caps values at 1000, so anything at or above 100 reaches the out-of-range
        // dialog. Examples: "150" leads to that dialog, "0" to the zero dialog, an empty string to
        // the error, and "12.5" to addData.
        mWeight = formatWeight(getView().getWeightValue());
        Log.d(TAG, "mWeight ============================= " + mWeight);
        if (mWeight != null && mWeight >= 100) {
            getView().showWeightOutDialog();
        } else if (mWeight != null && mWeight == 0) {
            getView().showWeightNotZeroDialog();
        } else if (mWeight == null) {
            getView().showScanError("蓝牙称重重量为0，请称重");
        } else {
            addData();
        }
    }

    @Override
    public void addData() {
        // Starts as SEND_WEIGH_SCAN and stays that way in package mode or when no rule matches. In
        // that case the bill check below rejects the code with an error.
        ScanType scanType = ScanType.SEND_WEIGH_SCAN;
        if (getView().isPackageEnable()) {
            scanType = ScanType.SEND_WEIGH_SCAN;
        } else {
            if (CheckRuleManager.getInstance().checkPackageCode(mBillCode) || CheckRuleManager.getInstance().checkRFIDCode(mBillCode)) {
                scanType = ScanType.BIG_NUM_SEND_SCAN;
            } else {
                if (CheckRuleManager.getInstance().checkBillCode(mBillCode)) {
                    scanType = ScanType.SEND_WEIGH_SCAN;
                }
            }
        }

        // For BIG_NUM_SEND_SCAN, getScanRecord has already moved mBillCode into the package code
        // and, for RFID codes, switched the upload API type to RFID. The branches below rely on
        // that.
        TUploadPool scanRecord = getScanRecord(scanType.getType());
        final TaskModel data = new TaskModel();
        data.setRecord(scanRecord);

        if (scanType == ScanType.BIG_NUM_SEND_SCAN) {
            if (scanRecord.getUploadApiType() == UploadApiType.RFID.getType()) {
                if (!CheckRuleManager.getInstance().checkRFIDCode(scanRecord.getRfidCode())) {
                    getView().showScanError("入库时包号校验失败");
                    return;
                } else {
                    //只查询最近两小时内的记录
                    long lastTwoHour = DateUtils.getBeforeTimeByHour(2);
                    long currentTime = TimeManager.getInstance().getTime();

                    data.setWhere(TUploadPoolDao.Properties.RfidCode.eq(scanRecord.getRfidCode()),
                            TUploadPoolDao.Properties.ScanTime.ge(lastTwoHour),
                            TUploadPoolDao.Properties.ScanTime.lt(currentTime));
                }
            } else {
                if (!CheckRuleManager.getInstance().checkPackageCode(scanRecord.getPackageCode())) {
                    getView().showScanError("入库时包号校验失败");
                    return;
                }
                // Package-code duplicates are matched with no time limit, unlike the two-hour RFID
                // window above.
                data.setWhere(TUploadPoolDao.Properties.PackageCode.eq(scanRecord.getPackageCode()));
            }
        } else {
            if (!CheckRuleManager.getInstance().checkBillCode(scanRecord.getBillCode())) {
                getView().showScanError("入库时单号校验失败");
                return;
            }
            data.setWhere(TUploadPoolDao.Properties.BillCode.eq(scanRecord.getBillCode()));
        }


        // The duplicate query uses the record's own scan type. When a match exists, the stored
        // record is shown as a repeat and no task is created.
        TUploadPool repeatRecord = PDAUploadManager.getInstance().query(ScanType.valueOf(scanRecord.getScanType()), data.getWhere());
        if (repeatRecord == null) {
            Log.d(TAG, "未重复，继续创建任务:" + data.getRecord());
            // Waybill scans enter the add-service chain; package and RFID scans only get the
            // empty-package check.
            if (scanType == ScanType.SEND_WEIGH_SCAN) {
                checkAddService(data);
            } else {
                //大结束单进行空包检测
                checkEmptyPackage(data);
            }
        } else {
            getView().add(repeatRecord);
            getView().showScanRepeat();
        }

    }

    @Override
    public void setCarSignEnable(boolean enable) {
        // The car-sign flag is persisted by a TinySet get, modify and set. Disabling also drops
        // the stored car sign, so later records carry none, and moves focus to the bill input.
        SiteSendWeightScanConfig scanConfig = TinySet.get(SiteSendWeightScanConfig.class);
        scanConfig.carSignChecked = enable;
        TinySet.set(scanConfig);
        getView().setCarSignEnable(enable);
        if (enable) {
            getView().setCarSignFocus();
        } else {
            mCarSign = null;
            getView().cleanCarSign();
            getView().setBillFocus();
        }
    }

    @Override
    public void setPackageCodeEnable(boolean enable) {
        // Persists the package flag. Only disabling has side effects: both package and RFID fields
        // and the view's package input are cleared.
        SiteSendWeightScanConfig scanConfig = TinySet.get(SiteSendWeightScanConfig.class);
        scanConfig.packageCodeChecked = enable;
        TinySet.set(scanConfig);
        if (!enable) {
            mPackageCode = null;
            mRfid = null;
            getView().cleanPackageCode();
        }
    }

    private double mOriginalWeight;

    @Override
    public void setOriginalWeight(double originalWeight) {
        mOriginalWeight = originalWeight;
    }

    public void createSendPackageScanRecord(final TaskModel task) {

        // On SUCCESS the view gets result.record from the manager, and on REPEAT it gets the
        // task's own record. Only SUCCESS increments the count and clears the bill input; FAIL
        // shows the manager's message.
        final UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(task);
        switch (result.type) {
            case SUCCESS:
                Log.d(TAG, "创建任务成功:" + task.getRecord().get_id());
                getView().add(result.record);
                getView().showScanSuccess();
                //收件数量+1
                getView().incrementCount();
                getView().clearBill();
                break;
            case REPEAT:
                Log.d(TAG, "创建任务重复:" + task.getRecord().get_id());
                getView().add(task.getRecord());
                getView().showScanRepeat();
                break;
            case FAIL:
                Log.e(TAG, "创建任务失败:" + result.msg);
                getView().showScanError(result.msg);
                break;
        }
    }

    /**
     * A successful PACKAGE_EMPTY result means the package needs confirmation. The positive button
     * creates the record directly in the listener callback, while the negative button just clears
     * the bill input.
     */
    private void checkEmptyPackage(final TaskModel data) {
        PackageEmpty.Post post = new PackageEmpty.Post();
        post.packageCode = data.getRecord().getPackageCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.PACKAGE_EMPTY, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                    createSendPackageScanRecord(data);
                }

                @Override
                public void negativeClick() {
                    getView().clearBill();
                }
            });
        } else {
            createSendPackageScanRecord(data);
        }
    }

    /**
     * Derives a BIG_NUM_SEND_SCAN record from a just-created bill record. It copies class, site
     * and package fields, uses the current mWeight and mOriginalWeight, and also refreshes the
     * source record's scan time.
     */
    private void createAutoSendPackageRecord(TUploadPool scanRecord) {
        TUploadPool autoPackageRecord = new TUploadPool();
        autoPackageRecord.setScanType(ScanType.BIG_NUM_SEND_SCAN.getType());   //大结束单出站
        autoPackageRecord.setFunctionType(getView().getFunctionType());
        autoPackageRecord.setScanUserCode(scanRecord.getScanUserCode());
        autoPackageRecord.setClassesCode(scanRecord.getClassesCode());
        autoPackageRecord.setClassesName(scanRecord.getClassesName());
        autoPackageRecord.setNextSiteCode(scanRecord.getNextSiteCode());
        autoPackageRecord.setNextSiteName(scanRecord.getNextSiteName());
        autoPackageRecord.setPackageCode(scanRecord.getPackageCode());
        autoPackageRecord.setScanSiteCode(scanRecord.getScanSiteCode());
        autoPackageRecord.setCheckCode("203");
        autoPackageRecord.setWeight(String.valueOf(mWeight));
        //原始重量
        autoPackageRecord.setOriginalWeight(ValueUtils.formatDouble(mOriginalWeight));
        autoPackageRecord.setWeightSource("1");
        autoPackageRecord.setScanTime(TimeManager.getInstance().getTime());
        autoPackageRecord.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        scanRecord.setScanTime(TimeManager.getInstance().getTime());

        final TaskModel autoData = new TaskModel();
        autoData.setRecord(autoPackageRecord);
        // Deduplicates by package code alone. The return value of createUploadTask is not
        // inspected, so a failure here shows no message.
        autoData.setWhere(TUploadPoolDao.Properties.PackageCode.eq(autoPackageRecord.getPackageCode()));

        TUploadPool repeatRecord = PDAUploadManager.getInstance().query(ScanType.valueOf(autoPackageRecord.getScanType()), autoData.getWhere());

        if (repeatRecord == null) {
            Log.d(TAG, "未重复，继续创建任务:" + autoData.getRecord().get_id());
            PDAUploadManager.getInstance().createUploadTask(autoData);
        } else {
            Log.d(TAG, "创建任务重复:" + autoData.getRecord().get_id());
            getView().showScanRepeat();
        }
    }

    /**
     * Returns null only for empty input; otherwise parses, formats through ValueUtils and caps at
     * 1000. Example: "1234.5" becomes 1000.00, which onComplete then rejects as over 100.
     */
    private Double formatWeight(String strWeight) {
        if (TextUtils.isEmpty(strWeight)) {
            return null;
        } else {
            double weight = ValueUtils.formatDouble(ValueUtils.parseDouble(strWeight, 0), true);
            if (weight > 1000) {
                return 1000.00;
            }
            return weight;
        }
    }

    private void checkPackage(String packageCode) {
        // The count is read before mPackageCode changes. Example: two SEND_WEIGH_SCAN records
        // already in the pool with this package code make the view show "2".
        int createCount = getCreatePackageCount(packageCode);

        mPackageCode = packageCode;
        getView().setPackageReult(packageCode, String.valueOf(createCount));
        getView().showScanSuccess();
    }

    private int getCreatePackageCount(String packageCode) {
        final UploadPoolTable table = DatabaseManager.get(UploadPoolTable.class);
        List<TUploadPool> list = table.findList(TUploadPoolDao.Properties.PackageCode.eq(packageCode),
            //只统计发件称重扫描的记录
            TUploadPoolDao.Properties.ScanType.eq(ScanType.SEND_WEIGH_SCAN.getType()));
        // A null list from findList is treated as no records.
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    /**
     * Assembles a record from the presenter fields, the Token and the scan config. mClassesInfo
     * and mNextSiteInfo must be non-null here.
     */
    private TUploadPool getScanRecord(int scanType) {
        Token token = TinySet.get(Token.class);
        SiteSendWeightScanConfig scanConfig = TinySet.get(SiteSendWeightScanConfig.class);

        TUploadPool scanRecord = new TUploadPool();
        scanRecord.setScanType(scanType);
        scanRecord.setFunctionType(getView().getFunctionType());
        // The user code is joined with a dot. Example: company code "100" and user code "A1" give
        // "100.A1"; the company code alone becomes the scan site.
        scanRecord.setScanUserCode(token.u_company_code + "." + token.u_code);
        scanRecord.setClassesCode(mClassesInfo.getCode());
        scanRecord.setClassesName(mClassesInfo.getName());
        scanRecord.setNextSiteCode(mNextSiteInfo.getCode());
        scanRecord.setNextSiteName(mNextSiteInfo.getName());
        scanRecord.setBillCode(mBillCode);
        scanRecord.setWeight(String.valueOf(mWeight));
        //原始重量
        scanRecord.setOriginalWeight(ValueUtils.formatDouble(mOriginalWeight));
        scanRecord.setWeightSource("1");
        if (scanConfig.showCarSign && scanConfig.carSignChecked) {
            scanRecord.setCarSign(mCarSign);
        }
        // Package and RFID fields are copied only in package mode. The BIG_NUM_SEND_SCAN branch
        // below then overwrites the package code with mBillCode.
        if (getView().isPackageEnable()) {
            scanRecord.setPackageCode(mPackageCode);
            scanRecord.setRfidCode(mRfid);
        }
        scanRecord.setScanSiteCode(token.u_company_code);
        scanRecord.setScanTime(TimeManager.getInstance().getTime());
        scanRecord.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        // A big-package record has an empty bill code and uses the scanned code as its package
        // code. If that code also passes the RFID rule, it becomes an RFID upload with trans type
        // 2 and source 1.
        if (scanType == ScanType.BIG_NUM_SEND_SCAN.getType()) {
            scanRecord.setBillCode("");
            scanRecord.setPackageCode(mBillCode);
            if (CheckRuleManager.getInstance().checkRFIDCode(mBillCode)) {
                scanRecord.setRfidTransType(RFIDTransType.TRANS_TYPE_2.getType());
                scanRecord.setRfidSource(1);
                scanRecord.setRfidCode(mBillCode);
                scanRecord.setUploadApiType(UploadApiType.RFID.getType());
            }
        }
        return scanRecord;
    }

    /**
     * First link of the waybill chain. In this link and in LimitSendCheck, a successful check
     * opens a dialog whose positive button continues on the thread pool and whose negative button
     * ends the scan; an unflagged check continues synchronously.
     */
    private void checkAddService(final TaskModel data) {
        AddServiceRemind.Post post = new AddServiceRemind.Post();
        post.billCode = data.getRecord().getBillCode();
        post.functionType = data.getRecord().getFunctionType();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.ADD_SERVICE_CHECK, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            LimitSendCheck(data);
                        }
                    });
                }

                @Override
                public void negativeClick() {

                }
            });
        } else {
            LimitSendCheck(data);
        }
    }

    /**
     * Runs LIMIT_SEND with the SEND check type for the record's bill code, then passes on to
     * p2pTipsCheck.
     */
    private void LimitSendCheck(final TaskModel data) {
        LimitSendCheck.Post limitSendPost = new LimitSendCheck.Post();
        limitSendPost.billCode = data.getRecord().getBillCode();
        limitSendPost.functionType = LimitSendCheck.LimitCheckType.SEND;
        PostCheckManager.Result limitSendResult = PostCheckManager.check(PostCheckType.LIMIT_SEND, limitSendPost);
        if (limitSendResult.success) {
            PostCheckDialogUtils.showDialog(limitSendResult, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            p2pTipsCheck(data);
                        }
                    });
                }

                @Override
                public void negativeClick() {

                }
            });
        } else {
            p2pTipsCheck(data);
        }
    }

    /**
     * The buttons are reversed here: only a successful result with isLimit set shows a dialog, and
     * the chain continues from the negative button. A successful result without isLimit continues
     * right away.
     */
    private void p2pTipsCheck(final TaskModel data) {
        P2pTipsCheck.Post post = new P2pTipsCheck.Post();
        post.billCode = data.getRecord().getBillCode();
        PostCheckManager.Result p2pResult = PostCheckManager.check(PostCheckType.P2P_TIPS, post);
        if (p2pResult.success) {
            if (((P2pTipsCheck.Result) p2pResult.result).isLimit) {
                PostCheckDialogUtils.showDialog(p2pResult, new SimplePostCheckListener(getView().getController()) {
                    @Override
                    public void positiveClick() {
                    }

                    @Override
                    public void negativeClick() {
                        ThreadPoolManager.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                checkHaveNotReceived(data);
                            }
                        });
                    }
                });
            } else {
                checkHaveNotReceived(data);
            }
        } else {
            checkHaveNotReceived(data);
        }
    }

    /**
     * Last check before creation; the positive button creates the record in the callback itself,
     * without the thread pool.
     */
    private void checkHaveNotReceived(final TaskModel data) {
        HaveNotReceivedCheck.Post post = new HaveNotReceivedCheck.Post();
        post.billCode = data.getRecord().getBillCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.HAVE_NOT_RECEIVED, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                    createSendExpressScanRecord(data);
                }

                @Override
                public void negativeClick() {

                }
            });
        } else {
            createSendExpressScanRecord(data);
        }
    }

    /**
     * Handles the three result types like createSendPackageScanRecord, but a SUCCESS in package
     * mode can also create extra records.
     */
    public void createSendExpressScanRecord(final TaskModel data) {
        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(data);
        switch (result.type) {
            case SUCCESS:
                Log.d(TAG, "创建任务成功:" + data.getRecord().get_id());
                getView().add(result.record);
                getView().showScanSuccess();
                if (getView().isPackageEnable()) {
                    // When the view reports a package count of exactly 1, a package-level send
                    // record is created alongside the bill record.
                    if (getView().showPackageCount() == 1) {
                        createAutoSendPackageRecord(data.getRecord());
                    }
                    //自动收录环保袋记录
                    if (!TextUtils.isEmpty(mRfid)) {
                        // The RFID record is created only when mRfid is non-empty and no RFID_SCAN
                        // record already pairs this RFID code with this package code.
                        TUploadPool rfidRecord = DatabaseManager.get(UploadPoolTable.class).findOne(ScanType.RFID_SCAN,
                                TUploadPoolDao.Properties.RfidCode.eq(data.getRecord().getRfidCode()),
                                TUploadPoolDao.Properties.PackageCode.eq(data.getRecord().getPackageCode()));
                        if (rfidRecord == null) {
                            createRFIDRecord(data.getRecord());
                        }
                    }
                }
                //收件数量+1
                getView().incrementCount();
                getView().clearBill();
                break;
            case REPEAT:
                Log.d(TAG, "创建任务重复:" + data.getRecord().get_id());
                getView().add(data.getRecord());
                getView().showScanRepeat();
                break;
            case FAIL:
                Log.e(TAG, "创建任务失败:" + result.msg);
                getView().showScanError(result.msg);
                break;
        }
    }

    /**
     * Builds an RFID_SCAN record with trans type 1, source 1 and display 0, copying class, site,
     * package and RFID fields from the bill record. The task deduplicates on RFID code only, and
     * its create result is not inspected.
     */
    public void createRFIDRecord(TUploadPool scanRecord) {
        TUploadPool rfidRecord = new TUploadPool();
        rfidRecord.setScanType(ScanType.RFID_SCAN.getType());
        rfidRecord.setFunctionType(getView().getFunctionType());
        rfidRecord.setScanUserCode(scanRecord.getScanUserCode());
        rfidRecord.setClassesCode(scanRecord.getClassesCode());
        rfidRecord.setClassesName(scanRecord.getClassesName());
        rfidRecord.setNextSiteCode(scanRecord.getNextSiteCode());
        rfidRecord.setNextSiteName(scanRecord.getNextSiteName());
        rfidRecord.setPackageCode(scanRecord.getPackageCode());
        rfidRecord.setScanSiteCode(scanRecord.getScanSiteCode());
        rfidRecord.setRfidCode(scanRecord.getRfidCode());
        rfidRecord.setRfidTransType(RFIDTransType.TRANS_TYPE_1.getType());
        rfidRecord.setRfidSource(1);
        rfidRecord.setUploadApiType(UploadApiType.RFID.getType());
        rfidRecord.setDisplay(0);
        rfidRecord.setScanTime(TimeManager.getInstance().getTime());

        final TaskModel rfidData = new TaskModel();
        rfidData.setRecord(rfidRecord);
        rfidData.setWhere(TUploadPoolDao.Properties.RfidCode.eq(rfidRecord.getRfidCode()));

        PDAUploadManager.getInstance().createUploadTask(rfidData);
    }
}
