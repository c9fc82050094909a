package com.brivitro.pdaunity.module.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.brivitro.pdaunity.component.router.RouterManifest;
import com.brivitro.pdaunity.component.upload.UploadTestServer;
import com.brivitro.pdaunity.stub.server.StubServer;
import com.brivitro.zrouter.ZRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** 大头笔查询, 揽收业务员查询, 到件扫描查询: one bill typed in, answered by the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BillQueriesTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = QueryScreens.start();
    }

    @After
    public void tearDown() throws Exception {
        QueryScreens.stop(server);
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : String.join(" | ", QueryScreensDialogs.texts(d));
    }

    /** 大头笔查询: the marks of a bill, of another and of the first again; an empty input is refused; without the server the query fails. */
    @Test
    public void markQueryShowsTheMarksOfTheBill() throws Exception {
        Activity screen = QueryScreens.open(RouterManifest.Query.QUERY_MARK);
        QueryScreens.typeAndTap(screen, R.id.et_billcode, "", R.id.btn_done);
        assertEquals("请输入运单号", QueryScreens.toast());

        QueryScreens.typeAndTap(screen, R.id.et_billcode, "751000000001", R.id.btn_done);
        UploadTestServer.waitFor(() -> QueryScreens.shown(screen).contains("沪A01"));
        String shown = QueryScreens.shown(screen);
        assertTrue(shown + " toast=" + QueryScreens.toast(), shown.contains("751000000001 | 沪A01 | A1 | 101"));
        // another bill, then the first again: each answer replaces the one row
        QueryScreens.typeAndTap(screen, R.id.et_billcode, "751000000046", R.id.btn_done);
        UploadTestServer.waitFor(() -> QueryScreens.shown(screen).contains("苏B02"));
        QueryScreens.typeAndTap(screen, R.id.et_billcode, "751000000001", R.id.btn_done);
        UploadTestServer.waitFor(() -> !QueryScreens.shown(screen).contains("苏B02"));
        assertTrue(QueryScreens.shown(screen), QueryScreens.shown(screen).contains("751000000001 | 沪A01 | A1 | 101"));

        // no server: the query fails plainly
        server.stop();
        QueryScreens.typeAndTap(screen, R.id.et_billcode, "751000000001", R.id.btn_done);
        UploadTestServer.waitFor(() -> "查询失败".equals(QueryScreens.toast()));
        assertEquals("查询失败", QueryScreens.toast());
    }

    /** 揽收业务员查询: the clerks who received the bill here, then those of a second bill; a bill nobody received here gets the warning. */
    @Test
    public void receiverQueryShowsWhoReceivedTheBillHere() throws Exception {
        QueryScreens.scan(server, 1, "751000000001", "2026-12-16 09:10:00", "02100", "02100.002", null);
        QueryScreens.scan(server, 1, "751000000405", "2026-12-16 09:20:00", "02500", "02500.001", null);
        QueryScreens.scan(server, 1, "751000000110", "2026-12-16 09:30:00", "02100", "02100.001", null);
        Activity screen = QueryScreens.open(RouterManifest.Query.RECEIVER_QUERY);

        QueryScreens.typeAndTap(screen, R.id.et_billcode, "751000000001", R.id.btn_done);
        UploadTestServer.waitFor(() -> QueryScreens.shown(screen).contains("李娜"));
        assertTrue(QueryScreens.shown(screen) + " toast=" + QueryScreens.toast() + " dialog=" + dialogText(), QueryScreens.shown(screen).contains("李娜 02100.002"));
        // a second bill: its clerk replaces the first one's
        QueryScreens.typeAndTap(screen, R.id.et_billcode, "751000000110", R.id.btn_done);
        UploadTestServer.waitFor(() -> QueryScreens.shown(screen).contains("张伟"));
        assertTrue(QueryScreens.shown(screen), QueryScreens.shown(screen).contains("张伟 02100.001") && !QueryScreens.shown(screen).contains("李娜"));

        QueryScreens.typeAndTap(screen, R.id.et_billcode, "751000000405", R.id.btn_done);
        UploadTestServer.waitFor(() -> dialogText().contains("揽收扫描记录"));
        assertTrue(dialogText(), dialogText().contains("此单号未在当前网点有揽收扫描记录"));
    }

    /** 到件扫描查询: a bill not arrived here in 24 hours is pointed out; an arrived one passes quietly. */
    @Test
    public void arriveQueryPointsOutABillNotArrivedHere() throws Exception {
        // the time as the uploads carry it
        String now = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());
        QueryScreens.scan(server, 3, "751000000001", now, "02100", "02100.001", "02199");
        Activity screen = QueryScreens.open(RouterManifest.Query.ARRIVE_QUERY);

        QueryScreens.typeAndTap(screen, R.id.edt_value, "751000000001", R.id.btn_done);
        UploadTestServer.waitFor(() -> server.store().uploads("request").toString().contains("arriveWeighQuery"));
        QueryScreens.settle();
        assertEquals("", dialogText());

        QueryScreens.typeAndTap(screen, R.id.edt_value, "751000000405", R.id.btn_done);
        UploadTestServer.waitFor(() -> dialogText().contains("751000000405"));
        assertTrue(dialogText() + " toast=" + QueryScreens.toast() + QueryScreens.shown(screen), dialogText().contains("24小时内未在本站点进行到件扫描"));
    }

    /** 到件扫描查询: the clerk leaves the screen before the answer for a bill not arrived here comes; the answer is dropped. */
    @Test
    public void arriveQueryAnsweredAfterTheScreenIsLeft() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(ZRouter.getInstance().build(RouterManifest.Query.ARRIVE_QUERY).jump());
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        Activity screen = controller.get();
        ((TextView) screen.findViewById(R.id.edt_value)).setText("751000000405");
        screen.findViewById(R.id.btn_done).performClick();
        // the answer waits on the main thread, which runs nothing until the screen is gone
        for (int i = 0; i < 500 && !server.store().uploads("request").toString().contains("arriveWeighQuery"); i++) {
            Thread.sleep(10);
        }
        Thread.sleep(500);
        controller.pause().stop().destroy();
        QueryScreens.settle();
        assertEquals("", dialogText());
    }
}
