/*
 * Tests the 星联到件 scan screen under Robolectric after the TruckInfoUpdate base data is downloaded.
 * A shared helper sets the company name in the token, picks the second 提货组织 entry, opens
 * CarSelectActivity from the started intent, picks 沪B67890 and resumes the scan screen until 车牌号
 * shows it. One test scans two bills and checks that each is pooled under AVIATION_ARRIVE with
 * that car. The other refuses a bad code, types a bill, finishes the loading through a second
 * dialog choice, then uploads and checks the loadCar and scan records.
 */
package com.brivitro.pdaunity.module.function.pub;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.assertToast;
import static com.brivitro.pdaunity.module.function.site.SiteScreens.row;
import static com.brivitro.pdaunity.module.function.site.SiteScreens.scanCount;
import static com.brivitro.pdaunity.module.function.site.SiteScreens.type;
import static com.brivitro.pdaunity.module.function.site.SiteScreens.waitFor;
import static org.hamcrest.CoreMatchers.startsWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.baseinfo.update.TruckInfoUpdate;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.tinyset.TinySet;
import com.brivitro.pdaunity.module.function.pub.stararrive.StarArriveScanActivity;
import com.brivitro.pdaunity.module.function.pub.stararrive.carselect.CarSelectActivity;
import com.brivitro.pdaunity.module.function.site.SiteScreens;
import com.brivitro.pdaunity.module.main.frame.AppStart;
import com.brivitro.stubs.device.ScanService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** 星联到件: the forwarder's car is chosen, bills arrive on it, and the loading is finished with the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StarArriveTest {

    /**
     * Before each test the TruckInfoUpdate data is downloaded; start blocks until the engine
     * completes and throws AssertionError from its callback on a download failure.
     */
    @Rule
    public final SiteScreens.SignedInServer server = new SiteScreens.SignedInServer(TruckInfoUpdate.class);

    /** The list of the choice dialog on screen. */
    private static ListView choices() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // The dialog may be the AndroidX or the platform AlertDialog; they share no type that has
        // getListView, so each is cast on its own, and any other dialog type throws
        // ClassCastException.
        return d instanceof AlertDialog ? ((AlertDialog) d).getListView() : ((android.app.AlertDialog) d).getListView();
    }

    /** 星联到件 on the forwarder 东航物流's car 沪B67890, taken from its car list. */
    private static StarArriveScanActivity onTheForwardersCar() throws Exception {
        // the log-in also keeps the site's name (the own company is the first forwarder)
        Token token = TinySet.get(Token.class);
        // The token is read, changed and written back through TinySet before the screen is built,
        // so the screen sees 上海浦东 as the company name.
        token.u_company_name = "上海浦东";
        TinySet.set(token);
        ActivityController<StarArriveScanActivity> controller = Robolectric.buildActivity(StarArriveScanActivity.class).setup();
        StarArriveScanActivity screen = controller.get();
        waitFor(() -> row(screen, "提货组织") != null && SiteScreens.idle(screen));

        // the forwarder of the site (airgroups.json), then one of its cars
        row(screen, "提货组织").findViewById(R.id.content).performClick();
        // Picks the second entry; the wait that follows needs the 东航物流 row, so that entry must be
        // this forwarder.
        shadowOf(choices()).performItemClick(1);
        waitFor(() -> row(screen, "东航物流") != null);
        row(screen, "车牌号").findViewById(R.id.ll_parent).performClick();
        // The intent is read without waiting, so the tap on ll_parent must start CarSelectActivity
        // within the click; the component check fails if another screen was started.
        Intent select = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CarSelectActivity.class.getName(), select.getComponent().getClassName());
        CarSelectActivity cars = Robolectric.buildActivity(CarSelectActivity.class, select).setup().get();
        waitFor(() -> SiteScreens.row(cars, "沪B67890") != null);
        SiteScreens.row(cars, "沪B67890").performClick();
        assertTrue(cars.isFinishing());
        // Picking a car finishes the selection screen; the scan screen is paused and resumed, and
        // the test then waits until 车牌号 shows the plate.
        controller.pause().resume();
        waitFor(() -> "沪B67890".equals(SiteScreens.value(screen, "车牌号")));
        return screen;
    }

    @Test
    public void scannedBillsArriveOnTheForwardersCar() throws Exception {
        StarArriveScanActivity screen = onTheForwardersCar();
        // the scanner's bills go to 运单号 alone, and 车牌号 keeps the car
        ScanService.scan("531000000011");
        // Waiting for idle as well as the count keeps the second scan from being handed to a busy
        // worker.
        waitFor(() -> "已扫 1".equals(scanCount(screen)) && SiteScreens.idle(screen));
        ScanService.scan("751000000019");
        waitFor(() -> "已扫 2".equals(scanCount(screen)));
        assertEquals("已扫 2", scanCount(screen));
        assertEquals("沪B67890", SiteScreens.value(screen, "车牌号"));
        // Each bill must be in the upload pool under AVIATION_ARRIVE with CarNum 沪B67890; the bill
        // code is the assertion message, so a failure names it.
        for (String bill : new String[]{"531000000011", "751000000019"}) {
            assertTrue(bill, PDAUploadManager.getInstance().query(ScanType.AVIATION_ARRIVE,
                    TUploadPoolDao.Properties.BillCode.eq(bill), TUploadPoolDao.Properties.CarNum.eq("沪B67890")) != null);
        }
    }

    @Test
    public void arrivesOnTheForwardersCarAndFinishesTheLoading() throws Exception {
        StarArriveScanActivity screen = onTheForwardersCar();

        // a code that is no bill is refused
        type(screen, "运单号", "ABC");
        assertToast(startsWith("运单号校验失败"));
        // The refusal may still hold the worker, so the valid bill is typed only once the screen
        // is idle.
        waitFor(() -> SiteScreens.idle(screen));
        type(screen, "运单号", "531000000011");
        waitFor(() -> "已扫 1".equals(scanCount(screen)));
        assertTrue(PDAUploadManager.getInstance().query(ScanType.AVIATION_ARRIVE,
                TUploadPoolDao.Properties.BillCode.eq("531000000011"), TUploadPoolDao.Properties.CarNum.eq("沪B67890")) != null);

        // 完成装车并发车: the server gives the car sign
        waitFor(() -> SiteScreens.idle(screen));
        // Finds the view by its text 完成装车, picks the second entry of the dialog it opens, and
        // waits for exactly one loadCar upload.
        AppStart.text(screen, "完成装车").performClick();
        shadowOf(choices()).performItemClick(1);
        waitFor(() -> server.store().uploads("loadCar").size() == 1);
        JSONObject load = server.store().uploads("loadCar").get(0);
        assertEquals("沪B67890", load.getString("licensePlateNumber"));
        assertEquals("HY0211", load.getString("freightCode"));
        // The loadCar record must carry the chosen plate, freightCode HY0211 and flag 2.
        assertEquals(2, load.getIntValue("flag"));

        // the arrival goes up under its scan type
        waitFor(() -> screen.findViewById(R.id.img_upload).getVisibility() == View.VISIBLE);
        // The upload button is tapped only once it is visible; the scan record for the bill must
        // then carry scanType 17.
        screen.findViewById(R.id.img_upload).performClick();
        waitFor(() -> !server.store().find("scan", "code", "531000000011").isEmpty());
        List<JSONObject> sent = server.store().find("scan", "code", "531000000011");
        assertEquals(17, sent.get(0).getIntValue("scanType"));
    }
}
