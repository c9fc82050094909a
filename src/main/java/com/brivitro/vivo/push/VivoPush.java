/*
 * Push channel that initializes the vivo PushClient for the application and turns push on. The
 * registration ID arrives later in the listener and is handed to PushManager.
 */
package com.brivitro.vivo.push;

import android.app.Application;
import android.text.TextUtils;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.brivitro.framework.push.PushLog;
import com.brivitro.framework.push.PushManager;
import com.brivitro.framework.push.base.BasePush;

/**
 * vivo推送通道
 */
public class VivoPush extends BasePush {

    public VivoPush(Application application, boolean isDebug) {
        super(application, isDebug);
    }

    @Override
    public boolean init() {
        PushLog.d("VivoPush, init called");
        final PushClient pushClient = PushClient.getInstance(mApplication);
        pushClient.initialize();
        pushClient.turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                PushLog.d("VivoPush, turnOnPush state=" + state);
                String regId = pushClient.getRegId();
                // Only state 0 with a non-empty registration ID is forwarded; any other state is
                // just logged and no ID is stored.
                if (state == 0 && !TextUtils.isEmpty(regId)) {
                    PushManager.getInstance().setRegistrationIdForVivo(regId);
                }
            }
        });
        // Returns true at once, before turnOnPush reports back, so the result does not mean
        // registration succeeded.
        return true;
    }
}
