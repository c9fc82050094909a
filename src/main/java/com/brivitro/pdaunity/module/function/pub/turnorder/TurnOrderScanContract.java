/*
 * Defines the MVP contract for transfer-order scanning. The presenter loads company data, exposes
 * company names and details, and creates scan records. The view receives either a failure message
 * or an upload-pool record with a success flag.
 */
package com.brivitro.pdaunity.module.function.pub.turnorder;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.db.manager.baseinfo.transitcompany.TTransitCompanyInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;

public class TurnOrderScanContract {

    interface View extends MvpView {

        void createRecordFail(String errMsg);

        void addScanRecordToList(TUploadPool uploadPool, boolean scanSuccess);
    }

    interface Presenter extends MvpPresenter<View> {

        /**
         * The result of a record request comes back through the View, via createRecordFail or
         * addScanRecordToList, rather than as a return value.
         */
        void createRecord(TTransitCompanyInfo transitCompany, String expressNum, String dcTransStaffNo, int transType, boolean barcode);

        void loadDefaultData();

        String[] getCompanyNames();

        TTransitCompanyInfo getCompanyInfo(int position);

        TTransitCompanyInfo getCompanyInfo();
    }
}
