/* Stand-in for the vivo push SDK's PushClient (no registry serves it): initialize, turn push on, and one regId per device. */
package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * regId here is a random local value, not issued by vivo's servers, and turnOnPush calls back at
 * once.
 */
public class PushClient {
    private final Context context;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PushClient getInstance(Context context) {
        return new PushClient(context);
    }

    public void initialize() {
        SharedPreferences sp = context.getSharedPreferences("vivo_stand_in", Context.MODE_PRIVATE);
        if (!sp.contains("regId")) {
            sp.edit().putString("regId", "vivo-" + UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    public void turnOnPush(IPushActionListener listener) {
        SharedPreferences sp = context.getSharedPreferences("vivo_stand_in", Context.MODE_PRIVATE);
        sp.edit().putBoolean("on", true).apply();
        listener.onStateChanged(sp.contains("regId") ? 0 : 101);
    }

    public String getRegId() {
        return context.getSharedPreferences("vivo_stand_in", Context.MODE_PRIVATE).getString("regId", null);
    }
}
