/*
 * Checks the centre weighbridge screen. TRK0501 is looked up, which fills a tare of 8200 and the
 * owner 上海浦东. A gross weight of 9000 then gives a load of 9000 − 8200 = 800. 提交 uploads one
 * truckWeight record with plate 沪A12345, gross 9000 and net 800, after which the count reads 1.
 */
package com.brivitro.pdaunity.module.function.center.weighbridge;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.event.baseinfo.update.TruckInfoUpdate;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.module.main.frame.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 地磅称重: the truck is checked and read from the server (owner, tare), the typed gross weight gives the load, and 提交 uploads the weighing at once. */
@RunWith(RobolectricTestRunner.class)
public class WeighbridgeScanTest {

    @Rule
    public final SignedInServer server = new SignedInServer(TruckInfoUpdate.class).thenSignIn("02100.001", "123456");

    @Test
    public void weighingIsUploaded() throws Exception {
        final WeighbridgeScanActivity screen = openUntilShown(WeighbridgeScanActivity.class, "车牌号");

        type(screen, "车牌号", "TRK0501");
        // The tare comes from the server's truck record, so the wait lasts until it shows 8200.
        waitFor(() -> "8200".equals(value(screen, "车重")));
        assertTrue(row(screen, "上海浦东") != null);
        type(screen, "总重", "9000");
        // The load may be shown as 800 or as 800.0, so both texts are accepted.
        waitFor(() -> "800".equals(value(screen, "货重")) || "800.0".equals(value(screen, "货重")));
        AppStart.text(screen, "提交").performClick();
        waitFor(() -> server.store().uploads("truckWeight").size() == 1);
        JSONObject weighing = server.store().uploads("truckWeight").get(0);
        assertEquals("沪A12345", weighing.getString("truckNumber"));
        // The weights arrive as JSON numbers, so they are compared as doubles within 0.01.
        assertEquals(9000, weighing.getDoubleValue("grossWeight"), 0.01);
        assertEquals(800, weighing.getDoubleValue("netWeight"), 0.01);
        waitFor(() -> "已扫 1".equals(scanCount(screen)));
        assertEquals("已扫 1", scanCount(screen));
    }
}
