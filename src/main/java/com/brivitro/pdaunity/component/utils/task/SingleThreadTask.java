/*
 * Submits the Background work to the pool's single-thread executor, so these tasks run one at a
 * time in submission order. execute() submits at most once, and cancel() before execute() does
 * nothing.
 */
package com.brivitro.pdaunity.component.utils.task;

import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class SingleThreadTask extends Task {
    private Future<Boolean> mFuture;

    public SingleThreadTask() {

    }

    @Override
    public UUID execute() {
        if (mFuture == null) {
            mFuture = getTaskPool()
                    .getSingleExecutor()
                    .submit(new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {
                            return getBackground().doInBackground();
                        }
                    });
        }

        return getTaskId();
    }

    @Override
    public void cancel() {
        if (null != mFuture) {
            // Passing true interrupts the work if it is already running.
            mFuture.cancel(true);
        }
    }
}
