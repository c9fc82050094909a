package com.brivitro.pdaunity.module.function.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.baseinfo.update.ClassesGoodsInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.SiteInfoUpdate;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.module.function.center.arrivedelivery.CarArriveDeliveryScanActivity;
import com.brivitro.pdaunity.module.function.center.aviationarrive.AviationArriveScanActivity;
import com.brivitro.pdaunity.module.function.center.detain.DetainScanActivity;
import com.brivitro.pdaunity.module.function.site.SiteScreens;
import com.brivitro.pdaunity.module.function.center.airsend.AirSendScanActivity;
import com.brivitro.pdaunity.module.function.center.airsend.baseinfo.AirSendBaseinfoUpdateActivity;
import com.brivitro.pdaunity.module.function.center.arrivesend.scan.ArriveSendScanActivity;
import com.brivitro.pdaunity.module.function.center.arrivesend.config.ArriveSendConfigActivity;
import com.brivitro.pdaunity.module.function.center.arrivesend.baseinfo.ArriveSendBaseInfoUpdateActivity;
import com.brivitro.pdaunity.module.function.center.arriveweight.scan.ScanActivity;
import com.brivitro.pdaunity.module.function.center.autosort.scan.AutoSortScanActivity;
import com.brivitro.pdaunity.module.function.center.autosort.config.AutoSortConfigActivity;
import com.brivitro.pdaunity.module.function.center.autosort.baseinfo.AutoSortBaseinfoUpdateActivity;
import com.brivitro.pdaunity.module.function.center.branchsendcar.BranchSendCarActivity;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.ClassesInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.forwarder.ForwarderInfoTable;
import com.brivitro.pdaunity.component.event.baseinfo.update.AirSiteInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.SortingInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.TruckInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.MarkInfoUpdate;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.module.function.center.createpackage.CreatePackageScanActivity;
import com.brivitro.pdaunity.module.function.center.clockin.ClockInActivity;
import com.brivitro.pdaunity.module.function.center.clockin.positioninfo.PositionInfoActivity;
import android.nfc.Tag;
import android.os.Bundle;
import android.widget.TextView;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.utils.ActivityManager;
import com.brivitro.pdaunity.component.sp.model.scan.FunctionCheckSwitch;
import com.brivitro.pdaunity.module.main.frame.AppStart;
import com.brivitro.stubs.device.BluetoothScale;
import com.brivitro.tinyset.TinySet;
import android.content.Intent;
import android.widget.ListView;
import androidx.appcompat.app.AlertDialog;
import com.alibaba.fastjson.JSONObject;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;
import com.brivitro.stubs.device.ScanService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The centre function screens (part A): each takes a typed and a scanned code with the inputs it
 * asks for, stores the scan under its scan type, lists and counts it and uploads it to the server
 * stand-in; a code it refuses shows its message.
 */
@RunWith(RobolectricTestRunner.class)
public class CenterFunctionsTest {

    @Rule
    public final SiteScreens.SignedInServer server = new SiteScreens.SignedInServer(SiteInfoUpdate.class, ClassesGoodsInfoUpdate.class, AirSiteInfoUpdate.class, SortingInfoUpdate.class, TruckInfoUpdate.class, MarkInfoUpdate.class)
            // a clerk of the centre 02199 (上海中心)
            .thenSignIn("02199.001", "zx2199");

    @Before
    public void setUp() throws Exception {
        Token token = TinySet.get(Token.class);
        token.u_company_id = 21L;
        TinySet.set(token);
        // the home screen lies under the function screens (some act when the app comes back to the front)
        ActivityManager.getInstance().increaseCount();
    }

    @After
    public void tearDown() {
        BluetoothScale.off();
    }

    /** Runs the main looper, its clock going on too (screens post with a delay), until done. */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(10);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Waits until the screen takes input again. */
    private static void idle(Activity a) throws Exception {
        waitFor(() -> SiteScreens.idle((androidx.fragment.app.FragmentActivity) a));
    }

    /** The count bar's upload button sends what is stored; answers the scans the server holds of that type. */
    private long upload(Activity a, ScanType type, int n) throws Exception {
        a.findViewById(R.id.img_upload).performClick();
        waitFor(() -> count(type) == n);
        return count(type);
    }

    private long count(ScanType type) {
        return server.store().uploads("scan").stream().filter(r -> r.getIntValue("scanType") == type.getType()).count();
    }

