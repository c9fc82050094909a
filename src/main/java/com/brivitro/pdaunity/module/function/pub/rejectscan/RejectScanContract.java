/*
 * Pairs the reject-scan screen with its presenter. The presenter validates bill codes, creates or
 * finds records and vets deletions. The view reacts with input, message, tone and list changes.
 */
package com.brivitro.pdaunity.module.function.pub.rejectscan;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;

public class RejectScanContract {

    interface View extends MvpView {

        void cleanBillCodeInput();

        void setBillCodeResult(String billCode);

        void showToast(String msg);

        void showError(String msg);

        /**
         * isRepeat is true when the bill code was already stored, so the view plays the repeat
         * tone and does not count the row.
         */
        void addScanRecordToList(TUploadPool pool, boolean isRepeat);

    }

    interface Presenter extends MvpPresenter<View> {

        void billCodeComplete(String billCode);

        void complete(String billCode, int functionType);

        boolean hasUpdate(String billCode);

    }

}
