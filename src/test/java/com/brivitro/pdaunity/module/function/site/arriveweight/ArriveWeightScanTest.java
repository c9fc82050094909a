/*
 * Pairs a stub Bluetooth scale before each test and switches it off afterwards. The test sets the
 * scale's reading and confirms the config screen, which starts the scan screen. It waits until the
 * weight row shows that reading, then types the previous site and one bill. Finally it checks the
 * stored upload record's weight and last site, and that the bill reached the server.
 */
package com.brivitro.pdaunity.module.function.site.arriveweight;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brivitro.pdaunity.bluetooth.balance.BluetoothBalance;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.baseinfo.update.ClassesGoodsInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.SiteInfoUpdate;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.module.function.site.arriveweight.config.ScanConfigActivity;
import com.brivitro.pdaunity.module.function.site.arriveweight.scan.ScanActivity;
import com.brivitro.stubs.device.BluetoothScale;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 到件称重, first use through 选择扫描项: the screen connects the paired Bluetooth scale and shows
 * its weight; with the last site, each bill is stored with that weight under ARRIVE_WEIGH_SCAN,
 * listed, counted and uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class ArriveWeightScanTest {

    @Rule
    public final SignedInServer server = new SignedInServer(SiteInfoUpdate.class, ClassesGoodsInfoUpdate.class);

    @Before
    public void setUp() throws Exception {
        pairScale();
    }

    @After
    public void tearDown() {
        // getInstance returns a shared balance object, so it is disconnected here before the stub
        // scale goes off rather than left connected for the next test.
        BluetoothBalance.getInstance().disconnect();
        BluetoothScale.off();
    }

    @Test
    public void weighedArrivalsAreStoredListedCountedAndUploaded() throws Exception {
        // The reading is set before any screen opens, so the scan screen connects to a scale
        // already reporting 2.5, the exact string the wait below looks for.
        BluetoothScale.weigh(2.5);
        Activity config = open(ScanConfigActivity.class);
        config.findViewById(R.id.btn_confirm).performClick();
        final ScanActivity screen = openStarted();
        // Both conditions are needed: the bill row exists once the screen is built, but the weight
        // row shows 2.5 only after the scale's reading has arrived.
        waitFor(() -> row(screen, "运单号") != null && "2.5".equals(value(screen, "重    量")));
        assertEquals("2.5", value(screen, "重    量"));

        typeAndWaitUntilIdle(screen, "上一站", "02500");
        typeBillUntilCounted(screen, "123456789012", 1);
        // The stored record is found by scan type and bill code; its weight is kept as the string
        // 2.5 and its last site as the 02500 typed above.
        TUploadPool weighed = PDAUploadManager.getInstance().query(ScanType.ARRIVE_WEIGH_SCAN, TUploadPoolDao.Properties.BillCode.eq("123456789012"));
        assertEquals("2.5", weighed.getWeight());
        assertEquals("02500", weighed.getLastSiteCode());
        assertTrue(uploaded(screen, server, ScanType.ARRIVE_WEIGH_SCAN, "123456789012"));
    }
}
