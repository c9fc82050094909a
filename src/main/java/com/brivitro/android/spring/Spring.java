/*
 * Keeps one lazily created shared instance, guarded by a class lock, that wraps a SpringCore built
 * in init and forwards typed lookups to it, so init must run before get.
 */
package com.brivitro.android.spring;

import android.content.Context;

/**
 * ioc 中心调度器,单例 为什么单例?自己可new
 */
public class Spring {
  private static final String TAG = "Spring";
  private static Spring mInstance;
  private SpringConfig mConfig;
  private SpringCore mSpringCore;
  private Context mContext;

  public static Spring getInstance() {
    synchronized (Spring.class) {
      if (mInstance == null) {
        mInstance = new Spring();
      }
    }
    return mInstance;
  }

  /**
   * Each call builds and initialises a new SpringCore from the given context, replacing the one
   * any earlier call created.
   */
  public void init(Context context, SpringConfig config) {
    mContext = context;
    mConfig = config;
    mSpringCore = new SpringCore(mContext);
    mSpringCore.init();
  }

  private Object findReal(Class<?> clazz) {
    return mSpringCore.get(clazz);
  }

  /**
   * Calling this before init throws NullPointerException, because mSpringCore is still null at
   * that point.
   */
  public <T> T get(Class<T> tClass) {
    return mSpringCore.get(tClass);
  }
}
