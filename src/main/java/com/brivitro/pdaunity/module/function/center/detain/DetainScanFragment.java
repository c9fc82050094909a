/*
 * Detain-scan fragment. The user types a bill code, and the input check tests it against the bill
 * and package code rules; on completion the presenter creates an upload record or finds a stored
 * one with that bill code. The view callbacks add the record to the list, play a tone and move the
 * count in the scan tools item. onComplete wraps its body in a closure and hands it to ScanAOP's
 * around advice, which runs onCompleteBody when it proceeds. Long-pressing a row offers to delete
 * a record that is not yet uploaded, and the click is also reported to AlertDialogAOP.
 */
package com.brivitro.pdaunity.module.function.center.detain;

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
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.log.XLog;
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
import com.brivitro.pdaunity.component.utils.TextUtils;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@MVP(DetainScanPresenter.class)
public class DetainScanFragment extends AbsScanFragmentV1 implements DetainScanContract.View {

    // Join point of onComplete, used to hand the scan completion to ScanAOP
    private static JoinPoint.StaticPart sOnCompleteStaticPart = null;

    /**
     * Set in onContinueCreate; onCompleteBody dereferences it, so completion must not happen
     * before that.
     */
    private DetainScanContract.Presenter mPresenter;

    /**
     * Both handles are fetched by index in onUICreate and are null until then.
     */
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBillCode;
    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;
    // Ids of the records counted on this screen: a row of another record (a repeat of a bill
    // stored before) is deleted without counting down.
    private final Set<Long> mCountedIds = new HashSet<>();

