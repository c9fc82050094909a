/*
 * Runs the unload flow from the scan-item screen. Confirming that screen starts the scan screen
 * and clears the first-start flag in TinySet. On the scan screen a truck, a remaining space and a
 * car sign are typed, and the test waits for the scan fragment's controller to unlock between
 * entries. A new sign is stored locally and registered on the fake server with the truck number
 * and space, a repeated sign is not registered again, and finishing marks the server record
 * finished.
 */
package com.brivitro.pdaunity.module.function.site.unload;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.event.baseinfo.update.TruckInfoUpdate;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteUnloadScanConfig;
import com.brivitro.pdaunity.module.function.site.R;
import com.brivitro.pdaunity.module.function.site.unload.config.UnloadCarConfigActivity;
import com.brivitro.pdaunity.module.main.frame.AppStart;
import com.brivitro.tinyset.TinySet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** 卸车扫描: the first start confirms the scan items, a truck's car sign is registered with the server and stored, a repeated sign is not, the unload is finished. */
@RunWith(RobolectricTestRunner.class)
public class UnloadCarScanTest {

    /**
     * Only truck base data is loaded for this screen.
     */
    @Rule
    public final SignedInServer server = new SignedInServer(TruckInfoUpdate.class);

    /** The merge-display scan screen takes input again. */
    private static boolean unlocked(UnloadCarScanActivity screen) {
        // Searches the attached fragments for the scan fragment. Returning false until it appears
        // keeps waitFor polling.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof UnloadCarScanFragment) {
                return !((UnloadCarScanFragment) f).getController().isLock();
            }
        }
        return false;
    }

    @Test
    public void carSignsAreRegisteredStoredAndTheUnloadFinished() throws Exception {
        UnloadCarConfigActivity config = open(UnloadCarConfigActivity.class);
        assertEquals("选择扫描项", config.getTitle().toString());
        config.findViewById(R.id.btn_confirm).performClick();
        Intent next = shadowOf(config).getNextStartedActivity();
        assertEquals(UnloadCarScanActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(TinySet.get(SiteUnloadScanConfig.class).first);

        final UnloadCarScanActivity screen = open(UnloadCarScanActivity.class, next);
        waitFor(() -> row(screen, "车    签") != null);
        assertEquals("卸车扫描", screen.getTitle().toString());

        // TRK0999 is unknown, so the plate field is cleared; TRK0501 is then accepted.
        type(screen, "车    牌", "TRK0999");
        waitFor(() -> unlocked(screen) && value(screen, "车    牌").isEmpty());
        assertEquals("", value(screen, "车    牌"));
        type(screen, "车    牌", "TRK0501");
        waitFor(() -> unlocked(screen));
        // 300 is refused as an invalid remaining space, while 20 is accepted and later stored on
        // the server as 20.0.
        type(screen, "剩余仓", "300");
        waitFor(() -> toast().equals("请输入有效的剩余仓"));
        waitFor(() -> unlocked(screen));
        type(screen, "剩余仓", "20");
        waitFor(() -> unlocked(screen));
        type(screen, "车    签", "20261217001");
        // The truck number 沪A12345 appears for the known truck once the sign is counted.
        waitFor(() -> row(screen, "沪A12345") != null && "已扫 1".equals(scanCount(screen)));
        assertNotNull(PDAUploadManager.getInstance().query(ScanType.UNLOAD_CAR_SACN, TUploadPoolDao.Properties.CarSign.eq("20261217001")));
        List<JSONObject> positions = server.store().find("shortPosation", "carSignCode", "20261217001");
        assertEquals(1, positions.size());
        assertEquals("沪A12345", positions.get(0).getString("truckNumber"));
        assertEquals("20.0", positions.get(0).getString("emptyVolume"));

        // the same sign again: shown again, not registered twice
        waitFor(() -> unlocked(screen));
        // Repeating the sign keeps the count at 1 and adds no second shortPosation upload.
        type(screen, "车    签", "20261217001");
        waitFor(() -> unlocked(screen));
        assertEquals("已扫 1", scanCount(screen));
        assertEquals(1, server.store().uploads("shortPosation").size());

        // 完成卸车
        AppStart.text(screen, "完成卸车").performClick();
        // Keeps the last AlertDialog among the shown dialogs, which is the finish confirmation.
        AlertDialog confirm = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            confirm = d instanceof AlertDialog ? (AlertDialog) d : confirm;
        }
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The first registered record must become finished after the confirmation.
        waitFor(() -> server.store().uploads("shortPosation").get(0).getBooleanValue("finished"));
        assertTrue(server.store().uploads("shortPosation").get(0).getBooleanValue("finished"));
    }
}
