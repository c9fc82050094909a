package com.brivitro.pdaunity.module.function.center;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.ClassesInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.SiteInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.upload.UploadTestServer;
import com.brivitro.pdaunity.module.function.center.send.scan.SendScanActivity;
import com.brivitro.pdaunity.stub.server.StubServer;
import com.brivitro.stubs.device.ScanService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/** The centre scan screens: a scanned or typed bar code is checked, stored, uploaded and counted. */
@RunWith(RobolectricTestRunner.class)
public class CenterScanTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        ShadowBuild.setModel("NLS-MT90");
        ScanService.install();
        server = UploadTestServer.start("02100.001", "123456");
        // base data as the base-info update leaves it
        DatabaseManager.get(ClassesInfoTable.class).insert(new TClassesInfo(null, "01", "班车", 0L));
        DatabaseManager.get(SiteInfoTable.class).insert(new TSiteInfo(null, 2500L, "02500", "南京", 0, 1, 0, "江苏", "南京", 0L));
    }

    @After
    public void tearDown() {
        UploadTestServer.stop(server);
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

    /** Types the code into the screen's n-th input and presses enter, as the hands do. */
    static void type(Activity a, int n, String code) {
        java.util.List<EditText> all = new java.util.ArrayList<>();
        edits(a.getWindow().getDecorView(), all);
        EditText edit = all.get(n);
        edit.requestFocus();
        edit.setText(code);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** 发件扫描: the shift comes from the base data, a typed next site is checked against the site table and named. */
    @Test
    public void sendScanTakesTheShiftAndChecksTheNextSite() throws Exception {
        Activity a = Robolectric.buildActivity(SendScanActivity.class).setup().get();
        UploadTestServer.waitFor(() -> screen(a).contains("已扫 0"));
        assertTrue(screen(a), screen(a).contains("txt_value=班车"));
        type(a, 0, "02500");
        UploadTestServer.waitFor(() -> screen(a).contains("南京"));
        assertTrue(screen(a), screen(a).contains("edt_value=02500 | TextView#txt_desc=南京"));
    }
}