    static {
        // Built once when the class loads; every onComplete join point reuses this static part.
        Factory factory = new Factory("DetainScanFragment.java", DetainScanFragment.class);
        sOnCompleteStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onComplete",
                        "com.brivitro.pdaunity.module.function.center.detain.DetainScanFragment", "", "", "", "void"), 106);
    }

    // Join point of the delete button's onClick, reported to AlertDialogAOP
    private static JoinPoint.StaticPart makeDeleteClickStaticPart(Class<?> listenerClass) {
        // A new static part is built for each delete listener, from that listener's own class.
        Factory factory = new Factory("DetainScanFragment.java", listenerClass);
        return factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.center.detain.DetainScanFragment$2",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 139);
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        // The presenter comes from the MVP holder bound by the @MVP annotation on this class.
        mPresenter = getMvp().getPresenter(DetainScanContract.Presenter.class);
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        return new ScanUIBuilder()
                .add(new ScanInputEdit()
                        .setName("运单号")
                        .setHint("请输入")
                        .setFocus(true)
                        .setShowDoneButton(true)
                        .setDoneButtonText("添加")
                        .setAction(EditorInfo.IME_ACTION_DONE)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int progress) {
                                // Runs when the input is done; it sets a result only for a value
                                // that passes the rules, and onCompleteBody later reads that
                                // result.
                                String value = mItemBillCode.getItem().getValue();
                                Log.d(TAG, "运单号 valid + " + value);
                                if (TextUtils.isEmpty(value)) {
                                    // An empty input only warns; the value and result are left as
                                    // they are.
                                    setScanError("请输入运单号");
                                    return;
                                }
                                // A value passes if it matches either the bill code rule or the
                                // package code rule. On failure both value and result are cleared,
                                // so no result stays behind for completion.
                                if (!CheckRuleManager.getInstance().checkBillCode(value) && !CheckRuleManager.getInstance().checkPackageCode(value)) {
                                    mItemBillCode.getItem().setValue("")
                                            .setResult(null);
                                    mItemBillCode.update();

                                    setScanError("运单号校验失败,请注销重新登录后重试或检查是否为中通面单");
                                    return;
                                }
                                // The accepted value becomes the result that onCompleteBody
                                // converts with toString.
                                mItemBillCode.getItem().setResult(value);
                            }
                        })
                )
                .add(new ScanTools()
                        .setTip("(长按可删除未上传数据)")
                );
    }

    @Override
    public void onUICreate() {
        // Indexes follow the order of the add calls in getScanUIBuilder: 0 is the bill code input
        // and 1 the scan tools; reordering the builder means changing these too.
        mItemBillCode = getController().getItemUpdate(0);
        mItemScanTools = getController().getItemUpdate(1);
    }

    @Override
    public void onUIResume() {

    }

    @Override
    public boolean onCompleteResultCheck() {
        // Completion goes on only when the bill code item reports complete.
        if (!mItemBillCode.complete()) {
            Log.e(TAG, "完成。。。mItemBillCode");
            return false;
        }
        return true;
    }

    /**
     * Body of onComplete, run by OnCompleteClosure; the join point is carried for the advice but
     * not read here. getResult must be non-null, and the input check sets it only for an accepted
     * code.
     */
    static void onCompleteBody(DetainScanFragment fragment, JoinPoint point) {
        XLog.d(fragment.TAG, "创建记录");
        fragment.mPresenter.createRecord(fragment.mItemBillCode.getItem().getResult().toString(), fragment.getFunctionType());
    }

    @Override
    public void onComplete() {
        try {
            // The join point names this fragment as both this and target, with no arguments.
            JoinPoint point = Factory.makeJP(sOnCompleteStaticPart, this, this);
            ScanAOP aop = ScanAOP.aspectOf();
            Object[] state = {this, point};
            // The state array holds the fragment and the join point in the order
            // OnCompleteClosure.run reads them; the advice decides whether the body runs.
            aop.onScanComplete(new OnCompleteClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice, checked ones included, leaves unchanged through the
            // generic rethrow instead of being wrapped.
            throw rethrow(throwable);
        }
    }

    @Override
    public void addScanRecordToList(TUploadPool record, boolean repeat) {
        // The row is added in both cases. For a repeat it shows the stored record, the input keeps
        // what was typed, and the count stays the same.
        getController().postAdd(record);
        if (repeat) {
            setScanRepeat();
        } else {
            // Only a new record's id is remembered and counted, so a later delete of this row
            // counts down exactly once.
            mCountedIds.add(record.get_id());
            incrementCount();

            mItemBillCode.getItem()
                    .setValue("")
                    .setResult(null);
            // The input is cleared only for a new record, ready for the next bill.
            mItemBillCode.update();
            setScanSuccess();
        }
    }

    @Override
    public void createRecordFail(String msg) {
        // A failure only warns; the input keeps its value so it can be retried.
        setScanError(msg);
    }

    @Override
    public boolean onItemLongClick(final int index, final int position, final TUploadPool data) {
        new AlertDialog.Builder(getContext())
                .setTitle("警告")
                .setMessage(String.format(Locale.CHINESE, "你确定要删除[单号为：%s]的记录吗？", data.getBillCode()))
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    // getClass here is the anonymous listener's class, not the fragment's.
                    private final JoinPoint.StaticPart clickStaticPart = makeDeleteClickStaticPart(getClass());

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The join point is made before the try so that the finally block can
                        // report it on every path, including the early return.
                        JoinPoint point = Factory.makeJP(clickStaticPart, this, this, dialog, Conversions.intObject(which));
                        try {
                            // Deleting is refused while the upload manager reports that it is
                            // uploading.
                            if (UploadTaskManager.getInstance().isUploading()) {
                                getController().showToast("数据上传中，无法删除，请稍后再试");
                                return;
                            }

                            // The stored record is queried again by scan type and bill code, so
                            // the check uses the stored upload state rather than the row's copy.
                            TUploadPool model =
                                    PDAUploadManager.getInstance().query(ScanType.valueOf(data.getScanType().intValue()),
                                            TUploadPoolDao.Properties.BillCode.eq(data.getBillCode()));
                            // Only a record that is not found or not yet uploaded is removed. The
                            // list row drops, and the count too if this screen counted the record.
                            if (model == null || model.getUploadState().intValue() != UploadState.UPLOADED.getType()) {
                                // 未上传
                                PDAUploadManager.getInstance().removeTask(model);
                                getController().delete(index, position);
                                if (mCountedIds.remove(data.get_id())) {
                                    decrementCount();
                                }
                            } else {
                                // 已上传
                                getController().showToast("无法删除已上传数据");
                            }
                        } finally {
                            // Runs on every way out of the click, including the uploading and
                            // already-uploaded cases.
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                }).show();
        // Returning true consumes the long press; the delete itself waits for the dialog's button.
        return true;
    }

    @Override
    public String[] setupItemSimpleHeader() {
        // Header, row cells and detail are all chosen by function type through the shared
        // factories, so they follow getFunctionType.
        return ScanSimpleHeaderFactory.create(getFunctionType());
    }

    @Override
    public String[] setupItemSimple(TUploadPool record) {
        return ScanSimpleFactory.create(record, getFunctionType());
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool record) {
        ScanListDetail scanListDetail = new ScanListDetail();
        scanListDetail.addAll(ScanDetailFactory.create(record, getFunctionType()));
        return scanListDetail;
    }

    @Override
    public int getFunctionType() {
        // The same value is passed to the presenter as each new record's function type.
        return FunctionType.Center.HOLDUP_WAREHOUSE_EXPRESS_SCAN;
    }

    /**
     * The count lives only in the scan tools item and moves by one per added or deleted counted
     * record.
     */
    protected void incrementCount() {
        long count = mItemScanTools.getItem().getCount() + 1;
        mItemScanTools.getItem().setCount(count);
        mItemScanTools.update();
    }

    protected void decrementCount() {
        // Called only after a counted id is removed, so each decrement matches an earlier
        // increment made on this screen.
        long count = mItemScanTools.getItem().getCount() - 1;
        mItemScanTools.getItem().setCount(count);
        mItemScanTools.update();
    }

    /**
     * Shows the message as a toast and then plays the warning tone; the no-argument overload plays
     * the tone alone.
     */
    private void setScanError(String msg) {
        getController().showToast(msg);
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

    // Runs the body of onComplete when ScanAOP proceeds
    static class OnCompleteClosure extends AroundClosure {
        OnCompleteClosure(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            // state[0] is the fragment and state[1] the join point, matching the array built in
            // onComplete; the args passed by the advice are ignored.
            Object[] state = this.state;
            onCompleteBody((DetainScanFragment) state[0], (JoinPoint) state[1]);
            return null;
        }
    }

}
