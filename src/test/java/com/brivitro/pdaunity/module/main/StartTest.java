/*
 * Tests the splash screen, MainActivity, from a cold start without AppStart. The splash asks for
 * nine permissions. On a grant it starts StartService, whose worker thread runs the @AppInit
 * handlers and leads to the application's isInit being set, and after the splash delay the log-in
 * route opens. On a refusal a dialog offers to quit or to open the app's settings page, and no
 * service starts. The helpers asked and all supply the permission request and matching result
 * arrays.
 */
package com.brivitro.pdaunity.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.pdaunity.component.init.StartService;
import com.brivitro.pdaunity.component.init.engine.AppInit;
import com.brivitro.pdaunity.component.init.engine.Init;
import com.brivitro.pdaunity.component.init.engine.InitPool;
import com.brivitro.pdaunity.component.utils.FindClass;
import com.brivitro.pdaunity.component.router.RouterManifest;
import com.brivitro.pdaunity.component.sp.model.Settings;
import com.brivitro.tinyset.TinySet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static final String INIT_DONE = "com.brivitro.watch.pda.broadcast.start_service";

    /**
     * Fails unless the splash requested exactly nine permissions and started the system permission
     * activity. It returns the request so the test can answer with its code and names.
     */
    private static ShadowActivity.PermissionsRequest asked(MainActivity main) {
        ShadowActivity.PermissionsRequest req = shadowOf(main).getLastRequestedPermission();
        assertNotNull("the splash asks for the basic permissions", req);
        assertEquals(9, req.requestedPermissions.length);
        // the system's permission screen
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        return req;
    }

    /**
     * Builds a result array of nine identical values, matching the request length checked in
     * asked, for onRequestPermissionsResult.
     */
    private static int[] all(int result) {
        int[] r = new int[9];
        java.util.Arrays.fill(r, result);
        return r;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theStartRunsTheInitHandlersInOrderAndOpensTheLogInRoute() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest req = asked(main);

        // Granting in the shadow application first makes any later permission check agree with the
        // granted results passed below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(req.requestedPermissions);
        main.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, all(PackageManager.PERMISSION_GRANTED));

        // the init service runs every @AppInit handler on its worker thread, then broadcasts
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(StartService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records a started service. The test builds StartService from the
        // recorded intent and calls onStartCommand itself.
        Robolectric.buildService(StartService.class, service).create().get().onStartCommand(service, 0, 1);
        RunApplication app = (RunApplication) main.getApplication();
        // The handlers run off the main thread, so the loop sleeps and drains the main looper,
        // where the completion broadcast is delivered, for at most 30 seconds.
        for (long end = System.currentTimeMillis() + 30000; !app.isInit && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("start_service arrived", app.isInit);

        // every @AppInit handler of the package ran, from the highest order down
        Field pool = InitPool.class.getDeclaredField("mInit");
        pool.setAccessible(true);
        List<String> ran = new ArrayList<>();
        int last = Integer.MAX_VALUE;
        for (Init init : (List<Init>) pool.get(InitPool.getInstance())) {
            assertTrue(init.order <= last);
            last = init.order;
            ran.add(init.handler.getClass().getSimpleName());
        }
        assertTrue(ran.toString(), ran.containsAll(Arrays.asList("TinySetInit", "RouterInit", "SpringInit", "SystemInit", "DBInit")));
        // Ties the number of handlers that ran to every @AppInit class FindClass finds in the
        // handler package, so one missing handler fails even if the five named ones ran.
        assertEquals(FindClass.getAllClassByAnnotation(app, "com.brivitro.pdaunity.component.init.handler", AppInit.class).size(), ran.size());

        // after the splash time the log-in route is opened and the splash closes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(TinySet.get(Settings.class).first_login);
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        // The start may be recorded on the application instead of the activity, so the
        // application's record is checked when the activity's is empty.
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // When the log-in class cannot be loaded, the route starts nothing and the test expects
        // null instead.
        if (exists(RouterManifest.Main.LOGIN)) {
            assertEquals(RouterManifest.Main.LOGIN, next.getComponent().getClassName());
        } else {
            assertNull(next);
        }
    }

    @Test
    public void refusedPermissionsShowTheWarningAndStopTheStart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest req = asked(main);

        // No permission is granted to the shadow application here, so the denied results match the
        // actual permission state.
        main.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, all(PackageManager.PERMISSION_DENIED));
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        AlertDialog alert = (AlertDialog) dialog;
        assertEquals("退出程序", alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("打开设置", alert.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertTrue(((TextView) alert.findViewById(android.R.id.message)).getText().toString().contains("请在设置中打开权限"));
        // A null next service means StartService never started, so the start stopped at the
        // refusal.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // 打开设置 leads to this app's details page
        Button settings = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        settings.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        // The data must be package: plus this app's package name, so the settings page opens on
        // this app.
        assertEquals("package:" + main.getPackageName(), details.getDataString());
        assertFalse(main.isFinishing());
    }

    /**
     * Returns true only when the named class can be loaded. A ClassNotFoundException is turned
     * into false.
     */
    private static boolean exists(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
