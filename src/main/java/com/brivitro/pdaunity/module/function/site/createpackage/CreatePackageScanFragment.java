/*
 * Runs the site package-building scan screen. The operator picks a shift and enters a mark, which
 * resolves the next station. Scanning a package code or package QR into the bill field opens a
 * package, an eco-bag RFID can then be attached, and each plain bill code becomes a SEND_SCAN
 * upload record. Each bill goes through a chain of post checks (star-bill, owe or local-server
 * check, wrong/reject, limit-send, point-to-point tips, not-received); any step may show a dialog
 * and resume the chain on a ThreadPoolManager thread. Adding a package's first bill also creates
 * one BIG_NUM_SEND_SCAN package record and, when an RFID is set, one hidden RFID_SCAN record. The
 * UI items bound in onUICreate, together with firstPackage and startTime, are shared state that
 * these steps read and write; deleting a row rolls the package counter back and removes package
 * and RFID records that are left pending.
 */
package com.brivitro.pdaunity.module.function.site.createpackage;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.pdaunity.base.annotation.CheckOwe;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.ClassesInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.markinfo.MarkInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.markinfo.TMarkInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.UploadPoolTable;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.rfid.RFIDTransType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.request.localip.LocalIPCommon;
import com.brivitro.pdaunity.component.http.rpto.pdasys.LocalIPRPTO;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanUIBuilder;
import com.brivitro.pdaunity.component.scanui.v1.base.SimplePostCheckListener;
import com.brivitro.pdaunity.component.scanui.v1.base.data.detail.ScanDetailFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleHeaderFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputClick;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.input.select.ScanInputSelect;
import com.brivitro.pdaunity.component.scanui.v1.base.list.detail.ScanListDetail;
import com.brivitro.pdaunity.component.scanui.v1.base.tools.ScanTools;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsScanFragmentV1;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.support.localip.manager.LocalIPCheckManager;
import com.brivitro.pdaunity.component.support.localip.manager.LocalIPCollectionManager;
import com.brivitro.pdaunity.component.support.localip.manager.LocalIPManager;
import com.brivitro.pdaunity.component.support.scan.check.CreatePackageOwnerCheck;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckType;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.impl.HaveNotReceivedCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.LimitSendCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.P2pTipsCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.PackageCheckRepeat;
import com.brivitro.pdaunity.component.support.scan.check.impl.PackageWrongAndRejectCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.StarBillReject;
import com.brivitro.pdaunity.component.support.scan.check.impl.StationCheck;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.PatternUtils;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.pdaunity.component.utils.task.MyTimeTask;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * Also acts as LocalIPManager.VerifyLocalIPCallback, so local-server verification results arrive
 * in verifyLocalIPSuccess and verifyLocalIPFail and update the tools item status.
 */
@CheckOwe(checkSendOwe = true)
public class CreatePackageScanFragment extends AbsScanFragmentV1 implements LocalIPManager.VerifyLocalIPCallback {

    /**
     * Written into rfidSource both on a bill record built while the RFID item is shown and on the
     * standalone RFID_SCAN record from createRFIDRecord.
     */
    public static final int RFID_SOURCE_1 = 1;

    /**
     * Filled by initClassesList and index-aligned with mClassesNames, so choice i in the
     * selectClasses dialog maps back to the same TClassesInfo.
     */
    List<TClassesInfo> mClassesList;
    String[] mClassesNames;

    /**
     * Bound by position in onUICreate, so positions 0 to 6 must follow the order in which
     * getScanUIBuilder adds the items; reordering the builder without changing those indexes binds
     * the wrong item.
     */
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemClassesInfo;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBigPen;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemNextSite;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemPackageCode;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemRFIDCode;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBillCode;
    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;

    /**
     * True while the open package has no SEND_SCAN records yet (set from the count in
     * checkPackage) or after the user confirms a new package; false after the user declines one.
     * checkBindRFID only enforces the RFID binding prompt while this is true.
     */
    private boolean firstPackage = true;

    /**
     * Loads every shift from ClassesInfoTable and builds mClassesNames in the same order. It
     * returns the entry named "班车" if one exists, otherwise the first entry, and returns null when
     * the table is empty.
     */
    private TClassesInfo initClassesList() {
        mClassesList = DatabaseManager.get(ClassesInfoTable.class).findAll();
        List<String> names = new ArrayList<>();
        TClassesInfo defaultClasses = null;
        for (TClassesInfo classesInfo : mClassesList) {
            names.add(classesInfo.getName());
            // No break here, so if several entries share the name, the last one becomes the
            // default.
            if ("班车".equals(classesInfo.getName())) {
                defaultClasses = classesInfo;
            }
        }
        mClassesNames = new String[names.size()];
        names.toArray(mClassesNames);

        // With no named match the first row is the default, e.g. rows [A, B] give A; an empty list
        // skips this and returns null.
        if (defaultClasses == null && mClassesList.size() > 0) {
            return mClassesList.get(0);
        }

        return defaultClasses;
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
    }

    /**
     * The header, row and detail builders all delegate to factories keyed by getFunctionType, so
     * list columns follow this function type and not the record contents alone.
     */
    @Override
    public String[] setupItemSimpleHeader() {
        return ScanSimpleHeaderFactory.create(getFunctionType());
    }

    @Override
    public String[] setupItemSimple(TUploadPool record) {
        return ScanSimpleFactory.create(record, getFunctionType());
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool record) {
        ScanListDetail detail = new ScanListDetail();
        detail.addAll(ScanDetailFactory.create(record, getFunctionType()));
        return detail;
    }

