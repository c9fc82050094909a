package com.brivitro.pdaunity.module.function.site.airsend;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.hamcrest.CoreMatchers.equalTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.baseinfo.update.ClassesGoodsInfoUpdate;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.module.function.site.airsend.config.AirSendConfigActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 航空发件, first use: 选择扫描项 opens the base-info update, which downloads the forwarders and
 * air sites from the server and opens the scan screen; an air site as next site, a batch and
 * typed bills are stored under AVIATION_SEND, listed, counted and uploaded; an unknown air site is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AirSendScanTest {

    @Rule
    public final SignedInServer server = new SignedInServer(ClassesGoodsInfoUpdate.class);

    @Test
    public void airSendsAreStoredListedCountedAndUploaded() throws Exception {
        Activity config = open(AirSendConfigActivity.class);
        config.findViewById(R.id.btn_confirm).performClick();
        Activity update = openStarted();
        assertEquals("基础资料更新", update.getTitle().toString());
        final AirSendScanActivity screen = openStarted();
        waitFor(() -> row(screen, "运单号") != null);
        assertEquals("航空发件", screen.getTitle().toString());
        assertNotNull(row(screen, "浦东机场代理"));

        assertRefused(screen, "下一站", "XXX", equalTo("未查询到航空站点信息"));
        type(screen, "下一站", "PVG");
        waitFor(() -> idle(screen) && row(screen, "浦东机场航空部") != null);
        choose(screen, "批次号", "2");
        String batch = value(screen, "批次号");
        assertTrue(batch, batch.startsWith("02100") && batch.endsWith("PVG2"));

        typeBillUntilCounted(screen, "123456789012", 1);
        assertTrue(stored(ScanType.AVIATION_SEND, "123456789012"));
        assertTrue(uploaded(screen, server, ScanType.AVIATION_SEND, "123456789012"));
    }
}
