/*
 * Drives the Newland UHF reader through UHFManager. The constructor sets inventory timing and
 * antenna power, registers a broadcast receiver and powers the reader on, reporting the result to
 * the callback. Inventory is started and stopped on demand, and tag results arrive as broadcasts
 * that the receiver turns into uppercase, space-padded hex EPC strings for onScan. recyclerResouce
 * undoes this setup.
 */
package com.brivitro.rfid.sdk.newland;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.util.Log;

import com.nlscan.android.uhf.TagInfo;
import com.nlscan.android.uhf.UHFManager;
import com.nlscan.android.uhf.UHFReader;
import com.brivitro.rfid.sdk.interfaces.RFIDDeviceCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新大陆RFID扫描实现<br>
 */
public class RFIDScanForNewLand implements IRFIDScan {
    /**
     * The receiver ignores intents with any action other than this one.
     */
    public final static String ACTION_UHF_RESULT_SEND = "nlscan.intent.action.uhf.ACTION_RESULT";
    public final static String EXTRA_TAG_INFO = "tag_info";
    private String TAG = RFIDScanForNewLand.class.getSimpleName();
    private Context mContext;
    private UHFManager mUHFMgr;
    private RFIDDeviceCallback mCallback;

    public RFIDScanForNewLand(Context context, RFIDDeviceCallback callback) {
        this.mContext = context;
        this.mCallback = callback;
        // Any exception during setup is printed and swallowed, and the remaining setup steps are
        // skipped.
        try {
            mUHFMgr = UHFManager.getInstance();
            mUHFMgr.setPromptSoundEnable(false);
            //设置盘点时间,ms
            mUHFMgr.setParam("INV_TIME_OUT", "PARAM_INV_TIME_OUT", "300");
            mUHFMgr.setParam("INV_INTERVAL", "PARAM_INV_INTERVAL_TIME", "1000");
            //设置读取参数

            JSONArray antpower = new JSONArray();
            JSONObject power1 = new JSONObject();
            power1.put("antid", 1);
            // Initial read power for antenna 1; NewlandDevice.init replaces it with getScanPower()
            // * 100.
            power1.put("readPower", 3000);
            antpower.put(power1);
            mUHFMgr.setParam("RF_ANTPOWER", "PARAM_RF_ANTPOWER", antpower.toString());
            // mResultReceiver already exists here because field initializers run before the
            // constructor body.
            registerResultReceiver();
            powerOn();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void recyclerResouce() {
        // Inventory is stopped before power-off, and the receiver is unregistered last.
        stopReading();
        powerOff();
        unRegisterResultReceiver();
    }

    public boolean writeEPC(String data) {
        if (mUHFMgr == null) {
            return false;
        }
        byte[] epc = HexUtil.Str2Hex(data);
        // Returns true only when the reader reports OK_ERR; any other state gives false.
        UHFReader.READER_STATE er = mUHFMgr.writeTagEpcEx(epc, "00000000");
        return er == UHFReader.READER_STATE.OK_ERR;
    }

    public void setScanSpeed(int speed) {
        if (mUHFMgr == null) {
            return;
        }
        // The inventory timeout is reset to 300 on every call, and speed becomes the interval
        // string, so 1000 becomes "1000".
        mUHFMgr.setParam("INV_TIME_OUT", "PARAM_INV_TIME_OUT", "300");
        UHFReader.READER_STATE er = mUHFMgr.setParam("INV_INTERVAL", "PARAM_INV_INTERVAL_TIME", "" + speed);
        if (er != UHFReader.READER_STATE.OK_ERR) {
            Log.e(TAG, "设置扫描时间失败,请退出页面重试或联系总部IT!");
        }
    }

    /**
     * 设置扫描功率
     *
     * @param power
     */
    public void setScanPower(int power) {
        if (mUHFMgr == null) {
            return;
        }
        try {
            // 设置天线标签参数
            JSONArray antpower = new JSONArray();
            JSONObject power1 = new JSONObject();
            // Read power is scaled by 100, so the default power 20 sends 2000 and 30 sends 3000;
            // write power stays at 2000.
            power1.put("antid", 1);
            // 设置读取功率
            power1.put("readPower", power * 100);
            // 设置写入功率
            power1.put("writePower", 2000);
            antpower.put(power1);
            String antstring = antpower.toString();
            UHFReader.READER_STATE er = mUHFMgr.setParam("RF_ANTPOWER", "PARAM_RF_ANTPOWER", antstring);
            if (er != UHFReader.READER_STATE.OK_ERR) {
                Log.e(TAG, "设置射频输出功率失败,请退出页面重试或联系总部IT!");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void registerResultReceiver() {
        IntentFilter filter = new IntentFilter(ACTION_UHF_RESULT_SEND);
        mContext.registerReceiver(mResultReceiver, filter);
    }

    private void unRegisterResultReceiver() {
        mContext.unregisterReceiver(mResultReceiver);
    }

    public void powerOn() {
        UHFReader.READER_STATE er = mUHFMgr.powerOn();
        // This runs inside the constructor, so initPowerResult fires before the constructor
        // returns.
        mCallback.initPowerResult(er == UHFReader.READER_STATE.OK_ERR);
    }

    public void powerOff() {
        UHFReader.READER_STATE er = UHFReader.READER_STATE.CMD_FAILED_ERR;
        er = mUHFMgr.powerOff();
    }

    @Override
    public void startReading() {
        UHFReader.READER_STATE er = UHFReader.READER_STATE.CMD_FAILED_ERR;
        // Tags found during inventory arrive later through mResultReceiver, not through this call.
        er = mUHFMgr.startTagInventory();
    }

    @Override
    public void stopReading() {
        UHFReader.READER_STATE er = UHFReader.READER_STATE.CMD_FAILED_ERR;
        er = mUHFMgr.stopTagInventory();
    }

    /**
     * 接收扫描返回结果
     */
    private BroadcastReceiver mResultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!ACTION_UHF_RESULT_SEND.equals(action)) {
                return;
            }
            // A missing tag array ends handling; null entries inside it are skipped one by one.
            Parcelable[] parcelableArrayExtra = intent.getParcelableArrayExtra(EXTRA_TAG_INFO);
            if (parcelableArrayExtra == null) {
                return;
            }
            for (int i = 0; i < parcelableArrayExtra.length; i++) {
                if (parcelableArrayExtra[i] == null) {
                    continue;
                }
                // Each non-null tag gives one onScan call, so a broadcast with three tags calls
                // back three times.
                TagInfo tagInfo = (TagInfo) parcelableArrayExtra[i];
                // byte[] to hex string
                String epcId = HexUtil.bytesToHexString(tagInfo.EpcId);
                // pad with trailing spaces to 24 characters
                if (epcId.length() < 24) {
                    epcId = String.format("%-24s", epcId);
                }
                // IDs of 24 or more characters are not trimmed; with no callback set, the id is
                // dropped.
                if (mCallback != null) {
                    mCallback.onScan(epcId.toUpperCase());
                }
            }
        }
    };
}
