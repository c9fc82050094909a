/*
 * Follows a repair order from the order screen to the bag list. Typing the order number starts the
 * list screen, whose repair type shows 袋体破损 once the server's types arrive. The test picks the
 * second type, reads one tag and uploads it, and the chosen type's id must travel with the
 * uploaded bag record.
 */
package com.brivitro.pdaunity.module.function.site.recyclebag;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.module.function.site.R;
import com.brivitro.pdaunity.module.function.site.recyclebag.repair.RepairBagActivity;
import com.brivitro.pdaunity.module.function.site.recyclebag.repair.RepairBagListActivity;
import com.brivitro.pdaunity.module.main.frame.AppStart;
import com.nlscan.android.uhf.UHFManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** 网点报修 (环保袋): the repair order's bags go up with the repair type chosen from the server's types. */
@RunWith(RobolectricTestRunner.class)
public class RepairBagTest {

    @Rule
    public final SignedInServer server = new SignedInServer();

    @Before
    public void setUp() throws Exception {
        // Starts each test with no queued tags, so only the one tag put below is read.
        UHFManager.clearTags();
    }

    @Test
    public void bagsGoUpWithTheChosenRepairType() throws Exception {
        final RepairBagActivity screen = openUntilShown(RepairBagActivity.class, "单号");
        assertEquals("网点报修", screen.getTitle().toString());
        type(screen, "单号", "BX2026121701");
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(RepairBagListActivity.class.getName(), next.getComponent().getClassName());

        final RepairBagListActivity bags = open(RepairBagListActivity.class, next);
        // The default label is awaited because the repair types load from the fake server, and the
        // click below needs them loaded.
        waitFor(() -> "袋体破损".equals(((TextView) bags.findViewById(R.id.txt_value_repaire)).getText().toString()));
        bags.findViewById(R.id.txt_value_repaire).performClick();
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 1 is the second entry, 芯片损坏, and the upload below must carry
        // rfidExceptionTypeId 2 for it.
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
        assertEquals("芯片损坏", ((TextView) bags.findViewById(R.id.txt_value_repaire)).getText().toString());

        UHFManager.putTags("E28011700000020A1B2C3D05");
        bags.findViewById(R.id.btn_start).performClick();
        // Advancing the paused main looper by 1100 ms lets delayed work from the first click run
        // before the second click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        bags.findViewById(R.id.btn_start).performClick();
        waitFor(() -> "已扫：1".equals(((TextView) bags.findViewById(R.id.txt_scan_num)).getText().toString()));

        AppStart.text(bags, "上传").performClick();
        waitFor(() -> server.store().uploads("rfid").size() == 1);
        JSONObject sent = server.store().uploads("rfid").get(0);
        assertEquals("E28011700000020A1B2C3D05", sent.getString("rfid"));
        // Type 4 and the chosen type id 2 are checked alongside the tag and the order number
        // BX2026121701.
        assertEquals(4, sent.getIntValue("type"));
        assertEquals(2, sent.getIntValue("rfidExceptionTypeId"));
        assertEquals("BX2026121701", sent.getString("batchNo"));
    }
}
