/*
 * Default-order handler that uses reflection to stop the runtime's finalizer watchdog daemon
 * thread.
 */
package com.brivitro.pdaunity.component.init.handler;

import android.app.Application;

import com.brivitro.pdaunity.component.init.engine.AppInit;
import com.brivitro.pdaunity.component.init.engine.InitHandler;
import com.brivitro.pdaunity.component.log.XLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * <p>
 * Description: 停止FinalizerWatchdogDaemon线程
 */
@AppInit
public class FinalizerWatchdogDaemonInit implements InitHandler
{
    @Override
    public void init(Application application)
    {
        XLog.d(TAG, "停止FinalizerWatchdogDaemon线程");
        stopFinalizerWatchdogDaemon();
    }

    private void stopFinalizerWatchdogDaemon()
    {
        try
        {
            // Looks up the nested daemon class by name. Its stop method is declared on the
            // superclass, and its INSTANCE field holds the running singleton.
            Class<?> clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");

            Method stop = clazz.getSuperclass().getDeclaredMethod("stop");
            stop.setAccessible(true);

            Field field = clazz.getDeclaredField("INSTANCE");
            field.setAccessible(true);

            // field.get(null) reads the static field. Any Throwable, for example on a runtime
            // without these members, is printed and ignored.
            stop.invoke(field.get(null));
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }
}
