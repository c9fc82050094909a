package com.brivitro.pdaunity.module.function.site.acceptweigh;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.jitxbill.JitxBillInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.nopointinfo.NoPointInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.nopointinfo.TNoPointInfo;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.baseinfo.update.ClassesGoodsInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.NewUserInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.SiteInfoUpdate;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.module.function.site.acceptweigh.baseinfo.JitxInfoUpdateActivity;
import com.brivitro.pdaunity.module.function.site.acceptweigh.checkswitch.FunctionCheckSwitchActivity;
import com.brivitro.pdaunity.module.function.site.acceptweigh.config.AcceptExpressWeighConfigActivity;
import com.brivitro.pdaunity.module.function.site.acceptweigh.scan.AcceptExpressWeighActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 收件称重's 辅助功能: switching the 唯品会 JITX check on and leaving opens the base-info update,
 * which downloads the JITX orders from the server and goes on to the scan screen; the first
 * 选择扫描项 with 无点件 on opens it too.
 */
@RunWith(RobolectricTestRunner.class)
public class JitxInfoUpdateTest {

    @Rule
    public final SignedInServer server = new SignedInServer(SiteInfoUpdate.class, NewUserInfoUpdate.class, ClassesGoodsInfoUpdate.class);

    @Test
    public void theJitxCheckDownloadsTheJitxOrders() throws Exception {
        Activity switches = open(FunctionCheckSwitchActivity.class);
        option(switches, "唯品会JITX订单校验");
        assertTrue(FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_JITX_CHECK));
        switches.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        JitxInfoUpdateActivity update = openStarted();
        assertEquals("基础资料更新", update.getTitle().toString());
        AcceptExpressWeighActivity screen = openStarted();
        assertEquals("收件称重", screen.getTitle().toString());
        assertEquals("751000000046", DatabaseManager.get(JitxBillInfoTable.class).findAll().get(0).getBillCode());
    }

    /** The same with no out-zone orders on the server (无点件 is checked by default): the update ends, the old ones go and the scan opens. */
    @Test
    public void noOutZoneOrdersClearTheOldOnesAndOpenTheScan() throws Exception {
        server.store().data("outzoneorders").clear();
        TNoPointInfo old = new TNoPointInfo();
        old.setBillCode("751000000005");
        DatabaseManager.get(NoPointInfoTable.class).insert(old);
        Activity switches = open(FunctionCheckSwitchActivity.class);
        option(switches, "唯品会JITX订单校验");
        switches.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        JitxInfoUpdateActivity update = openStarted();
        AcceptExpressWeighActivity screen = openStarted();
        assertEquals("收件称重", screen.getTitle().toString());
        assertEquals(0, DatabaseManager.get(NoPointInfoTable.class).count());
    }

    /** 选择扫描项 confirmed on first use, with 无点件 on and JITX off: the update downloads the out-zone orders before the scan opens. */
    @Test
    public void theFirstConfirmDownloadsTheNoPointOrders() throws Exception {
        Activity config = open(AcceptExpressWeighConfigActivity.class);
        config.findViewById(R.id.btn_confirm).performClick();

        Activity update = openStarted();
        assertEquals("基础资料更新", update.getTitle().toString());
        AcceptExpressWeighActivity screen = openStarted();
        assertEquals("收件称重", screen.getTitle().toString());
        assertEquals(2, DatabaseManager.get(NoPointInfoTable.class).count());
    }
}