    /**
     * Builds the items in a fixed order: 0 shift, 1 mark, 2 next site, 3 package code, 4 eco-bag
     * RFID, 5 bill field, 6 tools. It calls initClassesList first so the shift item gets its
     * default and mClassesList is ready for selectClasses.
     */
    @Override
    public ScanUIBuilder getScanUIBuilder() {
        Log.d(TAG, "create ScanUIBuilder");
        TClassesInfo classesInfo = initClassesList();
        return new ScanUIBuilder()
                .add(new
                        ScanInputSelect().setName("班    次").setValue(classesInfo.getName())
                        .setResult(classesInfo).setClick(new OnInputClick<ScanInputSelect>() {
                    @Override
                    public void click(int index, ScanInputSelect item) {
                        selectClasses();
                    }
                })
                ).add(new
                        ScanInputEdit().setName("大头笔").setDesc("包名：").setFocus(false).setOnComplete(new OnInputComplete<ScanInputEdit>() {
                    @Override
                    public void complete(int action) {
                        // The progress dialog wraps the lookup unless action is 3; checkStation
                        // and checkBigPen compare their argument against the same value 3 to skip
                        // moving focus.
                        if (action != 3) {

                            getController().showProgressDialog();
                        }
                        // Only non-empty mark text starts the multi-match lookup; empty input
                        // leaves the item unchanged here.
                        if (!com.brivitro.pdaunity.component.utils.TextUtils.isEmpty(mItemBigPen.getItem().getValue())) {
                            queryMarkInfos(mItemBigPen.getItem().getValue());
                        }
                        if (action != 3) {

                            getController().dismissProgressDialog();
                        }
                    }
                })
                ).add(new
                        ScanInputEdit().setName("下一站").setEnable(false).setFocus(false).setOnComplete(new OnInputComplete<ScanInputEdit>() {
                    @Override
                    public void complete(int action) {
                        // This item is only enabled when the resolved mark has no center code (see
                        // checkBigPen), so this is the manual-entry path for the next station.
                        if (com.brivitro.pdaunity.component.utils.TextUtils.isEmpty(mItemNextSite.getItem().getValue())) {
                            setScanError("请输入下一站");
                        } else {
                            checkStation(action, mItemNextSite.getItem().getValue());
                        }
                    }
                })
                ).add(new
                        ScanInputEdit().setName("包袋号").setHint("单号栏扫描带入").setUnit("件").setEnable(false).setFocus(false)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                // The package item is disabled; checkPackage fills it when a
                                // package code or QR is scanned into the bill field, so this
                                // handler only warns when it is empty.
                                if (com.brivitro.pdaunity.component.utils.TextUtils.isEmpty(mItemPackageCode.getItem().getValue())) {
                                    setScanError("请输入包号");
                                }
                            }
                        })
                ).add(new
                        ScanInputEdit().setName("环保袋").setUnit("").setEnable(false).
                        setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                            }
                        })
                ).add(new
                        ScanInputEdit().setName("运单号").setHint("请输入单号或包号").setFocus(true)
                        .setShowDoneButton(true).setAction(EditorInfo.IME_ACTION_DONE).setDoneButtonText("添加")
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {

                                // The value is tested against the rules in this order: RFID code,
                                // package code, package QR, bill code. The first rule that matches
                                // decides the path, so a value that fits several rules is handled
                                // by the earliest.
                                final String value = mItemBillCode.getItem().getValue();
                                if (com.brivitro.pdaunity.component.utils.TextUtils.isEmpty(value)) {
                                    setScanError("请输入单号或包号");
                                    return;
                                }

                                // An RFID only makes sense inside an open package, so this branch
                                // needs a package code first. An RFID already present in the
                                // RFID_SCAN pool clears the field and rings repeat; otherwise
                                // checkIsNewRFIDPackage decides whether to attach it.
                                if (CheckRuleManager.getInstance().checkRFIDCode(value)) {
                                    if (com.brivitro.pdaunity.component.utils.TextUtils.isEmpty(mItemPackageCode.getItem().getValue())
                                    ) {
                                        setScanError("请先扫描包号");
                                        return;
                                    }

                                    WhereCondition where = TUploadPoolDao.Properties.RfidCode.eq(value);
                                    // The valueOf(getType()) round trip resolves to
                                    // ScanType.RFID_SCAN, so the lookup only covers RFID records.
                                    TUploadPool record = PDAUploadManager.getInstance().query(ScanType.valueOf(ScanType.RFID_SCAN.getType()), where);
                                    boolean repeat = record != null;
                                    if (repeat) {
                                        mItemBillCode.getItem().setValue("");
                                        setScanRepeat();
                                        return;
                                    }
                                    checkIsNewRFIDPackage(value);

                                } else if (CheckRuleManager.getInstance().checkPackageCode(value)) {
                                    // There are three cases. A different package already open
                                    // leads to a confirm dialog for a new package; the same
                                    // package leads to a notice that it is already being built;
                                    // with no package open, queryMark runs straight away on the
                                    // current thread.
                                    final String packageCode = mItemPackageCode.getItem().getValue();
                                    if (!com.brivitro.pdaunity.component.utils.TextUtils.isEmpty(packageCode) && !packageCode.equals(value)) {
                                        setScanSuccess();
                                        getController().showDialog(new AlertDialog.Builder(getContext())
                                                .setTitle("提示")
                                                .setMessage("是否建新包?")
                                                .setCancelable(false)
                                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        // Declining keeps the current package and clears
                                                        // firstPackage, so bills added after this skip the
                                                        // RFID binding prompt in checkBindRFID.
                                                        firstPackage = false;
                                                        mItemBillCode.getItem().setValue("").setResult(null);
                                                        mItemBillCode.update();
                                                    }
                                                })
                                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        // Confirming clears the eco-bag RFID before the new
                                                        // package opens, so the new package does not carry
                                                        // the previous bag's code.
                                                        firstPackage = true;

                                                        mItemRFIDCode.getItem().setValue("");
                                                        mItemRFIDCode.update();

                                                        // The dialog click runs on the main thread, so the
                                                        // post check and database count inside queryMark are
                                                        // moved to a ThreadPoolManager thread.
                                                        ThreadPoolManager.getInstance().execute(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                getController().showProgressDialog();
                                                                // An empty name means the package name comes only
                                                                // from the repeat check's print code, if there is
                                                                // one; otherwise checkPackage clears the next site.
                                                                queryMark(value, "");
                                                                getController().dismissProgressDialog();
                                                            }
                                                        });

                                                    }
                                                }));

                                    } else if (!com.brivitro.pdaunity.component.utils.TextUtils.isEmpty(packageCode)
                                            && packageCode.equals(value)) {
                                        setScanSuccess();
                                        getController().showDialog(new AlertDialog.Builder(getContext())
                                                .setTitle("提示")
                                                .setMessage("此包号(" + value + ")正在建包")
                                                .setCancelable(false)

                                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        mItemBillCode.getItem().setValue("").setResult(null);
                                                        mItemBillCode.update();
                                                    }
                                                }));
                                    } else {
                                        queryMark(value, "");
                                    }

                                } else if (CheckRuleManager.getInstance().checkPackageQR(value)) {
                                    // The QR holds comma-separated fields: field 0 is the package
                                    // code and field 2 the package name, e.g. "P1,x,NAME" gives
                                    // code "P1" and packageName "NAME". Field 1 is not used here.
                                    String[] arryString = value.split(",");
                                    final String code = arryString[0];
                                    final String packageName = arryString[2];
                                    String packageCode = mItemPackageCode.getItem().getValue();
                                    // Same three cases as the package-code branch, but the open
                                    // package is compared with the QR's code field and not with
                                    // the whole scanned text.
                                    if (!com.brivitro.pdaunity.component.utils.TextUtils.isEmpty(packageCode) && !packageCode.equals(code)) {
                                        setScanSuccess();
                                        getController().showDialog(new AlertDialog.Builder(getContext())
                                                .setTitle("提示")
                                                .setMessage("是否建新包?")
                                                .setCancelable(false)
                                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        // As in the package-code branch, declining turns off
                                                        // the first-package RFID prompt for the current
                                                        // package.
                                                        firstPackage = false;
                                                        mItemBillCode.getItem().setValue("").setResult(null);
                                                        mItemBillCode.update();
                                                    }
                                                })
                                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        // Clears the RFID so the new package starts without
                                                        // a bag, then opens it on a worker thread with the
                                                        // QR's name as the fallback package name.
                                                        firstPackage = true;
                                                        mItemRFIDCode.getItem().setValue("");
                                                        mItemRFIDCode.update();
                                                        ThreadPoolManager.getInstance().execute(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                getController().showProgressDialog();
                                                                queryMark(code, packageName);
                                                                getController().dismissProgressDialog();
                                                            }
                                                        });

                                                    }
                                                }));

                                    } else if (!com.brivitro.pdaunity.component.utils.TextUtils.isEmpty(packageCode)
                                            && packageCode.equals(code)) {
                                        setScanSuccess();
                                        getController().showDialog(new AlertDialog.Builder(getContext())
                                                .setTitle("提示")
                                                .setMessage("此包号(" + value + ")正在建包")
                                                .setCancelable(false)

                                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        mItemBillCode.getItem().setValue("").setResult(null);
                                                        mItemBillCode.update();
                                                    }
                                                }));
                                    } else {
                                        queryMark(code, packageName);
                                    }
                                } else if (CheckRuleManager.getInstance().checkBillCode(value)) {
                                    // A plain bill code is only stored as the item's result here;
                                    // onComplete reads that result to build and check the record.
                                    mItemBillCode.getItem().setResult(value);
                                } else {
                                    setScanError("单号或包号校验失败");
                                }
                            }
                        })
                ).add(
                        new ScanTools().setTip("(长按可删除未上传数据)")
                );
    }

    /**
     * Binds items by the positions set in getScanUIBuilder; every handler reads these fields, so
     * this must run before any of them. The local-server fetch and the callback registration only
     * happen when the LOCAL_CREATE_PACKAGE_WRONG_SEND switch is on.
     */
    @Override
    public void onUICreate() {
        mItemClassesInfo = getController().getItemUpdate(0);
        mItemBigPen = getController().getItemUpdate(1);
        mItemNextSite = getController().getItemUpdate(2);
        mItemPackageCode = getController().getItemUpdate(3);
        mItemRFIDCode = getController().getItemUpdate(4);
        mItemBillCode = getController().getItemUpdate(5);
        mItemScanTools = getController().getItemUpdate(6);

        if (isNeedGetLocalIp()) {
            //初始化获取本地服务器IP
            getLocalIP();
            LocalIPManager.getInstance().setCallback(this);
        }
    }

    /**
     * 首件建包时校验是否已绑定环保袋RFID
     */
    private void checkBindRFID(String code) {

        // The prompt shows only when all of these hold: firstPackage is true, no BIG_NUM_SEND_SCAN
        // record exists for the open package, the RFID field is empty and the HAS_BIND_RFID switch
        // is on. If any one fails, the bill goes straight to onAllComplete.
        if (firstPackage) {
            TUploadPool recode = PDAUploadManager.getInstance().query(ScanType.BIG_NUM_SEND_SCAN, TUploadPoolDao.Properties.PackageCode.eq(mItemPackageCode.getItem().getValue()));
            if (recode == null && TextUtils.isEmpty(mItemRFIDCode.getItem().getValue()) && FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.HAS_BIND_RFID)) {
                setScanError();
                showBindRFIDDialog(code);
            } else {
                onAllComplete(code);
            }
        } else {
            onAllComplete(code);
        }

    }

    /**
     * Here the negative button ("继续发出") continues building through the controller's execute, and
     * the positive button ("取消") clears the bill field and stops. Each branch logs a UMeng event
     * with its own label.
     */
    private void showBindRFIDDialog(final String code) {
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "网点版建包扫描-未绑RFID提醒"));
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("您还未绑定环保袋RFID，请先绑定RFID！")
                .setCancelable(false)
                .setNegativeButton("继续发出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        getController().execute(new Runnable() {
                            @Override
                            public void run() {
                                onAllComplete(code);
                            }
                        });
                        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "网点版建包扫描-未绑RFID提醒-继续建包"));
                    }
                })
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mItemBillCode.getItem().setValue("").setResult(null);
                        mItemBillCode.update();
                    }
                });
        getController().showDialog(builder);
    }

    /**
     * One switch gates the local-server fetch, the callback registration in onUICreate and the
     * unregistration in onDestroy.
     */
    private boolean isNeedGetLocalIp() {
        return FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.LOCAL_CREATE_PACKAGE_WRONG_SEND);
    }

    /**
     * 下一站校验
     *
     * @param code     网点代码
     */
    private void checkStation(final int complete, String code) {
        // On success the site code becomes the item's result and the site name its description,
        // while the typed value stays as is. Action 3 skips moving focus and the success ring, but
        // the OK ring after it still plays.
        StationCheck.Post post = new StationCheck.Post();
        post.code = code;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STATION_CHECK, post);
        if (result.success) {
            TSiteInfo siteInfo = ((StationCheck.Result) result.result).siteInfo;
            mItemNextSite.getItem().setResult(siteInfo.getCode());
            mItemNextSite.getItem().setDesc(siteInfo.getName());
            mItemNextSite.update();
            if (complete != 3) {
                mItemBillCode.setFocus();
                setScanSuccess();
            }
            RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);

        } else {
            // A NOT_USE station clears the description and shows the check's dialog with buttons
            // that do nothing, and a NOT_EXIST station clears it and warns. Any other failure
            // state leaves the item unchanged.
            if (((StationCheck.Result) result.result).stationState == StationCheck.StationStatus.NOT_USE) {
                mItemNextSite.getItem().setDesc("");
                mItemNextSite.update();
                PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getController()) {
                    @Override
                    public void positiveClick() {

                    }

                    @Override
                    public void negativeClick() {

                    }
                });
            } else {
                if (((StationCheck.Result) result.result).stationState == StationCheck.StationStatus.NOT_EXIST) {
                    mItemNextSite.getItem().setDesc("");
                    mItemNextSite.update();
                    setScanError("未查询到站点信息");
                }
            }
        }
    }

    /**
     * 判断环保袋是否为新包
     */
    private void checkIsNewRFIDPackage(String code) {
        // There are three cases. With no bag yet, the code is attached and the bill field cleared;
        // the same bag leads to a notice that it is already being built; a different bag asks
        // whether to switch in showNewRFIDPackageDialog.
        if (TextUtils.isEmpty(mItemRFIDCode.getItem().getValue())) {
            mItemRFIDCode.getItem().setValue(code);
            mItemRFIDCode.update();
            mItemBillCode.getItem().setValue("").setResult(null);
            mItemBillCode.update();
            RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
        } else if (TextUtils.equals(mItemRFIDCode.getItem().getValue(), code)) {
            setScanError();
            getController().showDialog(new AlertDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage("环保袋(" + mItemRFIDCode.getItem().getValue() + ")正在建包")
                    .setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            mItemBillCode.getItem().setValue("").setResult(null);
                            mItemBillCode.update();
                        }
                    })
            );
        } else {
            setScanError();
            showNewRFIDPackageDialog(code);
        }
    }

    /**
     * 判断是否建新包提示框
     *
     * @param value rfid
     */
    private void showNewRFIDPackageDialog(final String value) {
        // "是" replaces the bag code and clears the bill field; "否" only clears the bill field.
        // Neither choice changes the open package or firstPackage.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setMessage("是否换用新环保袋建包？")
                .setCancelable(false)
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mItemBillCode.getItem().setValue("").setResult(null);
                        mItemBillCode.update();
                    }
                })
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mItemRFIDCode.getItem().setValue(value);
                        mItemRFIDCode.update();

                        mItemBillCode.getItem().setValue("").setResult(null);
                        mItemBillCode.update();
                        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                    }
                });
        getController().showDialog(builder);
    }

    @Override
    public void onUIResume() {
        Log.e(TAG, "onUIResume");
    }

    @Override
    public void onDestroy() {
        // Stops MyTimeTask and resets LocalIPCommon's static local-server state, so a later screen
        // does not start with this screen's chosen server. The callback is only cleared under the
        // same switch that registered it.
        super.onDestroy();
        MyTimeTask.getInstance().stop();
        LocalIPCommon.resetLocalIP();
        if (isNeedGetLocalIp()) {
            LocalIPManager.getInstance().setCallback(null);
        }
    }

    @Override
    public boolean onCompleteResultCheck() {
        // Requires the bill, package, mark and next-site items in that order and returns false at
        // the first incomplete one; the shift and RFID items are not checked here.
        if (!mItemBillCode.complete()) {
            Log.e(TAG, "完成。。。mItemBillCode");
            return false;
        }

        if (!mItemPackageCode.complete()) {
            Log.e(TAG, "完成。。。mItemPackageCode");
            return false;
        }

        if (!mItemBigPen.complete()) {
            Log.e(TAG, "完成。。。mItemMarkCode");
            return false;
        }

        if (!mItemNextSite.complete()) {
            Log.e(TAG, "完成。。。mItemNextSite");
            return false;
        }

        return true;
    }

    /**
     * Returns the success flag of the STAR_BILL_REJECT check. onAllComplete stops when this is
     * true, so success here means the bill is blocked.
     */
    private boolean starBillCheck(String code) {

        StarBillReject.Post post = new StarBillReject.Post();
        post.billCode = code;
        PostCheckManager.Result res = PostCheckManager.check(PostCheckType.STAR_BILL_REJECT, post);
        return res.success;
    }

    /**
     * Set just before the owe or local-server check chain starts; collectionTimeConsuming reports
     * the elapsed time from it and then resets it to 0, but only when the time-collection switch
     * is on.
     */
    private long startTime = 0;

    /**
     * 完成输入
     */
    @Override
    public void onComplete() {
        // Entry point of the per-bill chain: checkBindRFID, then onAllComplete, the owe or local
        // check, wrong/reject, limit-send, point-to-point, not-received, and finally
        // createSendExpressScanRecord.
        checkBindRFID(mItemBillCode.getItem().getResult().toString());
    }

    /**
     * 完成了扫描整套流程
     *
     * @param code
     */
    private void onAllComplete(String code) {

        // A blocked star bill ends the flow here without any ring or message from this method.
        if (starBillCheck(code)) {
            return;
        }

        // The record takes the shift, next site, package and RFID from the UI items as they are at
        // this moment, so changing those items between scans changes what later bills carry.
        TUploadPool tempRecord = getScanRecord(ScanType.SEND_SCAN.getType(), code);
        if (!CheckRuleManager.getInstance().checkBillCode(tempRecord.getBillCode())) {
            setScanError("入库时单号校验失败");
            return;
        }

        TaskModel task = new TaskModel();
        task.setRecord(tempRecord);
        // Duplicates are found by bill code within the SEND_SCAN pool, so the same bill scanned
        // into a different package still counts as a repeat.
        task.setWhere(TUploadPoolDao.Properties.BillCode.eq(tempRecord.getBillCode()));
        TUploadPool record = PDAUploadManager.getInstance().query(ScanType.SEND_SCAN, task.getWhere());
        final boolean repeat = record != null;
        if (!repeat) {
            Log.d(TAG, "未重复，继续创建任务:" + task.getRecord());

            startTime = System.currentTimeMillis();

            // The local route skips CREATE_PACKAGE_OWNER_CHECK and only reaches the remote
            // wrong/reject check when the local manager falls back through retryByRemote or
            // reCallByRemote.
            if (LocalIPCommon.isLocalIPUsable()) {
                createPkgLocalIPCheck(task);
            } else {
                checkSiteOwner(task);
            }
        } else {
            // A repeat puts the stored record back into the list view and rings repeat; no new
            // task is created.
            getController().postAdd(record);
            setScanRepeat();
        }
    }

    protected void setScanRepeat() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
    }

    @Override
    public boolean onItemLongClick(final int position, final int index, final TUploadPool record) {

        new AlertDialog.Builder(getContext())
                .setTitle("警告")
                .setMessage(String.format(Locale.CHINESE, "你确定要删除[单号为：%s]的记录吗？", record.getBillCode()))
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Deleting is refused while UploadTaskManager reports an upload in
                        // progress, and refused for a record whose stored state is UPLOADED.
                        if (UploadTaskManager.getInstance().isUploading()) {
                            getController().showToast("数据上传中，无法删除，请稍后再试");
                            return;
                        }

                        // Looks up the pool entry by the row's scan type and bill code, so the
                        // upload state checked is the one held by PDAUploadManager.
                        TUploadPool recode = PDAUploadManager.getInstance().query(ScanType.valueOf(record.getScanType().intValue()), TUploadPoolDao.Properties.BillCode.eq(record.getBillCode()));
                        if (recode != null) {
                            if (recode.getUploadState().intValue() == UploadState.UPLOADED.getType()) {
                                getController().showToast("无法删除已上传数据");
                                return;
                            }
                        }

                        PDAUploadManager.getInstance().removeTask(recode);
                        getController().delete(position, index);

                        // A bag's RFID record is removed only while it is still NOT_UPLOAD; an
                        // RFID record that has already been uploaded is kept.
                        if (record.getRfidCode() != null) {
                            WhereCondition where = TUploadPoolDao.Properties.RfidCode.eq(record.getRfidCode());
                            TUploadPool rfidrecord = PDAUploadManager.getInstance().query(ScanType.RFID_SCAN, where);
                            if (rfidrecord != null && rfidrecord.getUploadState().intValue() == UploadState.NOT_UPLOAD.getType()) {
                                PDAUploadManager.getInstance().removeTask(rfidrecord);
                            }
                        }

                        // Lowers the tools counter by one, then recounts the package so its shown
                        // count and its package record follow the deletion.
                        decreaseScanCount();
                        decreseUpdatePackageCount(record.getPackageCode());
                    }
                }).show();
        return true;
    }

    public void decreseUpdatePackageCount(String packageCode) {
        // Recounts SEND_SCAN rows for the package from the database rather than subtracting one
        // from the shown count. The package item is only updated when the deleted row belongs to
        // the open package.
        int createCount = getCreatePackageCount(packageCode);

        if (TextUtils.equals(packageCode, mItemPackageCode.getItem().getValue())) {
            mItemPackageCode.getItem().setDesc(createCount + "");
            mItemPackageCode.update();
        }

        // When no bills are left, a package record that is still NOT_UPLOAD is removed, e.g.
        // deleting the only bill of a package drops its pending BIG_NUM_SEND_SCAN record as well.
        if (createCount == 0) {
            TUploadPool upRecord = PDAUploadManager.getInstance().query(ScanType.BIG_NUM_SEND_SCAN, TUploadPoolDao.Properties.PackageCode.eq(packageCode));
            if (upRecord != null && upRecord.getUploadState().intValue() == UploadState.NOT_UPLOAD.getType()) {
                PDAUploadManager.getInstance().removeTask(upRecord);
            }
        }
    }

    /**
     * The next-site code is read from the item's value and the name from its description, while
     * the package code comes from the item's result. The shift must have a result, because its
     * code and name are read from it.
     */
    private TUploadPool getScanRecord(Integer scanType, String billCode) {
        Token token = TinySet.get(Token.class);
        TClassesInfo classesInfo = (TClassesInfo) mItemClassesInfo.getItem().getResult();
        String nextSiteCode = mItemNextSite.getItem().getValue();
        String nextSiteName = mItemNextSite.getItem().getDesc();
        String packageCode = mItemPackageCode.getItem().getResult().toString();

        TUploadPool record = new TUploadPool();
        // RFID fields are written only while the RFID item is shown, and the code is whatever the
        // field holds, which may be empty.
        if (mItemRFIDCode.getItem().isShow()) {
            String rfidCode = mItemRFIDCode.getItem().getValue();
            record.setRfidTransType(RFIDTransType.TRANS_TYPE_1.getType());
            record.setRfidSource(RFID_SOURCE_1);
            record.setRfidCode(rfidCode);
        }
        record.setScanType(scanType);
        record.setFunctionType(getFunctionType());
        record.setClassesCode(classesInfo.getCode());
        record.setClassesName(classesInfo.getName());
        record.setNextSiteCode(nextSiteCode);
        record.setNextSiteName(nextSiteName);
        record.setPackageCode(packageCode);
        record.setBillCode(billCode);
        // The user code joins company and user codes with a dot, e.g. "A1" and "u9" give "A1.u9";
        // the scan site is the company code alone.
        record.setScanUserCode(token.u_company_code + "." + token.u_code);
        record.setScanSiteCode(token.u_company_code);
        record.setScanTime(TimeManager.getInstance().getTime());

        // A package record carries no bill code, and the check code is set to "203".
        if (scanType.intValue() == ScanType.BIG_NUM_SEND_SCAN.getType()) {
            record.setBillCode("");
            record.setCheckCode("203");
        }
        record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        return record;
    }

    private void selectClasses() {
        // Does nothing until initClassesList has run; the chosen index sets both the TClassesInfo
        // result and the matching name.
        if (mClassesList == null) {
            return;
        }
        new AlertDialog.Builder(getContext())
                .setItems(mClassesNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mItemClassesInfo.getItem().setResult(mClassesList.get(i)).setValue(mClassesNames[i]);
                        mItemClassesInfo.update();
                    }
                })
                .setTitle("请选择班次")
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Resolves a single mark through findByMark; checkPackage calls it with 2 after filling the
     * mark with the package name. Empty text resets the mark description and disables and clears
     * the next site.
     */
    private void checkBigPen(int complete) {
        if (com.brivitro.pdaunity.component.utils.TextUtils.isEmpty(mItemBigPen.getItem().getValue())) {
            mItemBigPen.getItem().setDesc("包名：");
            mItemBigPen.update();
            mItemNextSite.getItem().setEnable(false);
            mItemNextSite.getItem().setResult(null);
            mItemNextSite.getItem().setValue("");
            mItemNextSite.getItem().setDesc("");
            mItemNextSite.update();
            setScanError("请输入大头笔");
        } else {
            String code = mItemBigPen.getItem().getValue();
            TMarkInfo tMarkInfo = DatabaseManager.get(MarkInfoTable.class).findByMark(code);
            // Only when action is 1: a mark that is not found, has no "-" and no Chinese is
            // retried with "-" appended, e.g. "AB" becomes "AB-" and the field shows the new text.
            // Other actions skip this retry.
            if ((complete == 1) &&
                    tMarkInfo == null &&
                    !code.contains("-") &&
                    !isContainChinese(code)) {
                code = code + "-";
                mItemBigPen.getItem().setValue(code);
                mItemBigPen.update();
                tMarkInfo = DatabaseManager.get(MarkInfoTable.class).findByMark(mItemBigPen.getItem().getValue());
            }

            if (tMarkInfo == null) {
                mItemBigPen.getItem().setDesc("包名：");
                mItemBigPen.update();
                mItemNextSite.getItem().setEnable(false);
                mItemNextSite.getItem().setResult(null);
                mItemNextSite.getItem().setValue("");
                mItemNextSite.getItem().setDesc("");
                mItemNextSite.update();
                setScanError("未查询到大头笔信息");
            } else {
                mItemBigPen.getItem().setResult(tMarkInfo.getMark());
                mItemBigPen.getItem().setDesc("包名：" + tMarkInfo.getPackageName());
                mItemBigPen.update();
                // With no center code the next site is opened for manual entry. It is reset only
                // if it was disabled, so a station already typed into an enabled item is kept.
                if (TextUtils.isEmpty(tMarkInfo.getCenterCode())) {
                    if (!mItemNextSite.getItem().isEnable()) {
                        mItemNextSite.getItem().setEnable(true);
                        mItemNextSite.getItem().setResult(null);
                        mItemNextSite.getItem().setValue("");
                        mItemNextSite.getItem().setDesc("");
                        mItemNextSite.update();
                        if (complete != 3) {
                            mItemNextSite.setFocus();
                            setScanSuccess();
                        }
                    }
                } else {
                    // A center code fills the next site's value and result and disables the item,
                    // so the operator goes straight to the bill field.
                    mItemNextSite.getItem().setEnable(false);
                    mItemNextSite.getItem().setResult(tMarkInfo.getCenterCode());
                    mItemNextSite.getItem().setValue(tMarkInfo.getCenterCode());
                    mItemNextSite.getItem().setDesc(tMarkInfo.getCenterName());
                    mItemNextSite.update();
                    if (complete != 3) {
                        mItemBillCode.setFocus();
                        setScanSuccess();
                    }
                }
            }

        }
    }

    private void queryMark(final String code, String name) {
        // Runs the PACKAGE_CODE_REPEAT check. On success a non-empty print code replaces the given
        // name, including a name taken from a QR. A NORMAL result opens the package directly, any
        // other type only after the dialog's positive button, and a failed check opens it without
        // a dialog.
        PackageCheckRepeat.Post post = new PackageCheckRepeat.Post();
        post.packageCode = code;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.PACKAGE_CODE_REPEAT, post);
        if (result.success) {
            PackageCheckRepeat.Result resultPost = ((PackageCheckRepeat.Result) result.result);
            if (!TextUtils.isEmpty(resultPost.entity.getPrintCode())) {
                name = resultPost.entity.getPrintCode();
            }
            if (resultPost.type == PackageCheckRepeat.Result.Type.NORMAL) {
                checkPackage(name, code);
            } else {
                // Final copy so the anonymous listener can use the name after the print-code
                // override.
                final String packageName = name;
                //出现重复提示
                PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getController()) {
                    @Override
                    public void positiveClick() {
                        checkPackage(packageName, code);
                    }

                    @Override
                    public void negativeClick() {

                    }
                });
            }
        } else {
            checkPackage(name, code);
        }

        Log.e("123", "success = " + result.success);
        Log.e("123", "result = " + result.result);
    }

    private int getCreatePackageCount(String packageCode) {
        // Counts bills already built into the package as SEND_SCAN rows with its code; a null list
        // counts as 0.
        List<TUploadPool> list = DatabaseManager.get(UploadPoolTable.class).findList(TUploadPoolDao.Properties.PackageCode.eq(packageCode),
                TUploadPoolDao.Properties.ScanType.eq(ScanType.SEND_SCAN.getType()));
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    private void checkPackage(String packageName, String packageCode) {
        // Opens the package: its code becomes value and result and its description shows the
        // existing bill count. The bill field is cleared and the package name becomes the mark,
        // which checkBigPen(2) then resolves to a next site.
        int createPackageCount = getCreatePackageCount(packageCode);
        mItemPackageCode.getItem().setResult(packageCode);
        mItemPackageCode.getItem().setValue(packageCode);
        mItemPackageCode.getItem().setDesc(createPackageCount + "");
        mItemPackageCode.update();

        // For example, a package already holding 3 bills sets firstPackage false, so adding to it
        // again skips the RFID binding prompt.
        firstPackage = createPackageCount <= 0;

        mItemBillCode.getItem().setValue("");
        mItemBillCode.getItem().setResult(null);
        mItemBillCode.update();

        mItemBigPen.getItem().setResult(packageName);
        mItemBigPen.getItem().setValue(packageName);
        mItemBigPen.getItem().setDesc("包名：");
        mItemBigPen.update();
        mItemBigPen.setFocus();
        // With no package name there is nothing to resolve, so the next site is disabled and
        // cleared and the operator has to enter the mark by hand.
        if (!TextUtils.isEmpty(packageName)) {
            checkBigPen(2);
        } else {
            mItemNextSite.getItem().setEnable(false);
            mItemNextSite.getItem().setResult(null);
            mItemNextSite.getItem().setValue("");
            mItemNextSite.getItem().setDesc("");
            mItemNextSite.update();
            setScanSuccess();
        }
    }

    /**
     * 检测网点是否欠费
     *
     * @param task
     */
    private void checkSiteOwner(final TaskModel task) {
        // A dialog appears only when the check succeeds and isSiteOweBill is false. Its positive
        // button resumes at checkAddService on a worker thread, and its negative button ends the
        // flow; every other outcome goes straight to checkAddService.
        CreatePackageOwnerCheck.Post post = new CreatePackageOwnerCheck.Post();
        post.billCode = task.getRecord().getBillCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.CREATE_PACKAGE_OWNER_CHECK, post);
        if (result.success && !((CreatePackageOwnerCheck.Result) result.result).isSiteOweBill) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getController()) {
                @Override
                public void positiveClick() {
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            checkAddService(task);
                        }
                    });
                }

                @Override
                public void negativeClick() {

                }
            });
        } else {
            checkAddService(task);
        }
    }

    /**
     * 错发、拒收校验
     *
     * @param task
     */
    private void checkAddService(final TaskModel task) {
        // Sends the bill together with the current mark and package code. The timing is recorded
        // as REMOTE before any dialog opens, so time spent waiting on the operator is not counted.
        PackageWrongAndRejectCheck.Post post = new PackageWrongAndRejectCheck.Post();
        post.billCode = task.getRecord().getBillCode();
        post.mark = mItemBigPen.getItem().getValue();
        post.packageCode = mItemPackageCode.getItem().getValue();
        post.functionType = getFunctionType();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.PACKAGE_WRONG_AND_REJECT, post);

        if (result.success) {
            collectionTimeConsuming(task.getRecord().getBillCode(), LocalIPCollectionManager.CallMode.REMOTE);
            // Positive continues to the limit-send check on a worker thread; negative ends the
            // flow for this bill.
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getController()) {
                @Override
                public void positiveClick() {
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            LimitSendCheck(task);
                        }
                    });
                }

                @Override
                public void negativeClick() {

                }
            });
        } else {
            collectionTimeConsuming(task.getRecord().getBillCode(), LocalIPCollectionManager.CallMode.REMOTE);
            LimitSendCheck(task);
        }
    }

    /**
     * 限发校验
     *
     * @param task
     */
    private void LimitSendCheck(final TaskModel task) {
        // Checks limit-send with type SEND; on success the dialog's positive button continues to
        // p2pTipsCheck, otherwise the chain continues directly.
        LimitSendCheck.Post post = new LimitSendCheck.Post();
        post.billCode = task.getRecord().getBillCode();
        post.functionType = LimitSendCheck.LimitCheckType.SEND;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.LIMIT_SEND, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getController()) {
                @Override
                public void positiveClick() {
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            p2pTipsCheck(task);
                        }
                    });
                }

                @Override
                public void negativeClick() {

                }
            });
        } else {
            p2pTipsCheck(task);
        }
    }

    /**
     * 点对点提示校验
     *
     * @param task
     */
    private void p2pTipsCheck(final TaskModel task) {
        P2pTipsCheck.Post p2pTipsPost = new P2pTipsCheck.Post();
        p2pTipsPost.billCode = task.getRecord().getBillCode();
        PostCheckManager.Result P2PTipsCheckResult = PostCheckManager.check(PostCheckType.P2P_TIPS, p2pTipsPost);
        // The dialog appears only when the check succeeds and reports isLimit. Unlike the other
        // steps, its negative button continues the chain and its positive button stops it.
        if (P2PTipsCheckResult.success && ((P2pTipsCheck.Result) P2PTipsCheckResult.result).isLimit) {
            PostCheckDialogUtils.showDialog(P2PTipsCheckResult, new SimplePostCheckListener(getController()) {
                @Override
                public void negativeClick() {
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            checkHaveNotReceived(task);
                        }
                    });
                }

                @Override
                public void positiveClick() {

                }
            });
        } else {
            checkHaveNotReceived(task);
        }

    }

    /**
     * 判断单号是否有未接收信息
     *
     * @param task
     */
    private void checkHaveNotReceived(final TaskModel task) {
        // Last check before the record is written. Here the positive button calls
        // createSendExpressScanRecord directly instead of going through ThreadPoolManager.
        HaveNotReceivedCheck.Post post = new HaveNotReceivedCheck.Post();
        post.billCode = task.getRecord().getBillCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.HAVE_NOT_RECEIVED, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getController()) {
                @Override
                public void positiveClick() {
                    createSendExpressScanRecord(task);
                }

                @Override
                public void negativeClick() {

                }
            });
        } else {
            createSendExpressScanRecord(task);
        }

    }

    public void createSendPackageRecord(String billCode) {
        // Builds the one package record per package: getScanRecord blanks its bill code and sets
        // check code "203". It is deduplicated by package code, so a second call for the same
        // package creates nothing.
        TUploadPool tempRecord = getScanRecord(ScanType.BIG_NUM_SEND_SCAN.getType(), billCode);
        tempRecord.setScanTime(TimeManager.getInstance().getTime());
        TaskModel task = new TaskModel();
        task.setRecord(tempRecord);

        task.setWhere(TUploadPoolDao.Properties.PackageCode.eq(tempRecord.getPackageCode()));

        TUploadPool record = PDAUploadManager.getInstance().query(ScanType.BIG_NUM_SEND_SCAN, task.getWhere());
        final boolean repeat = record != null;

        if (!repeat) {
            Log.d(TAG, "未重复，继续创建任务:" + task.getRecord().get_id());
            PDAUploadManager.getInstance().createUploadTask(task);
        }
    }

    public void createSendExpressScanRecord(TaskModel task) {

        // A SUCCESS result lists the new record, raises the package count shown in the
        // description, raises the tools counter and clears the bill field. REPEAT lists the given
        // record again, and FAIL keeps the bill text so it can be rescanned.
        final UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(task);
        switch (result.type) {
            case SUCCESS:
                Log.d(TAG, "创建任务成功:" + task.getRecord().get_id());
                getController().postAdd(result.record);
                setScanSuccess();
                int packageCount = 0;
                try {
                    // The count is kept as the package item's description text; a description that
                    // does not parse as a number leaves packageCount at 0.
                    packageCount = Integer.valueOf(mItemPackageCode.getItem().getDesc()) + 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mItemPackageCode.getItem().setDesc(packageCount + "");
                mItemPackageCode.update();

                increaseScanCount();
                // The package record is created only when this bill raised the count from 0 to 1,
                // e.g. description "0" becomes 1 and triggers createSendPackageRecord.
                if (packageCount == 1) {
                    createSendPackageRecord(result.record.getBillCode());
                }
                // When a bag is attached, an RFID_SCAN record is created once per RFID code; later
                // bills in the same bag find it and skip this.
                if (!TextUtils.isEmpty(mItemRFIDCode.getItem().getValue())) {
                    WhereCondition where = TUploadPoolDao.Properties.RfidCode.eq(task.getRecord().getRfidCode());
                    TUploadPool tupoolrecord = PDAUploadManager.getInstance().query(ScanType.RFID_SCAN, where);
                    if (tupoolrecord == null) {
                        createRFIDRecord(task.getRecord());
                    }
                }
                //策略：一旦成功，则清空内容
                mItemBillCode.getItem().setValue("").setResult(null);
                mItemBillCode.update();
                break;
            case REPEAT:
                Log.d(TAG, "创建任务重复:" + task.getRecord().get_id());
                getController().postAdd(task.getRecord());
                setScanRepeat();
                break;
            case FAIL:
                Log.e(TAG, "创建任务失败:" + result.msg);
                //策略：失败，不需要清空快递单号
                setScanError(result.msg);
                break;
        }
    }

    public void createRFIDRecord(TUploadPool record) {

        // Copies shift, next site, package, user and site from the bill record but sets no bill
        // code, and uploads through the RFID API type instead of the unified one.
        TUploadPool rfidRecord = new TUploadPool();
        rfidRecord.setScanType(ScanType.RFID_SCAN.getType());
        rfidRecord.setFunctionType(getFunctionType());
        rfidRecord.setScanUserCode(record.getScanUserCode());
        rfidRecord.setClassesCode(record.getClassesCode());
        rfidRecord.setClassesName(record.getClassesName());
        rfidRecord.setNextSiteCode(record.getNextSiteCode());
        rfidRecord.setNextSiteName(record.getNextSiteName());
        rfidRecord.setPackageCode(record.getPackageCode());
        rfidRecord.setScanSiteCode(record.getScanSiteCode());
        rfidRecord.setRfidCode(record.getRfidCode());
        rfidRecord.setRfidTransType(RFIDTransType.TRANS_TYPE_1.getType());
        rfidRecord.setRfidSource(RFID_SOURCE_1);
        rfidRecord.setScanTime(TimeManager.getInstance().getTime());
        rfidRecord.setUploadApiType(UploadApiType.RFID.getType());
        // 不在列表中显示
        rfidRecord.setDisplay(0);

        rfidRecord.setScanTime(TimeManager.getInstance().getTime());

        TaskModel task = new TaskModel();
        task.setRecord(rfidRecord);
        // Deduplicated by RFID code in createUploadTask's where condition.
        task.setWhere(TUploadPoolDao.Properties.RfidCode.eq(rfidRecord.getRfidCode()));
        PDAUploadManager.getInstance().createUploadTask(task);
    }

    private void increaseScanCount() {
        // The tools item's counter tracks rows added in this screen; createSendExpressScanRecord
        // raises it on success and the long-press delete lowers it.
        long count = mItemScanTools.getItem().getCount();
        count++;
        mItemScanTools.getItem().setCount(count);
        mItemScanTools.update();
    }

    private void decreaseScanCount() {
        long count = mItemScanTools.getItem().getCount();
        count--;
        mItemScanTools.getItem().setCount(count);
        mItemScanTools.update();
    }

    /**
     * 是否包含中文
     */
    private boolean isContainChinese(String str) {
        // Uses find, so a single Chinese character anywhere in the text is enough, e.g. "AB中"
        // returns true.
        Matcher m = PatternUtils.IS_CONTAIN_CHINESE_PATTERN.matcher(str);
        return m.find();
    }

    /**
     * Shows the message as a toast, then plays the warning ring.
     */
    private void setScanError(String msg) {
        getController().showToast(msg);
        setScanError();
    }

    private void setScanError() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    private void setScanSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    /**
     * 获取本地IP，进行匹配校验
     */
    private void getLocalIP() {
        // On success the tools item shows NEED_VERIFY. A single server is chosen and verified
        // automatically; with several, a dialog that cannot be dismissed asks for one, and its
        // cancel button sets the status to BLANK without choosing a server. A failed fetch is only
        // logged.
        LocalIPManager.getInstance().getLocalIp(new LocalIPManager.GetLocalIPCallback() {
            @Override
            public void getLocalIPSuccess(String[] serverNames, final List<LocalIPRPTO> list) {
                Log.d("LocalIP", "本地服务器IP获取成功");

                mItemScanTools.getItem().setLocalIPStatus(ScanTools.LocalIPStatus.NEED_VERIFY);
                mItemScanTools.update();

                if (list.size() == 1) {
                    LocalIPCommon.setLocalIP(list.get(0).ipAddress, list.get(0).keyCode);
                    LocalIPManager.getInstance().verifyLocalIp();
                } else {
                    getController().showDialog(new AlertDialog.Builder(getContext())
                            .setTitle("请选择本地服务器")
                            .setCancelable(false)
                            .setItems(serverNames, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    LocalIPCommon.setLocalIP(list.get(i).ipAddress, list.get(i).keyCode);
                                    LocalIPManager.getInstance().verifyLocalIp();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    mItemScanTools.getItem().setLocalIPStatus(ScanTools.LocalIPStatus.BLANK);
                                    mItemScanTools.update();
                                }
                            }));
                }
            }

            @Override
            public void getLocalIPFail(String msg) {
                Log.d("LocalIP", msg);
            }
        });
    }

    private void createPkgLocalIPCheck(final TaskModel task) {
        // Replaces the owe check and the remote wrong/reject check with a local-server check on
        // bill, mark and package. Remind and pass record the timing as LOCAL and continue to the
        // limit-send check; a reminder continues only after "继续发出", on a worker thread.
        LocalIPCheckManager.getInstance().siteCreatePkgCheck(task.getRecord().getBillCode(), mItemBigPen.getItem().getValue(), mItemPackageCode.getItem().getValue(), new LocalIPCheckManager.LocalIPCheckCallback() {
            @Override
            public void checkRemind(String msg, LocalIPCollectionManager.LinkName linkName) {
                collectionTimeConsuming(task.getRecord().getBillCode(), LocalIPCollectionManager.CallMode.LOCAL);
                getController().showDialog(new AlertDialog.Builder(getContext())
                        .setTitle("提示")
                        .setMessage(msg)
                        .setCancelable(false)
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setPositiveButton("继续发出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ThreadPoolManager.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        LimitSendCheck(task);
                                    }
                                });
                            }
                        }));
            }

            @Override
            public void checkPass(LocalIPCollectionManager.LinkName linkName) {
                collectionTimeConsuming(task.getRecord().getBillCode(), LocalIPCollectionManager.CallMode.LOCAL);
                LimitSendCheck(task);
            }

            @Override
            public void retryByRemote() {
                // Falls back to the remote wrong/reject check and marks the tools item
                // DIS_CONNECT; the owe check is still skipped on this path.
                checkAddService(task);

                mItemScanTools.getItem().setLocalIPStatus(ScanTools.LocalIPStatus.DIS_CONNECT);
                mItemScanTools.update();
                if (LocalIPCommon.isOnlyOnce) {
                    Log.d("LocalIP", "已连接总部服务器校验");
                }
            }

            @Override
            public void reCallByRemote() {
                // Also continues with the remote check, but leaves the connection status
                // unchanged.
                checkAddService(task);
            }
        });
    }

    /**
     * 收集耗时数据
     */
    private void collectionTimeConsuming(String billCode, LocalIPCollectionManager.CallMode callMode) {
        // Reports under the fixed function SITE_CREATE_PACKAGE_SCAN and link
        // SITE_PACKAGE_WRONG_CHECK, then zeroes startTime. When the switch is off, startTime keeps
        // its value.
        if (FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.LOCAL_COLLECT_TIME)) {
            LocalIPCollectionManager.getInstance().collectionConsuming(billCode, callMode, startTime, LocalIPCollectionManager.FunctionName.SITE_CREATE_PACKAGE_SCAN, LocalIPCollectionManager.LinkName.SITE_PACKAGE_WRONG_CHECK);
            startTime = 0;
        }
    }

    @Override
    public void verifyLocalIPSuccess(String success) {
        // Sets the tools status to CONNECT and raises LocalIPCommon.isLocalIPConnect; the
        // isOnlyOnce flag only decides whether the message is logged.
        if (LocalIPCommon.isOnlyOnce) {
            Log.d("LocalIP", success);
        }

        mItemScanTools.getItem().setLocalIPStatus(ScanTools.LocalIPStatus.CONNECT);
        mItemScanTools.update();
        LocalIPCommon.isLocalIPConnect = true;
    }

    @Override
    public void verifyLocalIPFail(String fail) {
        // A failed verification is only logged and leaves the tools status as it was.
        Log.d("LocalIP", fail);
    }

    /**
     * 多重匹配
     *
     * @param markCodes
     */
    private void queryMarkInfos(String markCodes) {
        // Searches with findByMarks on the raw text and keeps only matches that have a center
        // code. Each one is formatted as "大头笔:<mark>;\r\n包号:<center name>[<center code>]", which
        // showMarksDialog parses back.
        if (TextUtils.isEmpty(markCodes)) {
            clearBigPen();
            setScanError("请输入大头笔");
            return;
        }
        List<TMarkInfo> tMarkInfoList = DatabaseManager.get(MarkInfoTable.class).findByMarks(markCodes);
        if (tMarkInfoList == null) {
            clearBigPen();
            setScanError("未查询到大头笔信息");
            return;
        }

        List<String> markName = new ArrayList<>();
        for (TMarkInfo tMarkInfo : tMarkInfoList) {
            if (!TextUtils.isEmpty(tMarkInfo.getCenterCode())) {
                markName.add("大头笔:" + tMarkInfo.getMark() + ";\r\n" + "包号:" + tMarkInfo.getCenterName() + "[" + tMarkInfo.getCenterCode() + "]");
            }
        }

        // An empty list after filtering, meaning only matches without a center code were found,
        // clears the next site and warns.
        if (markName.size() == 0) {
            clearBigPen();
            setScanError("查询为空,无对于大头笔信息,请更新大头笔资料或检查");
            return;
        }
        showMarksDialog(markName.toArray(new String[markName.size()]));
    }

    /**
     * 多重匹配，通过弹窗展示
     *
     * @param marks
     */
    private void showMarksDialog(final String[] marks) {
        String code;
        String name;
        // A single match is applied without a dialog. Parsing uses the fixed labels: "笔" plus 2
        // characters skips "笔:", and "号" plus 2 skips "号:". For example
        // "大头笔:AB-1;\r\n包号:North[C01]" gives code "AB-1", name "North" and nextCode "C01".
        if (marks.length == 1) {
            code = marks[0].substring(marks[0].indexOf("笔") + 2, marks[0].indexOf(";"));
            name = marks[0].substring(marks[0].indexOf("号") + 2, marks[0].indexOf("["));
            String nextCode = marks[0].substring(marks[0].indexOf("[") + 1, marks[0].indexOf("]"));
            updateBigPen(code, name);
            updateNextSite(nextCode, name);
        } else {

            // With several matches the operator picks one; the chosen string is parsed the same
            // way as the single match.
            getController().showDialog(new AlertDialog.Builder(getContext())
                    .setTitle("请选择大头笔信息")
                    .setItems(marks, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            String code = marks[i].substring(marks[i].indexOf("笔") + 2, marks[i].indexOf(";"));
                            String name = marks[i].substring(marks[i].indexOf("号") + 2, marks[i].indexOf("["));
                            String nextCode = marks[i].substring(marks[i].indexOf("[") + 1, marks[i].indexOf("]"));
                            updateBigPen(code, name);
                            updateNextSite(nextCode, name);
                        }
                    }));
        }
    }

    /**
     * Leaves the typed mark text in place but resets its package-name description, then disables
     * and clears the next site.
     */
    public void clearBigPen() {
        mItemBigPen.getItem().setDesc("包名：");
        mItemBigPen.update();
        mItemNextSite.getItem().setEnable(false);
        mItemNextSite.getItem().setResult(null);
        mItemNextSite.getItem().setValue("");
        mItemNextSite.getItem().setDesc("");
        mItemNextSite.update();
    }

    /**
     * The mark's value and result both become the matched code, and its description shows the
     * center name as the package name.
     */
    public void updateBigPen(String code, String name) {
        mItemBigPen.getItem().setValue(code).setResult(code);
        mItemBigPen.getItem().setDesc("包名：" + name);
        mItemBigPen.update();
    }

    public void updateNextSite(String code, String name) {
        // Sets only the value and description; getScanRecord reads the next-site code from the
        // value, so no result is needed for the record. Focus then moves to the bill field.
        mItemNextSite.getItem().setEnable(false);
        mItemNextSite.getItem().setValue(code);
        mItemNextSite.getItem().setDesc(name);
        mItemNextSite.update();
        mItemBillCode.setFocus();
        setScanSuccess();
    }

    /**
     * Used for the list factories, for every record built here and for the wrong/reject post.
     */
    @Override
    public int getFunctionType() {
        return FunctionType.Site.CREATE_PACKAGE_SCAN;
    }
}
