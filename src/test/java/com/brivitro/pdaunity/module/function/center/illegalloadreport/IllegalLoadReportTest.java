/*
 * Drives the 装载违规上报 screen end to end against a signed-in test server and then checks the upload
 * body and the 历史记录 list. The test types a truck code and waits for the plate it resolves to,
 * types a car sign, unticks every other car sign box, takes one photo and one video through
 * PhotoShots, and submits. Before the report is sent the files are uploaded, so the report body
 * already holds their entries when it reaches the store. The list screen is opened last and reads
 * the kept report.
 */
package com.brivitro.pdaunity.module.function.center.illegalloadreport;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.event.baseinfo.update.NewUserInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.TruckInfoUpdate;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.module.function.center.PhotoShots;
import com.brivitro.pdaunity.module.function.center.illegalloadreport.reportlist.ReportListActivity;
import com.brivitro.pdaunity.module.main.frame.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** 装载违规上报: truck, car sign, photo and video are uploaded (files first) and the report appears in 历史记录. */
@RunWith(RobolectricTestRunner.class)
public class IllegalLoadReportTest {

    /**
     * Loads truck info and user info before sign-in; the plate 沪A12345 awaited below only appears
     * once the typed truck code is found in that data.
     */
    @Rule
    public final SignedInServer server = new SignedInServer(TruckInfoUpdate.class, NewUserInfoUpdate.class).thenSignIn("02100.001", "123456");

    @Test
    public void reportIsUploadedAndListed() throws Exception {
        ActivityController<IllegalLoadReportActivity> controller = AppStart.open(IllegalLoadReportActivity.class).setup();
        final IllegalLoadReportActivity screen = controller.get();
        waitFor(() -> row(screen, "车牌号") != null);

        // TRK0501 is a truck code; the screen answers by showing the plate, which is what the wait
        // looks for.
        type(screen, "车牌号", "TRK0501");
        waitFor(() -> idle(screen) && row(screen, "沪A12345") != null);
        typeAndWaitUntilIdle(screen, "车签号", "20260801");
        // one car sign: the second one's box is cleared
        RecyclerView rows = screen.findViewById(com.brivitro.pdaunity.base.R.id.list);
        // Only boxes that are shown and ticked are clicked, since a click toggles; clicking an
        // unticked box would tick it and add a second sign to the report.
        for (int i = 0; i < rows.getChildCount(); i++) {
            CompoundButton box = rows.getChildAt(i).findViewById(R.id.check);
            if (box != null && box.isShown() && box.isChecked()) {
                box.performClick();
            }
        }
        // Exactly one checkTruckLoad request is expected; waiting for it keeps the photo step from
        // starting while that check is still running.
        waitFor(() -> server.store().find("request", "path", "/zto/pdaApi/v1/baseCar/checkTruckLoad").size() == 1);
        PhotoShots.take(controller, "箱内照片", 1);
        PhotoShots.film(controller, "箱内视频");
        // The 1/1 row confirms the photo row holds its one shot before 提交 is tapped.
        waitFor(() -> row(screen, "1/1") != null);
        AppStart.text(screen, "提交").performClick();
        waitFor(() -> server.store().uploads("loadReport").size() == 1);

        JSONObject report = server.store().uploads("loadReport").get(0);
        assertEquals("沪A12345", report.getString("truckNumber"));
        // Only 20260801 is sent, which shows the unticked box's sign was left out.
        assertEquals("20260801", report.getString("carSignCodes"));
        assertEquals(1, report.getJSONArray("picFiles").size());
        // The video entry's file name ends in .mp4, so the recorded file, not just a path, was
        // uploaded.
        assertTrue(report.getJSONArray("videoFiles").getJSONObject(0).getString("fileName").endsWith(".mp4"));

        Activity list = AppStart.open(ReportListActivity.class).setup().get();
        waitFor(() -> list.findViewById(R.id.txt_car_code) != null);
        assertEquals("沪A12345", ((TextView) list.findViewById(R.id.txt_car_code)).getText().toString());
        assertEquals("已上报：1", ((TextView) list.findViewById(R.id.txt_list_size)).getText().toString());
    }
}
