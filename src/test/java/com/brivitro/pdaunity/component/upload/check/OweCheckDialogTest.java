/*
 * Exercises the owe checks from a tap on the send function icon. setUp signs clerk 02100.001 in
 * against StubServer, turns on the site and clerk owe switches, and brings a small activity to the
 * front so dialogs have a window. tapSendAndConfirm waits for the AlertDialog, presses OK and
 * returns the dialog's message. Whether the function was entered is read from
 * Settings.functionType, which is 0 after the stopped clerk and 70002 after the warned one. The
 * second test calls PostCheckManager.check directly for a clerk of site 02500, first with the
 * default post and then with needNetCheck set to false.
 */
package com.brivitro.pdaunity.component.upload.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.pdaunity.base.R;
import com.brivitro.pdaunity.base.activity.titlebar.TitleBarActivity;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.sp.model.Settings;
import com.brivitro.pdaunity.component.support.function.icon.FunctionIcon;
import com.brivitro.pdaunity.component.support.function.router.FunctionRouter;
import com.brivitro.pdaunity.component.upload.UploadTestServer;
import com.brivitro.pdaunity.stub.server.StubServer;
import com.brivitro.tinyset.TinySet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Opening a function runs the owe checks (site, then clerk) against the server stand-in; an
 * owing clerk gets the dialog: forced back, OK only closes it; warned, OK goes on to the function.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OweCheckDialogTest {

    /**
     * This activity only needs to be a TitleBarActivity with some layout; setUp runs it through
     * create, start and resume so it is in front when dialogs are shown.
     */
    public static class HomeActivity extends TitleBarActivity {
        @Override
        protected int getContentView() {
            return R.layout.item_simple_list;
        }
    }

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = UploadTestServer.start("02100.001", "123456");
        FunctionCheckSwitchManager.getInstance().setSwitchState(FunctionCheckSwitchType.SITE_OWE_SEND, true);
        FunctionCheckSwitchManager.getInstance().setSwitchState(FunctionCheckSwitchType.USER_OWE, true);
        Robolectric.buildActivity(HomeActivity.class).setup();
    }

    /** Taps the send function (70002) and answers the dialog that comes up with OK. */
    private String tapSendAndConfirm() throws Exception {
        FunctionIcon.Builder send = new FunctionIcon.Builder().setFunctionType(70002).setName("发件扫描")
                .setRouter("com.brivitro.pdaunity.module.function.site.send.scan.SendScanActivity");
        FunctionRouter.setup(send);
        // The click listener that FunctionRouter.setup attached is called directly, with a null
        // view.
        send.click.onClick(null);
        // the progress dialog shows while the checks run, then the owe dialog
        UploadTestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The message is read before OK is pressed, while the dialog is still showing.
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A condition that is already true only drains the main looper, which lets the OK handler
        // and any routing it starts finish before the dialog and Settings are checked.
        UploadTestServer.waitFor(() -> true);
        assertFalse(dialog.isShowing());
        return message;
    }

    @Test
    public void owingClerkIsStoppedAndWarnedClerkGoesOn() throws Exception {
        String forced = tapSendAndConfirm();
        assertTrue(forced, forced.contains("被限制使用该功能模块"));
        assertEquals(0, TinySet.get(Settings.class).functionType);

        // Without the reset, the first AlertDialog, already closed, is still the latest dialog,
        // and the next wait would end at once on it.
        ShadowDialog.reset();
        // Clerk 002 signs in on the same server and TinySet, so only the stored Token changes
        // before the second tap.
        UploadTestServer.signIn("02100.002", "abc123");
        String warned = tapSendAndConfirm();
        assertTrue(warned, warned.startsWith("当前业务员余额(50.0)"));
        assertEquals(70002, TinySet.get(Settings.class).functionType);
    }

    @Test
    public void owingSiteIsKeptForTheCheckWithoutNetwork() throws Exception {
        UploadTestServer.signIn("02500.001", "nj2500");
        SiteOweCheck.Post post = new SiteOweCheck.Post();
        post.type = FunctionCheckSwitchType.SITE_OWE_SEND;
        // The first call leaves needNetCheck at its default, and the answer it gets is what the
        // local-only call below reads back.
        PostCheckManager.Result<SiteOweCheck.Post, SiteOweCheck.Result> online = PostCheckManager.check(PostCheckType.SITE_OWE_CHECK, post);
        assertTrue(online.success);
        assertTrue(online.result.isForceBack);

        // the local-only check stops the owing site from the flag the last answer saved
        post.needNetCheck = false;
        PostCheckManager.Result<SiteOweCheck.Post, SiteOweCheck.Result> offline = PostCheckManager.check(PostCheckType.SITE_OWE_CHECK, post);
        assertTrue(offline.success);
        assertTrue(offline.result.isForceBack);
    }

    @After
    public void tearDown() {
        UploadTestServer.stop(server);
    }
}
