// Stand-in for the Newland UHF RFID reader (com.nlscan.android.uhf.UHFManager, a device-only SDK).
// The tags in the reader's field are the ones given by putTags(...); each inventory round
// broadcasts them, as the device's reader service does, with action
// "nlscan.intent.action.uhf.ACTION_RESULT" and the TagInfo[] extra "tag_info".
package com.nlscan.android.uhf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Nothing reaches a reader: powerOn and powerOff only flip flags, setParam stores any key and
 * value and always answers OK_ERR, and each inventory round rebroadcasts the whole field on the
 * main thread, so the same tags arrive again every round.
 */
public class UHFManager {

    public static final String ACTION_RESULT = "nlscan.intent.action.uhf.ACTION_RESULT";
    public static final String EXTRA_TAG_INFO = "tag_info";

    private static final UHFManager sInstance = new UHFManager();
    private static final List<byte[]> sField = new ArrayList<>();

    private final Map<String, String> mParams = new HashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mPowered;
    private boolean mReading;
    private boolean mSound = true;

    private final Runnable mRound = new Runnable() {
        @Override
        public void run() {
            if (!mReading) {
                return;
            }
            TagInfo[] tags;
            synchronized (sField) {
                tags = new TagInfo[sField.size()];
                for (int i = 0; i < tags.length; i++) {
                    tags[i] = new TagInfo(sField.get(i).clone());
                }
            }
            if (tags.length > 0) {
                Application app = application();
                if (app != null) {
                    app.sendBroadcast(new Intent(ACTION_RESULT).putExtra(EXTRA_TAG_INFO, tags));
                }
            }
            mHandler.postDelayed(this, interval());
        }
    };

    public static UHFManager getInstance() {
        return sInstance;
    }

    /** Puts tags (EPCs as hex) into the reader's field. */
    public static void putTags(String... epcs) {
        synchronized (sField) {
            for (String epc : epcs) {
                sField.add(hex(epc));
            }
        }
    }

    /** Takes every tag out of the reader's field. */
    public static void clearTags() {
        synchronized (sField) {
            sField.clear();
        }
    }

    /**
     * Kept but never read; no sound is played when tags are found.
     */
    public void setPromptSoundEnable(boolean enable) {
        mSound = enable;
    }

    public UHFReader.READER_STATE setParam(String key, String name, String value) {
        mParams.put(key + "/" + name, value);
        return UHFReader.READER_STATE.OK_ERR;
    }

    public UHFReader.READER_STATE powerOn() {
        mPowered = true;
        return UHFReader.READER_STATE.OK_ERR;
    }

    public UHFReader.READER_STATE powerOff() {
        mPowered = false;
        mReading = false;
        return UHFReader.READER_STATE.OK_ERR;
    }

    public UHFReader.READER_STATE startTagInventory() {
        if (!mPowered) {
            return UHFReader.READER_STATE.CMD_FAILED_ERR;
        }
        mReading = true;
        mHandler.removeCallbacks(mRound);
        mHandler.post(mRound);
        return UHFReader.READER_STATE.OK_ERR;
    }

    public UHFReader.READER_STATE stopTagInventory() {
        mReading = false;
        mHandler.removeCallbacks(mRound);
        return UHFReader.READER_STATE.OK_ERR;
    }

    /** Writes the EPC of the first tag in the field. */
    public UHFReader.READER_STATE writeTagEpcEx(byte[] epc, String password) {
        // The password is ignored, and the write always goes to the first tag put in the field.
        if (!mPowered) {
            return UHFReader.READER_STATE.CMD_FAILED_ERR;
        }
        synchronized (sField) {
            if (sField.isEmpty()) {
                return UHFReader.READER_STATE.NO_TAG_ERR;
            }
            sField.set(0, epc.clone());
        }
        return UHFReader.READER_STATE.OK_ERR;
    }

    private long interval() {
        try {
            return Math.max(100, Long.parseLong(mParams.get("INV_INTERVAL/PARAM_INV_INTERVAL_TIME")));
        } catch (Exception e) {
            return 1000;
        }
    }

    private static byte[] hex(String epc) {
        String s = epc.replace(" ", "");
        byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
