/*
 * Runs one truck-send flow on two centre screens, send car and load car, each with its own car
 * sign. sendTruck fills next site, plate, remaining volume and car sign in that order. Before each
 * next field it waits for the screen to be idle and to show the looked-up value. It then checks
 * the local upload-pool record, the server's shortPosation volume record and the two uploaded
 * scans. Finally it checks that the server refuses the same car sign when it is typed again.
 */
package com.brivitro.pdaunity.module.function.center.sendcar;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.baseinfo.update.SiteInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.TruckInfoUpdate;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.module.function.center.loadcar.LoadCarScanActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** 新发车扫描 (centre; its two screens, send car and load car): next site and its line, the truck from the server, remaining volume and car sign make a truck-send record, stored, listed and uploaded, with its volume reported; a car sign already sent is refused by the server's repeat check. */
@RunWith(RobolectricTestRunner.class)
public class SendCarScanTest {

    /**
     * The site and truck update classes come with sign-in, which is what lets 02500 resolve to its
     * line and TRK0501 to plate 沪A12345.
     */
    @Rule
    public final SignedInServer server = new SignedInServer(SiteInfoUpdate.class, TruckInfoUpdate.class).thenSignIn("02100.001", "123456");

    @Test
    public void truckSendIsStoredListedAndUploaded() throws Exception {
        sendTruck(SendCarActivity.class, "20260601");
    }

    @Test
    public void loadCarTruckSendIsStoredListedAndUploaded() throws Exception {
        sendTruck(LoadCarScanActivity.class, "20260701");
    }

    private void sendTruck(Class<? extends FragmentActivity> screenClass, String carSign) throws Exception {
        final FragmentActivity screen = open(screenClass);
        waitFor(() -> row(screen, "车签号") != null);

        type(screen, "下一站", "02500");
        // The next site is accepted once its line 上海浦东-南京 is shown.
        waitFor(() -> idle(screen) && row(screen, "上海浦东-南京") != null);
        type(screen, "车牌号", "TRK0501");
        waitFor(() -> idle(screen) && row(screen, "沪A12345") != null);
        type(screen, "剩余仓", "10");
        // The remaining volume is shown as a decimal: a typed 10 reads back as 10.0, and the
        // server's emptyVolume holds the same text.
        waitFor(() -> idle(screen) && value(screen, "剩余仓").equals("10.0"));
        type(screen, "车签号", carSign);
        waitFor(() -> "已扫 1".equals(scanCount(screen)));
        assertEquals("已扫 1", scanCount(screen));
        // The TRUCK_SEND_SCAN record is found by its car sign. It carries the plate looked up from
        // TRK0501 and the next site code.
        TUploadPool record = PDAUploadManager.getInstance().query(ScanType.TRUCK_SEND_SCAN, TUploadPoolDao.Properties.CarSign.eq(carSign));
        assertEquals("沪A12345", record.getCarNum());
        assertEquals("02500", record.getNextSiteCode());
        waitFor(() -> server.store().find("shortPosation", "carSignCode", carSign).size() == 1);
        assertEquals("10.0", server.store().find("shortPosation", "carSignCode", carSign).get(0).getString("emptyVolume"));

        screen.findViewById(R.id.img_upload).performClick();
        // One upload yields two scans owned by the car sign, so the wait is for exactly 2.
        waitFor(() -> server.store().find("scan", "owner", carSign).size() == 2);
        // the send and its line (CAR_LINK_SCAN)
        Set<Integer> types = new HashSet<>();
        for (JSONObject scan : server.store().find("scan", "owner", carSign)) {
            types.add(scan.getIntValue("scanType"));
        }
        assertEquals(new HashSet<>(Arrays.asList(ScanType.TRUCK_SEND_SCAN.getType(), ScanType.CAR_LINK_SCAN.getType())), types);

        // the car sign is sent: the server's repeat check refuses it again
        waitFor(() -> idle(screen));
        type(screen, "车签号", carSign);
        waitFor(() -> shownDialog() != null);
        assertEquals("车签号 " + carSign + " 已被使用，无法重复使用！", ((TextView) shownDialog().findViewById(android.R.id.message)).getText().toString());
        // The refused sign adds no row, so the count stays at 1.
        assertEquals("已扫 1", scanCount(screen));
    }
}

