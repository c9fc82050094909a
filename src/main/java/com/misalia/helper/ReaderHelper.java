/*
 * Drives a UHF reader module over a pair of serial streams. setReader starts a Reader thread that
 * reads frames from the input, checks each checksum and passes the command and data to onFrame.
 * onFrame adds inventory tags to the InventoryBuffer and write results to the OperateTagBuffer.
 * Commands go out through Reader.send, which builds frames with the same checksum. Real-time
 * inventory keeps running on its own while both the inventory flag and the buffer's loop flag are
 * set, because each short frame that ends a round starts the next round.
 */
package com.misalia.helper;

import android.content.Context;
import android.util.Log;

import com.misalia.base.StringTool;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reader head helper: talks to the UHF module over the serial streams and keeps the reader
 * settings, the inventory buffer and the operated-tag buffer.
 * <p>
 * Frames both ways: 0xA0, length (bytes after it), reader id, command, data, checksum (two's
 * complement of the sum of all bytes before it).
 */
public class ReaderHelper {

    private static final String TAG = "ReaderHelper";

    /**
     * Start byte of every frame; the reader thread discards incoming bytes until it sees one.
     */
    public static final byte HEAD = (byte) 0xA0;
    public static final byte CMD_SET_WORK_ANTENNA = 0x74;
    public static final byte CMD_SET_OUTPUT_POWER = 0x76;
    public static final byte CMD_WRITE_TAG = (byte) 0x82;
    public static final byte CMD_REAL_TIME_INVENTORY = (byte) 0x89;

    /**
     * Stored as the application context, so holding it in a static field does not keep an Activity
     * alive.
     */
    private static Context sContext;
    private static ReaderHelper sDefaultHelper;

    private final InventoryBuffer mInventoryBuffer = new InventoryBuffer();
    private final OperateTagBuffer mOperateTagBuffer = new OperateTagBuffer();
    private final ReaderSetting mReaderSetting = new ReaderSetting();
    private Reader mReader;
    /**
     * volatile because the reader thread reads it in onFrame while other threads set it.
     */
    private volatile boolean mInventoryFlag = false;
    private int mInventoryTotal = 0;

    public static void setContext(Context context) throws Exception {
        if (context == null) {
            throw new Exception("context is null");
        }
        sContext = context.getApplicationContext();
    }

    /**
     * Synchronized, so concurrent first calls create only one helper.
     */
    public static synchronized ReaderHelper getDefaultHelper() {
        if (sDefaultHelper == null) {
            sDefaultHelper = new ReaderHelper();
        }
        return sDefaultHelper;
    }

    /**
     * Binds the serial streams and starts reading frames from the module.
     */
    public void setReader(InputStream in, OutputStream out) {
        // Any earlier reader thread is told to stop before the new streams are bound; commands
        // then go through the new Reader.
        if (mReader != null) {
            mReader.signOut();
        }
        mReader = new Reader(in, out);
        mReader.start();
    }

    public Reader getReader() {
        return mReader;
    }

    public InventoryBuffer getCurInventoryBuffer() {
        return mInventoryBuffer;
    }

    public OperateTagBuffer getCurOperateTagBuffer() {
        return mOperateTagBuffer;
    }

    public ReaderSetting getCurReaderSetting() {
        return mReaderSetting;
    }

    /**
     * True keeps the real-time inventory running: the first round starts now and each finished
     * round starts the next one.
     */
    public void setInventoryFlag(boolean flag) {
        // Setting false only stops further rounds from starting; a round already running still
        // delivers its tags through onFrame. With no bound reader the flag is stored, but no round
        // starts until it is set again.
        mInventoryFlag = flag;
        if (flag && mReader != null) {
            mReader.realTimeInventory(mReaderSetting.btReadId, mInventoryBuffer.btRepeat);
        }
    }

    public void clearInventoryTotal() {
        mInventoryTotal = 0;
    }

    public int getInventoryTotal() {
        return mInventoryTotal;
    }

