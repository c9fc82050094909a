package com.misalia.scansdk;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.dev.PSAMAPI;
import com.misalia.base.StringTool;
import com.misalia.helper.CallbackResult;
import com.misalia.helper.InventoryBuffer;
import com.misalia.helper.ReaderHelper;
import com.uhf.uhf.serialport.SerialPort;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Read the RFID manager.
 */
public class ReaderManager {
    // Singleton instance, created with double-checked locking.
    private volatile static ReaderManager sReaderManager = null;
    /**
     * Identifies the read head serial port service.
     */
    private SerialPort mSerialPort = null;
    // Read head assistants.
    private ReaderHelper mReaderHelper;
    /**
     * Read frequency.
     */
    private int mFrequencyTime = 1000;
    /**
     * Reader callback.
     */
    private ReaderCallback mReaderCallback = null;
    /**
     * The filtered tag.
     */
    private Map<String, InventoryBuffer.InventoryTagMap> mCacheTagMap = new ConcurrentHashMap<>();
    /**
     * Application context.
     */
    private Context context;
    /**
     * Message: refresh the work antenna.
     */
    private static final int TYPE_READ_EPC = 1000;
    /**
     * Message: deliver the read tags to the callback.
     */
    private static final int TYPE_CALLBACK_READ_EPC = 1001;

    /**
     * Load the PSAM native library.
     */
    static {
        // Runs once at class load. If the library is missing, System.loadLibrary throws
        // UnsatisfiedLinkError and the class fails to initialize.
        System.loadLibrary("PsamDev");
    }

    /**
     * RFID read head private constructor method.
     */
    private ReaderManager() {
    }

    /**
     * Obtain an instance of RFID read head.
     *
     * @return RFID read head instance.
     */
    public static ReaderManager getsReaderManager() {
        if (sReaderManager == null) {
            // Locks on BarCodeManager.class, the same monitor as that singleton, so the first
            // creation of either manager serializes against the other.
            synchronized (BarCodeManager.class) {
                if (sReaderManager == null) {
                    sReaderManager = new ReaderManager();
                }
            }
        }
        return sReaderManager;
    }

