/*
 * Runs the recycle-bag screens under Robolectric against the stub server that the SignedInServer
 * rule starts before and stops after each test. The receive test looks up an order, follows the
 * started intent into the bag list, scans RFID codes and checks the counters and the stored rfid
 * records. The scrap test shows that confirm is refused without a photo, hands a photo path
 * through ZRouter and a pause/resume, then checks the record and the file upload.
 */
package com.brivitro.pdaunity.module.function.pub;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.assertToast;
import static com.brivitro.pdaunity.module.function.site.SiteScreens.row;
import static com.brivitro.pdaunity.module.function.site.SiteScreens.toast;
import static com.brivitro.pdaunity.module.function.site.SiteScreens.type;
import static com.brivitro.pdaunity.module.function.site.SiteScreens.waitFor;
import static org.hamcrest.CoreMatchers.equalTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.module.function.pub.recyclebag.receive.BagReceiveActivity;
import com.brivitro.pdaunity.module.function.pub.recyclebag.receive.BagReceiveListActivity;
import com.brivitro.pdaunity.module.function.pub.recyclebag.scrap.BagScrapActivity;
import com.brivitro.pdaunity.module.function.site.SiteScreens;
import com.brivitro.stubs.device.ScanService;
import com.brivitro.zrouter.ZRouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

/** Recycle bags (RFID): 袋子接收 of a delivery order and 报废登记 with its photo, uploaded to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RecycleBagTest {

    /**
     * Two RFID codes that differ only in their last four characters; both must pass the list
     * screen's RFID check, while "XYZ" fails it.
     */
    private static final String BAG1 = "E28011112222333344445555";
    private static final String BAG2 = "E28011112222333344446666";
    /**
     * No base-data updates are given, so start marks its download wait done at once.
     */
    @Rule
    public final SiteScreens.SignedInServer server = new SiteScreens.SignedInServer();

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void bagReceiveQueriesTheOrderAndUploadsItsBags() throws Exception {
        BagReceiveActivity query = SiteScreens.open(BagReceiveActivity.class);
        waitFor(() -> row(query, "单号") != null);
        type(query, "单号", "JJ0000");
        assertToast(equalTo("交接单不存在"));

        // Waits until a task handed to the scan controller runs and its lock is free, so the
        // second order number reaches a free screen.
        waitFor(() -> SiteScreens.idle(query));
        type(query, "单号", "JJ2026121701");
        // A one-element array lets the lambda keep the intent it finds, since a lambda only
        // captures effectively final locals.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(BagReceiveListActivity.class.getName(), next[0].getComponent().getClassName());
        // Robolectric does not launch started activities, so the list screen is built here from
        // the captured intent, which carries the order number shown in txt_value.
        BagReceiveListActivity list = Robolectric.buildActivity(BagReceiveListActivity.class, next[0]).setup().get();
        assertEquals("JJ2026121701", text(list, R.id.txt_value));

        ScanService.scan(BAG1);
        waitFor(() -> text(list, R.id.txt_scan_num).equals("已扫：1"));
        ScanService.scan(BAG2);
        // The repeated BAG2 scan leaves the count at 2, so a duplicate RFID is not counted twice.
        ScanService.scan(BAG2);
        waitFor(() -> text(list, R.id.txt_scan_num).equals("已扫：2"));
        ScanService.scan("XYZ");
        waitFor(() -> toast().startsWith("RFID校验失败"));
        assertEquals("已扫：2", text(list, R.id.txt_scan_num));

        list.findViewById(R.id.confirm).performClick();
        waitFor(() -> text(list, R.id.txt_upload_num).equals("已传：2"));
        assertEquals("已传：2", text(list, R.id.txt_upload_num));
        // The stored rfid records are found by batchNo, which equals the order number, and must
        // number exactly the two distinct bags.
        List<JSONObject> bags = server.store().find("rfid", "batchNo", "JJ2026121701");
        assertEquals(2, bags.size());
        assertEquals("南京", server.store().find("rfid", "rfid", BAG1).get(0).getString("nextSiteName"));
    }

    @Test
    public void scrapNeedsAPhotoAndUploadsItWithTheBag() throws Exception {
        ActivityController<BagScrapActivity> controller = Robolectric.buildActivity(BagScrapActivity.class).setup();
        BagScrapActivity screen = controller.get();
        ScanService.scan(BAG1);
        waitFor(() -> text(screen, R.id.txt_scan_num).equals("已扫：1"));
        screen.findViewById(R.id.confirm).performClick();
        assertToast(equalTo("请拍摄照片"));

        // the camera screen hands back its picture
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "scrap.jpg");
        // Four arbitrary bytes are enough, since only the file name and the count of file uploads
        // are checked.
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        ZRouter.getInstance().with("pictures", new java.util.ArrayList<>(Collections.singletonList(photo.getPath())));
        // The photo path goes into ZRouter under "pictures", and the screen shows it (photo_desc
        // 1/1) only after this pause and resume.
        controller.pause().resume();
        assertEquals("1/1", text(screen, R.id.photo_desc));
        screen.findViewById(R.id.confirm).performClick();
        waitFor(() -> text(screen, R.id.txt_upload_num).equals("已传：1"));
        List<JSONObject> bags = server.store().find("rfid", "rfid", BAG1);
        assertEquals(1, bags.size());
        assertEquals(8, bags.get(0).getIntValue("type"));
        assertTrue(bags.get(0).getString("imagePath").endsWith("scrap.jpg"));
        assertEquals(1, server.store().uploads("file").size());
    }
}