    /**
     * Runs on the reader thread for each frame whose checksum matches; data is the frame without
     * its head, length, reader id, command and checksum.
     */
    void onFrame(byte cmd, byte[] data) {
        switch (cmd) {
            case CMD_REAL_TIME_INVENTORY:
                // More than four data bytes means one tag read: the low two bits of byte 0 give
                // the antenna, bytes 1–2 the PC, the last byte the RSSI, and everything between
                // them the EPC. For data 01 30 00 E2 00 5A that is antenna 1, PC "30 00", EPC "E2
                // 00" and RSSI 90. A shorter frame ends a round, and the next round is sent only
                // while the inventory flag and bLoopInventoryReal are both true and a reader is
                // bound.
                if (data.length > 4) {
                    // freqAnt, PC(2), EPC, RSSI
                    byte antenna = (byte) (data[0] & 0x03);
                    String pc = StringTool.byteArrayToString(data, 1, 2);
                    String epc = StringTool.byteArrayToString(data, 3, data.length - 4);
                    int rssi = data[data.length - 1] & 0xff;
                    mInventoryBuffer.addTag(epc, pc, rssi, antenna);
                    // Counts every tag frame, so one EPC read three times adds three here but
                    // leaves a single buffer entry with nReadCount 3.
                    mInventoryTotal++;
                } else if (mInventoryFlag && mInventoryBuffer.bLoopInventoryReal && mReader != null) {
                    // round finished
                    mReader.realTimeInventory(mReaderSetting.btReadId, mInventoryBuffer.btRepeat);
                }
                break;
            case CMD_WRITE_TAG:
                // A write result is the EPC followed by one antenna byte; data of one byte or less
                // is ignored.
                if (data.length > 1) {
                    OperateTagBuffer.OperateTagMap tag = new OperateTagBuffer.OperateTagMap();
                    tag.strEPC = StringTool.byteArrayToString(data, 0, data.length - 1);
                    tag.btAntId = data[data.length - 1];
                    tag.nReadCount = 1;
                    // Each result is appended, so writing the same tag twice gives two entries.
                    mOperateTagBuffer.lsTagList.add(tag);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reader settings.
     */
    public static class ReaderSetting {
        /**
         * Reader id that setInventoryFlag and onFrame put into every inventory command they send.
         */
        public byte btReadId = (byte) 0xFF;
        public byte btWorkAntenna = 0;
        public byte[] btAryOutputPower = new byte[]{0};
    }

    /**
     * The module on the serial line: writes command frames and parses the frames it sends back.
     */
    public class Reader extends Thread {
        private final InputStream mIn;
        private final OutputStream mOut;
        private volatile boolean mRunning = true;

        Reader(InputStream in, OutputStream out) {
            super("ReaderHelper");
            // A daemon thread, so the reader loop on its own does not keep the JVM running.
            setDaemon(true);
            mIn = in;
            mOut = out;
        }

        @Override
        public void run() {
            try {
                while (mRunning) {
                    int b = mIn.read();
                    if (b < 0) {
                        break;
                    }
                    // Bytes before a head byte are skipped, which also brings the loop back in
                    // step after a bad or partial frame.
                    if ((byte) b != HEAD) {
                        continue;
                    }
                    int len = mIn.read();
                    // A length below 3 cannot hold reader id, command and checksum, so scanning
                    // resumes at the next head byte. End of stream here also gives -1, and the
                    // next read then ends the loop.
                    if (len < 3) {
                        continue;
                    }
                    byte[] body = new byte[len];
                    int got = 0;
                    // read may return fewer bytes than asked, so it loops until the whole body is
                    // in; end of stream in the middle of a frame ends the thread.
                    while (got < len) {
                        int n = mIn.read(body, got, len - got);
                        if (n < 0) {
                            return;
                        }
                        got += n;
                    }
                    // The sum covers the head, the length and the body up to the checksum. The
                    // checksum must be the two's complement of that sum. For a body 01 89,
                    // A0+03+01+89 = 0x12D, whose low byte 0x2D gives a checksum of 0xD3.
                    byte sum = (byte) (HEAD + len);
                    for (int i = 0; i < len - 1; i++) {
                        sum += body[i];
                    }
                    if ((byte) (~sum + 1) != body[len - 1]) {
                        Log.e(TAG, "checksum error");
                        continue;
                    }
                    // Data leaves out reader id, command and checksum, so a length of 3 gives an
                    // empty array, which onFrame's inventory branch treats as a finished round.
                    byte[] data = new byte[len - 3];
                    System.arraycopy(body, 2, data, 0, data.length);
                    // body[1] is the command; onFrame runs on this thread, so both buffers are
                    // filled from here.
                    onFrame(body[1], data);
                }
            } catch (IOException e) {
                // An IOException after signOut is expected and not printed; any IOException ends
                // the thread.
                if (mRunning) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * The loop checks the flag only before each frame, so a frame already being read when
         * signOut is called is still handled.
         */
        public void signOut() {
            mRunning = false;
            interrupt();
        }

        public int setWorkAntenna(byte readId, byte antenna) {
            return send(readId, CMD_SET_WORK_ANTENNA, new byte[]{antenna});
        }

        public int setOutputPower(byte readId, byte power) {
            return send(readId, CMD_SET_OUTPUT_POWER, new byte[]{power});
        }

        public int realTimeInventory(byte readId, byte repeat) {
            return send(readId, CMD_REAL_TIME_INVENTORY, new byte[]{repeat});
        }

        /**
         * Writes data to the tag: password(4), memory bank, start word, word count, data.
         */
        public int writeTag(byte readId, byte[] password, byte memBank, byte wordAdd, byte wordCnt, byte[] data) {
            // The body is the password, then three one-byte fields, then the data; a 4-byte
            // password with 4 data bytes gives 11 bytes, which send turns into a 16-byte frame.
            byte[] body = new byte[password.length + 3 + data.length];
            System.arraycopy(password, 0, body, 0, password.length);
            body[password.length] = memBank;
            body[password.length + 1] = wordAdd;
            body[password.length + 2] = wordCnt;
            System.arraycopy(data, 0, body, password.length + 3, data.length);
            return send(readId, CMD_WRITE_TAG, body);
        }

        /**
         * Synchronized, so frames sent from different threads are not interleaved on the output
         * stream.
         */
        private synchronized int send(byte readId, byte cmd, byte[] data) {
            // A frame is head, length, reader id, command, data and checksum, which is the data
            // length plus five bytes.
            byte[] frame = new byte[data.length + 5];
            frame[0] = HEAD;
            // The length counts reader id, command, data and checksum; data of at most 252 bytes
            // keeps it within one unsigned byte.
            frame[1] = (byte) (data.length + 3);
            frame[2] = readId;
            frame[3] = cmd;
            System.arraycopy(data, 0, frame, 4, data.length);
            byte sum = 0;
            for (int i = 0; i < frame.length - 1; i++) {
                sum += frame[i];
            }
            // With this checksum all frame bytes add up to zero modulo 256, the same rule run()
            // checks on incoming frames.
            frame[frame.length - 1] = (byte) (~sum + 1);
            try {
                mOut.write(frame);
                mOut.flush();
                // 0 means written and flushed and -1 means an IOException; neither shows that the
                // module accepted the command, since its reply arrives later through onFrame.
                return 0;
            } catch (IOException e) {
                e.printStackTrace();
                return -1;
            }
        }
    }
}
