/*
 * Checks batch numbers and creates arrival-scan upload records for the view. batchCodeComplete
 * rejects an empty number, then applies CheckRuleManager's rule, and either stores the number in
 * the view or has the view clear it. createRecord builds a TUploadPool from the signed-in Token,
 * then looks in the upload pool for a record with the same batch number. If one exists, it goes
 * back to the view as a repeat. Otherwise the TaskModel goes to createUploadTask, and the view
 * gets the new record or the failure message.
 */
package com.brivitro.pdaunity.module.function.pub.arrivesite;

import android.util.Log;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.tinyset.TinySet;

public class ArriveSiteScanPresenter extends AbstractPresenter<ArriveSiteScanContract.View> implements ArriveSiteScanContract.Presenter {
    private final static String TAG = "ArriveSiteScanPresenter";

    @Override
    public void onCreate() {

    }

    @Override
    public void createRecord(String batchNo, int functionType) {
        // The user and site codes below come from this Token; the user code joins company and user
        // codes with a dot, so C1 and U7 give C1.U7.
        Token token = TinySet.get(Token.class);

            TUploadPool record = new TUploadPool();

            record.setScanType(ScanType.ARRIVE_SITE_SCAN.getType());
            record.setFunctionType(functionType);
            record.setScanUserCode(token.u_company_code + "." + token.u_code);
            record.setScanSiteCode(token.u_company_code);
        record.setBatchNum(batchNo);
            // Replaced by createRecord(TaskModel) just before the upload task is created.
            record.setScanTime(TimeManager.getInstance().getTime());
            record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());

            TaskModel model = new TaskModel();

            model.setRecord(record);
            // The same batch-number condition serves both as the task's where clause and as the
            // duplicate lookup below.
            model.setWhere(TUploadPoolDao.Properties.BatchNum.eq(record.getBatchNum()));

            // Duplicates are found by batch number alone among ARRIVE_SITE_SCAN records, so a
            // second scan of one batch returns the stored record, marked as a repeat.
            TUploadPool socr = PDAUploadManager.getInstance().query(ScanType.ARRIVE_SITE_SCAN, model.getWhere());
            if (socr == null) {
                XLog.d(TAG, "未重复，继续创建任务:" + model.getRecord());
                createRecord(model);
            } else {
                getView().addScanRecordToList(socr, true);
            }

    }

    @Override
    public void batchCodeComplete(String batchNo) {
        Log.d(TAG, "批次号 valid + " + batchNo);
        // An empty number is rejected before the rule check runs, and the input is left as it is.
        if (TextUtils.isEmpty(batchNo)) {
            getView().setScanError("请输入批次号");
        } else {
            boolean valid = CheckRuleManager.getInstance().checkBatchNo(batchNo);
            if (valid) {
                getView().setBatchCodeValue(batchNo);
            } else {
                //规则校验不通过，清空批次号
                getView().clearBatchCode();
            }
        }
    }

    public void createRecord(TaskModel model) {
        // Refreshes the scan time at creation, so it records when the task was made rather than
        // when the record was built.
        model.getRecord().setScanTime(TimeManager.getInstance().getTime());
        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(model);

        // Only SUCCESS and FAIL reach the view; any other result type is dropped without feedback.
        switch (result.type) {
            case SUCCESS:
                XLog.d(TAG, "创建任务成功:" + model.getRecord().get_id());

                // Sent as a new record, so the view counts it and clears the batch input.
                getView().addScanRecordToList(model.getRecord(), false);
                break;

            case FAIL:
                XLog.e(TAG, "创建任务失败:" + result.msg);

                getView().setScanError(result.msg);
                break;

            default:
                break;
        }
    }
}
