/* Stand-in for the OPPO (HeyTap) push SDK (no registry serves it): init, register with one regId per app key, and the notification permission request. */
package com.heytap.msp.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public class HeytapPushManager {
    private static Context sContext;

    public static void init(Context context, boolean debug) {
        sContext = context.getApplicationContext();
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            callback.onRegister(-2, null);
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("heytap_stand_in", Context.MODE_PRIVATE);
        if (!sp.contains(appKey)) {
            sp.edit().putString(appKey, "oppo-" + UUID.randomUUID().toString().replace("-", "")).apply();
        }
        callback.onRegister(0, sp.getString(appKey, null));
    }

    /** Records that the permission was asked for; there is no system dialog here. */
    public static void requestNotificationPermission() {
        if (sContext != null) {
            sContext.getSharedPreferences("heytap_stand_in", Context.MODE_PRIVATE).edit().putBoolean("permissionAsked", true).apply();
        }
    }
}
