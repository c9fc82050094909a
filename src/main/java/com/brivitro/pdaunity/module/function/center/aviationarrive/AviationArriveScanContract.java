/*
 * MVP contract pairing the aviation-arrive scan view with its presenter. The presenter receives
 * completed bill codes, creates upload records and supplies a batch number. The view exposes the
 * scan controller, the bill-code field, error text and the record list. It also shows a selection
 * dialog for the post-check result of the add-service reminder.
 */
package com.brivitro.pdaunity.module.function.center.aviationarrive;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.impl.AddServiceRemind;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;

/**
 * 航空到件契约类
 */
public class AviationArriveScanContract {

    interface View extends MvpView {

        ScanControllerV1 getController();

        void setBillCode(String billCode);

        void clearBillCode();

        void setScanError(String error);

        /**
         * Adds an upload-pool item to the shown list together with its success flag.
         */
        void addScanRecordToList(TUploadPool item, boolean success);

        void showSelectDialog(PostCheckManager.Result<AddServiceRemind.Post, AddServiceRemind.Result> postResult, TaskModel operateModel);

    }


    interface Presenter extends MvpPresenter<View> {

        void billCodeComplete(String billCode);

        void createRecord(TaskModel model);

        /**
         * Overload that builds a record from a bill code, massageElement and can instead of from a
         * TaskModel.
         */
        void createRecord(String billCode, String massageElement, int can);

        String getBatchNo();

    }
}
