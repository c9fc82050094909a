/*
 * Drives the arrival-scan screen, built from a batch-number input at position 0 and a counter tool
 * at position 1, whose handles onUICreate fetches by those positions. Finishing the input hands
 * the typed text to the presenter, which checks it and answers through the contract's view
 * methods. onCompleteResultCheck reports whether the batch input is complete, and onComplete
 * routes record creation through ScanAOP's around advice, whose closure calls the presenter. New
 * records are listed, counted and remembered in mCountedIds, the input is cleared and a sound
 * plays. Long-pressing a row asks before deleting it, and the counter goes down only for rows that
 * were counted here.
 */
package com.brivitro.pdaunity.module.function.pub.arrivesite;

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
import com.brivitro.pdaunity.component.scanui.v1.base.data.detail.ScanDetailFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleHeaderFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.list.detail.ScanListDetail;
import com.brivitro.pdaunity.component.scanui.v1.base.tools.ScanTools;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsScanFragmentV1;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.RingManager;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * @description：到站扫描
 **/
@MVP(ArriveSiteScanPresenter.class)
public class ArriveSiteScanFragment extends AbsScanFragmentV1
        implements ArriveSiteScanContract.View {
    /**
     * Static join point for onComplete, set by ajc$preClinit from the static initializer;
     * onComplete builds each runtime join point from it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    /**
     * Handle to the batch-number input; null until onUICreate runs, and every callback that reads
     * it depends on that.
     */
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBatchCode;
    /**
     * Handle to the counter tool; incrementCount and decrementCount read and write its count.
     */
    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;
    // Ids of the records counted on this screen: a row of another record (a repeat of one stored
    // before) is deleted without counting down.
    private final Set<Long> mCountedIds = new HashSet<>();

    /**
     * Set in onContinueCreate; the input callback and onComplete dereference it.
     */
    private ArriveSiteScanContract.Presenter mPresenter;

    static {
        // Runs once at class load, so ajc$tjp_0 is set before any onComplete call.
        ajc$preClinit();
    }

    // Join point of onComplete, handed to ScanAOP
    private static void ajc$preClinit() {
        Factory factory = new Factory("ArriveSiteScanFragment.java", ArriveSiteScanFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onComplete",
                        "com.brivitro.pdaunity.module.function.pub.arrivesite.ArriveSiteScanFragment", "", "", "", "void"), 88);
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);

        // Resolved from the MVP binding named by @MVP, after the base class has finished its own
        // creation step.
        mPresenter = getMvp().getPresenter(ArriveSiteScanContract.Presenter.class);
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        ScanUIBuilder builder = new ScanUIBuilder();

        // Must stay first: onUICreate fetches this item with getItemUpdate(0).
        builder.add(
                new ScanInputEdit()
                        .setName("批次号")
                        .setHint("请输入")
                        .setFocus(true)
                        .setShowDoneButton(true)
                        .setDoneButtonText("添加")
                        .setAction(EditorInfo.IME_ACTION_DONE)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int position) {
                                // Sends the raw typed text; only if the presenter's checks pass
                                // does it come back as the item's result via setBatchCodeValue.
                                String batchNo = mItemBatchCode.getItem().getValue();

                                mPresenter.batchCodeComplete(batchNo);
                            }
                        })
        );

        // Must stay second, matching getItemUpdate(1); its count is the tally of records created
        // on this screen.
        builder.add(
                new ScanTools()
                        .setTip("(长按可删除未上传数据)")
        );

        return builder;
    }

    @Override
    public void onUICreate() {
        mItemBatchCode = getController().getItemUpdate(0);
        mItemScanTools = getController().getItemUpdate(1);
    }

    @Override
    public void onUIResume() {

    }

    @Override
    public boolean onCompleteResultCheck() {
        // Only the batch input decides completeness; the counter tool plays no part.
        if (!mItemBatchCode.complete()) {
            Log.e(TAG, "完成。。。mItemBatchCode");
            return false;
        }

        return true;
    }

    /**
     * Body run by the closure's run(): passes the input's current text and this screen's function
     * type to the presenter.
     */
    static final void onComplete_aroundBody0(ArriveSiteScanFragment fragment, JoinPoint point) {
        fragment.mPresenter.createRecord(fragment.mItemBatchCode.getItem().getValue(), fragment.getFunctionType());
    }

    // The record is created inside ScanAOP's around advice
    @Override
    public void onComplete() {
        try {
            // The join point has this as both this and target and no arguments; ScanAOP's around
            // advice receives a closure carrying the fragment and the join point, and the body
            // runs when the advice proceeds with it.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
            ScanAOP aop = ScanAOP.aspectOf();
            Object[] state = {this, point};
            aop.onScanComplete(new ArriveSiteScanFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Rethrows any Throwable, checked ones included, unwrapped.
            throw rethrow$(thrown);
        }
    }

    @Override
    public boolean onItemLongClick(final int position, final int index, final TUploadPool record) {
        // Always returns true to consume the long press; deletion happens later, only if the user
        // picks the positive button.
        new AlertDialog.Builder(getContext())
                .setTitle("警告")
                .setMessage(String.format(Locale.CHINESE, "你确定要删除[批次号为：%s]的记录吗？", record.getBatchNum()))
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // The cancel button does nothing except report the click, with the dialog and
                    // button index, to AlertDialogAOP.
                    private final JoinPoint.StaticPart ajc$tjp_0;

                    {
                        Factory factory = new Factory("ArriveSiteScanFragment.java", getClass());
                        ajc$tjp_0 = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick",
                                        "com.brivitro.pdaunity.module.function.pub.arrivesite.ArriveSiteScanFragment$3",
                                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 100);
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, dialog, Conversions.intObject(which));
                        AlertDialogAOP.aspectOf().getDialogInfo(point);
                    }
                })
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    private final JoinPoint.StaticPart ajc$tjp_0;

                    {
                        Factory factory = new Factory("ArriveSiteScanFragment.java", getClass());
                        ajc$tjp_0 = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick",
                                        "com.brivitro.pdaunity.module.function.pub.arrivesite.ArriveSiteScanFragment$2",
                                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 106);
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, dialog, Conversions.intObject(which));
                        try {
                            // 上传中不能删除
                            if (UploadTaskManager.getInstance().isUploading()) {
                                getController().showToast("数据上传中，无法删除，请稍后再试");
                            } else {
                                // 已经上传的不能删除
                                TUploadPool tUploadPool = PDAUploadManager.getInstance().query(ScanType.valueOf(record.getScanType()),
                                        TUploadPoolDao.Properties.BatchNum.eq(record.getBatchNum()));
                                // Only a stored record in UPLOADED state blocks deletion; any
                                // other state, or no stored record, goes on to delete.
                                if (tUploadPool != null && tUploadPool.getUploadState() == UploadState.UPLOADED.getType()) {
                                    getController().showToast("无法删除已上传数据");
                                } else {
                                    // 从上传池中删除
                                    PDAUploadManager.getInstance().removeTask(tUploadPool);
                                    // Removes the row at this position and index from the
                                    // controller's list.
                                    getController().delete(position, index);
                                    // remove returns true only for ids added in
                                    // addScanRecordToList's new-record branch, so each decrement
                                    // matches an earlier increment.
                                    if (mCountedIds.remove(record.get_id())) {
                                        decrementCount();
                                    }
                                }
                            }
                        } finally {
                            // Inside finally, so the click is reported to AlertDialogAOP even if
                            // the checks or the deletion throw.
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
                .show();
        return true;
    }

    @Override
    public String[] setupItemSimpleHeader() {
        // Header, row cells and detail lines all come from factories keyed by getFunctionType(),
        // so the columns follow ARRIVE_SITE_SCAN.
        return ScanSimpleHeaderFactory.create(getFunctionType());
    }

    @Override
    public String[] setupItemSimple(TUploadPool item) {
        return ScanSimpleFactory.create(item, getFunctionType());
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool item) {
        ScanListDetail details = new ScanListDetail();

        details.addAll(ScanDetailFactory.create(item, getFunctionType()));

        return details;
    }


    @Override
    public void setBatchCodeValue(String batchNo) {
        // The presenter calls this only after the rule check passes; clearBatchCode and a newly
        // created record reset the result to null.
        mItemBatchCode.getItem().setResult(batchNo);
    }

    @Override
    public void clearBatchCode() {
        // Empties both the typed value and the result, and update() redraws the input before the
        // error toast and warning sound.
        mItemBatchCode.getItem().setValue("")
                .setResult(null);

        mItemBatchCode.update();
        setScanError("批次号校验失败");
    }

    @Override
    public void addScanRecordToList(TUploadPool uploadPool, boolean isRepeat) {
        // The row is posted for both new and repeat records, but only a new one is counted and
        // remembered, and clears the input; a repeat leaves the batch number in place.
        getController().postAdd(uploadPool);

        if (isRepeat) {
            setScanRepeat();
        } else {
            mCountedIds.add(uploadPool.get_id());
            incrementCount();
            mItemBatchCode.getItem().setValue("")
                    .setResult(null);

            mItemBatchCode.update();
            setScanSuccess();

        }
    }

    /**
     * 统计数+1
     */
    protected void incrementCount() {
        // Reads the count, adds one and writes it back, then update() redraws the tool; 4 becomes
        // 5.
        long count = mItemScanTools.getItem().getCount() + 1;

        mItemScanTools.getItem().setCount(count);
        mItemScanTools.update();
    }

    /**
     * 统计数-1
     */
    protected void decrementCount() {
        // Mirror of incrementCount: 5 becomes 4.
        long count = mItemScanTools.getItem().getCount() - 1;

        mItemScanTools.getItem().setCount(count);
        mItemScanTools.update();
    }

    @Override
    public void setScanError(String errorMsg) {
        // Shows the message as a toast, then plays the warning sound through the private overload.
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

    @Override
    public int getFunctionType() {
        // Chooses the list factories here and is passed to the presenter when a record is made.
        return FunctionType.Pub.ARRIVE_SITE_SCAN;
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T lets a checked Throwable leave onComplete without being wrapped or
        // declared.
        throw (T) thrown;
    }
}
