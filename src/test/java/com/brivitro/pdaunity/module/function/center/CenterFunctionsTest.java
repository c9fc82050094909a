package com.brivitro.pdaunity.module.function.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.baseinfo.update.ClassesGoodsInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.SiteInfoUpdate;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.component.upload.UploadTestServer;
import com.brivitro.pdaunity.module.function.center.arrivedelivery.CarArriveDeliveryScanActivity;
import com.brivitro.pdaunity.module.function.center.aviationarrive.AviationArriveScanActivity;
import com.brivitro.pdaunity.module.function.center.detain.DetainScanActivity;
import com.brivitro.pdaunity.module.function.site.SiteScreens;
import com.brivitro.pdaunity.stub.server.StubServer;
import com.brivitro.stubs.device.ScanService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The centre function screens (part A): each takes a typed and a scanned code with the inputs it
 * asks for, stores the scan under its scan type, lists and counts it and uploads it to the server
 * stand-in; a code it refuses shows its message.
 */
@RunWith(RobolectricTestRunner.class)
public class CenterFunctionsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = SiteScreens.start(SiteInfoUpdate.class, ClassesGoodsInfoUpdate.class);
        // a clerk of the centre
        UploadTestServer.signIn("02100.001", "123456");
    }

    @After
    public void tearDown() {
        SiteScreens.stop(server);
    }

    /** Waits until the screen takes input again. */
    private static void idle(Activity a) throws Exception {
        SiteScreens.waitFor(() -> SiteScreens.idle((androidx.fragment.app.FragmentActivity) a));
    }

    /** The count bar's upload button sends what is stored; answers the scans the server holds of that type. */
    private long upload(Activity a, ScanType type, int n) throws Exception {
        a.findViewById(R.id.img_upload).performClick();
        SiteScreens.waitFor(() -> count(type) == n);
        return count(type);
    }

    private long count(ScanType type) {
        return server.store().uploads("scan").stream().filter(r -> r.getIntValue("scanType") == type.getType()).count();
    }

    /** 留仓件扫描: a typed and a scanned bill are stored, listed, counted and uploaded; a code that is no bill is refused. */
    @Test
    public void detainScan() throws Exception {
        Activity a = SiteScreens.open(DetainScanActivity.class);
        SiteScreens.waitFor(() -> "已扫 0".equals(SiteScreens.scanCount(a)));
        SiteScreens.type(a, "运单号", "751000000019");
        SiteScreens.waitFor(() -> "已扫 1".equals(SiteScreens.scanCount(a)));
        idle(a);
        ScanService.scan("751000000026");
        SiteScreens.waitFor(() -> "已扫 2".equals(SiteScreens.scanCount(a)));
        assertNotNull(SiteScreens.row(a, "751000000026"));
        assertTrue(SiteScreens.stored(ScanType.DETAIN_SCAN, "751000000019"));
        assertEquals(2, upload(a, ScanType.DETAIN_SCAN, 2));

        idle(a);
        SiteScreens.type(a, "运单号", "12AB");
        SiteScreens.waitFor(() -> !SiteScreens.toast().isEmpty());
        assertEquals("运单号校验失败,请注销重新登录后重试或检查是否为中通面单", SiteScreens.toast());
    }

    /** 航空到件: the bills take the screen's batch number, are stored, listed and uploaded. */
    @Test
    public void aviationArriveScan() throws Exception {
        Activity a = SiteScreens.open(AviationArriveScanActivity.class);
        SiteScreens.waitFor(() -> "已扫 0".equals(SiteScreens.scanCount(a)));
        String batch = SiteScreens.value(a, "批次号");
        SiteScreens.type(a, "运单号", "751000000019");
        SiteScreens.waitFor(() -> "已扫 1".equals(SiteScreens.scanCount(a)));
        idle(a);
        ScanService.scan("751000000026");
        SiteScreens.waitFor(() -> "已扫 2".equals(SiteScreens.scanCount(a)));
        assertNotNull(SiteScreens.row(a, "751000000026"));
        assertEquals(2, upload(a, ScanType.AVIATION_ARRIVE, 2));
        assertEquals(batch, server.store().find("scan", "code", "751000000019").get(0).getString("batchNum"));
    }

    /** 到车交货: the scanned last site is checked against the sites and listed; 导出 writes the day's file; an unknown site is refused. */
    @Test
    public void carArriveDelivery() throws Exception {
        Activity a = SiteScreens.open(CarArriveDeliveryScanActivity.class);
        ScanService.scan("02500");
        SiteScreens.waitFor(() -> SiteScreens.row(a, "南京") != null);
        assertEquals("已扫1", ((android.widget.TextView) a.findViewById(R.id.txt_scan_count)).getText().toString());
        a.findViewById(R.id.confirm).performClick();
        SiteScreens.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ScanService.scan("09999");
        SiteScreens.waitFor(() -> !SiteScreens.toast().isEmpty());
        assertEquals("上一站不存在", SiteScreens.toast());
    }
}
