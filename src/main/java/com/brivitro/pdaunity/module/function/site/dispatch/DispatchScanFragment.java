/*
 * Drives a dispatch scan screen: a form for the dispatcher, three-code, an optional agency and the
 * bill number, plus a running counter and a list of scanned records. getScanUIBuilder builds the
 * five form items, onUICreate binds them by position, and onUIResume reapplies SiteDispatchConfig
 * and any user or agency left in the ZRouter bundle. A finished scan goes through onComplete into
 * ScanAOP, then into handleComplete. handleComplete either shows a stored duplicate again or runs
 * a chain of PostCheckManager checks that can end in createRecord. Records created on this screen
 * are tracked in mCountedIds, so a long-press delete can lower the counter.
 */
package com.brivitro.pdaunity.module.function.site.dispatch;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.lib.aspectj.collection.aop.AlertDialogAOP;
import com.brivitro.lib.aspectj.collection.aop.ScanAOP;
import com.brivitro.lib.aspectj.collection.aop.ViewClickAOP;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.NewUserInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.TNewUserInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.postinfo.PostInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.postinfo.TPostInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.threecode.TThreeCodeInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.threecode.ThreeCodeInfoTable;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanUIBuilder;
import com.brivitro.pdaunity.component.scanui.v1.base.SimplePostCheckListener;
import com.brivitro.pdaunity.component.scanui.v1.base.data.detail.ScanDetailFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleHeaderFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.list.detail.ScanListDetail;
import com.brivitro.pdaunity.component.scanui.v1.base.tools.ScanTools;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsScanFragmentV1;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteDispatchConfig;
import com.brivitro.pdaunity.component.support.baseinfo.syncupload.UploadAddedServiceInfo;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckType;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.impl.LimitSendCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.SpringFestivalCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.CompensateBillCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.DispatchReminder;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.DispatchThreeCodeCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.ReceiveUserCheck;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Form items are reached through the ItemUpdate fields below. These stay null until onUICreate
 * binds them, and every handler and helper that touches them assumes that binding has already
 * happened.
 */
public class DispatchScanFragment extends AbsScanFragmentV1 {
    /**
     * AspectJ 连接点，用于扫描完成、点击和对话框埋点
     */
    private static final JoinPoint.StaticPart COMPLETE_JOIN_POINT;
    private static final JoinPoint.StaticPart USER_ARROW_CLICK_JOIN_POINT;
    private static final JoinPoint.StaticPart AGENCY_ARROW_CLICK_JOIN_POINT;
    private static final JoinPoint.StaticPart DONE_CLICK_JOIN_POINT;
    private static final JoinPoint.StaticPart AGENCY_DIALOG_CLICK_JOIN_POINT;
    private static final JoinPoint.StaticPart DELETE_CANCEL_CLICK_JOIN_POINT;
    private static final JoinPoint.StaticPart DELETE_CONFIRM_CLICK_JOIN_POINT;

