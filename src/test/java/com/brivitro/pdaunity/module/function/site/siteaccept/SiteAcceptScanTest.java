/*
 * Tests the site-receive screen with courier and goods data loaded. An unknown courier is refused,
 * bills typed under a known courier are stored under RECEIVE_SCAN and counted, and a malformed
 * bill is refused. The second test empties the goods table first, to show that the screen still
 * opens and then refuses bills because no goods item is set.
 */
package com.brivitro.pdaunity.module.function.site.siteaccept;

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
import com.brivitro.pdaunity.component.event.baseinfo.update.NewUserInfoUpdate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 网点收件: the courier is looked up, typed bills are stored under RECEIVE_SCAN, listed and counted, an unknown courier or a wrong bill is refused. */
@RunWith(RobolectricTestRunner.class)
public class SiteAcceptScanTest {

    @Rule
    public final SignedInServer server = new SignedInServer(NewUserInfoUpdate.class, ClassesGoodsInfoUpdate.class);

    @Test
    public void acceptedBillsAreStoredListedAndCounted() throws Exception {
        final SiteAcceptScanActivity screen = openUntilShown(SiteAcceptScanActivity.class, "运单号");
        assertEquals("网点收件", screen.getTitle().toString());

        // The exact toast for an unknown courier is required before the known courier 02100.001 is
        // typed.
        assertRefused(screen, "业务员", "02100.999", equalTo("未查询到业务员信息"));
        typeAndWaitUntilIdle(screen, "业务员", "02100.001");
        assertEquals("02100.001", value(screen, "业务员"));

        assertTypedBillsStoredAndCounted(screen, ScanType.RECEIVE_SCAN, "123456789012", "730000000004");

        assertRefused(screen, "运单号", "ABC", startsWith("运单号校验失败"), 2);
        assertFalse(stored(ScanType.RECEIVE_SCAN, "ABC"));
    }

    @Test
    public void opensAndRefusesBillsBeforeTheGoodsAreDownloaded() throws Exception {
        // Deleting every goods row before the screen opens stands for goods that have not been
        // downloaded yet.
        DatabaseManager.get(GoodsInfoTable.class).deleteAll();
        final SiteAcceptScanActivity screen = openUntilShown(SiteAcceptScanActivity.class, "运单号");
        // The goods row is still laid out even with an empty table.
        assertNotNull(row(screen, "物    品"));

        typeAndWaitUntilIdle(screen, "业务员", "02100.001");
        // With no goods, a valid bill is refused with 物品不能为空 and is not stored.
        assertRefused(screen, "运单号", "123456789012", equalTo("物品不能为空"));
        assertFalse(stored(ScanType.RECEIVE_SCAN, "123456789012"));
    }
}
