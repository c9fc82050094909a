/*
 * Tests the home screen after setUp logs user 001 in. It checks the tabs and the upload counts
 * read from scans saved into UploadPoolTable. It checks that logging out through the setting tab
 * returns to LoginActivity. It checks that a device-stop message sent through PushServerStandIn
 * shows as a dialog and disables the scanner. setUp keeps the intent that logIn returns so the
 * push test can open LoadActivity with it.
 */
package com.brivitro.pdaunity.module.main.frame.home;

import static com.brivitro.pdaunity.module.main.frame.AppStart.await;
import static com.brivitro.pdaunity.module.main.frame.AppStart.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.mqtt.push.MqttManager;
import com.brivitro.pda.device.PDAScanDrive;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.UploadPoolTable;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.pdaunity.module.main.R;
import com.brivitro.pdaunity.module.main.frame.AppStart;
import com.brivitro.pdaunity.module.main.frame.loading.LoadActivity;
import com.brivitro.pdaunity.module.main.frame.login.LoginActivity;
import com.brivitro.pdaunity.module.setting.TabSettingFragment;
import com.brivitro.pdaunity.stub.server.StubServer;
import com.brivitro.stubs.push.PushServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private StubServer server;
    /**
     * Holds the intent the log-in screen started, which the push test hands to LoadActivity.
     */
    private Intent next;

    @Before
    public void setUp() throws Exception {
        server = AppStart.start();
        next = AppStart.logIn("001", "123456");
    }

    @After
    public void tearDown() {
        AppStart.close();
        server.stop();
    }

    @Test
    public void homeShowsItsTabsTheUserAndTheUploadCounts() throws Exception {
        long now = TimeManager.getInstance().getTime();
        UploadPoolTable pool = DatabaseManager.get(UploadPoolTable.class);
        // One uploaded and two waiting send scans, so home must show 1 uploaded and 2 not
        // uploaded.
        pool.save(scan("7520001", now - 3000, UploadState.UPLOADED));
        pool.save(scan("7520002", now - 2000, UploadState.NOT_UPLOAD));
        pool.save(scan("7520003", now - 1000, UploadState.NOT_UPLOAD));

        HomeActivity home = AppStart.open(HomeActivity.class).setup().get();
        assertEquals("首页", ((TextView) home.findViewById(R.id.home_tab)).getText().toString());
        assertEquals("查询", ((TextView) home.findViewById(R.id.query_tab)).getText().toString());
        assertEquals("设置", ((TextView) home.findViewById(R.id.setting_tab)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.load).getVisibility());
        // The counts fill in asynchronously. The null check keeps the condition from throwing
        // while the count view cannot yet be found.
        await("the counts", () -> home.findViewById(R.id.txt_no_upload_count) != null
                && "2".equals(((TextView) home.findViewById(R.id.txt_no_upload_count)).getText().toString()));
        assertEquals("1", ((TextView) home.findViewById(R.id.txt_upload_count)).getText().toString());
        assertTrue(((TextView) home.findViewById(R.id.txt_user_name)).getText().toString().startsWith("张伟"));
    }

    @Test
    public void logOutReturnsToTheLogInScreen() throws Exception {
        HomeActivity home = AppStart.open(HomeActivity.class).setup().get();
        home.findViewById(R.id.setting_tab).performClick();
        // Switching tabs goes through the fragment manager. Idling half a second lets
        // TabSettingFragment attach and create its view before the search below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View tab = null;
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabSettingFragment) {
                tab = f.getView();
            }
        }
        // tab stays null if no TabSettingFragment is attached, and this line then throws, failing
        // the test.
        RecyclerView settings = tab.findViewById(com.brivitro.pdaunity.base.R.id.recyclerView);
        row(settings, "退出登录").performClick();
        // 退出登录 asks for confirmation first, and the dialog's positive button carries out the
        // log-out.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    /** The device-stop data pushed to the user that home registers with the push server stops the device with its remark. */
    @Test
    public void pushedDeviceStopShowsOnHome() throws Exception {
        // The push server is started before home opens so that home's registration can reach it.
        PushServerStandIn.start();
        try {
            // LoadActivity, opened with the log-in intent, loads the base data and finishes. Home
            // is opened only after that.
            LoadActivity load = AppStart.open(LoadActivity.class, next).setup().get();
            await("the base data", load::isFinishing);
            AppStart.open(HomeActivity.class).setup();
            // Sending waits for both a stored registration and a connected MqttManager, because
            // the registration supplies the userId to address.
            await("the push registration", () -> !PushServerStandIn.registrations().isEmpty() && MqttManager.getInstance().isConnected());
            String userId = PushServerStandIn.registrations().values().iterator().next().getString("userId");
            // The JSON payload has type 2, status false and a remark. The test expects that remark
            // to become the dialog's message.
            PushServerStandIn.sendToUser(userId, 2, "停用", "设备停用", "{\"type\":2,\"data\":{\"status\":false,\"remark\":\"盘点期间暂停使用\"}}");
            await("the stop", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                    && "盘点期间暂停使用".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
            assertEquals("退出登录", ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            // The stop must also leave the scanner driver disabled, which the finally block undoes
            // for later tests.
            assertFalse(PDAScanDrive.getInstance().isEnable());
        } finally {
            // the scanner driver outlives the test: the next one starts with the device in use
            PDAScanDrive.getInstance().setEnable(true);
            MqttManager.getInstance().disconnect();
            shadowOf(Looper.getMainLooper()).idle();
            PushServerStandIn.stop();
        }
    }

    /**
     * Builds an unsaved send-scan pool row with the given bill code, time and upload state, under
     * a fixed user code.
     */
    private static TUploadPool scan(String billCode, long time, UploadState state) {
        TUploadPool scan = new TUploadPool();
        scan.setScanType(ScanType.SEND_SCAN.getType());
        scan.setFunctionType(ScanType.SEND_SCAN.getType());
        scan.setBillCode(billCode);
        scan.setScanTime(time);
        scan.setUploadState(state.getType());
        scan.setScanUserCode("02100.001");
        return scan;
    }
}
