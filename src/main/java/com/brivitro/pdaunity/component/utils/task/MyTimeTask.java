/*
 * Holds one process-wide Timer that runs a TimerTask repeatedly. start schedules it with no
 * initial delay and a period of timeSpan milliseconds, and stop cancels both so that start works
 * again.
 */
package com.brivitro.pdaunity.component.utils.task;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer是单线程模型，内部开启了一个自身的线程，所以启动了服务后，其实已经开辟了一个新的线程，所以单独开把服务放在新的线程中，也是无效的
 */
public class MyTimeTask {
    private static MyTimeTask mInstance;

    private static Timer sTimer;

    private static TimerTask sTask;

    public static MyTimeTask getInstance() {
        synchronized (MyTimeTask.class) {
            if (null == mInstance) {
                mInstance = new MyTimeTask();
            }
        }

        return mInstance;
    }

    /**
     * Timer rejects a TimerTask that was already scheduled or cancelled, so pass a new one after
     * stop().
     */
    public void start(long timeSpan, TimerTask task) {
        //如果已经在执行了，则放弃
        if (null != sTimer) {
            return;
        }

        sTask = task;
        sTimer = new Timer();
        sTimer.schedule(task, 0, timeSpan);
    }

    public void stop() {
        if (null != sTimer) {
            sTimer.cancel();
            sTimer = null;

            if (null != sTask) {
                sTask.cancel();
                sTask = null;
            }
        }
    }
}
