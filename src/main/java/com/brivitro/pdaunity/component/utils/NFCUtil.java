/*
 * Prepares NFC tag reading for an activity and reports whether NFC is usable. A lazily created
 * singleton fetches the default adapter and builds a pending intent back to the same activity,
 * plus a filter and tech lists. These are kept in public static fields, shaped like the arguments
 * of NfcAdapter.enableForegroundDispatch. NfCCheck reports missing NFC and offers a settings
 * dialog when NFC is off, and readNFCId turns a tag's id into hex.
 */
package com.brivitro.pdaunity.component.utils;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.NdefFormatable;
import android.nfc.tech.NfcA;
import android.os.Build;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;

public class NFCUtil {
    private OnNFCOpenListener onNFCOpenListener;
    public static NfcAdapter mNfcAdapter;
    public static PendingIntent mPendingIntent;//延期执行Intent
    public static IntentFilter[] mIntentFilter;
    public static String[][] mTechList = null;

    private static NFCUtil mNFC;

    /**
     * The context is used only when the instance is first built. Later calls get the same instance
     * whatever context they pass, until resetAdapter clears it.
     */
    public static NFCUtil getInstance(Context context) {
        if (mNFC == null) {
            mNFC = new NFCUtil(context);
        }
        return mNFC;
    }

    private NFCUtil(Context context) {
        mNfcAdapter = NfcAdapter.getDefaultAdapter(context);
        NfcInit(context);
    }

    public static void resetAdapter() {
        mNFC = null;
        mNfcAdapter = null;
    }

    /**
     * Keeps the listener for the dialog's cancel button. With NFC present and enabled no callback
     * fires, so callers should check the returned adapter, which is null when the device has no
     * NFC.
     */
    public NfcAdapter NfCCheck(Context context, OnNFCOpenListener onNFCOpenListener) {
        this.onNFCOpenListener = onNFCOpenListener;
        if (mNfcAdapter == null) {
            onNFCOpenListener.onNFCopenResult(false, "设备不支持NFC功能!");
        } else if (!mNfcAdapter.isEnabled()) {
            IsToSet(context);
        }
        return mNfcAdapter;
    }

    public void NfcInit(Context context) {
        // The intent targets the context's own class, so the context is expected to be an
        // activity. SINGLE_TOP lets a tag reach the running instance through onNewIntent.
        Intent intent = new Intent(context, context.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mPendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        //创建一个指向自己的Intent对象，并设置了FLAG_ACTIVITY_SINGLE_TOP标记
        IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
        try {
            ndef.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            e.printStackTrace();
        }
        // A tag matches if it supports every technology in at least one inner array: NfcA alone,
        // or both NdefFormatable and MifareClassic.
        mTechList = new String[][]{new String[]{NfcA.class.getName()},
                new String[]{NdefFormatable.class.getName(), MifareClassic.class.getName()}};
        mIntentFilter = new IntentFilter[]{ndef};
    }

    //获取NFC卡Id
    public String readNFCId(Intent intent) throws UnsupportedEncodingException {
        Tag tagFromIntent = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        byte[] bytesId = tagFromIntent.getId();
        return ByteArrayToHexString(bytesId);
    }

    public String ByteArrayToHexString(byte[] bytes) {
        String[] hexString = {"0", "1", "2", "3", "4", "5",
                "6", "7", "8", "9", "A",
                "B", "C", "D", "E", "F"};
        String result = "";
        int max = bytes.length;
        for (int i = 0; i < max; i++) {
            // Masking with 0xF0 before shifting keeps the sign bit out of the index. Byte -1 gives
            // indices 15 and 15, so FF, and an empty array gives an empty string.
            int bit = (bytes[i] & 0x0F0) >> 4;
            int sceBit = bytes[i] & 0x0F;
            result = result + hexString[bit] + hexString[sceBit];
        }
        return result;
    }

    /**
     * @说明：NFC未开启时弹窗询问是否跳转设置
     */
    private void IsToSet(final Context context) {
        AlertDialog.Builder builder = new AlertDialog
                .Builder(context);
        builder.setMessage("是否跳转到设置页面打开NFC功能");

        // Only cancel reports back; confirming opens settings without a callback.
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goToSet(context);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onNFCOpenListener.onNFCopenResult(false, "");
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    //设置跳转
    private void goToSet(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= 1 && Build.VERSION.SDK_INT < 21) {
            intent = new Intent(Settings.ACTION_SETTINGS);
            context.startActivity(intent);
        } else if (Build.VERSION.SDK_INT >= 21) {
            intent = new Intent(Settings.ACTION_SETTINGS);
            context.startActivity(intent);
        }
    }

    public interface OnNFCOpenListener {
        void onNFCopenResult(boolean isOpen, String msg);
    }
}
