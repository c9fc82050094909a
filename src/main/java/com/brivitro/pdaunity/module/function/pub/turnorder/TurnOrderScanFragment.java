/*
 * Drives a scan screen that records a bill code change. The user picks a transit company from a
 * dialog, then enters a new bill code and the original bill code, and each input stores its
 * accepted text as its result. The item handles are bound by position in onUICreate, so their
 * order must match the add order in getScanUIBuilder. onComplete hands the work to ScanAOP through
 * a closure whose body reads the three results and calls the presenter's createRecord. The
 * presenter answers through addScanRecordToList or createRecordFail. A long press opens a confirm
 * dialog that deletes a row not yet uploaded, and each dialog click is also passed to
 * AlertDialogAOP.
 */
package com.brivitro.pdaunity.module.function.pub.turnorder;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.lib.aspectj.collection.aop.AlertDialogAOP;
import com.brivitro.lib.aspectj.collection.aop.ScanAOP;
import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.transitcompany.TTransitCompanyInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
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
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@MVP(TurnOrderScanPresenter.class)
public class TurnOrderScanFragment extends AbsScanFragmentV1 implements TurnOrderScanContract.View {

    /**
     * Each static part describes one method execution and is built once in the static block. At
     * call time, Factory.makeJP combines it with the runtime target and arguments.
     */
    private static final JoinPoint.StaticPart ON_COMPLETE_JOIN_POINT;
    private static final JoinPoint.StaticPart SELECT_COMPANY_CLICK_JOIN_POINT;
    private static final JoinPoint.StaticPart DELETE_CANCEL_CLICK_JOIN_POINT;
    private static final JoinPoint.StaticPart DELETE_CONFIRM_CLICK_JOIN_POINT;

