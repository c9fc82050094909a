package com.brivitro.zrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZRouterTest {

    public static class Target extends Activity {
    }

    @Test
    public void paramsTravelThroughTheSharedBundleAndUnknownRoutesFail() {
        ZRouter router = ZRouter.getInstance();
        router.init(RuntimeEnvironment.getApplication());
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();

        // a jump opens the class named by the route and hands over its params
        assertTrue(router.build(Target.class.getName()).with("code", "7300001").with("day", 3).jump());
        Intent started = shadowOf(opener).getNextStartedActivity();
        assertEquals(Target.class.getName(), started.getComponent().getClassName());
        assertEquals("7300001", router.getBundle().get("code"));
        assertEquals(3, (int) router.getBundle().get("day", -1));
        assertTrue(router.getBundle().get("check_owe", true));

        // the opened screen answers through the same bundle, which the opener reads on return
        router.with("user", "U01");
        assertEquals("U01", router.getBundle().getBundle().get("user"));

        // a route whose class is missing opens nothing and keeps the bundle
        RouterBundle before = router.getBundle();
        assertFalse(router.build("com.brivitro.pdaunity.module.main.frame.missing.NoActivity").with("x", 1).jump());
        assertFalse(router.build(String.class.getName()).jump());
        assertNull(shadowOf(opener).getNextStartedActivity());
        assertSame(before, router.getBundle());

        // the next jump starts a fresh bundle, so an old answer is not read again
        router.build(Target.class.getName()).jump();
        assertFalse(router.getBundle().containsKey("user"));
    }
}
