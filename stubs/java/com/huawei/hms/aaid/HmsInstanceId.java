/* Stand-in for the Huawei HMS SDK's HmsInstanceId (no registry serves HMS): hands out one push token per app id on this device. */
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class HmsInstanceId {
    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) {
        SharedPreferences sp = context.getSharedPreferences("hms_stand_in", Context.MODE_PRIVATE);
        String key = appId + "/" + scope;
        if (!sp.contains(key)) {
            sp.edit().putString(key, "hms-" + UUID.randomUUID().toString().replace("-", "")).apply();
        }
        return sp.getString(key, null);
    }
}
