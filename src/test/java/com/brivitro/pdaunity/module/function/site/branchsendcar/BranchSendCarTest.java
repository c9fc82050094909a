package com.brivitro.pdaunity.module.function.site.branchsendcar;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.hamcrest.CoreMatchers.equalTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.baseinfo.update.SiteInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.TrailerInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.TruckInfoUpdate;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteBranchSendCarConfig;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.module.function.site.branchsendcar.config.BranchSendCarConfigActivity;
import com.brivitro.tinyset.TinySet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 支线发车: the next site brings its line from the server, a truck of the base data is sent with a
 * car sign made from its bar code, stored as a truck send and a car-line scan, listed, counted and
 * uploaded; an unknown truck is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class BranchSendCarTest {

    @Rule
    public final SignedInServer server = new SignedInServer(SiteInfoUpdate.class, TruckInfoUpdate.class, TrailerInfoUpdate.class);

    @Test
    public void sentTrucksAreStoredListedCountedAndUploaded() throws Exception {
        final BranchSendCarActivity screen = openUntilShown(BranchSendCarActivity.class, "车牌号");
        assertEquals("支线发车", screen.getTitle().toString());

        type(screen, "下一站", "02500");
        waitFor(() -> idle(screen) && row(screen, "上海浦东-南京") != null);
        assertNotNull(row(screen, "上海浦东-南京"));

        assertRefused(screen, "车牌号", "TRK0999", equalTo("未查询到车牌"));
        waitFor(() -> idle(screen));
        type(screen, "车牌号", "TRK0501");
        waitFor(() -> "已扫 1".equals(scanCount(screen)));
        assertEquals("已扫 1", scanCount(screen));
        TUploadPool sent = PDAUploadManager.getInstance().query(ScanType.TRUCK_SEND_SCAN, TUploadPoolDao.Properties.CarCode.eq("TRK0501"));
        assertEquals("02500", sent.getNextSiteCode());
        assertEquals("上海浦东-南京", sent.getCarLinkName());
        assertTrue(sent.getCarSign(), sent.getCarSign().startsWith("TRK0501"));
        assertNotNull(PDAUploadManager.getInstance().query(ScanType.CAR_LINK_SCAN, TUploadPoolDao.Properties.CarSign.eq(sent.getCarSign())));
        assertTrue(uploaded(screen, server, ScanType.TRUCK_SEND_SCAN, "owner", sent.getCarSign()));
    }

    /**
     * With 车签号 chosen in 选择扫描项 and the site's car-sign check on, the truck is sent with the
     * typed car sign, which the server checks is not in use: a second send of it is refused.
     */
    @Test
    public void aTypedCarSignIsCheckedWithTheServer() throws Exception {
        Activity config = open(BranchSendCarConfigActivity.class);
        option(config, "车签号");
        config.findViewById(R.id.btn_confirm).performClick();
        assertTrue(TinySet.get(SiteBranchSendCarConfig.class).showCarSign);
        // the site's switch, as the log-in downloads it (no 辅助功能 screen shows it)
        FunctionCheckSwitchManager.getInstance().setSwitchState(FunctionCheckSwitchType.CAR_SIGN, true);

        final BranchSendCarActivity screen = openUntilShown(BranchSendCarActivity.class, "车签号");
        type(screen, "下一站", "02500");
        waitFor(() -> idle(screen) && row(screen, "上海浦东-南京") != null);
        typeAndWaitUntilIdle(screen, "车牌号", "TRK0501");
        type(screen, "车签号", "20260101001");
        waitFor(() -> "已扫 1".equals(scanCount(screen)));
        assertNotNull(PDAUploadManager.getInstance().query(ScanType.TRUCK_SEND_SCAN, TUploadPoolDao.Properties.CarSign.eq("20260101001")));
        assertTrue(uploaded(screen, server, ScanType.TRUCK_SEND_SCAN, "owner", "20260101001"));

        waitFor(() -> idle(screen));
        typeAndWaitUntilIdle(screen, "车牌号", "TRK0501");
        type(screen, "车签号", "20260101001");
        waitFor(() -> shownDialog() != null);
        assertEquals("车签号 20260101001 已被使用，无法重复使用！", ((TextView) shownDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals("已扫 1", scanCount(screen));
    }
}
