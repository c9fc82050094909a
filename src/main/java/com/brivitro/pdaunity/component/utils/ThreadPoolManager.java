/*
 * Runs background work on one app-wide cached thread pool reached through a lazily created
 * singleton. Threads are created on demand, named with a running counter and marked daemon.
 */
package com.brivitro.pdaunity.component.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @desc 线程池管理器
 * 后台任务（数据库、网络、设备读写）都交给这里的共享线程池，任务按提交顺序取用空闲线程；
 * 结果要更新界面时由调用方自己切回主线程。
 */
public class ThreadPoolManager {

    private static ThreadPoolManager mInstance = null;
    private final ExecutorService mExecutor;

    private ThreadPoolManager() {
        final AtomicInteger count = new AtomicInteger();
        // 线程按需创建、空闲 60 秒后回收，长时间阻塞的任务（如蓝牙读数）不会占住其他任务
        mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // Names run pda-pool-1, pda-pool-2 and so on, counting every thread ever created,
                // including ones made after idle threads were reclaimed.
                Thread thread = new Thread(r, "pda-pool-" + count.incrementAndGet());
                // Daemon threads do not keep the JVM from exiting.
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public static ThreadPoolManager getInstance() {
        // The check and creation both run under the class lock, so concurrent first calls still
        // build a single pool.
        synchronized (ThreadPoolManager.class) {
            if (mInstance == null) {
                mInstance = new ThreadPoolManager();
            }
        }
        return mInstance;
    }

    /**
     * 在线程池中执行任务
     */
    public void execute(Runnable runnable) {
        // A null task is dropped quietly instead of reaching the executor, which would throw
        // NullPointerException.
        if (runnable == null) {
            return;
        }
        mExecutor.execute(runnable);
    }
}
