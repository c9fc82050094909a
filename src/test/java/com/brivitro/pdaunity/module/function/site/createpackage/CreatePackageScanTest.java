package com.brivitro.pdaunity.module.function.site.createpackage;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.UploadPoolTable;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.baseinfo.update.ClassesGoodsInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.MarkInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.SiteInfoUpdate;
import com.brivitro.pdaunity.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 建包扫描: a scanned package code opens the package, the mark gives its next site, bills go into it as send scans, listed and counted; an unknown mark and a wrong code are refused. */
@RunWith(RobolectricTestRunner.class)
public class CreatePackageScanTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = start(SiteInfoUpdate.class, ClassesGoodsInfoUpdate.class, MarkInfoUpdate.class);
    }

    @After
    public void tearDown() {
        stop(server);
    }

    @Test
    public void billsArePackedStoredListedAndCounted() throws Exception {
        final CreatePackageScanActivity screen = Robolectric.buildActivity(CreatePackageScanActivity.class).setup().get();
        waitFor(() -> row(screen, "运单号") != null);
        assertEquals("建包扫描", screen.getTitle().toString());

        type(screen, "运单号", "1234567892");
        waitFor(() -> "1234567892".equals(value(screen, "包袋号")));
        assertEquals("1234567892", value(screen, "包袋号"));

        waitFor(() -> idle(screen));
        type(screen, "大头笔", "粤X");
        waitFor(() -> toast().contains("大头笔信息"));
        assertTrue(toast(), toast().contains("大头笔信息"));
        type(screen, "大头笔", "沪东");
        waitFor(() -> "02199".equals(value(screen, "下一站")));
        assertEquals("02199", value(screen, "下一站"));

        waitFor(() -> idle(screen));
        type(screen, "运单号", "123456789012");
        waitFor(() -> row(screen, "123456789012") != null && "已扫 1".equals(scanCount(screen)));
        scan(screen, "运单号", "730000000004");
        waitFor(() -> row(screen, "730000000004") != null && "已扫 2".equals(scanCount(screen)));
        assertEquals("已扫 2", scanCount(screen));
        assertEquals(2, DatabaseManager.get(UploadPoolTable.class).findList(TUploadPoolDao.Properties.PackageCode.eq("1234567892"),
                TUploadPoolDao.Properties.ScanType.eq(ScanType.SEND_SCAN.getType())).size());

        waitFor(() -> idle(screen));
        type(screen, "运单号", "ABC");
        waitFor(() -> toast().equals("单号或包号校验失败"));
        assertEquals("单号或包号校验失败", toast());
        assertFalse(stored(ScanType.SEND_SCAN, "ABC"));
        assertEquals("已扫 2", scanCount(screen));
    }
}
