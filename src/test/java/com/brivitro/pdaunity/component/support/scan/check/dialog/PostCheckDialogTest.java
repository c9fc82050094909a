/*
 * Shows PostCheckDialogUtils dialogs for real check results over a minimal title-bar screen and
 * records what each dialog tells its OnDialogListener as a short trace. answer() clears earlier
 * dialogs, shows one result, presses the button picked by its label and returns the trace, so the
 * same result can be answered several times. A trace reads show, then go-on or stop, then dismiss,
 * which pins the order of the listener calls.
 */
package com.brivitro.pdaunity.component.support.scan.check.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.pdaunity.base.R;
import com.brivitro.pdaunity.base.activity.titlebar.TitleBarActivity;
import com.brivitro.db.addedservice.addedservice.NewAddedServiceType;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.http.rpto.scansh.WarnBillRPTO;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckType;
import com.brivitro.pdaunity.component.support.scan.check.addservice.AddServicePostBase;
import com.brivitro.pdaunity.component.support.scan.check.addservice.AddServiceResultBase;
import com.brivitro.pdaunity.component.support.scan.check.impl.BillCheckRepeat;
import com.brivitro.pdaunity.component.support.scan.check.impl.LimitSendCheck;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.UploadTestServer;
import com.brivitro.pdaunity.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A failing check shows its dialog on the scan screen; its buttons tell the screen to go on or to stop. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PostCheckDialogTest {

    /**
     * The smallest TitleBarActivity that can be built, so a scan screen is running while the
     * dialogs are shown.
     */
    public static class ScanScreenActivity extends TitleBarActivity {
        @Override
        protected int getContentView() {
            return R.layout.item_simple_list;
        }
    }

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = UploadTestServer.start("02100.002", "abc123");
        // The screen is built and set up before any dialog is requested.
        Robolectric.buildActivity(ScanScreenActivity.class).setup();
    }

    /** A listener that writes down what the screen is told. */
    private static PostCheckManager.OnDialogListener telling(final StringBuilder told) {
        // Each call appends one word; only dismiss has no trailing space, so a full trace reads
        // "show go-on dismiss".
        return new PostCheckManager.OnDialogListener() {
            public void show() {
                told.append("show ");
            }

            public void dismiss() {
                told.append("dismiss");
            }

            public void positiveClick() {
                told.append("go-on ");
            }

            public void negativeClick() {
                told.append("stop ");
            }
        };
    }

    /** Shows the check's dialog, presses the button and answers what the screen was told. */
    private static String answer(PostCheckManager.Result result, String button, String message) throws Exception {
        final StringBuilder told = new StringBuilder();
        // Clearing Robolectric's dialog record makes getLatestDialog see only the dialog shown
        // next.
        ShadowDialog.reset();
        PostCheckDialogUtils.showDialog(result, telling(told));
        UploadTestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String shown = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The shown text is passed as the failure message, so a mismatch prints what the dialog
        // said.
        assertTrue(shown, shown.contains(message));
        // The positive button is pressed when its label matches; otherwise the negative one is
        // pressed.
        int which = dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString().equals(button)
                ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
        dialog.getButton(which).performClick();
        UploadTestServer.waitFor(() -> true);
        return told.toString();
    }

    @Test
    public void repeatGoesOnWhenConfirmedAndALimitedBillStops() throws Exception {
        // An online send scan of this bill is stored in the pool, so the repeat rule then reports
        // the bill as used.
        PDAUploadManager.getInstance().createUploadTask(UploadTestServer.scanTask(ScanType.SEND_SCAN, "751000000501", true));
        FunctionCheckSwitchManager.getInstance().setSwitchState(FunctionCheckSwitchType.ELECTRON_BILL, true);
        FunctionCheckSwitchManager.getInstance().setLocalSwitchState(FunctionCheckSwitchType.ELECTRON_BILL, true);
        BillCheckRepeat.Post repeat = new BillCheckRepeat.Post();
        repeat.billCode = "751000000501";
        PostCheckManager.Result repeated = PostCheckManager.check(PostCheckType.BILL_CODE_REPEAT, repeat);
        // The same Result is shown twice: confirming lets the scan go on, cancelling stops it.
        assertEquals("show go-on dismiss", answer(repeated, "确定", "单号751000000501已被使用"));
        assertEquals("show stop dismiss", answer(repeated, "取消", "单号751000000501已被使用"));

        LimitSendCheck.Post limit = new LimitSendCheck.Post();
        limit.functionType = LimitSendCheck.LimitCheckType.ACCEPT;
        limit.billCode = "751000000901";
        // The limit result is shown on its own; pressing its button labelled 确定, which is the
        // positive one, still tells the screen to stop.
        PostCheckManager.Result limited = PostCheckManager.check(PostCheckType.LIMIT_SEND, limit);
        // the forced reminder (switched on by default) has one button, and it stops the scan
        assertEquals("show stop dismiss", answer(limited, "确定", "已被限发，无法继续操作[该运单为保关运单]"));
    }

    /** A 音尊达 bill (one added service that only rings) lets the scan go on. */
    @Test
    public void byteDanceBillGoesOn() throws Exception {
        // Builds an added-service result by hand, with success set and one warning whose type
        // comes from NewAddedServiceType, instead of asking the server.
        AddServicePostBase post = new AddServicePostBase();
        post.billCode = "751000000601";
        AddServiceResultBase found = new AddServiceResultBase();
        WarnBillRPTO warn = new WarnBillRPTO();
        warn.setType(NewAddedServiceType.BYTE_DANCE.getType());
        found.list.add(warn);
        final StringBuilder told = new StringBuilder();
        PostCheckDialogUtils.showDialog(new PostCheckManager.Result<>(PostCheckType.ADD_SERVICE_CHECK, post, found, true), telling(told));
        // No button is pressed here; the trace reaches go-on and dismiss by itself, so the wait
        // ends on dismiss.
        UploadTestServer.waitFor(() -> told.toString().endsWith("dismiss"));
        assertEquals("show go-on dismiss", told.toString());
    }

    @After
    public void tearDown() {
        UploadTestServer.stop(server);
    }
}
