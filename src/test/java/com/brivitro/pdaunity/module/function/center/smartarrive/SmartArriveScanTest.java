/*
 * Covers the centre 智能扫描 screen in two tests. The first test stores, lists and uploads a typed
 * bill under SMART_ARRIVE_SCAN and refuses a bad bill. The second test pairs a scale, turns on the
 * weight row in the saved screen config, and weighs 1500. That weight raises a dialog, and once
 * the dialog is confirmed the bill is stored with a weight of 1000.0. Its finally block
 * disconnects the balance and turns the scale off even when an assertion fails.
 */
package com.brivitro.pdaunity.module.function.center.smartarrive;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.pdaunity.bluetooth.balance.BluetoothBalance;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterSmartArriveScanConfig;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.component.event.baseinfo.update.ClassesGoodsInfoUpdate;
import com.brivitro.pdaunity.module.function.center.smartarrive.scan.SmartArriveScanActivity;
import com.brivitro.stubs.device.BluetoothScale;
import com.brivitro.tinyset.TinySet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 智能扫描: goods and shift come from the base data, typed bills are stored under SMART_ARRIVE_SCAN, listed, counted and uploaded; a wrong bill is refused. */
@RunWith(RobolectricTestRunner.class)
public class SmartArriveScanTest {

    @Rule
    public final SignedInServer server = new SignedInServer(ClassesGoodsInfoUpdate.class).thenSignIn("02100.001", "123456");

    @Test
    public void scannedBillsAreStoredListedAndUploaded() throws Exception {
        final SmartArriveScanActivity screen = open(SmartArriveScanActivity.class);
        // Waits for idle as well, so the screen has finished loading before the first bill is
        // typed.
        waitFor(() -> row(screen, "运单号") != null && idle(screen));
        assertEquals("智能扫描", screen.getTitle().toString());

        type(screen, "运单号", "751000000019");
        waitFor(() -> "已扫 1".equals(scanCount(screen)));
        assertTrue(row(screen, "751000000019") != null);
        assertTrue(stored(ScanType.SMART_ARRIVE_SCAN, "751000000019"));
        screen.findViewById(R.id.img_upload).performClick();
        waitFor(() -> server.store().uploads("scan").size() == 1);
        // The one uploaded scan carries the SMART_ARRIVE_SCAN type.
        assertEquals(ScanType.SMART_ARRIVE_SCAN.getType(), server.store().uploads("scan").get(0).getIntValue("scanType"));

        assertRefused(screen, "运单号", "12AB", containsString("校验失败"), 1);
        // The refused bill leaves no stored record.
        assertFalse(stored(ScanType.SMART_ARRIVE_SCAN, "12AB"));
    }

    @Test
    public void aWeightAbove1000IsStoredAs1000() throws Exception {
        pairScale();
        // showWeight is saved before the screen opens, so the screen shows the 重    量 row with the
        // scale reading.
        CenterSmartArriveScanConfig config = TinySet.get(CenterSmartArriveScanConfig.class);
        config.showWeight = true;
        TinySet.set(config);
        try {
            // 1500 is above the cap: the screen shows 1500.0, but the stored weight becomes
            // 1000.0.
            BluetoothScale.weigh(1500);
            final SmartArriveScanActivity screen = open(SmartArriveScanActivity.class);
            waitFor(() -> row(screen, "运单号") != null && "1500.0".equals(value(screen, "重    量")));

            type(screen, "运单号", "751000000019");
            // Typing the bill with the over-limit weight raises an alert dialog, and the bill is
            // stored only after its positive button is pressed.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> stored(ScanType.SMART_ARRIVE_SCAN, "751000000019"));
            assertEquals("1000.0", PDAUploadManager.getInstance().query(ScanType.SMART_ARRIVE_SCAN,
                    TUploadPoolDao.Properties.BillCode.eq("751000000019")).getWeight());
        } finally {
            // Runs even when an assertion fails, so the connection and the scale do not carry into
            // other tests.
            BluetoothBalance.getInstance().disconnect();
            BluetoothScale.off();
        }
    }
}
