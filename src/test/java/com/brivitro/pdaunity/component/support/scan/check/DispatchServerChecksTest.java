/*
 * Drives the dispatch scan screen through the SiteScreens helpers against a StubServer, with the
 * compensated-bill check switched on locally and the added-service check switched on. One bill is
 * held by a notice and not stored. One is first rejected and then sent on through its intercept
 * dialog. One is stored with no dialog at all. Each step waits for the next AlertDialog by
 * identity, so the steps must run in this order and each one must raise a new dialog object.
 */
package com.brivitro.pdaunity.component.support.scan.check;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.baseinfo.update.NewUserInfoUpdate;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.module.function.site.dispatch.DispatchScanActivity;
import com.brivitro.pdaunity.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * 派件扫描 with the server's checks switched on: a paid-out bill is held with its notice, a bill
 * with an intercept is reminded by its rule and either sent on or kept as rejected, a bill
 * without added services goes through.
 */
@RunWith(RobolectricTestRunner.class)
public class DispatchServerChecksTest {

    /**
     * Started before and stopped after each test, so every test begins with a fresh server.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = start(NewUserInfoUpdate.class);
    }

    @After
    public void tearDown() {
        stop(server);
    }

    /**
     * Polls until the newest dialog is a different object from the one given, is an AlertDialog
     * and is showing; passing null accepts the first dialog shown.
     */
    private static AlertDialog dialogAfter(Dialog before) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Reads a TextView inside a shown dialog by its view id, such as the platform message or the
     * appcompat title.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void paidOutBillsAreHeldAndInterceptedOnesReminded() throws Exception {
        FunctionCheckSwitchManager.getInstance().setLocalSwitchState(FunctionCheckSwitchType.COMPENSATE_BILL_CHECK, true);
        FunctionCheckSwitchManager.getInstance().setSwitchState(FunctionCheckSwitchType.ADDED_SERVICE, true);
        final DispatchScanActivity screen = open(DispatchScanActivity.class);
        // The bill field is looked up by its label, so the screen must have built its rows before
        // anything is typed.
        waitFor(() -> row(screen, "运单号") != null);
        type(screen, "派件员", "02100.001");
        // The clerk is entered and the screen left to go idle before any bill is scanned.
        waitFor(() -> idle(screen));

        // paid out (payouts.json): the notice, and the bill is not stored
        type(screen, "运单号", "751000000809");
        AlertDialog paid = dialogAfter(null);
        assertTrue(text(paid, android.R.id.message).startsWith("751000000809此单已在光合系统"));
        paid.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> idle(screen));
        assertFalse(stored(ScanType.DISPATCH_SCAN, "751000000809"));

        // an intercept and an insurance (addedservices.json): the intercept's rule reminds with its buttons
        type(screen, "运单号", "751000000708");
        AlertDialog intercept = dialogAfter(paid);
        assertEquals("拦截退回发件网点件", text(intercept, androidx.appcompat.R.id.alertTitle));
        assertEquals("拦截件，请勿派送：客户要求退回发件网点", text(intercept, android.R.id.message));
        assertEquals("拦截退回", intercept.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The rejection record is written while the intercept dialog is still open, before any
        // button is pressed.
        waitFor(() -> stored(ScanType.REJECT_RECORD, "751000000708"));
        assertTrue(stored(ScanType.REJECT_RECORD, "751000000708"));
        // 拦截退回 stops the scan
        intercept.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> idle(screen));
        assertFalse(stored(ScanType.DISPATCH_SCAN, "751000000708"));
        // 继续派件 sends it on
        type(screen, "运单号", "751000000708");
        AlertDialog again = dialogAfter(intercept);
        assertEquals("继续派件", again.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The counter reads "已扫 1" because the paid-out bill and the first intercepted attempt
        // were never stored.
        waitFor(() -> "已扫 1".equals(scanCount(screen)));
        assertTrue(stored(ScanType.DISPATCH_SCAN, "751000000708"));

        // no added service, not paid out: stored without a dialog
        waitFor(() -> idle(screen) && value(screen, "运单号").isEmpty());
        type(screen, "运单号", "751000000747");
        waitFor(() -> "已扫 2".equals(scanCount(screen)));
        assertTrue(stored(ScanType.DISPATCH_SCAN, "751000000747"));
        // Keeps the last AlertDialog among all shown dialogs; if it is still the second intercept
        // dialog, the plain bill raised none.
        Dialog last = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            last = d instanceof AlertDialog ? d : last;
        }
        assertEquals(again, last);
    }
}
