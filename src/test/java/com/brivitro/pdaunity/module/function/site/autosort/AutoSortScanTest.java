package com.brivitro.pdaunity.module.function.site.autosort;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.hamcrest.CoreMatchers.equalTo;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.module.function.site.autosort.config.AutoSortConfigActivity;
import com.brivitro.pdaunity.module.function.site.autosort.scan.AutoSortScanActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 自动分拣, first use: 包袋号 chosen in 选择扫描项, the base-info update downloads the sorting
 * lines and ports, then an auto-sort package card brings its line and port from the server and is
 * bound to it at once, listed and counted; an unknown card is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoSortScanTest {

    @Rule
    public final SignedInServer server = new SignedInServer();

    @Test
    public void packageCardsAreBoundToTheirPortListedAndCounted() throws Exception {
        Activity config = open(AutoSortConfigActivity.class);
        option(config, "包袋号");
        config.findViewById(R.id.btn_confirm).performClick();
        Activity update = openStarted();
        assertEquals("基础资料更新", update.getTitle().toString());
        final AutoSortScanActivity screen = openStarted();
        waitFor(() -> row(screen, "包袋号") != null);
        assertEquals("自动分拣", screen.getTitle().toString());

        assertRefused(screen, "包袋号", "1234567099", equalTo("未查询到包牌信息"));

        waitFor(() -> idle(screen));
        type(screen, "包袋号", "1234567001");
        waitFor(() -> "已扫 1".equals(scanCount(screen)));
        assertToast(equalTo("绑定成功"));
        assertEquals("P001", PDAUploadManager.getInstance().query(ScanType.AUTO_SORT, TUploadPoolDao.Properties.PackageCode.eq("1234567001")).getSortCode());
        JSONObject bound = server.store().find("sortBind", "packageCode", "1234567001").get(0);
        assertEquals("L01", bound.getString("lineCode"));
        assertEquals("P001", bound.getString("sortPortCode"));
    }
}
