/*
 * Two tests of the arrival screen on a signed-in server that serves site and goods data. The first
 * checks the shift row and refuses an unknown previous site before accepting a known one. It then
 * types two bills that must be stored as arrivals and counted, and refuses a malformed bill. The
 * second empties the local goods table before opening, so the screen starts with no goods and the
 * first bill is refused.
 */
package com.brivitro.pdaunity.module.function.site.arrive;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.hamcrest.CoreMatchers.equalTo;
import static org.hamcrest.CoreMatchers.startsWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.GoodsInfoTable;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.baseinfo.update.ClassesGoodsInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.SiteInfoUpdate;
import com.brivitro.pdaunity.module.function.site.arrive.scan.ArriveScanActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 到件扫描: the previous site is checked, typed bills are stored under ARRIVE_SCAN, listed and counted, a wrong site or bill is refused. */
@RunWith(RobolectricTestRunner.class)
public class ArriveScanTest {

    @Rule
    public final SignedInServer server = new SignedInServer(SiteInfoUpdate.class, ClassesGoodsInfoUpdate.class);

    @Test
    public void arrivedBillsAreStoredListedAndCounted() throws Exception {
        final ArriveScanActivity screen = openUntilShown(ArriveScanActivity.class, "运单号");
        assertEquals("到件扫描", screen.getTitle().toString());
        // The 早班 row must be present before any input, showing that the shift data is loaded when
        // the screen opens.
        assertNotNull(row(screen, "早班"));

        // An unknown previous site is refused first, then a known one is typed and the test waits
        // until the screen is idle.
        assertRefused(screen, "上一站", "09999", equalTo("未查询到站点信息"));
        typeAndWaitUntilIdle(screen, "上一站", "02500");

        assertTypedBillsStoredAndCounted(screen, ScanType.ARRIVE_SCAN, "123456789012", "730000000004");

        assertRefused(screen, "运单号", "ABC", startsWith("运单号校验失败"), 2);
        // The refused bill must leave no ARRIVE_SCAN record, while the two earlier bills keep
        // theirs.
        assertFalse(stored(ScanType.ARRIVE_SCAN, "ABC"));
    }

    /** 到件扫描 before the goods are downloaded: the screen opens, and a bill is refused with the app's message. */
    @Test
    public void arriveScanWithoutGoods() throws Exception {
        // Goods are cleared before the screen is opened, so it starts with an empty goods table.
        DatabaseManager.get(GoodsInfoTable.class).deleteAll();
        final ArriveScanActivity screen = openUntilShown(ArriveScanActivity.class, "运单号");
        typeAndWaitUntilIdle(screen, "上一站", "02500");

        // The count is 0 because this is the first bill typed and it is refused.
        assertRefused(screen, "运单号", "123456789012", equalTo("物品或班次不能为空"), 0);
        assertFalse(stored(ScanType.ARRIVE_SCAN, "123456789012"));
    }
}
