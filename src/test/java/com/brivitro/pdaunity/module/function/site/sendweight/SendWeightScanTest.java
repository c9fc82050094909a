/*
 * Tests the weighed-send screen with site, courier and goods data loaded. Bills typed after a next
 * site and a weight are stored under SEND_WEIGH_SCAN and counted, and refused input stores
 * nothing. A second test turns on the package-code option in TinySet before the screen opens and
 * enters a package. It then compares the first bill's original weight with that of the package
 * record stored under BIG_NUM_SEND_SCAN.
 */
package com.brivitro.pdaunity.module.function.site.sendweight;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.equalTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.baseinfo.update.ClassesGoodsInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.NewUserInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.SiteInfoUpdate;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteSendWeightScanConfig;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;

import com.brivitro.pdaunity.module.function.site.sendweight.scan.SendWeightScanActivity;
import com.brivitro.tinyset.TinySet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 发件称重: with next site and a typed weight, each bill is stored as a weighed send, listed and counted; a wrong site or bill is refused. */
@RunWith(RobolectricTestRunner.class)
public class SendWeightScanTest {

    @Rule
    public final SignedInServer server = new SignedInServer(SiteInfoUpdate.class, NewUserInfoUpdate.class, ClassesGoodsInfoUpdate.class);

    @Test
    public void weighedSendsAreStoredListedAndCounted() throws Exception {
        final SendWeightScanActivity screen = openUntilShown(SendWeightScanActivity.class, "运单号");
        assertEquals("发件称重", screen.getTitle().toString());

        // The unknown site 09999 must be refused with this exact toast before 02199 is accepted.
        assertRefused(screen, "下一站", "09999", equalTo("未查询到站点信息"));
        typeAndWaitUntilIdle(screen, "下一站", "02199");
        typeAndWaitUntilIdle(screen, "重    量", "1.5");

        typeBillUntilCounted(screen, "123456789012", 1);
        // The weight stays 1.5 after a bill, so the second bill is weighed with the same value.
        assertEquals("1.5", value(screen, "重    量"));
        typeBillUntilCounted(screen, "730000000004", 2);
        assertEquals("已扫 2", scanCount(screen));
        assertTrue(stored(ScanType.SEND_WEIGH_SCAN, "123456789012"));
        assertTrue(stored(ScanType.SEND_WEIGH_SCAN, "730000000004"));

        // ABC fails the bill check, and the 2 matches the two bills counted above.
        assertRefused(screen, "运单号", "ABC", containsString("校验失败"), 2);
        assertFalse(stored(ScanType.SEND_WEIGH_SCAN, "ABC"));
    }

    @Test
    public void theFirstBillOfAPackageGivesThePackageItsOriginalWeight() throws Exception {
        // The option is saved before the screen opens, so the screen opens with the 包袋号 field
        // shown.
        SiteSendWeightScanConfig config = TinySet.get(SiteSendWeightScanConfig.class);
        config.showPackageCode = true;
        TinySet.set(config);
        final SendWeightScanActivity screen = openUntilShown(SendWeightScanActivity.class, "运单号");
        typeAndWaitUntilIdle(screen, "下一站", "02199");
        typeAndWaitUntilIdle(screen, "重    量", "1.5");
        // 1234567892 is taken into 包袋号 rather than counted as a bill.
        typeAndWaitUntilIdle(screen, "运单号", "1234567892");
        assertEquals("1234567892", value(screen, "包袋号"));

        type(screen, "运单号", "123456789012");
        // Both the count and idleness are awaited, so the package record has been written before
        // it is queried.
        waitFor(() -> "已扫 1".equals(scanCount(screen)) && idle(screen));
        String original = PDAUploadManager.getInstance().query(ScanType.SEND_WEIGH_SCAN,
                TUploadPoolDao.Properties.BillCode.eq("123456789012")).getOriginalWeight();
        // The package record must hold the same original weight as the first bill put into it.
        assertEquals(original, PDAUploadManager.getInstance().query(ScanType.BIG_NUM_SEND_SCAN,
                TUploadPoolDao.Properties.PackageCode.eq("1234567892")).getOriginalWeight());
    }
}
