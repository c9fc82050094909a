/*
 * Robolectric tests of the express-track screen, opened through the router with a bill code, which
 * shows the scans seeded on a StubServer that each test starts and stops. They check that the
 * track mixes scans whose times arrive in two forms, leaves out other bills, and that the problem
 * tab shows the problem details of a type 7 scan.
 */
package com.brivitro.pdaunity.module.query.expresstrack;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brivitro.pdaunity.component.router.RouterManifest;
import com.brivitro.pdaunity.component.upload.UploadTestServer;
import com.brivitro.pdaunity.module.query.QueryScreens;
import com.brivitro.pdaunity.module.query.R;
import com.brivitro.pdaunity.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 快件跟踪: a bill's track and problems come from the scans the server holds. */
@RunWith(RobolectricTestRunner.class)
public class ExpressTrackTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = QueryScreens.start();
    }

    @After
    public void tearDown() throws Exception {
        QueryScreens.stop(server);
    }

    @Test
    public void theTrackOfAScannedBillIsShown() throws Exception {
        QueryScreens.scan(server, 1, "751000000001", "2026-12-16 09:10:00", "02100", "02100.001", "02199");
        // as uploaded: the time as yyyyMMddHHmmss, and a send scan names no clerk but its uploader
        QueryScreens.scan(server, 2, "751000000001", "20261216183000", "02100", "02100.002", "02199").remove("userCode");
        // extend is set as a JSON text; the problem tab reads its problemType and problemDesc.
        QueryScreens.scan(server, 7, "751000000001", "2026-12-16 12:00:00", "02100", "02100.002", null)
                .put("extend", "{\"problemType\":\"01\",\"problemDesc\":\"门牌号缺失\"}");
        // A scan of another bill; its time 10:00:00 must not appear on this track.
        QueryScreens.scan(server, 1, "751000000002", "2026-12-16 10:00:00", "02100", "02100.001", "02500");

        Activity screen = QueryScreens.open(RouterManifest.Query.EXPRESS_INFO, "code", "751000000001");
        // The send scan was stored with a compact time, so 18:30:00 appears only once that form is
        // read and split into date and time.
        UploadTestServer.waitFor(() -> QueryScreens.shown(screen).contains("18:30:00"));
        String shown = QueryScreens.shown(screen);
        assertTrue(shown, shown.contains("2026-12-16 | 18:30:00 | 上海浦东 02100.002") && shown.contains("09:10:00"));
        assertTrue(shown, !shown.contains("10:00:00"));

        // the problem tab: site, clerk, problem type and description of the problem scan
        screen.findViewById(R.id.problem_tab).performClick();
        UploadTestServer.waitFor(() -> QueryScreens.shown(screen).contains("门牌号缺失"));
        shown = QueryScreens.shown(screen);
        // The problem type code 01 is shown as 地址不详, and the clerk is shown by name looked up from
        // the scan's user code, next to the site name.
        assertTrue(shown, shown.contains("上海浦东 | 李娜") && shown.contains("电话无人接听") == false && shown.contains("地址不详"));
    }

    @Test
    public void aProblemScanUploadedWithItsCompactTimeIsShown() throws Exception {
        // as uploaded: the time as yyyyMMddHHmmss
        QueryScreens.scan(server, 7, "751000000001", "20261216120000", "02100", "02100.002", null)
                .put("extend", "{\"problemType\":\"01\",\"problemDesc\":\"门牌号缺失\"}");

        Activity screen = QueryScreens.open(RouterManifest.Query.EXPRESS_INFO, "code", "751000000001");
        screen.findViewById(R.id.problem_tab).performClick();
        UploadTestServer.waitFor(() -> QueryScreens.shown(screen).contains("门牌号缺失"));
        String shown = QueryScreens.shown(screen);
        // On this tab a compact time is shown as it was stored, not split into date and time.
        assertTrue(shown, shown.contains("20261216120000") && shown.contains("上海浦东 | 李娜"));
    }
}
