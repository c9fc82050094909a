/*
 * Declares the MVP contract for the send-weigh scan page. The Presenter takes completed car-sign,
 * car-hand, next-site, bill and RFID scans with a type. It also takes repeat checks for package
 * and RFID codes, the original weight and two enable flags, and has onComplete and addData. The
 * View fills, clears and focuses fields, shows error, repeat, weight and new package or RFID
 * dialogs, adds upload-pool records, and returns the current package, RFID and weight values.
 */
package com.brivitro.pdaunity.module.function.site.sendweight.scan;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.trailerinfo.TTrailerInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;

public class SendWeightContract {
    /**
     * Package-private, so presenter and view implementations must live in this package.
     */
    interface Presenter extends MvpPresenter<View> {
        void loadDefaultData();

        /**
         * Takes the weight as a double, while View.getWeightValue returns text, so implementers
         * convert between the two.
         */
        void setOriginalWeight(double originalWeight);

        void checkPackageRepeat(String packageCode);

        void checkRFIDRepeat(String rfidCode);

        void carSignComplete(String carSign, int type);

        void carHandComplete(String carHand, int type);

        void nextSiteComplete(String carSign, int type);

        void billComplete(String billCode, int type);

        void onComplete();

        void addData();

        TClassesInfo getClassesInfo();

        String[] getClassesNames();

        TClassesInfo getClassesInfo(int position);

        void rfidComplete(String packageCode, int scanType);

        /**
         * Presenter and View both declare setCarSignEnable, so an implementation may need to keep
         * the two in step.
         */
        void setCarSignEnable(boolean enable);
        /**
         * Package-code counterpart that exists only on the presenter; the view side offers
         * isPackageEnable as a query instead.
         */
        void setPackageCodeEnable(boolean enable);
    }

    interface View extends MvpView {
        /**
         * 设置包号扫描结果
         * @param packageCode
         */
        void setPackageReult(String packageCode, String content);

        void setCarHandResult(TTrailerInfo result);

        void setNextSiteInfo(TSiteInfo siteInfo);

        void setBillResult(String result);

        void incrementCount();

        void cleanPackageCode();

        void cleanCarSign();

        void clearBill();

        void clearCarHand();

        void clearNextSiteName();

        /**
         * Receives a whole upload-pool record rather than separate field values.
         */
        void add(TUploadPool result);

        ScanControllerV1 getController();

        String getPackageCode();

        String getWeightValue();

        void isCreatePackage(String packageCode);

        void setCarSignEnable(boolean enable);

        void setCarSignFocus();

        void setCarSignResult(String packageCode);

        boolean isPackageEnable();

        void showCarSignUseDialog(String carSign);

        void setBillFocus();

        void setNextSiteNextFocus();

        int getFunctionType();

        void setRfidResult(String packageCode);

        void notCheckRfidResult();

        void showScanError(String errorText);

        void showWeightOutDialog();

        void isCreateRFID(String rfidCode);

        void showScanRepeat();

        void showNewPackageDialog(String packageCode);

        void showWeightNotZeroDialog();

        void showNewRFIDDialog(String rfidCode);

        void showScanSuccess();

        /**
         * Returns an int, unlike the other show methods, which are void.
         */
        int showPackageCount();

        String getRfidCode();
    }
}
