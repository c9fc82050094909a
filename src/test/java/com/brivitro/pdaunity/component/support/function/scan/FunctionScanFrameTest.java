package com.brivitro.pdaunity.component.support.function.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.brivitro.pda.device.PDAScanDrive;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.init.handler.RouterInit;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanAdapter;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.large.ScanInputLargeEdit;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsScanFragmentV1;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.module.function.site.SiteScreens;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.UploadTestServer;
import com.brivitro.pdaunity.module.function.center.detain.DetainScanActivity;
import com.brivitro.pdaunity.stub.server.StubServer;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;
import com.brivitro.stubs.device.ScanService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * The function scan frame (FunctionScanActivity, AbsScanFragmentV1, ScanControllerV1 and its rows)
 * as 留仓件扫描 builds on it: the bill code row and the tools row are shown, a typed and a scanned
 * code are stored and listed with their count, a wrong code is refused, a row is deleted after
 * the warning, and the count bar shows what is stored and what is still to upload until its
 * upload button sends it to the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FunctionScanFrameTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = UploadTestServer.start("02100.002", "abc123");
        new RouterInit().init(app);
        ShadowBuild.setModel("NLS-MT90");
        ScanService.install();
        PDAScanDrive.getInstance().init(app);
    }

    @After
    public void tearDown() {
        UploadTestServer.stop(server);
    }


    /** Text of the latest toast (PDAToast shows its text in its own view). */
    private static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return "";
        }
        if (t.getView() == null) {
            return String.valueOf(ShadowToast.getTextOfLatestToast());
        }
        View v = t.getView();
        while (v instanceof android.view.ViewGroup) {
            v = ((android.view.ViewGroup) v).getChildAt(0);
        }
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        UploadTestServer.waitFor(done);
    }

    private static View row(DetainScanActivity screen, String text) {
        return SiteScreens.row(screen, text);
    }

    private static String scanCount(DetainScanActivity screen) {
        return SiteScreens.scanCount(screen);
    }

    /** The scan screen takes input again (its controller holds no lock). */
    private static boolean idle(DetainScanActivity screen) {
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof AbsScanFragmentV1) {
                return !((AbsScanFragmentV1) f).getController().isLock();
            }
        }
        return false;
    }

    private static long stored(String billCode) {
        return PDAUploadManager.getInstance().query(ScanType.DETAIN_SCAN, TUploadPoolDao.Properties.BillCode.eq(billCode)) == null ? 0 : 1;
    }

    private static void type(DetainScanActivity screen, String code) {
        View billRow = row(screen, "运单号");
        ((TextView) billRow.findViewById(R.id.edt_value)).setText(code);
        billRow.findViewById(R.id.btn_done).performClick();
    }

    private static String countBar(DetainScanActivity screen) {
        View bar = screen.findViewById(R.id.count_bar);
        return ((TextView) bar.findViewById(R.id.txt_no_upload_count)).getText() + " 总" + ((TextView) bar.findViewById(R.id.txt_total_count)).getText();
    }

    @Test
    public void scansAreListedCountedDeletedAndUploadedFromTheCountBar() throws Exception {
        final DetainScanActivity screen = Robolectric.buildActivity(DetainScanActivity.class).setup().get();
        waitFor(() -> row(screen, "运单号") != null);
        assertEquals("留仓件扫描", screen.getTitle().toString());
        assertEquals("已扫 0", scanCount(screen));

        // typed into the bill code row and added
        type(screen, "123456789012");
        waitFor(() -> row(screen, "123456789012") != null && "已扫 1".equals(scanCount(screen)));
        // read by the scanner, once the screen has finished with the typed code
        waitFor(() -> idle(screen));
        ScanService.scan("730000000004");
        waitFor(() -> row(screen, "730000000004") != null && "已扫 2".equals(scanCount(screen)));
        assertEquals("已扫 2", scanCount(screen));
        assertEquals(2, stored("123456789012") + stored("730000000004"));

        // a code that is no bill is refused and not stored
        waitFor(() -> idle(screen));
        type(screen, "ABC");
        waitFor(() -> toast().startsWith("运单号校验失败"));
        assertTrue(toast(), toast().startsWith("运单号校验失败"));
        assertEquals(0, stored("ABC"));
        assertEquals("已扫 2", scanCount(screen));

        waitFor(() -> countBar(screen).equals("数据:2 图片:0 总2"));

        assertEquals("数据:2 图片:0 总2", countBar(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_upload).getVisibility());

        // a long press on a row asks before the row is deleted
        row(screen, "123456789012").performLongClick();
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(warning);
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> row(screen, "123456789012") == null && "已扫 1".equals(scanCount(screen)));
        assertEquals("已扫 1", scanCount(screen));
        assertEquals(0, stored("123456789012"));
        waitFor(() -> countBar(screen).equals("数据:1 图片:0 总1"));
        assertEquals("数据:1 图片:0 总1", countBar(screen));

        // the count bar's button uploads what is waiting, and the deleted row as a deletion
        screen.findViewById(R.id.img_upload).performClick();
        waitFor(() -> server.store().uploads("scan").size() == 2);
        assertEquals(100, JSON.parseObject(server.store().find("scan", "code", "123456789012").get(0).getString("extend")).getIntValue("customType"));
        waitFor(() -> countBar(screen).equals("数据:0 图片:0 总1"));
        assertEquals("数据:0 图片:0 总1", countBar(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.img_upload).getVisibility());
        assertNotNull(row(screen, "730000000004"));
    }

    @Test
    public void anInputRowViewBoundAgainShowsTheWholeValueOfItsNewRow() {
        // two note rows, of 5 and of 20 letters at most; the list shows them in one view in turn
        ScanInputLargeEdit shortNote = new ScanInputLargeEdit();
        shortNote.maxLength = 5;
        shortNote.value = "abc";
        ScanInputLargeEdit longNote = new ScanInputLargeEdit();
        longNote.maxLength = 20;
        longNote.value = "1234567890";
        ScanAdapter adapter = new ScanAdapter();
        adapter.setNewData(new ArrayList<MultiItemEntity>(Arrays.asList(shortNote, longNote)));
        BaseViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 12);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals("1234567890", ((TextView) holder.getView(R.id.edt_value)).getText().toString());

        // the same with two one-line input rows
        adapter.setNewData(new ArrayList<MultiItemEntity>(Arrays.asList(
                new ScanInputEdit().setMaxLength(5).setValue("abc"), new ScanInputEdit().setMaxLength(20).setValue("1234567890"))));
        holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 1);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals("1234567890", ((TextView) holder.getView(R.id.edt_value)).getText().toString());
    }
}
