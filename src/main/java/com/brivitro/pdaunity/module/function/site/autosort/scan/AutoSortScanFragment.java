/*
 * Drives a scan screen that records a sort line and sort code together with either a car sign or a
 * package code, plus an optional RFID, and turns each entry into an upload task. getScanUIBuilder
 * builds the inputs, onUICreate binds them to fields by index, and onUIResume shows or hides them
 * from SiteAutoSortConfig. In auto mode the package code is sent to the server, which returns the
 * line and code to fill in. Completion goes from onComplete into ScanAOP, which runs
 * onCompleteBody through OnCompleteClosure. That method builds a TUploadPool record and a
 * TaskModel, then checkRecord, the dialogs and addRecord handle duplicates and warnings and create
 * the task. Local server discovery and verification run only when the local auto-sort upload
 * switch is on.
 */
package com.brivitro.pdaunity.module.function.site.autosort.scan;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.lib.aspectj.collection.aop.AlertDialogAOP;
import com.brivitro.lib.aspectj.collection.aop.LifeCycleAOP;
import com.brivitro.lib.aspectj.collection.aop.ScanAOP;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.sortinginfo.SortingInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.sortinginfo.TSortingInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.UploadPoolTable;
import com.brivitro.pdaunity.component.enums.autosort.ErrorType;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.localip.LocalIPCommon;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.japi.QueryPackageInfoRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.LocalIPRPTO;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanUIBuilder;
import com.brivitro.pdaunity.component.scanui.v1.base.data.detail.ScanDetailFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleHeaderFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputCheckChange;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.scanui.v1.base.input.checkswitch.ScanInputSwitch;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.list.detail.ScanListDetail;
import com.brivitro.pdaunity.component.scanui.v1.base.tools.ScanTools;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsScanFragmentV1;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.sp.model.ExpireTime;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.sp.model.scan.FunctionCheckSwitch;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteAutoSortConfig;
import com.brivitro.pdaunity.component.support.localip.manager.LocalIPManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckType;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.impl.CarSignCheckRepeat;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.pdaunity.component.utils.task.MyTimeTask;
import com.brivitro.tinyset.TinySet;

import java.util.List;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Implements VerifyLocalIPCallback so LocalIPManager can report verification results to this
 * screen. onUICreate registers it and onDestroy removes it.
 */
public class AutoSortScanFragment extends AbsScanFragmentV1 implements LocalIPManager.VerifyLocalIPCallback {

    /**
     * Join point static parts reported to the collection aspects
     */
    private static final JoinPoint.StaticPart ON_DESTROY_PART;
    private static final JoinPoint.StaticPart ON_COMPLETE_PART;
    private static final JoinPoint.StaticPart LOCAL_IP_SELECT_PART;
    private static final JoinPoint.StaticPart LOCAL_IP_CANCEL_PART;
    private static final JoinPoint.StaticPart BIND_RFID_CONTINUE_PART;
    private static final JoinPoint.StaticPart BIND_RFID_CANCEL_PART;
    private static final JoinPoint.StaticPart TIP_CONTINUE_PART;
    private static final JoinPoint.StaticPart CAR_SIGN_USE_CONFIRM_PART;
    private static final JoinPoint.StaticPart FAIL_CONFIRM_PART;
    private static final JoinPoint.StaticPart WRONG_BIND_CONTINUE_PART;
    private static final JoinPoint.StaticPart WRONG_BIND_CANCEL_PART;

