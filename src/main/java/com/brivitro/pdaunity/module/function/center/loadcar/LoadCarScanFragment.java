/*
 * Drives the load-car scan screen: it builds a column of inputs plus a tools row, sends each
 * input's completion to the presenter, and applies what the presenter sends back through the
 * LoadCarScanContract.View methods. onUICreate takes an update handle for each item by position
 * and may prefill the site and car code from the router bundle. The usual pattern is to change an
 * item's model and then call update() on its handle. Finishing a scan goes through
 * onCompleteResultCheck and then onComplete, which runs doComplete inside the ScanAOP around
 * advice. Added and deleted records share mCountedIds to keep the tools-row count, and dialog
 * clicks report a join point to AlertDialogAOP.
 */
package com.brivitro.pdaunity.module.function.center.loadcar;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.lib.aspectj.collection.aop.AlertDialogAOP;
import com.brivitro.lib.aspectj.collection.aop.ScanAOP;
import com.brivitro.lib.aspectj.collection.aop.ViewClickAOP;
import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanUIBuilder;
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
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.zrouter.ZRouter;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@MVP(LoadCarScanPresenter.class)
public class LoadCarScanFragment extends AbsScanFragmentV1 implements LoadCarScanContract.View {
    // Join point descriptions handed to the collection aspects
    private static JoinPoint.StaticPart sCompletePoint;
    private static JoinPoint.StaticPart sLineDeleteClickPoint;
    private static JoinPoint.StaticPart sDeleteRecordClickPoint;
    private static JoinPoint.StaticPart sLineSelectClickPoint;
    private static JoinPoint.StaticPart sDepartConfirmClickPoint;
    private static JoinPoint.StaticPart sDepartCancelClickPoint;
    private static JoinPoint.StaticPart sLoadFailedClickPoint;
    private static JoinPoint.StaticPart sBindPositionClickPoint;
    private static JoinPoint.StaticPart sTrailLogisticsClickPoint;
    private static JoinPoint.StaticPart sRetryCancelClickPoint;
    private static JoinPoint.StaticPart sRetryClickPoint;

    //下一站
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemNextSite;
    //线路
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemLineCode;
    //车牌号
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemCarCode;
    //车挂号
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemCarMount;
    //原签号
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemSrcSign;
    //批次号
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBatchNumber;
    //剩余仓
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemRemain;
    //车签号
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemCarSign;
    //工具栏
    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;
    // Ids of the records counted on this screen: a row of another record (a repeat of one stored
    // before) is deleted without counting down.
    private final Set<Long> mCountedIds = new HashSet<>();
    /**
     * Null until initView runs; every input listener and dialog callback below calls through it.
     */
    private LoadCarScanContract.Presenter mPresenter;

