// Stand-in for the Geenk device-info SDK (device-only SDK): the serial number is the system's.
package com.geenk.hy.device;

import android.content.Context;
import android.os.Build;

public class ProductInfo {

    public String getSN(Context context) {
        return Build.SERIAL;
    }
}
