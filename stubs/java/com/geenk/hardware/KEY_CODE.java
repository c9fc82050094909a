// Stand-in for the Geenk hardware SDK's key codes (device-only SDK). F1-F3 are the standard
// function keys; the scan keys take codes that no standard key uses.
package com.geenk.hardware;

import android.view.KeyEvent;

public class KEY_CODE {
    public static final int F1 = KeyEvent.KEYCODE_F1;
    public static final int F2 = KeyEvent.KEYCODE_F2;
    public static final int F3 = KeyEvent.KEYCODE_F3;
    public static final int SCAN_LEFT_SHANG = 501;
    public static final int SCAN_LEFT_XIA = 502;
    public static final int SCAN_RIGHT_SHANG = 503;
    public static final int SCAN_RIGHT_XIA = 504;
    public static final int SCAN_SHOOT = 505;
}
