/*
 * Builds a package on the create-package screen. The first code typed into the bill field becomes
 * the package code, and a mark then sets the next site. The following bills are stored as send
 * scans under that package. The server rule loads sites, goods and marks.
 */
package com.brivitro.pdaunity.module.function.site.createpackage;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.equalTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.UploadPoolTable;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.baseinfo.update.ClassesGoodsInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.MarkInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.SiteInfoUpdate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 建包扫描: a scanned package code opens the package, the mark gives its next site, bills go into it as send scans, listed and counted; an unknown mark and a wrong code are refused. */
@RunWith(RobolectricTestRunner.class)
public class CreatePackageScanTest {

    @Rule
    public final SignedInServer server = new SignedInServer(SiteInfoUpdate.class, ClassesGoodsInfoUpdate.class, MarkInfoUpdate.class);

    @Test
    public void billsArePackedStoredListedAndCounted() throws Exception {
        final CreatePackageScanActivity screen = openUntilShown(CreatePackageScanActivity.class, "运单号");
        assertEquals("建包扫描", screen.getTitle().toString());

        // 1234567892 is typed into the bill field yet shows up in 包袋号, so it is taken as the
        // package code and not counted as a bill.
        type(screen, "运单号", "1234567892");
        waitFor(() -> "1234567892".equals(value(screen, "包袋号")));
        assertEquals("1234567892", value(screen, "包袋号"));

        // An unknown mark is refused with a message containing 大头笔信息, while 沪东 leads to the next
        // site 02199.
        assertRefused(screen, "大头笔", "粤X", containsString("大头笔信息"));
        type(screen, "大头笔", "沪东");
        waitFor(() -> "02199".equals(value(screen, "下一站")));
        assertEquals("02199", value(screen, "下一站"));

        waitFor(() -> idle(screen));
        typeBillUntilCounted(screen, "123456789012", 1);
        typeBillUntilCounted(screen, "730000000004", 2);
        assertEquals("已扫 2", scanCount(screen));
        // The upload table is queried by package code and SEND_SCAN type, so both bills must carry
        // the package code 1234567892 for the size to be 2.
        assertEquals(2, DatabaseManager.get(UploadPoolTable.class).findList(TUploadPoolDao.Properties.PackageCode.eq("1234567892"),
                TUploadPoolDao.Properties.ScanType.eq(ScanType.SEND_SCAN.getType())).size());

        // With the package open, ABC fails the bill-or-package check and the count stays at 2.
        assertRefused(screen, "运单号", "ABC", equalTo("单号或包号校验失败"), 2);
        assertFalse(stored(ScanType.SEND_SCAN, "ABC"));
    }
}
