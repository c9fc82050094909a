/*
 * Single-mode scan fragment that adds a printer controller, built in initView on mCallback and
 * driven by onResume and onPause. Toasts and the progress dialog go through the scan controller
 * from getController rather than the fragment's own dialog; print opens the infinite progress
 * dialog, and each print result closes it before the overridable hook runs. Connection changes
 * reach their hook directly, not posted.
 */
package com.brivitro.pdaunity.component.scanui.v1.printer;

import android.view.View;

import com.brivitro.pdaunity.component.enums.PrintTemplateType;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsScanFragmentV1;
import com.brivitro.pdaunity.component.support.printer.data.PrintData;

/**
 * 打印功能 + 单模式扫描
 */

public abstract class AbsPrinterScanFragmentV1 extends AbsScanFragmentV1 {
    /**
     * 控制器
     */
    PrintConnectControllerV1 mPrintConnectControllerV1;

    @Override
    protected void initView(View view) {
        super.initView(view);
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
    public void onPause() {
        super.onPause();
        mPrintConnectControllerV1.onPause();
    }

    PrintConnectControllerV1.Callback mCallback = new PrintConnectControllerV1.Callback() {
        @Override
        public void showToastV1(String message) {
            getController().showToast(message);
        }

        @Override
        public void showProgressDialogV1(String message) {
            getController().showInfiniteProgressDialog(message);
        }

        @Override
        public void dismissProgressDialogV1() {
            getController().dismissInfiniteProgressDialog();
        }

        @Override
        public void postV1(Runnable runnable) {
            post(runnable);
        }

        @Override
        public void onPrinterDeviceConnectStateChange(final boolean isConnect) {
            AbsPrinterScanFragmentV1.this.onPrinterDeviceConnectStateChange(isConnect);
        }

        @Override
        public void onPrinterDevicePrintStateChange(final boolean success, final String log, final int status) {
            // Closing first means the hook runs with the dialog from print already gone, for a
            // failed print as well as a successful one.
            getController().dismissInfiniteProgressDialog();
            // UI
            AbsPrinterScanFragmentV1.this.onPrinterDevicePrintStateChange(success, log, status);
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
        // The dialog is opened before the item is sent, so a result that arrives quickly still
        // finds a dialog to close.
        getController().showInfiniteProgressDialog("打印中...");
        mPrintConnectControllerV1.print(printData, templateType);
    }

    public boolean isPrintConnected() {
        return mPrintConnectControllerV1.isPrintConnected();
    }

    public void connect() {
        mPrintConnectControllerV1.connect();
    }
}
