/*
 * Base activity whose printer controller is built in initView on mCallback and driven by onResume
 * and onPause. print opens a progress dialog and passes one item to the controller; the print
 * result callback closes the dialog before calling the overridable hook, and connection changes go
 * to their hook directly, without posting.
 */
package com.brivitro.pdaunity.component.scanui.v1.printer;

import com.brivitro.pdaunity.base.activity.MvpActivity;
import com.brivitro.pdaunity.component.enums.PrintTemplateType;
import com.brivitro.pdaunity.component.support.printer.data.PrintData;
import com.brivitro.zrouter.ZRouter;

/**
 * 带有打印功能的页面
 */

public abstract class AbsPrinterScanActivityV1 extends MvpActivity {

    /**
     * 控制器
     */
    PrintConnectControllerV1 mPrintConnectControllerV1;

    @Override
    protected void initView() {
        super.initView();
        // 初始化打印相关
        mPrintConnectControllerV1 = new PrintConnectControllerV1(getContext(), mCallback);
    }

    public PrintConnectControllerV1 getPrintConnectController() {
        return mPrintConnectControllerV1;
    }

    @Override
    public void onResume() {
        super.onResume();
        mPrintConnectControllerV1.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 从蓝牙设置页返回时刷新连接状态
        if (ZRouter.getInstance().getBundle() != null && ZRouter.getInstance().getBundle().get("blue_setting_back", false)) {
            onPrinterDeviceConnectStateChange(isPrintConnected());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mPrintConnectControllerV1.onPause();
    }

    PrintConnectControllerV1.Callback mCallback = new PrintConnectControllerV1.Callback() {
        @Override
        public void showToastV1(String message) {
            showToast(message);
        }

        @Override
        public void showProgressDialogV1(String message) {
            showProgressDialog(message);
        }

        @Override
        public void dismissProgressDialogV1() {
            dismissProgressDialog();
        }

        @Override
        public void postV1(Runnable runnable) {
            post(runnable);
        }

        @Override
        public void onPrinterDeviceConnectStateChange(final boolean isConnect) {
            AbsPrinterScanActivityV1.this.onPrinterDeviceConnectStateChange(isConnect);
        }

        @Override
        public void onPrinterDevicePrintStateChange(final boolean success, final String log, final int status) {
            // The dialog is closed for every result, success or not, so the one opened in print
            // closes on any result.
            dismissProgressDialog();
            // UI
            AbsPrinterScanActivityV1.this.onPrinterDevicePrintStateChange(success, log, status);
        }
    };

    // 获取到打印机连接状态
    protected void onPrinterDeviceConnectStateChange(boolean isConnect) {
    }

    // 条码打印状态
    protected void onPrinterDevicePrintStateChange(boolean success, String log, int status) {
    }

    // ------------ 以下提供给外面的方法 ------------

    public void print(PrintData printData, PrintTemplateType templateType) {
        // Each call opens the dialog and sends the item at once; the next print result or
        // dismissProgressDialogV1 closes it.
        showProgressDialog("打印中...");
        mPrintConnectControllerV1.print(printData, templateType);
    }

    public boolean isPrintConnected() {
        return mPrintConnectControllerV1.isPrintConnected();
    }

    public void connect() {
        mPrintConnectControllerV1.connect();
    }

    public void disConnect(){mPrintConnectControllerV1.disconnect();}
}
