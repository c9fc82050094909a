/*
 * Declares the view and presenter contract for intercepted-parcel printing. The presenter fetches
 * data and builds the label, and the view shows results, prompts and errors that the presenter
 * triggers.
 */
package com.brivitro.pdaunity.module.function.pub.print.limit;

import com.brivitro.mvp.annotations.UseAsync;
import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.http.rpto.pdasys.PrintInfoRPTO;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.support.printer.data.RejectData;

public class PrintLimitScanContract {

    /**
     * Callbacks that PrintLimitPresenter calls from handleMessage and afterPrinted.
     */
    interface View extends MvpView {

        void showError(String error);

        void printNormal();

        void printReject();

        void showNoPrintDailog();

        void isContinuePrint();

        void setPrintInfo(PrintInfoRPTO info);

        ScanControllerV1 getController();

        void clearBillText();

        void setScanError(String msg);
    }

    interface Presenter extends MvpPresenter<View> {

        void getInfoAndPrint(String billCode,int functionType);

        RejectData toPrintData(PrintInfoRPTO info);

        @UseAsync
        void afterPrinted(PrintInfoRPTO info, int functionType,int printType);

    }
}
