package com.brivitro.pdaunity.module.function.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.ClassesInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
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

    @Test
    public void sendScan() throws Exception {
        Activity a = Robolectric.buildActivity(SendScanActivity.class).setup().get();
        UploadTestServer.waitFor(() -> false);
        System.out.println("SCREEN " + screen(a));
        ScanService.scan("751000000001");
        UploadTestServer.waitFor(() -> false);
        System.out.println("SCREEN " + screen(a));
    }
}
