/*
 * MVP contract for air arrival scanning. The View exposes the scan controller and the UI updates
 * the presenter drives: adding records, showing errors, setting or clearing the bill code, and a
 * choice dialog for add-service reminders. The Presenter creates records from raw fields or a
 * task, supplies the batch number, and is told when a bill code is finished.
 */
package com.brivitro.pdaunity.module.function.site.aviationarrive.scan;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.impl.AddServiceRemind;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;

public class AviationArriveScanContract {
    interface View extends MvpView {
        ScanControllerV1 getController();

        void addScanRecordToList(TUploadPool upload, boolean refresh);

        void setScanError(String scanError);

        void setBillCode(String code);

        void clearBillCode();

        /**
         * The dialog receives both the add-service reminder check result and the task that result
         * was computed for.
         */
        void showSelectDialog(PostCheckManager.Result<AddServiceRemind.Post, AddServiceRemind.Result> results, TaskModel task);
    }

    /**
     * Through MvpPresenter<View>, the presenter is bound to this contract's View interface. The
     * two createRecord overloads accept either raw scan fields or a prepared TaskModel.
     */
    interface Presenter extends MvpPresenter<View> {
        /**
         * 创建扫描记录
         *
         * @param billCode
         * @param scanTime
         * @param sendSmsType
         */
        void createRecord(String billCode, String scanTime, int sendSmsType);

        /**
         * 创建扫描记录
         *
         * @param task
         */
        void createRecord(TaskModel task);

        /**
         * 获取批次号
         *
         * @return
         */
        String getBatchNo();

        /**
         * 单号处理完成
         */
        void billCodeComplete(String billCode);
    }
}
