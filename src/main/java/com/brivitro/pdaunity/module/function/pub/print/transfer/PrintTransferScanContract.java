/*
 * Declares the MVP contract for transfer printing. The View exposes the scan controller, function
 * type, error display, bill clearing and print entry points; the Presenter takes a bill code,
 * converts a transfer order into EmsData and receives the print result.
 */
package com.brivitro.pdaunity.module.function.pub.print.transfer;

import com.brivitro.mvp.annotations.UseAsync;
import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.http.rpto.scansh.TransferOrderRPTO;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.support.printer.data.EmsData;

public class PrintTransferScanContract {
    interface View extends MvpView {
        ScanControllerV1 getController();

        int getFunctionType();

        void showError(String error);

        void printEms(TransferOrderRPTO data);

        void setScanError(String error);

        void clearBillText();

        void printYzpy(TransferOrderRPTO data);
    }

    interface Presenter extends MvpPresenter<View> {
        void getAccountInfo(String billCode);

        EmsData toPrintData(TransferOrderRPTO data);

        @UseAsync
        void afterPrinted(int result);

    }
}
