/*
 * Drives the aviation-arrival scan screen. It builds three UI items (batch number, bill code
 * input, counter tools) and then binds them by index. Typed input goes to the presenter, which
 * validates it, creates upload records and calls back into addScanRecordToList, clearBillCode or
 * setScanError. Scan completion is routed through ScanAOP and delete clicks through
 * AlertDialogAOP, each using a static join point prepared when the class loads. The counter is
 * kept in step with mCountedIds, so only records added as new on this screen count down when
 * deleted. Deletion is refused while an upload runs or once the stored record is uploaded.
 */
package com.brivitro.pdaunity.module.function.site.aviationarrive.scan;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.lib.aspectj.collection.aop.AlertDialogAOP;
import com.brivitro.lib.aspectj.collection.aop.ScanAOP;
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

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.greendao.query.WhereCondition;

@MVP(AviationArriveScanPresenter.class)
public class AviationArriveScanFragment extends AbsScanFragmentV1 implements AviationArriveScanContract.View {
    /**
     * Set once in the static initializer; onComplete and the delete click read them, so they must
     * exist before either runs.
     */
    private static JoinPoint.StaticPart onCompleteJoinPoint = null;
    private static JoinPoint.StaticPart deleteClickJoinPoint = null;

    private AviationArriveScanContract.Presenter mPresenter;

    /**
     * Bound in onUICreate from the controller by position; null until then.
     */
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBatchNo;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBillCode;
    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;
    // Ids of the records counted on this screen: a row of another record (a repeat of one stored
    // before) is deleted without counting down.
    private final Set<Long> mCountedIds = new HashSet<>();

    static {
        initJoinPoints();
    }

