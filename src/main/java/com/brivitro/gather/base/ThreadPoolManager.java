/*
 * Package-private shared executor for collection tasks. The cached pool creates threads as needed
 * and reuses idle ones, so tasks do not wait behind one another.
 */
package com.brivitro.gather.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 采集任务线程池
 */
class ThreadPoolManager {

    private static final ThreadPoolManager sInstance = new ThreadPoolManager();

    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    static ThreadPoolManager getInstance() {
        return sInstance;
    }

    void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
