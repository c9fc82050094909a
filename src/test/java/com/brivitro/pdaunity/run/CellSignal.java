package com.brivitro.pdaunity.run;

import android.telephony.CellSignalStrength;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.util.Collections;

/**
 * The device's cell signal in the run (LTE, RSRP -90 dBm: level 3). As on a device, a listener for
 * signal strengths hears the current one as it registers (Robolectric's telephony tells it only of changes).
 */
@Implements(TelephonyManager.class)
public class CellSignal extends ShadowTelephonyManager {

    public CellSignal() {
        setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.<CellSignalStrength>singletonList(
                CellSignalStrengthLteBuilder.newBuilder().setRsrp(-90).build())).build());
    }

    @Override
    protected void initListener(PhoneStateListener listener, int flags) {
        super.initListener(listener, flags);
        if ((flags & PhoneStateListener.LISTEN_SIGNAL_STRENGTHS) != 0) {
            listener.onSignalStrengthsChanged(getSignalStrength());
        }
    }
}
