/*
 * Checks the weighed-receipt screen end to end. The 电子面单校重 switch is turned on through the switch
 * screen and read back from TinySet, a used bill is seeded on the fake server, and then a courier,
 * a weight and bills are typed. The server rule loads site, courier and goods data for the screen.
 * Steps share state only through the TinySet switch and the server store, so the switch is on and
 * the seed is in place before the screen opens.
 */
package com.brivitro.pdaunity.module.function.site.huaqiang;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.baseinfo.update.ClassesGoodsInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.NewUserInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.SiteInfoUpdate;
import com.brivitro.pdaunity.component.sp.model.scan.LocalFunctionCheckSwitch;
import com.brivitro.pdaunity.module.function.site.R;
import com.brivitro.pdaunity.module.function.site.huaqiang.checkswitch.FunctionCheckSwitchActivity;
import com.brivitro.pdaunity.module.function.site.huaqiang.scan.HuaQiangAcceptExpressWeighActivity;
import com.brivitro.pdaunity.module.main.frame.AppStart;
import com.brivitro.tinyset.TinySet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 华强收件: weighed receipts are stored, listed, counted and uploaded; with 电子面单校重 on (辅助功能) a bill already used asks first. */
@RunWith(RobolectricTestRunner.class)
public class HuaQiangAcceptScanTest {

    @Rule
    public final SignedInServer server = new SignedInServer(SiteInfoUpdate.class, NewUserInfoUpdate.class, ClassesGoodsInfoUpdate.class);

    @Test
    public void weighedReceiptsAreStoredAndAUsedBillAsksFirst() throws Exception {
        // 辅助功能: 电子面单校重
        FunctionCheckSwitchActivity switches = Robolectric.buildActivity(FunctionCheckSwitchActivity.class).setup().get();
        // Tapping the row toggles the switch, and the assertion below proves it ended on, so the
        // test relies on it starting off.
        AppStart.row(switches.findViewById(R.id.recyclerView), "电子面单校重").performClick();
        assertTrue(TinySet.get(LocalFunctionCheckSwitch.class).huaqiang_electron_bill);
        switches.finish();

        // 730000000004 was received elsewhere already
        JSONObject used = new JSONObject();
        used.put("code", "730000000004");
        used.put("scanType", 1);
        // A scan record for 730000000004 with scanType 1 on the server is what the screen later
        // reports as already used.
        server.store().add("scan", used);

        final HuaQiangAcceptExpressWeighActivity screen = openUntilShown(HuaQiangAcceptExpressWeighActivity.class, "运单号");
        assertEquals("华强收件", screen.getTitle().toString());
        typeAndWaitUntilIdle(screen, "业务员", "02100.001");
        typeAndWaitUntilIdle(screen, "重    量", "1.5");

        typeBillUntilCounted(screen, "123456789012", 1);
        assertTrue(stored(ScanType.RECEIVE_WEIGH_SCAN, "123456789012"));

        type(screen, "运单号", "730000000004");
        // The question dialog is awaited because it appears only after the typed bill has been
        // checked.
        waitFor(() -> shownDialog() != null);
        assertEquals("单号730000000004已被使用，是否再次使用该单号？",
                ((TextView) shownDialog().findViewById(android.R.id.message)).getText().toString());
        // Declining keeps 730000000004 out of local storage and leaves the count at 1, from
        // 123456789012.
        shownDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> idle(screen));
        assertFalse(stored(ScanType.RECEIVE_WEIGH_SCAN, "730000000004"));
        assertEquals("已扫 1", scanCount(screen));

        // Upload sends the stored scans, and the typed weight of 1.5 must arrive as the string
        // weight on the server's record for 123456789012.
        screen.findViewById(R.id.img_upload).performClick();
        waitFor(() -> !server.store().find("scan", "code", "123456789012").isEmpty());
        assertEquals("1.5", server.store().find("scan", "code", "123456789012").get(0).getString("weight"));
    }
}
