// Stand-in for the Junpin UHF SDK's reader (uhf.api, device-only). The tags in its field are the
// ones given by putTags(...). Commands: 11 firmware version (fills a Ware), 23 start the multi-tag
// query (each tag in the field goes to the callback as a frame: control word with the EPC length
// in words in its top five bits, the EPC, two RSSI bytes), 24 stop it.
package uhf.api;

import java.util.ArrayList;
import java.util.List;

public class UHF {

    public static final char CMD_VERSION = 11;
    public static final char CMD_MULTI_QUERY = 23;
    public static final char CMD_STOP_QUERY = 24;

    private static final List<char[]> sField = new ArrayList<>();

    private MultiLableCallBack mCallBack;
    private Thread mQuery;
    private volatile boolean mQuerying;

    /** Puts tags (EPCs as hex, a whole number of words) into the reader's field. */
    public static void putTags(String... epcs) {
        synchronized (sField) {
            for (String epc : epcs) {
                String s = epc.replace(" ", "");
                char[] bytes = new char[s.length() / 2];
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = (char) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
                }
                sField.add(bytes);
            }
        }
    }

    public static void clearTags() {
        synchronized (sField) {
            sField.clear();
        }
    }

    public void setCallBack(MultiLableCallBack callBack) {
        mCallBack = callBack;
    }

    public boolean command(char cmd, Object param) {
        switch (cmd) {
            case CMD_VERSION:
                Ware ware = (Ware) param;
                ware.major_version = 1;
                ware.minor_version = 0;
                ware.revision_version = 0;
                return true;
            case CMD_MULTI_QUERY:
                startQuery();
                return true;
            case CMD_STOP_QUERY:
                mQuerying = false;
                return true;
            default:
                return false;
        }
    }

    private synchronized void startQuery() {
        if (mQuerying) {
            return;
        }
        mQuerying = true;
        mQuery = new Thread("UHF-query") {
            @Override
            public void run() {
                while (mQuerying) {
                    List<char[]> tags;
                    synchronized (sField) {
                        tags = new ArrayList<>(sField);
                    }
                    for (char[] epc : tags) {
                        char[] frame = new char[epc.length + 4];
                        int pc = (epc.length / 2) << 11;
                        frame[0] = (char) ((pc >> 8) & 0xff);
                        frame[1] = (char) (pc & 0xff);
                        System.arraycopy(epc, 0, frame, 2, epc.length);
                        frame[epc.length + 2] = 0xFF;
                        frame[epc.length + 3] = 0x9C;
                        MultiLableCallBack callBack = mCallBack;
                        if (callBack != null && mQuerying) {
                            callBack.method(frame);
                        }
                    }
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        mQuery.setDaemon(true);
        mQuery.start();
    }
}
