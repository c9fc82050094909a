/*
 * Checks that the monitoring client reports to a local StubServer. A page error and an uncaught
 * worker-thread crash should both be stored as zmas records, and a resource URL opened through the
 * router should load that server's page in a WebView. setUp starts the server and sets the
 * pdaunity.host property before ZmasInit runs. tearDown puts back the previous default exception
 * handler, clears the property and stops the server, so no test inherits another's server or
 * handler.
 */
package com.brivitro.framework.zmas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.framework.zmas.cat.CatManager;
import com.brivitro.framework.zmas.cat.constants.ErrorLevelEnum;
import com.brivitro.framework.zmas.router.ZMASResourceActivity;
import com.brivitro.pdaunity.component.init.handler.ZmasInit;
import com.brivitro.pdaunity.stub.server.StubServer;
import com.brivitro.router.ZMASResourceActivity$$Router;
import com.brivitro.router.ZRouterManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZmasTest {

    /**
     * A new server is started for each test. Its base URL and its stored records are what the
     * assertions compare against.
     */
    private StubServer server;
    /**
     * Holds the default handler that was in force before setUp, so tearDown can restore it and the
     * empty handler does not leak into other tests.
     */
    private Thread.UncaughtExceptionHandler before;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // The host is set before ZmasInit runs. Both the stored records and the loaded page URL
        // below depend on this server's base URL.
        System.setProperty("pdaunity.host", server.baseUrl());
        before = Thread.getDefaultUncaughtExceptionHandler();
        // The empty handler is installed before ZmasInit, so the default handler in force while
        // ZmasInit runs is this one rather than the test runner's.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { });
        new ZmasInit().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(before);
        System.clearProperty("pdaunity.host");
        server.stop();
    }

    @Test
    public void crashAndPageErrorReachTheMonitoringService() throws Exception {
        ZMASCat.webError("lost", "undefined is not a function", ErrorLevelEnum.ERROR, Collections.singletonMap("line", 12));
        // The thread is named so that the crash record's thread param can be checked as "worker".
        // join waits until the thread has died from the exception.
        Thread worker = new Thread(() -> { throw new IllegalStateException("打印机未初始化"); }, "worker");
        worker.start();
        worker.join();
        // flush returns a future, and get blocks until it completes, so the store is read only
        // after the reports have been handed over.
        CatManager.getInstance().flush().get();

        // Records are found by their type field: h5Error for the webError call and crash for the
        // uncaught exception. Exactly one of each is expected.
        List<JSONObject> errors = server.store().find("zmas", "type", "h5Error");
        assertEquals(1, errors.size());
        assertEquals("undefined is not a function", errors.get(0).getString("msg"));
        assertEquals(12, errors.get(0).getJSONObject("params").getIntValue("line"));
        List<JSONObject> crashes = server.store().find("zmas", "type", "crash");
        assertEquals(1, crashes.size());
        // contains is used because the message starts with the exception's class and text but may
        // hold more, such as a stack trace.
        assertTrue(crashes.get(0).getString("msg").contains("IllegalStateException: 打印机未初始化"));
        assertEquals("worker", crashes.get(0).getJSONObject("params").getString("thread"));
    }

    @Test
    public void resourceRouteOpensItsPageOnTheMonitoringService() {
        Application app = RuntimeEnvironment.getApplication();
        ZRouterManager.getInstance().init(app);
        // the route's generated registration (ZRouterManager.init finds it in the dex on a device)
        new ZMASResourceActivity$$Router().injectActivity();
        // open is expected to accept this https URL and to start an activity for it.
        assertTrue(ZRouterManager.getInstance().open("https://zmas.brivitro.com/versions/index.html", null, null));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ZMASResourceActivity.class.getName(), intent.getComponent().getClassName());
        ZMASResourceActivity activity = Robolectric.buildActivity(ZMASResourceActivity.class, intent).setup().get();
        // The https host of the opened URL is expected to be replaced by the server's base URL
        // plus a zmas/ prefix, giving baseUrl + "zmas/versions/index.html".
        assertEquals(server.baseUrl() + "zmas/versions/index.html",
                shadowOf(activity.getWebView()).getLastLoadedUrl());
    }
}
