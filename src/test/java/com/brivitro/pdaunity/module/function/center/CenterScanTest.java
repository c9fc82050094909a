package com.brivitro.pdaunity.module.function.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.tinyset.TinySet;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.ClassesInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.SiteInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.UploadTestServer;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.module.function.center.arrive.config.ArriveConfigActivity;
import com.brivitro.pdaunity.module.function.center.arrive.scan.ArriveScanActivity;
import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterArriveScanConfig;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.brivitro.pdaunity.module.function.center.send.scan.SendScanActivity;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.GoodsInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.TGoodsInfo;
import com.brivitro.pdaunity.module.function.site.SiteScreens;
import com.brivitro.stubs.device.ScanService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The centre scan screens: a scanned or typed bar code is checked, stored, uploaded and counted. */
@RunWith(RobolectricTestRunner.class)
public class CenterScanTest {

    @Rule
    public final SiteScreens.SignedInServer server = new SiteScreens.SignedInServer().thenSignIn("02100.001", "123456");

    @Before
    public void setUp() {
        // base data as the base-info update leaves it
        DatabaseManager.get(ClassesInfoTable.class).insert(new TClassesInfo(null, "01", "班车", 0L));
        DatabaseManager.get(SiteInfoTable.class).insert(new TSiteInfo(null, 2500L, "02500", "南京", 0, 1, 0, "江苏", "南京", 0L));
    }

