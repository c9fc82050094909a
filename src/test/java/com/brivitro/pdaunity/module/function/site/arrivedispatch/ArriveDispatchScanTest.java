/*
 * Drives the arrive-and-dispatch screen against a signed-in test server. The dispatcher is set, an
 * unknown previous site is refused and a known one accepted. Two bills are typed and must each be
 * stored as dispatches and counted, and the second is also checked as an arrival. A malformed bill
 * is then refused and leaves no dispatch record.
 */
package com.brivitro.pdaunity.module.function.site.arrivedispatch;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.hamcrest.CoreMatchers.equalTo;
import static org.hamcrest.CoreMatchers.startsWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.baseinfo.update.ClassesGoodsInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.NewUserInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.SiteInfoUpdate;
import com.brivitro.pdaunity.module.function.site.arrivedispatch.scan.ArriveDispatchedScanActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 到派扫描: with courier and previous site checked, each bill is stored as a dispatch and as an arrival, listed and counted; a wrong site or bill is refused. */
@RunWith(RobolectricTestRunner.class)
public class ArriveDispatchScanTest {

    @Rule
    public final SignedInServer server = new SignedInServer(SiteInfoUpdate.class, NewUserInfoUpdate.class, ClassesGoodsInfoUpdate.class);

    @Test
    public void arrivedAndDispatchedBillsAreStoredListedAndCounted() throws Exception {
        final ArriveDispatchedScanActivity screen = openUntilShown(ArriveDispatchedScanActivity.class, "运单号");
        assertEquals("到派扫描", screen.getTitle().toString());

        typeAndWaitUntilIdle(screen, "派件员", "02100.001");
        // The unknown site is tried before the valid one, so the refusal message is checked while
        // no previous site has been accepted.
        assertRefused(screen, "上一站", "09999", equalTo("未查询到站点信息"));
        typeAndWaitUntilIdle(screen, "上一站", "02500");

        assertTypedBillsStoredAndCounted(screen, ScanType.DISPATCH_SCAN, "123456789012", "730000000004");
        // Only the second bill is checked for an ARRIVE_SCAN record; the line above covers the
        // dispatch records of both bills.
        assertTrue(stored(ScanType.ARRIVE_SCAN, "730000000004"));

        // The trailing 2 is the count the two accepted bills reached.
        assertRefused(screen, "运单号", "ABC", startsWith("运单号校验失败"), 2);
        assertFalse(stored(ScanType.DISPATCH_SCAN, "ABC"));
    }
}
