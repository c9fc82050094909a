/*
 * Drives the log-in screen against the server. An empty password brings no dialog, and a wrong one
 * brings an error dialog while the screen stays. The right one finishes the screen, starts the
 * load screen and stores the user's Token fields. A second test swaps the stored device serial for
 * one not registered at a site and expects a refusal naming the administrator's steps, with no
 * user stored. Answers arrive asynchronously, so each step waits through AppStart.await and reads
 * dialogs through Robolectric's ShadowDialog.
 */
package com.brivitro.pdaunity.module.main.frame.login;

import static com.brivitro.pdaunity.module.main.frame.AppStart.await;
import static com.brivitro.pdaunity.module.main.frame.AppStart.tap;
import static com.brivitro.pdaunity.module.main.frame.AppStart.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.pdaunity.component.sp.model.ExpireTime;
import com.brivitro.pdaunity.component.sp.model.HouseToHouseCompany;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.module.main.R;
import com.brivitro.pdaunity.module.main.frame.AppStart;
import com.brivitro.pdaunity.stub.server.StubServer;
import com.brivitro.stubs.device.ScanService;
import com.brivitro.tinyset.TinySet;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.start();
    }

    @After
    public void tearDown() {
        AppStart.close();
        server.stop();
    }

    @Test
    public void wrongOrEmptyPasswordStaysRightPasswordOpensTheLoadScreen() throws Exception {
        LoginActivity login = AppStart.open(LoginActivity.class).setup().get();
        TextView sn = login.findViewById(R.id.txt_sn);
        // Nothing is typed until the label shows the scan service's serial after the "SN: "
        // prefix.
        await("the device's SN", () -> sn.getText().toString().equals("SN: " + ScanService.SN));

        // no password: nothing is sent
        type(login, R.id.edt_user_code, "001");
        tap(login, R.id.btn_login);
        // No dialog at all in this test yet means the tap with an empty password got no answer of
        // any kind.
        assertNull(ShadowDialog.getLatestDialog());

        // a wrong password: the sign-in refuses, the error shows and the screen stays
        type(login, R.id.edt_password, "000000");
        tap(login, R.id.btn_login);
        // Both the type and isShowing are checked, because the latest dialog could be of another
        // kind or already closed.
        await("the refusal", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("用户名或密码错误", ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        assertFalse(login.isFinishing());
        // Dismissed so that the refusal does not stay open over the screen during the next
        // attempt.
        refused.dismiss();

        // the right password: the employee number and the device's site are kept and the load screen opens
        type(login, R.id.edt_password, "123456");
        tap(login, R.id.btn_login);
        await("log-in", login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        // The started activity is compared by class name as a string, without loading
        // LoadActivity's class.
        assertEquals("com.brivitro.pdaunity.module.main.frame.loading.LoadActivity", next.getComponent().getClassName());
        Token token = TinySet.get(Token.class);
        assertEquals("001", token.u_code);
        assertEquals("02100", token.u_company_code);
        assertEquals(Long.valueOf(2100), token.u_company_id);
        assertEquals("张伟", token.u_name);
        // the calls after log-in: the site's custom parameters and agent units are kept
        await("the custom parameters", () -> TinySet.get(ExpireTime.class).site == 12);
        assertEquals("1", TinySet.get(ExpireTime.class).pdaEdition);
        assertEquals(Collections.singletonList("02500"), TinySet.get(HouseToHouseCompany.class).site);
        assertTrue(token.token != null && !token.token.isEmpty());
    }

    @Test
    public void aDeviceNotRegisteredAtASiteIsRefusedWithTheAdministratorsSteps() throws Exception {
        LoginActivity login = AppStart.open(LoginActivity.class).setup().get();
        TextView sn = login.findViewById(R.id.txt_sn);
        await("the device's SN", () -> sn.getText().length() > 0);
        Token token = TinySet.get(Token.class);
        // The serial is replaced only after the screen has shown its own, and it is saved with
        // TinySet.set so the stored Token carries the unregistered serial when log-in is tapped.
        token.sn = "NLS0999999999";
        TinySet.set(token);

        type(login, R.id.edt_user_code, "001");
        type(login, R.id.edt_password, "123456");
        tap(login, R.id.btn_login);
        await("the refusal", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("设备新增管理"));
        assertFalse(login.isFinishing());
        // A refused device leaves no user code in the stored token.
        assertNull(TinySet.get(Token.class).u_code);
    }
}
