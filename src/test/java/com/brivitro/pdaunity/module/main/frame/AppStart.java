package com.brivitro.pdaunity.module.main.frame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.pda.mqtt.core.MQTTService;
import com.brivitro.pdaunity.component.init.StartService;
import com.brivitro.pdaunity.module.main.R;
import com.brivitro.pdaunity.module.main.frame.login.LoginActivity;
import com.brivitro.pdaunity.stub.server.StubServer;
import com.brivitro.stubs.device.ScanService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/** The app as the start leaves it (init handlers run), pointed at the server stand-in, for the part10 tests. */
public final class AppStart {

    private AppStart() {
    }

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** Builds a screen that close() takes down again at the end of the test. */
    public static <T extends Activity> ActivityController<T> open(Class<T> cls) {
        return open(cls, null);
    }

    public static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        OPENED.add(c);
        return c;
    }

    /** Takes down the screens the test opened, as the system does when they leave. */
    public static void close() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            try {
                OPENED.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        OPENED.clear();
    }

    public static StubServer start() throws Exception {
        return start(false);
    }

    /** With mqtt, the MQTT channel binds too (to the broker stand-in that the test starts). */
    public static StubServer start(boolean mqtt) throws Exception {
        StubServer server = StubServer.start();
        System.setProperty("pdaunity.host", server.baseUrl());
        ScanService.install();
        Application app = RuntimeEnvironment.getApplication();
        if (!mqtt) {
            // the MQTT channel is not part of these jobs: its service does not bind
            shadowOf(app).declareComponentUnbindable(new ComponentName(app, MQTTService.class));
        }
        // the init handlers run on the service's worker thread, which broadcasts when they are done
        AtomicBoolean done = new AtomicBoolean();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                done.set(true);
            }
        }, new IntentFilter("com.brivitro.watch.pda.broadcast.start_service"));
        Intent init = new Intent(app, StartService.class);
        Robolectric.buildService(StartService.class, init).create().get().onStartCommand(init, 0, 1);
        await("init", done::get);
        return server;
    }

    public static void await(String what, Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 800; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            if (cond.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Logs in on the log-in screen; answers what it opens next. */
    public static Intent logIn(String userCode, String password) throws Exception {
        LoginActivity login = open(LoginActivity.class).setup().get();
        await("the device's SN", () -> ((TextView) login.findViewById(R.id.txt_sn)).getText().length() > 0);
        type(login, R.id.edt_user_code, userCode);
        type(login, R.id.edt_password, password);
        tap(login, R.id.btn_login);
        await("log-in", login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the same start, as the application saw it
        }
        return next;
    }

    /** The row of a list showing text, after laying the list out. */
    public static View row(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The view of the screen showing text. */
    public static View text(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no view " + text);
        }
        return v;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
