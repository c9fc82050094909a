/*
 * Adds a Bluetooth scale to a scan screen. On each resume it registers a device-event callback and
 * a scale listener, then connects to the scale saved under the balance type if this is the first
 * attempt or if a drop was missed while paused. Scale events arrive through the listener and their
 * UI work is posted: each one closes the progress dialog, reports the state through
 * onBalanceDeviceConnectStateChange and passes weights to setWeight, and a disconnect or timeout
 * offers a reconnect dialog. Both listeners are dropped on pause, and the scale is disconnected
 * when the view is destroyed. Subclasses override the two empty hooks to show the state and the
 * weight.
 */
package com.brivitro.pdaunity.component.scanui.v1.common;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.lib.aspectj.collection.aop.AlertDialogAOP;
import com.brivitro.lib.aspectj.collection.aop.LifeCycleAOP;
import com.brivitro.pdaunity.bluetooth.balance.BluetoothBalance;
import com.brivitro.pdaunity.bluetooth.balance.BluetoothBalanceType;
import com.brivitro.pdaunity.bluetooth.device.OnBluetoothBalanceListener;
import com.brivitro.pdaunity.component.event.bluetooth.BluetoothDeviceType;
import com.brivitro.pdaunity.component.event.bluetooth.BluetoothEventManager;
import com.brivitro.pdaunity.component.sp.model.MyBluetoothDevice;
import com.brivitro.pdaunity.component.sp.model.scan.config.miniweight.MiniWeightConfig;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 带称重的扫描界面
 */
public abstract class AbsWeightScanFragmentV1 extends AbsScanFragmentV1 {
    /**
     * This field and the next two hold the join points of onResume, onPause and onDestroyView. The
     * lifecycle aspect receives each one before the method calls its super.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    private static JoinPoint.StaticPart ajc$tjp_2 = null;
    // Join points of the reconnect buttons in the timeout and disconnect dialogs
    private static JoinPoint.StaticPart ajc$tjp_3 = null;
    private static JoinPoint.StaticPart ajc$tjp_4 = null;

    /**
     * Read in initView and in every onResume. When false, the screen neither checks for a saved
     * scale nor connects automatically. connect() itself does not read this flag, so the reconnect
     * buttons still work.
     */
    protected boolean isNeedConnect = true;

