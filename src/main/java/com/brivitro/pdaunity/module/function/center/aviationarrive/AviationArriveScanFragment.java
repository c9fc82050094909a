/*
 * Runs the aviation-arrive scan screen: it shows a batch number, a bill-code input and a counter,
 * and plays a sound for each scan outcome. Typed codes go to the presenter in two stages:
 * billCodeComplete validates the text and calls back setBillCode or clearBillCode, then onComplete
 * submits the stored result through createRecord. The presenter answers with addScanRecordToList,
 * setScanError or showSelectDialog. mCountedIds and the tools item's count together track how many
 * records this screen created, so long-click deletion can lower the count only for those.
 */
package com.brivitro.pdaunity.module.function.center.aviationarrive;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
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
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.impl.AddServiceRemind;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * @description: 航空到件
 */

@MVP(AviationArriveScanPresenter.class)
public class AviationArriveScanFragment extends AbsScanFragmentV1 implements AviationArriveScanContract.View {

    /**
     * Handles for the three items built in getScanUIBuilder, bound by position in onUICreate;
     * after changing an item's model, update() must be called to redraw it.
     */
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBatchNo;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBillCode;
    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;
    // Ids of the records counted on this screen: a row of another record (a repeat of one stored
    // before) is deleted without counting down.
    private final Set<Long> mCountedIds = new HashSet<>();

    private AviationArriveScanContract.Presenter mPresenter;

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        // getScanUIBuilder reads mPresenter for the batch number, so it depends on this assignment
        // having run first.
        mPresenter = getMvp().getPresenter(AviationArriveScanContract.Presenter.class);
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        // The order of add calls fixes the indexes used in onUICreate: 0 is the read-only batch
        // number, generated once when the UI is built; 1 is the bill code input; 2 is the tools
        // item holding the count. The done action sends the text only for validation; the record
        // is made later, in onComplete.
        return new ScanUIBuilder()
                .add(new ScanInputEdit().setName("批次号").setValue(mPresenter.getBatchNo()).setEnable(false))