    static {
        // Runs once when the class loads, so every static part is set before any listener passes
        // one to Factory.makeJP.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // Each static part pairs the "method-execution" kind with a signature string of declaring
        // type, parameter types, parameter names and return type, which the aspects receive
        // through the join point.
        Factory factory = new Factory("LoadCarScanFragment.java", LoadCarScanFragment.class);
        // Describes the public no-argument void onComplete of this class and is used only by
        // onComplete to build the join point for ScanAOP.
        sCompletePoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onComplete",
                        "com.brivitro.pdaunity.module.function.center.loadcar.LoadCarScanFragment", "", "", "", "void"), 285);
        // Unlike the rest, this signature takes a single View parameter, matching the
        // View.OnClickListener on the line item's delete button rather than a dialog listener.
        sLineDeleteClickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.center.loadcar.LoadCarScanFragment$10", "android.view.View",
                        "v", "", "void"), 151);
        // This and the static parts after it describe onClick(DialogInterface, int) of inner
        // classes; each one is used by exactly one dialog listener below when it builds its join
        // point.
        sDeleteRecordClickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.center.loadcar.LoadCarScanFragment$12",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 299);
        sLineSelectClickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.center.loadcar.LoadCarScanFragment$14",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 389);
        sDepartConfirmClickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.center.loadcar.LoadCarScanFragment$15",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 444);
        sDepartCancelClickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.center.loadcar.LoadCarScanFragment$16",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 457);
        sLoadFailedClickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.center.loadcar.LoadCarScanFragment$17",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 477);
        sBindPositionClickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.center.loadcar.LoadCarScanFragment$18",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 490);
        sTrailLogisticsClickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.center.loadcar.LoadCarScanFragment$19",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 711);
        sRetryCancelClickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.center.loadcar.LoadCarScanFragment$21",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 725);
        sRetryClickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.center.loadcar.LoadCarScanFragment$20",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 731);
    }

    @Override
    protected void initView(View view) {
        // The presenter is fetched before super.initView, so mPresenter is already set for any
        // base-class setup that super.initView performs.
        mPresenter = getMvp().getPresenter(LoadCarScanContract.Presenter.class);
        super.initView(view);
    }

    @Override
    public String[] setupItemSimpleHeader() {
        // The header, row and detail factories are all keyed by getFunctionType, so the three list
        // views describe a record the same way.
        return ScanSimpleHeaderFactory.create(getFunctionType());
    }

    @Override
    public String[] setupItemSimple(TUploadPool data) {
        return ScanSimpleFactory.create(data, getFunctionType());
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool data) {
        ScanListDetail listDetail = new ScanListDetail();
        // The detail entries built from the record are copied into a new ScanListDetail, so each
        // call returns a fresh list.
        listDetail.addAll(ScanDetailFactory.create(data, getFunctionType()));
        return listDetail;
    }

    @Override
    public void onUICreate() {
        // These indices follow the order in which getScanUIBuilder adds the items, from the
        // next-site input at 0 to the tools row at 8; reordering the builder means renumbering
        // these lines.
        mItemNextSite = getController().getItemUpdate(0);
        mItemLineCode = getController().getItemUpdate(1);
        mItemCarCode = getController().getItemUpdate(2);
        mItemCarMount = getController().getItemUpdate(3);
        mItemBatchNumber = getController().getItemUpdate(4);
        mItemSrcSign = getController().getItemUpdate(5);
        mItemRemain = getController().getItemUpdate(6);
        mItemCarSign = getController().getItemUpdate(7);
        mItemScanTools = getController().getItemUpdate(8);
        // initInfo runs last because it writes through mItemCarCode and mItemNextSite, which must
        // already be assigned.
        initInfo();
    }

    private void initInfo() {
        // Both values are read from the router bundle and cast to String.
        String siteCode = (String) ZRouter.getInstance().getBundle().get("site_code");
        String carCode = (String) ZRouter.getInstance().getBundle().get("car_code");

        // Prefilling happens only when both values are non-empty; if either is missing the screen
        // starts blank and nothing is completed automatically.
        if (!TextUtils.isEmpty(siteCode) && !TextUtils.isEmpty(carCode)) {
            mItemCarCode.getItem().setValue(carCode);
            mItemCarCode.update();
            mItemNextSite.getItem().setValue(siteCode);
            mItemNextSite.update();
            // The values are set first and the completion is queued through the controller
            // afterwards, so nextSiteComplete reads the prefilled site code; the action value 1 is
            // passed as it stands.
            getController().execute(new Runnable() {
                @Override
                public void run() {
                    mItemNextSite.getItem().getOnComplete().complete(1);
                }
            });
        }
    }

    @Override
    public void onUIResume() {
        // Checked on every resume; only the exact string "success" reaches bindSuccess, and a
        // missing or different value leaves the presenter untouched.
        String result = (String) ZRouter.getInstance().getBundle().get("bind_result");
        if (result != null && TextUtils.equals(result, "success")) {
            mPresenter.bindSuccess();
        }
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        // The order of the add calls fixes each item's position, which onUICreate relies on when
        // it takes the handles.
        return new ScanUIBuilder()
                .add(new ScanInputEdit()
                        .setName("下一站")
                        .setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setHint("请扫描下一站")
                        .setFocus(true)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                // The presenter gets the current text of the site field together
                                // with the action that ended the input.
                                mPresenter.nextSiteComplete(mItemNextSite.getItem().getValue(), action);
                            }
                        }))
                .add(new ScanInputSelect()
                        .setName("线    路")
                        .setShowDeleteButton(true)
                        .setResult(true)
                        .setDeleteButtonClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The click is reported to ViewClickAOP before the presenter
                                // clears the line, and this listener has no try/finally around the
                                // report.
                                JoinPoint point = Factory.makeJP(sLineDeleteClickPoint, this, this, v);
                                ViewClickAOP.aspectOf().onViewClick(point);
                                mPresenter.cleanCarLine();
                            }
                        })
                        .setClick(new OnInputClick<ScanInputSelect>() {
                            @Override
                            public void click(int position, ScanInputSelect item) {
                                mPresenter.selectCarLine();
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("车牌号")
                        .setHint("请扫车头或车挂")
                        .setMaxLength(15)
                        .setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setFocus(true)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                // A car code only makes sense after the next site: with an empty
                                // site value the warning sound plays, a prompt dialog opens and
                                // the presenter is not called.
                                String value = mItemNextSite.getItem().getValue();
                                if (TextUtils.isEmpty(value)) {
                                    setScanError();
                                    getController().showDialog(new AlertDialog.Builder(getContext())
                                            .setTitle("提示")
                                            .setMessage("请先扫描下一站")
                                            .setPositiveButton("确定", null));
                                    return;
                                }
                                // Unlike the other inputs, this call passes the site and car code
                                // values and not the action.
                                mPresenter.carCodeComplete(value, mItemCarCode.getItem().getValue());
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("车挂号")
                        .setHint("挂车需要扫车挂号")
                        .setMaxLength(10)
                        .setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setFocus(true)
                        .setShow(false)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                // This trailer input starts hidden (setShow(false)) and appears
                                // only when setCarMountDisplay(true) is called.
                                mPresenter.carMountComplete(mItemCarMount.getItem().getValue(), action);
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("批次号")
                        .setHint("物流车需要扫批次号")
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                mPresenter.batchNumberComplete(mItemBatchNumber.getItem().getValue(), action);
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("原签号")
                        .setHint("勾选中途输入原签号")
                        .setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setShowCheckBox(true)
                        .setCheckBoxText("中途")
                        .setCheck(false)
                        .setEnable(false)
                        .setOnCheckChange(new ScanInputEdit.OnCheckChangeListener() {
                            @Override
                            public void check(int position, ScanInputEdit item) {
                                // The checkbox state is handed to the presenter, which decides
                                // whether the field is enabled and where focus goes.
                                mPresenter.setPassEnableAndChangeFocus(item.check);
                            }
                        })
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                // The original-sign input starts disabled and unchecked, so this
                                // completion can fire only after it has been enabled.
                                mPresenter.srcSignComplete(mItemSrcSign.getItem().getValue(), action);
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("剩余仓")
                        .setDesc("荷载：")
                        .setValue("0")
                        .setMaxLength(8)
                        .setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                XLog.d(TAG, "mItemRemain.getItem().getValue()=" + mItemRemain.getItem().getValue());
                                // The value is passed as raw text; the field starts at "0", so
                                // completing it unchanged sends "0", and the input type allows
                                // decimals.
                                mPresenter.remainComplete(mItemRemain.getItem().getValue(), action);
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("车签号")
                        .setHint("请输入车签号")
                        .setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setShowDoneButton(true)
                        .setAction(EditorInfo.IME_ACTION_DONE)
                        .setDoneButtonText("添加")
                        .setMaxLength(8)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                // Fired by the keyboard's done action or the done button labelled
                                // 添加 on the field.
                                mPresenter.carSignComplete(mItemCarSign.getItem().getValue(), action);
                            }
                        }))
                .add(new ScanTools()
                        .setTip("(长按可删除未上传数据)"));
    }

    @Override
    public boolean onCompleteResultCheck() {
        Log.d(TAG, "哈哈=" + mItemSrcSign.getItem().check);
        // Checks run top to bottom and stop at the first item whose complete() fails. The site,
        // car code, remaining volume and car sign are always checked; the trailer and batch only
        // when they hold text, and the original sign only when its box is ticked.
        if (!mItemNextSite.complete()) {
            Log.e(TAG, "完成。。。mItemNextSite");
            return false;
        } else if (!mItemCarCode.complete()) {
            Log.e(TAG, "完成。。。mItemCarCode");
            return false;
        } else if (TextUtils.isNotEmpty(mItemCarMount.getItem().getValue()) && !mItemCarMount.complete()) {
            Log.e(TAG, "完成。。。mItemCarMount");
            return false;
        } else if (TextUtils.isNotEmpty(mItemBatchNumber.getItem().getValue()) && !mItemBatchNumber.complete()) {
            Log.e(TAG, "完成。。。mItemBatchNumber");
            return false;
        } else if (mItemSrcSign.getItem().isCheck() && !mItemSrcSign.complete()) {
            Log.e(TAG, "完成。。。mItemSrcSign");
            return false;
        } else if (!mItemRemain.complete()) {
            Log.e(TAG, "完成。。。mItemRemain");
            return false;
        } else if (!mItemCarSign.complete()) {
            Log.e(TAG, "完成。。。mItemCarSign");
            return false;
        }
        // Reached only when every required item, and every optional item that is in use, has
        // passed complete().
        return true;
    }

    /**
     * Static so that the closure can call it with the fragment taken from its state array; it
     * reads the private presenter of that fragment and asks it to complete.
     */
    static final void doComplete(LoadCarScanFragment fragment, JoinPoint point) {
        Log.e(fragment.TAG, "完成");
        fragment.mPresenter.complete();
    }

    @Override
    public void onComplete() {
        try {
            // The fragment is both the this and target of the join point, and there are no
            // arguments.
            JoinPoint point = Factory.makeJP(sCompletePoint, this, this);
            // The order matters: the closure reads state[0] as the fragment and state[1] as the
            // join point.
            Object[] state = {this, point};
            // the scan aspect wraps the actual completion in doComplete
            ScanAOP.aspectOf().onScanComplete(new LoadCarScanFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any throwable from the advice, checked or not, is rethrown unchanged; the throw
            // keyword only satisfies the compiler's flow check.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean onItemLongClick(int position, int location, final TUploadPool record) {
        // The car sign of the pressed record is shown in the prompt so the user can confirm which
        // record goes.
        String message = String.format(Locale.CHINESE, "你确定要删除[车签号为：%s]的记录吗？", record.getCarSign());
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("警告")
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog and the boxed button index become the join point arguments
                        // reported in the finally block.
                        JoinPoint point = Factory.makeJP(sDeleteRecordClickPoint, this, this, dialog,
                                Conversions.intObject(which));
                        try {
                            // If the presenter refuses, the dialog closes with the row and the
                            // count unchanged.
                            if (mPresenter.canDoDelete(record)) {
                                getController().delete(position, location);
                                // The count shown in the tools row is kept by hand here and in
                                // addScanRecordToList, and drops only for a record counted here.
                                if (mCountedIds.remove(record.get_id())) {
                                    mItemScanTools.getItem().setCount(mItemScanTools.getItem().getCount() - 1);
                                    mItemScanTools.update();
                                }
                            }
                        } finally {
                            // Runs in finally so the click is reported to AlertDialogAOP even when
                            // the delete throws.
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                }));
        return true;
    }

    @Override
    public int getFunctionType() {
        // Every list factory above and the base class read this value, so it ties the screen to
        // the load-car list layout.
        return FunctionType.Center.LOAD_CAR_SCAN;
    }

    @Override
    public void showToast(String msg) {
        getController().showToast(msg);
    }

    @Override
    public void showError() {
        setScanError();
    }

    @Override
    public void showError(String message) {
        // The message goes out as a toast and the warning sound plays after it.
        getController().showToast(message);
        setScanError();
    }

    @Override
    public void showSuccess() {
        setScanSuccess();
    }

    @Override
    public void addScanRecordToList(TUploadPool poolRecord, boolean isShowRepeatDialog) {
        // The row is added for repeats too; only the sound and the counting differ below.
        getController().postAdd(poolRecord);
        if (isShowRepeatDialog) {
            // A repeat plays the repeat sound, is not counted, its id is not recorded and the car
            // sign field keeps its text.
            setScanRepeat();
        } else {
            // The id is recorded first so that a later delete of this row lowers the count again.
            mCountedIds.add(poolRecord.get_id());
            mItemScanTools.getItem().setCount(mItemScanTools.getItem().getCount() + 1);
            mItemScanTools.update();
            // The car sign field is emptied and its result reset, ready for the next sign to be
            // scanned.
            mItemCarSign.getItem().setValue("").setResult(null);
            mItemCarSign.update();
            setScanSuccess();
        }
    }

    @Override
    public void cleanLineCodeInput() {
        // Result and value are both cleared, so the line field shows as empty again.
        mItemLineCode.getItem().setResult(null).setValue(null);
        mItemLineCode.update();
    }

    @Override
    public void showNextSiteInfo(final TSiteInfo siteInfo) {
        // The site code becomes the value and the site name the description beside it.
        mItemNextSite.getItem().setResult(true).setValue(siteInfo.getCode()).setDesc(siteInfo.getName());
        mItemNextSite.update();
    }

    @Override
    public void showLineCode(final String lineCode) {
        mItemLineCode.getItem().setResult(true);
        mItemLineCode.getItem().setValue(lineCode);
        mItemLineCode.update();
    }

    @Override
    public void showCarLineSelectDialog(final String[] lineArray) {
        // A null array does nothing: no dialog opens and the controller is not unlocked here.
        if (lineArray == null) {
            return;
        }

        // A single line is filled in directly without a dialog; carLineItemClick is not called and
        // no success sound plays in this branch.
        if (lineArray.length == 1) {
            mItemLineCode.getItem().setResult(lineArray[0]);
            mItemLineCode.getItem().setValue(lineArray[0]);
            mItemLineCode.update();
            mItemCarCode.setFocus();
        } else {
            // Two or more lines open a picker; an empty array also lands here and shows a picker
            // with only the title and cancel button.
            getController().showDialog(new AlertDialog.Builder(getContext())
                    .setItems(lineArray, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            JoinPoint point = Factory.makeJP(sLineSelectClickPoint, this, this, dialog,
                                    Conversions.intObject(which));
                            try {
                                // The presenter gets the chosen index before the field shows
                                // lineArray at that index.
                                mPresenter.carLineItemClick(which);
                                mItemLineCode.getItem().setResult(true);
                                mItemLineCode.getItem().setValue(lineArray[which]);
                                mItemLineCode.update();
                                mItemCarCode.setFocus();
                                showSuccess();
                            } finally {
                                AlertDialogAOP.aspectOf().getDialogInfo(point);
                            }
                        }
                    })
                    .setTitle("请选择线路")
                    .setNegativeButton("取消", null)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Runs on every dismissal, whether a line was chosen, cancel was
                            // pressed or the dialog was closed otherwise, so the controller is
                            // unlocked in each case.
                            getController().unlock();
                        }
                    }));
        }
    }

    @Override
    public void showCarCode(String carCode, String carCodeName) {
        // The plate name is shown as the description and the result is marked good.
        mItemCarCode.getItem().setValue(carCode).setDesc(carCodeName).setResult(true);
        mItemCarCode.update();
    }

    @Override
    public String getCarCode() {
        // Returns the raw field value, which is null after cleanCarCode.
        return mItemCarCode.getItem().getValue();
    }

    @Override
    public void setCarCodeFocus() {
        mItemCarCode.setFocus();
    }

    @Override
    public void showCheckDepartDialog(String carCode, DialogInterface.OnClickListener listener) {
        // The warning sound plays before either dialog opens.
        setScanError();
        // With the forced check switched on, the only button clears the car code, so the user
        // cannot continue without a depart task.
        if (FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.FORCE_CHECK_DEPART)) {
            getController().showDialog(new AlertDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage(carCode + "还未在星河系统创建发车任务，无法进行发车扫描!")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            JoinPoint point = Factory.makeJP(sDepartConfirmClickPoint, this, this, dialog,
                                    Conversions.intObject(which));
                            try {
                                UMeng.event("PDA",
                                        "Function_Count",
                                        String.format(Locale.CHINESE, "%s", "既定路由--取消弹框提醒"));
                                // Only the value and description are cleared; the item's result is
                                // left as it was.
                                mItemCarCode.getItem().setValue("").setDesc("");
                                mItemCarCode.update();
                            } finally {
                                AlertDialogAOP.aspectOf().getDialogInfo(point);
                            }
                        }
                    }));
        } else {
            // Here the positive button, labelled 取消, clears the car code, while the negative
            // button 继续发车 runs the caller's listener to go on.
            getController().showDialog(new AlertDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage(carCode + "还未在星河系统创建发车任务，是否继续扫描发车？")
                    .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            JoinPoint point = Factory.makeJP(sDepartCancelClickPoint, this, this, dialog,
                                    Conversions.intObject(which));
                            try {
                                UMeng.event("PDA",
                                        "Function_Count",
                                        String.format(Locale.CHINESE, "%s", "既定路由--取消弹框提醒"));
                                mItemCarCode.getItem().setValue("").setDesc("");
                                mItemCarCode.update();
                            } finally {
                                AlertDialogAOP.aspectOf().getDialogInfo(point);
                            }
                        }
                    })
                    .setNegativeButton("继续发车", listener));
        }
        // This event is sent each time the dialog is shown in either mode; pressing the clearing
        // button sends a second event.
        UMeng.event("PDA",
                "Function_Count",
                String.format(Locale.CHINESE, "%s", "既定路由--弹框提醒"));
    }

    @Override
    public void showLoadCarFailed(String message) {
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("装车记录上传失败")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(sLoadFailedClickPoint, this, this, dialog,
                                Conversions.intObject(which));
                        // The button only reports the click to AlertDialogAOP; closing the dialog
                        // has no other effect.
                        AlertDialogAOP.aspectOf().getDialogInfo(point);
                    }
                }));
    }

    @Override
    public void showNeedBindPosition(final TUploadPool record, DialogInterface.OnClickListener listener) {
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("当前操作为中途发车，如果有进行装车操作，请绑定小分队成员！")
                .setNegativeButton("不绑定", listener)
                .setPositiveButton("绑定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(sBindPositionClickPoint, this, this, dialog,
                                Conversions.intObject(which));
                        try {
                            // LOAD_CAR records go to the bind screen as TRUCK_SEND_SCAN with the
                            // tail code and tail name; any other record sends its own scan type,
                            // car code and car number. The scan type is passed as a string in both
                            // branches.
                            if(record.getScanType().intValue() == ScanType.LOAD_CAR.getType()){
                                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.pub.bindposition.BindPositionActivity")
                                        .with("scan_type","" + ScanType.TRUCK_SEND_SCAN.getType())
                                        .with("car_code",record.getTailCode())
                                        .with("car_sign",record.getCarSign())
                                        .with("car_num",record.getTailName())
                                        .jump();
                            }else{
                                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.pub.bindposition.BindPositionActivity")
                                        .with("scan_type", "" + record.getScanType())
                                        .with("car_code", record.getCarCode())
                                        .with("car_sign", record.getCarSign())
                                        .with("car_num", record.getCarNum())
                                        .jump();
                            }
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                }));
        // Sent when the dialog is shown, whatever the user picks.
        UMeng.event("PDA",
                "Function_Count",
                String.format(Locale.CHINESE, "%s", "中途发车人岗绑定-弹框提醒"));
    }

    @Override
    public void setSrcSignEnable(boolean enable) {
        Log.e(TAG, "setSrcSignEnable = >" + enable);
        // Enable and check follow the same flag, so enabling ticks the box and disabling clears
        // it.
        mItemSrcSign.getItem().setEnable(enable).setCheck(enable);
        mItemSrcSign.update();
    }

    @Override
    public void showMaxVolume(String maxVolume) {
        // A volume that passes the check rule is shown after the label; otherwise the label goes
        // back to the text it started with.
        if (CheckRuleManager.getInstance().checkCarVolume(maxVolume)) {
            mItemRemain.getItem().setDesc("荷载: " + maxVolume);
        } else {
            mItemRemain.getItem().setDesc("荷载：");
        }
        mItemRemain.update();
    }

    @Override
    public void showNotCarCodeInfoDialog() {
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("未查询到车条码信息,可尝试以下2种方式解决:")
                .setMessage("1.重新登录巴枪,扫描车条码.\n"
                        + "2.前往设置-基础资料管理-车牌资料,先清空车牌资料再更新车牌资料,扫描车条码.")
                .setPositiveButton("确定", null));
    }

    @Override
    public void cleanCarCode() {
        // Value, description and result are all cleared, leaving the plate field as it was when
        // the screen opened.
        mItemCarCode.getItem().setValue(null).setDesc(null).setResult(null);
        mItemCarCode.update();
    }

    @Override
    public void cleanCarMount() {
        mItemCarMount.getItem().setValue(null).setDesc(null).setResult(null);
        mItemCarMount.update();
    }

    @Override
    public void setCarMountDisplay(boolean isShow) {
        // Visibility is applied and redrawn first; when shown, focus is set and the item is
        // redrawn a second time.
        mItemCarMount.getItem().setShow(isShow);
        mItemCarMount.update();
        if (isShow) {
            mItemCarMount.getItem().setFocus(true);
            mItemCarMount.update();
        }
    }

    @Override
    public boolean getCarMountDisplay() {
        // Reflects only the item's show flag, as set by setCarMountDisplay or at build time.
        return mItemCarMount.getItem().isShow();
    }

    @Override
    public void showCarMount(String carCode, String carCodeName) {
        mItemCarMount.getItem().setValue(carCode).setDesc(carCodeName).setResult(true);
        mItemCarMount.update();
    }

    @Override
    public void showSrcSign(String value) {
        // A value given here is marked as a good result at once, without going through the field's
        // completion.
        mItemSrcSign.getItem().setValue(value).setResult(true);
        mItemSrcSign.update();
    }

    @Override
    public void cleanSrcSign() {
        // Value and result are cleared but the checkbox and enable state are kept.
        mItemSrcSign.getItem().setValue(null).setResult(null);
        mItemSrcSign.update();
    }

    @Override
    public void showBatchNumber(String batchNumber) {
        mItemBatchNumber.getItem().setValue(batchNumber).setResult(true);
        mItemBatchNumber.update();
    }

    @Override
    public void cleanBatchNumber() {
        mItemBatchNumber.getItem().setValue(null).setResult(null);
        // Clearing the batch value also lets onCompleteResultCheck skip the batch field, since
        // that check runs only when the field holds text.
        mItemBatchNumber.update();
    }

    @Override
    public void showCarSign(String value) {
        mItemCarSign.getItem().setValue(value).setResult(true);
        mItemCarSign.update();
    }

    @Override
    public void showRemain(String value) {
        mItemRemain.getItem().setValue(value).setResult(true);
        mItemRemain.update();
    }

    @Override
    public void cleanRemain() {
        // After this the field is empty rather than the starting "0", so completing it again sends
        // no value.
        mItemRemain.getItem().setValue(null).setResult(null);
        mItemRemain.update();
    }

    @Override
    public void cleanCarSign() {
        mItemCarSign.getItem().setValue(null).setResult(null);
        mItemCarSign.update();
    }

    @Override
    public void setBatchNumberFocus() {
        // Focus is set through the item's own flag and an update, while the car code field uses
        // its handle's setFocus instead.
        mItemBatchNumber.getItem().setFocus(true);
        mItemBatchNumber.update();
    }

    @Override
    public void setRemainFocus() {
        mItemRemain.getItem().setFocus(true);
        mItemRemain.update();
    }

    @Override
    public void setSrcSignFocus() {
        mItemSrcSign.getItem().setFocus(true);
        mItemSrcSign.update();
    }

    @Override
    public void setCarSignFocus() {
        mItemCarSign.getItem().setFocus(true);
        mItemCarSign.update();
    }

    @Override
    public void showSrcSignEquleCarSignDialog() {
        // A plain notice with no button action; the fields are left untouched.
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("原签号和车签号不能相同")
                .setPositiveButton("确定", null));
    }

    /**
     * These helpers play a sound only; success, warning and repeat each map to their own
     * RingManager type.
     */
    private void setScanSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    private void setScanError() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    protected void setScanRepeat() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
    }

    @Override
    public void showTrailLogistics() {
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("物流挂车,请再扫描牵引车头.")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(sTrailLogisticsClickPoint, this, this, dialog,
                                Conversions.intObject(which));
                        try {
                            // The presenter is told first and the success sound plays after it.
                            mPresenter.confirmTrailLogistics();
                            setScanSuccess();
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                }));
    }

    @Override
    public void retryCheckLogistics(final String carName, final int checkRequestType) {
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("物流车信息校验失败,是否需要重试?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(sRetryCancelClickPoint, this, this, dialog,
                                Conversions.intObject(which));
                        try {
                            // Cancelling tells the presenter not to treat the car as a logistics
                            // car.
                            mPresenter.setLogistics(false);
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(sRetryClickPoint, this, this, dialog,
                                Conversions.intObject(which));
                        try {
                            // The retry check runs on the thread pool rather than in the click
                            // callback; carName and checkRequestType are captured as final values
                            // for it.
                            ThreadPoolManager.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    mPresenter.checkLogistics(carName, checkRequestType);
                                }
                            });
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                }));
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable leaves as it is; T is
        // inferred as an unchecked type at the call site, so no throws clause is needed there.
        throw (T) thrown;
    }
}
