/*
 * Drives the reject-scan screen's logic. Typed bill codes are checked against the shared check
 * rule before being accepted. On completion it builds an upload record from the stored token and
 * current time, then looks up an existing REJECTION_SCAN record with the same bill code. A match
 * is shown as a repeat; otherwise an upload task is created and the new record is reported.
 * Deletion is refused while uploading or once the record is uploaded; otherwise its task is
 * removed.
 */
package com.brivitro.pdaunity.module.function.pub.rejectscan;

import android.util.Log;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.tinyset.TinySet;

public class RejectScanPresenter extends AbstractPresenter<RejectScanContract.View> implements RejectScanContract.Presenter {

    private static final String TAG = "RejectScanPresenter";

    @Override
    public void onCreate() {

    }

    @Override
    public void billCodeComplete(String billCode) {
        // An empty code and a code failing the rule are handled alike: the input is cleared and
        // the warning tone plays.
        if (TextUtils.isEmpty(billCode) || !CheckRuleManager.getInstance().checkBillCode(billCode)) {
            getView().cleanBillCodeInput();
            getView().showError("请输入运单号");
            return;
        }
        getView().setBillCodeResult(billCode);
    }

    @Override
    public void complete(String billCode, int functionType) {
        // The record is built before the lookup and is simply discarded if a stored one already
        // exists.
        TUploadPool scanRecord = getScanRecord(billCode, functionType, ScanType.REJECTION_SCAN.getType());
        TaskModel task = new TaskModel();
        task.setRecord(scanRecord);
        task.setWhere(TUploadPoolDao.Properties.BillCode.eq(scanRecord.getBillCode()));
        // The lookup matches on bill code within REJECTION_SCAN only, so the same code with any
        // function type counts as a repeat.
        TUploadPool pool = PDAUploadManager.getInstance().query(ScanType.REJECTION_SCAN, task.getWhere());
        if (pool == null) {
            Log.d(TAG, "扫描记录不存在,添加:" + task.getRecord().get_id());
            createRecord(task);
        } else {
            Log.d(TAG, "扫描记录已存在:" + pool.get_id());
            // The stored record is passed on, not the new one, so the view sees the stored
            // record's id.
            getView().addScanRecordToList(pool, true);
        }
    }

    private TUploadPool getScanRecord(String billCode, int functionType, Integer reject) {
        Token token = TinySet.get(Token.class);
        TUploadPool scanRecord = new TUploadPool();
        scanRecord.setScanType(reject);
        scanRecord.setFunctionType(functionType);
        scanRecord.setBillCode(billCode);
        // Joins company code and user code with a dot, e.g. company "A1" and user "07" give
        // "A1.07".
        scanRecord.setScanUserCode(token.u_company_code + "." + token.u_code);
        scanRecord.setScanSiteCode(token.u_company_code);
        scanRecord.setScanTime(TimeManager.getInstance().getTime());
        scanRecord.setOperationTime(TimeManager.getInstance().getTime());
        scanRecord.setWeight("0");
        scanRecord.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        return scanRecord;
    }

    public void createRecord(TaskModel task) {
        // The scan time is stamped again just before the task is created, so it reflects the
        // moment of creation rather than when the record was built.
        task.getRecord().setScanTime(TimeManager.getInstance().getTime());
        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(task);
        switch (result.type) {
            case SUCCESS:
                getView().addScanRecordToList(task.getRecord(), false);
                break;
            case FAIL:
                getView().showError(result.msg);
                break;
        }
    }

    @Override
    public boolean hasUpdate(String billCode) {
        // An upload in progress blocks any deletion, whatever the record's state.
        if (UploadTaskManager.getInstance().isUploading()) {
            getView().showToast("数据上传中，无法删除，请稍后再试");
            return true;
        }
        TUploadPool pool = PDAUploadManager.getInstance().query(ScanType.REJECTION_SCAN, TUploadPoolDao.Properties.BillCode.eq(billCode));
        if (pool != null && pool.getUploadState() == UploadState.UPLOADED.getType()) {
            getView().showToast("无法删除已上传数据");
            return true;
        }
        // Returning false tells the fragment to delete the row, and the task has already been
        // removed at this point.
        PDAUploadManager.getInstance().removeTask(pool);
        return false;
    }
}
