/*
 * Presenter for a combined arrive-and-send scan screen. The view reports each field it collects
 * (bill, package or RFID code, car sign, last and next site, mark, weight), and the presenter
 * checks each one, storing accepted values such as mBillCode, mCarSign and mLastSiteInfo.
 * complete() turns that stored state into one arrive record and one send record. It looks up
 * existing upload-pool entries for both, then runs a chain of post checks (add-service,
 * limit-send, wrong-send or package-wrong, through local IP or remote). Any check may stop at a
 * dialog or resume on its positive click. The chain ends in createArriveTask and createSendTask,
 * which update counters and may add job-binding, package and RFID records.
 */
package com.brivitro.pdaunity.module.function.center.arrivesend.scan;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.ClassesInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.GoodsInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.TGoodsInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.markinfo.MarkInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.markinfo.TMarkInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.TPositionInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.jobbind.JobBindInfoTable;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.UploadPoolTable;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.jobbind.JobErrorType;
import com.brivitro.pdaunity.component.enums.rfid.RFIDTransType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.localip.LocalIPCommon;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.pdasys.LocalIPRPTO;
import com.brivitro.pdaunity.component.http.rqto.pdasys.JobBindRQTO;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.base.SimplePostCheckListener;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.sp.model.jobbind.FilePackageBindInfo;
import com.brivitro.pdaunity.component.sp.model.scan.config.miniweight.MiniWeightConfig;
import com.brivitro.pdaunity.component.support.localip.manager.LocalIPCheckManager;
import com.brivitro.pdaunity.component.support.localip.manager.LocalIPCollectionManager;
import com.brivitro.pdaunity.component.support.localip.manager.LocalIPManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckType;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.impl.AddServiceRemind;
import com.brivitro.pdaunity.component.support.scan.check.impl.ArrivalsWrongSendCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.CarSignCheckRepeat;
import com.brivitro.pdaunity.component.support.scan.check.impl.LimitSendCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.PackageCheckRepeat;
import com.brivitro.pdaunity.component.support.scan.check.impl.PackageWrongAndRejectCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.StarBillReject;
import com.brivitro.pdaunity.component.support.scan.check.impl.StationCheck;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.PatternUtils;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.pdaunity.component.utils.ValueUtils;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * Fields such as mBillCode, mCarSign, mLastSiteInfo, mWeight, mItemType and mClassesInfo are
 * written by the field callbacks and read later by createArriveRecord and createSendRecord, so
 * each field must be accepted before complete() is called.
 */
public class ArriveSendScanPresenter extends AbstractPresenter<ArriveSendScanContract.View> implements ArriveSendScanContract.Presenter {

    private static final String TAG = "ArriveSendScanPresenter";
    /**
     * Written as the RFID source on package-mode send records and on the separate RFID scan
     * records.
     */
    public static final int RFID_SOURCE_1 = 1;

    private JobBindInfoTable mTable;
    /**
     * Null when the weight field is hidden or left empty. Its nullness decides whether the arrive
     * record is ARRIVE_WEIGH_SCAN or ARRIVE_SCAN, and whether weight fields are written at all.
     */
    private Double mWeight;
    /**
     * Weight source text supplied through setWeightSource; copied into both records only when
     * mWeight is non-null.
     */
    private String inputMode;
    /**
     * Raw parsed weight before rounding and clamping, kept alongside the final weight in each
     * record.
     */
    private double mOriginalWeight;
    private TGoodsInfo mItemType;
    private TClassesInfo mClassesInfo;
    private String mBillCode;
    /**
     * Set only after the car sign passes its checks; while empty, the records carry no car sign.
     */
    private String mCarSign;
    private Token mToken;
    /**
     * Filled by checkLastStation on success; both record builders read its code and name, so a
     * last site must be accepted before a record is built.
     */
    private TSiteInfo mLastSiteInfo;
    /**
     * Tasks created since the last reset. A job-binding record is requested only while the count,
     * after incrementing, is at most 1, which in practice means the first task; resetting to 0
     * makes the next task request one again.
     */
    private int jobCounts;


    /**
     * Parallel to mItemTypeNames: a position chosen from the names array indexes this list.
     */
    List<TGoodsInfo> mItemTypeList;
    String[] mItemTypeNames;

    /**
     * Parallel to mClassesNames, used the same way as the item type pair.
     */
    List<TClassesInfo> mClassesList;
    String[] mClassesNames;
    /**
     * Millisecond start of a check phase, passed to the timing collector and cleared to 0 after
     * each collection.
     */
    private long startTime = 0;

    @Override
    public void onCreate() {
        // mToken supplies the company and user codes that createRecord writes as scan user and
        // scan site.
        mTable = DatabaseManager.get(JobBindInfoTable.class);
        mToken = TinySet.get(Token.class);
    }

    @Override
    public void loadDefaultData() {
        // Must run before getItemType(int) or getClassesInfo(int), because those index into the
        // lists filled here.
        mItemType = initItemTypeList();
        mClassesInfo = initClassesList();
    }

    /**
     * Reads every goods row, builds the names array in the same order and picks a default. The
     * default is the entry named "物品" (the last such one if several match), otherwise the first
     * entry, or null when the table is empty.
     */
    private TGoodsInfo initItemTypeList() {
        mItemTypeList = DatabaseManager.get(GoodsInfoTable.class).findAll();

        List<String> list = new ArrayList<>();
        TGoodsInfo goodsInfo = null;
        for (TGoodsInfo info : mItemTypeList) {
            list.add(info.getName());
            if ("物品".equals(info.getName())) {
                goodsInfo = info;
            }
        }
        // Preallocating the exact size lets toArray fill this array in place rather than returning
        // a new one.
        mItemTypeNames = new String[list.size()];
        list.toArray(mItemTypeNames);

        // Example: rows [A, 物品, B] give 物品; rows [A, B] give A; no rows give null, which
        // getItemType later replaces with an empty TGoodsInfo.
        return goodsInfo == null && mItemTypeList.size() > 0 ? mItemTypeList.get(0) : goodsInfo;
    }

    /**
     * Same scheme as initItemTypeList for classes, preferring the entry named "班车".
     */
    private TClassesInfo initClassesList() {
        mClassesList = DatabaseManager.get(ClassesInfoTable.class).findAll();

        List<String> list = new ArrayList<>();
        TClassesInfo itemType = null;
        for (TClassesInfo info : mClassesList) {
            list.add(info.getName());
            if ("班车".equals(info.getName())) {
                itemType = info;
            }
        }
        mClassesNames = new String[list.size()];
        list.toArray(mClassesNames);

        return itemType == null && mClassesList.size() > 0 ? mClassesList.get(0) : itemType;
    }

    @Override
    public TGoodsInfo getItemType() {
        // The empty fallback is returned but not stored, so record builders can read code and name
        // without a null check while the selection stays unset.
        return mItemType == null ? new TGoodsInfo() : mItemType;
    }

