/*
 * Declares the view and presenter interfaces for the reject print screen. The presenter fetches
 * print info and queues records, and the view receives the outcome through setPrintInfo,
 * isContinuePrint, printReject, showNoPrintDailog or showError.
 */
package com.brivitro.pdaunity.module.function.pub.print.reject;

import com.brivitro.mvp.annotations.UseAsync;
import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.http.rpto.pdasys.PrintInfoRPTO;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.support.printer.data.RejectData;

public class PrintRejectScanContract {

    interface View extends MvpView {
        ScanControllerV1 getController();

        void setScanError(String msg);

        /**
         * 设置打印数据
         */
        void setPrintInfo(PrintInfoRPTO printInfoRPTO);

        /**
         * 是否需要继续打印
         */
        void isContinuePrint();

        /**
         * Called by the presenter when the intercept status is anything other than 3.
         */
        void printReject();

        /**
         * 显示接口异常信息
         */
        void showError(String message);

        /**
         * 不允许打印
         */
        void showNoPrintDailog();

        /**
         * 继续正常打印
         */
        void printNormal();

        /**
         * Called by afterPrinted right after the success toast.
         */
        void clearBillText();
    }

    interface Presenter extends MvpPresenter<PrintRejectScanContract.View> {

        /**
         * PrintRejectPresenter names the second parameter functionType and passes it to
         * GetPrintInfoManager.
         */
        void getInfoAndPrint(String billCode, int printFunctionType);

        RejectData toPrintData(PrintInfoRPTO tPrintOrder);

        /**
         * rejectFunctionType goes on the rejection record and printFunctionType on the print
         * callback record.
         */
        @UseAsync
        void afterPrinted(PrintInfoRPTO printInfoRPTO, int rejectFunctionType, int printFunctionType);

    }
}
