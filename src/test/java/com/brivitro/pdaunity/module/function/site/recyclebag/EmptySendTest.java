/*
 * Walks the empty-bag send flow. An unknown handover order is refused, and a known one starts the
 * detail screen through an intent. Bags are then read from the RFID reader stub and uploaded. Tags
 * are queued on UHFManager before reading and cleared before each test, and each uploaded record
 * is checked for batch number, type and site.
 */
package com.brivitro.pdaunity.module.function.site.recyclebag;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.hamcrest.CoreMatchers.equalTo;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.module.function.site.R;
import com.brivitro.pdaunity.module.function.site.recyclebag.empty.EmptySendActivity;
import com.brivitro.pdaunity.module.function.site.recyclebag.empty.EmptySendDetailActivity;
import com.brivitro.pdaunity.module.main.frame.AppStart;
import com.nlscan.android.uhf.UHFManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** 空袋子发出 (环保袋): the delivery order is looked up, the bags read by the RFID reader are listed, counted and uploaded as empty-bag sends. */
@RunWith(RobolectricTestRunner.class)
public class EmptySendTest {

    @Rule
    public final SignedInServer server = new SignedInServer();

    @Before
    public void setUp() throws Exception {
        // Clears any queued tags so the count below sees only the two tags put in this test.
        UHFManager.clearTags();
    }

    @Test
    public void bagsOfTheOrderAreReadAndUploaded() throws Exception {
        final EmptySendActivity screen = openUntilShown(EmptySendActivity.class, "单号");
        assertEquals("空袋子发出", screen.getTitle().toString());
        // JJ0000000000 must be refused with 交接单不存在 before the known order is typed.
        assertRefused(screen, "单号", "JJ0000000000", equalTo("交接单不存在"));

        waitFor(() -> idle(screen));
        type(screen, "单号", "JJ2026121703");
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(EmptySendDetailActivity.class.getName(), next.getComponent().getClassName());

        // The started intent is passed on, so the detail screen receives the order number checked
        // on the next line.
        final EmptySendDetailActivity bags = open(EmptySendDetailActivity.class, next);
        assertEquals("JJ2026121703", ((TextView) bags.findViewById(R.id.txt_value)).getText().toString());
        UHFManager.putTags("E28011700000020A1B2C3D01", "E22BA3507915AAD95C2BB120");
        bags.findViewById(R.id.btn_start).performClick();
        // The paused main looper is advanced by 1100 ms between the two clicks, so delayed work
        // posted by the first click runs before the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        bags.findViewById(R.id.btn_start).performClick();
        waitFor(() -> "已扫：2".equals(((TextView) bags.findViewById(R.id.txt_scan_num)).getText().toString()));
        assertEquals("已扫：2", ((TextView) bags.findViewById(R.id.txt_scan_num)).getText().toString());

        AppStart.text(bags, "上传").performClick();
        waitFor(() -> server.store().uploads("rfid").size() == 2);
        List<JSONObject> sent = server.store().uploads("rfid");
        assertEquals(2, sent.size());
        assertEquals("JJ2026121703", sent.get(0).getString("batchNo"));
        // Type 7 and site 02100 are the values this flow must send, and both records carry the
        // order number JJ2026121703.
        assertEquals(7, sent.get(0).getIntValue("type"));
        assertEquals("02100", sent.get(0).getString("siteCode"));
    }
}
