/*
 * Drives the receive-weighing screen against a signed-in test server. The courier and weight are
 * set, then two bills are typed with the expected count given after each. Both bills must be
 * stored as weighed receipts. A malformed bill is then refused, the count stays at 2 and no record
 * is made for it.
 */
package com.brivitro.pdaunity.module.function.site.acceptweigh;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.hamcrest.CoreMatchers.startsWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.baseinfo.update.ClassesGoodsInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.NewUserInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.SiteInfoUpdate;
import com.brivitro.pdaunity.module.function.site.acceptweigh.scan.AcceptExpressWeighActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 收件称重: with courier and a typed weight, each bill is stored as a weighed receipt, listed and counted; a wrong bill is refused. */
@RunWith(RobolectricTestRunner.class)
public class AcceptWeighScanTest {

    @Rule
    public final SignedInServer server = new SignedInServer(SiteInfoUpdate.class, NewUserInfoUpdate.class, ClassesGoodsInfoUpdate.class);

    @Test
    public void weighedReceiptsAreStoredListedAndCounted() throws Exception {
        final AcceptExpressWeighActivity screen = openUntilShown(AcceptExpressWeighActivity.class, "运单号");
        assertEquals("收件称重", screen.getTitle().toString());

        // Courier and weight are filled before the first bill, because every bill here is stored
        // as a weighed receipt.
        typeAndWaitUntilIdle(screen, "业务员", "02100.001");
        typeAndWaitUntilIdle(screen, "重    量", "1.5");

        typeBillUntilCounted(screen, "123456789012", 1);
        // The weight field is read back after the first bill to show that it stays filled for the
        // next one.
        assertEquals("1.5", value(screen, "重    量"));
        typeBillUntilCounted(screen, "730000000004", 2);
        assertEquals("已扫 2", scanCount(screen));
        assertTrue(stored(ScanType.RECEIVE_WEIGH_SCAN, "123456789012"));
        assertTrue(stored(ScanType.RECEIVE_WEIGH_SCAN, "730000000004"));

        // The trailing 2 is the count reached by the two accepted bills, passed alongside the
        // message prefix for the refusal.
        assertRefused(screen, "运单号", "ABC", startsWith("运单号校验失败"), 2);
        assertFalse(stored(ScanType.RECEIVE_WEIGH_SCAN, "ABC"));
    }
}
