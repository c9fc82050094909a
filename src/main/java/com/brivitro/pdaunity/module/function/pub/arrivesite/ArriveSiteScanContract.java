/*
 * Pairs the arrival-scan view and presenter: the presenter checks batch numbers and creates
 * records, while the view stores or clears the number, reports errors and lists records, flagging
 * repeats.
 */
package com.brivitro.pdaunity.module.function.pub.arrivesite;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;

public class ArriveSiteScanContract {
    interface View extends MvpView {
         void setBatchCodeValue(String batchNo);
         void clearBatchCode();

        void setScanError(String errorMsg);
        void addScanRecordToList(TUploadPool record, boolean isRepeat);
    }

    interface Presenter extends MvpPresenter<View> {
         void batchCodeComplete(String batchNo);
        void createRecord(String batchNum, int functionType);
    }
}
