// Stand-in for the Newland UHF SDK's reader states (device-only SDK).
package com.nlscan.android.uhf;

public class UHFReader {
    public enum READER_STATE {
        OK_ERR,
        CMD_FAILED_ERR,
        NO_TAG_ERR
    }
}
