/*
 * Opens the complaint screen and checks that a malformed RFID is refused with nothing sent. It
 * then types a well-formed RFID, confirms the dialog, and checks the server upload and the success
 * toast.
 */
package com.brivitro.pdaunity.module.function.site.recyclebag;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.hamcrest.CoreMatchers.equalTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.pdaunity.module.function.site.recyclebag.scrap.BagScrapActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 厂商申诉 (环保袋): a bag's complaint goes to the server after the no-photo question; a wrong RFID is refused. */
@RunWith(RobolectricTestRunner.class)
public class BagScrapTest {

    @Rule
    public final SignedInServer server = new SignedInServer();

    @Test
    public void aBagComplaintIsSent() throws Exception {
        final BagScrapActivity screen = openUntilShown(BagScrapActivity.class, "RFID");
        assertEquals("厂商申诉", screen.getTitle().toString());
        type(screen, "RFID", "XYZ");
        waitFor(() -> toast().startsWith("RFID校验失败"));
        // XYZ fails the RFID check, so no repairComplaint upload may exist afterwards.
        assertTrue(server.store().uploads("repairComplaint").isEmpty());

        // Waiting for the screen to go idle lets the refusal finish before the second RFID is
        // typed.
        waitFor(() -> idle(screen));
        type(screen, "RFID", "E28011700000020A1B2C3D07");
        // Only a shown AlertDialog counts here, because the latest dialog could be another kind.
        // Its POSITIVE button answers the question and leads to the upload awaited below.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !server.store().uploads("repairComplaint").isEmpty());
        assertEquals("E28011700000020A1B2C3D07", server.store().uploads("repairComplaint").get(0).getString("rfid"));
        assertToast(equalTo("上传成功"));
    }
}
