/*
 * Covers the print screens that send labels over Bluetooth to a printer that setUp puts in range,
 * with no print device saved. The open helper builds a screen. If the printer manager is not yet
 * connected, it picks the printer in the Bluetooth settings flow and checks that its address was
 * saved as the print device. It then waits for the input row, the connection and an unlocked scan
 * controller, so later opens in the same test skip the pick. label(i) decodes the i-th job the
 * printer received so the test can search it for bill numbers and phones. The tests check printing
 * and storing on the damage and limit screens, how three presenters place service amounts, and the
 * masked-phone replenish flow that hands its bill to the transfer print screen.
 */
package com.brivitro.pdaunity.module.function.pub;

import static com.brivitro.pdaunity.module.function.pub.PubScanTest.idle;
import static com.brivitro.pdaunity.module.function.site.SiteScreens.row;
import static com.brivitro.pdaunity.module.function.pub.PubScanTest.stored;
import static com.brivitro.pdaunity.module.function.site.SiteScreens.toast;
import static com.brivitro.pdaunity.module.function.pub.PubScanTest.type;
import static com.brivitro.pdaunity.module.function.pub.PubScanTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.bluetooth.BluetoothDeviceType;
import com.brivitro.pdaunity.component.event.bluetooth.PrinterManager;
import com.brivitro.pdaunity.component.http.rpto.pdasys.PrintInfoRPTO;
import com.brivitro.pdaunity.component.sp.model.MyBluetoothDevice;
import com.brivitro.pdaunity.component.support.printer.data.RejectData;
import com.brivitro.pdaunity.module.function.pub.print.damage.PrintDamageActivity;
import com.brivitro.pdaunity.module.function.pub.print.damage.PrintDamagePresenter;
import com.brivitro.pdaunity.module.function.pub.print.limit.PrintLimitActivity;
import com.brivitro.pdaunity.module.function.pub.print.limit.PrintLimitPresenter;
import com.brivitro.pdaunity.module.function.pub.print.reject.PrintRejectPresenter;
import com.brivitro.pdaunity.module.function.pub.print.replenish.DesensityReplenishActivity;
import com.brivitro.pdaunity.module.function.pub.print.transfer.PrintTransferActivity;
import com.brivitro.pdaunity.module.function.site.SiteScreens;
import com.brivitro.print.device.LabelPrinter;
import com.brivitro.tinyset.TinySet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;

/** The print screens (无头件, 限发件, 脱敏单补录 then 转单打单): the printer is picked in 蓝牙设置, the label goes to it and the scan is stored. */
@RunWith(RobolectricTestRunner.class)
public class PubPrintTest {

    /**
     * One printer address is shared by setUp, open and label, so every screen in a test prints to
     * the same device.
     */
    private static final String MAC = "00:11:22:33:44:77";
    @Rule
    public final SiteScreens.SignedInServer server = new SiteScreens.SignedInServer();

    @Before
    public void setUp() throws Exception {
        // a label printer paired with the PDA and in range of its Bluetooth; the app has saved no print device
        SiteScreens.printerInRange(MAC);
    }

    /**
     * intent may be null, as for the damage and limit screens; the bound is FragmentActivity
     * because idle() reads the fragment manager.
     */
    private static <T extends FragmentActivity> T open(Class<T> cls, Intent intent, String input) throws Exception {
        T screen = Robolectric.buildActivity(cls, intent).setup().get();
        if (!PrinterManager.getInstance().isConnected()) {
            // no saved printer: the screen opens 蓝牙设置, where the user picks the printer
            SiteScreens.pickBluetoothDevice("QR-368");
            waitFor(() -> PrinterManager.getInstance().isConnected());
            // The pick must have saved the printer under the print device type, found through
            // findByType, not merely connected it.
            assertEquals(MAC, TinySet.get(MyBluetoothDevice.class).findByType(BluetoothDeviceType.PRINT.getType()).address);
        }
        // Input typed before the row exists, the printer connects or the controller unlocks would
        // be lost, so all three are awaited before returning.
        waitFor(() -> row(screen, input) != null && PrinterManager.getInstance().isConnected());
        waitFor(() -> idle(screen));
        return screen;
    }

    private static String label(int i) {
        // Jobs are raw bytes; they are decoded as GBK so contains() can find the bill number and
        // phones in the label text.
        return new String(LabelPrinter.at(MAC).received().get(i), Charset.forName("GBK"));
    }

