/*
 * Builds back-dispatch scan records: the user enters a previous station, picks a return object,
 * optionally a designated salesman, chooses which records to generate, and scans waybill numbers.
 * getScanUIBuilder declares seven input rows whose positions onUICreate maps back to the mItem
 * handles, so the two must keep the same order. Each row's completion handler validates its input
 * and stores a typed result, which createScanRecord later reads. onCompleteResultCheck gates
 * completion, then onComplete goes through the ScanAOP aspect into onComplete_aroundBody0, which
 * hands a TUploadPool to createRecord for upload task creation. Dialog and click listeners report
 * to AspectJ aspects using join points prepared once in the static initializer.
 */
package com.brivitro.pdaunity.module.function.site.backdispatch;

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
import com.brivitro.pdaunity.base.widget.PDAToast;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.NewUserInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.TNewUserInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.returnobject.ReturnObjectInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.returnobject.TReturnObjectInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.backdispatch.ErrorType;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanAdapter;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanUIBuilder;
import com.brivitro.pdaunity.component.scanui.v1.base.SimplePostCheckListener;
import com.brivitro.pdaunity.component.scanui.v1.base.data.detail.ScanDetailFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleHeaderFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputClick;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.scanui.v1.base.input.doublecheckbox.ScanDoubleCheckBox;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.large.ScanInputLargeEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.input.select.ScanInputSelect;
import com.brivitro.pdaunity.component.scanui.v1.base.list.detail.ScanListDetail;
import com.brivitro.pdaunity.component.scanui.v1.base.tools.ScanTools;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsScanFragmentV1;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.support.baseinfo.syncupload.UploadAddedServiceInfo;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckType;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.impl.StationCheck;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class BackScanDispatchFragment extends AbsScanFragmentV1 {

    /**
     * Static join point descriptions built once by initJoinPoints; each pairs with Factory.makeJP
     * in the matching method or listener to produce the JoinPoint handed to an aspect.
     */
    private static JoinPoint.StaticPart completeJoinPoint;
    private static JoinPoint.StaticPart userArrowClickJoinPoint;
    private static JoinPoint.StaticPart billCodeDoneClickJoinPoint;
    private static JoinPoint.StaticPart deleteCancelClickJoinPoint;
    private static JoinPoint.StaticPart deleteConfirmClickJoinPoint;
    private static JoinPoint.StaticPart retryClickJoinPoint;
    private static JoinPoint.StaticPart retryCancelClickJoinPoint;
    private static JoinPoint.StaticPart returnObjectClickJoinPoint;

    static {
        // Must complete before any instance runs, because onComplete and every listener read these
        // static parts.
        initJoinPoints();
    }

    /**
     * Handles to the input rows, bound by position in onUICreate and null until then, so listeners
     * and createScanRecord depend on onUICreate having run.
     */
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemBackType;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemLastSite;
    private ScanControllerV1.ItemUpdate<ScanInputLargeEdit> mItemMark;
    private ScanControllerV1.ItemUpdate<ScanDoubleCheckBox> mItemGenerationType;

    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemUserInfo;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBillCode;
    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;

    /**
     * Set in getScanUIBuilder and used by the salesman row's completion handler to resolve user
     * codes into TNewUserInfo.
     */
    private NewUserInfoTable mUserInfoTable;

    //退件对象
    List<TReturnObjectInfo> mItemTypeList;
    /**
     * Parallel to mItemTypeList: index i holds the name of entry i, both filled by
     * initReturnObjectList, so a dialog index picks the same entry from either.
     */
    String[] mItemTypeNames;

    // AspectJ join points reported to the click, dialog and scan aspects
    private static void initJoinPoints() {
        // Each static part records the join point kind and the executed method's signature, either
        // onComplete or an anonymous listener's onClick with its parameter types and names; the
        // declaring type names the listener class by its $ suffix.
        Factory factory = new Factory("BackScanDispatchFragment.java", BackScanDispatchFragment.class);
        completeJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onComplete",
                        "com.brivitro.pdaunity.module.function.site.backdispatch.BackScanDispatchFragment",
                        "", "", "", "void"), 368);
        userArrowClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.site.backdispatch.BackScanDispatchFragment$5",
                        "android.view.View", "v", "", "void"), 209);
        billCodeDoneClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.site.backdispatch.BackScanDispatchFragment$2",
                        "android.view.View", "v", "", "void"), 277);
        deleteCancelClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.site.backdispatch.BackScanDispatchFragment$11",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 453);
        deleteConfirmClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.site.backdispatch.BackScanDispatchFragment$10",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 459);
        retryClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.site.backdispatch.BackScanDispatchFragment$13",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 548);
        retryCancelClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.site.backdispatch.BackScanDispatchFragment$12",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 559);
        returnObjectClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.site.backdispatch.BackScanDispatchFragment$15",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 655);
    }

    @Override
    protected void initView(View view) {
        // Base setup runs first; the added-service info upload is then triggered on every view
        // initialisation.
        super.initView(view);
        UploadAddedServiceInfo.getInstance().uploadAddedServiceInfo();
    }

    public  TUploadPool createScanRecord() {
        // Reads each row's stored result, not its visible text, so a field counts only once its
        // completion handler accepted it; the bill code result must be non-null here or toString
        // throws.
        Token token=  TinySet.get(Token.class);
        TNewUserInfo userInfo=(TNewUserInfo) mItemUserInfo.getItem().getResult();
        TSiteInfo lastSite=(TSiteInfo ) mItemLastSite.getItem().getResult();
        String billCode = mItemBillCode.getItem().getResult().toString();
        TReturnObjectInfo itemType=(TReturnObjectInfo) mItemBackType.getItem().getResult();

        TUploadPool record =  new TUploadPool();
        record.setScanType(ScanType.BACK_SCAN_DISPATCH_SCAN.getType());
        record.setFunctionType(getFunctionType());
        // Joins company code and user code with a dot, e.g. company 123 and user 8801 give
        // 123.8801, the same form the salesman row builds.
        record.setScanUserCode(token.u_company_code + "." + token.u_code);
        // Dispatch user stays unset when the salesman row holds no result, as after
        // selectReturnObject hides and clears it.
        if (userInfo!=null) {
            record.setDispatchUserCode(userInfo.getUserCode());
            record.setDispatchUserName(userInfo.getUserName());
        }
        record.setBillCode(billCode);
        if (lastSite != null) {
            record.setLastSiteCode(lastSite.getCode());
            record.setLastSiteName(lastSite.getName());
        }
        // The return object's code and name go into the carSign and carLinkName fields;
        // updateMarkView reads carLinkName back for its summary.
        if (itemType != null) {
            record.setCarSign(itemType.getCode());
            record.setCarLinkName(itemType.getName());
        }
        // Maps the two generation checkboxes to unLoadCarState: neither checked gives 1, only the
        // first 2, only the second 3, both 4. Both start checked, so an untouched form yields 4.
        boolean isGenerationTypeCheck1 = mItemGenerationType.getItem().isCheck1();
        boolean isGenerationTypeCheck2 = mItemGenerationType.getItem().isCheck2();
        if (!isGenerationTypeCheck1 && !isGenerationTypeCheck2) {
            record.setUnLoadCarState(1);
        } else if (isGenerationTypeCheck1 && !isGenerationTypeCheck2) {
            record.setUnLoadCarState(2);
        } else if (!isGenerationTypeCheck1) {
            record.setUnLoadCarState(3);
        } else {
            record.setUnLoadCarState(4);
        }
        // Scan site is the login company code; the scan time stamped here is replaced again in
        // createRecord.
        record.setScanSiteCode(token.u_company_code);
        record.setScanTime(TimeManager.getInstance().getTime());
        record.setUploadApiType(UploadApiType.BACK_DISPATCH.getType());
        return record;
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        //默认退件对象
        TReturnObjectInfo defaultItemType = initReturnObjectList();
        // The token is captured once for the salesman handler to prefix bare user codes;
        // initReturnObjectList above has already filled the list and names the select dialog
        // needs.
        Token tokens = TinySet.get(Token.class);
        mUserInfoTable = DatabaseManager.get(NewUserInfoTable.class);
        // Row order here defines the controller positions used in onUICreate: 0 mark, 1 previous
        // station, 2 return object, 3 salesman, 4 generation type, 5 waybill, 6 tools. Inserting
        // or reordering rows shifts those indices.
        return new ScanUIBuilder()
                .add(new ScanInputLargeEdit()
                        .setName("")
                        .setEnable(false)
                        .setHint("")
                        .setEditHeight(90)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                // The read-only mark row copies its shown text into its result on
                                // completion.
                                String text = mItemMark.getItem().getValue();
                                mItemMark.getItem().setResult(text);
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("上一站")
                        .setHint("请输入")
                        .setFocus(true)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                // An empty previous station stops here with a warning; a non-empty
                                // one goes to checkStation, which alone sets the row's result.
                                if (TextUtils.isEmpty(mItemLastSite.getItem().getValue())) {
                                    showScanError("请输入上一站");
                                    return;
                                }
                                Log.d(TAG, " 上一站 = " + mItemLastSite.getItem().getValue());
                                //校验上一站
                                checkStation(action, mItemLastSite.getItem().getValue());
                            }
                        }))
                .add(new ScanInputSelect()
                        .setName("退件对象")
                        .setHint("请选择")
                        .setValue(defaultItemType != null ? defaultItemType.getName() : "")
                        .setResult(defaultItemType)
                        .setClick(new OnInputClick<ScanInputSelect>() {
                            @Override
                            public void click(int action, ScanInputSelect item) {
                                // Opens the return object dialog; the row starts with the default
                                // entry from initReturnObjectList, or an empty value and null
                                // result when none is flagged default.
                                selectReturnObject(action,item);
                            }
                        })
                        .setOnComplete(new OnInputComplete<ScanInputSelect>() {
                            @Override
                            public void complete(int action) {
                                // Only warns when no return object is held; the handler changes no
                                // state.
                                TReturnObjectInfo result = (TReturnObjectInfo) mItemBackType.getItem().getResult();
                                if (result == null) {
                                    showScanError("请选择退件对象");
                                }
                            }
                        }))
                .add(new ScanInputEdit()
                        .setShow(false)
                        .setName("指定业务员")
                        .setDescGravity(Gravity.END | Gravity.CENTER_VERTICAL)
                        .setShowArrow(true)
                        .setOnArrowClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The click is reported to ViewClickAOP before routing to the user
                                // selection screen; the chosen user comes back through the router
                                // bundle read in onUIResume.
                                JoinPoint point = Factory.makeJP(userArrowClickJoinPoint, this, this, v);
                                ViewClickAOP.aspectOf().onViewClick(point);
                                ZRouter.getInstance()
                                        .build("com.brivitro.pdaunity.component.support.select.UserSelectActivity")
                                        .with("check_owe", false)
                                        .jump();
                            }
                        })
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                String value = mItemUserInfo.getItem().getValue();
                                if (TextUtils.isEmpty(value)) {
                                    mItemUserInfo.getItem().setDesc("");
                                        // An empty code clears the description and warns without
                                        // touching the stored result.
                                        showScanError("请输入业务员编号");
                                } else {
                                    // Scanned codes may lack the company prefix, so a code without
                                    // a dot is prefixed, e.g. 8801 with company 123 becomes
                                    // 123.8801; codes already containing a dot are looked up as
                                    // they are.
                                    value = value.trim();
                                    //用户直接扫码没有开头，这里做一个处理
                                    if (!value.contains(".")) {
                                        value = tokens.u_company_code + "." + value;
                                    }
                                    //查询业务员信息
                                    TNewUserInfo userInfo = mUserInfoTable.findByUserCode(value);
                                    // Unknown and disabled users both clear the shown value and
                                    // description, refresh the row and warn.
                                    if (userInfo == null) {
                                        mItemUserInfo.getItem().setDesc("");
                                        mItemUserInfo.getItem().setValue("");
                                        mItemUserInfo.update();
                                        showScanError("未查询到业务员信息");
                                    } else if (userInfo.getEnable() == 0) {
                                        mItemUserInfo.getItem().setDesc("");
                                        mItemUserInfo.getItem().setValue("");
                                        mItemUserInfo.update();
                                        showScanError("业务员" + userInfo.getUserCode() + "已经停用");
                                    } else { //验证成功
                                        // Action 3 skips the success sound while still storing the
                                        // user; checkStation applies the same test.
                                        if (action != 3) {
                                            showScanSuccess();
                                        }
                                        // Code, name and the TNewUserInfo itself become value,
                                        // description and result; createScanRecord reads only the
                                        // result.
                                        mItemUserInfo.getItem()
                                                .setValue(userInfo.getUserCode())
                                                .setDesc(userInfo.getUserName())
                                                .setResult(userInfo);
                                        mItemUserInfo.update();
                                        //工号校验成功运单号获取焦点
                                        mItemBillCode.setFocus();
                                    }
                                }
                            }
                        }))
                .add(new ScanDoubleCheckBox()
                        .setName("生成记录")
                        .setCheck1(true)
                        .setCheck2(true)
                        .setCheckBoxText1("到件")
                        .setCheckBoxText2("派件")
                        .setOnCheckChange(new ScanDoubleCheckBox.OnCheckChangeListener() {
                            @Override
                            public void check(int action, ScanDoubleCheckBox item) {
                                // Copies both flags from the changed checkbox into the held row so
                                // createScanRecord sees the current state.
                                mItemGenerationType.getItem().setCheck1(item.check1).setCheck2(item.check2);
                                mItemGenerationType.update();
                                boolean isCheck1 = mItemGenerationType.getItem().isCheck1();
                                boolean isCheck2 = mItemGenerationType.getItem().isCheck2();
                                XLog.d(TAG, "勾选到件=" + isCheck1 + "勾选派件=" + isCheck2);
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
                                // Reports the done-button click to ViewClickAOP; this handler does
                                // nothing else.
                                JoinPoint point = Factory.makeJP(billCodeDoneClickJoinPoint, this, this, v);
                                ViewClickAOP.aspectOf().onViewClick(point);
                            }
                        })
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                String billCode = mItemBillCode.getItem().getValue();
                                if (TextUtils.isEmpty(billCode)) {
                                    showScanError("请输入运单号");
                                    return;
                                }
                                // A waybill passes only when checkBillCode accepts it and
                                // checkPackageCode rejects it, so package codes are refused even
                                // when they match the bill code rule.
                                boolean resultItemType = CheckRuleManager.getInstance().checkBillCode(billCode);
                                if (!resultItemType || CheckRuleManager.getInstance().checkPackageCode(billCode)) {
                                    // On failure only the shown value is cleared and refreshed
                                    // before the warning.
                                    mItemBillCode.getItem().setValue("");
                                    mItemBillCode.update();
                                    showScanError("运单号校验失败,请注销重新登录后重试或检查是否为中通面单");
                                } else {
                                    // The raw, untrimmed text becomes the result that
                                    // createScanRecord turns into the record's bill code.
                                    mItemBillCode.getItem().setResult(billCode);
                                }
                            }
                        }))
                .add(new ScanTools()
                        .setTip("(长按可删除未上传数据)"));
    }

    @Override
    public void onUICreate() {
        // Positions must match the row order in getScanUIBuilder; a mismatch would bind a handle
        // to a different row.
        mItemMark   = getController().getItemUpdate(0);
        mItemLastSite = getController().getItemUpdate(1);
        mItemBackType = getController().getItemUpdate(2);
        mItemUserInfo = getController().getItemUpdate(3);
        mItemGenerationType = getController().getItemUpdate(4);
        mItemBillCode = getController().getItemUpdate(5);
        mItemScanTools = getController().getItemUpdate(6);
    }

    @Override
    public void onUIResume() {
        // The user selection screen's choice arrives under the key user in the router bundle; when
        // present it fills the salesman row and moves focus to the waybill row, without changing
        // whether that row is shown.
        TNewUserInfo user = (TNewUserInfo) ZRouter.getInstance().getBundle().getBundle().get("user");
        if (user != null) {
            mItemUserInfo.getItem().setValue(user.getUserCode());
            mItemUserInfo.getItem().setDesc(user.getUserName());
            mItemUserInfo.getItem().setResult(user);
            mItemBillCode.setFocus();
            mItemUserInfo.update();
        }
    }

    @Override
    public String[] setupItemSimpleHeader() {
        // Header, summary and detail rows all come from factories keyed by getFunctionType, so
        // list columns match this record type.
        return ScanSimpleHeaderFactory.create(getFunctionType());
    }

    @Override
    public String[] setupItemSimple(TUploadPool item) {
        return ScanSimpleFactory.create(item,getFunctionType());
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool item) {
        ScanListDetail detail = new ScanListDetail();
        detail.addAll(ScanDetailFactory.create(item,getFunctionType()));
        return detail;
    }

    @Override
    public boolean onCompleteResultCheck() {
        // Rows are checked in screen order and the first failure stops completion with a log
        // entry; the salesman row counts only while shown, and the mark and generation rows are
        // not checked here.
        if (!mItemLastSite.complete()) {
            Log.e(TAG, "完成。。。mItemLastSite");
            return false;
        }
        if (!mItemBackType.complete()) {
            Log.e(TAG, "完成。。。mItemItemType");
            return false;
        }
        if (mItemUserInfo.getItem().isShow() && !mItemUserInfo.complete()) {
            Log.e(TAG, "完成。。。mItemUserInfo");
            return false;
        }
        if (!mItemBillCode.complete()) {
            Log.e(TAG, "完成。。。mItemBillCode");
            return false;
        }
        return true;
    }

    /**
     * Body of onComplete, invoked from the AspectJ closure with the fragment passed in because it
     * is static. The mark is cleared first so an old summary never survives a failed attempt, and
     * the bill code is checked again before any task is built.
     */
    static final void onComplete_aroundBody0(BackScanDispatchFragment fragment, JoinPoint point) {
        //点击本次记录清空标记视图
        fragment.clearMarkViw();
        TUploadPool record = fragment.createScanRecord();
        //校验单号规则，不通过停止上传
        boolean billResult = CheckRuleManager.getInstance().checkBillCode(record.getBillCode());
        if (!billResult) {
            fragment.showScanError("入库时单号校验失败");
            return;
        }
        // A once-upload task whose condition matches the upload pool by bill code; createRecord
        // decides success or failure from the manager's result.
        TaskModel model = new TaskModel();
        model.setOnceUpload(true);
        model.setRecord(record);
        model.setWhere(TUploadPoolDao.Properties.BillCode.eq(record.getBillCode()));
        fragment.createRecord(model);
    }

    @Override
    public void onComplete() {
        try {
            // Wraps the fragment and join point in BackScanDispatchFragment$AjcClosure1 and hands
            // it to ScanAOP.onScanComplete; onComplete_aroundBody0 is called from that closure's
            // run method.
            JoinPoint point = Factory.makeJP(completeJoinPoint, this, this);
            ScanAOP aop = ScanAOP.aspectOf();
            Object[] args = {this, point};
            aop.onScanComplete(new BackScanDispatchFragment$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Anything thrown through the aspect, checked or not, leaves onComplete unchanged and
            // unwrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * 更新标记视图
     */
   private  void updateMarkView(TUploadPool record) {
        // Builds a three-line summary for the mark row; the third line's label depends on the code
        // of the currently selected return object, not on the record's carSign.
        String carLinkName = record.getCarLinkName();
        String dispatchUserCode = record.getDispatchUserCode();
        String dispatchUserName = record.getDispatchUserName();
        String customerName = record.getCustomerName();
        TReturnObjectInfo mTeReturnObjectInfo = (TReturnObjectInfo) mItemBackType.getItem().getResult();
        String itemTypeCode = "";
        if (mTeReturnObjectInfo != null) {
           itemTypeCode = mTeReturnObjectInfo.getCode() ;
        }
        // Missing salesman and customer values become empty strings so the summary never shows
        // null for them.
        if (TextUtils.isEmpty(dispatchUserCode)) {
            dispatchUserCode = "";
        }
        if (TextUtils.isEmpty(dispatchUserName)) {
            dispatchUserName = "";
        }
        if (TextUtils.isEmpty(customerName)) {
            customerName = "";
        }
        String mMark = "";
        // Salesman part is name, two spaces, code, e.g. name N1 and code 123.8801 give N1
        // 123.8801.
        String business = dispatchUserName + "  " + dispatchUserCode;

        // Code 01 labels the third line as settlement object with the customer, 05 as waybill
        // customer with the customer, 07 as supervising salesman; any other code, including the
        // empty one when nothing is selected, uses the plain salesman label.
        if ("01".equals(itemTypeCode)) {
            mMark = "运单号：" + record.getBillCode() + "\n"
                    + "退件对象：" + carLinkName + "\n"
                    + "结算对象：" + customerName + "  " + business;
        } else if ("05".equals(itemTypeCode)) {
            mMark = "运单号：" + record.getBillCode() + "\n"
                    + "退件对象：" + carLinkName + "\n"
                    + "面单客户：" + customerName + "  " + business;
        } else if ("07".equals(itemTypeCode)) {
            mMark = "运单号：" + record.getBillCode() + "\n"
                    + "退件对象：" + carLinkName + "\n"
                    + "分管业务员工号：" + business;
        } else {
            mMark = "运单号：" + record.getBillCode() + "\n"
                    + "退件对象：" + carLinkName + "\n"
                    + "业务员工号：" + business;
        }
        // Height is reset on each update so the multi-line summary fits; value and result carry
        // the same text.
        mItemMark.getItem().setEditHeight(90);
        mItemMark.getItem().setValue(mMark).setResult(mMark);
        mItemMark.update();
    }

    /**
     * 点击本次记录清空标记视图
     */
    private void clearMarkViw() {
        // Value and result are both cleared so the row stays empty until the next updateMarkView.
        mItemMark.getItem().setValue("").setResult(null);
        mItemMark.update();
    }

    @Override
    public boolean onItemLongClick(final int position, final int flag, final TUploadPool record) {
        // Returns true so the long press counts as handled, even when no dialog can open for lack
        // of a context.
        if (getContext() == null) return true;
        new AlertDialog.Builder(getContext())
                .setTitle("警告")
                .setMessage(String.format(Locale.CHINESE, "你确定要删除[单号为：%s]的记录吗？", record.getBillCode()))
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only reports the dialog click to AlertDialogAOP.
                        JoinPoint point = Factory.makeJP(deleteCancelClickJoinPoint, this, this, dialog,
                                Conversions.intObject(which));
                        AlertDialogAOP.aspectOf().getDialogInfo(point);
                    }
                })
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(deleteConfirmClickJoinPoint, this, this, dialog,
                                Conversions.intObject(which));
                        try {
                            // Deletion is refused while an upload runs and for records the pool
                            // marks as uploaded; otherwise the pool task is removed, the list row
                            // deleted and the counter lowered.
                            if (UploadTaskManager.getInstance().isUploading()) {
                                getController().showToast("数据上传中，无法删除，请稍后再试");
                            } else {
                                // The pool entry is found by the record's scan type and bill code,
                                // so the stored upload state is checked rather than the list copy.
                                ScanType scanType = ScanType.valueOf(record.getScanType());
                                TUploadPool pool = PDAUploadManager.getInstance().query(scanType, TUploadPoolDao.Properties.BillCode.eq(record.getBillCode()));
                                if (pool != null && pool.getUploadState() == UploadState.UPLOADED.getType()) {
                                    getController().showToast("无法删除已上传数据");
                                } else {
                                    PDAUploadManager.getInstance().removeTask(pool);
                                    getController().delete(position, flag);
                                    decrementCount();
                                }
                            }
                        } finally {
                            // Reporting sits in finally so the aspect sees the click even if the
                            // deletion path throws.
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
                .show();
        return true;
    }
    
    protected void incrementCount() {
        // Read-modify-write of the tools row counter followed by a refresh; createRecord raises it
        // on success and the delete path lowers it.
        long count = mItemScanTools.getItem().getCount() + 1;
        mItemScanTools.getItem().setCount(count);
        mItemScanTools.update();
    }

    protected void decrementCount() {
        long count = mItemScanTools.getItem().getCount() - 1;
        mItemScanTools.getItem().setCount(count);
        mItemScanTools.update();
    }

    private void createRecord(final TaskModel model) {
        // Scan time is stamped again on every attempt, so a retry from the failure dialog records
        // the retry time.
        model.getRecord().setScanTime(TimeManager.getInstance().getTime());
        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(model);
        // Only SUCCESS and FAIL are handled; any other result type leaves the screen unchanged.
        switch (result.type) {
            case SUCCESS:
                Log.d(TAG, "创建任务成功:" + model.getRecord().get_id());
                // On success the new row is added to the list, the counter raised, the waybill row
                // cleared for the next scan and the summary shown.
                getController().postAdd(result.record);
                incrementCount();
                mItemBillCode.getItem().setValue("").setResult(null);
                mItemBillCode.update();
                showScanSuccess();
                getController().showToast("上传成功", PDAToast.Action.SUCCESS);
                updateMarkView(model.getRecord());
                break;
            case FAIL:
                String errorCode = result.errorCode;
                String errorMsg = result.msg;
                Log.e(TAG, "创建任务失败:" + result.msg);
                // The summary is shown even on failure; only a TIMEOUT error code offers a retry,
                // other errors just warn with the message.
                updateMarkView(model.getRecord());
                if (ErrorType.TIMEOUT.getType().equals(errorCode)) {
                    showUploadFailDialog(model, errorMsg);
                } else {
                    showScanError(result.msg);
                }
                break;
        }
    }

    private void showUploadFailDialog(final TaskModel model, String errMsg) {
        // The warning sound plays before the context check, so it sounds even when no dialog can
        // be shown.
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
        if (getContext() == null) return;
        // Not cancelable, so the user must choose retry or cancel.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage(errMsg)
                .setCancelable(false)
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(retryClickJoinPoint, this, this, dialog,
                                Conversions.intObject(which));
                        try {
                            // Retry calls createRecord again with the same model on a
                            // ThreadPoolManager worker; another timeout opens this dialog again.
                            ThreadPoolManager.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    createRecord(model);
                                }
                            });
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only reports the click; the failed record is not retried.
                        JoinPoint point = Factory.makeJP(retryCancelClickJoinPoint, this, this, dialog,
                                Conversions.intObject(which));
                        AlertDialogAOP.aspectOf().getDialogInfo(point);
                    }
                });
        getController().showDialog(dialogBuilder);
    }

    /**
     * Toast plus warning sound; the no-argument form below only plays the sound.
     */
    private void showScanError(String msg) {
        getController().showToast(msg);
        showScanError();
    }

    private void showScanError() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    protected void showScanSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    @Override
    public int getFunctionType() {
        // Feeds the record's function type and every list factory.
        return FunctionType.Site.BACK_SCAN_DISPATCH_EXPRESS_SCAN;
    }

    /**
     * 校验上一站
     */
    private void checkStation(int action, String value) {
        // Looks up the station through PostCheckManager; on success the site becomes the row's
        // result and its name the description.
        StationCheck.Post post = new StationCheck.Post();
        post.code = value;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STATION_CHECK, post);
        if (result.success) {
            TSiteInfo siteInfo = ((StationCheck.Result) result.result).siteInfo;
            mItemLastSite.getItem().setResult(siteInfo);
            mItemLastSite.getItem().setDesc(siteInfo.getName());
            mItemLastSite.update();
            // Action 3 keeps focus where it is and plays no sound; other actions move focus to the
            // waybill row.
            if (action != 3) {
                mItemBillCode.setFocus();
                showScanSuccess();
            }
        } else {
            // A station not in use clears the row and shows the check dialog, whose buttons do
            // nothing further; a missing station clears the row and warns; other failure states
            // leave the row as entered.
            if (((StationCheck.Result) result.result).stationState == StationCheck.StationStatus.NOT_USE) {
                mItemLastSite.getItem().setDesc("");
                mItemLastSite.getItem().setValue("");
                mItemLastSite.update();
                PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getController()) {
                    @Override
                    public void positiveClick() {
                    }

                    @Override
                    public void negativeClick() {
                    }
                });
            } else if (((StationCheck.Result) result.result).stationState == StationCheck.StationStatus.NOT_EXIST) {
                mItemLastSite.getItem().setDesc("");
                mItemLastSite.getItem().setValue("");
                mItemLastSite.update();
                showScanError("未查询到站点信息");
            }
        }
    }

    private TReturnObjectInfo initReturnObjectList() {
        // Loads every return object and copies their names in the same order. The default is the
        // last entry flagged hasDefault, since later ones overwrite earlier; with none flagged or
        // an empty table, null is returned.
        ReturnObjectInfoTable infoDao = DatabaseManager.get(ReturnObjectInfoTable.class);
        mItemTypeList = infoDao.findAll();
        List<String> customerList = new ArrayList<>();
        TReturnObjectInfo mTeReturnObjectInfo = null;
        for (TReturnObjectInfo returnObjectInfo : mItemTypeList) {
            customerList.add(returnObjectInfo.getName());
            if (returnObjectInfo.getHasDefault()) {
                mTeReturnObjectInfo = returnObjectInfo;
            }
        }
        mItemTypeNames = new String[customerList.size()];
        customerList.toArray(mItemTypeNames);
        return mTeReturnObjectInfo;
    }

    private void selectReturnObject(final int position, final ScanInputSelect item) {
        // Without a context no dialog opens and the selection stays as it was.
        if (getContext() == null) return;
        new AlertDialog.Builder(getContext())
                .setItems(mItemTypeNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(returnObjectClickJoinPoint, this, this, dialog,
                                Conversions.intObject(which));
                        try {
                            //指定业务员展示业务员信息选择输入项
                            if ("指定业务员".equals(mItemTypeList.get(which).getName())) {
                                mItemUserInfo.getItem().setShow(true);
                                mItemUserInfo.update();
                            } else {
                                mItemUserInfo.getItem().setShow(false)
                                        .setValue("")
                                        .setDesc("")
                                        .setResult(null);
                                mItemUserInfo.update();
                            }

                            // Result and shown name come from the parallel list and array at the
                            // same index; notifyItemChanged redraws the row at the given position.
                            item.setResult(mItemTypeList.get(which));
                            item.setValue(mItemTypeNames[which]);
                            getAdapter().notifyItemChanged(position);
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
                .setTitle("请选择业务员类型")
                .setNegativeButton("取消", null)
                .show();
    }

    // Rethrows any throwable from the scan aspect without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets the throwable pass as T, which the call site infers as an
        // unchecked type, so the original object propagates without a throws clause; the method
        // never returns normally.
        throw (T) thrown;
    }

}
