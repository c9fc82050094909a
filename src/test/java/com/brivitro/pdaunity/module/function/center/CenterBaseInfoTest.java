package com.brivitro.pdaunity.module.function.center;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.PositionInfoTable;
import com.brivitro.pdaunity.module.function.center.loadcar.LoadCarScanActivity;
import com.brivitro.pdaunity.module.function.center.loadcar.baseinfo.LoadCarBaseInfoUpdateActivity;
import com.brivitro.pdaunity.module.function.center.send.baseinfo.SendBaseInfoUpdateActivity;
import com.brivitro.pdaunity.module.function.center.send.scan.SendScanActivity;
import com.brivitro.pdaunity.module.function.center.sendcar.SendCarActivity;
import com.brivitro.pdaunity.module.function.center.sendcar.baseinfo.SendCarBaseInfoUpdateActivity;
import com.brivitro.pdaunity.module.function.site.SiteScreens;
import com.brivitro.pdaunity.module.main.frame.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The base-info updates of 发车 (new), 装车 and 集中发件: each downloads the posts' scan types from the server and opens its scan screen. */
@RunWith(RobolectricTestRunner.class)
public class CenterBaseInfoTest {

    @Rule
    public final SiteScreens.SignedInServer server = new SiteScreens.SignedInServer();

    @Test
    public void updatesDownloadThePostsAndOpenTheScan() throws Exception {
        update(SendCarBaseInfoUpdateActivity.class, SendCarActivity.class);
        update(LoadCarBaseInfoUpdateActivity.class, LoadCarScanActivity.class);
        update(SendBaseInfoUpdateActivity.class, SendScanActivity.class);
    }

    /** Opens the update with no posts stored; checks the posts were downloaded and the scan screen was started. */
    private static void update(Class<? extends Activity> update, Class<? extends Activity> scan) throws Exception {
        PositionInfoTable posts = DatabaseManager.get(PositionInfoTable.class);
        posts.deleteAll();
        assertEquals(0, posts.findDatasByType(1).size());
        AppStart.open(update).setup();
        Intent next = null;
        // the clock runs on: the update starts and ends after a delay
        for (int i = 0; i < 3000 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(scan.getName(), next == null ? null : next.getComponent().getClassName());
        assertEquals("收件员", posts.findDatasByType(1).get(0).getPositionName());
        assertEquals("P098", posts.findDatasByType(98).get(0).getPositionCode());
    }
}
