/*
 * Declares the view and presenter pair for damage printing. The presenter fetches print data and
 * drives the View callbacks through its handler. It also converts data to a RejectData slip and
 * creates upload records after a print, reporting failures through setScanError.
 */
package com.brivitro.pdaunity.module.function.pub.print.damage;

import com.brivitro.mvp.annotations.UseAsync;
import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.http.rpto.pdasys.PrintInfoRPTO;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.support.printer.data.RejectData;

public class PrintDamageScanContract {
    interface View extends MvpView {

        /**
         * The presenter uses this controller to show the success toast after printing.
         */
        ScanControllerV1 getController();

        /**
         * 设置打印信息给前端
         * @param printInfoRPTO 打印信息实体类
         */
        void setPrintInfo(PrintInfoRPTO printInfoRPTO);

        /**
         * 询问是否继续打印
         */
        void isContinuePrint();

        /**
         * 打印运单
         */
        void printNormal();

        /**
         * 打印快件异常单
         */
        void printReject();

        void clearBillText();

        /**
         * Receives the failure message when the reject upload task cannot be created.
         */
        void setScanError(String msg);

        void showNoPrintDailog();

        void showError(String error);
    }

    interface Presenter extends MvpPresenter<View> {
        /**
         * 获取信息并且打印
         * @param scanCode 扫描单号
         */
        void getInfoAndPrint(String scanCode, int functionType);

        /**
         * 对象转换
         * @param data 数据源
         * @return 快递异常单信息
         */
        RejectData toPrintData(PrintInfoRPTO data);

        @UseAsync
        void afterPrinted(PrintInfoRPTO printInfoRPTO, int rejectFunctionType, int printFunctionType);
    }
}
