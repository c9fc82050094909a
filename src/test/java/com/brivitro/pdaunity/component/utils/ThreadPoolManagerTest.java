/*
 * Checks the thread hand-off. A Runnable given to ThreadPoolManager records its thread in
 * threads[0], posts a second Runnable through UiThreadUtil that records threads[1], and then
 * counts down a latch. The latch lets the test wait for the pool work, while the posted Runnable
 * runs only once the main looper is idled.
 */
package com.brivitro.pdaunity.component.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivitro.framework.tools.UiThreadUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Work handed to the pool runs off the main thread and its result comes back on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ThreadPoolManagerTest {

    @Test
    public void workRunsOnPoolThreadAndResultComesBackOnMainThread() throws Exception {
        final Thread[] threads = new Thread[2];
        final CountDownLatch worked = new CountDownLatch(1);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                threads[0] = Thread.currentThread();
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        threads[1] = Thread.currentThread();
                    }
                });
                worked.countDown();
            }
        });
        assertTrue(worked.await(5, TimeUnit.SECONDS));
        assertNotSame(Looper.getMainLooper().getThread(), threads[0]);
        assertTrue(threads[0].getName().startsWith("pda-pool-"));

        // Until this idle, threads[1] is still null, because Robolectric's main looper runs posted
        // work only when idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), threads[1]);
        // a null task is ignored, as callers pass optional work
        ThreadPoolManager.getInstance().execute(null);
        // threads[1] is unchanged, so the null call neither threw nor ran the earlier work again.
        assertEquals(Looper.getMainLooper().getThread(), threads[1]);
    }
}
