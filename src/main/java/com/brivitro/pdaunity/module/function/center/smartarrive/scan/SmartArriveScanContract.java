/*
 * Defines the MVP pair for the smart-arrive scan screen. View lists the callbacks the presenter
 * drives: weight and bill code results, errors, record creation and deletion outcomes, duplicates
 * and the large-weight dialog. It also has the getController and isWeightItemShow queries.
 * Presenter lists what the view calls, from loading class data through bill code checks, record
 * creation and deletion.
 */
package com.brivitro.pdaunity.module.function.center.smartarrive.scan;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;

public class SmartArriveScanContract {
    interface View extends MvpView {
        void clearWeight();

        void setWeightResult(double weight);

        void clearBillCode();

        void setBillCodeResult(String billCode);

        void setScanError(String msg);

        ScanControllerV1 getController();

        /**
         * position and childPosition come back unchanged from Presenter.deleteRecord, so the view
         * can remove the matching row.
         */
        void deleteSuccess(int position, int childPosition);

        void createRecordSuccess(UploadTaskManager.CreateResult result);

        void showLargeWeightDailog();

        /**
         * Receives the record already stored under the same bill code, found while handling
         * onComplete.
         */
        void billRepeat(TUploadPool exist);

        boolean isWeightItemShow();
    }

    interface Presenter extends MvpPresenter<SmartArriveScanContract.View>{

        void loadDefaultData();

        TClassesInfo getClassesInfo();

        String[] getClassesNames();

        TClassesInfo getClassesInfo(int position);

        void billComplete(String billCode, int scanType);

        void onComplete(TUploadPool pool);
        void deleteRecord(int position, int childPosition, TUploadPool record);
    }
}
