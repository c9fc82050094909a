/*
 * Checks the scan query and the performance screen, which read the local upload pool rather than
 * the server. setUp starts the server and the router through QueryScreens. It saves three records,
 * made a minute ago by clerk 02100.001: two on bill 751000000001, only one of them with upload
 * state 1, and one on 751000000405. Each test opens its screen by route, finds views by text or
 * hint, and polls with QueryScreens.waitFor. That loop gives up quietly after its last try, so the
 * assertion after it is what fails.
 */
package com.brivitro.pdaunity.module.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.brivitro.pda.device.PDAScanDrive;
import com.brivitro.pdaunity.component.router.RouterManifest;
import com.brivitro.pdaunity.component.upload.UploadTestServer;
import com.brivitro.pdaunity.stub.server.StubServer;
import com.brivitro.stubs.device.ScanService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** 扫描查询, 业绩统计: what was scanned on this PDA, read from the local upload pool. */
@RunWith(RobolectricTestRunner.class)
public class LocalQueriesTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = QueryScreens.start();
        QueryScreens.record(3, "751000000001", 1);
        QueryScreens.record(2, "751000000001", 0);
        QueryScreens.record(1, "751000000405", 0);
    }

    /**
     * QueryScreens.stop also gives Retrofit back the platform it had before start, so the next
     * test begins from the host's setup.
     */
    @After
    public void tearDown() throws Exception {
        QueryScreens.stop(server);
    }

    /** 扫描查询: a number gives its records; no number gives all of today's; a number with no record says so. */
    @Test
    public void scanQueryListsTheRecordsOfANumberOrOfToday() throws Exception {
        Activity screen = QueryScreens.open(RouterManifest.Query.SCAN_QUERY);
        ((TextView) QueryScreens.find(screen, "仅按号码查询")).setText("751000000001");
        QueryScreens.find(screen, "查询").performClick();
        QueryScreens.waitFor(() -> QueryScreens.shown(screen).contains("发件扫描"));
        String shown = QueryScreens.shown(screen);
        // Both records of the number show, and the row of the other bill must not.
        assertTrue(shown, shown.contains("到件扫描") && !shown.contains("网点收件"));

        ((TextView) QueryScreens.find(screen, "751000000001")).setText("");
        QueryScreens.find(screen, "查询").performClick();
        // With the field emptied, all of today's records are listed, which brings in the
        // 751000000405 row.
        QueryScreens.waitFor(() -> QueryScreens.shown(screen).contains("网点收件"));
        assertTrue(QueryScreens.shown(screen).contains("751000000405"));

        ((TextView) QueryScreens.find(screen, "仅按号码查询")).setText("123456789012");
        QueryScreens.find(screen, "查询").performClick();
        QueryScreens.waitFor(() -> "没有查询到数据".equals(QueryScreens.toast()));
        assertEquals("没有查询到数据", QueryScreens.toast());
        // The earlier rows are cleared when a query finds nothing.
        assertFalse(QueryScreens.shown(screen).contains("751000000405"));
    }

    /** 扫描查询: a scanned number is looked up, and so is the next one scanned after it. */
    @Test
    public void scanQueryTakesOneScanAfterAnother() throws Exception {
        // The device model, the scan service and the scan driver are set up, in that order, before
        // the screen opens.
        ShadowBuild.setModel("NLS-MT90");
        ScanService.install();
        PDAScanDrive.getInstance().init(RuntimeEnvironment.getApplication());
        Activity screen = QueryScreens.open(RouterManifest.Query.SCAN_QUERY);
        // Focus is put on the number field, found by its hint, before the first scan.
        QueryScreens.find(screen, "仅按号码查询").requestFocus();
        ScanService.scan("751000000405");
        QueryScreens.waitFor(() -> QueryScreens.shown(screen).contains("网点收件"));
        assertTrue(QueryScreens.shown(screen).contains("751000000405"));

        // The second scan replaces the list, so the first bill's row must be gone.
        ScanService.scan("751000000001");
        QueryScreens.waitFor(() -> QueryScreens.shown(screen).contains("发件扫描"));
        String shown = QueryScreens.shown(screen);
        assertTrue(shown, shown.contains("到件扫描") && !shown.contains("网点收件"));
    }

    /** 扫描查询's detail of a car-load scan names the car it was loaded on. */
    @Test
    public void scanQueryDetailShowsTheCarOfALoadScan() throws Exception {
        // record() has already saved the row, so the car number set afterwards needs the update
        // call to reach the database.
        com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool load = QueryScreens.record(511, "751000000026", 0);
        load.setCarNum("沪A12345");
        com.brivitro.pdaunity.component.db.DatabaseManager.get(com.brivitro.pdaunity.component.db.manager.scan.upload.pool.UploadPoolTable.class).update(load);
        Activity screen = QueryScreens.open(RouterManifest.Query.SCAN_QUERY);
        ((TextView) QueryScreens.find(screen, "仅按号码查询")).setText("751000000026");
        QueryScreens.find(screen, "查询").performClick();
        QueryScreens.waitFor(() -> QueryScreens.shown(screen).contains("装车扫描"));
        // The detail opens from the row's 详细 button and is awaited through its car-number label.
        QueryScreens.find(screen, "详细").performClick();
        QueryScreens.waitFor(() -> QueryScreens.shown(screen).contains("车牌号"));
        String shown = QueryScreens.shown(screen);
        assertTrue(shown, shown.contains("沪A12345"));
    }

    /** 业绩统计: the clerk's scans and uploads of today, by scan type. */
    @Test
    public void performanceCountsTheClerksScansByType() throws Exception {
        Activity screen = QueryScreens.open(RouterManifest.Query.PERFORMANCE_STATISTICS);
        QueryScreens.find(screen, "查询").performClick();
        QueryScreens.waitFor(() -> QueryScreens.shown(screen).contains("扫描数"));
        String shown = QueryScreens.shown(screen);
        // shown() joins the texts in layout order with " | ", so a table row reads as its cells
        // side by side. The expected counts follow from setUp's three records, of which only one
        // has upload state 1.
        assertTrue(shown, shown.contains("扫描类型 | 扫描数 | 上传数"));
        assertTrue(shown, shown.contains("到件扫描 | 1 | 1") && shown.contains("发件扫描 | 1 | 0"));
    }
}
