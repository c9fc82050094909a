/*
 * Tests the public scan screens and holds helpers that PubPrintTest imports. waitFor drives the
 * main looper in timed steps, and idle reports whether the scan fragment's controller is unlocked.
 * type fills an input row and presses its button, stored queries the upload pool, upload presses
 * the count bar and waits for a given number of scans at the server, and download runs base-info
 * updates and fails on a download error. Each test opens a screen, waits for its rows, enters
 * codes by typing or through ScanService, and waits for the count or a toast. It waits for idle
 * again before the next input, then checks the pool and the server's store. The screens covered
 * are arrival by batch number, reject scan, reject-label printing, problem scan with type and
 * reason, and truck send with site, line, truck and car sign.
 */
package com.brivitro.pdaunity.module.function.pub;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.row;
import static com.brivitro.pdaunity.module.function.site.SiteScreens.scanCount;
import static com.brivitro.pdaunity.module.function.site.SiteScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsScanFragmentV1;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.module.function.pub.arrivesite.ArriveSiteActivity;
import com.brivitro.pdaunity.module.function.site.SiteScreens;
import com.brivitro.pdaunity.module.function.pub.print.reject.PrintRejectActivity;
import com.brivitro.pdaunity.module.function.pub.problemscan.ProblemScanActivity;
import com.brivitro.pdaunity.component.event.baseinfo.update.ExceptionCommonUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.ExceptionInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.engine.BaseInfoUpdateEngine;
import com.brivitro.pdaunity.module.function.pub.problemscan.select.ProblemReasonSelectActivity;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.appcompat.app.AlertDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.module.function.pub.rejectscan.RejectScanActivity;
import com.brivitro.pdaunity.module.function.pub.sendcar.SendCarScanActivity;
import com.brivitro.pdaunity.component.event.baseinfo.update.SiteInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.TruckInfoUpdate;
import com.brivitro.pdaunity.component.event.bluetooth.BluetoothDeviceType;
import com.brivitro.pdaunity.component.sp.model.MyBluetoothDevice;
import com.brivitro.print.device.LabelPrinter;
import com.brivitro.tinyset.TinySet;
import java.nio.charset.Charset;
import java.time.Duration;
import android.os.Looper;
import static org.robolectric.Shadows.shadowOf;
import com.brivitro.stubs.device.ScanService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * The public scan screens (pub) on the scan frame: each takes a typed and a scanned code, checks
 * it, stores it in the upload pool under its scan type, lists it, refuses a wrong one with its
 * message, and the count bar uploads what is stored to the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PubScanTest {

    @Rule
    public final SiteScreens.SignedInServer server = new SiteScreens.SignedInServer();

    /** Runs the main looper, its clock going on too (focus moves are posted with a delay), until done. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 1000 rounds of 20 ms looper time plus a 10 ms real sleep, about 20 s of looper
        // clock; when done never becomes true it just returns, and the caller's assert reports the
        // failure. The sleep gives work on other threads time to post its results.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // A final idle() runs what is already due without moving the clock, so callbacks posted by
        // the last round are handled before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The scan screen takes input again (its controller holds no lock). */
    static boolean idle(FragmentActivity screen) {
        // Only the first AbsScanFragmentV1 is consulted; a screen with none counts as busy, so
        // waiting on idle() for it keeps polling until the rounds run out.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof AbsScanFragmentV1) {
                return !((AbsScanFragmentV1) f).getController().isLock();
            }
        }
        return false;
    }

    /** Types into the input row named name and presses its button. */
    static void type(Activity screen, String name, String code) {
        // The row is found by its label; text goes into edt_value and btn_done submits it, as
        // keyboard entry does, unlike ScanService.scan.
        View row = row(screen, name);
        ((TextView) row.findViewById(R.id.edt_value)).setText(code);
        row.findViewById(R.id.btn_done).performClick();
    }

    static boolean stored(ScanType type, WhereCondition where) {
        // True when the pool query returns anything but null for the scan type and condition.
        return PDAUploadManager.getInstance().query(type, where) != null;
    }

    /** Presses the count bar's upload button and waits until the server stand-in holds n scans. */
    void upload(Activity screen, int n) throws Exception {
        // The upload button is only awaited to be visible before the click, since a click on a
        // hidden button would not count as a user upload.
        waitFor(() -> screen.findViewById(R.id.img_upload).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.img_upload).performClick();
        // n counts every "scan" upload in the store during the test, not only those sent by this
        // click.
        waitFor(() -> server.store().uploads("scan").size() == n);
        assertEquals(n, server.store().uploads("scan").size());
    }

    /** Runs base-info updates as the base-info screens run them. */
    static void download(BaseInfoUpdate... updates) throws Exception {
        // Updates are added and run in the order given.
        BaseInfoUpdateEngine engine = new BaseInfoUpdateEngine();
        for (BaseInfoUpdate update : updates) {
            engine.add(update);
        }
        // result[0] stays null while the engine runs, becomes "" on completion or the error text
        // on failure; waitFor polls for it to leave null.
        final String[] result = new String[1];
        engine.setCallback(new BaseInfoUpdateEngine.Callback() {
            public void onMaxProgressChange(int maxProgress) {
            }

            public void onProgressChange(int progress) {
            }

            public void onComplete() {
                result[0] = "";
            }

            public void onMessage(String message) {
            }

            public void onDownloadFail(String error) {
                result[0] = error;
            }
        });
        engine.start();
        waitFor(() -> result[0] != null);
        // Comparing with "" makes a failed download fail the test with its error as the difference
        // shown.
        assertEquals("", result[0]);
    }

    @Test
    public void arriveSiteStoresListsAndUploadsBatchNumbers() throws Exception {
        ArriveSiteActivity screen = Robolectric.buildActivity(ArriveSiteActivity.class).setup().get();
        waitFor(() -> row(screen, "批次号") != null);
        type(screen, "批次号", "PC20261217");
        waitFor(() -> "已扫 1".equals(scanCount(screen)));
        // Without waiting for the controller to unlock, the second code could arrive while the
        // first is still being handled.
        waitFor(() -> idle(screen));
        // ScanService.scan delivers the code as a scanner would, so both input paths are covered.
        ScanService.scan("PC20261218");
        waitFor(() -> "已扫 2".equals(scanCount(screen)));
        assertNotNull(row(screen, "PC20261217"));
        assertTrue(stored(ScanType.ARRIVE_SITE_SCAN, TUploadPoolDao.Properties.BatchNum.eq("PC20261218")));

        // a batch number that breaks the rule is not stored
        waitFor(() -> idle(screen));
        // "P-1" breaks the batch number rule, so after the screen settles nothing is stored for
        // it.
        type(screen, "批次号", "P-1");
        waitFor(() -> idle(screen));
        assertTrue(!stored(ScanType.ARRIVE_SITE_SCAN, TUploadPoolDao.Properties.BatchNum.eq("P-1")));

        // 2 counts only the two valid batches; the refused one never reaches the server.
        upload(screen, 2);
        // The typed batch was uploaded once under batchNum, with no duplicate from the later scan.
        assertEquals(1, server.store().find("scan", "batchNum", "PC20261217").size());
    }

    @Test
    public void rejectScanStoresListsAndUploadsBills() throws Exception {
        RejectScanActivity screen = Robolectric.buildActivity(RejectScanActivity.class).setup().get();
        waitFor(() -> row(screen, "运单号") != null);
        assertEquals("退改扫描", screen.getTitle().toString());
        type(screen, "运单号", "531000000011");
        waitFor(() -> "已扫 1".equals(scanCount(screen)));
        waitFor(() -> idle(screen));
        ScanService.scan("531000000022");
        waitFor(() -> "已扫 2".equals(scanCount(screen)));
        assertTrue(stored(ScanType.REJECTION_SCAN, TUploadPoolDao.Properties.BillCode.eq("531000000022")));
        assertNotNull(row(screen, "531000000011"));

        waitFor(() -> idle(screen));
        // "ABC" is refused with "请输入运单号" and not stored.
        type(screen, "运单号", "ABC");
        waitFor(() -> toast().equals("请输入运单号"));
        assertEquals("请输入运单号", toast());
        assertTrue(!stored(ScanType.REJECTION_SCAN, TUploadPoolDao.Properties.BillCode.eq("ABC")));

        upload(screen, 2);
    }

    @Test
    public void printRejectSendsTheLabelAndStoresTheReturn() throws Exception {
        // a paired label printer, saved as the print device
        String mac = "00:11:22:33:44:66";
        SiteScreens.printerInRange(mac);
        // Unlike PubPrintTest, the printer is saved as the print device before the screen opens,
        // so the screen connects on its own without the settings pick.
        MyBluetoothDevice devices = new MyBluetoothDevice();
        devices.add("QR-368", mac, BluetoothDeviceType.PRINT.getType());
        TinySet.set(devices);

        PrintRejectActivity screen = Robolectric.buildActivity(PrintRejectActivity.class).setup().get();
        waitFor(() -> row(screen, "运单号") != null && com.brivitro.pdaunity.component.event.bluetooth.PrinterManager.getInstance().isConnected());
        assertEquals("拦截件打单", screen.getTitle().toString());

        waitFor(() -> idle(screen));
        ScanService.scan("531000000011");
        waitFor(() -> toast().equals("打印成功"));
        assertEquals("打印成功", toast());
        List<byte[]> jobs = LabelPrinter.at(mac).received();
        assertEquals(1, jobs.size());
        // The single job is decoded as GBK and must contain the scanned bill.
        assertTrue(new String(jobs.get(0), Charset.forName("GBK")).contains("531000000011"));
        waitFor(() -> stored(ScanType.REJECTION_SCAN, TUploadPoolDao.Properties.BillCode.eq("531000000011")));
        assertTrue(stored(ScanType.REJECTION_SCAN, TUploadPoolDao.Properties.BillCode.eq("531000000011")));

        // a bill the server holds nothing to print for gets its message and no label
        waitFor(() -> idle(screen));
        type(screen, "运单号", "531000000099");
        waitFor(() -> toast().equals("未查询到该单号的打印信息"));
        assertEquals("未查询到该单号的打印信息", toast());
        // Still one job: the unknown bill got its message and no label.
        assertEquals(1, LabelPrinter.at(mac).received().size());
    }

    @Test
    public void problemScanReportsTheBillWithTheChosenTypeAndReason() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the problem types and their phrases, as 基础资料更新-问题件 downloads them
        download(new ExceptionInfoUpdate(), new ExceptionCommonUpdate());
        ActivityController<ProblemScanActivity> controller = Robolectric.buildActivity(ProblemScanActivity.class).setup();
        ProblemScanActivity screen = controller.get();
        waitFor(() -> row(screen, "地址不详") != null);

        // the reason row opens the phrases of the type; a phrase is taken back to the scan screen
        row(screen, "问题原因").findViewById(R.id.content).performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity()) != null);
        Intent select = started[0];
        // toast() is the failure message, so if no screen was started the last toast explains why.
        assertNotNull(toast(), select);
        assertEquals(ProblemReasonSelectActivity.class.getName(), select.getComponent().getClassName());
        ProblemReasonSelectActivity reasons = Robolectric.buildActivity(ProblemReasonSelectActivity.class, select).setup().get();
        waitFor(() -> row(reasons, "1.地址不详，联系不上收件人") != null);
        row(reasons, "1.地址不详，联系不上收件人").performClick();
        assertTrue(reasons.isFinishing());
        // Pausing and resuming lets the scan screen take the chosen phrase, shown without its "1."
        // prefix.
        controller.pause().resume();
        waitFor(() -> row(screen, "地址不详，联系不上收件人") != null);

        // a code that is no bill is refused
        type(screen, "运单号", "ABC");
        // Only the start of the toast is fixed; the rest varies with the check that failed.
        waitFor(() -> toast().startsWith("运单号校验失败"));
        assertTrue(toast(), toast().startsWith("运单号校验失败"));

        waitFor(() -> idle(screen));
        type(screen, "运单号", "531000000011");
        // A valid bill brings a confirmation dialog; its positive button is what stores the scan.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "已扫 1".equals(scanCount(screen)));
        assertEquals("已扫 1", scanCount(screen));
        assertTrue(stored(ScanType.PROBLEM_SCAN, TUploadPoolDao.Properties.BillCode.eq("531000000011")));
        // No upload button is pressed in this test, yet the server must already hold the scan
        // under its code.
        List<JSONObject> problems = server.store().find("scan", "code", "531000000011");
        assertEquals(1, problems.size());
        // extend holds a JSON string inside the record, parsed here to read the type code and the
        // phrase text.
        JSONObject extend = JSONObject.parseObject(problems.get(0).getString("extend"));
        assertEquals("01", extend.getString("problemType"));
        assertEquals("地址不详，联系不上收件人", extend.getString("problemDesc"));
    }

    @Test
    public void sendCarRecordsTheCarSignWithSiteLineAndTruck() throws Exception {
        // Site and truck data are downloaded first, so site "02500" and truck "TRK0501" can be
        // resolved.
        download(new SiteInfoUpdate(), new TruckInfoUpdate());
        SendCarScanActivity screen = Robolectric.buildActivity(SendCarScanActivity.class).setup().get();
        waitFor(() -> row(screen, "下一站") != null);

        // a site that does not exist is refused
        ScanService.scan("09999");
        waitFor(() -> toast().equals("未查询到此站点信息"));
        assertEquals("未查询到此站点信息", toast());

        // the next site brings its one line; the truck bar code its truck
        waitFor(() -> idle(screen));
        ScanService.scan("02500");
        waitFor(() -> row(screen, "上海浦东-南京") != null);
        assertNotNull(row(screen, "上海浦东-南京"));
        waitFor(() -> idle(screen));
        // the focus moves to the car code row after a short delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ScanService.scan("TRK0501");
        waitFor(() -> row(screen, "沪A12345") != null);
        assertNotNull(row(screen, "沪A12345"));
        // the remaining volume, then the car sign
        waitFor(() -> idle(screen));
        // The same 500 ms again, so the delayed focus move reaches the volume row before "10" is
        // scanned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ScanService.scan("10");
        // The volume "10" is shown as "10.0".
        waitFor(() -> row(screen, "10.0") != null);
        waitFor(() -> idle(screen));
        type(screen, "车签号", "12345678");
        waitFor(() -> "已扫 1".equals(scanCount(screen)));
        assertEquals("已扫 1", scanCount(screen));
        assertTrue(stored(ScanType.TRUCK_SEND_SCAN, TUploadPoolDao.Properties.CarSign.eq("12345678")));

        waitFor(() -> screen.findViewById(R.id.img_upload).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.img_upload).performClick();
        // the send scan and the line record of the car sign
        waitFor(() -> server.store().find("scan", "owner", "12345678").size() == 2);
        List<JSONObject> sent = server.store().find("scan", "owner", "12345678");
        assertEquals(2, sent.size());
        // The two can come in either order, so the send scan is picked out by scanType 13 and the
        // line record is the other.
        JSONObject send = sent.get(0).getIntValue("scanType") == 13 ? sent.get(0) : sent.get(1);
        JSONObject line = send == sent.get(0) ? sent.get(1) : sent.get(0);
        assertEquals(13, send.getIntValue("scanType"));
        assertEquals("02500", send.getString("linkSite"));
        assertTrue(send.getString("extend").contains("沪A12345"));
        // The line record's extend must carry the line code "L0210002500".
        assertTrue(line.getString("extend").contains("L0210002500"));
    }
}
