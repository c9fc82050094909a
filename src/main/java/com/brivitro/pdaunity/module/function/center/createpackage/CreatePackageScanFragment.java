/*
 * Runs a scan screen that groups scanned waybills into a package. The operator sets a shift, a
 * post, a big pen (mark) with its next site, an optional car sign and a package code, then scans
 * waybills that are queued as upload records. Each waybill passes a chain of checks, any of which
 * may stop it or ask first: reject, duplicate, arrival record, then either local permission,
 * outlet and added-service checks or a remote wrong-send check, and last a send-limit check.
 * Screen fields are reached through item handles fetched by position, so the add order in
 * getScanUIBuilder and the indices in onUICreate must match. State such as firstPackage, jobCounts
 * and startTime is shared across these steps.
 */
package com.brivitro.pdaunity.module.function.center.createpackage;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.ClassesInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.markinfo.MarkInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.markinfo.TMarkInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.PositionInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.TPositionInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.UploadPoolTable;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.jobbind.CreatePackageJobType;
import com.brivitro.pdaunity.component.enums.jobbind.JobErrorType;
import com.brivitro.pdaunity.component.enums.rfid.RFIDTransType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.request.localip.LocalIPCommon;
import com.brivitro.pdaunity.component.http.rpto.pdasys.LocalIPRPTO;
import com.brivitro.pdaunity.component.log.XLog;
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
import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterCreatePackageConfig;
import com.brivitro.pdaunity.component.support.localip.manager.LocalIPCheckManager;
import com.brivitro.pdaunity.component.support.localip.manager.LocalIPCollectionManager;
import com.brivitro.pdaunity.component.support.localip.manager.LocalIPManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckType;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.impl.AddServiceRemind;
import com.brivitro.pdaunity.component.support.scan.check.impl.ArriveRecordCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.CarSignCheckRepeat;
import com.brivitro.pdaunity.component.support.scan.check.impl.LimitSendCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.PackageCheckRepeat;
import com.brivitro.pdaunity.component.support.scan.check.impl.PackageWrongAndRejectCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.StarBillReject;
import com.brivitro.pdaunity.component.support.scan.check.impl.StationCheck;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.PatternUtils;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.pdaunity.component.utils.task.MyTimeTask;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;

/**
 * 中心版建包-扫描
 */
public class CreatePackageScanFragment extends AbsScanFragmentV1 implements LocalIPManager.VerifyLocalIPCallback {

    /**
     * Handles to the nine screen items, assigned in onUICreate by position 0 to 8. getItem() holds
     * a field's value, result and flags, and update() redraws it after a change.
     */
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemClassesInfo;
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemJobInfo;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBigPen;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemNextSite;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemCarSign;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemPackageCode;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemRFIDCode;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBillCode;
    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;
    // Ids of the records counted on this screen: a row of another record (a repeat of one stored
    // before) is deleted without counting down.
    private final Set<Long> mCountedIds = new HashSet<>();
    /**
     * Shift rows and their names, filled by initClassesList as parallel sequences. Index i of
     * mClassesNames is the name of mClassesList entry i, and selectClasses relies on this to map a
     * tapped name back to its row.
     */
    List<TClassesInfo> mClassesList;
    private List<TPositionInfo> mJobTypeList;
    /**
     * Names of mJobTypeList in the same order, built by initJobTypeList, so the index a picker
     * dialog returns selects both the row and its label.
     */
    private String[] mJobTypeNames;
    String[] mClassesNames;

    /**
     * Wall-clock millis set by onAllComplete when a non-repeat waybill starts the check chain.
     * collectionTimeConsuming reports it and then sets it back to 0.
     */
    private long startTime = 0l;

    /**
     * Number of successful waybill records since the last reset. createSendExpressScanRecord
     * creates a post-binding record only while this is at most 1, so a batch binds once. It is
     * reset to 0 when the post changes, when the screen turns on, when the app returns to the
     * foreground and when a binding reports WORKER_ERROR.
     */
    private int jobCounts = 0;

    /**
     * RFID source value written both into waybill records built by getScanRecord and into the bag
     * records built by createRFIDRecord.
     */
    public static final int RFID_SOURCE_1 = 1;


    /**
     * True while the open package has no stored waybill records. checkPackage derives it from the
     * stored count, and the new-package dialogs set it. checkBindRFID warns about an unbound bag
     * only while it is true.
     */
    private boolean firstPackage = true;

    /**
     * Loads every shift, fills the name array and picks a default. The default is the last row
     * named 班车 if there is one, else the first row, else null when the table is empty. With rows A
     * and 班车 it returns 班车; with only A it returns A.
     */
    private TClassesInfo initClassesList() {
        mClassesList = DatabaseManager.get(ClassesInfoTable.class).findAll();
        List<String> classesNames = new ArrayList<>();
        TClassesInfo classes = null;
        for (TClassesInfo tClassesInfo : mClassesList) {
            classesNames.add(tClassesInfo.getName());

            if ("班车".equals(tClassesInfo.getName())) {
                classes = tClassesInfo;
            }
        }
        mClassesNames = new String[classesNames.size()];
        classesNames.toArray(mClassesNames);

        if (classes == null && mClassesList.size() > 0) {
            return mClassesList.get(0);
        } else {
            return classes;
        }
    }