    /**
     * Only bond-state changes are acted on; all other device events are ignored. The callback is
     * registered in onResume and unregistered in onPause.
     */
    BluetoothEventManager.OnBluetoothCallback mOnBluetoothCallback = new BluetoothEventManager.OnBluetoothCallback() {

        @Override
        public void onFoundStart() {

        }

        @Override
        public void onFound(BluetoothDevice bluetoothDevice) {

        }

        @Override
        public void onFoundEnd() {

        }

        @Override
        public void onBondState(BluetoothDevice bluetoothDevice, boolean isBond) {
            // A lost bond ends a pending connect: the progress dialog closes and the subclass sees
            // a disconnected state. The UI work goes through post, as it does in the scale
            // listener.
            if (!isBond) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        onBalanceDeviceConnectStateChange(false);
                        showToast("配对取消");
                    }
                });
            }
        }

        @Override
        public void onBluetoothConnectStateChange(BluetoothDevice bluetoothDevice, boolean isConnect) {

        }

        @Override
        public void onBluetoothStateChange(boolean isEnable) {

        }
    };

    /**
     * Stays true until connect() starts an attempt. checkAndConnect connects only while it is
     * true, so the automatic connect runs on the first resume and again only after onResume finds
     * the connection lost.
     */
    private boolean isFirstConnect = true;
    /**
     * Cleared by disconnect(), so a disconnect this screen asked for shows no reconnect prompt.
     * connect() sets it again.
     */
    private boolean isShowDisconnectDialog = true;
    /**
     * Last state reported by the scale listener. It is set when the event arrives, before the
     * posted UI work runs, and is read by isBalanceConnected and onResume.
     */
    private boolean mBalanceConnected = false;

    /**
     * Active only between onResume and onPause. Each state change updates mBalanceConnected at
     * once and posts its dialog and hook work.
     */
    OnBluetoothBalanceListener mOnBluetoothBalanceListener = new OnBluetoothBalanceListener() {
        @Override
        public void onWeightChange(BluetoothDevice device, final double weight) {
            post(new Runnable() {
                @Override
                public void run() {
                    setWeight(weight);
                }
            });
        }

        @Override
        public void onConnectionChange(BluetoothDevice device, int state) {
            // Any other state value is ignored.
            switch (state) {
                case BluetoothBalance.CONNECTED:
                    Log.d(TAG, "蓝牙秤连接成功");
                    mBalanceConnected = true;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            onBalanceDeviceConnectStateChange(true);
                            // Reads the scale's current weight so the screen shows a value before
                            // the next change event.
                            refreshWeight();
                        }
                    });
                    break;

                case BluetoothBalance.DISCONNECT:
                    Log.d(TAG, "蓝牙秤连接断开");
                    mBalanceConnected = false;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            onBalanceDeviceConnectStateChange(false);

                            // False only after disconnect() asked for this drop. In that case the
                            // state hook still runs but no prompt appears.
                            if (isShowDisconnectDialog) {
                                // The reconnect button calls connect(). That call returns without
                                // doing anything if no scale is saved, Bluetooth is off or the
                                // scale is already connected.
                                new AlertDialog.Builder(getContext())
                                        .setTitle("提示")
                                        .setMessage("蓝牙秤连接断开，是否重连？")
                                        .setNegativeButton("取消", null)
                                        .setPositiveButton("重连", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The join point is built before connect() and
                                                // passed to the dialog aspect in finally, so the
                                                // click is reported even if connect() throws.
                                                JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, dialog,
                                                        Conversions.intObject(which));
                                                try {
                                                    connect();
                                                } finally {
                                                    AlertDialogAOP.aspectOf().getDialogInfo(point);
                                                }
                                            }
                                        })
                                        .show();
                            }
                        }
                    });
                    break;

                // A timeout always offers a reconnect, whatever isShowDisconnectDialog holds.
                case BluetoothBalance.CONNECT_TIME_OUT:
                    Log.d(TAG, "蓝牙秤连接超时");
                    mBalanceConnected = false;

                    post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            onBalanceDeviceConnectStateChange(false);

                            new AlertDialog.Builder(getContext())
                                    .setTitle("提示")
                                    .setMessage("蓝牙秤连接超时，是否重连？")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("重连", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this, dialog,
                                                    Conversions.intObject(which));
                                            try {
                                                connect();
                                            } finally {
                                                AlertDialogAOP.aspectOf().getDialogInfo(point);
                                            }
                                        }
                                    })
                                    .show();
                        }
                    });
                    break;
            }
        }
    };

    static {
        // Fills every join-point field once, when the class loads, before any lifecycle method can
        // build a JoinPoint from them.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("AbsWeightScanFragmentV1.java", AbsWeightScanFragmentV1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume",
                "com.brivitro.pdaunity.component.scanui.v1.common.AbsWeightScanFragmentV1", "", "", "", "void"), 202);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onPause",
                "com.brivitro.pdaunity.component.scanui.v1.common.AbsWeightScanFragmentV1", "", "", "", "void"), 215);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroyView",
                "com.brivitro.pdaunity.component.scanui.v1.common.AbsWeightScanFragmentV1", "", "", "", "void"), 222);
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.brivitro.pdaunity.component.scanui.v1.common.AbsWeightScanFragmentV1$2$2$1",
                "android.content.DialogInterface:int", "dialog:which", "", "void"), 118);
        ajc$tjp_4 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.brivitro.pdaunity.component.scanui.v1.common.AbsWeightScanFragmentV1$2$3$1",
                "android.content.DialogInterface:int", "dialog:which", "", "void"), 140);
    }

    /**
     * 刷新重量
     */
    protected void refreshWeight() {
        // Passes the scale's current reading to the setWeight hook, which does nothing unless a
        // subclass overrides it.
        setWeight(BluetoothBalance.getInstance().getWeight());
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // This step only sends the user to the Bluetooth settings if no scale is saved or
        // Bluetooth is off. The connection itself starts in onResume.
        if (isNeedConnect) {
            initBluetoothDevice();
        }
    }

    @Override
    public void onResume() {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        super.onResume();
        // Both registrations come before checkAndConnect, so the events from the attempt reach
        // this fragment.
        BluetoothEventManager.getInstance().registerCallback(mOnBluetoothCallback);
        BluetoothBalance.getInstance().register(mOnBluetoothBalanceListener);
        // A disconnect while paused was not delivered, so the state is synced and a connect allowed.
        if (mBalanceConnected && !BluetoothBalance.getInstance().isConnect()) {
            mBalanceConnected = false;
            onBalanceDeviceConnectStateChange(false);
            isFirstConnect = true;
        }
        // On the first resume isFirstConnect is true, so connect runs. On a later resume with the
        // scale still connected it is false, so nothing happens.
        checkAndConnect();

        // Asks the scale itself rather than mBalanceConnected, which may not yet reflect a
        // CONNECTED event that is still being posted.
        if (BluetoothBalance.getInstance().isConnect()) {
            refreshWeight();
        }
    }

    @Override
    public void onPause() {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        super.onPause();
        // Events sent while paused are lost; onResume reconciles mBalanceConnected with the scale.
        BluetoothEventManager.getInstance().unregisterCallback(mOnBluetoothCallback);
        BluetoothBalance.getInstance().unregister(mOnBluetoothBalanceListener);
    }

    @Override
    public void onDestroyView() {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        super.onDestroyView();
        // Ends the connection when the view goes away. disconnect() clears isShowDisconnectDialog
        // first, so this drop asks for no reconnect.
        disconnect();
    }

    /**
     * 蓝牙秤是否已连接
     */
    protected boolean isBalanceConnected() {
        return mBalanceConnected;
    }

    protected void disconnect() {
        // Only a connected scale is disconnected, and the flag is cleared before the call.
        if (BluetoothBalance.getInstance().isConnect()) {
            isShowDisconnectDialog = false;
            BluetoothBalance.getInstance().disconnect();
        }
    }

    private void initBluetoothDevice() {
        MyBluetoothDevice myBluetoothDevice = TinySet.get(MyBluetoothDevice.class);
        MyBluetoothDevice.Device device = myBluetoothDevice.findByType(BluetoothDeviceType.BALANCE.getType());

        // A missing scale or disabled Bluetooth sends the user to the settings page by route name;
        // nothing is connected here.
        if (device == null || !BluetoothEventManager.getInstance().isEnabled()) {
            ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.normal.bluetooth.BluetoothSettingActivity")
                    .jump();
        }
    }

    private void checkAndConnect() {
        if (!isNeedConnect) {
            return;
        }

        if (!isFirstConnect) {
            return;
        }

        connect();
    }

    protected void connect() {
        MyBluetoothDevice myBluetoothDevice = TinySet.get(MyBluetoothDevice.class);
        MyBluetoothDevice.Device device = myBluetoothDevice.findByType(BluetoothDeviceType.BALANCE.getType());

        // If no scale is saved, Bluetooth is off or the scale is already connected, it returns
        // with isFirstConnect unchanged, so the next resume tries again.
        if (device == null || !BluetoothEventManager.getInstance().isEnabled() || BluetoothBalance.getInstance().isConnect()) {
            return;
        }

        BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.address);
        if (bluetoothDevice == null) {
            return;
        }

        // A saved scale that is no longer bonded is removed from the stored list and the list is
        // saved back. The user is then sent to settings to pair again, and no connect is
        // attempted.
        if (bluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
            myBluetoothDevice.remove(device.address);
            TinySet.set(myBluetoothDevice);

            ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.normal.bluetooth.BluetoothSettingActivity")
                    .jump();
            return;
        }

        // Cleared before connecting so later resumes skip the automatic attempt. Reconnect prompts
        // are enabled again. The progress dialog is closed by the listener on CONNECTED,
        // DISCONNECT or CONNECT_TIME_OUT, or by a lost bond.
        isFirstConnect = false;
        isShowDisconnectDialog = true;
        showProgressDialog("蓝牙秤连接中...");
        BluetoothBalance.getInstance().connect(device.address, BluetoothBalanceType.A27E);
    }

    /**
     * 在蓝牙秤连接状态发生改变时回调
     *
     * @param isConnect true:连接成功 false:连接失败
     */
    protected void onBalanceDeviceConnectStateChange(boolean isConnect) {

    }

    /**
     * Receives each weight on the UI thread through post; the default does nothing.
     */
    protected void setWeight(double weight) {

    }

    /**
     * 获取最小重量
     */
    protected double getMiniWeight() {
        MiniWeightConfig miniWeightConfig = TinySet.get(MiniWeightConfig.class);

        // The default is 0.2. A config value is parsed instead, for example "0.5" gives 0.5. A
        // value that throws NumberFormatException, such as "abc", is logged and 0.2 is kept.
        double miniWeight = 0.2;
        try {
            if (miniWeightConfig != null) {
                miniWeight = Double.parseDouble(miniWeightConfig.miniWeight);
            } else {
                miniWeight = Double.parseDouble("0.2");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return miniWeight;
    }
}
