package com.brivitro.pdaunity.module.function.site.send;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.baseinfo.update.ClassesGoodsInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.SiteInfoUpdate;
import com.brivitro.pdaunity.module.function.site.send.scan.SendScanActivity;
import com.brivitro.pdaunity.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 发件扫描: the next site is checked, typed and scanned bills are stored under SEND_SCAN, listed and counted, a wrong site or bill is refused. */
@RunWith(RobolectricTestRunner.class)
public class SendScanTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = start(SiteInfoUpdate.class, ClassesGoodsInfoUpdate.class);
    }

    @After
    public void tearDown() {
        stop(server);
    }

    @Test
    public void sentBillsAreStoredListedAndCounted() throws Exception {
        final SendScanActivity screen = Robolectric.buildActivity(SendScanActivity.class).setup().get();
        waitFor(() -> row(screen, "运单号") != null);
        assertEquals("发件扫描", screen.getTitle().toString());

        type(screen, "下一站", "09999");
        waitFor(() -> toast().equals("未查询到站点信息"));
        assertEquals("未查询到站点信息", toast());
        type(screen, "下一站", "02500");
        waitFor(() -> idle(screen));

        type(screen, "运单号", "123456789012");
        waitFor(() -> row(screen, "123456789012") != null && "已扫 1".equals(scanCount(screen)));
        scan(screen, "运单号", "730000000004");
        waitFor(() -> row(screen, "730000000004") != null && "已扫 2".equals(scanCount(screen)));
        assertEquals("已扫 2", scanCount(screen));
        assertTrue(stored(ScanType.SEND_SCAN, "123456789012"));
        assertTrue(stored(ScanType.SEND_SCAN, "730000000004"));

        waitFor(() -> idle(screen));
        type(screen, "运单号", "ABC");
        waitFor(() -> toast().contains("校验失败"));
        assertTrue(toast(), toast().contains("校验失败"));
        assertFalse(stored(ScanType.SEND_SCAN, "ABC"));
        assertEquals("已扫 2", scanCount(screen));
    }
}
