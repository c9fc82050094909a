/*
 * Holds one lazily created, lock-guarded shared instance, and offers a static lookup that passes
 * any requested type to the Spring container's get; init does nothing.
 */
package com.brivitro.pdaunity.component.db;

import com.brivitro.android.spring.Spring;

public class DatabaseManager {
    private static DatabaseManager mInstance;

    public static DatabaseManager getInstance() {
        synchronized (DatabaseManager.class) {
            if (mInstance == null) {
                mInstance = new DatabaseManager();
            }
        }
        return mInstance;
    }

    public static <T> T get(Class<T> mClass) {
        return Spring.getInstance().get(mClass);
    }

    public void init() {
    }
}