    @Override
    public TGoodsInfo getItemType(int position) {
        // position comes from the names array; a value outside the list throws
        // IndexOutOfBoundsException.
        mItemType = mItemTypeList.get(position);
        return mItemType;
    }

    @Override
    public TClassesInfo getClassesInfo() {
        return mClassesInfo == null ? new TClassesInfo() : mClassesInfo;
    }

    @Override
    public String[] getItemTypeNames() {
        return mItemTypeNames;
    }

    @Override
    public TClassesInfo getClassesInfo(int position) {
        mClassesInfo = mClassesList.get(position);
        return mClassesInfo;
    }

    @Override
    public String[] getClassesNames() {
        return mClassesNames;
    }

    /**
     * Routes one scanned code. In package mode the RFID, package and bill code rules are tried in
     * that order. Otherwise a package code or a bill code is simply stored as mBillCode.
     */
    @Override
    public void billCodeComplete(String billCode, int inputType) {
        Log.d(TAG, "运单号 valid=" + billCode);
        if (TextUtils.isEmpty(billCode)) {
            getView().setScanError("请输入单号或包号");
        } else {
            if (getView().isPackageShow()) {
                // An RFID-rule match is handled here and never falls through to the package or
                // bill code rules.
                if (CheckRuleManager.getInstance().checkRFIDCode(billCode)) {
                    // An RFID bag can only be attached once a package code is open on the view.
                    if (TextUtils.isEmpty(getView().getPackageCode())) {
                        getView().setScanError("请先扫描包号");
                    } else {
                        // An RFID code that already has an RFID scan record only plays the repeat
                        // ring; nothing is stored or shown.
                        WhereCondition condition = TUploadPoolDao.Properties.RfidCode.eq(billCode);
                        TUploadPool record = PDAUploadManager.getInstance().query(ScanType.valueOf(ScanType.RFID_SCAN.getType()), condition);
                        if (record != null) {
                            RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
                        } else {
                            checkIsNewRFIDPackage(billCode);

                        }
                    }

                } else if (CheckRuleManager.getInstance().checkPackageCode(billCode)) {
                    // In package mode a package code opens or switches the package being built; it
                    // does not become mBillCode.
                    checkIsNewPackage(billCode);

                } else if (CheckRuleManager.getInstance().checkBillCode(billCode)) {
                    mBillCode = billCode;
                    getView().setBillCodeResult(billCode);

                } else {
                    getView().setScanError("运单号校验失败,请注销重新登录后重试或检查是否为中通面单");

                }

            } else {
                // Outside package mode a package code is stored as mBillCode; createSendRecord
                // then recognises it and builds a BIG_NUM_SEND_SCAN record keyed by package code.
                if (CheckRuleManager.getInstance().checkPackageCode(billCode)
                        || CheckRuleManager.getInstance().checkBillCode(billCode)) {
                    mBillCode = billCode;
                    getView().setBillCodeResult(billCode);
                } else {
                    getView().setScanError("运单号校验失败,请注销重新登录后重试或检查是否为中通面单");
                }
            }

        }
    }

    /**
     * Three cases. With no RFID open, the view adds the bag. When the same bag is scanned again, a
     * warning tip is shown. When a different bag is scanned, the user confirms switching to it.
     */
    private void checkIsNewRFIDPackage(String billCode) {
        if (TextUtils.isEmpty(getView().getRFIDCode())) {
            getView().updateRFIDItem();

        } else if (TextUtils.equals(getView().getRFIDCode(), billCode)) {
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            getView().showTipDialog("环保袋(" + getView().getRFIDCode() + ")正在建包");
        } else {
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            getView().showNewRFIDPackageDialog(billCode);
        }
    }

    /**
     * When the scanned package is the one being built, a warning tip is shown. When another
     * package is already open, the user confirms the switch. When none is open, the repeat check
     * runs.
     */
    private void checkIsNewPackage(String billCode) {
        if (!TextUtils.isEmpty(getView().getPackageCode())
                && TextUtils.equals(getView().getPackageCode(), billCode)) {
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            getView().showTipDialog("此包号(" + billCode + ")正在建包");

        } else if (!TextUtils.isEmpty(getView().getPackageCode())) {
            getView().showNewPackageDialog(billCode);

        } else {
            checkPackageRepeat(billCode);
        }
    }

