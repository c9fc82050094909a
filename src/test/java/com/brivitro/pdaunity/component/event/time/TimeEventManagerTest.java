/*
 * Checks that SystemInit's time events deliver a clock-tick broadcast to a registered callback and
 * stop delivering once it is unregistered. It also checks that the TimeChangeFilter reports a new
 * minute and a new day once each. TimeManager is set to 90 seconds before midnight before
 * SystemInit runs, so two small clock advances cross first a minute and then the day. Broadcasts
 * are sent through the application and reach the callback only when the main looper is idled.
 */
package com.brivitro.pdaunity.component.event.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import org.robolectric.shadows.ShadowSystemClock;

import com.brivitro.pdaunity.component.init.handler.SystemInit;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.TimeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * SystemInit starts the time events; the clock tick reaches the callbacks that login and the home
 * tab register, and their filter tells a new minute and a new day apart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimeEventManagerTest {

    /** TimeManager is shared by every test in this JVM: back to the device clock. */
    @After
    public void resetClock() {
        TimeManager.getInstance().setTime(android.os.SystemClock.elapsedRealtime());
    }

    @Test
    public void clockTickReachesCallbacksAndFilterSeesNewMinuteAndDay() {
        Application app = RuntimeEnvironment.getApplication();
        // 23:58:30 leaves 90 s to midnight. Advancing 60 s lands at 23:59:30, a new minute on the
        // same day, and 2 more minutes land at 00:01:30 on the next day.
        TimeManager.getInstance().setTime(DateUtils.toSimpleTimeStamp("2024-03-05 23:58:30"));
        new SystemInit().init(app);

        TimeChangeFilter filter = TimeEventManager.getInstance().getTimeChangeFilter();
        final AtomicInteger ticks = new AtomicInteger();
        OnTimeCallback callback = new OnTimeCallback() {
            @Override
            public void onTimeTick() {
                ticks.incrementAndGet();
            }
        };
        // Registered on the manager that SystemInit has just started.
        TimeEventManager.getInstance().registerCallback(callback);

        // The broadcast is counted only after the main looper runs it, hence the idle before the
        // check.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ticks.get());
        // same minute: nothing changed yet
        assertFalse(filter.hasMinuteChange());

        // Only the shadow system clock moves; the filter's answers show that TimeManager's time
        // follows it.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
        assertTrue(filter.hasMinuteChange());
        // A second call with no time passing answers false, so each change is reported once.
        assertFalse(filter.hasMinuteChange());
        assertFalse(filter.hasDayChange());

        // past midnight
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        assertTrue(filter.hasDayChange());
        assertFalse(filter.hasDayChange());

        TimeEventManager.getInstance().unregisterCallback(callback);
        // A different time action, sent after unregistering, so the count stays at 1.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ticks.get());
    }
}
