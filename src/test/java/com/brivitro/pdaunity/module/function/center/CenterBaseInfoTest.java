/*
 * Drives each update screen under Robolectric with the signed-in server rule, then checks both its
 * downloads and which activity it started next. The private update helper does that for one
 * screen: it empties the post table, builds the screen, and keeps moving the main looper's clock
 * and real time until an activity is started. The failing case runs the update engine directly
 * with only the posts' update, against a host it cannot reach, and waits on the engine's fail
 * callback before checking the table.
 */
package com.brivitro.pdaunity.module.function.center;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.PositionInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.TPositionInfo;
import com.brivitro.pdaunity.component.event.baseinfo.engine.BaseInfoUpdateEngine;
import com.brivitro.pdaunity.component.event.baseinfo.update.PositionInfoUpdate;
import com.brivitro.pdaunity.component.http.HttpEnvConfig;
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
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/** The base-info updates of 发车 (new), 装车 and 集中发件: each downloads the posts' scan types from the server and opens its scan screen; a failed update keeps the posts stored. */
@RunWith(RobolectricTestRunner.class)
public class CenterBaseInfoTest {

    @Rule
    public final SiteScreens.SignedInServer server = new SiteScreens.SignedInServer();

    @Test
    public void updatesDownloadThePostsAndOpenTheScan() throws Exception {
        // The calls run in turn, and each first empties the table, so each check sees only that
        // screen's download.
        update(SendCarBaseInfoUpdateActivity.class, SendCarActivity.class);
        update(LoadCarBaseInfoUpdateActivity.class, LoadCarScanActivity.class);
        update(SendBaseInfoUpdateActivity.class, SendScanActivity.class);
    }

    /** With the server out of reach the posts' update fails, and the posts stored before stay. */
    @Test
    public void aFailedUpdateKeepsThePosts() throws Exception {
        PositionInfoTable posts = DatabaseManager.get(PositionInfoTable.class);
        TPositionInfo post = new TPositionInfo();
        post.setScanType(1);
        post.setPositionName("收件员");
        posts.insertInTx(Collections.singletonList(post));
        HttpEnvConfig.setHost("http://127.0.0.1:1");
        // A holder the callback writes and the waiting loop reads, so the test sees the error once
        // the engine reports it.
        AtomicReference<String> failed = new AtomicReference<>();
        BaseInfoUpdateEngine engine = new BaseInfoUpdateEngine();
        engine.add(new PositionInfoUpdate());
        engine.setCallback(new BaseInfoUpdateEngine.Callback() {
            public void onMaxProgressChange(int maxProgress) {
            }

            public void onProgressChange(int progress) {
            }

            public void onComplete() {
            }

            public void onMessage(String message) {
            }

            public void onDownloadFail(String error) {
                failed.set(error);
            }
        });
        engine.start();
        // The table is checked only after the failure is reported; checking earlier could pass
        // before the update had run.
        SiteScreens.waitFor(() -> failed.get() != null);
        // Exactly the one row inserted above: the failed update neither cleared the table nor
        // added to it.
        assertEquals(1, posts.findDatasByType(1).size());
    }

    /** Opens the update with no posts stored; checks the posts were downloaded and the scan screen was started. */
    private static void update(Class<? extends Activity> update, Class<? extends Activity> scan) throws Exception {
        PositionInfoTable posts = DatabaseManager.get(PositionInfoTable.class);
        posts.deleteAll();
        // Ensures the posts checked at the end come from the download, not from rows left by the
        // previous call.
        assertEquals(0, posts.findDatasByType(1).size());
        AppStart.open(update).setup();
        Intent next = null;
        // the clock runs on: the update starts and ends after a delay
        for (int i = 0; i < 3000 && next == null; i++) {
            // Moving the looper clock by 10 ms lets delayed posts run, while the sleep gives
            // background work real time, so 3000 rounds allow about 30 seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
            // Null until an activity has been started; reading it also takes that intent off the
            // queue.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // A timeout fails here as a comparison with null, not with a null-pointer error.
        assertEquals(scan.getName(), next == null ? null : next.getComponent().getClassName());
        assertEquals("收件员", posts.findDatasByType(1).get(0).getPositionName());
        assertEquals("P098", posts.findDatasByType(98).get(0).getPositionCode());
    }
}
