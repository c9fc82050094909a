package com.brivitro.pdaunity.module.function.site.siteaccept;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.baseinfo.update.ClassesGoodsInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.NewUserInfoUpdate;
import com.brivitro.pdaunity.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 网点收件: the courier is looked up, typed and scanned bills are stored under RECEIVE_SCAN, listed and counted, an unknown courier or a wrong bill is refused. */
@RunWith(RobolectricTestRunner.class)
public class SiteAcceptScanTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = start(NewUserInfoUpdate.class, ClassesGoodsInfoUpdate.class);
    }

    @After
    public void tearDown() {
        stop(server);
    }

    @Test
    public void acceptedBillsAreStoredListedAndCounted() throws Exception {
        final SiteAcceptScanActivity screen = Robolectric.buildActivity(SiteAcceptScanActivity.class).setup().get();
        waitFor(() -> row(screen, "运单号") != null);
        assertEquals("网点收件", screen.getTitle().toString());

        type(screen, "业务员", "02100.999");
        waitFor(() -> toast().equals("未查询到业务员信息"));
        assertEquals("未查询到业务员信息", toast());
        type(screen, "业务员", "02100.001");
        waitFor(() -> idle(screen));
        assertEquals("02100.001", value(screen, "业务员"));

        type(screen, "运单号", "123456789012");
        waitFor(() -> row(screen, "123456789012") != null && "已扫 1".equals(scanCount(screen)));
        scan(screen, "运单号", "730000000004");
        waitFor(() -> row(screen, "730000000004") != null && "已扫 2".equals(scanCount(screen)));
        assertEquals("已扫 2", scanCount(screen));
        assertTrue(stored(ScanType.RECEIVE_SCAN, "123456789012"));
        assertTrue(stored(ScanType.RECEIVE_SCAN, "730000000004"));

        waitFor(() -> idle(screen));
        type(screen, "运单号", "ABC");
        waitFor(() -> toast().startsWith("运单号校验失败"));
        assertTrue(toast(), toast().startsWith("运单号校验失败"));
        assertFalse(stored(ScanType.RECEIVE_SCAN, "ABC"));
        assertEquals("已扫 2", scanCount(screen));
    }
}