    // Static join points handed to ScanAOP (onComplete) and AlertDialogAOP (delete dialog click)
    private static void initJoinPoints() {
        Factory factory = new Factory("AviationArriveScanFragment.java", AviationArriveScanFragment.class);
        onCompleteJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onComplete",
                        "com.brivitro.pdaunity.module.function.site.aviationarrive.scan.AviationArriveScanFragment", "", "", "",
                        "void"), 150);
        Factory clickFactory = new Factory("AviationArriveScanFragment.java", AviationArriveScanFragment.class);
        deleteClickJoinPoint = clickFactory.makeSJP("method-execution",
                clickFactory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.site.aviationarrive.scan.AviationArriveScanFragment$3",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 199);
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        // getScanUIBuilder and the input callback read mPresenter, so it has to be set before they
        // run.
        mPresenter = getMvp().getPresenter(AviationArriveScanContract.Presenter.class);
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        // Item order matters: onUICreate binds these items by positions 0, 1 and 2 in the order
        // they are added here. The batch number is computed once per build and shown read-only.
        return new ScanUIBuilder()
                .add(new ScanInputEdit()
                        .setName("批次号")
                        .setValue(mPresenter.getBatchNo())
                        .setEnable(false)
                )
                .add(new ScanInputEdit()
                        .setName("运单号")
                        .setHint("请输入")
                        .setFocus(true)
                        .setShowDoneButton(true)
                        .setDoneButtonText("添加")
                        .setAction(EditorInfo.IME_ACTION_DONE)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                mPresenter.billCodeComplete(mItemBillCode.getItem().getValue());
                            }
                        })
                ).add(new ScanTools()
                        .setTip("(长按可删除未上传数据)")
                );
    }

    @Override
    public void onUICreate() {
        // These indexes follow the add order in getScanUIBuilder; reordering items there without
        // changing them binds the wrong item.
        mItemBatchNo = getController().getItemUpdate(0);
        mItemBillCode = getController().getItemUpdate(1);
        mItemScanTools = getController().getItemUpdate(2);
    }

    @Override
    public boolean onCompleteResultCheck() {
        // Only the bill code item is checked; the batch number item is disabled and filled when
        // the UI is built.
        if (!mItemBillCode.complete()) {
            Log.e(TAG, "完成。。。mItemBillCode");
            return false;
        }
        return true;
    }

    @Override
    public void setBillCode(String billCode) {
        // Sets only the result; the typed value stays in the field until a new record is added or
        // the field is cleared.
        mItemBillCode.getItem().setResult(billCode);
    }

    @Override
    public void clearBillCode() {
        // Both value and result are reset so a later completion cannot reuse the rejected code;
        // update redraws the field.
        mItemBillCode.getItem().setValue("").setResult(null);
        mItemBillCode.update();
        setScanError("运单号校验失败,请注销重新登录后重试或检查是否为中通面单");
    }

    /**
     * Runs inside ScanAOP through the closure; the join point is not used here. It relies on the
     * bill code item holding a result, which setBillCode provides, and takes the batch number from
     * the disabled first item.
     */
    static final void onCompleteBody(AviationArriveScanFragment fragment, JoinPoint joinPoint) {
        fragment.mPresenter.createRecord(fragment.mItemBillCode.getItem().getResult().toString(),
                fragment.mItemBatchNo.getItem().getValue(), fragment.getFunctionType());
    }

    @Override
    public void onComplete() {
        try {
            // The join point and the closure's state array both carry this fragment so the aspect
            // can call back into onCompleteBody.
            JoinPoint joinPoint = Factory.makeJP(onCompleteJoinPoint, this, this);
            ScanAOP aop = ScanAOP.aspectOf();
            Object[] state = {this, joinPoint};
            // ScanAOP runs onCompleteBody through the closure
            aop.onScanComplete(new AviationArriveScanFragment$OnCompleteClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow throws the original throwable unchecked and unwrapped; it never returns, and
            // the throw keyword only marks that control cannot go on past this point.
            throw rethrow(throwable);
        }
    }

    @Override
    public void addScanRecordToList(TUploadPool record, boolean isRepeat) {
        // The row is posted in both cases; for a repeat, record is the stored copy the presenter
        // found.
        getController().postAdd(record);
        if (isRepeat) {
            // 重复
            setScanRepeat();
        } else {
            // The id is remembered so that a later delete of this row counts down exactly once.
            mCountedIds.add(record.get_id());
            incrementCount();
            mItemBillCode.getItem().setValue("").setResult(null);
            mItemBillCode.update();
            setScanSuccess();
        }
    }

    @Override
    public void showSelectDialog(PostCheckManager.Result<AddServiceRemind.Post, AddServiceRemind.Result> result, final TaskModel model) {
        // Positive creates the task directly from model, without the wrong-send check that the
        // presenter's other path runs; negative drops the record and leaves the input as it is.
        PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getController()) {
            @Override
            public void positiveClick() {
                // 创建任务
                mPresenter.createRecord(model);
            }

            @Override
            public void negativeClick() {
            }
        });
    }

    @Override
    public int getFunctionType() {
        return FunctionType.Site.AIR_ARRIVE_EXPRESS;
    }

    @Override
    public boolean onItemLongClick(final int position, final int indexOf, final TUploadPool record) {
        // Records with a bill code are matched by bill code; when it is empty, both the match and
        // the message switch to the package code.
        String msg = String.format(Locale.CHINESE, "你确定要删除[单号为：%s]的记录吗？", record.getBillCode());
        WhereCondition condition = TUploadPoolDao.Properties.BillCode.eq(record.getBillCode());
        if (TextUtils.isEmpty(record.getBillCode())) {
            msg = String.format(Locale.CHINESE, "你确定要删除[包号为：%s]的记录吗？", record.getPackageCode());
            condition = TUploadPoolDao.Properties.PackageCode.eq(record.getPackageCode());
        }
        // Copied to a final local so the anonymous listener can capture it.
        final WhereCondition finalWhereCondition = condition;
        new AlertDialog.Builder(getContext())
                .setTitle("警告")
                .setMessage(msg)
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Built before the try so the finally block can hand it to AlertDialogAOP
                        // on every path the click takes, including a thrown exception.
                        JoinPoint joinPoint = Factory.makeJP(deleteClickJoinPoint, this, this, dialog, Conversions.intObject(which));
                        try {
                            // No delete is allowed while the upload task manager reports an upload
                            // in progress.
                            if (UploadTaskManager.getInstance().isUploading()) {
                                getController().showToast("数据上传中，无法删除，请稍后再试");
                            } else {
                                // The stored record is looked up again by code and scan type so
                                // its current upload state is read, not the state held by the list
                                // row.
                                TUploadPool tUploadPool = PDAUploadManager.getInstance().query(ScanType.valueOf(record.getScanType()), finalWhereCondition);
                                if (tUploadPool != null && tUploadPool.getUploadState() == UploadState.UPLOADED.getType()) {
                                    getController().showToast("无法删除已上传数据");
                                } else {
                                    PDAUploadManager.getInstance().removeTask(tUploadPool);
                                    // The list row is removed at the positions passed to the long
                                    // click.
                                    getController().delete(position, indexOf);
                                    // remove returns true only for ids added by
                                    // addScanRecordToList as new records, so rows shown as repeats
                                    // are deleted without touching the counter.
                                    if (mCountedIds.remove(record.get_id())) {
                                        decrementCount();
                                    }
                                }
                            }
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(joinPoint);
                        }
                    }
                })
                .show();


        // Returns true in every case, whether or not the user confirms the delete.
        return true;
    }

    @Override
    public String[] setupItemSimpleHeader() {
        return ScanSimpleHeaderFactory.create(getFunctionType());
    }

    @Override
    public String[] setupItemSimple(TUploadPool t) {
        return ScanSimpleFactory.create(t, getFunctionType());
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool t) {
        ScanListDetail detail = new ScanListDetail();
        detail.addAll(ScanDetailFactory.create(t, getFunctionType()));
        return detail;
    }

    protected void incrementCount() {
        // The counter moves by one per added or deleted counted record and the tools item is
        // redrawn.
        long count = mItemScanTools.getItem().getCount() + 1;
        mItemScanTools.getItem().setCount(count);
        mItemScanTools.update();
    }

    protected void decrementCount() {
        // Mirror of incrementCount; for example, a count of 3 becomes 2 after a counted row is
        // deleted.
        long count = mItemScanTools.getItem().getCount() - 1;
        mItemScanTools.getItem().setCount(count);
        mItemScanTools.update();
    }

    @Override
    public void onUIResume() {

    }

    @Override
    public void setScanError(String errorMsg) {
        // Shows the toast first, then plays the warning tone from the private overload.
        getController().showToast(errorMsg);
        setScanError();
    }

    private void setScanError() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    protected void setScanRepeat() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
    }

    private void setScanSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
