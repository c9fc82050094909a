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
import android.widget.TextView;

import com.brivitro.pda.mqtt.core.MQTTService;
import com.brivitro.pdaunity.component.init.StartService;
import com.brivitro.pdaunity.stub.server.StubServer;
import com.brivitro.stubs.device.ScanService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/** The app as the start leaves it (init handlers run), pointed at the server stand-in, for the part10 tests. */
public final class AppStart {

    private AppStart() {
    }

    public static StubServer start() throws Exception {
        StubServer server = StubServer.start();
        System.setProperty("pdaunity.host", server.baseUrl());
        ScanService.install();
        Application app = RuntimeEnvironment.getApplication();
        // the MQTT channel is not part of these jobs: its service does not bind
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MQTTService.class));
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
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out waiting for " + what);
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
