/*
 * Stores push key/value strings in one private SharedPreferences file reached through a shared
 * singleton. Each call resolves the file through PushManager's context, so that context must be
 * set before any read or write.
 */
package com.brivitro.framework.push.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivitro.framework.push.PushManager;

/**
 * 推送数据持久化(SharedPreferences), 使用PushManager.init传入的上下文
 */
public class DataManager {
    private static final String SP_NAME = "lego_push_data";
    private static final DataManager instance = new DataManager();

    public static DataManager getInstance() {
        return instance;
    }

    private SharedPreferences sp() {
        return PushManager.getInstance().getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply writes to disk asynchronously, but a getString right afterwards already sees the
        // new value in memory.
        sp().edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // Returns null when the key was never stored or has been removed.
        return sp().getString(key, null);
    }

    public void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