    static {
        // Every static part is built once when the class loads and reused on each call. Each one
        // describes a method-execution join point for onDestroy, onComplete or one dialog button's
        // onClick.
        Factory factory = new Factory("AutoSortScanFragment.java", AutoSortScanFragment.class);
        ON_DESTROY_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroy",
                        "com.brivitro.pdaunity.module.function.site.autosort.scan.AutoSortScanFragment", "", "", "", "void"), 404);
        ON_COMPLETE_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onComplete",
                        "com.brivitro.pdaunity.module.function.site.autosort.scan.AutoSortScanFragment", "", "", "", "void"), 480);
        // The dialog parts differ only in their declaring type string, so makeDialogClickPart
        // supplies the shared onClick signature.
        LOCAL_IP_SELECT_PART = makeDialogClickPart(factory,
                "com.brivitro.pdaunity.module.function.site.autosort.scan.AutoSortScanFragment$7$2", 381);
        LOCAL_IP_CANCEL_PART = makeDialogClickPart(factory,
                "com.brivitro.pdaunity.module.function.site.autosort.scan.AutoSortScanFragment$7$1", 388);
        BIND_RFID_CONTINUE_PART = makeDialogClickPart(factory,
                "com.brivitro.pdaunity.module.function.site.autosort.scan.AutoSortScanFragment$9", 583);
        BIND_RFID_CANCEL_PART = makeDialogClickPart(factory,
                "com.brivitro.pdaunity.module.function.site.autosort.scan.AutoSortScanFragment$8", 595);
        TIP_CONTINUE_PART = makeDialogClickPart(factory,
                "com.brivitro.pdaunity.module.function.site.autosort.scan.AutoSortScanFragment$10", 619);
        CAR_SIGN_USE_CONFIRM_PART = makeDialogClickPart(factory,
                "com.brivitro.pdaunity.module.function.site.autosort.scan.AutoSortScanFragment$12", 836);
        FAIL_CONFIRM_PART = makeDialogClickPart(factory,
                "com.brivitro.pdaunity.module.function.site.autosort.scan.AutoSortScanFragment$13", 849);
        WRONG_BIND_CONTINUE_PART = makeDialogClickPart(factory,
                "com.brivitro.pdaunity.module.function.site.autosort.scan.AutoSortScanFragment$15", 864);
        WRONG_BIND_CANCEL_PART = makeDialogClickPart(factory,
                "com.brivitro.pdaunity.module.function.site.autosort.scan.AutoSortScanFragment$14", 889);
    }

    /**
     * Builds a method-execution static part for a void onClick(DialogInterface dialog, int which)
     * method declared in the given type.
     */
    private static JoinPoint.StaticPart makeDialogClickPart(Factory factory, String declaringType, int line) {
        return factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", declaringType,
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), line);
    }

    /**
     * 自动分拣专属包牌
     */
    private ScanControllerV1.ItemUpdate<ScanInputSwitch> mItemAutoPackageCode;
    /**
     * 分拣线
     */
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemSortLine;
    /**
     * 分拣口
     */
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemSort;
    /**
     * 车签号
     */
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemCarSign;

    /**
     * 包牌  或者 扫RFID
     */
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemPackageCode;
    /**
     * RFID
     */
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemRFIDCode;

    /**
     * The tools item shows the local server status set by the IP callbacks and the record count
     * that addRecord increments.
     */
    private ScanControllerV1.ItemUpdate<com.brivitro.pdaunity.component.scanui.v1.base.tools.ScanTools> mItemScanTools;


    @Override
    protected void initView(View v) {
        super.initView(v);
    }

    /**
     * Header and row cells come from factories keyed on getFunctionType, so the list layout
     * follows the function type id.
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
        // The detail view's scan type is derived from the same function type id through
        // ScanType.valueOf.
        detail.setScanType(ScanType.valueOf(getFunctionType()));
        detail.addAll(ScanDetailFactory.create(record, getFunctionType()));
        return detail;
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    private void switchAutoPackageCode(boolean isCheck) {
        // Saving the toggle in SiteAutoSortConfig lets onUIResume restore the same mode when the
        // screen is shown again.
        SiteAutoSortConfig autoSortConfig = TinySet.get(SiteAutoSortConfig.class);
        autoSortConfig.autoPackageCode = isCheck;
        TinySet.set(autoSortConfig);

        // Auto mode locks line and code, because autoQueryPackageInfo fills them, and focuses the
        // package code. Manual mode unlocks them and focuses the line.
        if (isCheck) {
            mItemSortLine.getItem().setEnable(false);
            mItemSort.getItem().setEnable(false);
            mItemPackageCode.setFocus();
        } else {
            mItemSortLine.getItem().setEnable(true);
            mItemSort.getItem().setEnable(true);
            mItemSortLine.setFocus();
        }
        // Clearing value, desc and result of line, code and package drops lookups made in the
        // other mode, so onCompleteBody cannot pick up a line or package result chosen before the
        // switch. The car sign and RFID values are not touched here.
        mItemSortLine.getItem().setValue(null).setDesc(null).setResult(null);
        mItemSort.getItem().setValue(null).setDesc(null).setResult(null);
        mItemPackageCode.getItem().setValue(null).setDesc(null).setResult(null);

        // update pushes each item's changed state to the view; car sign is refreshed even though
        // it is not cleared.
        mItemSortLine.update();
        mItemSort.update();
        mItemCarSign.update();
        mItemPackageCode.update();
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        // Item order here fixes the indexes read in onUICreate: 0 switch, 1 sort line, 2 sort
        // code, 3 the disabled field held as mItemRFIDCode, 4 car sign, 5 package code, 6 tools.
        // Inserting or moving an item shifts every index after it.
        return new ScanUIBuilder()
                .add(new ScanInputSwitch()
                        .setName("自动分拣专属包牌")
                        .setCheck(true)
                        .setCheckChange(new OnInputCheckChange<ScanInputSwitch>() {
                            @Override
                            public void change(int action, ScanInputSwitch item, boolean isCheck) {
                                // The switch starts checked, but onUIResume overrides the check
                                // from the stored config.
                                switchAutoPackageCode(isCheck);
                            }
                        })
                )
                .add(new ScanInputEdit()
                        .setName("分拣线")
                        .setHint("请输入")
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                Log.d(TAG, "分拣线 Complete");
                                // An empty line stops here with a warning tone and does not move
                                // focus.
                                if (TextUtils.isEmpty(mItemSortLine.getItem().getValue())) {
                                    getController().showToast("请输入分拣线编号");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    return;
                                }

                                // The lookup uses only the local sorting info table; no network
                                // call is made.
                                TSortingInfo info = querySortLineInfo(mItemSortLine.getItem().getValue());
                                if (info == null) {
                                    mItemSortLine.getItem().setValue("");
                                    mItemSortLine.update();
                                    getController().showToast("未查询到分拣线信息");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                } else {
                                    // The TSortingInfo is kept as the item's result because the
                                    // sort code handler and onCompleteBody read the line from
                                    // there. The value is rewritten with the table's line code.
                                    mItemSortLine.getItem().setResult(info);
                                    mItemSortLine.getItem().setValue(info.getLineCode());
                                    mItemSortLine.update();
                                    // For action 3 the focus move and success tone are skipped;
                                    // any other action advances to the sort code field.
                                    if (action != 3) {
                                        mItemSort.setFocus();
                                        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                                    }
                                }
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("分拣口")
                        .setHint("请输入")
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                Log.d(TAG, "分拣口 Complete");

                                // Sort codes are looked up within a line, so a line result must
                                // exist first.
                                if (mItemSortLine.getItem().getResult() == null) {
                                    getController().showToast("请先扫描分拣线");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    return;
                                }

                                if (TextUtils.isEmpty(mItemSort.getItem().getValue())) {
                                    getController().showToast("请输入分拣口编号");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    return;
                                }
                                TSortingInfo sortLineInfo = (TSortingInfo) mItemSortLine.getItem().getResult();
                                // Example: with line result L1 and input 05, the lookup matches
                                // code 05 on line L1 only; the same code on another line is not
                                // found.
                                TSortingInfo info = querySortInfo(sortLineInfo.getLineCode(), mItemSort.getItem().getValue());
                                if (info == null) {
                                    mItemSort.getItem().setValue(null);
                                    mItemSort.update();
                                    getController().showToast("未查询到分拣口信息");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                } else {
                                    mItemSort.getItem().setResult(info);
                                    // The desc shows the looked-up name next to the entered code.
                                    mItemSort.getItem().setDesc(info.getName());
                                    mItemSort.update();
                                    if (action != 3) {
                                        // Focus goes to car sign or package code, whichever is
                                        // shown. If both were shown, the package code call runs
                                        // last and keeps focus.
                                        if (mItemCarSign.getItem().show) {
                                            mItemCarSign.setFocus();
                                        }
                                        if (mItemPackageCode.getItem().show) {
                                            mItemPackageCode.setFocus();
                                        }
                                        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                                    }
                                }
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("环保袋")
                        .setUnit("")
                        .setEnable(false)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            // This field is disabled and its handler does nothing. The package
                            // code handler writes into it when a new RFID is scanned.
                            @Override
                            public void complete(int action) {
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("车签号")
                        .setHint("请输入")
                        .setAction(EditorInfo.IME_ACTION_DONE)
                        .setShowDoneButton(true)
                        .setDoneButtonText("添加")
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                // Resetting the result first means a car sign that fails any check
                                // below leaves no result for onCompleteBody.
                                mItemCarSign.getItem().setResult(null);

                                String carSign = mItemCarSign.getItem().getValue();
                                Log.d(TAG, "车签号 Complete");
                                if (TextUtils.isEmpty(carSign)) {
                                    getController().showToast("车签号不能为空");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    return;
                                } else {
                                    // The local format rule runs before checkCarSign does the
                                    // repeat check.
                                    if (CheckRuleManager.getInstance().checkCarSign(carSign)) {
                                        checkCarSign(carSign);
                                    } else {
                                        getController().showToast("车签号校验失败");
                                        RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    }
                                }
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("包袋号")
                        .setHint("请输入")
                        .setAction(EditorInfo.IME_ACTION_DONE)
                        .setShowDoneButton(true)
                        .setDoneButtonText("添加")
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                Log.d(TAG, "包袋号 Complete");

                                String code = mItemPackageCode.getItem().getValue();

                                if (TextUtils.isEmpty(code)) {
                                    getController().showToast("请输入包袋号");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    return;
                                }

                                // The progress dialog is shown only for actions other than 3, and
                                // every exit below dismisses it under the same condition.
                                if (action != 3) {
                                    getController().showProgressDialog();
                                }

                                // One input accepts either an RFID tag or a package code, and the
                                // RFID rule is tried first.
                                if (CheckRuleManager.getInstance().checkRFIDCode(code)) {
                                    //如果扫描到RFID则判断此RFID是否已被绑定，如已绑定则直接显示已有记录，如未绑定则填到RFID输入框中
                                    WhereCondition whereCondition = TUploadPoolDao.Properties.RfidCode.eq(code);
                                    // An RFID already present in the RFID scan pool has been
                                    // recorded before. Its existing record is posted to the list
                                    // and no new entry is started.
                                    TUploadPool tUploadPool = PDAUploadManager.getInstance().query(ScanType.valueOf(ScanType.RFID_SCAN.getType()), whereCondition);
                                    if (tUploadPool != null) {
                                        mItemPackageCode.getItem().setValue("");
                                        mItemPackageCode.update();
                                        getController().postAdd(tUploadPool);
                                        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
                                        if (action != 3) {
                                            getController().dismissProgressDialog();
                                        }
                                        // This early return needs its own dismiss because it skips
                                        // the one at the end of the method.
                                        return;
                                    } else {
                                        // A new RFID moves into the RFID field and the package
                                        // input is emptied, so the package code can be scanned
                                        // next. onCompleteBody later copies the RFID field value
                                        // into the record.
                                        mItemRFIDCode.getItem().setValue(code);
                                        mItemRFIDCode.update();
                                        mItemPackageCode.getItem().setValue("");
                                        mItemPackageCode.update();
                                        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                                    }
                                } else {
                                    //如果扫描的是包牌进入包牌校验流程
                                    if (CheckRuleManager.getInstance().checkPackageCode(code)) {

                                        // Auto mode requires the switch to be both shown and
                                        // checked. Then line and code come from the server lookup;
                                        // otherwise the code becomes the result directly and line
                                        // and code are entered by hand.
                                        if (mItemAutoPackageCode.getItem().isShow() && mItemAutoPackageCode.getItem().isCheck()) {
                                            //查询包牌对应分拣线分拣口
                                            autoQueryPackageInfo(code);
                                        } else {
                                            mItemPackageCode.getItem().setResult(code);
                                        }
                                    } else {
                                        // A code that matches neither the RFID rule nor the
                                        // package rule leaves no result and plays a warning.
                                        getController().showToast("包袋号校验失败,请注销重新登录后重试");
                                        RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    }
                                }
                                if (action != 3) {
                                    getController().dismissProgressDialog();
                                }
                            }
                        }))
                .add(new com.brivitro.pdaunity.component.scanui.v1.base.tools.ScanTools());
    }

    @Override
    public void onUICreate() {
        // Handles are read by the add order of getScanUIBuilder, and every handler and
        // onCompleteBody depends on these indexes.
        mItemAutoPackageCode = getController().getItemUpdate(0);
        mItemSortLine = getController().getItemUpdate(1);
        mItemSort = getController().getItemUpdate(2);
        mItemRFIDCode = getController().getItemUpdate(3);
        mItemCarSign = getController().getItemUpdate(4);
        mItemPackageCode = getController().getItemUpdate(5);
        mItemScanTools = getController().getItemUpdate(6);
        //本地服务器校验
        FunctionCheckSwitch functionCheckSwitch = TinySet.get(FunctionCheckSwitch.class);
        // Server discovery starts only when the local auto-sort upload switch is on, and the
        // verify callback is registered right after the discovery call.
        if (functionCheckSwitch.local_auto_sort_upload) {
            getLocalIP();
            LocalIPManager.getInstance().setCallback(this);
        }
    }

    @Override
    public void verifyLocalIPSuccess(String message) {
        // The success message is logged only when LocalIPCommon.isOnlyOnce is set, but the status
        // and the connected flag are updated on every call.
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
     * Fetches the local server list. A single server is verified at once; otherwise the user picks
     * one in a dialog.
     */
    private void getLocalIP() {
        LocalIPManager.getInstance().getLocalIp(new LocalIPManager.GetLocalIPCallback() {
            @Override
            public void getLocalIPSuccess(String[] array, List<LocalIPRPTO> list) {
                Log.d("LocalIP", "本地服务器IP获取成功");
                // The status becomes NEED_VERIFY as soon as a list arrives, before any verify
                // attempt.
                mItemScanTools.getItem().setLocalIPStatus(ScanTools.LocalIPStatus.NEED_VERIFY);
                mItemScanTools.update();
                // Exactly one server is chosen without asking. Any other count opens a picker
                // built from array, and the choice is read from list at the same index, so the two
                // must line up.
                if (list.size() == 1) {
                    LocalIPCommon.setLocalIP(list.get(0).ipAddress, list.get(0).keyCode);
                    LocalIPManager.getInstance().verifyLocalIpWithOutReconnect();
                } else {
                    getController().showDialog(new AlertDialog.Builder(getContext())
                            .setTitle("请选择本地服务器")
                            .setCancelable(false)
                            .setItems(array, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The join point reaches AlertDialogAOP in finally, so the
                                    // click is reported even if setting or verifying the IP
                                    // throws.
                                    JoinPoint point = Factory.makeJP(LOCAL_IP_SELECT_PART, this, this, dialog, Conversions.intObject(which));
                                    try {
                                        LocalIPCommon.setLocalIP(list.get(which).ipAddress, list.get(which).keyCode);
                                        LocalIPManager.getInstance().verifyLocalIpWithOutReconnect();
                                    } finally {
                                        AlertDialogAOP.aspectOf().getDialogInfo(point);
                                    }
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    JoinPoint point = Factory.makeJP(LOCAL_IP_CANCEL_PART, this, this, dialog, Conversions.intObject(which));
                                    try {
                                        // Cancelling leaves no server chosen and sets the status
                                        // to BLANK.
                                        mItemScanTools.getItem().setLocalIPStatus(ScanTools.LocalIPStatus.BLANK);
                                        mItemScanTools.update();
                                    } finally {
                                        AlertDialogAOP.aspectOf().getDialogInfo(point);
                                    }
                                }
                            }));
                }
            }

            @Override
            public void getLocalIPFail(String message) {
                // A failed list fetch is only logged; the tools status is not changed.
                Log.d("LocalIP", message);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The lifecycle aspect is notified before super.onDestroy runs. Afterwards the timer task
        // stops, the local IP state is reset and the callback is removed, so LocalIPManager stops
        // calling into this fragment.
        JoinPoint point = Factory.makeJP(ON_DESTROY_PART, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        super.onDestroy();
        MyTimeTask.getInstance().stop();
        LocalIPCommon.resetLocalIP();
        LocalIPManager.getInstance().setCallback(null);
    }

    @Override
    public void onUIResume() {
        Log.d(TAG, "---------------uiExclude---------------------");

        SiteAutoSortConfig autoSortConfig = TinySet.get(SiteAutoSortConfig.class);
        // The two config flags choose the layout. Car sign mode shows only car sign, with line and
        // code editable. Package mode shows the switch, package and RFID fields and hides car
        // sign. If both flags are set, the package block runs second and wins; if neither is set,
        // visibility stays as it was.
        if (autoSortConfig.showCarSign) {
            mItemAutoPackageCode.getItem().setShow(false);
            mItemCarSign.getItem().setShow(true);
            mItemPackageCode.getItem().setShow(false);
            mItemRFIDCode.getItem().setShow(false);

            mItemSortLine.getItem().setEnable(true);
            mItemSort.getItem().setEnable(true);
            mItemSortLine.setFocus();
        }

        if (autoSortConfig.showPackageCode) {
            mItemAutoPackageCode.getItem().setShow(true);
            mItemCarSign.getItem().setShow(false);
            mItemPackageCode.getItem().setShow(true);
            mItemRFIDCode.getItem().setShow(true);

            // This mirrors switchAutoPackageCode but does not clear values, so entries survive a
            // return to the screen.
            if (autoSortConfig.autoPackageCode) {
                mItemAutoPackageCode.getItem().setCheck(true);
                mItemSortLine.getItem().setEnable(false);
                mItemSort.getItem().setEnable(false);
                mItemPackageCode.setFocus();

            } else {
                mItemAutoPackageCode.getItem().setCheck(false);
                mItemSortLine.getItem().setEnable(true);
                mItemSort.getItem().setEnable(true);
                mItemSortLine.setFocus();
            }
        }

        // All six input items are refreshed at the end, so visibility, enable and check changes
        // reach the view in one pass.
        mItemAutoPackageCode.update();
        mItemSortLine.update();
        mItemSort.update();
        mItemCarSign.update();
        mItemPackageCode.update();
        mItemRFIDCode.update();
    }

    @Override
    public boolean onCompleteResultCheck() {

        // In auto mode only the package code must complete, because line and code come from its
        // lookup. In manual mode line, code, car sign and package are checked in that order, and
        // the first failure returns false.
        if (mItemAutoPackageCode.getItem().isShow() && mItemAutoPackageCode.getItem().isCheck()) {
            if (!mItemPackageCode.complete()) {
                Log.e(TAG, "完成。。。mItemPackageCode");
                return false;
            }
        } else {
            if (!mItemSortLine.complete()) {
                Log.e(TAG, "完成。。。mItemMarkCode");
                return false;
            }
            if (!mItemSort.complete()) {
                Log.e(TAG, "完成。。。mItemNextSite");
                return false;
            }
            if (!mItemCarSign.complete()) {
                Log.e(TAG, "完成。。。mItemBillCode");
                return false;
            }
            if (!mItemPackageCode.complete()) {
                Log.e(TAG, "完成。。。mItemPackageCode");
                return false;
            }
        }

        return true;
    }

    /**
     * Body of onComplete, run by ScanAOP through OnCompleteClosure
     */
    static final void onCompleteBody(AutoSortScanFragment fragment, JoinPoint point) {

        Log.e(fragment.TAG, "完成。。。" + Thread.currentThread().getName());

        // Line and code are TSortingInfo results; car sign and package code are string results
        // taken only when their field is shown, so a hidden one becomes null.
        TSortingInfo sortingLine = (TSortingInfo) fragment.mItemSortLine.getItem().getResult();
        TSortingInfo sortingCode = (TSortingInfo) fragment.mItemSort.getItem().getResult();
        String carSign = fragment.mItemCarSign.getItem().isShow() ? (String) fragment.mItemCarSign.getItem().getResult() : null;
        String packageCode = fragment.mItemPackageCode.getItem().isShow() ? (String) fragment.mItemPackageCode.getItem().getResult() : null;

        // Token supplies the scanning user. The user code joins company code and user code with a
        // dot, for example company 100 and user 7 give 100.7.
        Token token = TinySet.get(Token.class);

        TUploadPool record = new TUploadPool();
        record.setScanType(ScanType.AUTO_SORT.getType());
        record.setFunctionType(fragment.getFunctionType());
        // Line and code results must be present here. In auto mode they come from
        // autoQueryPackageInfo; in manual mode they come from the input handlers.
        record.setSortLine(sortingLine.getLineCode());
        record.setSortCode(sortingCode.getCode());
        record.setSortName(sortingCode.getName());
        record.setCarSign(carSign);
        record.setPackageCode(packageCode);
        record.setScanUserCode(token.u_company_code + "." + token.u_code);
        record.setScanUserName(token.u_name);
        record.setScanSiteCode(token.u_company_code);
        record.setScanTime(TimeManager.getInstance().getTime());
        record.setUploadApiType(UploadApiType.AUTO_SORT.getType());
        // The RFID is taken from the field value, not a result, so it is either what the package
        // handler moved there or empty.
        record.setRfidCode(fragment.mItemRFIDCode.getItem().getValue());
        // Check type 0 is used in auto mode or when the wrong-bind check switch is off, and 1
        // otherwise. The continue button in showWrongBindDialog sets it back to 0 before retrying.
        if ((fragment.mItemAutoPackageCode.getItem().isShow() && fragment.mItemAutoPackageCode.getItem().isCheck()) || !FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.AUTO_SORT_WRONG_BIND_CHECK)) {
            record.setAutoSortCheckType(0);
        } else {
            record.setAutoSortCheckType(1);
        }

        TaskModel task = new TaskModel();
        task.setOnceUpload(true);
        task.setRecord(record);
        // The duplicate key depends on the input. A package code alone is the key; otherwise car
        // sign plus line plus code. With neither, no where clause is set and checkRecord skips the
        // lookup.
        if (TextUtils.isNotEmpty(record.getPackageCode())) {
            // Codes are checked against the rules again at this point, and a failure stops without
            // creating a task.
            if (!CheckRuleManager.getInstance().checkPackageCode(record.getPackageCode())) {
                fragment.getController().showToast("入库时包号校验失败");
                RingManager.getInstance().play(RingManager.TYPE_WARNING);
                return;
            }
            task.setWhere(TUploadPoolDao.Properties.PackageCode.eq(record.getPackageCode()));
        } else {
            if (TextUtils.isNotEmpty(record.getCarSign())) {
                if (!CheckRuleManager.getInstance().checkCarSign(record.getCarSign())) {
                    fragment.getController().showToast("入库时车签号校验失败");
                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                    return;
                }

                task.setWhere(TUploadPoolDao.Properties.CarSign.eq(record.getCarSign()),
                        TUploadPoolDao.Properties.SortLine.eq(record.getSortLine()),
                        TUploadPoolDao.Properties.SortCode.eq(record.getSortCode())
                );
            }
        }

        // The continuous-bind warning applies only when its switch is on and the package field is
        // shown. A record on the same line and code newer than now minus bindBagGap times 1000
        // opens showTipDialog; for example, gap 30 with now 500000 gives a cutoff of 470000.
        // Otherwise checkRecord runs at once.
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.AUTO_SORT_CONTINUE_BIND_CHECK)) {
            if (fragment.mItemPackageCode.getItem().isShow()) {
                ExpireTime expireTime = TinySet.get(ExpireTime.class);
                UploadPoolTable table = DatabaseManager.get(UploadPoolTable.class);
                TUploadPool old = table.findContinueBindBag(TimeManager.getInstance().getTime() - expireTime.bindBagGap * 1000, record.getSortLine(), record.getSortCode());
                if (old != null) {
                    fragment.showTipDialog(task);
                } else {
                    fragment.checkRecord(task);
                }
            } else {
                fragment.checkRecord(task);
            }
        } else {
            fragment.checkRecord(task);
        }
    }

    @Override
    public void onComplete() {
        try {
            JoinPoint point = Factory.makeJP(ON_COMPLETE_PART, this, this);
            // The fragment and join point travel as closure state. ScanAOP decides whether to
            // proceed, and proceeding runs onCompleteBody through OnCompleteClosure.run.
            ScanAOP.aspectOf().onScanComplete(new OnCompleteClosure(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables from the aspect are rethrown unchanged through sneakyThrow, because
            // onComplete declares no checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Looks for an existing AUTO_SORT record matching the task's where clause. A match is posted
     * to the list with a repeat tone, and no task is created.
     */
    private void checkRecord(final TaskModel task) {
        TUploadPool old = null;
        if (task.getWhere() != null) {
            old = PDAUploadManager.getInstance().query(ScanType.AUTO_SORT, task.getWhere());
        }
        if (old == null) {
            Log.d(TAG, "未重复，继续创建任务:" + task.getRecord().get_id());
            String rfid = task.getRecord().getRfidCode();
            // If the package field is shown, the HAS_BIND_RFID switch is enabled and the RFID is
            // empty, the user is asked before the task is created. Otherwise the task is created
            // directly.
            if (mItemPackageCode.getItem().isShow() && FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.HAS_BIND_RFID) && TextUtils.isEmpty(rfid)) {
                RingManager.getInstance().play(RingManager.TYPE_WARNING);
                showBindRFIDDialog(task);
            } else {
                addRecord(task);
            }
        } else {
            Log.d(TAG, "创建任务重复:" + task.getRecord().get_id());
            getController().postAdd(old);
            RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
        }
    }

    private void showBindRFIDDialog(final TaskModel task) {
        // The negative button continues without an RFID and the positive button cancels. Analytics
        // events record the reminder and the continue choice.
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "网点版自动分拣-未绑RFID提醒"));
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("您还未绑定环保袋RFID，请先绑定RFID！")
                .setCancelable(false)
                .setNegativeButton("继续发出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(BIND_RFID_CONTINUE_PART, this, this, dialog, Conversions.intObject(which));
                        try {
                            // addRecord runs through the controller's execute, not directly inside
                            // the click.
                            getController().execute(new Runnable() {
                                @Override
                                public void run() {
                                    addRecord(task);
                                }
                            });
                            UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "网点版自动分拣-未绑RFID提醒-继续建包"));
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(BIND_RFID_CANCEL_PART, this, this, dialog, Conversions.intObject(which));
                        try {
                            // Cancel clears the package code, and in auto mode also the line and
                            // code that its lookup filled, so the next scan starts the lookup
                            // again.
                            if (mItemAutoPackageCode.getItem().isCheck()) {
                                mItemSortLine.getItem().setValue(null).setResult(null);
                                mItemSortLine.update();
                                mItemSort.getItem().setValue(null).setResult(null);
                                mItemSort.update();
                            }
                            mItemPackageCode.getItem().setValue(null).setResult(null);
                            mItemPackageCode.update();
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                }));
    }


    private void showTipDialog(final TaskModel task) {
        // Cancel has no listener and only closes the dialog. Continue runs checkRecord, so the
        // duplicate and RFID checks still apply after this warning.
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "自动分拣-连续绑包提醒"));
        getController().showDialog(new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("与该格口上一次包牌绑定的时间间隔太短，是否继续?")
                .setCancelable(false)
                .setNegativeButton("取消", null)
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(TIP_CONTINUE_PART, this, this, dialog, Conversions.intObject(which));
                        try {
                            UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "自动分拣-继续绑包"));
                            getController().execute(new Runnable() {
                                @Override
                                public void run() {
                                    checkRecord(task);
                                }
                            });
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                }));
    }

    public void addRecord(final TaskModel task) {
        // Creates the upload task and branches on the result type. Success resets the inputs for
        // the next entry and increments the count; failure shows a dialog.
        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(task);
        switch (result.type) {
            case SUCCESS:
                Log.d(TAG, "创建任务成功:" + task.getRecord().get_id());
                // Car sign mode keeps the line, clears code and car sign and focuses the code, so
                // several entries on one line can be scanned in a row.
                if (mItemCarSign.getItem().show) {
                    mItemSort.getItem().setValue(null).setResult(null);
                    mItemSort.update();
                    mItemSort.setFocus();
                    mItemCarSign.getItem().setValue(null).setResult(null);
                    mItemCarSign.update();
                } else if (mItemPackageCode.getItem().show) {
                    // Auto mode clears line, code, package and RFID, since the next lookup refills
                    // them. Manual mode keeps the line and focuses the code again.
                    if (mItemAutoPackageCode.getItem().isCheck()) {
                        mItemSortLine.getItem().setValue(null).setResult(null);
                        mItemSortLine.update();
                        mItemSort.getItem().setValue(null).setResult(null);
                        mItemSort.update();
                        mItemPackageCode.getItem().setValue(null).setResult(null);
                        mItemPackageCode.update();

                        mItemRFIDCode.getItem().setValue(null).setResult(null);
                        mItemRFIDCode.update();
                    } else {
                        mItemSort.getItem().setValue(null).setResult(null);
                        mItemSort.update();
                        mItemPackageCode.getItem().setValue(null).setResult(null);
                        mItemPackageCode.update();
                        mItemSort.setFocus();

                        mItemRFIDCode.getItem().setValue(null).setResult(null);
                        mItemRFIDCode.update();
                    }
                }
                // The new record is posted to the list, and the tools count grows by one for each
                // successful task.
                getController().postAdd(result.record);
                mItemScanTools.getItem().setCount(mItemScanTools.getItem().getCount() + 1);
                mItemScanTools.update();
                getController().showToast("绑定成功");
                RingManager.getInstance().play(RingManager.TYPE_BIND_SUCCESS);
                break;
            case FAIL:
                String errorCode = result.errorCode;
                String msg = result.msg;
                Log.e(TAG, "创建任务失败:" + result.msg);
                // Error codes known to ErrorType open the wrong-bind dialog with a continue choice
                // plus analytics events per type. Any other code gets only the plain fail dialog.
                ErrorType errorType = ErrorType.typeOf(errorCode);
                if (errorType != null) {
                    showWrongBindDialog(msg, task, errorType);
                    switch (errorType) {
                        case EMPTY_PACKAGE:
                            UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "自动分拣-空包弹窗提醒"));
                            break;
                        case WRONG_SITE:
                            UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "自动分拣-错绑弹窗提醒"));
                            break;
                        case WRONG_SITE_AND_EMPTY_PACKAGE:
                            UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "自动分拣-空包弹窗提醒"));
                            UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "自动分拣-错绑弹窗提醒"));
                            break;
                    }
                } else {
                    showFailDialog(msg);
                }
                break;
        }
    }

    /**
     * Returns null when the line code is not in the local sorting info table.
     */
    private TSortingInfo querySortLineInfo(String sortLineCode) {
        SortingInfoTable table = DatabaseManager.get(SortingInfoTable.class);
        return table.findLineCode(sortLineCode);
    }

    private TSortingInfo querySortInfo(String sortLineCode, String sortCode) {
        SortingInfoTable table = DatabaseManager.get(SortingInfoTable.class);
        // The table method takes the sort code first and the line code second.
        return table.findByCode(sortCode, sortLineCode);
    }

    /**
     * Runs the CAR_SIGN_REPEAT post check. When it reports success, a dialog is shown with
     * listeners that do nothing and the field gets no result; otherwise the car sign is stored as
     * the field's result.
     */
    private void checkCarSign(String carSign) {
        CarSignCheckRepeat.Post post = new CarSignCheckRepeat.Post();
        post.carSignCode = carSign;
        PostCheckManager.Result checkResult = PostCheckManager.check(PostCheckType.CAR_SIGN_REPEAT, post);
        if (checkResult.success) {
            PostCheckDialogUtils.showDialog(checkResult, new PostCheckManager.OnDialogListener() {
                @Override
                public void positiveClick() {

                }

                @Override
                public void negativeClick() {

                }

                @Override
                public void show() {

                }

                @Override
                public void dismiss() {

                }
            });
        } else {
            mItemCarSign.getItem().setResult(carSign);
        }
    }

    private void autoQueryPackageInfo(String packageCode) {
        Token mToken = TinySet.get(Token.class);
        // The server request is made synchronously on the calling thread, using the user's company
        // code and the package code.
        ZTOResponse<QueryPackageInfoRPTO> response = HttpManager.get(ScanShRequest.class).queryPackageInfo(mToken.u_company_code, packageCode);
        response.execute();
        // A failed call shows a network error, and a reply with status false shows the server's
        // own message. The package result is set only after the reply and both local lookups
        // succeed; if the code lookup fails, the line stays filled.
        if (response.isSucc()) {
            if (response.getData().isStatus()) {
                QueryPackageInfoRPTO queryPackageInfoRPTO = response.getData().getResult();

                TSortingInfo sortingLineInfo = querySortLineInfo(queryPackageInfoRPTO.lineCode);
                if (sortingLineInfo == null) {
                    getController().showToast("未查询到分拣线信息");
                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                    return;
                } else {
                    mItemSortLine.getItem().setValue(queryPackageInfoRPTO.lineCode).setResult(sortingLineInfo);
                    mItemSortLine.update();
                    TSortingInfo sortingCodeInfo = querySortInfo(queryPackageInfoRPTO.lineCode, queryPackageInfoRPTO.intefCode);
                    if (sortingCodeInfo == null) {
                        getController().showToast("未查询到分拣口信息");
                        RingManager.getInstance().play(RingManager.TYPE_WARNING);
                        return;
                    } else {
                        mItemSort.getItem().setValue(queryPackageInfoRPTO.intefCode).setResult(sortingCodeInfo);
                        mItemSort.update();
                        mItemPackageCode.getItem().setResult(packageCode);
                    }
                }
            } else {
                getController().showToast(response.getData().getMessage());
                RingManager.getInstance().play(RingManager.TYPE_WARNING);
                return;
            }
        } else {
            getController().showToast("网络错误");
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            return;
        }
    }

    private void showCarSignUseDialog(String carSign) {
        // Plays the repeat tone and shows a one-button notice naming the car sign. The button only
        // reports the click to AlertDialogAOP.
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage(String.format(Locale.CHINESE, "车签号 %s 已被使用，无法重复使用！", carSign))
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(CAR_SIGN_USE_CONFIRM_PART, this, this, dialog, Conversions.intObject(which));
                        AlertDialogAOP.aspectOf().getDialogInfo(point);
                    }
                }));
    }

    private void showFailDialog(String msg) {
        // Shows msg with one confirm button, and setCancelable(false) stops back or outside
        // touches from closing it.
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(FAIL_CONFIRM_PART, this, this, dialog, Conversions.intObject(which));
                        AlertDialogAOP.aspectOf().getDialogInfo(point);
                    }
                }));
    }

    private void showWrongBindDialog(String msg, final TaskModel task, final ErrorType errorType) {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("继续绑定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(WRONG_BIND_CONTINUE_PART, this, this, dialog, Conversions.intObject(which));
                        try {
                            // Setting check type 0 and running addRecord again on the thread pool
                            // retries the same task. Success then resets the inputs, and another
                            // known error opens this dialog again.
                            task.getRecord().setAutoSortCheckType(0);
                            ThreadPoolManager.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    addRecord(task);
                                }
                            });
                            switch (errorType) {
                                case EMPTY_PACKAGE:
                                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "自动分拣空包弹窗-继续绑包"));
                                    break;
                                case WRONG_SITE:
                                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "自动分拣错绑弹窗-继续绑包"));
                                    break;
                                case WRONG_SITE_AND_EMPTY_PACKAGE:
                                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "自动分拣空包弹窗-继续绑包"));
                                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "自动分拣错绑弹窗-继续绑包"));
                                    break;
                            }
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(WRONG_BIND_CANCEL_PART, this, this, dialog, Conversions.intObject(which));
                        AlertDialogAOP.aspectOf().getDialogInfo(point);
                    }
                }));
    }

    @Override
    public int getFunctionType() {
        // This id drives the list factories, the detail scan type and the record's function type.
        return FunctionType.Site.AUTO_SORT_EXPRESS_SCAN;
    }

    @Override
    public boolean onItemLongClick(int action, int pos, TUploadPool record) {
        return false;
    }

    /**
     * Rethrows a checked throwable without declaring it
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the original throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

}
