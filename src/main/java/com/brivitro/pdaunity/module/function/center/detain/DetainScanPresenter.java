/*
 * Presenter for the detain scan. It builds an upload record from the bill code and the login
 * Token, then checks the detain-scan store for the same bill code. If one is found, it reports the
 * stored record as a repeat; if not, it creates an upload task and reports success or failure to
 * the view.
 */
package com.brivitro.pdaunity.module.function.center.detain;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.tinyset.TinySet;

public class DetainScanPresenter extends AbstractPresenter<DetainScanContract.View> implements DetainScanContract.Presenter {

    private static final String TAG = "DetainScanPresenter";

    @Override
    public void createRecord(String billCode, int functionType) {
        // The Token supplies the user code as the company code and user code joined by a dot
        // (company 100 and user 7 give 100.7) and the site code as the company code alone.
        Token token = TinySet.get(Token.class);

        TUploadPool record = new TUploadPool();
        record.setScanType(ScanType.DETAIN_SCAN.getType());
        record.setFunctionType(functionType);
        record.setScanUserCode(token.u_company_code + "." + token.u_code);
        record.setBillCode(billCode);
        record.setScanSiteCode(token.u_company_code);
        record.setScanTime(TimeManager.getInstance().getTime());
        record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        TaskModel model = new TaskModel();
        model.setRecord(record);
        // The same where clause serves the duplicate query below and is stored on the task.
        model.setWhere(TUploadPoolDao.Properties.BillCode.eq(record.getBillCode()));

        // Duplicates are matched by bill code within the detain scan type only.
        TUploadPool result = PDAUploadManager.getInstance().query(ScanType.DETAIN_SCAN, model.getWhere());
        if (result == null) {
            // 未重复 继续创建任务
            XLog.d(TAG, "未重复，继续创建任务:" + model.getRecord());
            createRecord(model);
        } else {
            // 单号在已添加记录中存在
            getView().addScanRecordToList(result, true);
        }
    }

    public void createRecord(TaskModel taskModel) {
        // The scan time is set again right before the task is created, so it reflects creation
        // time rather than when the record was built.
        taskModel.getRecord().setScanTime(TimeManager.getInstance().getTime());
        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(taskModel);
        // Only SUCCESS and FAIL lead to a view callback; any other result type reaches neither.
        switch (result.type) {
            case SUCCESS:
                XLog.d(TAG, "创建任务成功:" + taskModel.getRecord().get_id());
                getView().addScanRecordToList(taskModel.getRecord(), false);
                break;
            case FAIL:
                XLog.e(TAG, "创建任务失败:" + result.msg);
                getView().createRecordFail(result.msg);
                break;
        }
    }

    @Override
    public void onCreate() {

    }
}
