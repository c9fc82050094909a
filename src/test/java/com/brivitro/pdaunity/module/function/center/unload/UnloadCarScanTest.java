/*
 * Checks the centre unload flow and its settings screen. The first test fills last site, plate,
 * remaining volume and car sign in order, each after the screen is idle and shows the looked-up
 * value. It then matches the stored UNLOAD_CAR_SACN record to the server's shortPosation task by
 * _id and uploads it. Last, it finishes the task through 完成卸车 and its confirm dialog. The second
 * test switches on 区位码 in UnloadCarConfigActivity, which saves showAreaCode and starts the
 * area-code update. That update downloads two unload ports into AreaCodeInfoTable and then starts
 * 卸车扫描.
 */
package com.brivitro.pdaunity.module.function.center.unload;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.areacode.AreaCodeInfoTable;
import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterUnloadScanConfig;
import com.brivitro.pdaunity.module.function.center.unload.baseinfo.AreaCodeBaseinfoUpdateActivity;
import com.brivitro.pdaunity.module.function.center.unload.config.UnloadCarConfigActivity;
import com.brivitro.pdaunity.module.main.frame.AppStart;
import com.brivitro.tinyset.TinySet;

import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.baseinfo.update.SiteInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.TruckInfoUpdate;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 卸车扫描: last site, truck, remaining volume and car sign make one unload task on the server, stored under UNLOAD_CAR_SACN and uploaded; 完成卸车 finishes it. */
@RunWith(RobolectricTestRunner.class)
public class UnloadCarScanTest {

    @Rule
    public final SignedInServer server = new SignedInServer(SiteInfoUpdate.class, TruckInfoUpdate.class).thenSignIn("02100.001", "123456");

    @Test
    public void unloadTaskIsAddedStoredAndUploaded() throws Exception {
        // The screen is used only once its 车牌 row is shown.
        final UnloadCarScanActivity screen = openUntilShown(UnloadCarScanActivity.class, "车牌");
        assertEquals("卸车扫描", screen.getTitle().toString());

        type(screen, "上一站", "02500");
        // The last site 02500 is accepted once its name 南京江宁分部 appears.
        waitFor(() -> idle(screen) && row(screen, "南京江宁分部") != null);
        type(screen, "车牌", "TRK0501");
        waitFor(() -> idle(screen) && row(screen, "沪A12345") != null);
        type(screen, "剩余仓", "10");
        // A typed 10 reads back as 10.0.
        waitFor(() -> idle(screen) && value(screen, "剩余仓").equals("10.0"));
        type(screen, "车签", "20260501");
        waitFor(() -> "已扫 1".equals(scanCount(screen)));
        assertEquals("已扫 1", scanCount(screen));
        // The record is found by car sign and holds the plate that TRK0501 resolved to.
        TUploadPool record = PDAUploadManager.getInstance().query(ScanType.UNLOAD_CAR_SACN, TUploadPoolDao.Properties.CarSign.eq("20260501"));
        assertEquals("沪A12345", record.getCarNum());
        assertEquals(1, server.store().find("shortPosation", "carSignCode", "20260501").size());
        // The server's _id is a long, but the record keeps it as the string carSignId, so the two
        // are compared as text.
        assertEquals(String.valueOf(server.store().find("shortPosation", "carSignCode", "20260501").get(0).getLongValue("_id")), record.getCarSignId());

        screen.findViewById(R.id.img_upload).performClick();
        waitFor(() -> server.store().uploads("scan").size() == 1);
        assertEquals(ScanType.UNLOAD_CAR_SACN.getType(), server.store().uploads("scan").get(0).getIntValue("scanType"));

        // 完成卸车 on the row, confirmed: the server finishes the task and the record keeps its state
        row(screen, "完成卸车").findViewById(R.id.btn_done).performClick();
        // 完成卸车 raises a confirm dialog, and the positive button below sends the finish.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the confirm, the record's unLoadCarState changes to 1 and the server task's
        // finished flag turns true.
        waitFor(() -> PDAUploadManager.getInstance().query(ScanType.UNLOAD_CAR_SACN, TUploadPoolDao.Properties.CarSign.eq("20260501")).getUnLoadCarState() == 1);
        assertTrue(server.store().find("shortPosation", "carSignCode", "20260501").get(0).getBooleanValue("finished"));
        assertEquals(1, PDAUploadManager.getInstance().query(ScanType.UNLOAD_CAR_SACN, TUploadPoolDao.Properties.CarSign.eq("20260501")).getUnLoadCarState());
    }

    /** 选择扫描项 with 区位码 switched on goes to the area-code update, which downloads the unload ports and opens 卸车扫描. */
    @Test
    public void areaCodeConfigDownloadsTheUnloadPorts() throws Exception {
        UnloadCarConfigActivity config = open(UnloadCarConfigActivity.class);
        waitFor(() -> config.findViewById(R.id.btn_confirm) != null);
        // The 区位码 label sits inside a list item. Climbing its parents until the RecyclerView is
        // the parent gives the item view, and that view's click toggles the option.
        View item = AppStart.text(config, "区位码");
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        // Confirm saves the config with showAreaCode on and starts the area-code update screen.
        config.findViewById(R.id.btn_confirm).performClick();
        assertTrue(TinySet.get(CenterUnloadScanConfig.class).showAreaCode);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(AreaCodeBaseinfoUpdateActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        open(AreaCodeBaseinfoUpdateActivity.class);
        // The download is expected to fill AreaCodeInfoTable with exactly two unload ports.
        AppStart.await("the unload ports", () -> DatabaseManager.get(AreaCodeInfoTable.class).count() == 2);
        assertEquals(2, DatabaseManager.get(AreaCodeInfoTable.class).count());
        AppStart.await("the unload screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Once the ports are stored, the update screen goes on to 卸车扫描.
        assertEquals(UnloadCarScanActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
