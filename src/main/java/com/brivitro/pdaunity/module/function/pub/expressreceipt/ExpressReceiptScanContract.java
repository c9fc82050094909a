/*
 * Defines the contract between the express-receipt scan screen and its presenter. The view exposes
 * dialogs, error text, the car number field, the scan controller, and print and form-reset hooks.
 * The presenter resolves car codes, uploads the photos and then the record, and manages the
 * registration type choice.
 */
package com.brivitro.pdaunity.module.function.pub.expressreceipt;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.enums.scan.RegisteType;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.support.printer.data.LostData;

import java.util.List;

public class ExpressReceiptScanContract {

    interface View extends MvpView {

        /**
         * failedData holds the zero-based positions of the photos that failed, out of imgTotal
         * attempted.
         */
        void showUploadImageFailedDailog(List<Integer> failedData, int imgTotal);

        /**
         * reason carries the server code, or an empty string when none is shown.
         */
        void showUploadDataFailedDailog(String reason);

        void setScanError(String msg);

        void setCarNumber(String carNumber);

        ScanControllerV1 getController();

        /**
         * The presenter calls this on every path that ends an upload attempt, whether it succeeded
         * or failed.
         */
        void updateCommitButton();

        void clearItem();

        boolean needPrint();
        
        void printLost(LostData datas);
    }

    interface Presenter extends MvpPresenter<View> {

        void carCodeComplete(String carcode);

        void upload(List<String> url, String lastSiteName, String carName, String nowSiteName, String remark,String weight);

        void cleanParams();

        void initRegisteType();

        /**
         * Selects the type at pos in the list built by initRegisteType and keeps it for the
         * upload.
         */
        RegisteType getRegisteType(int pos);

        RegisteType getRegisteType();

        String[] getRegisteTypeNames();

    }
}
