/*
 * Records under the nfcSupport key whether the device exposes a default NFC adapter, using
 * checkNfcSupport from doCollectAutomatically.
 */
package com.brivitro.gather.api;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;

import com.brivitro.gather.base.BaseDeviceInfoGather;

/**
 * 描述：获取NFC状态
 */

public class NfcInfoGather extends BaseDeviceInfoGather {

    /**
     * Key for a boolean that is true when an NFC adapter exists; it is private, so code outside
     * this class cannot reference it.
     */
    private static final String NFC_SUPPORT = "nfcSupport";

    private static NfcInfoGather instance;

    private NfcInfoGather() {
    }

    public static NfcInfoGather getInstance() {
        if (instance == null) {
            synchronized (NfcInfoGather.class) {
                if (instance == null) {
                    instance = new NfcInfoGather();
                }
            }
        }
        return instance;
    }

    @Override
    protected void doCollectAutomatically() {
        boolean support = checkNfcSupport();
        put(NFC_SUPPORT, support);

    }

    /**
     * 检测设备是否支持 NFC
     *
     * @return true 支持
     * false 不支持
     */
    private boolean checkNfcSupport() {
        NfcManager nfcManager = (NfcManager) mContext.getSystemService(Context.NFC_SERVICE);
        NfcAdapter nfcAdapter = nfcManager.getDefaultAdapter();
        // A null default adapter means the device has no NFC; an adapter that exists but is
        // switched off still counts as supported.
        if (nfcAdapter == null) {
            return false;
        } else {
            return true;
        }
    }
}
