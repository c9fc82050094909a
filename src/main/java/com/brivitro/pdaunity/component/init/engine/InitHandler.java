/*
 * Contract every startup handler implements; the pool calls init once per registered entry.
 */
package com.brivitro.pdaunity.component.init.engine;

import android.app.Application;

/**
 * <p>
 * Description: 初始化业务
 */
public interface InitHandler
{
    String TAG = "init";

    void init(Application application);
}
