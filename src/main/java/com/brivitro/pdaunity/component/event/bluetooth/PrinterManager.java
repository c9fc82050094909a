/*
 * Wraps one shared Bluetooth printer connection and relays its connect and print events to
 * registered PrintCallback listeners. init must run before connect or print, because it stores the
 * application context used for result messages and registers the connect listener. That listener
 * records the connected device's mac and name, and clears them on disconnect. print clears queued
 * jobs for the current mac, then sends the parsed data through the print library with this class's
 * parse and print listeners attached, which turn outcomes into onPrintResult calls with a status
 * code. A 20-second timer started on print start disconnects and reports -11 if no completion
 * event arrives first.
 */
package com.brivitro.pdaunity.component.event.bluetooth;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.brivitro.bluetooth.Bluetooth;
import com.brivitro.bluetooth.callback.ConnectCallback;
import com.brivitro.bluetooth.entity.ConnectInfo;
import com.brivitro.bluetooth.exception.ConnectException;
import com.brivitro.pdaunity.component.event.R;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.print.console.model.ConsoleData;
import com.brivitro.print.console.parser.ConsolePrintDataParser;
import com.brivitro.print.transmit.Print;
import com.brivitro.print.transmit.bean.ParseInfo;
import com.brivitro.print.transmit.bean.print.PrintComplete;
import com.brivitro.print.transmit.bean.print.PrintSend;
import com.brivitro.print.transmit.bean.print.PrintSuccess;
import com.brivitro.print.transmit.callback.ParseCallback;
import com.brivitro.print.transmit.exception.PrintException;

import java.util.ArrayList;
import java.util.List;

public class PrinterManager {

    private final static String TAG = "PrinterManager";

    /**
     * Created eagerly at class load, so every caller shares one mac, context and listener list.
     */
    private static PrinterManager sInstance = new PrinterManager();

    public static PrinterManager getInstance() {
        return sInstance;
    }

    /**
     * Mac of the connected printer: set on connect success, reset to empty on disconnect, and used
     * both as the print target and by isConnected.
     */
    private String mac;
    private String deviceName;       // 连接设备名称信息
    private Context mContext;
    /**
     * Notified in the order listeners were added; ArrayList keeps duplicates, so a listener added
     * twice is called twice, and removeCallback drops only one copy.
     */
    private List<PrintCallback> mCallbacks = new ArrayList<>();

    public interface PrintCallback {

        void onConnected();

        /**
         * reason is the localized ble_connect_fail text, not the library exception's detail.
         */
        void onConnectFail(String reason);

        /**
         * 打印过程最终结果回调, 不论成功失败, 都走该回调
         *
         * @param isSuccess 是否成功
         * @param msg       打印结果描述信息
         * @param status    打印状态
         */
        void onPrintResult(boolean isSuccess, String msg, int status);

    }

    /**
     * Keeps the application context rather than the caller's, so no Activity is held by this
     * singleton; the connect timeout is 10 * 1000 = 10,000 ms.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
        Bluetooth.getInstance()
                .setConnectTimeout(10 * 1000)
                .addConnectCallback(new ConnectCallback() {
                    @Override
                    public void onConnectStart(String mac) {
                        Log.d(TAG, "onConnectStart");
                    }

                    @Override
                    public void onConnectSuccess(ConnectInfo connectInfo) {
                        // Stored before listeners are notified, so a listener that immediately
                        // calls print or isConnected sees the new device.
                        mac = connectInfo.getMac();
                        deviceName = connectInfo.getCompanyName();
                        Log.d(TAG, "onConnectSuccess");
                        for (PrintCallback callback : PrinterManager.this.mCallbacks) {
                            callback.onConnected();
                        }
                    }

                    @Override
                    public void onConnectFail(ConnectException e) {
                        for (PrintCallback callback : PrinterManager.this.mCallbacks) {
                            callback.onConnectFail(mContext.getResources().getString(R.string.ble_connect_fail));
                        }
                    }

                    @Override
                    public void onDisConnect(String mac) {
                        Log.d(TAG, "onDisConnect");
                        // Qualified because the parameter mac shadows the field; a bare assignment
                        // would only change the parameter.
                        PrinterManager.this.mac = "";
                        deviceName = "";
                    }
                });
    }

    public void addCallback(PrintCallback callback) {
        mCallbacks.add(callback);
    }

    public void removeCallback(PrintCallback callback) {
        mCallbacks.remove(callback);
    }

    /**
     * Only mac reaches the library; the outcome arrives later through the connect listener
     * registered in init.
     */
    public void connect(String companyName, String mac, int distance) {
        Bluetooth.getInstance()
                .connect(mac);
    }

    public void print(ConsolePrintDataParser printDataParser, ConsoleData data) {
        // 先清空所有打印任务
        Print.with(mac).clear();
        // Targets the mac recorded on connect; with preview off the data goes straight to the
        // printer, and the parse and print listeners below report the result.
        Print.with(mac)
                .setPreviewEnabled(false)
                .setPrintCallback(printCallback)
                .setParseCallback(parseCallback)
                .addData(data, printDataParser)
                .print();
    }

