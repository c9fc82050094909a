package com.brivitro.pdaunity.module.function.center.smartarrive;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.component.event.baseinfo.update.ClassesGoodsInfoUpdate;
import com.brivitro.pdaunity.component.upload.UploadTestServer;
import com.brivitro.pdaunity.module.function.center.smartarrive.scan.SmartArriveScanActivity;
import com.brivitro.pdaunity.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 智能扫描: goods and shift come from the base data, typed bills are stored under SMART_ARRIVE_SCAN, listed, counted and uploaded; a wrong bill is refused. */
@RunWith(RobolectricTestRunner.class)
public class SmartArriveScanTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = start(ClassesGoodsInfoUpdate.class);
        UploadTestServer.signIn("02100.001", "123456");
    }

    @After
    public void tearDown() {
        stop(server);
    }

    @Test
    public void scannedBillsAreStoredListedAndUploaded() throws Exception {
        final SmartArriveScanActivity screen = open(SmartArriveScanActivity.class);
        waitFor(() -> row(screen, "运单号") != null && idle(screen));
        assertEquals("智能扫描", screen.getTitle().toString());

        type(screen, "运单号", "751000000019");
        waitFor(() -> "已扫 1".equals(scanCount(screen)));
        assertTrue(row(screen, "751000000019") != null);
        assertTrue(stored(ScanType.SMART_ARRIVE_SCAN, "751000000019"));
        screen.findViewById(R.id.img_upload).performClick();
        waitFor(() -> server.store().uploads("scan").size() == 1);
        assertEquals(ScanType.SMART_ARRIVE_SCAN.getType(), server.store().uploads("scan").get(0).getIntValue("scanType"));

        waitFor(() -> idle(screen));
        type(screen, "运单号", "12AB");
        waitFor(() -> toast().contains("校验失败"));
        assertTrue(toast(), toast().contains("校验失败"));
        assertFalse(stored(ScanType.SMART_ARRIVE_SCAN, "12AB"));
        assertEquals("已扫 1", scanCount(screen));
    }
}
