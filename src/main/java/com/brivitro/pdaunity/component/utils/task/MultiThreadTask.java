/*
 * Submits the Background work to the pool's shared fixed-size executor, so several such tasks can
 * run at once; the returned id lets callers cancel through TaskPool.
 */
package com.brivitro.pdaunity.component.utils.task;

import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class MultiThreadTask extends Task {
    private Future<Boolean> mFuture;

    public MultiThreadTask() {
    }

    @Override
    public UUID execute() {
        // A second execute() call does not resubmit; it just returns the same id.
        if (mFuture == null) {
            mFuture = getTaskPool()
                    .getMultiExecutor()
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
            mFuture.cancel(true);
        }
    }

    public void shutdown() {
        getTaskPool().getMultiExecutor().shutdown();
    }
}
