/*
 * Simulates an upload task so that the shared upload counter can be tested under concurrent
 * updates. start() first sets the pending count to 30, which is 6 workers × 5 successes. Six
 * pooled runnables then each report five single successes, each followed by onComplete, with a 100
 * ms pause between reports. A seventh runnable waits on a latch for all six, then calls onFinish
 * and shuts the pool down. On this fixed four-thread pool the waiter is queued last, so it gets a
 * thread only after all six workers have left the queue.
 */
package com.brivitro.pdaunity.module.setting.devtools.upload.count;

import android.util.Log;

import com.brivitro.pdaunity.component.upload.base.count.UploadCountManager;
import com.brivitro.pdaunity.component.upload.base.task.UploadTask;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MockTask extends UploadTask {

    private String TAG = "MockTask";
    /**
     * Declared as Executor but always created as a fixed pool, so the casts to ExecutorService
     * below hold.
     */
    private Executor mExecutor;

    public MockTask() {
        mExecutor = Executors.newFixedThreadPool(4);
    }

    @Override
    public void start() {
        // A previous run ends by shutting its pool down, so calling start() again needs a fresh
        // pool.
        if (((ExecutorService) mExecutor).isShutdown()) {
            mExecutor = Executors.newFixedThreadPool(4);
        }
        // Captures this run's pool so the waiter shuts down the same pool, even if mExecutor is
        // replaced later.
        final ExecutorService executor = (ExecutorService) mExecutor;
        final CountDownLatch latch = new CountDownLatch(6);
        UploadCountManager.getInstance().setNoUploadCount(30L);
        for (int i = 0; i < 6; i++) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < 5; i++) {
                        onSuccess(1);
                        onComplete();
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Counted once per worker, after all five reports, so the waiter wakes only
                    // when the six workers have sent all 30.
                    latch.countDown();
                }
            });
        }

        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "完成");
                onFinish();
                executor.shutdown();
            }
        });


    }
}
