package com.brivitro.pdaunity.module.function.site.send;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.equalTo;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.baseinfo.update.AddedServiceInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.ClassesGoodsInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.SiteInfoUpdate;
import com.brivitro.pdaunity.module.function.site.send.scan.SendScanActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 发件扫描: the next site is checked, typed bills are stored under SEND_SCAN, listed and counted, a wrong site or bill is refused. */
@RunWith(RobolectricTestRunner.class)
public class SendScanTest {

    @Rule
    public final SignedInServer server = new SignedInServer(SiteInfoUpdate.class, ClassesGoodsInfoUpdate.class, AddedServiceInfoUpdate.class);

    @Test
    public void sentBillsAreStoredListedAndCounted() throws Exception {
        final SendScanActivity screen = openUntilShown(SendScanActivity.class, "运单号");
        assertEquals("发件扫描", screen.getTitle().toString());

        assertRefused(screen, "下一站", "09999", equalTo("未查询到站点信息"));
        typeAndWaitUntilIdle(screen, "下一站", "02500");

        assertTypedBillsStoredAndCounted(screen, ScanType.SEND_SCAN, "123456789012", "730000000004");

        assertRefused(screen, "运单号", "ABC", containsString("校验失败"), 2);
        assertFalse(stored(ScanType.SEND_SCAN, "ABC"));
    }

    /** The added services downloaded with the base data remind a bill that has them before it is sent. */
    @Test
    public void downloadedAddedServicesRemindTheBill() throws Exception {
        final SendScanActivity screen = openUntilShown(SendScanActivity.class, "运单号");
        typeAndWaitUntilIdle(screen, "下一站", "02500");
        type(screen, "运单号", "751000000708");
        waitFor(() -> shownDialog() != null);
        TextView message = shownDialog().findViewById(android.R.id.message);
        assertThat(message.getText().toString(), containsString("751000000708为多增值：\n1.拦截件\n2.此件为保价件，请优先操作！\n"));
    }

    /** Only a bill of the star rule is reminded as a 星联件; an ordinary bill is sent without the reminder. */
    @Test
    public void onlyAStarBillIsRemindedAsAStarBill() throws Exception {
        final SendScanActivity screen = openUntilShown(SendScanActivity.class, "运单号");
        typeAndWaitUntilIdle(screen, "下一站", "02500");
        typeBillUntilCounted(screen, "123456789012", 1);
        assertFalse(toast().contains("星联件"));
        type(screen, "运单号", "680000000011");
        assertToast(equalTo("此件为星联件，请优先操作！"));
    }
}