    /**
     * Loads the post types stored for BIG_NUM_SEND_SCAN. When there are none, it builds one entry
     * per CreatePackageJobType value and adds them to that same list. It returns the entry when
     * exactly one exists and null otherwise, so with two or more posts the field starts empty and
     * must be picked.
     */
    private TPositionInfo initJobTypeList() {
        mJobTypeList = DatabaseManager.get(PositionInfoTable.class).findDatasByType(ScanType.BIG_NUM_SEND_SCAN.getType());

        if (mJobTypeList.size() == 0) {
            for (CreatePackageJobType createPackageJobType : CreatePackageJobType.values()) {
                TPositionInfo sendJobTypeEntity = new TPositionInfo();
                sendJobTypeEntity.setPositionName(createPackageJobType.getName());
                sendJobTypeEntity.setPositionCode(createPackageJobType.getType());
                mJobTypeList.add(sendJobTypeEntity);
            }
        }
        mJobTypeNames = new String[mJobTypeList.size()];
        for (int i = 0; i < mJobTypeNames.length; i++) {
            mJobTypeNames[i] = mJobTypeList.get(i).getPositionName();
        }

        if (mJobTypeList.size() == 1) {
            return mJobTypeList.get(0);
        } else {
            return null;
        }
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    /**
     * Header and row texts for the scan list come from the shared factories, keyed by this
     * screen's function type; setupItemDetail does the same for the detail view.
     */
    @Override
    public String[] setupItemSimpleHeader() {
        return ScanSimpleHeaderFactory.create(getFunctionType());
    }

    @Override
    public String[] setupItemSimple(TUploadPool uploadPool) {
        return ScanSimpleFactory.create(uploadPool, getFunctionType());
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool uploadPool) {
        ScanListDetail scanDetail = new ScanListDetail();
        scanDetail.addAll(ScanDetailFactory.create(uploadPool, getFunctionType()));
        return scanDetail;
    }

    /**
     * Builds the nine input items. Their positions are what onUICreate uses to fetch handles, so
     * adding, removing or reordering an add call must be mirrored there. The shift and post lists
     * are loaded first so that their defaults can be preset on the first two items.
     */
    @Override
    public ScanUIBuilder getScanUIBuilder() {
        Log.d(TAG, "create ScanUIBuilder");
        TClassesInfo classes = initClassesList();
        TPositionInfo jobType = initJobTypeList();

        return new ScanUIBuilder()
                //班次
                .add(new ScanInputSelect().setName("班    次").setValue(classes == null ? null : classes.getName())
                        .setResult(classes).setClick(new OnInputClick<ScanInputSelect>() {
                    @Override
                    public void click(int position, ScanInputSelect item) {
                        selectClasses();
                    }
                }))
                //岗位
                .add(new ScanInputSelect().setName("岗    位")
                        .setValue(jobType == null ? null : jobType.getPositionName())
                        .setResult(jobType).setClick(new OnInputClick<ScanInputSelect>() {
                    @Override
                    public void click(int position, ScanInputSelect item) {
                        selectSendJobType(position, item);
                    }
                }).setOnComplete(new OnInputComplete<ScanInputSelect>() {
                    @Override
                    public void complete(int type) {
                        // Completing the post item with nothing selected only plays the warning
                        // and shows a toast; nothing is cleared.
                        if (mItemJobInfo.getItem().getResult() == null) {
                            setScanError("岗位不能为空");
                        }
                    }
                }))
                //大头笔
                .add(new ScanInputEdit().setName("大头笔").setDesc("包名：").setFocus(false)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int type) {
                                // A TYPE_CLICK skips the progress dialog here, as it skips dialogs,
                                // focus changes and tones in the other handlers.
                                if (type != OnInputComplete.TYPE_CLICK) {
                                    getController().showProgressDialog();
                                }

                                // A non-empty big pen value is looked up through queryMarkInfos,
                                // which fills the big pen and next site from the matching mark
                                // rows. An empty value does nothing beyond the progress dialog.
                                if (!TextUtils.isEmpty(mItemBigPen.getItem().getValue())) {
                                    queryMarkInfos(mItemBigPen.getItem().getValue());
                                }
                                if (type != OnInputComplete.TYPE_CLICK) {
                                    getController().dismissProgressDialog();
                                }
                            }
                        }))

                //下一站
                .add(new ScanInputEdit().setName("下一站")
                        .setEnable(false).setFocus(false)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int type) {
                                // Next site is enabled for typing only when the resolved mark has
                                // no center code (see checkBigPen). A typed code is then checked
                                // against the station data.
                                if (TextUtils.isEmpty(mItemNextSite.getItem().getValue())) {
                                    setScanError("请输入下一站");
                                } else {
                                    checkStation(type, mItemNextSite.getItem().getValue());
                                }
                            }
                        }))
                //车签号
                .add(new ScanInputEdit().setName("车签号")
                        .setHint("请输入车签号")
                        .setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setShowCheckBox(true).setCheck(false)
                        .setOnCheckChange(new ScanInputEdit.OnCheckChangeListener() {
                            @Override
                            public void check(int scanType, ScanInputEdit item) {
                                // The checkbox state is saved in CenterCreatePackageConfig, so
                                // onUIResume restores it on the next visit. setCarSignEnable keeps
                                // the field enabled exactly when it is checked.
                                CenterCreatePackageConfig config = TinySet.get(CenterCreatePackageConfig.class);
                                config.carSignCheck = item.isCheck();
                                TinySet.set(config);
                                //更新UI
                                setCarSignEnable(item.isCheck());
                                // Checking moves focus into the car sign. Unchecking clears its
                                // value and result and moves focus to the waybill field.
                                if (item.isCheck()) {
                                    mItemCarSign.getItem().setFocus(true);
                                    mItemCarSign.update();
                                } else {
                                    mItemCarSign.getItem().setValue(null).setResult(null);
                                    mItemCarSign.update();

                                    mItemBillCode.getItem().setFocus(true);
                                    mItemBillCode.update();
                                }
                            }
                        }).setOnComplete(new OnInputComplete<ScanInputEdit>() {
                    @Override
                    public void complete(int type) {
                        // Car sign validation runs in this order: non-empty, then the format rule,
                        // then a repeat check when the CAR_SIGN switch is on. With the switch off,
                        // the value is accepted as soon as it passes the format rule.
                        if (TextUtils.isEmpty(mItemCarSign.getItem().getValue())) {
                            setScanError("车签号不能为空");
                            return;
                        }
                        if (!CheckRuleManager.getInstance().checkCarSign(mItemCarSign.getItem().getValue())) {
                            setScanError("车签号校验失败");
                            return;
                        }
                        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.CAR_SIGN)) {
                            checkCarSign(mItemCarSign.getItem().getValue(), type);
                        } else {
                            setCarSignResult(mItemCarSign.getItem().getValue());
                            if (type != OnInputComplete.TYPE_CLICK) {
                                setScanSuccess();
                            }
                        }

                    }
                }))
                //包袋号
                .add(new ScanInputEdit().setName("包袋号").setHint("单号栏扫描带入").setUnit("件")
                        .setEnable(false).setFocus(false).setOnComplete(new OnInputComplete<ScanInputEdit>() {
                    @Override
                    public void complete(int source) {
                        // The package field is disabled and is filled only by scans in the waybill
                        // field, so this check just warns when no package has been scanned yet.
                        if (TextUtils.isEmpty(mItemPackageCode.getItem().getValue())) {
                            setScanError("请输入包号");
                        }
                    }
                }))
                //环保袋
                .add(new ScanInputEdit().setName("环保袋")
                        .setUnit("").setEnable(false).setOnComplete(new OnInputComplete<ScanInputEdit>() {
                    @Override
                    public void complete(int source) {

                    }
                }))
                //运单号
                .add(new ScanInputEdit().setName("运单号")
                        .setHint("请输入单号或包号").setFocus(true).setShowDoneButton(true).setAction(EditorInfo.IME_ACTION_DONE)
                        .setDoneButtonText("添加")
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int type) {
                                // One field accepts four kinds of code, tried in this order: RFID
                                // bag code, package code, package QR, then waybill. The first rule
                                // that matches decides the branch, so a code that satisfies two
                                // rules is handled by the earlier one.
                                if (!TextUtils.isEmpty(mItemBillCode.getItem().getValue())) {
                                    final String billCode = mItemBillCode.getItem().getValue();
                                    //RFID校验
                                    if (CheckRuleManager.getInstance().checkRFIDCode(billCode)) {
                                        //需先有包号
                                        if (TextUtils.isEmpty(mItemPackageCode.getItem().getValue())) {
                                            // A bag is bound to the open package, so a bag scan
                                            // made before any package code is rejected.
                                            setScanError("请先扫描包号");
                                            return;
                                        }
                                        //判断RFID重复
                                        if (PDAUploadManager.getInstance().query(ScanType.valueOf(ScanType.RFID_SCAN.getType()),
                                                TUploadPoolDao.Properties.RfidCode.eq(billCode)) != null) {
                                            //提示不能重复
                                            mItemBillCode.getItem().setValue("");
                                            // A bag code that an RFID_SCAN record already holds
                                            // cannot be bound again. The waybill text is cleared
                                            // and the repeat tone plays.
                                            setScanRepeat();
                                            return;
                                        }
                                        // Otherwise checkIsNewRFIDPackage either fills an empty
                                        // bag field or asks before replacing a different bag.
                                        checkIsNewRFIDPackage(billCode);
                                    } else if (CheckRuleManager.getInstance().checkPackageCode(billCode)) {
                                        final String packageCode = mItemPackageCode.getItem().getValue();
                                        // Scanning a different package while one is open asks
                                        // first. Cancel keeps the open package, sets firstPackage
                                        // to false and drops the scan. OK starts the new package.
                                        if (!TextUtils.isEmpty(packageCode) && !packageCode.equals(billCode)) {
                                            setScanSuccess();
                                            getController().showDialog(new AlertDialog.Builder(getContext())
                                                    .setTitle("提示").setMessage("是否建新包?").setCancelable(false)
                                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            firstPackage = false;
                                                            mItemBillCode.getItem().setValue("").setResult(null);
                                                            mItemBillCode.update();
                                                        }
                                                    })
                                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // Accepting clears the bag field, so the new package
                                                            // starts without the previous bag code.
                                                            firstPackage = true;
                                                            mItemRFIDCode.getItem().setValue("").setResult(null);
                                                            mItemRFIDCode.update();
                                                            // queryMark and its repeat check run on a pool
                                                            // thread, inside the controller's progress dialog.
                                                            ThreadPoolManager.getInstance().execute(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    getController().showProgressDialog();
                                                                    queryMark(billCode, "");
                                                                    getController().dismissProgressDialog();
                                                                }
                                                            });
                                                        }
                                                    }));

                                            return;
                                        } else if (!TextUtils.isEmpty(packageCode) && packageCode.equals(billCode)) {
                                            // Rescanning the package that is already open only
                                            // shows a notice and clears the waybill field; the
                                            // package state stays as it was.
                                            setScanSuccess();
                                            getController().showDialog(new AlertDialog.Builder(getContext())
                                                    .setTitle("提示").setMessage("此包号(" + billCode + ")正在建包")
                                                    .setCancelable(false)
                                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            mItemBillCode.getItem().setValue("").setResult(null);
                                                            mItemBillCode.update();
                                                        }
                                                    })
                                            );
                                            return;
                                        }
                                        // With no package open, the scanned package is loaded
                                        // without asking.
                                        queryMark(billCode, "");
                                    } else if (CheckRuleManager.getInstance().checkPackageQR(billCode)) {
                                        // A package QR holds comma-separated parts: part 0 is the
                                        // package code and part 2 is the mark. For a value like
                                        // P1,x,M1, the package is P1 and the mark is M1. queryMark
                                        // replaces the mark when the repeat check supplies a print
                                        // code.
                                        final String code = billCode.split(",")[0];
                                        final String mark = billCode.split(",")[2];
                                        final String packageCode = mItemPackageCode.getItem().getValue();
                                        // The open-package handling is the same as for a plain
                                        // package code, but the comparison uses the code part
                                        // only. The notice still shows the whole scanned QR.
                                        if (!TextUtils.isEmpty(packageCode) && !packageCode.equals(code)) {
                                            setScanSuccess();
                                            getController().showDialog(new AlertDialog.Builder(getContext())
                                                    .setTitle("提示").setMessage("是否建新包?").setCancelable(false)
                                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            firstPackage = false;
                                                            mItemBillCode.getItem().setValue("").setResult(null);
                                                            mItemBillCode.update();
                                                        }
                                                    })
                                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            firstPackage = true;
                                                            mItemRFIDCode.getItem().setValue("").setResult(null);
                                                            mItemRFIDCode.update();
                                                            ThreadPoolManager.getInstance().execute(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    getController().showProgressDialog();
                                                                    queryMark(code, mark);
                                                                    getController().dismissProgressDialog();
                                                                }
                                                            });
                                                        }
                                                    }));
                                            return;
                                        } else if (!TextUtils.isEmpty(packageCode) && packageCode.equals(code)) {
                                            setScanSuccess();
                                            getController().showDialog(new AlertDialog.Builder(getContext())
                                                    .setTitle("提示").setMessage("此包号(" + billCode + ")正在建包")
                                                    .setCancelable(false)
                                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            mItemBillCode.getItem().setValue("").setResult(null);
                                                            mItemBillCode.update();
                                                        }
                                                    })
                                            );
                                            return;
                                        }
                                        // With no package open, the QR package is loaded at once
                                        // with its own mark.
                                        queryMark(code, mark);
                                    }
                                    //非包号 非RFID，可能是单号
                                    else if (CheckRuleManager.getInstance().checkBillCode(billCode)) {
                                        // A plain waybill is only stored as the field's result
                                        // here. onComplete reads that result as the waybill to
                                        // record.
                                        mItemBillCode.getItem().setResult(billCode);
                                    } else {
                                        setScanError("单号或包号校验失败");
                                    }
                                } else {
                                    setScanError("请输入单号或包号");
                                }
                            }
                        }))
                .add(new ScanTools().setTip("(长按可删除未上传数据)"));
    }

    public void goBack() {
        getActivity().finish();
    }

    /**
     * 校验RFID，首个包件未绑定RFID时提示
     *
     * @param billCode
     */
    private void checkBindRFID(final String billCode) {
        // Warns about an unbound bag only for the first waybill of a package, and only when all
        // three hold: no BIG_NUM_SEND_SCAN record exists for the package code, the bag field is
        // empty and the HAS_BIND_RFID switch is enabled. Otherwise the scan goes straight to
        // onAllComplete.
        if (firstPackage) {
            //判断包有没有数据
            if (PDAUploadManager.getInstance().query(ScanType.BIG_NUM_SEND_SCAN,
                    TUploadPoolDao.Properties.PackageCode.eq(mItemPackageCode.getItem().getValue())) == null
                    //判断有没有RFID
                    && TextUtils.isEmpty(mItemRFIDCode.getItem().getValue())
                    //判断有没开关
                    && FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.HAS_BIND_RFID)) {
                setScanError();
                showBindRFIDDialog(billCode);
                return;
            }
        }
        onAllComplete(billCode);
    }

    private void showBindRFIDDialog(final String billCode) {
        // Logs an event each time the unbound-bag reminder is shown; the continue button logs a
        // second event.
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE,
                "%s", "中心版建包扫描-未绑RFID提醒"));
        //提示
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示").setMessage("您还未绑定环保袋RFID，请先绑定RFID！").setCancelable(false)
                .setNegativeButton("继续发出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Continuing runs onAllComplete through the controller's execute rather
                        // than inside the click callback. Cancel drops the waybill by clearing its
                        // field.
                        getController().execute(new Runnable() {
                            @Override
                            public void run() {
                                onAllComplete(billCode);
                            }
                        });
                        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE,
                                "%s", "中心版建包扫描-未绑RFID提醒-继续建包"));
                    }
                })
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //单号清空
                        mItemBillCode.getItem().setValue("").setResult(null);
                        mItemBillCode.update();
                    }
                }));
    }

    @Override
    public void onUICreate() {
        // Positions must match the add order in getScanUIBuilder: 0 shift, 1 post, 2 big pen, 3
        // next site, 4 car sign, 5 package, 6 bag, 7 waybill, 8 scan tools.
        mItemClassesInfo = getController().getItemUpdate(0);
        mItemJobInfo = getController().getItemUpdate(1);
        mItemBigPen = getController().getItemUpdate(2);
        mItemNextSite = getController().getItemUpdate(3);
        mItemCarSign = getController().getItemUpdate(4);
        mItemPackageCode = getController().getItemUpdate(5);
        mItemRFIDCode = getController().getItemUpdate(6);
        mItemBillCode = getController().getItemUpdate(7);
        mItemScanTools = getController().getItemUpdate(8);

        // The local server list is fetched only when one of the three local-server switches is
        // enabled. This fragment then registers as the verify callback, and onDestroy clears it.
        if (isNeedGetLocalIp()) {
            getLocalIP();
            //设置获取IP回调
            LocalIPManager.getInstance().setCallback(this);
        }

        // With post binding on and more than one post type, the post picker opens at once, because
        // initJobTypeList left the field empty in that case.
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.JOB_BINDING)) {
            if (mJobTypeList != null && mJobTypeList.size() > 1) {
                selectSendJobType(mItemJobInfo.getPosition(), mItemJobInfo.getItem());
            }
        }
    }

    public void setCarSignEnable(boolean isEnable) {
        Log.e(TAG, "setCarSignEnable = >" + isEnable);
        // Enabled and checked are kept equal. onCompleteResultCheck validates the car sign only
        // while it is checked.
        mItemCarSign.getItem().setEnable(isEnable).setCheck(isEnable);
        mItemCarSign.update();
    }

    /**
     * 车签号查询重复
     *
     * @param carSignCode
     */
    private void checkCarSign(String carSignCode, int scanSource) {
        // The progress dialog and the success tone are skipped for TYPE_CLICK completions. A
        // successful CAR_SIGN_REPEAT check means the car sign is already in use, which blocks it.
        // A failed check accepts the value.
        if (scanSource != OnInputComplete.TYPE_CLICK) {
            showProgressDialog("请稍后");
        }
        CarSignCheckRepeat.Post post = new CarSignCheckRepeat.Post();
        post.carSignCode = carSignCode;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.CAR_SIGN_REPEAT, post);
        if (scanSource != OnInputComplete.TYPE_CLICK) {
            dismissProgressDialog();
        }
        if (result.success) {
            showCarSignUseDialog(carSignCode);
        } else {
            setCarSignResult(carSignCode);
            if (scanSource != OnInputComplete.TYPE_CLICK) {
                RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
            }
        }
    }

    /**
     * 车签号使用
     *
     * @param carSignCode
     */
    private void showCarSignUseDialog(String carSignCode) {
        // Plays the repeat tone and shows a notice that cannot be cancelled. Confirming clears the
        // car sign text, so it must be entered again.
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage(String.format(Locale.CHINESE, "车签号 %s 已被使用，无法重复使用！", carSignCode))
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mItemCarSign.getItem().setValue("");
                        mItemCarSign.update();
                    }
                }));
    }

    /**
     * 设置车签号结果
     *
     * @param carSignCode
     */
    private void setCarSignResult(String carSignCode) {
        // Only the result is set here, because the field's value already holds the same text.
        mItemCarSign.getItem().setResult(carSignCode);
        //焦点切换到下一个编辑框
        mItemBillCode.setFocus();
    }

    private boolean isNeedGetLocalIp() {
        // True when any of the three local-server switches is enabled. onUICreate uses it to
        // decide whether to fetch the local server list.
        return FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.LOCAL_CREATE_PACKAGE_WRONG_SEND) ||
                FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.LOCAL_ADDED_SERVICE) ||
                FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.LOCAL_CREATE_PACKAGE_EMPOWERMENT);
    }

    private void selectSendJobType(final int position, final ScanInputSelect item) {
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setItems(mJobTypeNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Rows are compared by reference, so picking the entry already selected
                        // changes nothing. A real change stores the row, shows its name, refreshes
                        // that list position and resets jobCounts, so the next successful scan
                        // binds the new post.
                        if (mJobTypeList.get(which) != item.getResult()) {
                            item.setResult(mJobTypeList.get(which));
                            item.setValue(mJobTypeNames[which]);
                            getAdapter().notifyItemChanged(position);
                            jobCounts = 0;
                        }
                    }
                })
                .setTitle("请选择岗位类型")
                .setNegativeButton("取消", null));
    }

    public void createJobRecord() {
        // Builds a post-binding record for the selected post and queues it as a one-time upload
        // that is also kept for offline upload. With no post selected, it returns without queuing.
        TUploadPool jobRecord = new TUploadPool();
        jobRecord.setScanType(ScanType.SEND_SCAN.getType());
        jobRecord.setFunctionType(getFunctionType());
        jobRecord.setScanTime(TimeManager.getInstance().getTime());
        // The start time is the current time minus 2000 ms, so a scan at 10:00:02 gets a start of
        // 10:00:00 before DateUtils formats it.
        jobRecord.setStartTime(DateUtils.getSpecYmdHms(TimeManager.getInstance().getTime() - 2 * 1000));
        jobRecord.setExtend("0");

        TPositionInfo jobTypeDb = (TPositionInfo) mItemJobInfo.getItem().getResult();
        //非空校验
        if (jobTypeDb == null) {
            return;
        }
        //岗位类型
        jobRecord.setPostCode(jobTypeDb.getPositionCode());
        jobRecord.setPostName(jobTypeDb.getPositionName());
        jobRecord.setUploadApiType(UploadApiType.JOB_BIND.getType());
        jobRecord.setDisplay(0);

        TaskModel jobTaskModel = new TaskModel();
        jobTaskModel.setOnceUpload(true);
        jobTaskModel.setNeedOfflineUpload(true);
        jobTaskModel.setRecord(jobRecord);

        UploadTaskManager.CreateResult jobResult = PDAUploadManager.getInstance().createUploadTask(jobTaskModel);
        // Only a SUCCESS whose errorCode is WORKER_ERROR is acted on. jobCounts resets, so the
        // next waybill tries the binding again, and the message is shown. REPEAT and FAIL are
        // ignored here.
        switch (jobResult.type) {
            case REPEAT:
                break;
            case SUCCESS:
                if (TextUtils.equals(jobResult.errorCode, JobErrorType.WORKER_ERROR.getType())) {
                    jobCounts = 0;
                    showFailDialog(jobResult.msg);
                }
                break;
            case FAIL:
                break;
        }
    }


    private void showFailDialog(String msg) {

        //播放错误铃声
        RingManager.getInstance().play(RingManager.TYPE_WARNING);

        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
        );
    }

    @Override
    public void onUIResume() {
        Log.e(TAG, "onUIResume");
        // The post and car sign items are refreshed on every resume, from the JOB_BINDING switch
        // and the saved config.
        mItemJobInfo.getItem().setShow(FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.JOB_BINDING));
        mItemJobInfo.update();
        CenterCreatePackageConfig config = TinySet.get(CenterCreatePackageConfig.class);
        mItemCarSign.getItem().setShow(config.showCarSign).setCheck(config.carSignCheck).setEnable(config.carSignCheck);
        mItemCarSign.update();
    }

    @Override
    public void onDestroy() {
        // Stops the shared timer, resets the local server address and drops the verify callback,
        // so LocalIPManager no longer calls this fragment.
        super.onDestroy();
        MyTimeTask.getInstance().stop();
        LocalIPCommon.resetLocalIP();
        LocalIPManager.getInstance().setCallback(null);
    }

    /**
     * 查询站点信息
     *
     * @param inputType
     * @param code
     */
    private void checkStation(int inputType, String code) {
        // Looks up the typed code through the STATION_CHECK post check. On success, the site code
        // becomes the result and the site name becomes the description. Focus moves and
        // setScanSuccess runs only when the input type is not TYPE_CLICK, and the success tone is
        // then played again.
        StationCheck.Post post = new StationCheck.Post();
        post.code = code;

        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STATION_CHECK, post);
        if (result.success) {
            TSiteInfo siteInfo = ((StationCheck.Result) result.result).siteInfo;
            mItemNextSite.getItem().setResult(siteInfo.getCode());
            mItemNextSite.getItem().setDesc(siteInfo.getName());
            mItemNextSite.update();
            if (inputType != OnInputComplete.TYPE_CLICK) {
                mItemBillCode.setFocus();
                setScanSuccess();
            }
            RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
        } else {
            // A site that exists but is not in use shows the check's own dialog, whose buttons do
            // nothing further. A missing site clears the description and warns. Any other failure
            // state leaves the field unchanged.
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
            } else if (((StationCheck.Result) result.result).stationState == StationCheck.StationStatus.NOT_EXIST) {
                mItemNextSite.getItem().setDesc("");
                mItemNextSite.update();
                setScanError("未查询到站点信息");
            }
        }
    }

    private void checkIsNewRFIDPackage(String billCode) {
        // A scanned bag code falls into one of three cases. If the bag field is empty, the code is
        // bound at once. If it equals the bound bag, a notice says that bag is being packed. If it
        // differs, the user is asked before it is replaced.
        String rfidCode = mItemRFIDCode.getItem().getValue();
        //为空，直接添加banding
        if (TextUtils.isEmpty(rfidCode)) {
            mItemRFIDCode.getItem().setValue(billCode);
            mItemRFIDCode.update();

            mItemBillCode.getItem().setValue("");
            mItemBillCode.update();

            RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
        } else if (TextUtils.equals(rfidCode, billCode)) {
            setScanError();
            getController().showDialog(new AlertDialog.Builder(getContext()).setTitle("提示")
                    .setMessage("环保袋(" + rfidCode + ")正在建包")
                    .setCancelable(false).setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //撤销单号输入
                                    mItemBillCode.getItem().setValue("").setResult(null);
                                    mItemBillCode.update();

                                }
                            }));
        } else {
            setScanError();
            //弹窗，提示，确认则扫描结果显示在banding上，焦点移到billcode上
            showNewRFIDPackageDialog(billCode);
        }
    }

    /**
     * 询问是否换用新环保袋
     *
     * @param code
     */
    private void showNewRFIDPackageDialog(final String code) {
        // Yes replaces the bag code that later waybill records in this package carry; No keeps the
        // current bag. Both clear the waybill field.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setMessage("是否换用新环保袋建包？").setCancelable(false)
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mItemBillCode.getItem().setValue("");
                        mItemBillCode.update();
                    }
                }).setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mItemRFIDCode.getItem().setValue(code);
                        mItemRFIDCode.update();

                        mItemBillCode.getItem().setValue("");
                        mItemBillCode.update();
                        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                    }
                });
        getController().showDialog(builder);
    }

    @Override
    public boolean onCompleteResultCheck() {


        // Runs before a waybill is recorded, and the first failure returns false. The order is:
        // shift selected, then the waybill, post, car sign (only when checked), package, big pen
        // and next site items each reporting complete.
        if (mItemClassesInfo.getItem().getResult() == null) {
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            getController().showToast("班次不能为空");
            return false;
        }
        if (!mItemBillCode.complete()) {
            Log.e(TAG, "完成。。。mItemBillCode");
            return false;
        }
        if (!mItemJobInfo.complete()) {
            Log.e(TAG, "完成。。。mItemJobInfo");
            return false;
        }
        if (mItemCarSign.getItem().isCheck() && !mItemCarSign.complete()) {
            Log.e(TAG, "完成。。。mItemCarSign");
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

    private boolean starBillCheck(String billCode) {
        // A successful STAR_BILL_REJECT check means the waybill is rejected, and onAllComplete
        // stops on it.
        StarBillReject.Post starBillRejectpost = new StarBillReject.Post();
        starBillRejectpost.billCode = billCode;
        return PostCheckManager.check(PostCheckType.STAR_BILL_REJECT, starBillRejectpost).success;
    }

    @Override
    public void onComplete() {
        // Uses the waybill field's result, which the waybill handler sets for a plain waybill
        // code; toString() needs it to be non-null.
        checkBindRFID(mItemBillCode.getItem().getResult().toString());
    }

    private void onAllComplete(String billCode) {
        // The steps run in this order: reject check, record build, waybill format check, duplicate
        // lookup, then the local or remote check chain.
        if (starBillCheck(billCode)) return;

        // The record takes its shift, next site, package, bag and user values from the screen at
        // this moment.
        TUploadPool uploadPool = getScanRecord(ScanType.SEND_SCAN.getType(), billCode);

        //单号校验
        if (!CheckRuleManager.getInstance().checkBillCode(uploadPool.getBillCode())) {
            setScanError("入库时单号校验失败");
            return;
        }
        //防重复
        TaskModel taskModel = new TaskModel();
        taskModel.setRecord(uploadPool);
        taskModel.setWhere(TUploadPoolDao.Properties.BillCode.eq(uploadPool.getBillCode()));
        TUploadPool repeatRecord = PDAUploadManager.getInstance().query(ScanType.SEND_SCAN, taskModel.getWhere());
        // A waybill already queued as SEND_SCAN is not queued again. The existing record is shown
        // in the list again and the repeat tone plays.
        if (repeatRecord == null) {
            //未重复
            Log.d(TAG, "未重复，继续创建任务:" + taskModel.getRecord());
            // startTime is taken just before the check chain, so collectionTimeConsuming measures
            // from here.
            startTime = System.currentTimeMillis();
            checkArriveRecord(taskModel);
        } else {
            getController().postAdd(repeatRecord);
            setScanRepeat();
        }
    }


    @Override
    public boolean onItemLongClick(final int position, final int scanType, final TUploadPool scanRecord) {
        // Long press offers to delete the pressed record, and returning true consumes the press.
        // Deletion is refused while an upload is running, or when the stored record is already
        // uploaded.
        new AlertDialog.Builder(getContext()).setTitle("警告")
                .setMessage(String.format(Locale.CHINESE, "你确定要删除[单号为：%s]的记录吗？", scanRecord.getBillCode()))
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (UploadTaskManager.getInstance().isUploading()) {
                            getController().showToast("数据上传中，无法删除，请稍后再试");
                            return;
                        }

                        // The stored record is looked up by bill code under the row's scan type.
                        // Its upload state, not the list row, decides whether deletion is allowed.
                        TUploadPool record = PDAUploadManager.getInstance().query(ScanType.valueOf(scanRecord.getScanType()),
                                TUploadPoolDao.Properties.BillCode.eq(scanRecord.getBillCode()));

                        if (record != null) {
                            if (record.getUploadState() == UploadState.UPLOADED.getType()) {
                                getController().showToast("无法删除已上传数据");
                                return;
                            }
                        }

                        PDAUploadManager.getInstance().removeTask(record);

                        getController().delete(position, scanType);

                        //banding也要删
                        if (scanRecord.getRfidCode() != null) {
                            // If the record carried a bag code, the RFID_SCAN record for that bag
                            // is removed as well, but only while it is still NOT_UPLOAD.
                            TUploadPool rfidRecord = PDAUploadManager.getInstance().query(ScanType.valueOf(ScanType.RFID_SCAN.getType()),
                                    TUploadPoolDao.Properties.RfidCode.eq(scanRecord.getRfidCode()));

                            if (rfidRecord != null) {
                                if (rfidRecord.getUploadState() == UploadState.NOT_UPLOAD.getType()) {
                                    PDAUploadManager.getInstance().removeTask(rfidRecord);
                                }
                            }
                        }
                        // remove returns true only for ids that createSendExpressScanRecord added
                        // in this fragment, so the total drops only for those rows.
                        if (mCountedIds.remove(scanRecord.get_id())) {
                            decreaseScanCount();
                        }

                        // Recounts the package from storage and may remove the package record when
                        // the package becomes empty.
                        decreseUpdatePackageCount(scanRecord.getPackageCode());
                    }
                })
                .show();


        return true;
    }

    public void decreseUpdatePackageCount(String packageCode) {
        // The count is read from the stored SEND_SCAN rows for the package rather than
        // decremented. Only the open package's field is redrawn. At 0, the BIG_NUM_SEND_SCAN
        // package record is removed if it has not been uploaded.
        int count = getCreatePackageCount(packageCode);
        //更新包件数
        if (TextUtils.equals(packageCode, mItemPackageCode.getItem().getValue())) {
            mItemPackageCode.getItem().setDesc("" + count);
            mItemPackageCode.update();
        }
        if (count == 0) {
            //删除包
            TUploadPool packageRecord = PDAUploadManager.getInstance().query(ScanType.BIG_NUM_SEND_SCAN, TUploadPoolDao.Properties.PackageCode.eq(packageCode));
            if (packageRecord != null) {
                if (packageRecord.getUploadState() == UploadState.NOT_UPLOAD.getType()) {
                    PDAUploadManager.getInstance().removeTask(packageRecord);
                }
            }
        }
    }


    @Override
    protected void onScreenOn() {
        // Screen-on and foreground events start a new batch, so the next successful waybill
        // creates a fresh post-binding record.
        jobCounts = 0;
    }

    /**
     * 切换前台
     */
    @Override
    public void onForeground() {
        super.onForeground();
        jobCounts = 0;
    }

    private TUploadPool getScanRecord(Integer scanType, String billCode) {
        // Builds an unsaved record from the current screen state. The shift item must hold a row,
        // because its code and name are read without a null check; onCompleteResultCheck ensures
        // this before a waybill is recorded.
        Token user = TinySet.get(Token.class);
        TClassesInfo classes = (TClassesInfo) mItemClassesInfo.getItem().getResult();
        String nextSiteCode = mItemNextSite.getItem().getValue();
        String nextSiteName = mItemNextSite.getItem().getDesc();
        String packageCode = mItemPackageCode.getItem().getValue();

        TUploadPool scanRecord = new TUploadPool();
        //环保袋
        if (mItemRFIDCode.getItem().isShow()) {

            // Bag fields are filled whenever the bag item is shown, even when its value is empty.
            String rfidCode = mItemRFIDCode.getItem().getValue();

            scanRecord.setRfidTransType(RFIDTransType.TRANS_TYPE_1.getType());
            scanRecord.setRfidSource(RFID_SOURCE_1);
            scanRecord.setRfidCode(rfidCode);
        }

        //类型、数据唯一标识
        scanRecord.setScanType(scanType);
        scanRecord.setFunctionType(getFunctionType());

        //基础数据
        scanRecord.setClassesCode(classes.getCode());
        scanRecord.setClassesName(classes.getName());
        scanRecord.setNextSiteCode(nextSiteCode);
        scanRecord.setNextSiteName(nextSiteName);
        scanRecord.setPackageCode(packageCode);
        scanRecord.setBillCode(billCode);

        //用户相关
        scanRecord.setScanUserCode(user.u_company_code + "." + user.u_code);
        scanRecord.setScanSiteCode(user.u_company_code);

        scanRecord.setScanTime(TimeManager.getInstance().getTime());

        // A package record (BIG_NUM_SEND_SCAN) gets an empty bill code and a fixed check code. It
        // takes the car sign only when that item is both shown and checked. Waybill records built
        // here never get the car sign.
        if (scanType == ScanType.BIG_NUM_SEND_SCAN.getType()) {
            scanRecord.setBillCode("");
            scanRecord.setCheckCode("203");
            //首个包袋数据可能带车签号
            if (mItemCarSign.getItem().isShow() && mItemCarSign.getItem().isCheck()) {
                scanRecord.setCarSign(mItemCarSign.getItem().getValue());
            }
        }
        // Every record built here uses the unified upload API; post and bag records set their own
        // API types in their own builders.
        scanRecord.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());

        return scanRecord;
    }

    /**
     * The function type keys the list factories and is written into every record this screen
     * builds.
     */
    @Override
    public int getFunctionType() {
        return FunctionType.Center.CREATE_PACKAGE_SCAN;
    }

    @Override
    protected boolean needScreenOn() {
        return true;
    }


    private void selectClasses() {
        // Does nothing before initClassesList has run. The tapped index maps to the shift row and
        // its name through the parallel arrays.
        if (mClassesList == null) {
            return;
        }
        new AlertDialog.Builder(getContext()).setItems(mClassesNames, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mItemClassesInfo.getItem().setResult(mClassesList.get(which))
                        .setValue(mClassesNames[which]);
                mItemClassesInfo.update();
            }
        }).setTitle("请选择班次").setNegativeButton("取消", null).show();
    }

    private void checkBigPen(int inputType) {
        // Resolves the big pen text to a stored mark. An empty field or no match resets the
        // package name, disables and clears next site, and warns. A match with a center code fills
        // and locks next site and moves focus to the waybill field. A match without a center code
        // unlocks an empty next site for typing.
        if (TextUtils.isEmpty(mItemBigPen.getItem().getValue())) {
            mItemBigPen.getItem().setDesc("包名：");
            mItemBigPen.update();
            mItemNextSite.getItem().setEnable(false);
            mItemNextSite.getItem().setResult(null);
            mItemNextSite.getItem().setValue("");
            mItemNextSite.getItem().setDesc("");
            mItemNextSite.update();
            setScanError("请输入大头笔");
        } else {
            String bigPen = mItemBigPen.getItem().getValue();
            TMarkInfo tMarkInfo = DatabaseManager.get(MarkInfoTable.class).findByMark(bigPen);
            // Only TYPE_INPUT tries the hyphen suffix. A typed "AB" with no exact match and no
            // hyphen or Chinese becomes "AB-" and is looked up again, and the field keeps "AB-"
            // even if that lookup also fails.
            if (inputType == OnInputComplete.TYPE_INPUT) {
                if (tMarkInfo == null && !bigPen.contains("-") && !isContainChinese(bigPen)) {
                    mItemBigPen.getItem().setValue(bigPen + "-");
                    mItemBigPen.update();
                    tMarkInfo = DatabaseManager.get(MarkInfoTable.class).findByMark(mItemBigPen.getItem().getValue());
                }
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
                if (TextUtils.isEmpty(tMarkInfo.getCenterCode())) {
                    // When next site is already enabled, it is left as it is, so a site typed
                    // earlier stays.
                    if (!mItemNextSite.getItem().isEnable()) {
                        mItemNextSite.getItem().setEnable(true);
                        mItemNextSite.getItem().setResult(null);
                        mItemNextSite.getItem().setValue("");
                        mItemNextSite.getItem().setDesc("");
                        mItemNextSite.update();
                        if (inputType != OnInputComplete.TYPE_CLICK) {
                            mItemNextSite.setFocus();
                            setScanSuccess();
                        }
                    }
                } else {
                    mItemNextSite.getItem().setEnable(false);
                    mItemNextSite.getItem().setResult(tMarkInfo.getCenterCode());
                    mItemNextSite.getItem().setValue(tMarkInfo.getCenterCode());
                    mItemNextSite.getItem().setDesc(tMarkInfo.getCenterName());
                    mItemNextSite.update();
                    if (inputType != OnInputComplete.TYPE_CLICK) {
                        mItemBillCode.setFocus();
                        setScanSuccess();
                    }
                }
            }
        }
    }

    private void queryMark(final String packageCode, final String mark) {
        // Runs the PACKAGE_CODE_REPEAT check before loading a package. On success, a non-empty
        // print code from the stored entity replaces the mark argument. A NORMAL result loads at
        // once; any other result shows the check's dialog and loads only on the positive button. A
        // failed check loads with the original mark.
        PackageCheckRepeat.Post post = new PackageCheckRepeat.Post();
        post.packageCode = packageCode;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.PACKAGE_CODE_REPEAT, post);
        if (result.success) {
            String printCode = ((PackageCheckRepeat.Result) result.result).entity.getPrintCode();
            String fMark = mark;
            // For example, queryMark("P1", "M1") with print code M2 loads P1 with mark M2; with an
            // empty print code it keeps M1.
            if (!TextUtils.isEmpty(printCode)) {
                fMark = ((PackageCheckRepeat.Result) result.result).entity.getPrintCode();
            }

            if (((PackageCheckRepeat.Result) result.result).type == PackageCheckRepeat.Result.Type.NORMAL) {
                checkPackage(fMark, packageCode);
            } else {
                final String realMark = fMark;
                PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getController()) {
                    @Override
                    public void positiveClick() {
                        checkPackage(realMark, packageCode);
                    }

                    @Override
                    public void negativeClick() {
                    }
                });
            }
        } else {
            checkPackage(mark, packageCode);
        }
        Log.e("123", "success = " + result.success);
        Log.e("123", "result = " + result.result);
    }

    /**
     * Counts the stored SEND_SCAN rows with this package code; a null list counts as 0.
     */
    private int getCreatePackageCount(String packageCode) {
        int count = 0;
        List<TUploadPool> uploadList = DatabaseManager.get(UploadPoolTable.class).findList(
                TUploadPoolDao.Properties.PackageCode.eq(packageCode),
                TUploadPoolDao.Properties.ScanType.eq(ScanType.SEND_SCAN.getType()));
        if (uploadList != null) {
            count = uploadList.size();
        }
        return count;
    }

    private void checkPackage(String mark, String packageCode) {
        // Makes packageCode the open package. It shows the stored waybill count, sets firstPackage
        // when that count is 0, clears the waybill field and writes the mark into the big pen. An
        // empty mark leaves next site cleared and disabled, with the success tone.
        int count = getCreatePackageCount(packageCode);
        //重复包号显示已经输入的count
        mItemPackageCode.getItem().setResult(packageCode);
        mItemPackageCode.getItem().setValue(packageCode);
        mItemPackageCode.getItem().setDesc("" + count);
        mItemPackageCode.update();
        //首次建包判断
        firstPackage = count <= 0 ? true : false;

        mItemBillCode.getItem().setValue("");
        mItemBillCode.getItem().setResult(null);
        mItemBillCode.update();

        mItemBigPen.getItem().setResult(mark);
        mItemBigPen.getItem().setValue(mark);
        mItemBigPen.getItem().setDesc("包名：");
        mItemBigPen.update();
        mItemBigPen.setFocus();
        if (!TextUtils.isEmpty(mark)) {
            // checkBigPen receives the literal 2 rather than a handler's input type, so which of
            // its TYPE_INPUT and TYPE_CLICK branches run depends on how 2 compares with those
            // constants.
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
     * When ARRIVE_RECORD_CHECK succeeds, its dialog is shown, and the chain continues only from
     * the positive button, on a pool thread. Otherwise it continues at once. The next step is the
     * local permission check when the local server is usable, else the remote wrong-send check.
     */
    private void checkArriveRecord(final TaskModel taskModel) {
        //是否存在到件记录校验
        ArriveRecordCheck.Post post = new ArriveRecordCheck.Post();
        post.billCode = taskModel.getRecord().getBillCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.ARRIVE_RECORD_CHECK, post);
        if (result.success) {
            //无记录提示
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getController()) {
                @Override
                public void positiveClick() {
                    //先走权限卡控，无权限校验服务器流向
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (LocalIPCommon.isLocalIPUsable()) {
                                //建包权限校验
                                empowermentCheck(taskModel);
                            } else {
                                checkWrongSendAndAddService(taskModel);
                            }
                        }
                    });
                }

                @Override
                public void negativeClick() {
                }
            });
        } else {
            if (LocalIPCommon.isLocalIPUsable()) {
                //建包权限校验
                empowermentCheck(taskModel);
            } else {
                checkWrongSendAndAddService(taskModel);
            }
        }
    }

    /**
     * Reached from the local outlet check. A successful ADD_SERVICE_CHECK shows its dialog and
     * goes on to the send-limit check only from the positive button, through the controller's
     * execute. Otherwise it goes on directly.
     */
    private void checkAddService(final TaskModel taskModel) {
        //增值服务提醒
        AddServiceRemind.Post addServicePost = new AddServiceRemind.Post();
        addServicePost.billCode = taskModel.getRecord().getBillCode();
        //判断是否建包，文本不同  true为建包扫描
        addServicePost.isCreatePackage = true;
        addServicePost.functionType = taskModel.getRecord().getFunctionType();
        PostCheckManager.Result addServiceResult = PostCheckManager.check(PostCheckType.ADD_SERVICE_CHECK, addServicePost);
        if (addServiceResult.success) {
            PostCheckDialogUtils.showDialog(addServiceResult, new SimplePostCheckListener(getController()) {
                @Override
                public void positiveClick() {
                    XLog.d(TAG, "拦截件");
                    getController().execute(new Runnable() {
                        @Override
                        public void run() {
                            LimitSendCheck(taskModel);
                        }
                    });
                }
            });
        } else {
            LimitSendCheck(taskModel);
        }
    }


    /**
     * Remote branch. It runs PACKAGE_WRONG_AND_REJECT with the waybill, the big pen text, the
     * package and the function type, and records REMOTE timing on both outcomes. It then reaches
     * the send-limit check either directly or from its dialog's positive button. The added-service
     * check is not part of this branch.
     */
    private void checkWrongSendAndAddService(final TaskModel taskModel) {
        //错发 退件校验
        PackageWrongAndRejectCheck.Post post = new PackageWrongAndRejectCheck.Post();
        post.billCode = taskModel.getRecord().getBillCode();
        post.mark = mItemBigPen.getItem().getValue();
        post.packageCode = mItemPackageCode.getItem().getValue();
        post.functionType = getFunctionType();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.PACKAGE_WRONG_AND_REJECT, post);
        if (result.success) {
            collectionTimeConsuming(taskModel.getRecord().getBillCode(), LocalIPCollectionManager.CallMode.REMOTE);
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getController()) {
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
            collectionTimeConsuming(taskModel.getRecord().getBillCode(), LocalIPCollectionManager.CallMode.REMOTE);
            LimitSendCheck(taskModel);
        }
    }


    /**
     * The last check before the record is queued. A successful LIMIT_SEND check shows its dialog
     * and creates the record only from the positive button; otherwise the record is created at
     * once.
     */
    private void LimitSendCheck(final TaskModel taskModel) {
        //限发校验
        LimitSendCheck.Post limitPost = new LimitSendCheck.Post();
        limitPost.billCode = taskModel.getRecord().getBillCode();
        limitPost.functionType = LimitSendCheck.LimitCheckType.SEND;

        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.LIMIT_SEND, limitPost);


        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getController()) {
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
     * Queues the package-level BIG_NUM_SEND_SCAN record unless one already exists for the package
     * code. The billCode argument never reaches the record, because getScanRecord blanks the bill
     * code for this type.
     */
    public void createSendPackageRecord(String billCode) {
        TUploadPool packageRecord = getScanRecord(ScanType.BIG_NUM_SEND_SCAN.getType(), billCode);
        packageRecord.setScanTime(TimeManager.getInstance().getTime());
        TaskModel taskModel = new TaskModel();
        taskModel.setRecord(packageRecord);
        taskModel.setWhere(TUploadPoolDao.Properties.PackageCode.eq(packageRecord.getPackageCode()));
        //防重复 如果没有重复，收集数据
        TUploadPool repeatRecord = PDAUploadManager.getInstance().query(ScanType.BIG_NUM_SEND_SCAN, taskModel.getWhere());
        if (repeatRecord == null) {
            //未重复
            Log.d(TAG, "未重复，继续创建任务:" + taskModel.getRecord().get_id());
            PDAUploadManager.getInstance().createUploadTask(taskModel);
        }
    }

    /**
     * Queues the waybill record and updates the screen from the outcome. SUCCESS adds the row,
     * raises the package and total counters, creates the package record at count 1, creates a bag
     * record if none exists, binds the post on a batch's first record when binding is on, and
     * clears the waybill. FAIL warns with the manager's message. REPEAT shows the record again
     * with the repeat tone.
     */
    public void createSendExpressScanRecord(TaskModel taskModel) {
        UploadTaskManager.CreateResult createResult = PDAUploadManager.getInstance().createUploadTask(taskModel);
        switch (createResult.type) {
            case SUCCESS:
                Log.d(TAG, "创建任务成功:" + taskModel.getRecord().get_id());

                // jobCounts goes from 0 to 1 on the first success after a reset, which is the one
                // time the binding record is created; later successes push it past 1.
                jobCounts++;
                if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.JOB_BINDING)) {
                    if (jobCounts <= 1) {
                        //同一批扫描建一次岗位绑定
                        ThreadPoolManager.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                createJobRecord();
                            }
                        });
                    }
                }
                getController().postAdd(createResult.record);
                setScanSuccess();

                //更新包件数
                int count = 0;
                // The package count is the displayed description plus 1. If the description is not
                // a number, the count stays 0 and no package record is created this time. For
                // example, a description of 0 set by checkPackage for a new package gives 1 and
                // triggers createSendPackageRecord.
                try {
                    count = Integer.valueOf(mItemPackageCode.getItem().getDesc()) + 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mItemPackageCode.getItem().setDesc("" + count);
                mItemPackageCode.update();

                //总数量更新
                mCountedIds.add(createResult.record.get_id());
                increaseScanCount();

                //自动创建包袋数据
                if (count == 1) {
                    createSendPackageRecord(createResult.record.getBillCode());
                }

                // A bag record is created once per bag code. The RFID_SCAN lookup uses the bag
                // code copied into this waybill record.
                if (!TextUtils.isEmpty(mItemRFIDCode.getItem().getValue())) {
                    TUploadPool sourceData = PDAUploadManager.getInstance().query(ScanType.valueOf(ScanType.RFID_SCAN.getType()),
                            TUploadPoolDao.Properties.RfidCode.eq(taskModel.getRecord().getRfidCode()));
                    if (sourceData == null) {
                        createRFIDRecord(taskModel.getRecord());
                    }
                }

                mItemBillCode.getItem().setValue("").setResult(null);
                mItemBillCode.update();
                break;
            case FAIL:
                Log.e(TAG, "创建任务失败:" + createResult.msg);
                setScanError(createResult.msg);
                break;
            case REPEAT:
                Log.d(TAG, "创建任务重复:" + taskModel.getRecord().get_id());
                getController().postAdd(taskModel.getRecord());
                setScanRepeat();
                break;
        }
    }

    /**
     * Builds an RFID_SCAN record that copies the shift, user, scan site, next site, package and
     * bag from the waybill record. The record is keyed by its bag code and then queued.
     */
    public void createRFIDRecord(TUploadPool record) {
        TUploadPool jobRecord = new TUploadPool();
        jobRecord.setScanType(ScanType.RFID_SCAN.getType());
        jobRecord.setFunctionType(getFunctionType());
        jobRecord.setScanUserCode(record.getScanUserCode());
        jobRecord.setClassesCode(record.getClassesCode());
        jobRecord.setClassesName(record.getClassesName());
        jobRecord.setNextSiteCode(record.getNextSiteCode());
        jobRecord.setNextSiteName(record.getNextSiteName());
        jobRecord.setPackageCode(record.getPackageCode());
        jobRecord.setScanSiteCode(record.getScanSiteCode());
        jobRecord.setRfidCode(record.getRfidCode());
        jobRecord.setRfidTransType(RFIDTransType.TRANS_TYPE_1.getType());
        jobRecord.setRfidSource(RFID_SOURCE_1);
        jobRecord.setScanTime(TimeManager.getInstance().getTime());
        jobRecord.setUploadApiType(UploadApiType.RFID.getType());
        jobRecord.setDisplay(0);
        //设置扫描时间
        jobRecord.setScanTime(TimeManager.getInstance().getTime());
        TaskModel jobTaskModel = new TaskModel();
        jobTaskModel.setRecord(jobRecord);
        jobTaskModel.setWhere(TUploadPoolDao.Properties.RfidCode.eq(jobRecord.getRfidCode()));

        PDAUploadManager.getInstance().createUploadTask(jobTaskModel);
    }

    /**
     * Adds one to the total shown by the scan tools item and redraws it; decreaseScanCount
     * subtracts one the same way.
     */
    private void increaseScanCount() {
        long result = mItemScanTools.getItem().getCount() + 1;
        mItemScanTools.getItem().setCount(result);
        mItemScanTools.update();
    }

    private void decreaseScanCount() {
        long result = mItemScanTools.getItem().getCount() - 1;
        mItemScanTools.getItem().setCount(result);
        mItemScanTools.update();
    }

    /**
     * True when the pattern finds a Chinese character anywhere in the string. checkBigPen uses it
     * to skip the hyphen retry.
     */
    private boolean isContainChinese(String str) {
        Matcher m = PatternUtils.IS_CONTAIN_CHINESE_PATTERN.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * Feedback helpers: errors show an optional toast plus the warning tone, while success and
     * repeat just play their tones.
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

    protected void setScanRepeat() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
    }

    /**
     * 获取本地服务器地址
     */
    private void getLocalIP() {
        // Requests the local server list. On success, the status becomes NEED_VERIFY. A single
        // server is set and verified at once; several are offered in a picker that cannot be
        // cancelled, where Cancel sets the status to BLANK and skips verification. A failure is
        // only logged.
        LocalIPManager.getInstance().getLocalIp(new LocalIPManager.GetLocalIPCallback() {
            @Override
            public void getLocalIPSuccess(String[] ipPortList, List<LocalIPRPTO> localIPList) {
                Log.d("LocalIP", "本地服务器IP获取成功");
                mItemScanTools.getItem().setLocalIPStatus(ScanTools.LocalIPStatus.NEED_VERIFY);
                mItemScanTools.update();
                if (localIPList.size() == 1) {
                    //只有一条时直接使用
                    LocalIPCommon.setLocalIP(localIPList.get(0).ipAddress, localIPList.get(0).keyCode);
                    LocalIPManager.getInstance().verifyLocalIp();

                    mItemScanTools.getItem().setLocalIp(localIPList.get(0).ipAddress);
                    mItemScanTools.update();
                } else {
                    //提示框，供选择具体的ip
                    getController().showDialog(new AlertDialog.Builder(getContext()).setTitle("请选择本地服务器")
                            .setCancelable(false)
                            .setItems(ipPortList, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //选中后 重置IP，发起请求校验IP所属机构校验；
                                    LocalIPCommon.setLocalIP(localIPList.get(which).ipAddress, localIPList.get(which).keyCode);
                                    LocalIPManager.getInstance().verifyLocalIp();

                                    mItemScanTools.getItem().setLocalIp(localIPList.get(which).ipAddress);
                                    mItemScanTools.update();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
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

    /**
     * 建包权限校验
     *
     * @param model
     */
    private void empowermentCheck(final TaskModel model) {
        //进入建包权限卡控
        LocalIPCheckManager.getInstance().empowermentCheck(model.getRecord().getBillCode(),
                mItemNextSite.getItem().getValue(), new LocalIPCheckManager.LocalIPCheckCallback() {
                    @Override
                    public void checkRemind(String message, LocalIPCollectionManager.LinkName linkName) {
                        // Permission check callbacks. A reminder records LOCAL timing and asks:
                        // 我知道了 just closes the dialog and ends the scan, while 继续发出 runs the
                        // outlet check on a pool thread. A pass and both remote fallbacks also go
                        // to the outlet check, and retryByRemote also marks the server as
                        // disconnected.
                        collectionTimeConsuming(model.getRecord().getBillCode(), LocalIPCollectionManager.CallMode.LOCAL);
                        //有message 弹框提示，继续或取消
                        getController().showDialog(new AlertDialog.Builder(getContext()).setTitle("请注意")
                                .setMessage(message)
                                .setCancelable(false)
                                .setPositiveButton("我知道了", null)
                                .setNegativeButton("继续发出", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //继续发出则进入网点校验
                                        ThreadPoolManager.getInstance().execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                createPkgLocalIPCheck(model);
                                            }
                                        });
                                    }
                                }));
                    }

                    @Override
                    public void checkPass(LocalIPCollectionManager.LinkName linkName) {
                        //不做处理，判断后面的条件
                        createPkgLocalIPCheck(model);
                    }

                    @Override
                    public void reCallByRemote() {
                        createPkgLocalIPCheck(model);
                    }

                    @Override
                    public void retryByRemote() {
                        createPkgLocalIPCheck(model);
                        mItemScanTools.getItem().setLocalIPStatus(ScanTools.LocalIPStatus.DIS_CONNECT);
                        mItemScanTools.update();
                    }
                });
    }

    /**
     * 建包网点校验
     *
     * @param model
     */
    private void createPkgLocalIPCheck(final TaskModel model) {
        //进入网点校验
        LocalIPCheckManager.getInstance().centerCreatePkgCheck(model.getRecord().getBillCode(),
                mItemBigPen.getItem().getValue(),
                mItemPackageCode.getItem().getValue(), new LocalIPCheckManager.LocalIPCheckCallback() {
                    // Outlet check callbacks. A reminder records LOCAL timing and, on continue,
                    // runs the added-service check on a pool thread; a pass records timing and
                    // continues directly. Both remote fallbacks switch to
                    // checkWrongSendAndAddService, and retryByRemote also marks the server as
                    // disconnected.
                    @Override
                    public void checkRemind(String message, LocalIPCollectionManager.LinkName linkName) {
                        collectionTimeConsuming(model.getRecord().getBillCode(), LocalIPCollectionManager.CallMode.LOCAL);
                        getController().showDialog(new AlertDialog.Builder(getContext()).setTitle("提示")
                                .setMessage(message).setCancelable(false)
                                .setNegativeButton("取消", null)
                                .setPositiveButton("继续发出", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ThreadPoolManager.getInstance().execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                checkAddService(model);
                                            }
                                        });
                                    }
                                }));
                    }

                    @Override
                    public void checkPass(LocalIPCollectionManager.LinkName linkName) {
                        //不做处理，判断后面的条件
                        collectionTimeConsuming(model.getRecord().getBillCode(), LocalIPCollectionManager.CallMode.LOCAL);
                        checkAddService(model);
                    }

                    @Override
                    public void reCallByRemote() {
                        checkWrongSendAndAddService(model);
                    }

                    @Override
                    public void retryByRemote() {
                        checkWrongSendAndAddService(model);
                        mItemScanTools.getItem().setLocalIPStatus(ScanTools.LocalIPStatus.DIS_CONNECT);
                        mItemScanTools.update();
                        if (LocalIPCommon.isOnlyOnce) {
                            Log.d("LocalIP", "已连接总部服务器校验");
                        }
                    }
                });
    }

    /**
     * 统计毫秒
     *
     * @param billCode
     * @param callMode
     */
    private void collectionTimeConsuming(String billCode, LocalIPCollectionManager.CallMode callMode) {
        // Timing is reported only when LOCAL_COLLECT_TIME is enabled, measured from startTime, and
        // startTime is then zeroed, so a second report for the same waybill passes 0. The link
        // name is CENTER_PACKAGE_WRONG_CHECK whichever step calls.
        if (FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.LOCAL_COLLECT_TIME)) {
            LocalIPCollectionManager.getInstance().collectionConsuming(billCode, callMode,
                    startTime, LocalIPCollectionManager.FunctionName.CENTER_CREATE_PACKAGE_SCAN,
                    LocalIPCollectionManager.LinkName.CENTER_PACKAGE_WRONG_CHECK);
            startTime = 0;
        }
    }

    /**
     * 本地服务器Ip 验证回调
     *
     * @param message
     */
    @Override
    public void verifyLocalIPSuccess(String message) {
        // A successful verification marks the status CONNECT and sets the shared isLocalIPConnect
        // flag; a failure is only logged.
        if (LocalIPCommon.isOnlyOnce) {
            Log.d("LocalIP", message);
        }
        mItemScanTools.getItem().setLocalIPStatus(ScanTools.LocalIPStatus.CONNECT);
        mItemScanTools.update();
        LocalIPCommon.isLocalIPConnect = true;
    }

    @Override
    public void verifyLocalIPFail(String message) {
        Log.d("LocalIP", message);
    }

    /**
     * 查询大头笔
     *
     * @param value
     */
    private void queryMarkInfos(String value) {
        // Finds all mark rows matching the text and keeps only those with a center code, each
        // turned into a label like 大头笔:AB;\r\n包号:Name[C1]. If there are no rows, or none with a
        // center code, the big pen description and next site are cleared and a warning plays.
        if (TextUtils.isEmpty(value)) {
            clearBigPen();
            setScanError("请输入大头笔");
            return;
        }
        List<TMarkInfo> tMarkInfos = DatabaseManager.get(MarkInfoTable.class).findByMarks(value);
        if (tMarkInfos == null) {
            clearBigPen();
            setScanError("未查询到大头笔信息");
        } else {
            List<String> stringList = new ArrayList<>();
            for (TMarkInfo tMarkInfo : tMarkInfos) {
                if (!TextUtils.isEmpty(tMarkInfo.getCenterCode())) {
                    stringList.add("大头笔:" + tMarkInfo.getMark()
                            + ";\r\n包号:" + tMarkInfo.getCenterName() + "[" + tMarkInfo.getCenterCode() + "]");
                }
            }
            if (stringList.size() == 0) {
                clearBigPen();
                setScanError("查询为空,无对于大头笔信息,请更新大头笔资料或检查");
                return;
            }
            String[] strings = new String[stringList.size()];
            stringList.toArray(strings);
            showMarksDialog(strings);
        }
    }


    private void showMarksDialog(final String[] strings) {
        // A single label is applied without asking; several open a picker. Each label is parsed
        // back by position: the mark runs from two characters after 笔 to the ;, the name from two
        // after 号 to the [, and the code is inside the brackets. For 大头笔:AB;\r\n包号:Name[C1] this
        // gives AB, Name and C1.
        if (strings.length == 1) {
            String dstr = strings[0];
            String mark = dstr.substring(dstr.indexOf("笔") + 2, dstr.indexOf(";"));
            String packageName = dstr.substring(dstr.indexOf("号") + 2, dstr.indexOf("["));
            String centerCode = dstr.substring(dstr.indexOf("[") + 1, dstr.indexOf("]"));
            updateBigPen(mark, packageName);
            updateNextSite(centerCode, packageName);
        } else {
            getController().showDialog(new AlertDialog.Builder(getContext())
                    .setTitle("请选择大头笔信息")
                    .setItems(strings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            String dstr = strings[i];
                            String mark = dstr.substring(dstr.indexOf("笔") + 2, dstr.indexOf(";"));
                            String packageName = dstr.substring(dstr.indexOf("号") + 2, dstr.indexOf("["));
                            String centerCode = dstr.substring(dstr.indexOf("[") + 1, dstr.indexOf("]"));
                            updateBigPen(mark, packageName);
                            updateNextSite(centerCode, packageName);
                        }
                    }));
        }
    }


    /**
     * Resets the big pen description and clears and disables next site, but leaves the big pen
     * text in place.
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
     * Writes the chosen mark as both value and result. The description shows the center name taken
     * from the label.
     */
    public void updateBigPen(String mark, String packageName) {
        mItemBigPen.getItem().setValue(mark).setResult(mark);
        mItemBigPen.getItem().setDesc("包名：" + packageName);
        mItemBigPen.update();
    }

    /**
     * Locks next site to the chosen center, then moves focus to the waybill field with the success
     * tone.
     */
    public void updateNextSite(String centerCode, String centerName) {
        mItemNextSite.getItem().setEnable(false);
        mItemNextSite.getItem().setResult(centerCode);
        mItemNextSite.getItem().setValue(centerCode);
        mItemNextSite.getItem().setDesc(centerName);
        mItemNextSite.update();
        //焦点切换到下一个编辑框
        mItemBillCode.setFocus();
        setScanSuccess();
    }

}
