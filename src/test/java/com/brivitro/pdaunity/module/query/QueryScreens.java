package com.brivitro.pdaunity.module.query;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.init.handler.RouterInit;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.upload.UploadTestServer;
import com.brivitro.pdaunity.stub.server.StubServer;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Test helper: a signed-in clerk of 02100 (上海浦东, id 2100), the server stand-in, and the query screens opened by their routes. */
public final class QueryScreens {

    private QueryScreens() {
    }

    /**
     * On a device Retrofit hands its answers to the main thread (its Android platform); on this host
     * it finds a plain JVM and answers on OkHttp's threads. The screens expect the device's way, so
     * Retrofit is given its Android platform.
     */
    static void androidRetrofit() throws Exception {
        Class<?> platform = Class.forName("retrofit2.Platform");
        java.lang.reflect.Field field = platform.getDeclaredField("PLATFORM");
        java.lang.reflect.Constructor<?> android = Class.forName("retrofit2.Platform$Android").getDeclaredConstructor();
        android.setAccessible(true);
        java.lang.reflect.Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
        unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), android.newInstance());
    }

    public static StubServer start() throws Exception {
        androidRetrofit();
        StubServer server = UploadTestServer.start("02100.001", "123456");
        new RouterInit().init(RuntimeEnvironment.getApplication());
        Token token = TinySet.get(Token.class);
        token.u_company_id = 2100L;
        token.sn = "SN-TEST-01";
        TinySet.set(token);
        // the input rules, downloaded after log-in
        final java.util.concurrent.atomic.AtomicBoolean rules = new java.util.concurrent.atomic.AtomicBoolean();
        com.brivitro.pdaunity.component.event.rule.CheckRuleManager.update(new com.brivitro.pdaunity.component.event.rule.CheckRuleManager.Callback() {
            @Override
            public void onSuccess() {
                rules.set(true);
            }

            @Override
            public void onFail(String message) {
                rules.set(true);
            }
        });
        UploadTestServer.waitFor(rules::get);
        return server;
    }

    /** A scan the server holds, as uploaded from a site by a clerk. */
    public static JSONObject scan(StubServer server, int scanType, String bill, String time, String site, String user, String linkSite) {
        JSONObject r = new JSONObject();
        r.put("scanType", scanType);
        r.put("code", bill);
        r.put("scanTime", time);
        r.put("scanSiteCode", site);
        r.put("scanUser", user);
        r.put("userCode", user);
        r.put("linkSite", linkSite);
        server.store().add("scan", r);
        return r;
    }

    /** Opens the route as a menu entry does, and builds the screen it starts. */
    public static Activity open(String route, Object... with) {
        Robolectric.buildActivity(Activity.class).setup();
        ZRouter.Builder b = ZRouter.getInstance().build(route);
        for (int i = 0; i < with.length; i += 2) {
            b.with((String) with[i], with[i + 1]);
        }
        assertTrue(b.jump());
        return next();
    }

    /** Builds the activity the last screen started. */
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(c, intent).setup().get();
            settle();
            return screen;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the screen, letting the main thread's clock run (answers and delayed posts). */
    public static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    public static void settle() {
        for (int i = 0; i < 25; i++) {
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /** Every shown text of the screen, in layout order. */
    public static List<String> texts(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The text of the last toast (the app's toasts carry their own view), "" if none. */
    public static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        if (toast.getView() == null) {
            return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        }
        List<String> out = new ArrayList<>();
        collect(toast.getView(), out);
        return String.join("", out);
    }

    /** Types into a field and taps a button, as the clerk does. */
    public static void typeAndTap(Activity screen, int field, String text, int button) {
        ((TextView) screen.findViewById(field)).setText(text);
        screen.findViewById(button).performClick();
        settle();
    }

    /** The first shown view whose text (or hint) is the given one. */
    public static View find(Activity screen, String text) {
        texts(screen);
        return find(screen.getWindow().getDecorView(), text);
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && (text.equals(((TextView) v).getText().toString())
                || (((TextView) v).getHint() != null && text.equals(((TextView) v).getHint().toString())))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** A scan made on this PDA by the signed-in clerk, kept in the upload pool. */
    public static com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool record(int scanType, String bill, int uploadState) {
        com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool r = new com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool();
        r.setScanType(scanType);
        r.setBillCode(bill);
        r.setScanUserCode("02100.001");
        r.setScanSiteCode("02100");
        r.setScanTime(System.currentTimeMillis() - 60000);
        r.setUploadState(uploadState);
        r.setDisplay(1);
        r.setFunctionType(70002);
        com.brivitro.pdaunity.component.db.DatabaseManager.get(com.brivitro.pdaunity.component.db.manager.scan.upload.pool.UploadPoolTable.class).save(r);
        return r;
    }

    public static String shown(Activity screen) {
        return String.join(" | ", texts(screen));
    }
}
