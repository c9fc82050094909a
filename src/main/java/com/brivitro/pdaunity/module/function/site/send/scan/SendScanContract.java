/*
 * Declares the MVP contract for the send-scan page. The Presenter takes scanned car signs, next
 * stations, packages and bill codes, each with a scan type. It reports back through View callbacks
 * that fill or clear fields, show errors and dialogs, and increment counts. The View also answers
 * the presenter's queries about which fields are active and gives access to the shared scan
 * controller.
 */
package com.brivitro.pdaunity.module.function.site.send.scan;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;

public class SendScanContract {

    /**
     * Package-private, so only types in this package can implement this view.
     */
    interface View extends MvpView {

        ScanControllerV1 getController();

        void setScanError(String msg);

        /**
         * Boolean queries like this one let the presenter read the view's field settings instead
         * of keeping its own copy.
         */
        boolean carSignEnable();

        void updateRFIDCode(String rfidCode);

        void clearRFIDCode();

        boolean rfidCodeShow();

        void checkIsNewRFIDPackage(String packageCode);

        void updateCarSign(String carSign, int scanType);

        void clearBillCode();

        void updateNextSite(TSiteInfo siteInfo, int scanType);

        void clearNextSite();

        void checkPackage(String packageCode);

        boolean packageCodeEnable();

        void incrementCount();

        void updateBillCode(String billCode);

        /**
         * Unlike the other update methods, this returns an int to the caller.
         */
        int updatePackageCount();

        void clearBillResult();

        void showCarSignUseDialog(String carSign);

        void checkIsNewPackage(String packageCode);
    }

    /**
     * Package-private, like View, so the presenter implementation must live in this package.
     */
    interface Presenter extends MvpPresenter<View> {

        void loadDefaultData();

        void updateCarSign(String code);

        void checkCarSign(String code, int scanType);

        void checkNextStation(String code, int scanType);

        void updatePackageCode(String packageCode);

        void checkPackageRepeat(String packageCode);

        void checkBillCode(String billCode, int scanType);

        void onComplete(int scanType);

        String[] getClassesNames();

        TClassesInfo getClassesInfo(int position);

        /**
         * Overload of getClassesInfo(int); which entry this no-argument form returns is up to the
         * implementation.
         */
        TClassesInfo getClassesInfo();

        void setRFIDCode(String code);
    }
}
