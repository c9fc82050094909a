/*
 * Drives the arrive-send scan screen under Robolectric against a signed-in test server whose rule
 * also loads the site and goods base data. The single test checks that an unknown previous site is
 * refused, then sets both sites before any bill is typed, and finally tries a malformed code.
 */
package com.brivitro.pdaunity.module.function.site.arrivesend;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.hamcrest.CoreMatchers.equalTo;
import static org.hamcrest.CoreMatchers.startsWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.baseinfo.update.ClassesGoodsInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.SiteInfoUpdate;
import com.brivitro.pdaunity.module.function.site.arrivesend.scan.ArriveSendScanActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 到发扫描: with previous and next site checked, typed bills are stored as arrivals, listed and counted; a wrong site or bill is refused. */
@RunWith(RobolectricTestRunner.class)
public class ArriveSendScanTest {

    @Rule
    public final SignedInServer server = new SignedInServer(SiteInfoUpdate.class, ClassesGoodsInfoUpdate.class);

    @Test
    public void arrivedAndSentBillsAreStoredListedAndCounted() throws Exception {
        final ArriveSendScanActivity screen = openUntilShown(ArriveSendScanActivity.class, "运单号");
        assertEquals("到发扫描", screen.getTitle().toString());

        // The unknown code 09999 must produce exactly this message; the next line then puts the
        // valid 02500 into the same field.
        assertRefused(screen, "上一站", "09999", equalTo("未查询到站点信息"));
        typeAndWaitUntilIdle(screen, "上一站", "02500");
        typeAndWaitUntilIdle(screen, "下一站", "02199");

        assertTypedBillsStoredAndCounted(screen, ScanType.ARRIVE_SCAN, "123456789012", "730000000004");

        // The trailing 2 equals the number of bills stored just above, and the following check
        // confirms that the refused ABC left no ARRIVE_SCAN record.
        assertRefused(screen, "运单号", "ABC", startsWith("运单号校验失败"), 2);
        assertFalse(stored(ScanType.ARRIVE_SCAN, "ABC"));
    }
}
