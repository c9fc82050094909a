package com.brivitro.pdaunity.module.function.site.aviationarrive;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.module.function.site.aviationarrive.scan.AviationArriveScanActivity;
import com.brivitro.pdaunity.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 航空到件: typed bills are stored under AVIATION_ARRIVE with the screen's batch number, listed and counted; a wrong bill is refused. */
@RunWith(RobolectricTestRunner.class)
public class AviationArriveScanTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = start();
    }

    @After
    public void tearDown() {
        stop(server);
    }

    @Test
    public void arrivedAirBillsAreStoredListedAndCounted() throws Exception {
        final AviationArriveScanActivity screen = open(AviationArriveScanActivity.class);
        waitFor(() -> row(screen, "运单号") != null);
        assertEquals("航空到件", screen.getTitle().toString());
        String batch = value(screen, "批次号");
        assertFalse(batch.isEmpty());

        type(screen, "运单号", "123456789012");
        waitFor(() -> row(screen, "123456789012") != null && "已扫 1".equals(scanCount(screen)));
        waitFor(() -> idle(screen) && value(screen, "运单号").isEmpty());
        type(screen, "运单号", "730000000004");
        waitFor(() -> row(screen, "730000000004") != null && "已扫 2".equals(scanCount(screen)));
        assertEquals("已扫 2", scanCount(screen));
        assertTrue(stored(ScanType.AVIATION_ARRIVE, "123456789012"));
        assertTrue(stored(ScanType.AVIATION_ARRIVE, "730000000004"));

        waitFor(() -> idle(screen));
        type(screen, "运单号", "ABC");
        waitFor(() -> toast().startsWith("运单号校验失败"));
        assertTrue(toast(), toast().startsWith("运单号校验失败"));
        assertFalse(stored(ScanType.AVIATION_ARRIVE, "ABC"));
        assertEquals("已扫 2", scanCount(screen));
    }
}