    // 按错误码转换提示信息, 通知所有回调打印失败
    private void printFailed(PrintException e) {
        Log.d(TAG, "onPrintFail" + e.getCode() + e.getMsg());
        int code = e.getCode();
        String msg;
        // Maps library codes to text while passing the original code on, e.g. -3 gives listeners
        // (false, print_status_need_paper text, -3); any code outside -1..-6 gets the
        // unknown-error text but keeps its own code.
        switch (code) {
            case -1:
                msg = mContext.getString(R.string.print_status_connect_break);
                break;
            case -2:
                msg = mContext.getString(R.string.print_status_body_open);
                break;
            case -3:
                msg = mContext.getString(R.string.print_status_need_paper);
                break;
            case -4:
                msg = mContext.getString(R.string.print_status_hot);
                break;
            case -5:
                msg = mContext.getString(R.string.print_status_battery_low);
                break;
            case -6:
                msg = mContext.getString(R.string.get_express_info_tip);
                break;
            default:
                msg = mContext.getString(R.string.print_status_unknown_error);
                break;
        }
        for (PrintCallback callback : PrinterManager.this.mCallbacks) {
            callback.onPrintResult(false, msg, code);
        }
    }

    private ParseCallback parseCallback = new ParseCallback() {
        @Override
        public void onParseStart(ParseInfo parseInfo) {

        }

        @Override
        public void onParseBegin(String s) {

        }

        @Override
        public void onParseSuccess(ParseInfo parseInfo) {

        }

        @Override
        public void onParseFail(ParseInfo parseInfo, Exception e) {
            for (PrintCallback callback : PrinterManager.this.mCallbacks) {
                // -10 marks a template parse failure, kept apart from the printer codes -1..-6,
                // success 1 and the -11 timeout.
                callback.onPrintResult(false, "打印模板解析失败", -10);
            }
        }

        @Override
        public void onParseEnd(String s) {

        }

        @Override
        public void onParseComplete(ParseInfo parseInfo) {

        }
    };

    private com.brivitro.print.transmit.callback.PrintCallback printCallback = new com.brivitro.print.transmit.callback.PrintCallback() {

        // The no-argument Handler binds to the looper of the thread that constructs
        // PrinterManager, which is the thread that first loads this class, so the timeout runnable
        // runs there.
        private Handler handler = new Handler();
        // Shared by all jobs: reset on each print start, set on completion, and read by the
        // timeout to decide whether to fire.
        private boolean hasComplete = false;
        private Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!hasComplete) {
                    disconnect();
                    for (PrintCallback callback : PrinterManager.this.mCallbacks) {
                        callback.onPrintResult(false, "打印超时，已自动断开连接", -11);
                    }
                }
            }
        };

        @Override
        public void onPrintStart(String s) {
            hasComplete = false;
            // 20 * 1000 ms = 20 s. If onPrintComplete has not run by then, runnable disconnects
            // and reports -11; removeCallbacks on completion cancels every pending post of this
            // runnable.
            handler.postDelayed(runnable, 20 * 1000);
            Log.d(TAG, "onPrintStart" + s);
        }

        @Override
        public void onPrintSend(PrintSend printSend) {
            Log.d(TAG, "onPrintSend");
        }

        @Override
        public void onPrintSuccess(PrintSuccess printSuccess) {
            Log.d(TAG, "onPrintSuccess");
            for (PrintCallback callback : PrinterManager.this.mCallbacks) {
                // Status 1 marks success; print_succ is the message.
                callback.onPrintResult(true, mContext.getString(R.string.print_succ), 1);
            }
        }

        @Override
        public void onPrintFail(PrintException e) {
            printFailed(e);
        }

        @Override
        public void onPrintComplete(PrintComplete printComplete) {
            // Setting the flag and removing the pending runnable keeps the timeout from reporting
            // a job that has already finished.
            hasComplete = true;
            handler.removeCallbacks(runnable);
            Log.d(TAG, "onPrintComplete");
        }
    };

    public void disconnect() {
        // Acts only when a mac is set and the library reports it connected; otherwise mac and
        // deviceName stay as they are.
        if (isConnected()) {
            Bluetooth.getInstance()
                    .disconnect(mac, true);
            Log.d(TAG, "disconnect:" + mac);
            mac = "";
            deviceName = "";
        }
    }

    public String getMac() {
        return mac;
    }

    public synchronized boolean isConnected() {
        // An empty mac answers false without querying the library.
        if (TextUtils.isEmpty(mac)) {
            return false;
        }
        return Bluetooth.getInstance()
                .isConnected(mac);
    }

    public boolean isEnable() {
        // True on API 18 (JELLY_BEAN_MR2) and later, the first Android level with Bluetooth Low
        // Energy support.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

}
