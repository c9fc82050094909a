/*
 * Runs the upload engine through PDAUploadManager against a StubServer. Scans are created with
 * createUploadTask and sent either by upload(), which starts a manual upload and waits for its
 * finish callback, by the count bar's button, or by the auto upload timer. A count listener
 * registered in setUp copies the pool's upload and not-uploaded counts into counts, which later
 * waits poll. Results are checked against the server's stored uploads, each record's upload state
 * and retry count, and the count bar's text. The last two tests only build upload data from a
 * record, with no server call.
 */
package com.brivitro.pdaunity.component.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.base.activity.titlebar.TitleBarActivity;
import com.brivitro.pdaunity.component.sp.model.MyFunction;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.component.support.function.countbar.CountBar;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.upload.base.count.UploadCountManager;
import com.brivitro.pdaunity.component.upload.base.database.UploadDatabaseManager;
import com.brivitro.pdaunity.component.upload.base.task.OnUploadListener;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadMode;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.upload.base.data.AbsUploadData;
import com.brivitro.pdaunity.component.upload.data.AcceptWeightData;
import com.brivitro.pdaunity.component.upload.unified.data.UnifiedSendWeightData;
import com.brivitro.pdaunity.stub.server.StubServer;
import com.brivitro.tinyset.TinySet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The upload engine as the home screen starts it (PDAUploadManager.init, auto upload open):
 * scans go into the upload pool and up to the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PDAUploadManagerTest {

    private StubServer server;
    /**
     * Index 0 holds the latest upload count and index 1 the latest not-uploaded count, both
     * written by the listener added in setUp.
     */
    private final long[] counts = new long[2];

    @Before
    public void setUp() throws Exception {
        server = UploadTestServer.start("02100.002", "abc123");
        PDAUploadManager.getInstance().addOnCountChangeListener(new UploadCountManager.OnCountChangeListener() {
            @Override
            public void onUploadCountChange(long uploadCount) {
                counts[0] = uploadCount;
            }

            @Override
            public void onNoUploadCountChange(long noUploadCount) {
                counts[1] = noUploadCount;
            }

            // Image counts are not tracked by these tests.
            @Override
            public void onNoUploadImageCountChange(long noUploadImageCount) {
            }
        });
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        UploadTestServer.waitFor(done);
    }

    /**
     * once set to true makes an online scan that goes up while it is created, as
     * onlineScanReturnsItsResult shows; false leaves it in the pool.
     */
    static TaskModel sendScan(String billCode, boolean once) {
        return UploadTestServer.scanTask(ScanType.SEND_SCAN, billCode, once);
    }

    /**
     * Finds the send-scan pool record with this bill code.
     */
    private static TUploadPool stored(String billCode) {
        return PDAUploadManager.getInstance().query(ScanType.SEND_SCAN, TUploadPoolDao.Properties.BillCode.eq(billCode));
    }

    /**
     * Starts a manual upload and blocks until finish is called; the size and failure callbacks are
     * ignored.
     */
    private void upload() throws Exception {
        final AtomicBoolean finished = new AtomicBoolean();
        PDAUploadManager.getInstance().upload(UploadMode.MANUAL, new OnUploadListener() {
            public void totalSizeChange(int size) { }
            public void uploadSizeChange(int size) { }
            public void failSizeChange(int size, String msg) { }
            public void currentChange(int size) { }
            public void finish() {
                finished.set(true);
            }
        });
        waitFor(finished::get);
    }

    /**
     * Minimal screen to host the count bar.
     */
    public static class ScanScreenActivity extends TitleBarActivity {
        @Override
        protected int getContentView() {
            return com.brivitro.pdaunity.base.R.layout.item_simple_list;
        }
    }

    private static String text(View bar, int id) {
        return ((TextView) bar.findViewById(id)).getText().toString();
    }

    /**
     * Scans wait in the pool and the scan screen's count bar counts them; its upload button sends
     * them up in one batch; a scan the server refuses stays and is still counted as waiting.
     */
    @Test
    public void scansAreStoredThenUploadedInABatch() throws Exception {
        ScanScreenActivity screen = Robolectric.buildActivity(ScanScreenActivity.class).setup().get();
        // The bar is attached to the screen's content view, so its counts and button are live.
        CountBar bar = new CountBar(screen);
        ((ViewGroup) screen.findViewById(android.R.id.content)).addView(bar);
        // the first scan carries a photo
        File photo = new File(screen.getFilesDir(), "751000000101.jpg");
        // Four bytes, so the uploaded image later reports size 4.
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        // The scan with the empty bill code is the one the server refuses.
        for (String code : new String[]{"751000000101", "751000000102", ""}) {
            TaskModel scan = sendScan(code, false);
            if (code.equals("751000000101")) {
                // The record's image field holds a JSON list with the photo's path.
                scan.getRecord().setImage(JSON.toJSONString(Collections.singletonList(photo.getPath())));
            }
            assertEquals(UploadTaskManager.CreateResult.Type.SUCCESS,
                    PDAUploadManager.getInstance().createUploadTask(scan).type);
        }
        // Three records waiting and one image.
        waitFor(() -> text(bar, R.id.txt_no_upload_count).equals("数据:3 图片:1"));
        assertEquals("数据:3 图片:1", text(bar, R.id.txt_no_upload_count));

        bar.findViewById(R.id.img_upload).performClick();
        // After the button press, one record is left with no image, and the wait also needs the
        // bar's state back at 0.
        waitFor(() -> text(bar, R.id.txt_no_upload_count).equals("数据:1 图片:0") && bar.getState() == 0);

        // Only the two scans with bill codes reached the server.
        assertEquals(2, server.store().uploads("scan").size());
        assertEquals(UploadState.UPLOADED.getType(), stored("751000000101").getUploadState().intValue());
        TUploadPool refused = stored("");
        assertEquals(UploadState.NOT_UPLOAD.getType(), refused.getUploadState().intValue());
        // The refused record stays NOT_UPLOAD, with one failed attempt counted.
        assertEquals(1, refused.getRetryCount().intValue());
        assertEquals("数据:1 图片:0", text(bar, R.id.txt_no_upload_count));
        // The total still counts all three scans.
        assertEquals("3", text(bar, R.id.txt_total_count));
        // the photo went up with its bill and left the device
        assertEquals("751000000101", server.store().uploads("image").get(0).getString("billCode"));
        assertEquals(4, server.store().uploads("image").get(0).getIntValue("size"));
        // The photo's file is gone from the device after upload.
        assertFalse(photo.exists());
    }

    /** A batch that fails (the server turns the session away) stays in the pool; the auto upload timer sends it later. */
    @Test
    public void failedUploadStaysAndTheTimerTriesAgain() throws Exception {
        // The real token is kept so it can be restored later.
        String token = TinySet.get(Token.class).token;
        Token forged = TinySet.get(Token.class);
        // The server turns this token away, so the whole batch fails.
        forged.token = "expired";
        TinySet.set(forged);
        PDAUploadManager.getInstance().createUploadTask(sendScan("751000000201", false));
        PDAUploadManager.getInstance().createUploadTask(sendScan("751000000202", false));
        upload();
        // Nothing reached the server, and both records still wait.
        assertEquals(0, server.store().uploads("scan").size());
        assertEquals(UploadState.NOT_UPLOAD.getType(), stored("751000000201").getUploadState().intValue());
        assertEquals(2, PDAUploadManager.getInstance().getNoUploadCount());

        // Restores the real token into the same Token object and saves it.
        forged.token = token;
        TinySet.set(forged);
        PDAUploadManager.getInstance().getAutoUploadManager().open();
        // The main looper is advanced by the auto upload interval, read as minutes, so the timer's
        // delay passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(PDAUploadManager.getInstance().getAutoUploadManager().getAutoUploadInterval()));
        // Waits until both scans are on the server and the waiting count has dropped to 0.
        waitFor(() -> server.store().uploads("scan").size() == 2 && counts[1] == 0);
        // Closes the manager before the assertions.
        PDAUploadManager.getInstance().close();

        assertEquals(2, server.store().uploads("scan").size());
        assertEquals(UploadState.UPLOADED.getType(), stored("751000000202").getUploadState().intValue());
        assertEquals(0, counts[1]);
    }

    /** An online scan goes straight up and comes back with its result; a repeat refused by the server waits in the pool. */
    @Test
    public void onlineScanReturnsItsResult() throws Exception {
        UploadTaskManager.CreateResult ok = PDAUploadManager.getInstance().createUploadTask(sendScan("751000000301", true));
        assertEquals(UploadTaskManager.CreateResult.Type.SUCCESS, ok.type);
        // An online scan comes back already UPLOADED in the create result.
        assertEquals(UploadState.UPLOADED.getType(), ok.record.getUploadState().intValue());
        assertNotNull(stored("751000000301"));
        assertEquals(1, server.store().find("scan", "code", "751000000301").size());

        // Scanning the same bill online again is refused as a repeat; the server still holds one
        // scan, and the refused record waits in the pool.
        UploadTaskManager.CreateResult refused = PDAUploadManager.getInstance().createUploadTask(sendScan("751000000301", true));
        assertEquals(UploadTaskManager.CreateResult.Type.FAIL, refused.type);
        assertEquals(1, server.store().find("scan", "code", "751000000301").size());
        assertEquals(1, UploadDatabaseManager.getInstance().getNoUploadCountForDisplay());
    }

    /** An online scan the server refuses waits in the pool and is counted as waiting. */
    @Test
    public void refusedOnlineScanIsCountedAsWaiting() throws Exception {
        // The first scan of this bill is created without checking its result; the second is the
        // one refused.
        PDAUploadManager.getInstance().createUploadTask(sendScan("751000000901", true));
        assertEquals(UploadTaskManager.CreateResult.Type.FAIL,
                PDAUploadManager.getInstance().createUploadTask(sendScan("751000000901", true)).type);
        // The listener reports the refused record as waiting.
        waitFor(() -> counts[1] == 1);

        assertEquals(1, PDAUploadManager.getInstance().getNoUploadCount());
        assertEquals(1, counts[1]);
    }

    /** An identity check (G042) still without the sender's id is not sent, and waits for the id, after other real-name data went up. */
    @Test
    public void identityCheckWithoutItsIdWaits() throws Exception {
        TaskModel bill = UploadTestServer.scanTask(ScanType.G039, "751000000801", false);
        // Both records use the real-name API; this first one carries only phone numbers in its
        // extend JSON.
        bill.getRecord().setUploadApiType(UploadApiType.REAL_NAME_UPLOAD.getType());
        bill.getRecord().setExtend("{\"senderPhone\":\"13900000001\",\"receiverPhone\":\"13900000002\"}");
        PDAUploadManager.getInstance().createUploadTask(bill);
        // The first record is uploaded alone before the identity check is added.
        upload();
        TaskModel check = UploadTestServer.scanTask(ScanType.G042, "751000000802", false);
        check.getRecord().setUploadApiType(UploadApiType.REAL_NAME_UPLOAD.getType());
        // The check's extend has an address and a receiver phone but no sender id.
        check.getRecord().setExtend("{\"sendAddress\":\"浙江省/杭州市/西湖区\",\"receiverPhone\":\"13900000002\"}");
        PDAUploadManager.getInstance().createUploadTask(check);

        upload();

        // The earlier bill reached the server, while the check stays NOT_UPLOAD after the second
        // upload.
        assertEquals(1, server.store().find("realname", "billCode", "751000000801").size());
        assertEquals(UploadState.NOT_UPLOAD.getType(), PDAUploadManager.getInstance()
                .query(ScanType.G042, TUploadPoolDao.Properties.BillCode.eq("751000000802")).getUploadState().intValue());
    }

    /** A site that owes (site version) gets its send scans held back in the pool; other scans still go up. */
    @Test
    public void owingSiteHoldsBackItsSendScans() throws Exception {
        // Signs in as another clerk before setting the site version and the site owe switch.
        UploadTestServer.signIn("02500.001", "nj2500");
        MyFunction function = TinySet.get(MyFunction.class);
        function.version_model = 1;
        TinySet.set(function);
        FunctionCheckSwitchManager.getInstance().setSwitchState(FunctionCheckSwitchType.SITE_OWE_SEND, true);
        PDAUploadManager.getInstance().createUploadTask(sendScan("751000000601", false));
        PDAUploadManager.getInstance().createUploadTask(UploadTestServer.scanTask(ScanType.ARRIVE_SCAN, "751000000602", false));

        upload();

        // Only the arrive scan went up; the send scan waits in the pool, and the listener counts
        // it.
        assertEquals(1, server.store().uploads("scan").size());
        assertEquals("751000000602", server.store().uploads("scan").get(0).getString("code"));
        assertEquals(UploadState.NOT_UPLOAD.getType(), stored("751000000601").getUploadState().intValue());
        assertEquals(1, counts[1]);
    }

    /** A receive-weighing record packs its scan, bill, clerk, site, time and weight. */
    @Test
    public void receiveWeighingPacketCarriesTheBillAndItsWeight() {
        TUploadPool weighed = UploadTestServer.scanTask(ScanType.RECEIVE_WEIGH_SCAN, "751000000701", false).getRecord();
        weighed.setScanUserCode("02100.002");
        weighed.setScanSiteCode("02100");
        weighed.setWeight("1.25");
        // Wrapping the data in stars lets every field, first and last included, be matched as
        // "*key=value*".
        String packet = "*" + new AcceptWeightData().to(weighed).toData() + "*";
        for (String field : new String[]{"T=12", "S=751000000701", "L=02100.002", "W=02100", "WG=1.25", "CT=ZTO",
                "D=" + AbsUploadData.getYmdhms(weighed.getScanTime())}) {
            assertTrue(packet, packet.contains("*" + field + "*"));
        }
    }

    /** A send-weigh scan is flagged abnormal only for the check codes 203 and 202. */
    @Test
    public void sendWeighScanIsFlaggedAbnormalOnlyByItsCheckCode() {
        TUploadPool weighed = UploadTestServer.scanTask(ScanType.SEND_WEIGH_SCAN, "751000000702", false).getRecord();
        // The record is marked not uploaded before it is transformed.
        weighed.setUploadState(UploadState.NOT_UPLOAD.getType());
        // With no check code, hasAbnormalWarning in extend is false; check code "202" below sets
        // it to true.
        assertFalse(JSON.parseObject(new UnifiedSendWeightData().transform(weighed).extend).getBooleanValue("hasAbnormalWarning"));
        weighed.setCheckCode("202");
        assertTrue(JSON.parseObject(new UnifiedSendWeightData().transform(weighed).extend).getBooleanValue("hasAbnormalWarning"));
    }

    @After
    public void tearDown() {
        UploadTestServer.stop(server);
    }
}
