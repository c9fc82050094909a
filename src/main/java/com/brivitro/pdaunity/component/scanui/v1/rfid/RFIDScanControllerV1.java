/*
 * Bridges two device singletons, the RFID reader and the barcode scan head, to one Callback
 * supplied by the owner. init stores the context and callback and starts the RFID device. It must
 * therefore run before onResume and before any read arrives, because both listeners call mCallback
 * without a null check. onResume attaches the scan-head listener and onPause detaches it, while
 * startScan and stopScan only toggle RFID scanning and a local flag.
 */
package com.brivitro.pdaunity.component.scanui.v1.rfid;

import android.content.Context;
import android.util.Log;

import com.brivitro.pda.device.PDAScanDrive;
import com.brivitro.pda.device.api.OnScanListener;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.rfid.sdk.RFIDDevice;
import com.brivitro.rfid.sdk.interfaces.RFIDDeviceCallback;

public class RFIDScanControllerV1 {

    public interface Callback {
        void onRFIDScan(String data);
        void onScan(String data);
        void onInitPower(boolean isSuccess);
    }

    private static final String TAG = "RFIDScanControllerV1";
    private Context mContext;
    /**
     * Changed only by startScan and stopScan, so it mirrors those calls rather than the device's
     * real state.
     */
    private boolean isRFIDScaning = false;
    private Callback mCallback;

    /**
     * 锁定时忽略扫描头的扫描结果
     */
    boolean lock = false;
    private OnScanListener mOnScanListener = new OnScanListener() {
        @Override
        public void onScanResult(String result) {
            Log.d(TAG, "onScanResult 扫描=" + result);
            // The lock applies only to scan-head results; RFID tags delivered through initRfid
            // still reach the callback.
            if(isLock()){
                Log.e(TAG,"不能操作，已锁定");
                return;
            }
            // Reads that TextUtils.isEmpty reports as empty are dropped without reaching the
            // callback or giving feedback.
            if(TextUtils.isEmpty(result)) {
                return;
            }
            mCallback.onScan(result);
        }
    };

    public void init(Context context, final Callback callback) {
        mContext = context;
        mCallback = callback;
        // 初始化RFID
        initRfid();
    }

    public boolean isLock() {
        return lock;
    }

    public void lock() {
        lock = true;
    }

    public void unlock() {
        lock = false;
    }

    private void initRfid() {
        RFIDDevice.getInstance().init(mContext, new RFIDDeviceCallback() {
            @Override
            public void onScan(String uii) {
                mCallback.onRFIDScan(uii);
            }

            @Override
            public void initPowerResult(boolean bSuccess) {
                mCallback.onInitPower(bSuccess);
            }
        });

    }

    public void onResume() {
        RFIDDevice.getInstance().onResume();

        // Added on every resume and removed on every pause, so the listener is attached only while
        // the owning screen is resumed.
        PDAScanDrive.getInstance().addScanCallback(mOnScanListener);

        PDAScanDrive.getInstance().onResume(mContext);
    }

    public void onPause() {
        RFIDDevice.getInstance().onPause();

        PDAScanDrive.getInstance().removeScanCallback(mOnScanListener);
        PDAScanDrive.getInstance().onPause();
    }

    public void onDestroy() {
        cleanRepeatSet();
        RFIDDevice.getInstance().onDestroy();
    }

    public void startScan(){
        isRFIDScaning = true;
        RFIDDevice.getInstance().startScan();
    }

    public void stopScan(){
        isRFIDScaning = false;
        RFIDDevice.getInstance().stopScan();
    }

    public void cleanRepeatSet(){
        RFIDDevice.getInstance().cleanRepeatSet();
    }

    public boolean isScanning(){
        return isRFIDScaning;
    }

    public boolean isRFIDDevice(){
        return RFIDDevice.getInstance().isRFIDDevice();
    }
}
