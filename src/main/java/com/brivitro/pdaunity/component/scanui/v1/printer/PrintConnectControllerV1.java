/*
 * Drives a Bluetooth label printer for a scan screen: it connects to the printer saved in TinySet
 * storage, prints PrintData through a locally stored console template, and reports progress and
 * results to the host through Callback. Between onResume and onPause it listens to
 * BluetoothEventManager for bond changes and to PrinterManager for connect and print outcomes.
 * Outside that window those events do not reach this controller. PrinterManager holds the shared
 * connection, so isPrintConnected and disconnect act on whatever printer it holds. Connect and
 * bond outcomes go through Callback.postV1 before touching dialogs, and isShowDisconnectDailog
 * decides whether a connect failure raises the retry dialog.
 */
package com.brivitro.pdaunity.component.scanui.v1.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.brivitro.pdaunity.component.enums.PrintTemplateType;
import com.brivitro.pdaunity.component.event.bluetooth.BluetoothDeviceType;
import com.brivitro.pdaunity.component.event.bluetooth.BluetoothEventManager;
import com.brivitro.pdaunity.component.event.bluetooth.PrinterManager;
import com.brivitro.pdaunity.component.scanui.v1.R;
import com.brivitro.pdaunity.component.sp.model.MyBluetoothDevice;
import com.brivitro.pdaunity.component.support.printer.PrintTemplateUtils;
import com.brivitro.pdaunity.component.support.printer.data.PrintData;
import com.brivitro.print.console.PrintConsole;
import com.brivitro.print.console.database.model.ConsoleTemplate;
import com.brivitro.print.console.model.ConsoleData;
import com.brivitro.print.console.parser.ConsolePrintDataParser;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

public class PrintConnectControllerV1 {

    private static final String TAG = "PrintControllerV1";

    /**
     * Used for string resources and as the parent of the failure AlertDialog, so it has to be a
     * context that can host a dialog.
     */
    private final Context mContext;
    private final Callback mCallback;

    public PrintConnectControllerV1(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
    }

    /**
     * Must be paired with onPause: both managers are singletons that keep these listeners, which
     * reference this controller and its context.
     */
    public void onResume() {
        BluetoothEventManager.getInstance().registerCallback(mOnBluetoothCallback);
        PrinterManager.getInstance().addCallback(mPrintCallback);
    }

    public void onPause() {
        BluetoothEventManager.getInstance().unregisterCallback(mOnBluetoothCallback);
        PrinterManager.getInstance().removeCallback(mPrintCallback);
    }

    /**
     * A missing connection ends the call at once, and the progress dialog is dismissed because the
     * caller may already have shown it. Otherwise the template lookup is asynchronous, and the
     * print outcome arrives later through onPrintResult.
     */
    public void print(PrintData info, PrintTemplateType printTemplateType) {
        if (!isPrintConnected()) {
            mCallback.showToastV1("打印机未连接");
            mCallback.dismissProgressDialogV1();
            return;
        }

        // The lambda picks the template matching printTemplateType among the local templates for
        // the current ISV code and prints with it; a null pick is handled in realPrint.
        PrintConsole.getInstance().getLocalTemplates(PrintTemplateUtils.getIsVCode(), templates -> {
            ConsoleTemplate consoleTemplate = PrintTemplateUtils.getConsoleTemplate(printTemplateType, templates);
            realPrint(info, consoleTemplate);
            return null;
        });
    }

    /**
     * The parser is keyed by the template's ISV code and template code, with info.sn as the ISV
     * user; the whole PrintData is serialized to JSON and passed with its billCode.
     */
    private void realPrint(PrintData info, ConsoleTemplate consoleTemplate) {
        if (consoleTemplate == null) {
            mCallback.showToastV1(mContext.getString(R.string.unknow_print_model));
            mCallback.dismissProgressDialogV1();
            return;
        }

        ConsolePrintDataParser consolePrintDataParser = new ConsolePrintDataParser()
                .setIsvCode(consoleTemplate.getIsvCode())
                .setTemplateCode(consoleTemplate.getCode())
                .setIsvUser(info.sn);

        ConsoleData consoleData = new ConsoleData(JSON.toJSONString(info), info.billCode, null);

        PrinterManager.getInstance().print(consolePrintDataParser, consoleData);
    }

    /**
     * The flag is cleared first so that, if PrinterManager reports a connect failure after a
     * deliberate disconnect, no reconnect dialog appears.
     */
    public void disconnect() {
        isShowDisconnectDailog = false;
        PrinterManager.getInstance().disconnect();
    }

    public boolean isPrintConnected() {
        return PrinterManager.getInstance().isConnected();
    }

    private void jumpBluetoothSetting() {
        MyBluetoothDevice myBluetoothDevice = TinySet.get(MyBluetoothDevice.class);
        MyBluetoothDevice.Device printDevice = myBluetoothDevice.findByType(BluetoothDeviceType.PRINT.getType());
        if (printDevice == null || !BluetoothEventManager.getInstance().isEnabled()) {
            ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.normal.bluetooth.BluetoothSettingActivity")
                    .jump();
        }
    }