    static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            out.append(v.getClass().getSimpleName()).append('#').append(v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId())).append('=').append(((TextView) v).getText()).append(" | ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    static String screen(Activity a) {
        StringBuilder out = new StringBuilder();
        texts(a.getWindow().getDecorView(), out);
        return out.toString();
    }

    static void edits(View v, java.util.List<EditText> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof EditText) out.add((EditText) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) edits(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Taps the list row (a RecyclerView's child) that shows the text. */
    static boolean tapRow(View v, String text) {
        if (v.getParent() instanceof RecyclerView) {
            StringBuilder out = new StringBuilder();
            texts(v, out);
            if (out.toString().contains("=" + text + " ")) {
                v.performClick();
                return true;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tapRow(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The text of the app's latest toast (a toast with its own view). */
    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        StringBuilder out = new StringBuilder();
        texts(t.getView(), out);
        return out.toString();
    }

    /** The hands wait a moment: the screen takes no input while it checks the last one (its input lock). */
    static void settle() throws Exception {
        final int[] n = {0};
        UploadTestServer.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        UploadTestServer.waitFor(() -> ++n[0] > 50);
    }

    /** Types the code into the screen's n-th input and presses enter, as the hands do. */
    static void type(Activity a, int n, String code) throws Exception {
        settle();
        UploadTestServer.waitFor(() -> SiteScreens.idle((FragmentActivity) a));
        java.util.List<EditText> all = new java.util.ArrayList<>();
        edits(a.getWindow().getDecorView(), all);
        EditText edit = all.get(n);
        edit.requestFocus();
        edit.setText(code);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * 发件扫描: the shift comes from the base data, the typed next site is checked and named, a
     * typed and a scanned bill are stored, listed and counted, the count bar's upload button sends
     * them to the server, and a code that is no bill shows the app's message.
     */
    @Test
    public void sendScanStoresListsAndUploadsTheBills() throws Exception {
        Activity a = Robolectric.buildActivity(SendScanActivity.class).setup().get();
        UploadTestServer.waitFor(() -> screen(a).contains("已扫 0"));
        assertTrue(screen(a), screen(a).contains("txt_value=班车"));
        type(a, 0, "02500");
        UploadTestServer.waitFor(() -> screen(a).contains("南京"));
        assertTrue(screen(a), screen(a).contains("edt_value=02500 | TextView#txt_desc=南京"));

        type(a, 1, "751000000019");
        UploadTestServer.waitFor(() -> screen(a).contains("已扫 1"));
        settle();
        ScanService.scan("751000000026");
        UploadTestServer.waitFor(() -> screen(a).contains("已扫 2"));
        assertTrue(screen(a), screen(a).contains("txt_1=751000000026") && screen(a).contains("txt_1=751000000019"));
        assertTrue(screen(a), screen(a).contains("数据:2"));

        a.findViewById(R.id.img_upload).performClick();
        UploadTestServer.waitFor(() -> server.store().uploads("scan").size() == 2 && screen(a).contains("数据:0"));
        assertEquals(2, server.store().uploads("scan").size());
        assertTrue(screen(a), screen(a).contains("数据:0"));

        ShadowToast.reset();
        type(a, 1, "12AB");
        UploadTestServer.waitFor(() -> toast() != null);
        assertEquals("TextView#=包号或单号校验失败 | ", toast());
        assertTrue(screen(a), screen(a).contains("已扫 2"));
    }

    /**
     * 到件扫描 with its 选择扫描项: the area code switched on in the config is asked for (a code
     * without QW is refused), goods and shift come from the base data, the typed last site is checked and named,
     * scanned bills are stored and listed with their site,
     * and a bill whose check digit is wrong is refused with the app's message.
     */
    @Test
    public void arriveScanStoresAndListsTheBillsFromTheLastSite() throws Exception {
        DatabaseManager.get(GoodsInfoTable.class).insert(new TGoodsInfo(null, "1", "普通件", 0L));
        // 选择扫描项: the area code is switched on and kept
        Activity config = Robolectric.buildActivity(ArriveConfigActivity.class).setup().get();
        UploadTestServer.waitFor(() -> screen(config).contains("区位码"));
        assertTrue(screen(config), tapRow(config.getWindow().getDecorView(), "区位码"));
        config.findViewById(R.id.btn_confirm).performClick();
        UploadTestServer.waitFor(config::isFinishing);
        assertTrue(TinySet.get(CenterArriveScanConfig.class).showAreaCode);

        Activity a = Robolectric.buildActivity(ArriveScanActivity.class).setup().get();
        UploadTestServer.waitFor(() -> screen(a).contains("已扫 0"));
        assertTrue(screen(a), screen(a).contains("txt_value=普通件") && screen(a).contains("txt_value=班车"));

        ShadowToast.reset();
        type(a, 0, "AB12");
        UploadTestServer.waitFor(() -> toast() != null);
        assertEquals("TextView#=区位码格式错误 | ", toast());
        type(a, 0, "qw0101");
        UploadTestServer.waitFor(() -> screen(a).contains("QW0101"));
        type(a, 1, "02500");
        UploadTestServer.waitFor(() -> screen(a).contains("南京"));
        type(a, 2, "751000000110");
        UploadTestServer.waitFor(() -> screen(a).contains("已扫 1"));
        type(a, 2, "751000000127");
        UploadTestServer.waitFor(() -> screen(a).contains("已扫 2"));
        assertTrue(screen(a), screen(a).contains("txt_1=751000000127 | TextView#txt_2=南京(02500)"));
        assertTrue(screen(a), screen(a).contains("数据:2"));
        TUploadPool stored = PDAUploadManager.getInstance().query(ScanType.ARRIVE_SCAN, TUploadPoolDao.Properties.BillCode.eq("751000000110"));
        assertEquals("02500", stored.getLastSiteCode());
        assertEquals("QW0101", stored.getZoneBitCode());

        ShadowToast.reset();
        type(a, 2, "751000000111");
        UploadTestServer.waitFor(() -> toast() != null);
        assertEquals("TextView#=运单号校验失败,请注销重新登录后重试或检查是否为中通面单 | ", toast());
        assertTrue(screen(a), screen(a).contains("已扫 2"));
    }

    /** 到件扫描 before any goods are in the base data: a bill is refused with the app's message and not stored. */
    @Test
    public void arriveScanWithoutGoodsRefusesTheBill() throws Exception {
        Activity a = Robolectric.buildActivity(ArriveScanActivity.class).setup().get();
        UploadTestServer.waitFor(() -> screen(a).contains("已扫 0"));
        type(a, 0, "02500");
        UploadTestServer.waitFor(() -> screen(a).contains("南京"));
        ShadowToast.reset();
        type(a, 1, "751000000110");
        UploadTestServer.waitFor(() -> toast() != null);
        assertEquals("TextView#=物品或班次不能为空 | ", toast());
        assertTrue(screen(a), screen(a).contains("已扫 0"));
    }

    /** 到件扫描 with the car sign shown: a box the hands untick stays so when the screen comes back, and bills are still taken. */
    @Test
    public void arriveScanKeepsTheUntickedCarSignWhenTheScreenComesBack() throws Exception {
        DatabaseManager.get(GoodsInfoTable.class).insert(new TGoodsInfo(null, "1", "普通件", 0L));
        CenterArriveScanConfig config = TinySet.get(CenterArriveScanConfig.class);
        config.showCarSign = true;
        TinySet.set(config);
        ActivityController<ArriveScanActivity> controller = Robolectric.buildActivity(ArriveScanActivity.class).setup();
        Activity a = controller.get();
        UploadTestServer.waitFor(() -> screen(a).contains("已扫 0"));
        java.util.List<EditText> all = new java.util.ArrayList<>();
        edits(a.getWindow().getDecorView(), all);
        ((ViewGroup) all.get(1).getParent()).findViewById(R.id.check).performClick();
        controller.pause().resume();

        type(a, 0, "02500");
        UploadTestServer.waitFor(() -> screen(a).contains("南京"));
        type(a, 2, "751000000110");
        UploadTestServer.waitFor(() -> screen(a).contains("已扫 1"));
        assertTrue(screen(a), screen(a).contains("已扫 1"));
    }
}
