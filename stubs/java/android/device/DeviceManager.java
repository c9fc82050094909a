// Stand-in for the vendor system API android.device.DeviceManager found on Urovo/Geenk devices
// (not in the Android SDK): device id from the system serial; the key/status-bar/time switches
// are only kept.
package android.device;

import android.os.Build;

public class DeviceManager {

    private static boolean sHomeKeyEnabled = true;
    private static boolean sStatusBarEnabled = true;
    private static long sTime;

    public String getDeviceId() {
        return Build.SERIAL;
    }

    public void setCurrentTime(long time) {
        sTime = time;
    }

    public void enableHomeKey(boolean enable) {
        sHomeKeyEnabled = enable;
    }

    public void enableStatusBar(boolean enable) {
        sStatusBarEnabled = enable;
    }
}
