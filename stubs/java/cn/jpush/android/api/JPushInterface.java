/*
 * Stand-in for the JPush Android SDK (cn.jpush.android.api), which no registry serves (the
 * served io.github.jpush:jiguang-sdk is the server-side SDK): the members the app calls. It keeps
 * the push state of this device and a registration id made once per install.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    private static final String SP = "jpush_stand_in";
    private static boolean debug;

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP, Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        SharedPreferences sp = sp(context);
        if (!sp.contains("registrationId")) {
            sp.edit().putString("registrationId", "jpush-" + UUID.randomUUID().toString().replace("-", "").substring(0, 16)).apply();
        }
        sp.edit().putBoolean("stopped", false).apply();
    }

    public static String getRegistrationID(Context context) {
        return sp(context).getString("registrationId", "");
    }

    public static void stopPush(Context context) {
        sp(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        sp(context).edit().putBoolean("stopped", false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return sp(context).getBoolean("stopped", false);
    }

    public static void setBadgeNumber(Context context, int num) {
        sp(context).edit().putInt("badge", num).apply();
    }
}