    /**
     * Three cases send the user to the Bluetooth settings screen instead of connecting: no saved
     * device of the PRINT type, Bluetooth switched off, or a saved device that is no longer
     * bonded. An existing connection makes the call a no-op.
     */
    public void connect() {
        if (isPrintConnected()) {
            return;
        }

        MyBluetoothDevice myBluetoothDevice = TinySet.get(MyBluetoothDevice.class);
        MyBluetoothDevice.Device printDevice = myBluetoothDevice.findByType(BluetoothDeviceType.PRINT.getType());
        if (printDevice == null || !BluetoothEventManager.getInstance().isEnabled()) {
            ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.normal.bluetooth.BluetoothSettingActivity")
                    .jump();
            return;
        }

        // BluetoothAdapter.getRemoteDevice throws IllegalArgumentException for a malformed
        // address, so the saved address has to be a valid MAC string.
        BluetoothDevice bluetoothDevice =
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice(printDevice.address);
        if (bluetoothDevice == null) {
            return;
        }

        int bondState = bluetoothDevice.getBondState();
        if (bondState != BluetoothDevice.BOND_BONDED) {
            // The saved printer is no longer paired: forget it and let the user pair again
            myBluetoothDevice.remove(printDevice.address);
            TinySet.set(myBluetoothDevice);

            ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.normal.bluetooth.BluetoothSettingActivity")
                    .jump();
            return;
        }

        // Arms the failure dialog for this attempt; onConnectFail clears the flag again when it
        // shows the dialog.
        isShowDisconnectDailog = true;
        mCallback.showProgressDialogV1("打印机连接中...");
        Log.d(TAG, "打印机连接中...");
        // The third argument, 10000, is handed to PrinterManager as the connect timeout value.
        PrinterManager.getInstance().connect(printDevice.name, printDevice.address, 10000);
    }

    /**
     * Only bond changes are acted on. When pairing ends without a bond, the progress dialog is
     * closed and the host is told the printer is disconnected.
     */
    BluetoothEventManager.OnBluetoothCallback mOnBluetoothCallback =
            new BluetoothEventManager.OnBluetoothCallback() {

                @Override
                public void onBluetoothStateChange(boolean isOpen) {

                }

                @Override
                public void onFoundStart() {

                }

                @Override
                public void onFound(BluetoothDevice device) {

                }

                @Override
                public void onFoundEnd() {

                }

                @Override
                public void onBondState(BluetoothDevice device, boolean isBondBonded) {
                    if (!isBondBonded) {
                        mCallback.postV1(
                                new Runnable() {

                                    @Override
                                    public void run() {
                                        mCallback.dismissProgressDialogV1();
                                        mCallback.onPrinterDeviceConnectStateChange(false);
                                        mCallback.showToastV1("配对取消");
                                    }
                                });
                    }
                }

                @Override
                public void onBluetoothConnectStateChange(BluetoothDevice device, boolean isConnected) {

                }
            };

    /**
     * onPrintResult is forwarded directly, without postV1, so the host's handler runs on whatever
     * thread PrinterManager reports from.
     */
    private final PrinterManager.PrintCallback mPrintCallback = new PrinterManager.PrintCallback() {

        @Override
        public void onPrintResult(boolean isSuccessful, String errorMsg, int errorCode) {
            mCallback.onPrinterDevicePrintStateChange(isSuccessful, errorMsg, errorCode);
        }

        @Override
        public void onConnected() {
            Log.d(TAG, "打印机连接成功");
            mCallback.postV1(new Runnable() {

                @Override
                public void run() {
                    mCallback.dismissProgressDialogV1();
                    mCallback.onPrinterDeviceConnectStateChange(true);
                }
            });
        }

        @Override
        public void onConnectFail(String errorMsg) {
            Log.d(TAG, "打印机连接失败");

            mCallback.postV1(new Runnable() {

                @Override
                public void run() {
                    mCallback.dismissProgressDialogV1();
                    mCallback.onPrinterDeviceConnectStateChange(false);
                    // The flag is cleared before showing, so further failures while this dialog is
                    // open add no second dialog. The dismiss listener re-arms it, and the positive
                    // button calls connect(), which also sets it to true.
                    if (isShowDisconnectDailog) {
                        isShowDisconnectDailog = false;
                        new AlertDialog.Builder(mContext)
                                .setTitle("提示")
                                .setMessage("打印机连接失败")
                                .setNegativeButton("蓝牙设置",
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The negative button opens the Bluetooth settings
                                                // screen.
                                                ZRouter.getInstance().build(
                                                        "com.brivitro.pdaunity.module.setting.normal.bluetooth.BluetoothSettingActivity")
                                                        .jump();
                                            }
                                        })
                                .setPositiveButton("重连", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        connect();
                                    }
                                })
                                .setOnDismissListener(
                                        new DialogInterface.OnDismissListener() {

                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                isShowDisconnectDailog = true;
                                            }
                                        })
                                .show();
                    }
                }
            });
        }
    };

    /**
     * Starts true, so a failure reported before any connect() call still shows the dialog.
     */
    private boolean isShowDisconnectDailog = true;

    /**
     * Implemented by the host screen. Every dialog change here goes through postV1, so
     * implementations need to run the Runnable on the main thread, where AlertDialog must be
     * shown.
     */
    public interface Callback {

        void onPrinterDevicePrintStateChange(boolean isSuccessful, String errorMsg, int errorCode);

        void onPrinterDeviceConnectStateChange(boolean isConnected);

        void showToastV1(String msg);

        void showProgressDialogV1(String msg);

        void dismissProgressDialogV1();

        void postV1(Runnable run);
    }
}
