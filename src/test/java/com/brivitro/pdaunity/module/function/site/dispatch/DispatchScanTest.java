/*
 * One test drives the 派件扫描 screen under Robolectric against the fake signed-in server, which is
 * built with courier data only. It types a courier and then bills, and checks what ends up in
 * local storage and what is refused.
 */
package com.brivitro.pdaunity.module.function.site.dispatch;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.hamcrest.CoreMatchers.equalTo;
import static org.hamcrest.CoreMatchers.startsWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.baseinfo.update.NewUserInfoUpdate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 派件扫描: the courier is looked up, typed bills are stored under DISPATCH_SCAN, listed and counted, an unknown courier or a wrong bill is refused. */
@RunWith(RobolectricTestRunner.class)
public class DispatchScanTest {

    @Rule
    public final SignedInServer server = new SignedInServer(NewUserInfoUpdate.class);

    @Test
    public void dispatchedBillsAreStoredListedAndCounted() throws Exception {
        final DispatchScanActivity screen = openUntilShown(DispatchScanActivity.class, "运单号");
        assertEquals("派件扫描", screen.getTitle().toString());

        // An unknown courier code must be refused with this exact toast before the known courier
        // is typed, so every bill below is scanned under 02100.001.
        assertRefused(screen, "派件员", "02100.999", equalTo("未查询到业务员信息"));
        typeAndWaitUntilIdle(screen, "派件员", "02100.001");
        // The accepted courier code stays in its field rather than being cleared after the lookup.
        assertEquals("02100.001", value(screen, "派件员"));

        assertTypedBillsStoredAndCounted(screen, ScanType.DISPATCH_SCAN, "123456789012", "730000000004");

        // ABC fails the bill check with a message starting 运单号校验失败. The 2 equals the two bills
        // counted above, and the next line checks that nothing was stored for ABC.
        assertRefused(screen, "运单号", "ABC", startsWith("运单号校验失败"), 2);
        assertFalse(stored(ScanType.DISPATCH_SCAN, "ABC"));
    }
}