    // Join points reported to the scan and dialog aspects
    static {
        Factory factory = new Factory("TurnOrderScanFragment.java", TurnOrderScanFragment.class);
        ON_COMPLETE_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onComplete",
                        "com.brivitro.pdaunity.module.function.pub.turnorder.TurnOrderScanFragment", "", "", "", "void"), 174);
        SELECT_COMPANY_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.pub.turnorder.TurnOrderScanFragment$5",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 137);
        DELETE_CANCEL_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.pub.turnorder.TurnOrderScanFragment$7",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 213);
        DELETE_CONFIRM_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.pub.turnorder.TurnOrderScanFragment$6",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 218);
    }

    /**
     * Set in onContinueCreate. getScanUIBuilder and every callback dereference it, so they rely on
     * that method having run first.
     */
    private TurnOrderScanContract.Presenter mPresenter;

    /**
     * Handles for the four inputs, fetched by index 0 to 3 in onUICreate. The indexes follow the
     * order in which getScanUIBuilder adds the items.
     */
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemCompanyInfo;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemTurnBillCode;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBillCode;
    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;
    // Ids of the records counted on this screen: a row of another record (a repeat of one stored
    // before) is deleted without counting down.
    private final Set<Long> mCountedIds = new HashSet<>();

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        mPresenter = getMvp().getPresenter(TurnOrderScanContract.Presenter.class);

    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        // Loads the company list first, so getCompanyNames has names ready when the company select
        // is clicked.
        mPresenter.loadDefaultData();
        return new ScanUIBuilder()
                .add(new ScanInputSelect().setName("转单公司").setHint("请选择").setClick(new OnInputClick<ScanInputSelect>() {
                    @Override
                    public void click(int index, ScanInputSelect item) {
                        selectCompany(mPresenter.getCompanyNames());
                    }
                }).setOnComplete(new OnInputComplete<ScanInputSelect>() {
                    @Override
                    public void complete(int action) {
                        // Only warns. The company result is set solely by the selection dialog, so
                        // this check cannot fill it.
                        if (TextUtils.isEmpty(mItemCompanyInfo.getItem().getValue())) {
                            RingManager.getInstance().play(RingManager.TYPE_WARNING);
                            getController().showToast("请选择转单公司");
                        }
                    }
                }))
                .add(new ScanInputEdit().setName("新 单 号").setHint("请输入新单号").setFocus(true).setOnComplete(new OnInputComplete<ScanInputEdit>() {
                    @Override
                    public void complete(int action) {
                        if (TextUtils.isEmpty(mItemTurnBillCode.getItem().getValue())) {
                            RingManager.getInstance().play(RingManager.TYPE_WARNING);
                            getController().showToast("请输入新单号");
                        } else {
                            // The result, not the typed value, is what onComplete_aroundBody0
                            // reads, so accepted text is copied into it here.
                            mItemTurnBillCode.getItem().setResult(mItemTurnBillCode.getItem().getValue());
                            mItemTurnBillCode.update();

                            // With IME_ACTION_SEARCH, focus stays on this input and no ring plays;
                            // any other action moves on to the original bill code.
                            if (action != EditorInfo.IME_ACTION_SEARCH) {
                                RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                                mItemBillCode.setFocus();
                            }
                        }
                    }
                }))
                .add(new ScanInputEdit().setName("原 单 号").setHint("请输入原单号").setShowDoneButton(true).setDoneButtonText("添加").setAction(EditorInfo.IME_ACTION_DONE).setOnComplete(new OnInputComplete<ScanInputEdit>() {
                    @Override
                    public void complete(int action) {
                        if (TextUtils.isEmpty(mItemBillCode.getItem().getValue())) {
                            setScanError("请输入原单号");
                        } else if (CheckRuleManager.getInstance().checkBillCode(mItemBillCode.getItem().getValue())
                                && !CheckRuleManager.getInstance().checkPackageCode(mItemBillCode.getItem().getValue())) {
                            // An equal new and original code leaves the result unset, so the
                            // original code input keeps no accepted value.
                            if (mItemTurnBillCode.getItem().getValue().equals(mItemBillCode.getItem().getValue())) {
                                setScanError("新单号和原单号不能相同");
                            } else {
                                mItemBillCode.getItem().setResult(mItemBillCode.getItem().getValue());
                            }
                        } else {
                            // Clears the rejected text so the next scan starts from an empty
                            // field.
                            mItemBillCode.getItem().setValue("");
                            mItemBillCode.update();
                            setScanError("运单号校验失败,请注销重新登录后重试或检查是否为中通面单");
                        }
                    }
                }))
                .add(new ScanTools().setTip("(长按可删除未上传数据)"));
    }

    /**
     * The array comes from the presenter and is built in the same order as its company list, so a
     * dialog index selects the matching name and record. Null means no list was loaded, and then
     * no dialog is shown.
     */
    private void selectCompany(final String[] companyCodes) {
        if (companyCodes == null) {
            return;
        }
        new AlertDialog.Builder(getContext()).setItems(companyCodes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The join point is made before the try block, so the finally block reports the
                // click even if reading the company throws.
                JoinPoint joinPoint = Factory.makeJP(SELECT_COMPANY_CLICK_JOIN_POINT, this, this, dialog, Conversions.intObject(which));
                try {
                    final TTransitCompanyInfo companyInfo = mPresenter.getCompanyInfo(which);
                    // The whole company record becomes the result, and the visible value is its
                    // name from the same index.
                    mItemCompanyInfo.getItem().setResult(companyInfo);
                    mItemCompanyInfo.getItem().setValue(companyCodes[which]);
                    mItemCompanyInfo.update();
                } finally {
                    AlertDialogAOP.aspectOf().getDialogInfo(joinPoint);
                }
            }
        }).setTitle("请选择转单公司").setNegativeButton("取消", null).show();
    }

    @Override
    public void onUICreate() {
        // Indexes 0 to 3 match the company select, new code, original code and tools items, in
        // that order.
        mItemCompanyInfo = getController().getItemUpdate(0);
        mItemTurnBillCode = getController().getItemUpdate(1);
        mItemBillCode = getController().getItemUpdate(2);
        mItemScanTools = getController().getItemUpdate(3);
    }

    @Override
    public void onUIResume() {

    }


    @Override
    public boolean onCompleteResultCheck() {
        // Checks the inputs in screen order and stops at the first one that is not complete.
        if (!mItemCompanyInfo.complete()) {
            return false;
        }
        if (!mItemTurnBillCode.complete()) {
            return false;
        }
        return mItemBillCode.complete();
    }

    // Body of onComplete, run by ScanAOP through TurnOrderScanFragment$AjcClosure1
    static final void onComplete_aroundBody0(TurnOrderScanFragment fragment, JoinPoint joinPoint) {
        // Reads the results stored by the dialog and the two complete callbacks. The company
        // result is cast to TTransitCompanyInfo, and the codes are turned into strings.
        final TTransitCompanyInfo transitCompanyInfo = (TTransitCompanyInfo) fragment.mItemCompanyInfo.getItem().getResult();
        final String transferBillCode = fragment.mItemTurnBillCode.getItem().getResult().toString();
        final String billCode = fragment.mItemBillCode.getItem().getResult().toString();
        // Passes false for isMakeUp on every scan from this screen.
        fragment.mPresenter.createRecord(transitCompanyInfo, transferBillCode, billCode, fragment.getFunctionType(), false);
    }

    @Override
    public void onComplete() {
        try {
            // The body is not called here directly. The fragment and the join point go into the
            // closure state, and ScanAOP.onScanComplete decides when to run it.
            JoinPoint joinPoint = Factory.makeJP(ON_COMPLETE_JOIN_POINT, this, this);
            ScanAOP aop = ScanAOP.aspectOf();
            Object[] state = {this, joinPoint};
            aop.onScanComplete(new TurnOrderScanFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Passes a checked throwable from the aspect on unchanged, without declaring it on
            // onComplete.
            throw rethrow(throwable);
        }
    }

    @Override
    public int getFunctionType() {
        return FunctionType.Pub.TURN_ORDER_SCAN;
    }

    private void setScanError(String msg) {
        getController().showToast(msg);
        setScanError();
    }

    private void setScanError() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    protected void incrementCount() {
        // Reads the count, adds one and writes it back; update refreshes the tools item on screen.
        long count = mItemScanTools.getItem().getCount();
        mItemScanTools.getItem().setCount(++count);
        mItemScanTools.update();
    }

    protected void decrementCount() {
        // Mirror of incrementCount. Callers guard it with mCountedIds, so the count only drops for
        // records added here.
        long count = mItemScanTools.getItem().getCount();
        mItemScanTools.getItem().setCount(--count);
        mItemScanTools.update();
    }

    @Override
    public boolean onItemLongClick(final int position, final int key, final TUploadPool record) {
        getController().showDialog(new AlertDialog.Builder(getContext()).setTitle("警告").setMessage(String.format(Locale.CHINESE, "你确定要删除[单号为：%s]的记录吗？", record.getBillCode())).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JoinPoint joinPoint = Factory.makeJP(DELETE_CANCEL_CLICK_JOIN_POINT, this, this, dialog, Conversions.intObject(which));
                AlertDialogAOP.aspectOf().getDialogInfo(joinPoint);
            }
        }).setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JoinPoint joinPoint = Factory.makeJP(DELETE_CONFIRM_CLICK_JOIN_POINT, this, this, dialog, Conversions.intObject(which));
                try {
                    // Deletion is refused while any upload runs, since the pool may be changing.
                    if (UploadTaskManager.getInstance().isUploading()) {
                        getController().showToast("数据上传中，无法删除，请稍后再试");
                    } else {
                        // Looks up the stored record by the row's scan type and bill code. The
                        // result is null when no stored record matches.
                        final TUploadPool query = PDAUploadManager.getInstance().query(ScanType.valueOf(record.getScanType()), TUploadPoolDao.Properties.BillCode.eq(record.getBillCode()));
                        if (query != null && query.getUploadState() == UploadState.UPLOADED.getType()) {
                            getController().showToast("无法删除已上传数据");
                        } else {
                            // Removes from the upload pool first, then the list row, then lowers
                            // the counter for a record counted here.
                            PDAUploadManager.getInstance().removeTask(query);
                            getController().delete(position, key);
                            // remove returns true only when the id is still present, so each
                            // counted record lowers the count once, even if its row is deleted
                            // again.
                            if (mCountedIds.remove(record.get_id())) {
                                decrementCount();
                            }
                        }
                    }
                } finally {
                    AlertDialogAOP.aspectOf().getDialogInfo(joinPoint);
                }
            }
        }));
        return true;
    }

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

    @Override
    public void addScanRecordToList(TUploadPool record, boolean exists) {
        if (exists) {
            RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);

            // A repeat is listed again only when the stored record carries a new bill code.
            if (!TextUtils.isEmpty(record.getTranferBillCode())) {
                getController().postAdd(record);
            }
        } else {
            getController().postAdd(record);

            // Only new records are counted, and their ids are kept so that deletion can count them
            // down.
            mCountedIds.add(record.get_id());
            incrementCount();

            // Clears both codes and their results so the next pair starts empty. The company
            // selection is kept for the following scans.
            mItemBillCode.getItem().setValue("").setResult(null);
            mItemBillCode.update();

            mItemTurnBillCode.getItem().setValue("").setResult(null);
            // Focus returns to the new bill code, the first code of the next pair.
            mItemTurnBillCode.getItem().setFocus(true);
            mItemTurnBillCode.update();

            RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
        }
    }

    @Override
    public void createRecordFail(String msg) {
        setScanError(msg);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
