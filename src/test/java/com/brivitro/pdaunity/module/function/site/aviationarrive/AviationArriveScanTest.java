/*
 * One test walks the air-arrival screen, whose server rule asks for no extra base data. It needs
 * only a non-empty batch number before bills are typed, then checks that a bad code leaves no
 * record.
 */
package com.brivitro.pdaunity.module.function.site.aviationarrive;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.hamcrest.CoreMatchers.startsWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.module.function.site.aviationarrive.scan.AviationArriveScanActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 航空到件: typed bills are stored under AVIATION_ARRIVE with the screen's batch number, listed and counted; a wrong bill is refused. */
@RunWith(RobolectricTestRunner.class)
public class AviationArriveScanTest {

    @Rule
    public final SignedInServer server = new SignedInServer();

    @Test
    public void arrivedAirBillsAreStoredListedAndCounted() throws Exception {
        final AviationArriveScanActivity screen = openUntilShown(AviationArriveScanActivity.class, "运单号");
        assertEquals("航空到件", screen.getTitle().toString());
        // The batch row is never typed into by the test, so its text comes from the screen itself;
        // only its being non-empty is checked.
        String batch = value(screen, "批次号");
        assertFalse(batch.isEmpty());

        assertTypedBillsStoredAndCounted(screen, ScanType.AVIATION_ARRIVE, "123456789012", "730000000004");

        // The 2 is the count after the two stored bills, and stored then confirms that no
        // AVIATION_ARRIVE record was made for ABC.
        assertRefused(screen, "运单号", "ABC", startsWith("运单号校验失败"), 2);
        assertFalse(stored(ScanType.AVIATION_ARRIVE, "ABC"));
    }
}
