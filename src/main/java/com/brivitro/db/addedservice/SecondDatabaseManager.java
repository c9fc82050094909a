/*
 * Keeps one lazily created instance, made under a class-level lock, and a static lookup that
 * passes the requested class on to Spring.getInstance().
 */
package com.brivitro.db.addedservice;

import com.brivitro.android.spring.Spring;

/**
 * 增值服务模块
 * 数据库管理者
 * 统一管理数据库的接口入口
 */

public class SecondDatabaseManager {

    //region 懒加载单例
    private static SecondDatabaseManager mInstance;

    public static SecondDatabaseManager getInstance() {
        // The null check sits inside the lock, so concurrent first callers still create only one
        // instance.
        synchronized (SecondDatabaseManager.class) {
            if (mInstance == null) {
                mInstance = new SecondDatabaseManager();
            }
        }
        return mInstance;
    }
    //endregion

    public static <T> T get(Class<T> clazz) {
        return Spring.getInstance().get(clazz);
    }

    public void init() {
    }

}
