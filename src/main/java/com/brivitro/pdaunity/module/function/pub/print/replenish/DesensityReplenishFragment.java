/*
 * Scan screen with a single bill-code input. The input's done action rejects an empty or
 * rule-breaking code with a toast and a warning ring, and otherwise stores the code as the item's
 * result. onCompleteResultCheck requires that item to be complete, and onComplete plays the
 * success ring before passing the code to the presenter's getAccountInfo. The list-related
 * overrides return null, empty arrays or false.
 */
package com.brivitro.pdaunity.module.function.pub.print.replenish;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.util.Log;
import android.view.inputmethod.EditorInfo;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanUIBuilder;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.list.detail.ScanListDetail;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.scanui.v1.printer.AbsPrinterScanFragmentV1;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;

@MVP(DesensityReplenishPresenter.class)
public class DesensityReplenishFragment extends AbsPrinterScanFragmentV1 implements DesensityReplenishContract.View {

    /**
     * Bound in onUICreate to controller item 0 and null before that; the listener below
     * dereferences it.
     */
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBillCode;

    private DesensityReplenishContract.Presenter presenter;

    @Override
    protected void initView(android.view.View rootView) {
        super.initView(rootView);
        // The presenter comes from the MVP binding declared by the @MVP annotation on this class.
        presenter = getMvp().getPresenter(DesensityReplenishContract.Presenter.class);
    }


    @Override
    public ScanUIBuilder getScanUIBuilder() {
        return new ScanUIBuilder()
                .add(new ScanInputEdit().setName("运单号").setHint("请输入单号").setFocus(true)
                        .setAction(EditorInfo.IME_ACTION_DONE).setShowDoneButton(true).setDoneButtonText("查询")
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int index) {
                                String billCode = mItemBillCode.getItem().getValue();
                                if (TextUtils.isEmpty(billCode)) {
                                    setScanError("请输入单号");
                                } else {
                                    // 校验运单号
                                    boolean checkBillCodeResult = CheckRuleManager.getInstance().checkBillCode(billCode);
                                    // Only a code passing CheckRuleManager is stored with
                                    // setResult; a failing code leaves the result unset, so the
                                    // completion check stays false.
                                    if (checkBillCodeResult) {
                                        mItemBillCode.getItem().setResult(billCode);
                                    } else {
                                        setScanError("单号规则错误");
                                    }
                                }
                            }
                        }));
    }

    @Override
    public void onUICreate() {
        // Index 0 is the position of the only ScanInputEdit added in getScanUIBuilder.
        mItemBillCode = getController().getItemUpdate(0);
    }

    @Override
    public void onUIResume() {
    }

    @Override
    public boolean onCompleteResultCheck() {
        if (!mItemBillCode.complete()) {
            Log.e(TAG, "完成。。。mItemBillCode");
            return false;
        }
        return true;
    }

    @Override
    public void onComplete() {
        //设置播报成功结果
        setScanSuccess();
        // Reads the item's value rather than its result, which the done action set to that same
        // code.
        String billCode = mItemBillCode.getItem().getValue();
        presenter.getAccountInfo(billCode);
    }

    /**
     * Shows the message as a toast, then plays the warning ring through the private overload.
     */
    @Override
    public void setScanError(String msg) {
        getController().showToast(msg);
        setScanError();
    }

    private void setScanError() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    protected void setScanSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool item) {
        return null;
    }

    @Override
    public String[] setupItemSimple(TUploadPool item) {
        return new String[0];
    }

    @Override
    public String[] setupItemSimpleHeader() {
        return new String[0];
    }

    @Override
    public boolean onItemLongClick(int selectIndex, int type, TUploadPool item) {
        return false;
    }

    /**
     * Reports the replenish function type to the base scan fragment.
     */
    @Override
    public int getFunctionType() {
        return FunctionType.Pub.DESENSITY_REPLENISH_SCAN;
    }
}