    /**
     * Initializes reading RFID.
     *
     * @param context The context.
     */
    public ReaderManager init(Context context) {
        // Context is kept for playMusic. Exceptions from setContext are printed and swallowed, so
        // init always returns this.
        this.context = context;
        try {
            ReaderHelper.setContext(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Register the callback interface.
     *
     * @param readerCallback The callback interface.
     */
    public ReaderManager registerCallback(ReaderCallback readerCallback) {
        this.mReaderCallback = readerCallback;
        return this;
    }

    /**
     * Power on operation.
     */
    public ReaderManager powerOn() {
        PSAMAPI.PsamPowerOn();
        return this;
    }

    /**
     * Power down.
     */
    public ReaderManager powerOff() {
        PSAMAPI.PsamPowerOff();
        return this;
    }

    /**
     * Open the serial port service.
     */
    public ReaderManager openPort() {
        boolean result = false;
        try {
            // Any exception in these three steps leaves result false. The callback still fires, so
            // callers learn the outcome only through onInitPowerResult.
            mSerialPort = new SerialPort(new File(PSAMAPI.PORT), PSAMAPI.RATE, 0);
            mReaderHelper = ReaderHelper.getDefaultHelper();
            mReaderHelper.setReader(mSerialPort.getInputStream(), mSerialPort.getOutputStream());
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only a callback registered before openPort receives the result.
        if (mReaderCallback != null) {
            mReaderCallback.onInitPowerResult(result);
        }

        return this;
    }

    /**
     * Disable read the serial port.
     * <p>
     * throws Exception Exceptions with caller handle exceptions.
     */
    public ReaderManager closePort() throws Exception {
        // Each step is skipped if its object was never created, so this can follow a failed
        // openPort. Power-off always runs.
        if (mSerialPort != null) {
            mSerialPort.closePort();
        }
        if (mReaderHelper != null && mReaderHelper.getReader() != null) {
            mReaderHelper.getReader().signOut();
        }
        // Power off.
        powerOff();
        return this;
    }

    /**
     * The reading frequency set, in milliseconds.
     *
     * @param frequencyTime Time frequency reading tags, in milliseconds.
     */
    public ReaderManager setReadFrequency(int frequencyTime) {
        // Read each time the next delivery is scheduled, so a change applies after the current
        // delay. Handler treats negative delays as zero.
        this.mFrequencyTime = frequencyTime;
        return this;
    }

    /**
     * Filter the label duplicates.
     *
     * @param isFilter true: filter; false: do not filter.
     */
    public ReaderManager setIsFilter(boolean isFilter) {
        this.mIsFilter = isFilter;
        return this;
    }

    /**
     * Whether to remove duplicate labels.
     */
    private boolean mIsFilter = false;

    /**
     * Get the reader helper.
     */
    public ReaderHelper getReaderHelper() {
        return mReaderHelper;
    }

    /**
     * Start scanning.
     */
    public void startScan() {
        // Without a helper from a successful openPort, scanning does nothing.
        if (mReaderHelper == null) {
            return;
        }
        mReaderHelper.getCurInventoryBuffer().clearInventoryPar();
        /* The label Settings.*/
        mReaderHelper.getCurInventoryBuffer().lAntenna.add((byte) 0);
        /* Real-time inventory cycle.*/
        mReaderHelper.getCurInventoryBuffer().bLoopInventoryReal = true;
        mReaderHelper.getCurInventoryBuffer().btRepeat = 1;

        mReaderHelper.getCurInventoryBuffer().bLoopCustomizedSession = false;

        /* Empty the real-time inventory results.*/
        mReaderHelper.getCurInventoryBuffer().clearInventoryRealResult();
        InventoryBuffer inventoryBuffer = mReaderHelper.getCurInventoryBuffer();
        /* Continue to set real-time inventory information.*/
        mReaderHelper.setInventoryFlag(true);
        /* The total reset real-time inventory. */
        mReaderHelper.clearInventoryTotal();
        /* The initial real-time inventory information.*/
        byte btWorkAntenna = inventoryBuffer.lAntenna.get(inventoryBuffer.nIndexAntenna);
        // update the work antenna.
        if (btWorkAntenna < 0) {
            btWorkAntenna = (byte) 0;
        }
        try {
            mReaderHelper.getReader().setWorkAntenna(mReaderHelper.getCurReaderSetting().btReadId, btWorkAntenna);
            // Recorded only when setWorkAntenna does not throw. A failure is printed, and the scan
            // messages below are still scheduled.
            mReaderHelper.getCurReaderSetting().btWorkAntenna = btWorkAntenna;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Send request work antenna.
        mHandler.sendEmptyMessageDelayed(TYPE_READ_EPC, 400);
        // Tags are delivered at once while the first antenna refresh waits 400 ms. Each message
        // reschedules itself until stopScan removes them, and every call starts its own pair.
        mHandler.sendEmptyMessage(TYPE_CALLBACK_READ_EPC);
    }

    /**
     * Refreshes the work antenna and periodically delivers the read tags.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        // Bound to the main looper, so readCallback always runs on the UI thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TYPE_READ_EPC:
                    // Returning ends this chain; no further TYPE_READ_EPC is queued until the next
                    // startScan.
                    if (mReaderHelper == null) {
                        return;
                    }
                    // Obtain work antenna information.
                    byte btWorkAntenna = mReaderHelper.getCurInventoryBuffer().lAntenna.get(mReaderHelper.getCurInventoryBuffer().nIndexAntenna);
                    if (btWorkAntenna < 0) {
                        btWorkAntenna = (byte) 0;
                    }
                    try {
                        mReaderHelper.getReader().setWorkAntenna(mReaderHelper.getCurReaderSetting().btReadId, btWorkAntenna);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The current antenna is re-applied every 2000 ms.
                    sendEmptyMessageDelayed(TYPE_READ_EPC, 2000);
                    break;
                case TYPE_CALLBACK_READ_EPC:
                    // Without a callback the delivery chain ends and restarts only with startScan.
                    if (mReaderCallback == null) {
                        return;
                    }
                    // Always reports success. With filtering on, only tags not seen since the last
                    // stopScan are delivered; otherwise the full current list.
                    CallbackResult callbackResult = CallbackResult.createSuccessCallbackResult("type_read");
                    List<InventoryBuffer.InventoryTagMap> afterFiltTagList = mIsFilter ? getAfterFiltTagList() : getAllTagList();
                    mReaderCallback.readCallback(callbackResult, afterFiltTagList);
                    sendEmptyMessageDelayed(TYPE_CALLBACK_READ_EPC, mFrequencyTime);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Stop scanning.
     *
     * @return This manager.
     */
    public ReaderManager stopScan() {
        // Without a helper from a successful openPort, there is no scan to stop.
        if (mReaderHelper == null) {
            return this;
        }
        InventoryBuffer inventoryBuffer = mReaderHelper.getCurInventoryBuffer();
        /* Clear the label Settings.*/
        inventoryBuffer.clearInventoryPar();
        /* Indicates that real-time inventory is turned off.*/
        inventoryBuffer.bLoopInventoryReal = false;
        /* Empty the real-time inventory results.*/
        inventoryBuffer.clearInventoryRealResult();
        /* Stop the real-time inventory.*/
        mReaderHelper.setInventoryFlag(false);

        // Clears all pending messages of both kinds, ending both chains.
        mHandler.removeCallbacksAndMessages(null);
        // After this, getAfterFiltTagList reports every tag again.
        clearCacheTagMap();
        return this;
    }

    /**
     * Returns a list of all label information of the current.
     */
    public List<InventoryBuffer.InventoryTagMap> getAllTagList() {
        // The list is always new, empty when no helper or buffer exists. The tag objects in it are
        // shared with the buffer.
        List<InventoryBuffer.InventoryTagMap> dtList = new ArrayList<>();
        if (mReaderHelper == null || mReaderHelper.getCurInventoryBuffer() == null) {
            return dtList;
        }
        dtList.addAll(mReaderHelper.getCurInventoryBuffer().lsTagList);

        return dtList;
    }

    /**
     * Get the filtered tag list.
     *
     * @return The filtered tags.
     */
    public List<InventoryBuffer.InventoryTagMap> getAfterFiltTagList() {
        // Returns only EPCs not seen since the last stopScan. Example: calls seeing {A,B}, then
        // {A,B,C}, return {A,B}, then {C}.
        List<InventoryBuffer.InventoryTagMap> dtList = new ArrayList<>();
        List<InventoryBuffer.InventoryTagMap> afterFiltTagList = getAllTagList();
        for (InventoryBuffer.InventoryTagMap tagMap : afterFiltTagList) {
            if (!mCacheTagMap.containsKey(tagMap.strEPC)) {
                dtList.add(tagMap);
                mCacheTagMap.put(tagMap.strEPC, tagMap);
            }
        }
        return dtList;
    }

    /**
     * Write the target EPC. Use the default startWord and Password.
     *
     * @param targetEpc Target EPC.
     */
    public void writeEpcDefaultStartWordAndPassword(String targetEpc) {
        // Parsed by writeEpc as decimal 2.
        String startWord = "02";
        String password = "00000000";
        writeEpc(startWord, password, targetEpc);
    }

    /**
     * write EPC.
     *
     * @param startWord starting address of the tag to be operated.
     * @param password  password.
     * @param targetEpc Target EPC.
     */
    public void writeEpc(String startWord, String password, String targetEpc) {
        byte target = 0;
        try {
            // Parsed as decimal, then narrowed to a byte: "02" gives 2, "300" gives 44.
            // Non-numeric input throws.
            target = (byte) Integer.parseInt(startWord);
        } catch (Exception e) {
            throw new RuntimeException("startWord params not validate!");
        }
        if (password == null || "".equals(password)) {
            throw new RuntimeException("password params not validate!");
        }
        if (targetEpc == null || "".equals(targetEpc)) {
            throw new RuntimeException("targetEpc params not validate!");
        }
        password = password.toUpperCase();
        // Upper-cased, split into two-character pieces, then converted with a fixed length of 4.
        byte[] accessPasswordBytes = StringTool.stringArrayToByteArray(StringTool.stringToStringArray(password, 2), 4);
        targetEpc = targetEpc.toUpperCase();

        String[] targetEpcArray = StringTool.stringToStringArray(targetEpc, 2);
        // Target EPC bytes.
        byte[] targetEpcBytes = StringTool.stringArrayToByteArray(targetEpcArray, targetEpcArray.length);
        // Word count: two bytes per word, rounded up.
        byte targeWrodCount = (byte) (targetEpcArray.length / 2 + targetEpcArray.length % 2 & 0xff);
        // Cleared before each write so no earlier write's result stays in the buffer.
        mReaderHelper.getCurOperateTagBuffer().clearBuffer();
        try {
            // Nothing is returned and exceptions are only printed, so this method gives no sign of
            // success or failure.
            mReaderHelper.getReader().writeTag(mReaderHelper.getCurReaderSetting().btReadId, accessPasswordBytes, (byte) 1, target, targeWrodCount, targetEpcBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set the tagged power.
     *
     * @param power power.
     */
    public void setOutputPower(int power) {
        // Narrowed to a byte: 300 becomes 44, and 128 to 255 read negative.
        byte intPower = (byte) power;
        try {
            mReaderHelper.getReader().setOutputPower(mReaderHelper.getCurReaderSetting().btReadId, intPower);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stored whether or not the reader call succeeded.
        mReaderHelper.getCurReaderSetting().btAryOutputPower = new byte[]{intPower};
    }

    /**
     * Clear the cache.
     */
    private void clearCacheTagMap() {
        this.mCacheTagMap.clear();
    }

    /**
     * Play an audio file from res/raw.
     *
     * @param resName Name of the raw resource.
     */
    public void playMusic(String resName) {
        // Needs init first for context. If create returns null, nothing plays.
        int songResId = context.getResources().getIdentifier(resName, "raw", context.getPackageName());
        MediaPlayer play = MediaPlayer.create(context, songResId);
        if (play == null) {
            return;
        }
        try {
            play.start();
            play.setVolume(5, 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        play.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Each call makes its own player, released when playback finishes.
                mp.release();
            }
        });
    }

    /**
     * Release the resource.
     */
    public void recyclerResouce() {
        // Scanning stops before the port closes, so no handler message reaches a closed reader.
        // Any exception skips the remaining steps and is only printed.
        try {
            stopScan();
            closePort();
            if (mReaderHelper != null) {
                mReaderHelper = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
