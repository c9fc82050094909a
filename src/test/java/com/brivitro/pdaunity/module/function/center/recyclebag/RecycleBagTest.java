/*
 * Drives the centre recycle-bag screens against a signed-in server and checks what each screen
 * shows, stores and uploads. Each test opens an activity through AppStart or the router, types
 * into its edit fields or presses its buttons, and waits for the asynchronous work to land. It
 * then reads back labels, toasts, the next started activity, the router bundle or the server
 * store. RFID reads go through UHFManager's tag list, which the reading tests clear first and
 * read() fills with one tag. The router bundle is shared state: the dispatch test reads the
 * order's RFID info from it once the list screen has been started.
 */
package com.brivitro.pdaunity.module.function.center.recyclebag;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.hamcrest.CoreMatchers.equalTo;
import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.brivitro.pdaunity.component.http.rpto.rfid.RfidRPTO;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.module.function.center.recyclebag.allotdispatch.AllotDispatchActivity;
import com.brivitro.pdaunity.module.function.center.recyclebag.allotdispatch.AllotDispatchListActiviity;
import com.brivitro.pdaunity.module.function.center.recyclebag.inventory.InventoryActivity;
import com.brivitro.pdaunity.module.function.center.recyclebag.query.RecycleBagQueryActivity;
import com.brivitro.pdaunity.module.function.center.recyclebag.repair.RepairBagListActivity;
import com.brivitro.pdaunity.module.function.center.recyclebag.returnrepair.ReturnRepairActivity;
import com.brivitro.pdaunity.module.function.center.recyclebag.returnrepair.ReturnRepairDetailActivity;
import com.brivitro.pdaunity.module.function.center.recyclebag.stockcheck.StockCheckActivity;
import com.brivitro.pdaunity.module.main.frame.AppStart;
import com.brivitro.zrouter.ZRouter;
import com.nlscan.android.uhf.UHFManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Centre recycle bags: 中心报修 uploads read bags as centre repairs and 环保袋查询 lists their record, 返厂维修 uploads the bags of a delivery order; 库存盘点 counts and uploads typed bag codes, 滞留查询 shows a checked bag's stay, 调拨发出 opens the bag list of a delivery order. */
@RunWith(RobolectricTestRunner.class)
public class RecycleBagTest {

    /**
     * One bag code is used across the tests. The same code with its last character changed to F
     * has no record on the server, and it drives the not-found toast and the empty-list case.
     */
    private static final String BAG = "E28011700000020A1B2C3D4E";

    /**
     * Signs in as 02100.001 for each test. server.store() gives both the records the screens look
     * up and what they upload.
     */
    @Rule
    public final SignedInServer server = new SignedInServer().thenSignIn("02100.001", "123456");

    @Test
    public void checkedBagsAreUploadedAndTheirStayShown() throws Exception {
        StockCheckActivity check = AppStart.open(StockCheckActivity.class).setup().get();
        // The screen is used only once its add button exists.
        waitFor(() -> check.findViewById(R.id.btn_add) != null);
        ((TextView) check.findViewById(R.id.edt_value)).setText(BAG);
        check.findViewById(R.id.btn_add).performClick();
        ((TextView) check.findViewById(R.id.edt_value)).setText("12AB");
        check.findViewById(R.id.btn_add).performClick();
        // 总 counts the added codes and 未传 the ones not yet uploaded, so both read 1 after the
        // single valid add.
        waitFor(() -> "总：1".equals(((TextView) check.findViewById(R.id.txt_sum_num)).getText().toString()));
        assertEquals("未传：1", ((TextView) check.findViewById(R.id.txt_unupload_num)).getText().toString());

        // confirm uploads the pending code. 已传 becomes 1, and the server then holds exactly one
        // bagStock record for the bag.
        check.findViewById(R.id.confirm).performClick();
        waitFor(() -> "已传：1".equals(((TextView) check.findViewById(R.id.txt_upload_num)).getText().toString()));
        assertEquals(1, server.store().find("bagStock", "rfid", BAG).size());
        assertEquals("已传：1", ((TextView) check.findViewById(R.id.txt_upload_num)).getText().toString());

        // 滞留查询 finds the bag that was just uploaded, showing its code and a stay of 0.
        InventoryActivity stay = AppStart.open(InventoryActivity.class).setup().get();
        waitFor(() -> stay.findViewById(R.id.btn_query) != null);
        ((TextView) stay.findViewById(R.id.edt_value)).setText(BAG);
        stay.findViewById(R.id.btn_query).performClick();
        waitFor(() -> stay.findViewById(R.id.txt_rfid_retention_number) != null);
        assertEquals(BAG, ((TextView) stay.findViewById(R.id.txt_rfid_retention_number)).getText().toString());
        assertEquals("0", ((TextView) stay.findViewById(R.id.txt_retention_time)).getText().toString());

        ((TextView) stay.findViewById(R.id.edt_value)).setText("E28011700000020A1B2C3D4F");
        stay.findViewById(R.id.btn_query).performClick();
        assertToast(equalTo("未查询到该环保袋"));
    }

