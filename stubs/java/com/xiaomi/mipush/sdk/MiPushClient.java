/*
 * Stand-in for the Xiaomi push SDK's MiPushClient (no registry serves mipush). registerPush
 * answers with a register result holding this device's regId; deliver() is the stand-in's
 * push channel: it hands a message to the app's PushMessageReceiver as the SDK would.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.UUID;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
        MiPushCommandMessage result;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            result = new MiPushCommandMessage("register", 70000001L, null);
        } else {
            SharedPreferences sp = context.getSharedPreferences("mipush_stand_in", Context.MODE_PRIVATE);
            if (!sp.contains(appId)) {
                sp.edit().putString(appId, "mi-" + UUID.randomUUID().toString().replace("-", "")).apply();
            }
            result = new MiPushCommandMessage("register", 0L, Collections.singletonList(sp.getString(appId, null)));
        }
        send(context, "register", result);
    }

    public static String getRegId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("mipush_stand_in", Context.MODE_PRIVATE);
        return sp.getAll().isEmpty() ? null : String.valueOf(sp.getAll().values().iterator().next());
    }

    /** kind: passThrough, arrived or clicked. */
    public static void deliver(Context context, String kind, MiPushMessage message) {
        send(context, kind, message);
    }

    private static void send(Context context, String kind, Serializable message) {
        Intent intent = new Intent(PushMessageReceiver.ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_KIND, kind);
        intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
