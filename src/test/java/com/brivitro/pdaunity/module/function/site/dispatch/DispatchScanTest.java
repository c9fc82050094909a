package com.brivitro.pdaunity.module.function.site.dispatch;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.baseinfo.update.NewUserInfoUpdate;
import com.brivitro.pdaunity.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 派件扫描: the courier is looked up, typed and scanned bills are stored under DISPATCH_SCAN, listed and counted, an unknown courier or a wrong bill is refused. */
@RunWith(RobolectricTestRunner.class)
public class DispatchScanTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = start(NewUserInfoUpdate.class);
    }

    @After
    public void tearDown() {
        stop(server);
    }

    @Test
    public void dispatchedBillsAreStoredListedAndCounted() throws Exception {
        final DispatchScanActivity screen = Robolectric.buildActivity(DispatchScanActivity.class).setup().get();
        waitFor(() -> row(screen, "运单号") != null);
        assertEquals("派件扫描", screen.getTitle().toString());

        type(screen, "派件员", "02100.999");
        waitFor(() -> toast().equals("未查询到业务员信息"));
        assertEquals("未查询到业务员信息", toast());
        type(screen, "派件员", "02100.001");
        waitFor(() -> idle(screen));
        assertEquals("02100.001", value(screen, "派件员"));

        type(screen, "运单号", "123456789012");
        waitFor(() -> row(screen, "123456789012") != null && "已扫 1".equals(scanCount(screen)));
        scan(screen, "运单号", "730000000004");
        waitFor(() -> row(screen, "730000000004") != null && "已扫 2".equals(scanCount(screen)));
        assertEquals("已扫 2", scanCount(screen));
        assertTrue(stored(ScanType.DISPATCH_SCAN, "123456789012"));
        assertTrue(stored(ScanType.DISPATCH_SCAN, "730000000004"));

        waitFor(() -> idle(screen));
        type(screen, "运单号", "ABC");
        waitFor(() -> toast().startsWith("运单号校验失败"));
        assertTrue(toast(), toast().startsWith("运单号校验失败"));
        assertFalse(stored(ScanType.DISPATCH_SCAN, "ABC"));
        assertEquals("已扫 2", scanCount(screen));
    }
}