    @Test
    public void allotDispatchOpensTheBagListOfTheOrder() throws Exception {
        AllotDispatchActivity screen = AppStart.open(AllotDispatchActivity.class).setup().get();
        waitFor(() -> row(screen, "单号") != null);
        // An order number the server does not hold is refused with 交接单不存在.
        assertRefused(screen, "单号", "JJ0000000000", equalTo("交接单不存在"));

        // A known order starts AllotDispatchListActiviity. The order's RFID info travels in the
        // router bundle rather than the intent, and for this order it carries num 12.
        type(screen, "单号", "JJ2026121702");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(AllotDispatchListActiviity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(12, ((RfidRPTO) ZRouter.getInstance().getBundle().get("rfid_info")).num);
    }

    @Test
    public void repairedBagsAreUploadedAndTheirRecordListed() throws Exception {
        // Empties the reader's tag list, so the one tag that read() queues is the only one
        // scanned.
        UHFManager.clearTags();
        // the function menu jumps to it with an empty router bundle
        ZRouter.getInstance().build(RepairBagListActivity.class.getName()).jump();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Opens the screen with the intent the jump produced, so it starts the way the menu starts
        // it.
        RepairBagListActivity repair = AppStart.open(RepairBagListActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Waits until the repair reason reads 袋体破损 before the bag is read.
        waitFor(() -> repair.findViewById(R.id.txt_value_repaire) != null && "袋体破损".equals(((TextView) repair.findViewById(R.id.txt_value_repaire)).getText().toString()));
        assertEquals("已扫：1", read(repair, BAG));
        AppStart.text(repair, "上传").performClick();
        waitFor(() -> server.store().uploads("rfid").size() == 1);
        JSONObject sent = server.store().uploads("rfid").get(0);
        assertEquals(BAG, sent.getString("rfid"));
        // Centre repair uploads carry type 10, while the return-to-factory upload in the last test
        // carries 2.
        assertEquals(10, sent.getIntValue("type"));

        RecycleBagQueryActivity query = AppStart.open(RecycleBagQueryActivity.class).setup().get();
        waitFor(() -> query.findViewById(R.id.btn_query) != null);
        // An empty bag code is refused with a toast and no query is made.
        query.findViewById(R.id.btn_query).performClick();
        assertEquals("请输入环保袋编号", toast());
        ((TextView) query.findViewById(R.id.edt_bag_code)).setText(BAG);
        query.findViewById(R.id.btn_query).performClick();
        androidx.recyclerview.widget.RecyclerView list = ((com.brivitro.pdaunity.base.widget.list.ListGroup) query.findViewById(com.brivitro.pdaunity.base.R.id.list)).getRecyclerView();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The repaired bag's one row is expected to read 网点【02100】接收空袋子.
        AppStart.row(list, "网点【02100】接收空袋子");
        // another bag, with no record: the first bag's record goes
        ((TextView) query.findViewById(R.id.edt_bag_code)).setText("E28011700000020A1B2C3D4F");
        query.findViewById(R.id.btn_query).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void returnRepairUploadsTheBagsOfTheOrder() throws Exception {
        UHFManager.clearTags();
        ReturnRepairActivity screen = AppStart.open(ReturnRepairActivity.class).setup().get();
        waitFor(() -> row(screen, "单号") != null);
        // A known order number starts ReturnRepairDetailActivity. That started intent is then used
        // to open the detail screen.
        type(screen, "单号", "JJ2026121702");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReturnRepairDetailActivity.class.getName(), next.getComponent().getClassName());

        ReturnRepairDetailActivity bags = AppStart.open(ReturnRepairDetailActivity.class, next).setup().get();
        waitFor(() -> bags.findViewById(R.id.btn_start) != null);
        // The detail screen shows the order number it was opened with.
        assertEquals("JJ2026121702", ((TextView) bags.findViewById(R.id.txt_value)).getText().toString());
        assertEquals("已扫：1", read(bags, BAG));
        AppStart.text(bags, "上传").performClick();
        waitFor(() -> server.store().uploads("rfid").size() == 1);
        JSONObject sent = server.store().uploads("rfid").get(0);
        assertEquals(BAG, sent.getString("rfid"));
        // type 2 marks the upload as a return-to-factory repair.
        assertEquals(2, sent.getIntValue("type"));
    }

    /** The RFID reader reads the tag once (start, wait, stop); answers the scanned count shown. */
    private static String read(android.app.Activity screen, String tag) throws Exception {
        // The tag is queued in the reader before the start press, so the first read cycle finds
        // it.
        UHFManager.putTags(tag);
        screen.findViewById(R.id.btn_start).performClick();
        // Advances the main looper by 1100 ms so that the reading started by the first press can
        // run before the stop press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        screen.findViewById(R.id.btn_start).performClick();
        // The label updates after the stop press, so the wait comes before the read. The caller
        // compares the returned text again, for example 已扫：1 for one tag.
        waitFor(() -> "已扫：1".equals(((TextView) screen.findViewById(R.id.txt_scan_num)).getText().toString()));
        return ((TextView) screen.findViewById(R.id.txt_scan_num)).getText().toString();
    }
}