    @Test
    public void damageAndLimitPrintTheBillAndStoreTheReturn() throws Exception {
        // This first open in the test goes through the printer pick in open().
        Activity damage = open(PrintDamageActivity.class, null, "无头件编码");
        type(damage, "无头件编码", "531000000011");
        // The toast is awaited first; the label and the stored scan are checked after it.
        waitFor(() -> toast().equals("打印成功"));
        assertEquals("打印成功", toast());
        assertTrue(label(0).contains("531000000011"));
        // The damage screen stores its scan under REJECTION_SCAN, the same type the reject screens
        // use.
        waitFor(() -> stored(ScanType.REJECTION_SCAN, TUploadPoolDao.Properties.BillCode.eq("531000000011")));
        assertTrue(stored(ScanType.REJECTION_SCAN, TUploadPoolDao.Properties.BillCode.eq("531000000011")));
        // Finishing the damage screen leaves the printer connected, so the next open skips the
        // pick.
        damage.finish();

        Activity limit = open(PrintLimitActivity.class, null, "运单号");
        type(limit, "运单号", "531000000022");
        // The printer's received list still holds the damage label, so the limit label is job 2,
        // read back as label(1).
        waitFor(() -> LabelPrinter.at(MAC).received().size() == 2);
        assertEquals(2, LabelPrinter.at(MAC).received().size());
        assertTrue(label(1).contains("531000000022"));
        // a bill the server holds nothing for: its message, no label
        waitFor(() -> idle((FragmentActivity) limit));
        type(limit, "运单号", "531000000099");
        waitFor(() -> toast().equals("未查询到该单号的打印信息"));
        // Still 2: an unknown bill gets its message and no new job.
        assertEquals(2, LabelPrinter.at(MAC).received().size());
    }

    /**
     * Builds one service entry of a bill from its type code and amount.
     */
    private static PrintInfoRPTO.VasInfoVo vas(int type, String amount) {
        PrintInfoRPTO.VasInfoVo vas = new PrintInfoRPTO.VasInfoVo();
        vas.setVasType(type);
        vas.setAmount(amount);
        return vas;
    }

    /** A bill with 代收货款 (2) 30 and 到付件 (1) 12: each amount goes to its own field of the label (无头件, 拦截件打单 and 限发件). */
    @Test
    public void eachServiceAmountGoesToItsField() {
        // The presenters are called directly on the same bill, with no screen or printer, so only
        // their mapping of the service list is tested.
        PrintInfoRPTO bill = new PrintInfoRPTO();
        bill.setVasInfoVos(Arrays.asList(vas(2, "30"), vas(1, "12")));
        RejectData damage = new PrintDamagePresenter().toPrintData(bill);
        assertEquals("30", damage.codAmount);
        assertEquals("12", damage.arrivalFee);
        RejectData reject = new PrintRejectPresenter().toPrintData(bill);
        assertEquals("30", reject.codAmount);
        assertEquals("12", reject.arrivalFee);
        RejectData limit = new PrintLimitPresenter().toPrintData(bill);
        assertEquals("30", limit.codAmount);
        assertEquals("12", limit.arrivalFee);
    }

    @Test
    public void replenishedPhonesGoOnTheTransferLabel() throws Exception {
        // The replenish screen does not print, so it is built directly rather than through open().
        DesensityReplenishActivity replenish = Robolectric.buildActivity(DesensityReplenishActivity.class).setup().get();
        waitFor(() -> row(replenish, "运单号") != null);
        type(replenish, "运单号", "531000000011");
        // the order's phones are desensitised: the clerk types the real ones
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.edt_sender) != null);
        Dialog phones = ShadowDialog.getLatestDialog();
        TextView sender = phones.findViewById(R.id.edt_sender);
        // The sender field starts with the masked phone, and printing with it unchanged is
        // refused.
        assertEquals("139****0002", sender.getText().toString());
        phones.findViewById(R.id.txt_print).performClick();
        waitFor(() -> toast().equals("请输入正确的发件人手机号"));
        assertEquals("请输入正确的发件人手机号", toast());
        sender.setText("13900000002");
        ((TextView) phones.findViewById(R.id.edt_receiver)).setText("13900000001");
        phones.findViewById(R.id.txt_print).performClick();
        // A one-element array lets the lambda keep the started intent.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(PrintTransferActivity.class.getName(), next[0].getComponent().getClassName());
        // One orderPhones record for the bill shows the typed phones were saved before the
        // transfer screen started.
        assertEquals(1, server.store().find("orderPhones", "billCode", "531000000011").size());

        // 转单打单 comes with the bill: one account of the site, the saved phones confirmed
        Activity transfer = open(PrintTransferActivity.class, next[0], "运单号");
        // The transfer screen's bill row comes filled from the intent; typing the bill again is
        // what starts the print.
        assertEquals("531000000011", SiteScreens.value(transfer, "运单号"));
        type(transfer, "运单号", "531000000011");
        // The phones dialog is excluded so the wait ends on the new confirmation dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != phones && ShadowDialog.getLatestDialog().isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation shows the sender phone saved during replenish, not the masked one.
        assertEquals("13900000002", ((TextView) confirm.findViewById(R.id.edt_sender)).getText().toString());
        confirm.findViewById(R.id.txt_done).performClick();
        waitFor(() -> toast().equals("打印成功"));
        assertEquals("打印成功", toast());
        List<JSONObject> orders = server.store().uploads("transOrder");
        assertEquals(1, orders.size());
        // The single transOrder upload carries the new logisticCode, which must appear on the
        // label together with the receiver's typed phone.
        String ems = orders.get(0).getString("logisticCode");
        assertTrue(label(0).contains(ems));
        assertTrue(label(0).contains("13900000001"));
        // The transfer print stores a TRANSIT_SCAN under the original bill number.
        waitFor(() -> stored(ScanType.TRANSIT_SCAN, TUploadPoolDao.Properties.BillCode.eq("531000000011")));
        assertTrue(stored(ScanType.TRANSIT_SCAN, TUploadPoolDao.Properties.BillCode.eq("531000000011")));
    }
}