    /**
     * A successful check of type NORMAL hands the print code straight to the view. Other types
     * show a dialog and continue only on the positive click, with the negative click doing
     * nothing. A failed check passes an empty print code, so the package still opens.
     */
    @Override
    public void checkPackageRepeat(String packageCode) {
        PackageCheckRepeat.Post post = new PackageCheckRepeat.Post();
        post.packageCode = packageCode;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.PACKAGE_CODE_REPEAT, post);
        if (result.success) {
            if (((PackageCheckRepeat.Result) result.result).type == PackageCheckRepeat.Result.Type.NORMAL) {
                getView().checkPackage(((PackageCheckRepeat.Result) result.result).entity.getPrintCode(), packageCode);
            } else {
                PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                    @Override
                    public void positiveClick() {
                        getView().checkPackage(((PackageCheckRepeat.Result) result.result).entity.getPrintCode(), packageCode);
                    }

                    @Override
                    public void negativeClick() {
                    }
                });
            }
        } else {
            getView().checkPackage("", packageCode);
        }
    }

    /**
     * An empty or rule-failing car sign shows an error. When the CAR_SIGN switch is on, a repeat
     * check runs first; otherwise the sign is accepted at once.
     */
    @Override
    public void carSignComplete(String carSign, int inputType) {
        if (TextUtils.isEmpty(carSign)) {
            getView().setScanError("车签号不能为空");
        } else {
            if (CheckRuleManager.getInstance().checkCarSign(carSign)) {
                if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.CAR_SIGN)) {
                    checkCarSign(carSign, inputType);
                } else {
                    getView().setCarSignResult(carSign);
                    mCarSign = carSign;
                    // inputType TYPE_CLICK runs silently: no progress dialog and no ring.
                    if (inputType != OnInputComplete.TYPE_CLICK) {
                        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                    }
                }
            } else {
                getView().setScanError("车签号校验失败");
            }
        }
    }

    /**
     * A null result reports no data. Entries without a center code are dropped. When none remain,
     * the mark is cleared and an error shown. Otherwise one "mark; package" line per entry goes to
     * a choice dialog.
     */
    @Override
    public void queryMarkInfos(String marks) {
        if (TextUtils.isEmpty(marks)) {
            getView().clearBigPen();
            getView().setScanError("请输入大头笔");
        } else {
            List<TMarkInfo> infos = DatabaseManager.get(MarkInfoTable.class).findByMarks(marks);

            if (infos == null) {
                getView().clearBigPen();
                getView().setScanError("未查询到大头笔信息");
            } else {
                List<String> values = new ArrayList<>();

                for (TMarkInfo info : infos) {
                    if (!TextUtils.isEmpty(info.getCenterCode())) {
                        values.add("大头笔:" + info.getMark() + ";\r\n包号:" + info.getCenterName() + "[" + info.getCenterCode() + "]");
                    }
                }

                if (values.size() == 0) {
                    getView().clearBigPen();
                    getView().setScanError("查询为空,无对于大头笔信息,请更新大头笔资料或检查");
                    return;
                }

                getView().showMarksDialog(values.toArray(new String[values.size()]));
            }
        }
    }

    /**
     * Uses find, so a single matching character anywhere in str is enough to return true.
     */
    @Override
    public boolean isContainChinese(String str) {
        Matcher matcher = PatternUtils.IS_CONTAIN_CHINESE_PATTERN.matcher(str);
        return matcher.find();
    }

    /**
     * Also called with 0 from createJobRecord on a worker error, so the next created task requests
     * a job-binding record again.
     */
    @Override
    public void resetJobCounts(int counts) {
        this.jobCounts = counts;
    }

    /**
     * 检测当前车签是否有在使用
     *
     * @param carSign
     * @param inputType
     */
    private void checkCarSign(String carSign, int inputType) {
        // The progress dialog and the scan ring are used only for non-click input; a
        // click-confirmed sign is checked silently.
        if (inputType != OnInputComplete.TYPE_CLICK) {
            getView().showProgressDialog("请稍后");
        }
        CarSignCheckRepeat.Post post = new CarSignCheckRepeat.Post();
        post.carSignCode = carSign;
        // The check runs synchronously, so the dialog is dismissed as soon as it returns.
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.CAR_SIGN_REPEAT, post);
        if (inputType != OnInputComplete.TYPE_CLICK) {
            getView().dismissProgressDialog();
        }
        // On success the sign is neither stored nor shown as a result; the view's dialog takes
        // over. On failure the sign is accepted as free.
        if (result.success) {
            getView().showCarSignUseDialog(carSign);
        } else {
            getView().setCarSignResult(carSign);
            mCarSign = carSign;
            if (inputType != OnInputComplete.TYPE_CLICK) {
                RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
            }
        }
    }


    /**
     * 查询待客服电话运单号
     *
     * @param billCode 单号
     * @return true:存在, false:不存在
     */
    private boolean starBillCheck(String billCode) {
        // A true result makes complete() return before any weight check or record creation.
        StarBillReject.Post post = new StarBillReject.Post();
        post.billCode = billCode;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STAR_BILL_REJECT, post);
        return result.success;
    }

    /**
     * Steps run in a fixed order: the star-bill intercept, then the weight limits when the weight
     * field is shown, then createRecord.
     */
    @Override
    public void complete() {
        if (starBillCheck(mBillCode)) return;// 待客服电话拦截

        XLog.d(TAG, "输入完成");
        if (getView().isWeightShow()) {
            // Example: an entry of "150" formats to 150 and is rejected here. An unparseable entry
            // becomes 0 and trips the zero dialog, unless the item code is "0", in which case it
            // is raised to the minimum weight first.
            mWeight = formatWeight(getView().getWeightValue(), mItemType);
            Log.d(TAG, "mWeight ============================= " + mWeight);
            // A null weight (empty field) passes both tests, and the record is then created
            // without weight.
            if (mWeight != null && mWeight >= 100) {
                getView().showWeightOutDialog();
                return;
            }
            if (mWeight != null && mWeight == 0) {
                getView().showWeightNotZeroDialog();
                return;
            }
        }
        XLog.d(TAG, "开始创建记录");
        createRecord();

    }

    @Override
    public void createRecord() {
        // A single time read keeps the two records consistent: the send record takes this instant
        // and the arrive record takes it minus 5 seconds.
        long time = TimeManager.getInstance().getTime();
        TaskModel arriveModel = createArriveRecord(mToken, time);
        TaskModel sendModel = createSendRecord(mToken, time);

        // Each lookup uses the model's own scan type and where clause: bill code for arrive, and
        // bill code or package code for send.
        TUploadPool arrivePool = PDAUploadManager.getInstance().query(ScanType.valueOf(arriveModel.getRecord().getScanType().intValue()), arriveModel.getWhere());
        TUploadPool sendPool = PDAUploadManager.getInstance().query(ScanType.valueOf(sendModel.getRecord().getScanType().intValue()), sendModel.getWhere());

        // 重复扫描的设定, 在到件扫描都手动输入了下一站的时候, 需要将到件记录更新一下
        if (sendPool != null) {
            // Both records already exist. The already-listed send record is re-shown, or else the
            // arrive record is re-shown after it borrows the send's next site when it has none. No
            // task is created, and the repeat ring plays.
            if (arrivePool != null) {
                //重复扫描
                if (getView().getController().findRecord(sendPool) != -1) {
                    getView().getController().postAdd(sendPool);
                } else {
                    if (TextUtils.isEmpty(arrivePool.getNextSiteName())) {
                        arrivePool.setNextSiteCode(sendPool.getNextSiteCode());
                        arrivePool.setNextSiteName(sendPool.getNextSiteName());
                    }
                    getView().getController().postAdd(arrivePool);
                }
                Log.d(TAG, "创建任务重复:" + arriveModel.getRecord().get_id());
                RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
                return;
            } else {
                // Only the send record exists: the new arrive record is dated 5 seconds before
                // that send, so arrive still precedes send. Example: a send at 1,000,000 ms dates
                // the arrive at 995,000 ms.
                arriveModel.getRecord().setScanTime(sendPool.getScanTime() - 5 * 1000);
            }
        }


        // A whole-package send made outside package mode skips every post check and creates only
        // the missing records.
        if (sendModel.getRecord().getScanType().intValue() == ScanType.BIG_NUM_SEND_SCAN.getType()) {
            //包发
            if (arrivePool == null) {
                createArriveTask(arriveModel, sendPool);
            }
            if (sendPool == null) {
                createSendTask(sendModel, arrivePool);
            }

        } else {

            // Package mode uses the local package check when local IP is usable, else the remote
            // wrong-send check. Plain bill sends start at the add-service check with
            // isCreatePackage false.
            if (getView().isPackageShow()) {
                if (LocalIPCommon.isLocalIPUsable()) {
                    createPkgLocalIPCheck(arriveModel, sendModel, arrivePool, sendPool);
                } else {
                    checkWrongSendAndAddService(arriveModel, sendModel, arrivePool, sendPool);
                }

            } else {
                checkAddService(arriveModel, sendModel, arrivePool, sendPool, false);
            }
        }

    }

    /**
     * 生成到件任务
     *
     * @param customer 登录员工信息
     * @param time     当前时间
     * @return TaskModel
     */
    private TaskModel createArriveRecord(Token customer, long time) {

        // The arrive record is keyed by bill code, and its scan time is 5 seconds before the
        // shared time.
        TUploadPool pool = new TUploadPool();
        final int FUNCTION_TYPE = FunctionType.Center.CENTER_ARRIVE_SEND_SCAN;
        pool.setFunctionType(FUNCTION_TYPE);
        pool.setClassesCode(getClassesInfo().getCode());
        pool.setClassesName(getClassesInfo().getName());
        pool.setItemType(getItemType().getCode());
        pool.setItemName(getItemType().getName());
        pool.setScanUserCode(customer.u_company_code + "." + customer.u_code);
        pool.setScanSiteCode(customer.u_company_code);
        pool.setScanTime(time - 5 * 1000);
        pool.setBillCode(mBillCode);
        pool.setLastSiteCode(mLastSiteInfo.getCode());
        pool.setLastSiteName(mLastSiteInfo.getName());
        pool.setNextSiteCode(getView().getNextSiteCode());
        pool.setNextSiteName(getView().getNextSiteName());
        pool.setPackageCode(getView().getPackageCode());
        if (mWeight != null) {
            // With a weight, the arrive record stores it both as weight and as scale weight, and
            // becomes a weighed arrive.
            pool.setWeight(String.valueOf(mWeight));
            pool.setOriginalWeight(String.valueOf(mOriginalWeight));
            pool.setWeightSource(inputMode);
            pool.setBleWeight(String.valueOf(mWeight));
            pool.setScanType(ScanType.ARRIVE_WEIGH_SCAN.getType());
        } else {
            pool.setScanType(ScanType.ARRIVE_SCAN.getType());
        }

        if (!TextUtils.isEmpty(mCarSign)) {
            pool.setCarSign(mCarSign);
        }
        pool.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());


        TaskModel model = new TaskModel();
        model.setRecord(pool);
        model.setWhere(TUploadPoolDao.Properties.BillCode.eq(pool.getBillCode()));
        return model;
    }


    /**
     * 生成发件或包发任务
     *
     * @param customer 登录员工信息
     * @param time     当前时间
     * @return TaskModel
     */
    private TaskModel createSendRecord(Token customer, long time) {
        // Shares class, item, user, site and weight fields with the arrive record but keeps the
        // unshifted time. Its scan type and key depend on the mode.
        final int FUNCTION_TYPE = FunctionType.Center.CENTER_ARRIVE_SEND_SCAN;

        TUploadPool pool = new TUploadPool();
        pool.setFunctionType(FUNCTION_TYPE);
        pool.setClassesCode(getClassesInfo().getCode());
        pool.setClassesName(getClassesInfo().getName());
        pool.setItemType(getItemType().getCode());
        pool.setItemName(getItemType().getName());
        pool.setScanUserCode(customer.u_company_code + "." + customer.u_code);
        pool.setScanSiteCode(customer.u_company_code);
        pool.setScanTime(time);
        pool.setLastSiteCode(mLastSiteInfo.getCode());
        pool.setLastSiteName(mLastSiteInfo.getName());
        pool.setNextSiteCode(getView().getNextSiteCode());
        pool.setNextSiteName(getView().getNextSiteName());
        if (mWeight != null) {
            pool.setWeight(String.valueOf(mWeight));
            pool.setOriginalWeight(String.valueOf(mOriginalWeight));
            pool.setWeightSource(inputMode);
        }

        if (!TextUtils.isEmpty(mCarSign)) {
            pool.setCarSign(mCarSign);
        }
        pool.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());

        TaskModel model = new TaskModel();

        // Package mode: a send of the bill into the open package, keyed by bill code. RFID fields
        // are added only when an RFID bag is open.
        if (getView().isPackageShow()) {
            pool.setScanType(ScanType.SEND_SCAN.getType());
            XLog.d(TAG, "getView().getPackageCode()=" + getView().getPackageCode());
            pool.setPackageCode(getView().getPackageCode());
            pool.setBillCode(mBillCode);

            model.setRecord(pool);
            model.setWhere(TUploadPoolDao.Properties.BillCode.eq(pool.getBillCode()));

            if (!TextUtils.isEmpty(getView().getRFIDCode())) {
                pool.setRfidTransType(RFIDTransType.TRANS_TYPE_1.getType());
                pool.setRfidSource(RFID_SOURCE_1);
                pool.setRfidCode(getView().getRFIDCode());
            }

        } else {
            // Outside package mode a package code becomes a whole-package send keyed by package
            // code; createRecord branches on this scan type.
            if (CheckRuleManager.getInstance().checkPackageCode(mBillCode)) {
                pool.setScanType(ScanType.BIG_NUM_SEND_SCAN.getType());
                pool.setPackageCode(mBillCode);

                model.setRecord(pool);
                model.setWhere(TUploadPoolDao.Properties.PackageCode.eq(pool.getPackageCode()));
            } else {
                pool.setScanType(ScanType.SEND_SCAN.getType());
                pool.setBillCode(mBillCode);

                model.setRecord(pool);
                model.setWhere(TUploadPoolDao.Properties.BillCode.eq(pool.getBillCode()));
            }
        }


        return model;
    }

    /**
     * Remote wrong-send check on the arrive record's bill and next site. The timing link is the
     * out or in check according to isCenterNextSite. A hit shows a dialog and creates the missing
     * records only on the positive click; no hit creates them at once.
     */
    private void checkPortError(TaskModel arriveModel, TaskModel sendModel, TUploadPool arrivePool, TUploadPool sendPool) {
        ArrivalsWrongSendCheck.Post post = new ArrivalsWrongSendCheck.Post();
        post.billCode = arriveModel.getRecord().getBillCode();
        post.nextSite = arriveModel.getRecord().getNextSiteCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.ARRIVALS_WRONG_SEND, post);
        if (result.success) {
            collectionTimeConsuming(arriveModel.getRecord().getBillCode(),
                    LocalIPCollectionManager.CallMode.REMOTE,
                    ((ArrivalsWrongSendCheck.Result) result.result).isCenterNextSite ?
                            LocalIPCollectionManager.LinkName.CENTER_OUT_CHECK :
                            LocalIPCollectionManager.LinkName.CENTER_IN_CHECK);
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                    // Creation on the positive click is handed to ThreadPoolManager rather than
                    // run directly inside the dialog callback.
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (arrivePool == null) {
                                createArriveTask(arriveModel, sendPool);
                            }
                            if (sendPool == null) {
                                createSendTask(sendModel, arrivePool);
                            }
                        }
                    });

                }
            });
        } else {
            collectionTimeConsuming(arriveModel.getRecord().getBillCode(),
                    LocalIPCollectionManager.CallMode.REMOTE,
                    ((ArrivalsWrongSendCheck.Result) result.result).isCenterNextSite ?
                            LocalIPCollectionManager.LinkName.CENTER_OUT_CHECK :
                            LocalIPCollectionManager.LinkName.CENTER_IN_CHECK);
            if (arrivePool == null) {
                createArriveTask(arriveModel, sendPool);
            }
            if (sendPool == null) {
                createSendTask(sendModel, arrivePool);
            }
        }
    }

    private void createPkgLocalIPCheck(TaskModel arriveModel, TaskModel sendModel, TUploadPool arrivePool, TUploadPool sendPool) {
        // Marks the start of the local check so collectionTimeConsuming can report its duration.
        startTime = System.currentTimeMillis();
        // Local package check on the send record's bill and package plus the view's mark. Both
        // remind-and-continue and pass lead to checkAddService with isCreatePackage true. The two
        // remote callbacks fall back to checkWrongSendAndAddService.
        LocalIPCheckManager.getInstance().centerCreatePkgCheck(
                sendModel.getRecord().getBillCode(),
                getView().getBigPen(),
                sendModel.getRecord().getPackageCode(),
                new LocalIPCheckManager.LocalIPCheckCallback() {
                    @Override
                    public void checkRemind(String remind, LocalIPCollectionManager.LinkName linkName) {
                        // The link name supplied by the callback is not used; this path records
                        // CENTER_PACKAGE_WRONG_CHECK.
                        collectionTimeConsuming(sendModel.getRecord().getBillCode(),
                                LocalIPCollectionManager.CallMode.LOCAL,
                                LocalIPCollectionManager.LinkName.CENTER_PACKAGE_WRONG_CHECK);
                        getView().getController().showDialog(new AlertDialog.Builder(getView().getContext())
                                .setTitle("提示")
                                .setMessage(remind)
                                .setCancelable(false)
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setPositiveButton("继续发出", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The continue button resumes the chain through the
                                        // controller's execute, not on the dialog click itself.
                                        getView().getController().execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                checkAddService(arriveModel, sendModel, arrivePool, sendPool, true);
                                            }
                                        });
                                    }
                                }));
                    }

                    @Override
                    public void checkPass(LocalIPCollectionManager.LinkName linkName) {
                        collectionTimeConsuming(sendModel.getRecord().getBillCode(),
                                LocalIPCollectionManager.CallMode.LOCAL,
                                LocalIPCollectionManager.LinkName.CENTER_PACKAGE_WRONG_CHECK);
                        checkAddService(arriveModel, sendModel, arrivePool, sendPool, true);
                    }

                    @Override
                    public void retryByRemote() {
                        // retryByRemote also switches the view to the disconnected local-IP state;
                        // reCallByRemote only falls back.
                        checkWrongSendAndAddService(arriveModel, sendModel, arrivePool, sendPool);
                        getView().showLocalIPStatusForDisconnect();
                    }

                    @Override
                    public void reCallByRemote() {
                        checkWrongSendAndAddService(arriveModel, sendModel, arrivePool, sendPool);
                    }
                });
    }

    /**
     * Remote package-wrong and reject check using the view's mark, package code and function type.
     * A positive click or no hit continues to LimitSendCheck; the add-service check is not run on
     * this path. A negative click ends the scan.
     */
    private void checkWrongSendAndAddService(TaskModel arriveModel, TaskModel sendModel, TUploadPool arrivePool, TUploadPool sendPool) {
        PackageWrongAndRejectCheck.Post post = new PackageWrongAndRejectCheck.Post();
        post.billCode = sendModel.getRecord().getBillCode();
        post.mark = getView().getBigPen();
        post.packageCode = getView().getPackageCode();
        post.functionType = getView().getFunctionType();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.PACKAGE_WRONG_AND_REJECT, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                    getView().getController().execute(new Runnable() {
                        @Override
                        public void run() {
                            LimitSendCheck(arriveModel, sendModel, arrivePool, sendPool);
                        }
                    });
                }

                @Override
                public void negativeClick() {

                }
            });
        } else {
            LimitSendCheck(arriveModel, sendModel, arrivePool, sendPool);
        }
    }

    /**
     * A hit shows a dialog; the positive click continues to LimitSendCheck through the
     * controller's execute. No negative override is given here, so the base listener handles it.
     * No hit continues at once.
     */
    private void checkAddService(TaskModel arriveModel, TaskModel sendModel, TUploadPool arrivePool, TUploadPool sendPool, boolean isCreatePackage) {
        AddServiceRemind.Post post = new AddServiceRemind.Post();
        post.billCode = arriveModel.getRecord().getBillCode();
        post.isCreatePackage = isCreatePackage;
        post.functionType = arriveModel.getRecord().getFunctionType();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.ADD_SERVICE_CHECK, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                    XLog.d(TAG, "拦截件");
                    getView().getController().execute(new Runnable() {
                        @Override
                        public void run() {
                            LimitSendCheck(arriveModel, sendModel, arrivePool, sendPool);
                        }
                    });
                }
            });
        } else {
            LimitSendCheck(arriveModel, sendModel, arrivePool, sendPool);
        }
    }

    /**
     * Last common check before creation. A hit continues to afterLimitSendCheck only on the
     * positive click, and a negative click ends the scan.
     */
    private void LimitSendCheck(TaskModel arriveModel, TaskModel sendModel, TUploadPool arrivePool, TUploadPool sendPool) {
        LimitSendCheck.Post post = new LimitSendCheck.Post();
        post.billCode = arriveModel.getRecord().getBillCode();
        post.functionType = LimitSendCheck.LimitCheckType.ARRIVE_SEND;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.LIMIT_SEND, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                    afterLimitSendCheck(arriveModel, sendModel, arrivePool, sendPool);
                }

                @Override
                public void negativeClick() {

                }
            });
        } else {
            afterLimitSendCheck(arriveModel, sendModel, arrivePool, sendPool);
        }
    }

    private void afterLimitSendCheck(TaskModel arriveModel, TaskModel sendModel, TUploadPool arrivePool, TUploadPool sendPool) {
        // Restarts the timing window for the wrong-send check that may follow.
        startTime = System.currentTimeMillis();
        // Package mode has already run its package checks, so the records are created directly.
        // Bill mode still needs the wrong-send check, local when usable and otherwise remote.
        if (getView().isPackageShow()) {
            if (arrivePool == null) {
                createArriveTask(arriveModel, sendPool);
            }
            if (sendPool == null) {
                createSendTask(sendModel, arrivePool);
            }
        } else {
            if (LocalIPCommon.isLocalIPUsable()) {
                centerLocalIPCheck(arriveModel, sendModel, arrivePool, sendPool);
            } else {
                checkPortError(arriveModel, sendModel, arrivePool, sendPool);
            }
        }
    }

    /**
     * 创建到件任务
     *
     * @param pool TUploadPool
     */
    private void createArriveTask(TaskModel model, final TUploadPool pool) {
        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(model);
        switch (result.type) {
            case SUCCESS:
                Log.d(TAG, "创建任务成功:" + result.record.get_id());
                if (pool != null) {
                    if (getView().getController().findRecord(pool) == -1) {
                        getView().add(result.record);
                    } else {
                        getView().add(pool);
                    }
                } else {
                    getView().add(result.record);
                }
                // The count is incremented before the test, so the job-binding record is requested
                // on the first task after a reset, and not for the position "文件集包".
                jobCounts++;
                if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.JOB_BINDING)
                        && jobCounts <= 1 && !TextUtils.equals(getView().getJobType().getPositionName(), "文件集包")) {
                    createJobRecord();
                }

                getView().updateScanCount(1);
                getView().clearBillCodeValue();
                getView().clearItemWeightValue();
                RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                // Adding 5 seconds back undoes the arrive offset. Example: an arrive at 995,000 ms
                // gives a package record at 1,000,000 ms, the send's instant.
                createPackageRecord(model, model.getRecord().getScanTime() + 5 * 1000);
                break;

            case FAIL:
                Log.e(TAG, "创建任务失败:" + result.msg);
                getView().setScanError("创建任务失败");
                break;
        }
    }

    /**
     * 创建发件或包发任务
     *
     * @param model TaskModel
     */
    private void createSendTask(TaskModel model, final TUploadPool pool) {

        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(model);
        switch (result.type) {
            case SUCCESS:
                Log.d(TAG, "创建任务成功:" + model.getRecord().get_id());
                if (pool != null) {
                    if (getView().getController().findRecord(pool) == -1) {
                        getView().getController().postAdd(result.record);
                    } else {
                        getView().getController().postAdd(pool);
                    }
                    RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                    getView().updateScanCount(1);
                    getView().clearBillCodeValue();
                    getView().clearItemWeightValue();
                    createPackageRecord(model, model.getRecord().getScanTime());

                    jobCounts++;
                    if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.JOB_BINDING)
                            && jobCounts <= 1 && !TextUtils.equals(getView().getJobType().getPositionName(), "文件集包")) {
                        createJobRecord();
                    }
                }
                break;

            case FAIL:
                Log.e(TAG, "创建任务失败:" + result.msg);
                getView().setScanError("创建任务失败");
                break;
        }

    }

    @Override
    public void createJobRecord() {

        // Runs on the controller's executor. Nothing is created when the view has no position
        // selected.
        getView().getController().execute(new Runnable() {
            @Override
            public void run() {
                TUploadPool pool = new TUploadPool();
                pool.setScanType(ScanType.SEND_SCAN.getType());
                pool.setFunctionType(FunctionType.Center.CENTER_ARRIVE_SEND_SCAN);
                pool.setScanTime(TimeManager.getInstance().getTime());
                // The start time is set 2 seconds before now, while the scan time is now.
                pool.setStartTime(DateUtils.getSpecYmdHms(TimeManager.getInstance().getTime() - 2 * 1000));

                TPositionInfo positionInfo = getView().getJobType();
                pool.setExtend("0");
                if (positionInfo == null) {
                    return;
                }
                pool.setPostCode(positionInfo.getPositionCode());
                pool.setPostName(positionInfo.getPositionName());
                pool.setUploadApiType(UploadApiType.JOB_BIND.getType());
                pool.setDisplay(0);

                TaskModel tmodel = new TaskModel();
                // A once-only upload that is also queued for offline upload; display 0 presumably
                // keeps it out of the visible list.
                tmodel.setOnceUpload(true);
                tmodel.setNeedOfflineUpload(true);
                tmodel.setRecord(pool);

                UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(tmodel);
                switch (result.type) {
                    case SUCCESS:
                        // Only a worker-error code on a successful create shows the failure dialog
                        // and resets jobCounts; other outcomes are ignored.
                        if (TextUtils.equals(result.errorCode, JobErrorType.WORKER_ERROR.getType())) {
                            getView().showFailDialog(result.msg);
                            resetJobCounts(0);
                        }
                        break;
                }
            }
        });
    }

    /**
     * 创建包记录
     *
     * @param model TaskModel
     */
    private void createPackageRecord(TaskModel model, Long scanTime) {

        // Runs only in package mode; outside it, creating a record adds nothing here.
        if (getView().isPackageShow()) {
            int count = 0;
            // If reading the view's count throws, count stays 0 and the view is set to 0. Example:
            // a shown count of 0 becomes 1 and triggers the package record; a shown count of 3
            // becomes 4 and does not.
            try {
                count = getView().getPackageCount() + 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            XLog.d(TAG, "count=" + count);
            getView().updatePackageCount(count);
            if (count == 1) {
                createAutoSendPackageRecord(model.getRecord(), scanTime);
            }

            // An RFID scan record is added at most once per RFID code: the lookup skips creation
            // when one already exists.
            if (!TextUtils.isEmpty(getView().getRFIDCode())) {
                XLog.d(TAG, "创建rfid记录");
                if (DatabaseManager.get(UploadPoolTable.class)
                        .findOne(ScanType.RFID_SCAN, TUploadPoolDao.Properties.RfidCode.eq(getView().getRFIDCode())) == null) {
                    XLog.d(TAG, "创建rfid记录1111");
                    createRFIDRecord(model.getRecord());
                }
            }


        }
    }

    /**
     * Copies user, class, site and package fields from the given bill record, and takes the RFID
     * code from the view. The record is keyed by RFID code and uploaded through the RFID API, and
     * the create result is not inspected.
     */
    public void createRFIDRecord(TUploadPool pool) {
        TUploadPool rfidRecord = new TUploadPool();

        rfidRecord.setScanType(ScanType.RFID_SCAN.getType());
        rfidRecord.setFunctionType(FunctionType.Center.CENTER_ARRIVE_SEND_SCAN);
        rfidRecord.setScanUserCode(pool.getScanUserCode());
        rfidRecord.setClassesCode(pool.getClassesCode());
        rfidRecord.setClassesName(pool.getClassesName());

        rfidRecord.setNextSiteCode(pool.getNextSiteCode());
        rfidRecord.setNextSiteName(pool.getNextSiteName());
        rfidRecord.setPackageCode(pool.getPackageCode());
        rfidRecord.setScanSiteCode(pool.getScanSiteCode());
        rfidRecord.setRfidCode(getView().getRFIDCode());
        rfidRecord.setRfidTransType(RFIDTransType.TRANS_TYPE_1.getType());
        rfidRecord.setRfidSource(RFID_SOURCE_1);
        rfidRecord.setScanTime(TimeManager.getInstance().getTime());
        rfidRecord.setUploadApiType(UploadApiType.RFID.getType());
        rfidRecord.setDisplay(0);
        rfidRecord.setScanTime(TimeManager.getInstance().getTime());

        TaskModel rfidModel = new TaskModel();
        rfidModel.setRecord(rfidRecord);
        rfidModel.setWhere(TUploadPoolDao.Properties.RfidCode.eq(rfidRecord.getRfidCode()));
        XLog.d(TAG, "创建rfid上传记录1111");
        PDAUploadManager.getInstance().createUploadTask(rfidModel);
    }

    /**
     * 创建包发包记录
     *
     * @param pool TUploadPool
     */
    private void createAutoSendPackageRecord(final TUploadPool pool, Long scanTime) {

        TUploadPool sendPkg = new TUploadPool();

        sendPkg.setScanType(ScanType.BIG_NUM_SEND_SCAN.getType());
        sendPkg.setFunctionType(FunctionType.Center.CENTER_ARRIVE_SEND_SCAN);
        sendPkg.setScanUserCode(pool.getScanUserCode());
        sendPkg.setClassesCode(pool.getClassesCode());
        sendPkg.setClassesName(pool.getClassesName());

        sendPkg.setNextSiteCode(pool.getNextSiteCode());
        sendPkg.setNextSiteName(pool.getNextSiteName());
        sendPkg.setPackageCode(getView().getPackageCode());
        sendPkg.setScanSiteCode(pool.getScanSiteCode());
        sendPkg.setCheckCode("203");
        sendPkg.setScanTime(scanTime);
        sendPkg.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        TaskModel modelPkg = new TaskModel();
        modelPkg.setRecord(sendPkg);
        modelPkg.setWhere(TUploadPoolDao.Properties.PackageCode.eq(sendPkg.getPackageCode()));

        TUploadPool confictPkg = PDAUploadManager.getInstance()
                .query(ScanType.valueOf(sendPkg.getScanType().intValue()), modelPkg.getWhere());
        if (confictPkg == null) {
            Log.d(TAG, "未重复，继续创建任务:" + modelPkg.getRecord().get_id());
            PDAUploadManager.getInstance().createUploadTask(modelPkg);
        } else {
            Log.d(TAG, "创建任务重复:" + modelPkg.getRecord().get_id());
        }
    }

    /**
     * 格式化重量
     *
     * @param weightValue 重量值
     * @return Double value
     */
    private Double formatWeight(String weightValue, TGoodsInfo info) {
        // 格式化重量
        if (TextUtils.isEmpty(weightValue)) {
            return null;
        }
        double weight = ValueUtils.parseDouble(weightValue, 0);
        weight = ValueUtils.formatDouble(weight, true);
        double miniWeight = getMiniWeight();
        if ("0".equals(info.getCode()) && weight < miniWeight) {
            weight = miniWeight;
        }

        if (weight > 1000) {
            weight = 1000;
        }
        return weight;
    }

    /**
     * Falls back to 0.2 when no config is stored or its value does not parse as a double.
     */
    private double getMiniWeight() {
        MiniWeightConfig miniWeightConfig = TinySet.get(MiniWeightConfig.class);
        String miniWeight = miniWeightConfig == null ? "0.2" : miniWeightConfig.miniWeight;
        double miniValue = 0.2;
        try {
            miniValue = Double.parseDouble(miniWeight);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return miniValue;
    }

    @Override
    public void lastSiteComplete(String lastSite, int inputType) {
        if (TextUtils.isEmpty(lastSite)) {
            getView().setScanError("请输入上一站");
        } else {
            checkLastStation(inputType, lastSite);
        }
    }

    /**
     * On success the site goes to the view and to mLastSiteInfo, which the record builders need.
     * NOT_USE clears the name and shows the check dialog; NOT_EXIST clears it and shows an error.
     * Other states change nothing.
     */
    private void checkLastStation(int inputType, String station) {
        StationCheck.Post post = new StationCheck.Post();
        post.code = station;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STATION_CHECK, post);
        if (result.success) {
            TSiteInfo info = ((StationCheck.Result) result.result).siteInfo;
            getView().setLastSiteInfo(info, inputType);
            mLastSiteInfo = info;
        } else {
            if (((StationCheck.Result) result.result).stationState == StationCheck.StationStatus.NOT_USE) {
                getView().clearLastSiteName();
                PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()));
            } else if (((StationCheck.Result) result.result).stationState == StationCheck.StationStatus.NOT_EXIST) {
                getView().clearLastSiteName();
                getView().setScanError("未查询到站点信息");
            }
        }
    }

    @Override
    public void nextSiteComplete(String nextSite, int inputType) {
        if (TextUtils.isEmpty(nextSite)) {
            getView().setScanError("请输入目的地");
        } else {
            checkNextSite(inputType, nextSite);
        }
    }

    /**
     * Same handling as checkLastStation, but the next site is kept only in the view; the record
     * builders read it back from there.
     */
    private void checkNextSite(int inputType, String station) {
        StationCheck.Post post = new StationCheck.Post();
        post.code = station;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STATION_CHECK, post);
        if (result.success) {
            TSiteInfo info = ((StationCheck.Result) result.result).siteInfo;
            getView().setNextSiteInfo(info, inputType);
        } else {
            if (((StationCheck.Result) result.result).stationState == StationCheck.StationStatus.NOT_USE) {
                getView().clearNextSiteName();
                PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()));
            } else if (((StationCheck.Result) result.result).stationState == StationCheck.StationStatus.NOT_EXIST) {
                getView().clearNextSiteName();
                getView().setScanError("未查询到站点信息");
            }
        }
    }

    /**
     * Validates a weight as entered and keeps the raw value in mOriginalWeight. Items named "文件"
     * get a fixed minimum of 0.2, unlike formatWeight, which uses the configured minimum for code
     * "0". The result is capped at 1000, and a negative result clears the field.
     */
    @Override
    public void checkWeight(String weight, int inputType) {
        if (TextUtils.isEmpty(weight)) {
            getView().getController().showToast("请输入重量");
            XLog.d(TAG, "请输入重量");
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            return;
        }
        if (CheckRuleManager.getInstance().checkWeight(weight)) {
            mOriginalWeight = ValueUtils.parseDouble(weight, 0);
            double mWeight = ValueUtils.formatDouble(mOriginalWeight, true);
            if (TextUtils.equals(getView().getItemType().getName(), "文件")) {
                // Example: "0.1" for a "文件" item is shown as 0.2.
                if (mWeight < 0.2) mWeight = 0.2;
            }
            if (mWeight > 1000) {
                mWeight = 1000;
            }
            if (mWeight < 0) {
                getView().clearWeight("重量必须大于0");
            } else {
                getView().updateWeight(inputType, mWeight);
            }

        } else {
            getView().clearWeight("重量校验失败");
        }
    }

    @Override
    public void getLocalIP() {
        // Exactly one address is stored and verified at once; zero or several addresses are
        // offered to the user in a dialog. A failure is only logged.
        LocalIPManager.getInstance().getLocalIp(new LocalIPManager.GetLocalIPCallback() {
            @Override
            public void getLocalIPSuccess(String[] wifiNames, List<LocalIPRPTO> ipRPTO) {
                getView().showLocalIPStatusForVerify();
                if (ipRPTO.size() == 1) {
                    LocalIPCommon.setLocalIP(ipRPTO.get(0).ipAddress, ipRPTO.get(0).keyCode);
                    LocalIPManager.getInstance().verifyLocalIp();
                } else {
                    getView().showLocalIPDialog(wifiNames, ipRPTO);
                }
            }

            @Override
            public void getLocalIPFail(String desc) {
                Log.d("LocalIP", desc);
            }
        });
    }

    /**
     * 本地IP链接检测
     *
     * @param arriveModel
     * @param sendModel
     * @param arrivePool
     * @param sendPool
     */
    private void centerLocalIPCheck(TaskModel arriveModel, TaskModel sendModel, TUploadPool arrivePool, TUploadPool sendPool) {
        // Local wrong-send check on the arrive record's bill and next site. A remind is wrapped as
        // a local check result and handed to the view's wrong-send dialog, which can resume
        // through continueSend. A pass creates the missing records. Both remote callbacks fall
        // back to checkPortError.
        LocalIPCheckManager.getInstance().localIPCheck(
                arriveModel.getRecord().getBillCode(),
                arriveModel.getRecord().getNextSiteCode(),
                new LocalIPCheckManager.LocalIPCheckCallback() {
                    @Override
                    public void checkRemind(String remind, LocalIPCollectionManager.LinkName linkName) {
                        collectionTimeConsuming(arriveModel.getRecord().getBillCode(), LocalIPCollectionManager.CallMode.LOCAL, linkName);
                        // The link name tells an out-of-center check from an in-center one, and it
                        // is stored in the result's data.
                        boolean isOutCheck = linkName == LocalIPCollectionManager.LinkName.CENTER_OUT_CHECK;
                        PostCheckManager.Result result = getBooleanResult(remind, isOutCheck, arriveModel);
                        getView().showWrongSendDialog(result, arriveModel, sendModel, arrivePool, sendPool);
                    }

                    @Override
                    public void checkPass(LocalIPCollectionManager.LinkName linkName) {
                        collectionTimeConsuming(arriveModel.getRecord().getBillCode(), LocalIPCollectionManager.CallMode.LOCAL, linkName);
                        if (arrivePool == null) {
                            createArriveTask(arriveModel, sendPool);
                        }
                        if (sendPool == null) {
                            createSendTask(sendModel, arrivePool);
                        }
                    }

                    @Override
                    public void retryByRemote() {
                        checkPortError(arriveModel, sendModel, arrivePool, sendPool);
                        getView().showLocalIPStatusForDisconnect();
                    }

                    @Override
                    public void reCallByRemote() {
                        checkPortError(arriveModel, sendModel, arrivePool, sendPool);
                    }
                });
    }

    /**
     * 本地时效收集
     *
     * @param billCode   单号
     * @param callMode   请求方式
     * @param linkName   环节名
     */
    private void collectionTimeConsuming(String billCode, LocalIPCollectionManager.CallMode callMode, LocalIPCollectionManager.LinkName linkName) {
        // Recorded only while the LOCAL_COLLECT_TIME switch is enabled. Clearing startTime means a
        // later collection without a new start reports a start of 0.
        if (FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.LOCAL_COLLECT_TIME)) {
            LocalIPCollectionManager.getInstance().collectionConsuming(billCode,
                    callMode, startTime, LocalIPCollectionManager.FunctionName.ARRIVE_SEND_SCAN,
                    linkName);
            startTime = 0;
        }
    }

    @Override
    public void continueSend(TaskModel arriveModel, TaskModel sendModel, TUploadPool arrivePool, TUploadPool sendPool) {
        if (arrivePool == null) {
            createArriveTask(arriveModel, sendPool);
        }
        if (sendPool == null) {
            createSendTask(sendModel, arrivePool);
        }
    }

    @Override
    public void uploadDocumentPackage(List<FilePackageBindInfo.WorkInfo> workerList) {
        // The progress dialog opens on the caller's thread; the request itself runs on the thread
        // pool.
        getView().getController().showProgressDialog();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                JobBindRQTO jobBindRQTO = new JobBindRQTO();
                // One request lists every worker as an employee under the fixed position "文件集包",
                // all sharing a single event time.
                jobBindRQTO.sno = 1;
                jobBindRQTO.scanType = ScanType.SEND_SCAN.getType();
                jobBindRQTO.eventTime = DateUtils.getSpecYmdHms(TimeManager.getInstance().getTime());
                for (FilePackageBindInfo.WorkInfo workerInfo : workerList) {
                    JobBindRQTO.EmployeeInfos employeeInfos = new JobBindRQTO.EmployeeInfos();
                    employeeInfos.employeeName = workerInfo.workerName;
                    employeeInfos.gunLoginId = workerInfo.workerCode;
                    employeeInfos.postCode = "HcA74JzZpKS";
                    employeeInfos.postName = "文件集包";
                    employeeInfos.employeeNumber = workerInfo.employeeNumber;
                    jobBindRQTO.employeeInfos.add(employeeInfos);
                }
                ZTOResponse<?> response = HttpManager.get(ScanShRequest.class).operationTimeCollection(jobBindRQTO);
                // execute is synchronous here, so the dialog is dismissed only after the response
                // arrives.
                response.execute();
                getView().getController().dismissProgressDialog();
                // A successful status ends the uploading state. A failure with a message shows it
                // and leaves the state set; a failure without a message also ends the state.
                if (response.isSucc() && response.getData() != null && response.getData().isStatus()) {
                    //将文件集包属性置为false
                    getView().setisTeamUploading(false);

                } else {
                    if (response.getData() != null && !TextUtils.isEmpty(response.getData().getMessage())) {
                        getView().showTeamTipDialog(response.getData().getMessage());
                    } else {
                        getView().setisTeamUploading(false);
                    }
                }
            }
        });

    }

    @Override
    public void setOriginalWeight(double originalWeight) {
        // Lets the view supply the raw weight directly, for example from a scale, instead of going
        // through checkWeight.
        mOriginalWeight = originalWeight;
    }

    @Override
    public void setWeightSource(String scanStatus) {
        inputMode = scanStatus;
    }

    /**
     * Builds a ready-made successful result of type LOCAL_ARRIVALS_WRONG_SEND from the local
     * remind. Its data is the out-check flag, and its values are the remind, bill code and next
     * site code, in that order.
     */
    private PostCheckManager.Result<Boolean, String[]> getBooleanResult(String remind, boolean isNextSite, TaskModel arriveModel) {
        String[] values = new String[]{remind, arriveModel.getRecord().getBillCode(), arriveModel.getRecord().getNextSiteCode()};
        PostCheckManager.Result<Boolean, String[]> result =
                new PostCheckManager.Result<>(PostCheckType.LOCAL_ARRIVALS_WRONG_SEND, isNextSite, values,
                        true);
        return result;
    }
}
