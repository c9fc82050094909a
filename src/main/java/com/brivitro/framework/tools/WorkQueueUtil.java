/*
 * Wraps a started HandlerThread and a Handler on its looper, so each instance is its own serial
 * background queue. Tasks can be posted now or later, and pending ones can be withdrawn.
 */
package com.brivitro.framework.tools;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 单线程工作队列：任务按投递顺序在同一个后台线程上执行
 */
public class WorkQueueUtil {

    private final Handler mHandler;

    private WorkQueueUtil(String name) {
        HandlerThread thread = new HandlerThread(name);
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    public static WorkQueueUtil create(String name) {
        return new WorkQueueUtil(name);
    }

    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    /**
     * 延迟 delayMillis 毫秒执行
     */
    public void post(Runnable runnable, int delayMillis) {
        mHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * 移除还没开始执行的该任务
     */
    public void remove(Runnable runnable) {
        // removeCallbacks drops every pending posting of this same Runnable object; a task that is
        // already running is not interrupted.
        mHandler.removeCallbacks(runnable);
    }
}