                .add(new ScanInputEdit()
                        .setName("运单号").setHint("请输入").setFocus(true)
                        .setShowDoneButton(true).setDoneButtonText("添加")
                        .setAction(EditorInfo.IME_ACTION_DONE)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int index) {
                                mPresenter.billCodeComplete(mItemBillCode.getItem().getValue());
                            }
                        })
                )

                .add(new ScanTools()
                        .setTip("(长按可删除未上传数据)"));
    }

    @Override
    public void onUICreate() {
        // These indexes must match the add order in getScanUIBuilder; reordering one without the
        // other binds the wrong item.
        mItemBatchNo = getController().getItemUpdate(0);
        mItemBillCode = getController().getItemUpdate(1);
        mItemScanTools = getController().getItemUpdate(2);
    }

    @Override
    public void onUIResume() {

    }

    @Override
    public boolean onCompleteResultCheck() {
        // The bill code item's result is set only by setBillCode and is cleared to null by
        // clearBillCode and after a successful add; onComplete calls toString on that result, so
        // it must not be null when onComplete runs.
        if (!mItemBillCode.complete()) {
            Log.e(TAG, "完成。。。mItemBillCode");
            return false;
        }

        return true;
    }

    @Override
    public void setBillCode(String billCode) {
        // Stores the validated code as the item's result, apart from its displayed text;
        // onComplete submits the result, not the text.
        mItemBillCode.getItem().setResult(billCode);
    }

    @Override
    public void clearBillCode() {
        // Clears both the text and the result, so a rejected code cannot be submitted, then
        // redraws the field.
        mItemBillCode.getItem().setValue("").setResult(null);
        mItemBillCode.update();

        setScanError("运单号校验失败,请注销重新登录后重试或检查是否为中通面单");
    }

    @Override
    public void onComplete() {
        // Submits the validated result together with the batch number shown in item 0 and this
        // screen's function type.
        mPresenter.createRecord(
                mItemBillCode.getItem().getResult().toString(),
                mItemBatchNo.getItem().getValue(),
                getFunctionType()
        );
    }

    @Override
    public void addScanRecordToList(TUploadPool record, boolean isRepeat) {
        // A row is added in both cases; for a repeat it is the record already stored, not a new
        // one.
        getController().postAdd(record);

        if (isRepeat) {
            setScanRepeat();
        } else {
            // Only new records are remembered and counted, and only then is the field emptied for
            // the next scan; after a repeat the code stays in the field.
            mCountedIds.add(record.get_id());
            incrementCount();

            mItemBillCode.getItem().setValue("").setResult(null);
            mItemBillCode.update();

            setScanSuccess();
        }
    }

    @Override
    public void showSelectDialog(PostCheckManager.Result<AddServiceRemind.Post, AddServiceRemind.Result> result, TaskModel model) {
        // Confirming creates the record at once and skips the wrong-send check that the presenter
        // otherwise runs; cancelling creates nothing and leaves the bill code in place.
        PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getController()) {
            @Override
            public void positiveClick() {
                mPresenter.createRecord(model);
            }

            @Override
            public void negativeClick() {

            }
        });
    }

    /**
     * 单个删除
     */
    @Override
    public boolean onItemLongClick(final int position, final int index, final TUploadPool record) {
        // A record holds either a bill code or a package code; when the bill code is empty, both
        // the prompt and the lookup switch to the package code.
        String message = String.format(Locale.CHINESE, "你确定要删除[单号为：%s]的记录吗？", record.getBillCode());
        WhereCondition condition = TUploadPoolDao.Properties.BillCode.eq(record.getBillCode());
        if (TextUtils.isEmpty(record.getBillCode())) {
            message = String.format(Locale.CHINESE, "你确定要删除[包号为：%s]的记录吗？", record.getPackageCode());
            condition = TUploadPoolDao.Properties.PackageCode.eq(record.getPackageCode());
        }
        final WhereCondition finalWhereCondition = condition;
        new AlertDialog.Builder(getContext())
                .setTitle("警告")
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion is refused while any upload is running. The stored record is
                        // then reloaded by the same code instead of using the row's copy, so an
                        // upload that finished after the row was added is still detected.
                        if (UploadTaskManager.getInstance().isUploading()) {
                            getController().showToast("数据上传中，无法删除，请稍后再试");
                        } else {
                            TUploadPool tUploadPoolCurrent = PDAUploadManager.getInstance().query(ScanType.valueOf(record.getScanType()), finalWhereCondition);
                            if (tUploadPoolCurrent != null && tUploadPoolCurrent.getUploadState() == UploadState.UPLOADED.getType()) {
                                getController().showToast("无法删除已上传数据");
                            } else {
                                PDAUploadManager.getInstance().removeTask(tUploadPoolCurrent);
                                getController().delete(position, index);
                                // Set.remove returns true only the first time for an id, so the
                                // count drops at most once per id and never for ids that
                                // addScanRecordToList did not add.
                                if (mCountedIds.remove(record.get_id())) {
                                    decrementCount();
                                }
                            }
                        }
                    }
                })
                .show();
        // Returning true marks the long click as handled.
        return true;
    }

    @Override
    public String[] setupItemSimpleHeader() {
        // The header, row and detail texts all come from factories keyed by getFunctionType, so
        // changing that value changes all three together.
        return ScanSimpleHeaderFactory.create(getFunctionType());
    }

    @Override
    public String[] setupItemSimple(TUploadPool scanData) {
        return ScanSimpleFactory.create(scanData, getFunctionType());
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool scanData) {
        ScanListDetail scanListDetail = new ScanListDetail();
        scanListDetail.addAll(ScanDetailFactory.create(scanData, getFunctionType()));
        return scanListDetail;
    }

    @Override
    public int getFunctionType() {
        // The same value is also stored on each record as its function type, through onComplete.
        return FunctionType.Center.AIR_ARRIVE_EXPRESS;
    }

    protected void incrementCount() {
        // Reads the tools item's count, adds one, writes it back and redraws it; decrementCount
        // does the same with minus one.
        long scanCount = mItemScanTools.getItem().getCount();
        scanCount += 1;

        mItemScanTools.getItem().setCount(scanCount);
        mItemScanTools.update();
    }

    protected void decrementCount() {
        long scanCount = mItemScanTools.getItem().getCount();
        scanCount -= 1;

        mItemScanTools.getItem().setCount(scanCount);
        mItemScanTools.update();
    }

    @Override
    public void setScanError(String msg) {
        // Shows the message and plays the warning sound; the private overload with no arguments
        // plays only the sound.
        getController().showToast(msg);
        setScanError();
    }

    private void setScanError() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    protected void setScanRepeat() {
        // Each outcome has its own sound: repeat here, success below, and warning for errors.
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
    }

    private void setScanSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

}
