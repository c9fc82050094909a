/*
 * Base list fragment that prints through a PrintConnectControllerV1 created in initView and driven
 * by onResume and onPause. The list form of print refuses to start without a connection or while a
 * batch runs, queues every item and, after a one-second delay, starts printNext. printNext hands
 * one queued item at a time to the single-item print, and each print result reported by the
 * controller calls printNext again, so items go out one after another until the queue is empty.
 * Result and connection callbacks are posted on to overridable hooks.
 */
package com.brivitro.pdaunity.component.scanui.v1.printer;

import android.util.Log;
import android.view.View;

import com.brivitro.pdaunity.base.fragment.ListFragment;
import com.brivitro.pdaunity.component.enums.PrintTemplateType;
import com.brivitro.pdaunity.component.support.printer.data.PrintData;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 打印列表 基类
 */

public abstract class AbsPrinterListFragment<T extends BaseQuickAdapter> extends ListFragment<T> {
    /**
     * 控制器
     */
    PrintConnectControllerV1 mPrintConnectControllerV1;
    /**
     *  是否存在打印(前一张未打印完过不打印)
     */
    private boolean mHasPrinting = false;

    /**
     * 打印数据队列
     */
    private Queue<PrintObj> mPrintQueue = new LinkedList<PrintObj>();

    /**
     * 打印数据实体
     */
    private static class PrintObj {
        public PrintObj(PrintData data, PrintTemplateType type) {
            this.data = data;
            this.type = type;
        }

        public PrintData data;
        public PrintTemplateType type;
    }

    /**
     * 列表打印数据
     *
     * @param data List<PrintData>
     */
    protected void print(List<PrintData> data, PrintTemplateType type) {
        // Both refusals only show a toast and leave the queue and the busy flag as they were.
        if(!mPrintConnectControllerV1.isPrintConnected()){
            showToast("打印机未连接");
            return;
        }
        if (mHasPrinting) {
            showToast("正在打印中，请稍后再试");
            return;
        }
        // Cleared in printNext once the queue is empty, or when the controller ends a print
        // without a result, so it covers the whole batch.
        mHasPrinting = true;
        showProgressDialog("正在打印...");
        // An empty list queues nothing, so the delayed printNext simply clears the busy flag and
        // closes the dialog.
        for (PrintData item : data) {
            this.mPrintQueue.add(new PrintObj(item, type));
        }
        // 延迟执行打印队列
        postDelayed(new Runnable() {
            @Override
            public void run() {
                printNext();
            }
        }, 1000);
    }

    /**
     * 打印队列取打印数据
     */
    private void printNext() {
        // poll returns null once the queue is empty, which ends the batch: for a list of three
        // items, the fourth call to printNext gets null.
        PrintObj data = this.mPrintQueue.poll();
        if (data == null) {
            //停 显示，更改状态
            Log.d(TAG, "打印完成");
            mHasPrinting = false;
            dismissProgressDialog();
        } else {
            //print
            print(data.data, data.type);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // 初始化打印相关
        mPrintConnectControllerV1 = new PrintConnectControllerV1(
                getContext(),
                new PrintConnectControllerV1.Callback() {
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
                        // The controller closes the dialog where no print result follows, so a
                        // running batch ends here.
                        mPrintQueue.clear();
                        mHasPrinting = false;
                        dismissProgressDialog();
                    }

                    @Override
                    public void postV1(Runnable runnable) {
                        post(runnable);
                    }

                    @Override
                    public void onPrinterDeviceConnectStateChange(final boolean isConnect) {
                        // Connection changes are posted before reaching the hook, the same as
                        // print results.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                AbsPrinterListFragment.this.onPrinterDeviceConnectStateChange(isConnect);
                            }
                        });
                    }

                    // Every result, success or failure, advances the queue before the hook is
                    // posted, so a failed item does not stop the rest of the batch; a result for a
                    // single print made outside a batch also calls printNext, which on an empty
                    // queue clears the flag and dismisses the dialog.
                    @Override
                    public void onPrinterDevicePrintStateChange(final boolean success, final String log, final int status) {
                        // 打印队列继续
                        printNext();
                        // UI
                        post(new Runnable() {
                            @Override
                            public void run() {
                                AbsPrinterListFragment.this.onPrinterDevicePrintStateChange(success, log, status);
                            }
                        });
                    }
                }
        );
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

    // 获取到打印机连接状态
    public void onPrinterDeviceConnectStateChange(boolean isConnect) {
    }

    // 条码打印状态
    public void onPrinterDevicePrintStateChange(boolean success, String log, int status) {
    }

    // ------------ 以下提供给外面的方法 ------------

    public void print(PrintData printData, PrintTemplateType templateType) {
        // Sends one item straight to the controller, without the connection, busy-flag or queue
        // steps of the list form; printNext uses it for each queued item.
        mPrintConnectControllerV1.print(printData, templateType);
    }

    public boolean isPrintConnected() {
        return mPrintConnectControllerV1.isPrintConnected();
    }

    public void connect() {
        mPrintConnectControllerV1.connect();
    }
}
