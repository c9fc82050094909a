package com.brivitro.pdaunity.module.function.site.backdispatch;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.baseinfo.update.NewUserInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.SiteInfoUpdate;
import com.brivitro.pdaunity.module.function.site.backdispatch.baseinfo.ReturnObjectBaseinfoUpdateActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 退件扫派: the base-info update downloads the return objects, then the scan screen uploads each
 * bill at once with the chosen return object and the dispatching clerk; without a chosen clerk the
 * server gives the bill to the clerk who took it in, and refuses a bill it finds no clerk for.
 */
@RunWith(RobolectricTestRunner.class)
public class BackScanDispatchTest {

    @Rule
    public final SignedInServer server = new SignedInServer(SiteInfoUpdate.class, NewUserInfoUpdate.class);

    @Test
    public void returnedBillsAreUploadedAtOnceListedAndCounted() throws Exception {
        Activity update = open(ReturnObjectBaseinfoUpdateActivity.class);
        assertEquals("基础资料更新", update.getTitle().toString());
        final BackScanDispatchActivity screen = openStarted();
        waitFor(() -> row(screen, "运单号") != null);
        assertEquals("退件扫派", screen.getTitle().toString());
        assertNotNull(row(screen, "结算客户"));

        type(screen, "上一站", "02500");
        waitFor(() -> idle(screen) && row(screen, "南京江宁分部") != null);
        // no clerk took this bill in: the server finds nobody to dispatch it
        assertRefused(screen, "运单号", "123456789012", containsString("业务员"), 0);
        // a bill arrive-scanned here: its scan names no clerk but the one who uploaded it, who gets it
        JSONObject arrived = new JSONObject();
        arrived.put("code", "751000000019");
        arrived.put("scanType", 3);
        arrived.put("scanUser", "02100.002");
        server.store().add("scan", arrived);
        waitFor(() -> idle(screen));
        typeBillUntilCounted(screen, "751000000019", 1);
        assertEquals("01", server.store().find("backDispatch", "billCode", "751000000019").get(0).getString("selectedCode"));

        waitFor(() -> idle(screen));
        choose(screen, "结算客户", "指定业务员");
        type(screen, "指定业务员", "001");
        waitFor(() -> idle(screen) && value(screen, "指定业务员").equals("02100.001"));
        typeBillUntilCounted(screen, "730000000004", 2);
        assertEquals("上传成功", toast());
        assertTrue(stored(ScanType.BACK_SCAN_DISPATCH_SCAN, "730000000004"));
        JSONObject sent = server.store().find("backDispatch", "billCode", "730000000004").get(0);
        assertEquals("02100.001", sent.getString("userCode"));
        assertEquals("09", sent.getString("selectedCode"));
        assertEquals("02500", sent.getString("linkSiteCode"));
        assertTrue(server.store().find("backDispatch", "billCode", "123456789012").isEmpty());
    }
}
