/*
 * Builds the reject-scan screen as two UI items in a set order: a bill code input at index 0 and a
 * tools item with a counter at index 1. When input finishes, the code goes to the presenter for
 * validation. When the screen completes, the presenter finds or creates the record and calls back
 * addScanRecordToList. A long press asks for confirmation, and the row is deleted only if
 * hasUpdate allows it. mCountedIds ties adding and deleting together, so the counter tracks only
 * records created on this screen.
 */
package com.brivitro.pdaunity.module.function.pub.rejectscan;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanUIBuilder;
import com.brivitro.pdaunity.component.scanui.v1.base.data.detail.ScanDetailFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleHeaderFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.list.detail.ScanListDetail;
import com.brivitro.pdaunity.component.scanui.v1.base.tools.ScanTools;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsScanFragmentV1;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.utils.RingManager;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

@MVP(RejectScanPresenter.class)
public class RejectScanFragment extends AbsScanFragmentV1 implements RejectScanContract.View {

    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBillCode;
    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;
    // Ids of the records counted on this screen: a row of another record (a repeat of one stored
    // before) is deleted without counting down.
    private final Set<Long> mCountedIds = new HashSet<>();
    /**
     * Set in initView; the input callback, onComplete and the delete dialog all depend on it.
     */
    private RejectScanContract.Presenter mPresenter;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mPresenter = getMvp().getPresenter(RejectScanContract.Presenter.class);
    }

    @Override
    public String[] setupItemSimpleHeader() {
        return ScanSimpleHeaderFactory.create(getFunctionType());
    }

    @Override
    public String[] setupItemSimple(TUploadPool item) {
        return ScanSimpleFactory.create(item, getFunctionType());
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool item) {
        ScanListDetail detail = new ScanListDetail();
        detail.addAll(ScanDetailFactory.create(item, getFunctionType()));
        return detail;
    }

    @Override
    public void onUICreate() {
        // The indices follow the order of the add calls in getScanUIBuilder, so reordering the
        // builder breaks these lookups.
        mItemBillCode = getController().<ScanInputEdit>getItemUpdate(0);
        mItemScanTools = getController().<ScanTools>getItemUpdate(1);
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        return new ScanUIBuilder()
                .add(new ScanInputEdit().setName("运单号")
                        .setHint("请输入")
                        .setShowDoneButton(true)
                        .setAction(EditorInfo.IME_ACTION_DONE)
                        .setDoneButtonText("添加")
                        .setFocus(true)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int index) {
                                // Reads the item's current text rather than using the index passed
                                // in; the presenter either marks it as the result or clears it.
                                mPresenter.billCodeComplete(mItemBillCode.getItem().getValue());
                            }
                        })
                )
                .add(new ScanTools().setTip("(长按可删除未上传数据)"));
    }

    @Override
    public boolean onCompleteResultCheck() {
        // A false return stops completion here and logs the bill code item as the item that
        // failed.
        if (!mItemBillCode.complete()) {
            Log.e(TAG, "完成。。。mItemBillCode");
            return false;
        }
        return true;
    }

    @Override
    public void onUIResume() {

    }

    @Override
    public void onComplete() {
        // Sends the raw input value with this screen's function type; the presenter replies
        // through addScanRecordToList or showError.
        mPresenter.complete(mItemBillCode.getItem().getValue(), getFunctionType());
    }

    @Override
    public boolean onItemLongClick(final int position, final int childPosition, final TUploadPool record) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext())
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
                        // A false result also means the presenter has already removed the upload
                        // task for this bill code, so the row must go as well.
                        if (!mPresenter.hasUpdate(record.getBillCode())) {
                            getController().delete(position, childPosition);
                            // The tool counter drops only for a record counted here.
                            if (mCountedIds.remove(record.get_id())) {
                                mItemScanTools.getItem().setCount(mItemScanTools.getItem().getCount() - 1);
                                mItemScanTools.update();
                            }
                        }
                    }
                });
        getController().showDialog(dialog);
        return true;
    }

    @Override
    public int getFunctionType() {
        // This value feeds the header, row and detail factories and is stamped on every record the
        // presenter builds.
        return FunctionType.Pub.RETURN_MODIFY_SCAN;
    }

    @Override
    public void cleanBillCodeInput() {
        // Clears only the value; any result set earlier stays on the item.
        mItemBillCode.getItem().setValue("");
        mItemBillCode.update();
    }

    @Override
    public void setBillCodeResult(String billCode) {
        mItemBillCode.getItem().setResult(billCode);
    }

    @Override
    public void showToast(String msg) {
        getController().showToast(msg);
    }

    @Override
    public void showError(String msg) {
        // Differs from showToast only by the warning tone.
        getController().showToast(msg);
        setScanError();
    }

    @Override
    public void addScanRecordToList(TUploadPool pool, boolean isRepeat) {
        // The row is added in both cases, so a repeat shows the stored record again; this is why
        // counting goes by id and not by row.
        getController().postAdd(pool);
        if (isRepeat) {
            setScanRepeat();
        } else {
            // Only new records are counted, and the input is cleared for the next code. A repeat
            // keeps the typed code in place.
            mCountedIds.add(pool.get_id());
            mItemScanTools.getItem().setCount(mItemScanTools.getItem().getCount() + 1);
            mItemScanTools.update();
            mItemBillCode.getItem().setValue("").setResult(null);
            mItemBillCode.update();
            setScanSuccess();
        }
    }

    private void setScanError() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    private void setScanSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    /**
     * Unlike the success and error tones, this one is protected, so a subclass can change the
     * repeat tone.
     */
    protected void setScanRepeat() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
    }
}