    static {
        // Each StaticPart describes one instrumented method by modifiers, declaring type,
        // parameter types and names, and return type. It is built once here, and Factory.makeJP
        // combines it with the call's target and arguments on every call.
        Factory factory = new Factory("DispatchScanFragment.java", DispatchScanFragment.class);
        COMPLETE_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onComplete",
                        "com.brivitro.pdaunity.module.function.site.dispatch.DispatchScanFragment", "", "", "", "void"), 442);
        USER_ARROW_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.site.dispatch.DispatchScanFragment$9", "android.view.View",
                        "v", "", "void"), 136);
        AGENCY_ARROW_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.site.dispatch.DispatchScanFragment$4", "android.view.View",
                        "v", "", "void"), 246);
        DONE_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.site.dispatch.DispatchScanFragment$2", "android.view.View",
                        "v", "", "void"), 273);
        AGENCY_DIALOG_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.site.dispatch.DispatchScanFragment$10",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 325);
        DELETE_CANCEL_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.site.dispatch.DispatchScanFragment$12",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 471);
        DELETE_CONFIRM_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.site.dispatch.DispatchScanFragment$11",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 477);
    }

    /**
     * 是否为星标冷链
     */
    private boolean isStarColdChain = false;

    /**
     * 派件员
     */
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemUserInfo;

    /**
     * 三段码
     */
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemThreeCode;

    /**
     * 单号
     */
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBillCode;

    /**
     * 代理点
     */
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemAgencyBinding;

    /**
     * 扫描工具
     */
    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;
    // Ids of the records counted on this screen: a row of another record (a repeat of one stored
    // before) is deleted without counting down.
    private final Set<Long> mCountedIds = new HashSet<>();

    /**
     * 业务员表
     */
    private NewUserInfoTable mUserInfoTable;

    /**
     * 三段码表
     */
    private ThreeCodeInfoTable mThreeCodeTable;

    @Override
    protected void initView(View rootView) {
        // The base class builds the view first; then uploadAddedServiceInfo is called every time
        // the view is created.
        super.initView(rootView);

        UploadAddedServiceInfo.getInstance().uploadAddedServiceInfo();

    }

    /**
     * Builds an unsaved TUploadPool from the current form values. It expects the dispatcher item's
     * result to hold a TNewUserInfo and the bill item's result to be set; a null bill result would
     * throw from toString. The scan time set here is replaced in createRecord once all checks have
     * run.
     */
    public TUploadPool createScanRecord() {
        Token token = TinySet.get(Token.class);
        TNewUserInfo dispatchUserInfo = (TNewUserInfo) mItemUserInfo.getItem().getResult();
        String threeCode = "";
        // A hidden three-code item contributes an empty string, whatever its value holds.
        if (mItemThreeCode.getItem().isShow()) {
            threeCode = mItemThreeCode.getItem().getResult().toString();
        }
        String billCode = mItemBillCode.getItem().getResult().toString();

        TUploadPool record = new TUploadPool();
        // The scan type is fixed to DISPATCH_SCAN, the same type handleComplete uses for its
        // repeat lookup, and the upload goes through the unified upload API type.
        record.setScanType(ScanType.DISPATCH_SCAN.getType());
        record.setFunctionType(getFunctionType());
        // Scanner identity is the logged-in company code and user code joined by a dot; for
        // example, company 1001 and user 25 give 1001.25.
        record.setScanUserCode(token.u_company_code + "." + token.u_code);
        record.setDispatchUserCode(dispatchUserInfo.getUserCode());
        record.setDispatchUserName(dispatchUserInfo.getUserName());
        record.setThreeCode(threeCode);
        // Station fields are filled only when the agency item is shown, checked and holds a
        // TPostInfo; otherwise they are left unset on the record.
        if (mItemAgencyBinding.getItem().isShow() && mItemAgencyBinding.getItem().isCheck()) {
            TPostInfo postInfo = (TPostInfo) mItemAgencyBinding.getItem().getResult();
            if (postInfo != null) {
                record.setStationId(postInfo.getStationId());
                record.setStationCode(postInfo.getStationCode());
                record.setStationName(postInfo.getStationName());
                record.setComCode(postInfo.getComCode());
            }
        }
        record.setBillCode(billCode);
        record.setScanSiteCode(token.u_company_code);
        record.setScanTime(TimeManager.getInstance().getTime());
        record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        return record;
    }

    /**
     * Loads the two lookup tables into fields, then builds the form. The order of the add calls
     * fixes item positions 0 to 4, which onUICreate reads, so adding, removing or reordering items
     * must be matched there. The three-code field starts with the code stored for the logged-in
     * user and takes focus only when none is found.
     */
    @Override
    public ScanUIBuilder getScanUIBuilder() {
        Token token = TinySet.get(Token.class);
        // These tables must be set before findThreeCode runs, both a few lines below and later
        // from the input handlers and onUIResume.
        mThreeCodeTable = DatabaseManager.get(ThreeCodeInfoTable.class);
        mUserInfoTable = DatabaseManager.get(NewUserInfoTable.class);
        // The lookup key has the same company.code form as the record's scan user code, for
        // example 1001.25.
        String threeCode = findThreeCode(String.format(Locale.CHINESE, "%s.%s", token.u_company_code, token.u_code));
        return new ScanUIBuilder()
                .add(new ScanInputEdit()
                        .setName("派件员")
                        .setValue(String.format(Locale.CHINESE, "%s.%s", token.u_company_code, token.u_code))
                        .setDesc(token.u_name)
                        .setDescGravity(Gravity.END | Gravity.CENTER_VERTICAL)
                        .setShowArrow(true)
                        .setOnArrowClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The click is reported to ViewClickAOP before routing to the user
                                // picker, with the check_owe extra set to false.
                                JoinPoint point = Factory.makeJP(USER_ARROW_CLICK_JOIN_POINT, this, this, v);
                                ViewClickAOP.aspectOf().onViewClick(point);
                                ZRouter.getInstance()
                                        .build("com.brivitro.pdaunity.component.support.select.UserSelectActivity")
                                        .with("check_owe", false)
                                        .jump();
                            }
                        })
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int lenght) {
                                // Validates the typed dispatcher code against the local user
                                // table. Empty input only clears the description. An unknown user,
                                // or one with enable 0, also clears the value and refreshes the
                                // item. Only a user who passes all of this becomes the item's
                                // result, which createScanRecord casts to TNewUserInfo.
                                if (TextUtils.isEmpty(mItemUserInfo.getItem().getValue())) {
                                    mItemUserInfo.getItem().setDesc("");
                                    showScanError("请输入业务员编号");
                                    return;
                                }
                                // The code is trimmed before lookup, so surrounding spaces don't
                                // cause a miss.
                                TNewUserInfo userManagerInfo = mUserInfoTable.findByUserCode(mItemUserInfo.getItem().getValue().trim());
                                if (userManagerInfo == null) {
                                    mItemUserInfo.getItem().setDesc("");
                                    mItemUserInfo.getItem().setValue("");
                                    mItemUserInfo.update();
                                    showScanError("未查询到业务员信息");
                                    return;
                                }
                                if (userManagerInfo.getEnable() == 0) {
                                    mItemUserInfo.getItem().setDesc("");
                                    mItemUserInfo.getItem().setValue("");
                                    mItemUserInfo.update();
                                    showScanError("业务员" + userManagerInfo.getUserCode() + "已经停用");
                                    return;
                                }
                                // A length of exactly 3 skips the success sound; any other value
                                // plays it before the result is stored.
                                if (lenght != 3) {
                                    showScanDispatchSuccess();
                                }
                                mItemUserInfo.getItem().setResult(userManagerInfo);
                                mItemUserInfo.getItem().setDesc(userManagerInfo.getUserName());
                                mItemUserInfo.update();
                                // The user's three-code is looked up only while the three-code
                                // item is shown. A hit fills both value and result and moves focus
                                // to the bill. A miss sends focus to the three-code item if it is
                                // shown, else to the bill.
                                String threeCode = "";
                                if (mItemThreeCode.getItem().isShow()) {
                                    threeCode = findThreeCode(userManagerInfo.getUserCode());
                                }
                                if (!TextUtils.isEmpty(threeCode)) {
                                    mItemThreeCode.getItem().setValue(threeCode);
                                    mItemThreeCode.getItem().setResult(threeCode);
                                    mItemThreeCode.update();
                                    mItemBillCode.setFocus();
                                } else {
                                    if (mItemThreeCode.getItem().isShow()) {
                                        mItemThreeCode.setFocus();
                                    } else {
                                        mItemBillCode.setFocus();
                                    }

                                }

                            }
                        }))
                .add(new ScanInputEdit().setName("三段码").setValue(threeCode).setFocus(TextUtils.isEmpty(threeCode)).setOnComplete(new OnInputComplete<ScanInputEdit>() {
                    @Override
                    public void complete(int length) {
                        // An empty three-code only raises an error. A value that passes
                        // CheckRuleManager's checkThreeCode becomes the item's result, and focus
                        // moves to the bill. A failing value is cleared from the input.
                        if (TextUtils.isEmpty(mItemThreeCode.getItem().getValue())) {
                            mItemThreeCode.getItem().setDesc("");
                            showScanError("请输入三段码");
                            return;
                        }
                        boolean checkFlag = CheckRuleManager.getInstance().checkThreeCode(mItemThreeCode.getItem().getValue());
                        if (checkFlag) {
                            mItemThreeCode.getItem().setResult(mItemThreeCode.getItem().getValue());
                            mItemThreeCode.update();
                            mItemBillCode.setFocus();
                            // As with the dispatcher item, a length of 3 suppresses the success
                            // sound.
                            if (length != 3) {
                                showScanDispatchSuccess();
                            }
                        } else {
                            mItemThreeCode.getItem().setValue("");
                            mItemThreeCode.update();
                            showScanError("请输入正确的三段码");
                        }

                    }
                }))
                .add(new ScanInputEdit()
                        .setName("代理点")
                        .setWholeClick(true)
                        .setDescGravity(Gravity.END | Gravity.CENTER_VERTICAL)
                        .setShowArrow(true)
                        .setShowCheckBox(true)
                        .setCheck(false)
                        .setOnCheckChange(new ScanInputEdit.OnCheckChangeListener() {
                            @Override
                            public void check(int position, ScanInputEdit data) {
                                // Persists the checkbox state to SiteDispatchConfig right away, so
                                // configItem and showAgencyDialog read it on the next resume or
                                // creation. The item is enabled only while it is checked.
                                SiteDispatchConfig config = TinySet.get(SiteDispatchConfig.class);
                                config.isAgencyChecked = data.check;
                                TinySet.set(config);
                                mItemAgencyBinding.getItem()
                                        .setEnable(data.check)
                                        .setCheck(data.check);
                                // Unchecking wipes value, description and result, so a later
                                // re-check starts empty instead of showing an old station.
                                if (!data.check) {
                                    mItemAgencyBinding.getItem()
                                            .setValue(null)
                                            .setDesc(null)
                                            .setResult(null);
                                }
                                mItemAgencyBinding.update();
                            }
                        })
                        .setClickListener(new ScanInputEdit.OnItemClickListener() {
                            @Override
                            public void click(int position, ScanInputEdit data) {
                                // Tapping the row opens the agency picker only while the checkbox
                                // is on; otherwise the tap is ignored.
                                if (mItemAgencyBinding.getItem().isCheck()) {
                                    ZRouter.getInstance()
                                            .build("com.brivitro.pdaunity.component.support.select.agency.AgencySelectActivity")
                                            .jump();
                                }
                            }
                        })
                        .setOnArrowClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The arrow follows the same rule as the row tap, after the click
                                // is reported to ViewClickAOP.
                                JoinPoint point = Factory.makeJP(AGENCY_ARROW_CLICK_JOIN_POINT, this, this, v);
                                ViewClickAOP.aspectOf().onViewClick(point);
                                if (mItemAgencyBinding.getItem().isCheck()) {
                                    ZRouter.getInstance()
                                            .build("com.brivitro.pdaunity.component.support.select.agency.AgencySelectActivity")
                                            .jump();
                                }
                            }
                        })
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int length) {
                                // An empty agency only warns; nothing else in this handler depends
                                // on the value.
                                if (TextUtils.isEmpty(mItemAgencyBinding.getItem().getValue())) {
                                    mItemAgencyBinding.getItem().setDesc("");
                                    showScanError("请选择代理点");
                                }
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("运单号")
                        .setHint("请输入")
                        .setFocus(true)
                        .setAction(EditorInfo.IME_ACTION_DONE)
                        .setShowDoneButton(true)
                        .setDoneButtonText("添加")
                        .setOnDoneClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The add button's handler only reports the click to ViewClickAOP;
                                // it neither reads the bill nor creates a record.
                                JoinPoint point = Factory.makeJP(DONE_CLICK_JOIN_POINT, this, this, v);
                                ViewClickAOP.aspectOf().onViewClick(point);
                            }
                        })
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int length) {
                                String billcode = mItemBillCode.getItem().getValue();
                                // 运单号校验
                                if (TextUtils.isEmpty(billcode)) {
                                    showScanError("请输入运单号");
                                    return;
                                }
                                // A bill is accepted only when it passes checkBillCode and does
                                // not pass checkPackageCode, so a value that matches the
                                // package-code rule is refused even if it also matches the bill
                                // rule. A refused value is logged to UMeng, cleared, and given no
                                // result.
                                if (!CheckRuleManager.getInstance().checkBillCode(billcode) || CheckRuleManager.getInstance().checkPackageCode(billcode)) {
                                    // 统计校验失败的单号
                                    UMeng.event("PDA", "Scan", String.format(Locale.CHINESE, "%s", "网点版-派件扫描-" + billcode));
                                    mItemBillCode.getItem().setValue("");
                                    mItemBillCode.update();
                                    showScanError("运单号校验失败,请注销重新登录后重试或检查是否为中通面单");
                                    return;
                                }
                                // Only this line sets the bill result that createScanRecord reads;
                                // createRecord clears it again after a successful save.
                                mItemBillCode.getItem().setResult(billcode);
                            }
                        }))
                .add(new ScanTools().setTip("(长按可删除未上传数据)"));
    }

    @Override
    public void onUICreate() {
        // Binds the form items by the positions set by the add order in getScanUIBuilder: 0
        // dispatcher, 1 three-code, 2 agency, 3 bill, 4 tools. Every other method uses these
        // fields.
        mItemUserInfo = getController().getItemUpdate(0);
        mItemThreeCode = getController().getItemUpdate(1);
        mItemAgencyBinding = getController().getItemUpdate(2);
        mItemBillCode = getController().getItemUpdate(3);
        mItemScanTools = getController().getItemUpdate(4);

        // The agency warning is checked here, after the fields are bound, because its button
        // handler updates mItemAgencyBinding.
        showAgencyDialog();
    }

    private void showAgencyDialog() {
        // Warns when agency binding is on and checked but the local PostInfoTable holds no
        // agencies. The dialog can't be cancelled. Its only button turns the checkbox off in both
        // the saved config and the item, so the condition is false on the next creation and the
        // warning is not shown again.
        SiteDispatchConfig config = TinySet.get(SiteDispatchConfig.class);
        if (config.hasOpenAgencyBinding && config.isAgencyChecked) {

            // 检查是否获取过代理点列表
            List<TPostInfo> list = DatabaseManager.get(PostInfoTable.class).findAll();
            // A null list is treated the same as an empty one.
            if (list == null || list.isEmpty()) {
                // 本地没有代理点列表 需要显示对话框

                new AlertDialog.Builder(getContext())
                        .setTitle("提示")
                        .setMessage("未查询到当前网点合作的代理点信息。")
                        .setCancelable(false)
                        .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The join point is built before the work and reported in finally,
                                // so AlertDialogAOP is still called if the config update throws.
                                JoinPoint point = Factory.makeJP(AGENCY_DIALOG_CLICK_JOIN_POINT, this, this, dialog, Conversions.intObject(which));
                                try {
                                    SiteDispatchConfig config = TinySet.get(SiteDispatchConfig.class);
                                    config.isAgencyChecked = false;
                                    TinySet.set(config);
                                    mItemAgencyBinding.getItem()
                                            .setEnable(false)
                                            .setCheck(false);
                                    mItemAgencyBinding.getItem()
                                            .setValue(null)
                                            .setDesc(null)
                                            .setResult(null);
                                    mItemAgencyBinding.update();
                                } finally {
                                    AlertDialogAOP.aspectOf().getDialogInfo(point);
                                }
                            }
                        })
                        .show();
            }

        }
    }

    @Override
    public void onUIResume() {
        // Reapplies the saved config first, so the isShow checks below reflect current settings.
        // Then the agency and the dispatcher are filled from values left in the ZRouter bundle
        // under the keys agency and user.
        configItem();
        showSelectAgency();
        // The bundle value is cast straight to TNewUserInfo; when no user is present it is null
        // and this block is skipped.
        TNewUserInfo userInfo = (TNewUserInfo) ZRouter.getInstance().getBundle().get("user");
        if (userInfo != null) {
            mItemUserInfo.getItem().setValue(userInfo.getUserCode());
            mItemUserInfo.getItem().setDesc(userInfo.getUserName());
            mItemUserInfo.getItem().setResult(userInfo);
            String threeCode = "";
            // The new user's three-code is looked up only while the item is shown. Focus goes to
            // the three-code item when no code is found, else to the bill.
            if (mItemThreeCode.getItem().isShow()) {
                threeCode = findThreeCode(userInfo.getUserCode());
                mItemThreeCode.getItem().setValue(threeCode);
            }

            if (TextUtils.isEmpty(threeCode)) {
                if (mItemThreeCode.getItem().isShow()) {
                    mItemThreeCode.setFocus();
                    // The three-code result is cleared here, so a code left from a previous user
                    // is not kept when the new user has none.
                    mItemThreeCode.getItem().setResult(null);

                } else {
                    mItemBillCode.setFocus();
                }
            } else {
                mItemBillCode.setFocus();
                mItemThreeCode.getItem().setResult(threeCode);
            }
            // Both items are refreshed once, after all value, result and focus changes.
            mItemUserInfo.update();
            mItemThreeCode.update();
        }
    }

    private void configItem() {
        // Copies showThreeCode, hasOpenAgencyBinding and isAgencyChecked from SiteDispatchConfig
        // onto the items, and the agency item is enabled exactly when it is checked. Because this
        // runs on every resume, a setting changed elsewhere takes effect when the screen comes
        // back.
        SiteDispatchConfig config = TinySet.get(SiteDispatchConfig.class);
        mItemThreeCode.getItem()
                .setShow(config.showThreeCode);
        mItemAgencyBinding.getItem()
                .setShow(config.hasOpenAgencyBinding)
                .setCheck(config.isAgencyChecked)
                .setEnable(config.isAgencyChecked);

        // Hidden items lose value, description and result, so showing them later starts blank.
        if (!config.showThreeCode) {
            mItemThreeCode.getItem().setValue("");
            mItemThreeCode.getItem().setDesc("");
            mItemThreeCode.getItem().setResult(null);
        }
        if (!config.hasOpenAgencyBinding) {
            mItemAgencyBinding.getItem()
                    .setValue("")
                    .setDesc("")
                    .setResult(null);
        }
        mItemAgencyBinding.update();
        mItemThreeCode.update();
    }

    /**
     * 显示选择的代理点
     */
    private void showSelectAgency() {
        // Reads a TPostInfo left in the ZRouter bundle under agency. When one is present, its
        // station code and name fill the item, and the whole record becomes the result that
        // createScanRecord copies station fields from. Focus then moves to the bill.
        TPostInfo tPostInfo = (TPostInfo) ZRouter.getInstance().getBundle().get("agency");
        if (tPostInfo != null) {
            mItemAgencyBinding.getItem().setValue(tPostInfo.getStationCode());
            mItemAgencyBinding.getItem().setDesc(tPostInfo.getStationName());
            mItemAgencyBinding.getItem().setResult(tPostInfo);
            mItemAgencyBinding.update();
            mItemBillCode.setFocus();
        }

    }

    @Override
    public String[] setupItemSimpleHeader() {
        // Column headers and row text come from shared factories keyed by this screen's function
        // type, so the header columns line up with what setupItemSimple produces.
        return ScanSimpleHeaderFactory.create(getFunctionType());
    }

    @Override
    public String[] setupItemSimple(TUploadPool record) {
        return ScanSimpleFactory.create(record, getFunctionType());
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool record) {
        // The detail view lists the factory's entries for the record in the order they are
        // returned.
        ScanListDetail detail = new ScanListDetail();
        detail.addAll(ScanDetailFactory.create(record, getFunctionType()));
        return detail;
    }

    @Override
    public int getFunctionType() {
        // This value is stored on each record and keys the list and detail factories as well as
        // the reminder and spring-festival checks.
        return FunctionType.Site.DISPATCH_EXPRESS_SCAN;
    }

    @Override
    public boolean onCompleteResultCheck() {
        // Asks each item to complete in form order: dispatcher, three-code, agency, bill. It
        // returns false at the first one that doesn't complete. The agency is required only while
        // its checkbox is on.
        if (!mItemUserInfo.complete()) {
            Log.e(TAG, "完成。。。mItemCarSign");
            return false;
        }
        if (!mItemThreeCode.complete()) {
            Log.e(TAG, "完成。。。mItemPackageCode");
            return false;
        }
        // 代理点检查
        if (mItemAgencyBinding.getItem().isCheck()) {
            if (!mItemAgencyBinding.complete()) {
                Log.e(TAG, "完成。。。mItemAgencyBinding");
                return false;
            }
        }

        if (!mItemBillCode.complete()) {
            Log.e(TAG, "完成。。。mItemBillCode");
            return false;
        }
        return true;
    }

    /**
     * 扫描完成的实际处理，由 ScanAOP 通过 OnCompleteClosure 调用
     */
    static final void handleComplete(DispatchScanFragment fragment, JoinPoint point) {
        // The fragment arrives through OnCompleteClosure.run, and the join point is not read here.
        // The bill rule is checked again on the built record before any lookup.
        TUploadPool record = fragment.createScanRecord();
        // 单号校验
        if (!CheckRuleManager.getInstance().checkBillCode(record.getBillCode())) {
            fragment.showScanError("入库时单号校验失败");
            return;
        }
        // 构建任务模型
        TaskModel model = new TaskModel();
        model.setRecord(record);
        // 构建查询条件
        model.setWhere(TUploadPoolDao.Properties.BillCode.eq(record.getBillCode()));
        //  查询本地数据是否存在
        TUploadPool dbRecord = PDAUploadManager.getInstance().query(ScanType.DISPATCH_SCAN, model.getWhere());
        // With no stored record, the check chain starts and may end in createRecord. With a stored
        // record, that record is added to the list again and the repeat sound plays. No task is
        // created, its id never enters mCountedIds, and the counter does not change.
        if (dbRecord == null) {
            Log.d(fragment.TAG, "未重复，继续创建任务:" + model.getRecord());
            // 未被扫描,开始校验并创建任务
            fragment.compensateBillCheck(model);
        } else {
            fragment.getController().postAdd(dbRecord);
            fragment.showScanRepeat();
        }
    }

    @Override
    public void onComplete() {
        try {
            // Wraps the fragment and a fresh join point in an OnCompleteClosure and hands it to
            // ScanAOP, so handleComplete is reached only through the closure's run. Any Throwable,
            // checked or not, is rethrown unchanged through sneakyThrow instead of being wrapped.
            JoinPoint point = Factory.makeJP(COMPLETE_JOIN_POINT, this, this);
            ScanAOP.aspectOf().onScanComplete(new OnCompleteClosure(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public boolean onItemLongClick(int position, int index, TUploadPool item) {
        // Asks before deleting the long-pressed record, naming its bill code, and returns true so
        // the long press is consumed. The confirm button reports to AlertDialogAOP in finally, so
        // the report also happens on the early return while an upload is running.
        new AlertDialog.Builder(getContext())
                .setTitle("警告")
                .setMessage(String.format(Locale.CHINESE, "你确定要删除[单号为：%s]的记录吗？", item.getBillCode()))
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(DELETE_CANCEL_CLICK_JOIN_POINT, this, this, dialog, Conversions.intObject(which));
                        AlertDialogAOP.aspectOf().getDialogInfo(point);
                    }
                })
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(DELETE_CONFIRM_CLICK_JOIN_POINT, this, this, dialog, Conversions.intObject(which));
                        try {
                            // Deletion is refused while any upload is running. Otherwise, a record
                            // already marked UPLOADED is kept, and any other record is removed
                            // from the pool and the list, and from the counter if counted here.
                            if (UploadTaskManager.getInstance().isUploading()) {
                                getController().showToast("数据上传中，无法删除，请稍后再试");
                                return;
                            }
                            // The pool is searched with the row's own scan type and bill code, so
                            // the stored upload state decides whether the row can be deleted, not
                            // the copy held by the list.
                            TUploadPool dbRecord = PDAUploadManager.getInstance()
                                    .query(ScanType.valueOf(item.getScanType()), TUploadPoolDao.Properties.BillCode.eq(item.getBillCode()));
                            if (dbRecord != null && dbRecord.getUploadState() == UploadState.UPLOADED.getType()) {
                                getController().showToast("无法删除已上传数据");
                            } else {
                                PDAUploadManager.getInstance().removeTask(dbRecord);
                                getController().delete(position, index);
                                // Only ids added by createRecord on this screen lower the counter.
                                // For example, after two saves and one repeat the count is 2, and
                                // deleting the repeat row keeps it at 2.
                                if (mCountedIds.remove(item.get_id())) {
                                    decrementCount();
                                }
                            }
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
                .show();
        return true;
    }

    protected void incrementCount() {
        // Reads the tool item's count, adds one and refreshes the item; for example, 4 becomes 5.
        // In this class it is called only after a successful createRecord, paired with adding the
        // record's id to mCountedIds.
        long count = mItemScanTools.getItem().getCount();
        count = count + 1;
        mItemScanTools.getItem().setCount(count);
        mItemScanTools.update();
    }

    protected void decrementCount() {
        // Mirrors incrementCount. In this class it is called only when a deleted row's id was
        // removed from mCountedIds, so each decrement matches an earlier increment.
        long count = mItemScanTools.getItem().getCount();
        count = count - 1;
        mItemScanTools.getItem().setCount(count);
        mItemScanTools.update();
    }

    /**
     * 补漏校验
     */
    private void compensateBillCheck(TaskModel model) {
        // 检查数据
        CompensateBillCheck.Post post = new CompensateBillCheck.Post();
        // This is the first step of the check chain, which runs compensate, dispatch reminder,
        // three-code, customer phone, limit send, spring festival, then createRecord. Here a
        // success result shows a dialog whose button overrides are empty, so this path does not go
        // on to later checks or save. Any other result moves straight to dispatchReminder on the
        // same thread.
        post.billCode = model.getRecord().getBillCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.COMPENSATE_BILL_CHECK, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getController()) {
                @Override
                public void positiveClick() {
                }

                @Override
                public void negativeClick() {
                }
            });
        } else {
            // 补漏提醒校验不通过不影响下一流程的检查
            dispatchReminder(model);
        }
    }

    /**
     * 派件提醒
     */
    private void dispatchReminder(TaskModel model) {
        // 检查数据
        DispatchReminder.Post post = new DispatchReminder.Post();
        post.billCode = model.getRecord().getBillCode();
        post.functionType = getFunctionType();
        // The star cold-chain flag is cleared before the check, so a value from an earlier scan
        // can't carry over. It is then set from the reminder's result.
        isStarColdChain = false;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.DELIVERY_REMINDER, post);
        // A null result skips the three-code and phone checks and goes straight to the limit-send
        // check.
        if (result == null) {
            // 无派件提醒结果时直接进行限寄校验
            LimitSendCheck(model);
            return;
        }
        // The result payload may itself be null; the flag then stays false.
        DispatchReminder.Result rs = (DispatchReminder.Result) result.result;
        if (rs != null) {

            if (rs.isStarColdChain) {
                isStarColdChain = true;
            }
        }

        // On success, the chain waits for the positive button and then continues with
        // checkThreeCode on a ThreadPoolManager thread; the negative button stops it. Otherwise
        // checkThreeCode runs at once on the current thread.
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getController()) {
                @Override
                public void positiveClick() {
                    // 触发校验
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            checkThreeCode(model);
                        }
                    });
                }

                @Override
                public void negativeClick() {
                }
            });
        } else {
            // 派件提醒校验不通过不影响下一流程的检查
            checkThreeCode(model);
        }
    }

    /**
     * 三段码校验
     */
    private void checkThreeCode(TaskModel model) {
        // 检查数据
        DispatchThreeCodeCheck.Post post = new DispatchThreeCodeCheck.Post();
        // Sends the bill, dispatcher code and three-code from the built record, so a hidden
        // three-code item sends an empty string. The same wait-or-continue pattern leads to
        // customerPhoneCheck.
        post.billCode = model.getRecord().getBillCode();
        post.dispatcherCode = model.getRecord().getDispatchUserCode();
        post.threeMark = model.getRecord().getThreeCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.DISPATCH_THREE_CODE_CHECK, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getController()) {
                @Override
                public void positiveClick() {
                    // 触发校验
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            customerPhoneCheck(model);
                        }
                    });
                }

                @Override
                public void negativeClick() {
                }
            });
        } else {
            // 三段码库校验不通过不影响下一流程的检查
            customerPhoneCheck(model);
        }
    }

    /**
     * 客户电话空号校验
     */
    private void customerPhoneCheck(TaskModel model) {
        // 检查数据
        ReceiveUserCheck.Post post = new ReceiveUserCheck.Post();
        // Only the bill is posted; the same pattern leads to LimitSendCheck.
        post.billCode = model.getRecord().getBillCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.DISPATCH_CUSTOMER_PHONE_CHECK, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getController()) {
                @Override
                public void positiveClick() {
                    // 触发校验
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
            // 客户电话校验不通过不影响下一流程的检查
            LimitSendCheck(model);
        }

    }

    /**
     * 限寄校验
     */
    private void LimitSendCheck(TaskModel model) {
        // 检查数据
        LimitSendCheck.Post post = new LimitSendCheck.Post();
        post.billCode = model.getRecord().getBillCode();
        // The DISPATCH limit type is posted with the bill; the same pattern leads to
        // springFestivalCheck.
        post.functionType = LimitSendCheck.LimitCheckType.DISPATCH;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.LIMIT_SEND, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getController()) {
                @Override
                public void positiveClick() {
                    Thread.currentThread().getName();
                    // 触发校验
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            springFestivalCheck(model);
                        }
                    });
                }

                @Override
                public void negativeClick() {
                }
            });
        } else {
            // 限寄校验不通过不影响下一流程的检查
            springFestivalCheck(model);
        }
    }

    /**
     * 春节提示
     */
    private void springFestivalCheck(TaskModel model) {
        // 检查数据
        SpringFestivalCheck.Post post = new SpringFestivalCheck.Post();
        // Unlike the earlier steps, this one never waits. On success its dialog is shown with no
        // listener, and createRecord runs right after whatever the result.
        post.billCode = model.getRecord().getBillCode();
        post.functionType = getFunctionType();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.SPRING_FESTIVAL_CHECK, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, null);
        }
        //春运校验不通过不影响下一流程的检查
        createRecord(model);
    }

    private void createRecord(TaskModel model) {
        // The scan time is taken again here, after any dialogs, so the stored time is when the
        // task was created rather than when the form was read.
        model.getRecord().setScanTime(TimeManager.getInstance().getTime());
        // On SUCCESS, rs.record is used as the stored record; on FAIL, rs.msg supplies the error
        // text.
        UploadTaskManager.CreateResult rs = PDAUploadManager.getInstance().createUploadTask(model);
        switch (rs.type) {
            case SUCCESS:
                // 创建任务成功
                Log.d(TAG, "创建任务成功:" + model.getRecord().get_id());
                // On success the stored record is listed, its id is counted for later deletes, and
                // the bill value and result are cleared, so the next scan needs a new bill.
                getController().postAdd(rs.record);
                showScanDispatchSuccess();
                mCountedIds.add(rs.record.get_id());
                incrementCount();

                mItemBillCode.getItem().setValue("").setResult(null);
                mItemBillCode.update();

                // The star ring plays only for a star bill that the reminder did not flag as cold
                // chain. The flag is reset after a successful create and again when the next scan
                // reaches the reminder.
                if (CheckRuleManager.getInstance().checkStarBillCode(rs.record.getBillCode()) && !isStarColdChain) {
                    showScanStarBill();
                }
                // 重置星标冷链标志
                isStarColdChain = false;

                break;
            // On FAIL the form keeps its values, so the same bill can be submitted again; the
            // message is shown and the warning sound plays.
            case FAIL:
                // 创建任务失败
                Log.e(TAG, "创建任务失败:" + rs.msg);
                showScanError(rs.msg);
                break;
        }
    }

    /**
     * 从本地数据库查询员工对应的三段码
     */
    private String findThreeCode(String userCode) {
        // Returns the sort code stored for the key, or an empty string when the table has no row,
        // so callers test for emptiness rather than null. It needs mThreeCodeTable, which
        // getScanUIBuilder sets.
        TThreeCodeInfo tThreeCodeInfo = mThreeCodeTable.findByCode(userCode);
        return tThreeCodeInfo == null ? "" : tThreeCodeInfo.getSortCode();
    }

    /**
     * 扫描出错（语音提示+弹框）
     */
    private void showScanError(String msg) {
        // Shows the message as a toast, then plays the warning sound through the no-argument
        // overload.
        getController().showToast(msg);
        showScanError();
    }

    /**
     * 扫描出错（语音提示）
     */
    private void showScanError() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    protected void showScanRepeat() {
        // Each of these sound helpers plays one RingManager type and returns at once; they are
        // protected, so subclasses may override them.
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
    }

    protected void showScanDispatchSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_DISPATCH_OK);
    }

    protected void showScanStarBill() {
        RingManager.getInstance().play(RingManager.TYPE_STAR_DISPATCH);
    }

    /**
     * 原样抛出受检异常，不做包装
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the given Throwable is thrown as
        // it is. T is inferred as RuntimeException at the call site, which lets onComplete rethrow
        // checked exceptions without declaring them. The return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }

}
