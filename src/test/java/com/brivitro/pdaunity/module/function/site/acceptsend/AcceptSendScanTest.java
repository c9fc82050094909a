/*
 * Two tests of the receive-and-send screen on a signed-in test server. The first fills the
 * courier, tries an unknown next site and then a known one, and fills the weight. It then types
 * two bills, checks that both are stored as sends and the second also as a weighed receipt, and
 * checks that a malformed bill is refused with no record. The second confirms the scan-item choice
 * on first use and follows the screens it starts, first the base-info update and then the scan
 * screen. It ends by checking the out-zone rows written locally.
 */
package com.brivitro.pdaunity.module.function.site.acceptsend;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.hamcrest.CoreMatchers.equalTo;
import static org.hamcrest.CoreMatchers.startsWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.nopointinfo.NoPointInfoTable;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.baseinfo.update.ClassesGoodsInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.NewUserInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.SiteInfoUpdate;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.module.function.site.acceptsend.config.AcceptSendConfigActivity;
import com.brivitro.pdaunity.module.function.site.acceptsend.scan.AcceptSendScanActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 收发扫描: with courier, next site and a typed weight, each bill is stored as a weighed receipt and a send, listed and counted; a wrong site or bill is refused. */
@RunWith(RobolectricTestRunner.class)
public class AcceptSendScanTest {

    @Rule
    public final SignedInServer server = new SignedInServer(SiteInfoUpdate.class, NewUserInfoUpdate.class, ClassesGoodsInfoUpdate.class);

    @Test
    public void acceptedAndSentBillsAreStoredListedAndCounted() throws Exception {
        final AcceptSendScanActivity screen = openUntilShown(AcceptSendScanActivity.class, "运单号");
        assertEquals("收发扫描", screen.getTitle().toString());

        typeAndWaitUntilIdle(screen, "业务员", "02100.001");
        // An unknown site code is tried before the valid one, so the refusal is checked while no
        // good next site has been set.
        assertRefused(screen, "下一站", "09999", equalTo("未查询到站点信息"));
        typeAndWaitUntilIdle(screen, "下一站", "02199");
        typeAndWaitUntilIdle(screen, "重    量", "1.5");

        typeBillUntilCounted(screen, "123456789012", 1);
        assertEquals("1.5", value(screen, "重    量"));
        typeBillUntilCounted(screen, "730000000004", 2);
        assertEquals("已扫 2", scanCount(screen));
        assertTrue(stored(ScanType.SEND_SCAN, "123456789012"));
        assertTrue(stored(ScanType.SEND_SCAN, "730000000004"));
        // Both bills are checked as SEND_SCAN above, but only the second is also checked for a
        // RECEIVE_WEIGH_SCAN record.
        assertTrue(stored(ScanType.RECEIVE_WEIGH_SCAN, "730000000004"));

        // The trailing 2 is the count the two accepted bills reached.
        assertRefused(screen, "运单号", "ABC", startsWith("运单号校验失败"), 2);
        assertFalse(stored(ScanType.SEND_SCAN, "ABC"));
    }

    /** 选择扫描项 confirmed on first use, with 无点件 on (its default) and JITX off: the update downloads the out-zone orders before the scan opens. */
    @Test
    public void theFirstConfirmDownloadsTheNoPointOrders() throws Exception {
        // The config screen is opened here rather than the scan screen, because the first confirm
        // on it is what leads to the update.
        Activity config = open(AcceptSendConfigActivity.class);
        config.findViewById(R.id.btn_confirm).performClick();

        // The two openStarted calls are expected in this order: first the update screen, then the
        // scan screen that follows it.
        Activity update = openStarted();
        assertEquals("基础资料更新", update.getTitle().toString());
        AcceptSendScanActivity screen = openStarted();
        assertEquals("收发扫描", screen.getTitle().toString());
        // Two out-zone rows must already be in the local table once the scan screen is up, so the
        // download has finished before the scan opens.
        assertEquals(2, DatabaseManager.get(NoPointInfoTable.class).count());
    }
}
