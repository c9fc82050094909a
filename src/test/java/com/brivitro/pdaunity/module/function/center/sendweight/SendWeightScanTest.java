/*
 * Checks the centre weighed-send flow with a paired Bluetooth scale that reads 2.5. setUp pairs
 * the scale and sets its weight before the screen opens, and tearDown turns it off. The test picks
 * the scale in 蓝牙设置 and waits for the balance to connect, checking that the scale's address is
 * saved as the balance device. It then types the next site and a bill, and checks the stored
 * weight, the listed row, the uploaded scan type and the refusal of a bad bill.
 */
package com.brivitro.pdaunity.module.function.center.sendweight;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivitro.pdaunity.bluetooth.balance.BluetoothBalance;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.event.bluetooth.BluetoothDeviceType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.baseinfo.update.ClassesGoodsInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.SiteInfoUpdate;
import com.brivitro.pdaunity.component.sp.model.MyBluetoothDevice;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.module.function.center.sendweight.scan.SendWeightScanActivity;
import com.brivitro.stubs.device.BluetoothScale;
import com.brivitro.tinyset.TinySet;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 发件称重 (centre): with the next site and the weight of the scale picked in 蓝牙设置, a bill is stored as a weighed send, listed, counted and uploaded; a wrong bill is refused. */
@RunWith(RobolectricTestRunner.class)
public class SendWeightScanTest {

    @Rule
    public final SignedInServer server = new SignedInServer(SiteInfoUpdate.class, ClassesGoodsInfoUpdate.class).thenSignIn("02100.001", "123456");

    @Before
    public void setUp() throws Exception {
        // The scale is paired before the screen opens, so 蓝牙设置 can offer it by the name A27E-01.
        BluetoothScale.pair("00:11:22:AA:BB:CC", "A27E-01");
        // 2.5 is the weight the screen must show and the stored record must keep.
        BluetoothScale.weigh(2.5);
    }

    @After
    public void tearDown() {
        // Turning the scale off after each test keeps its pairing and weight out of later tests.
        BluetoothScale.off();
    }

    @Test
    public void weighedSendIsStoredListedAndUploaded() throws Exception {
        final SendWeightScanActivity screen = open(SendWeightScanActivity.class);
        // no saved scale: the screen opens 蓝牙设置, where the clerk picks the scale
        pickBluetoothDevice("A27E-01");
        waitFor(() -> BluetoothBalance.getInstance().isConnect());
        // The picked scale is saved by address under the balance device type.
        assertEquals("00:11:22:AA:BB:CC", TinySet.get(MyBluetoothDevice.class).findByType(BluetoothDeviceType.BALANCE.getType()).address);
        waitFor(() -> row(screen, "运单号") != null && "2.5".equals(value(screen, "重量")));
        assertEquals("2.5", value(screen, "重量"));

        type(screen, "下一站", "02500");
        // The next site is accepted once its name 南京江宁分部 is shown.
        waitFor(() -> idle(screen) && row(screen, "南京江宁分部") != null);
        type(screen, "运单号", "751000000019");
        waitFor(() -> "已扫 1".equals(scanCount(screen)));
        assertTrue(row(screen, "751000000019") != null);
        // The stored weight is the scale reading kept as text, here 2.5.
        assertEquals("2.5", PDAUploadManager.getInstance().query(ScanType.SEND_WEIGH_SCAN, TUploadPoolDao.Properties.BillCode.eq("751000000019")).getWeight());

        screen.findViewById(R.id.img_upload).performClick();
        waitFor(() -> server.store().find("scan", "code", "751000000019").size() == 1);
        assertEquals(ScanType.SEND_WEIGH_SCAN.getType(), server.store().find("scan", "code", "751000000019").get(0).getIntValue("scanType"));

        // 12AB fails the bill check, with a message containing 校验失败.
        assertRefused(screen, "运单号", "12AB", containsString("校验失败"), 1);
    }
}
