/*
 * MVP contract for the detain scan. The presenter builds a record from a bill code and answers
 * through the view, either adding a record to the list, flagged as a repeat or not, or passing a
 * failure message.
 */
package com.brivitro.pdaunity.module.function.center.detain;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;

public class DetainScanContract {

    interface View extends MvpView {
        void addScanRecordToList(TUploadPool record, boolean repeat);
        void createRecordFail(String msg);
    }

    interface Presenter extends MvpPresenter<View> {
        void createRecord(String billCode, int functionType);
    }

}