    /** 留仓件扫描: a typed and a scanned bill are stored, listed, counted and uploaded; a code that is no bill is refused. */
    @Test
    public void detainScan() throws Exception {
        Activity a = SiteScreens.open(DetainScanActivity.class);
        waitFor(() -> "已扫 0".equals(SiteScreens.scanCount(a)));
        SiteScreens.type(a, "运单号", "751000000019");
        waitFor(() -> "已扫 1".equals(SiteScreens.scanCount(a)));
        idle(a);
        ScanService.scan("751000000026");
        waitFor(() -> "已扫 2".equals(SiteScreens.scanCount(a)));
        assertNotNull(SiteScreens.row(a, "751000000026"));
        assertTrue(SiteScreens.stored(ScanType.DETAIN_SCAN, "751000000019"));
        assertEquals(2, upload(a, ScanType.DETAIN_SCAN, 2));

        idle(a);
        SiteScreens.type(a, "运单号", "12AB");
        waitFor(() -> !SiteScreens.toast().isEmpty());
        assertEquals("运单号校验失败,请注销重新登录后重试或检查是否为中通面单", SiteScreens.toast());
    }

    /** 留仓件扫描: a bill of an earlier visit, no longer listed, is listed again but not counted when scanned again, so deleting its row leaves the count. */
    @Test
    public void detainScanDeletesARepeatedBillOfAnEarlierVisit() throws Exception {
        ActivityController<DetainScanActivity> first = SiteScreens.openController(DetainScanActivity.class, null);
        for (int i = 0; i <= 10; i++) { // the list keeps the last 10 bills
            SiteScreens.typeBillUntilCounted(first.get(), String.format("5100000000%02d", i), i + 1);
        }
        first.pause().stop().destroy();
        DetainScanActivity a = SiteScreens.open(DetainScanActivity.class);
        waitFor(() -> SiteScreens.row(a, "510000000010") != null && SiteScreens.row(a, "510000000000") == null);
        SiteScreens.typeAndWaitUntilIdle(a, "运单号", "510000000000");
        SiteScreens.typeBillUntilCounted(a, "751000000019", 1);
        SiteScreens.row(a, "510000000000").performLongClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> SiteScreens.row(a, "510000000000") == null);
        assertEquals("已扫 1", SiteScreens.scanCount(a));
    }

    /** 航空到件: the bills take the screen's batch number, are stored, listed and uploaded. */
    @Test
    public void aviationArriveScan() throws Exception {
        Activity a = SiteScreens.open(AviationArriveScanActivity.class);
        waitFor(() -> "已扫 0".equals(SiteScreens.scanCount(a)));
        String batch = SiteScreens.value(a, "批次号");
        SiteScreens.type(a, "运单号", "751000000019");
        waitFor(() -> "已扫 1".equals(SiteScreens.scanCount(a)));
        idle(a);
        ScanService.scan("751000000026");
        waitFor(() -> "已扫 2".equals(SiteScreens.scanCount(a)));
        assertNotNull(SiteScreens.row(a, "751000000026"));
        assertEquals(2, upload(a, ScanType.AVIATION_ARRIVE, 2));
        assertEquals(batch, server.store().find("scan", "code", "751000000019").get(0).getString("batchNum"));
    }

    /** 到车交货: the scanned last site is checked against the sites and listed; 导出 writes the day's file; an unknown site is refused. */
    @Test
    public void carArriveDelivery() throws Exception {
        Activity a = SiteScreens.open(CarArriveDeliveryScanActivity.class);
        ScanService.scan("02500");
        waitFor(() -> SiteScreens.row(a, "南京江宁分部") != null);
        assertEquals("已扫1", ((android.widget.TextView) a.findViewById(R.id.txt_scan_count)).getText().toString());
        a.findViewById(R.id.confirm).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ScanService.scan("09999");
        waitFor(() -> !SiteScreens.toast().isEmpty());
        assertEquals("上一站不存在", SiteScreens.toast());
    }

    /** 到车交货: a site scanned while the delete question is open leaves the long-pressed row to be deleted. */
    @Test
    public void carArriveDeliveryDeletesTheLongPressedRow() throws Exception {
        Activity a = SiteScreens.open(CarArriveDeliveryScanActivity.class);
        ScanService.scan("02500");
        waitFor(() -> SiteScreens.row(a, "南京江宁分部") != null);
        SiteScreens.row(a, "南京江宁分部").performLongClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        ScanService.scan("02100");
        waitFor(() -> "已扫2".equals(((android.widget.TextView) a.findViewById(R.id.txt_scan_count)).getText().toString()));
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "已扫1".equals(((android.widget.TextView) a.findViewById(R.id.txt_scan_count)).getText().toString()));
        assertNull(SiteScreens.row(a, "南京江宁分部"));
        java.util.List<com.brivitro.pdaunity.component.db.manager.arrivedelivery.TCarArriveDelivery> kept = DatabaseManager.get(com.brivitro.pdaunity.component.db.manager.arrivedelivery.CarArriveDeliveryTable.class).findAll();
        assertEquals(1, kept.size());
        assertEquals("02100", kept.get(0).getLastSiteCode());
    }

    /** Picks the item of the list dialog on top. */
    private static void pick(String item) throws Exception {
        // the list is taken as it showed: after the wait's last idle another dialog may be the last one shown
        AlertDialog[] shown = new AlertDialog[1];
        waitFor(() -> (shown[0] = SiteScreens.shownDialog()) != null && shown[0].getListView() != null);
        AlertDialog choices = shown[0];
        ListView list = choices.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list, i, i);
                waitFor(() -> !choices.isShowing());
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** The screen that the last one started, built as the system does. */
    private static <T extends Activity> T started(Class<T> cls) throws Exception {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return AppStart.open(cls, next).setup().get();
    }

    /**
     * 航空发件: its base-info update downloads the forwarders and opens the screen; class and
     * forwarder come from the base data, the typed next air site is checked, the batch is picked,
     * and the bill is stored with them and uploaded; an air site the table has not is refused.
     */
    @Test
    public void airSendScan() throws Exception {
        AppStart.open(AirSendBaseinfoUpdateActivity.class).setup();
        Activity a = started(AirSendScanActivity.class);
        assertEquals(2, DatabaseManager.get(ForwarderInfoTable.class).findAll().size());
        waitFor(() -> "已扫 0".equals(SiteScreens.scanCount(a)));
        assertNotNull(SiteScreens.row(a, "浦东机场代理"));

        SiteScreens.type(a, "下一站", "XXX");
        waitFor(() -> !SiteScreens.toast().isEmpty());
        assertEquals("未查询到航空站点信息", SiteScreens.toast());
        idle(a);
        SiteScreens.type(a, "下一站", "PVG");
        // the next site is checked off the main thread: the batch list is opened once it is shown
        waitFor(() -> SiteScreens.row(a, "浦东机场航空部") != null);
        idle(a);
        SiteScreens.row(a, "批次号").findViewById(R.id.edt_value).performClick();
        pick("2");
        idle(a);
        SiteScreens.type(a, "运单号", "751000000019");
        waitFor(() -> "已扫 1".equals(SiteScreens.scanCount(a)));
        assertEquals(1, upload(a, ScanType.AVIATION_SEND, 1));
        JSONObject sent = server.store().find("scan", "code", "751000000019").get(0);
        assertEquals("PVG", sent.getString("linkSite"));
        assertTrue(sent.getString("extend"), JSONObject.parseObject(sent.getString("extend")).getString("timeSeriesNum").endsWith("PVG2"));
    }

    /** 航空发件 with its switch 航空发件下载下一站: the next sites are the site's air routes from the server; another code is refused. */
    @Test
    public void airSendTakesTheNextSitesOfTheServer() throws Exception {
        FunctionCheckSwitch switches = TinySet.get(FunctionCheckSwitch.class);
        switches.air_send_download_next_site = true;
        TinySet.set(switches);
        Activity a = SiteScreens.open(AirSendScanActivity.class);
        waitFor(() -> "已扫 0".equals(SiteScreens.scanCount(a)));
        SiteScreens.type(a, "下一站", "PVG");
        waitFor(() -> !SiteScreens.toast().isEmpty());
        assertEquals("无法发往该下一站，请联系总部航空管理部维护", SiteScreens.toast());
        idle(a);
        SiteScreens.type(a, "下一站", "NKG");
        waitFor(() -> SiteScreens.row(a, "禄口机场航空部") != null);
        assertNotNull(SiteScreens.row(a, "禄口机场航空部"));
    }

    /** 到发扫描: goods and shift from the base data, typed last and next site; the bill is stored as an arrival and a sending and uploaded. */
    @Test
    public void arriveSendScan() throws Exception {
        Activity a = SiteScreens.open(ArriveSendScanActivity.class);
        waitFor(() -> "已扫 0".equals(SiteScreens.scanCount(a)));
        SiteScreens.type(a, "上一站", "02500");
        idle(a);
        SiteScreens.type(a, "下一站", "02100");
        idle(a);
        SiteScreens.type(a, "运单号", "751000000019");
        waitFor(() -> SiteScreens.stored(ScanType.SEND_SCAN, "751000000019"));
        assertTrue(SiteScreens.stored(ScanType.ARRIVE_SCAN, "751000000019"));
        assertNotNull(SiteScreens.row(a, "751000000019"));
        upload(a, ScanType.SEND_SCAN, 1);
        assertEquals(1, count(ScanType.ARRIVE_SCAN));
        assertEquals(1, count(ScanType.SEND_SCAN));
    }

    /**
     * 到发扫描's first 选择扫描项 with 人岗绑定 switched on: the confirm opens the base-info update,
     * which downloads the posts, and the screen asks for the post from them at once.
     */
    @Test
    public void arriveSendConfigDownloadsThePosts() throws Exception {
        FunctionCheckSwitch switches = TinySet.get(FunctionCheckSwitch.class);
        switches.job_binding = true;
        TinySet.set(switches);
        Activity config = AppStart.open(ArriveSendConfigActivity.class).setup().get();
        waitFor(() -> CenterScanTest.screen(config).contains("车签号"));
        config.findViewById(R.id.btn_confirm).performClick();
        started(ArriveSendBaseInfoUpdateActivity.class);
        Activity a = started(ArriveSendScanActivity.class);
        pick("到发员");
        waitFor(() -> SiteScreens.row(a, "到发员") != null);
        assertNotNull(SiteScreens.row(a, "到发员"));
    }

    /** 到件称重: the paired scale's weight fills the weight, the bill with the typed last site is stored with it and uploaded. */
    @Test
    public void arriveWeighScan() throws Exception {
        SiteScreens.pairScale();
        BluetoothScale.weigh(2.5);
        Activity a = SiteScreens.open(ScanActivity.class);
        waitFor(() -> "2.5".equals(SiteScreens.value(a, "重    量")));
        SiteScreens.type(a, "上一站", "02500");
        idle(a);
        SiteScreens.type(a, "运单号", "751000000019");
        waitFor(() -> "已扫 1".equals(SiteScreens.scanCount(a)));
        assertTrue(SiteScreens.stored(ScanType.ARRIVE_WEIGH_SCAN, "751000000019"));
        assertEquals(1, upload(a, ScanType.ARRIVE_WEIGH_SCAN, 1));
        assertEquals("2.5", server.store().find("scan", "code", "751000000019").get(0).getString("weight"));
    }

    /**
     * 自动分拣: its 选择扫描项 (包袋号) opens the base-info update, which downloads the sorting data and
     * opens the screen; an exclusive package card brings its line and port from the server and is
     * bound there at once; a card the server does not know is refused.
     */
    @Test
    public void autoSortScan() throws Exception {
        Activity config = AppStart.open(AutoSortConfigActivity.class).setup().get();
        waitFor(() -> CenterScanTest.screen(config).contains("包袋号"));
        assertTrue(CenterScanTest.tapRow(config.getWindow().getDecorView(), "包袋号"));
        config.findViewById(R.id.btn_confirm).performClick();
        started(AutoSortBaseinfoUpdateActivity.class);
        Activity a = started(AutoSortScanActivity.class);
        waitFor(() -> "已扫 0".equals(SiteScreens.scanCount(a)));
        SiteScreens.type(a, "包袋号", "1234567899");
        waitFor(() -> !SiteScreens.toast().isEmpty());
        assertEquals("未查询到包牌信息", SiteScreens.toast());
        idle(a);
        SiteScreens.type(a, "包袋号", "1234567890");
        waitFor(() -> "已扫 1".equals(SiteScreens.scanCount(a)) && server.store().uploads("sortBind").size() == 1);
        JSONObject bag = server.store().uploads("sortBind").get(0);
        assertEquals("P001", bag.getString("sortPortCode"));
        assertEquals("1234567890", bag.getString("packageCode"));
    }

    /** 支线发车: the typed next site brings its car line from the server, the truck bar code is checked against the trucks and the departure stored and uploaded. */
    @Test
    public void branchSendCar() throws Exception {
        Activity a = SiteScreens.open(BranchSendCarActivity.class);
        waitFor(() -> "已扫 0".equals(SiteScreens.scanCount(a)));
        SiteScreens.type(a, "下一站", "02500");
        waitFor(() -> SiteScreens.row(a, "上海中心-南京") != null);
        idle(a);
        SiteScreens.type(a, "车牌号", "TRK0501");
        waitFor(() -> "已扫 1".equals(SiteScreens.scanCount(a)));
        assertEquals(1, upload(a, ScanType.TRUCK_SEND_SCAN, 1));
        assertEquals(1, count(ScanType.CAR_LINK_SCAN));
    }

    /**
     * 建包扫描: a scanned package code opens the package, the typed mark (大头笔) names the package
     * and gives the next centre, and each bill is stored as sent in that package and uploaded with
     * the package itself; a code that is neither bill nor package is refused.
     */
    @Test
    public void createPackageScan() throws Exception {
        Activity a = openPackageTo02199();
        SiteScreens.type(a, "运单号", "751000000019");
        waitFor(() -> "已扫 1".equals(SiteScreens.scanCount(a)));
        assertEquals("1234567890", PDAUploadManager.getInstance().query(ScanType.SEND_SCAN, TUploadPoolDao.Properties.BillCode.eq("751000000019")).getPackageCode());
        upload(a, ScanType.SEND_SCAN, 1);
        waitFor(() -> count(ScanType.BIG_NUM_SEND_SCAN) == 1);
        assertEquals(1, count(ScanType.BIG_NUM_SEND_SCAN));

        idle(a);
        ShadowToast.reset();
        SiteScreens.type(a, "运单号", "12AB");
        waitFor(() -> !SiteScreens.toast().isEmpty());
        assertEquals("单号或包号校验失败", SiteScreens.toast());
    }

    /** 建包扫描 with package 1234567890 scanned and 大头笔 沪东 typed, so the next site is 02199. */
    private static Activity openPackageTo02199() throws Exception {
        Activity a = SiteScreens.open(CreatePackageScanActivity.class);
        waitFor(() -> "已扫 0".equals(SiteScreens.scanCount(a)));
        ScanService.scan("1234567890");
        waitFor(() -> "1234567890".equals(SiteScreens.value(a, "包袋号")));
        idle(a);
        SiteScreens.type(a, "大头笔", "沪东");
        waitFor(() -> "02199".equals(SiteScreens.value(a, "下一站")));
        idle(a);
        return a;
    }

    /** 建包扫描 before the shifts are downloaded: the screen opens, and a bill is refused with the app's message. */
    @Test
    public void createPackageScanWithoutShifts() throws Exception {
        DatabaseManager.get(ClassesInfoTable.class).deleteAll();
        Activity a = openPackageTo02199();
        ShadowToast.reset();
        SiteScreens.type(a, "运单号", "751000000019");
        waitFor(() -> !SiteScreens.toast().isEmpty());
        assertEquals("班次不能为空", SiteScreens.toast());
        assertEquals("已扫 0", SiteScreens.scanCount(a));
    }

    /** A worker's card as the NFC reader hands it to the screen. */
    private static Intent card(String hex) {
        byte[] id = new byte[hex.length() / 2];
        for (int i = 0; i < id.length; i++) {
            id[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        Tag tag = ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag", ClassParameter.from(byte[].class, id),
                ClassParameter.from(int[].class, new int[]{1}), ClassParameter.from(Bundle[].class, new Bundle[]{new Bundle()}), ClassParameter.from(long.class, 0L));
        return new Intent(android.nfc.NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(android.nfc.NfcAdapter.EXTRA_TAG, tag);
    }

    /**
     * 考勤打卡: 岗位打卡 lists the posts the leader has on the server; a post opens the clock-in
     * screen, where a worker's card is clocked in on the server and the worker shown; a card the
     * server does not know is refused.
     */
    @Test
    public void clockIn() throws Exception {
        // a device with an NFC reader, switched on
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
        Activity posts = AppStart.open(PositionInfoActivity.class).setup().get();
        waitFor(() -> CenterScanTest.screen(posts).contains("建包台"));
        assertTrue(CenterScanTest.screen(posts), CenterScanTest.tapRow(posts.getWindow().getDecorView(), "滑车线"));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ActivityController<ClockInActivity> controller = AppStart.open(ClockInActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ClockInActivity a = controller.get();
        assertTrue(CenterScanTest.screen(a), CenterScanTest.screen(a).contains("滑车线"));

        controller.newIntent(card("04A1B2C3"));
        waitFor(() -> !SiteScreens.toast().isEmpty());
        assertEquals("打卡成功", SiteScreens.toast());
        assertEquals("姓名:李娜", ((TextView) a.findViewById(R.id.txt_worker_name)).getText().toString());
        JSONObject clocked = server.store().uploads("clockIn").get(0);
        assertEquals("02", clocked.getString("postCode"));
        assertEquals("1", clocked.getString("clockType"));

        ShadowToast.reset();
        controller.newIntent(card("0BADCAFE"));
        waitFor(() -> !SiteScreens.toast().isEmpty());
        assertEquals("工卡未登记", SiteScreens.toast());
    }
}
