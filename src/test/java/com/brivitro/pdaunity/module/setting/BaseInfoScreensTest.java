/*
 * Robolectric tests that run the database and Spring init handlers, insert base-info rows straight
 * into their tables, then go from the settings tab host through the base-info menu to one table
 * screen. The site screen must list the live rows and put their count in its title. The
 * post-station screen must load its rows a page at a time, and reaching the end must bring in the
 * rest with no repeats.
 */
package com.brivitro.pdaunity.module.setting;

import static com.brivitro.pdaunity.module.setting.SettingTestKit.find;
import static com.brivitro.pdaunity.module.setting.SettingTestKit.opened;
import static com.brivitro.pdaunity.module.setting.SettingTestKit.start;
import static com.brivitro.pdaunity.module.setting.SettingTestKit.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.postinfo.PostInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.postinfo.TPostInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.SiteInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.init.handler.DBInit;
import com.brivitro.pdaunity.component.init.handler.DBServiceInit;
import com.brivitro.pdaunity.component.init.handler.SpringInit;
import com.brivitro.pdaunity.module.setting.baseinfo.BaseInfoActivity;
import com.brivitro.pdaunity.module.setting.baseinfo.postinfo.PostInfoActivity;
import com.brivitro.pdaunity.module.setting.baseinfo.siteinfo.SiteInfoActivity;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 基础资料管理: each table's screen lists what the base-info download stored, with its count. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseInfoScreensTest {

    /**
     * Polls every 20 ms for up to 10 s, idling the main looper each round, until the text is in
     * the view tree or is the title. On timeout it returns quietly and leaves the failure to the
     * asserts that follow.
     */
    private static void await(Activity a, String text) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            SettingTestKit.idle();
            if (find(a.getWindow().getDecorView(), text) != null || text.equals(String.valueOf(a.getTitle()))) {
                return;
            }
        }
    }

    @Test
    public void aTableScreenListsTheStoredRows() throws Exception {
        // Both tests run the three init handlers in the same order before any table is touched.
        start();
        Application app = RuntimeEnvironment.getApplication();
        new DBServiceInit().init(app);
        new DBInit().init(app);
        new SpringInit().init(app);
        // as the base-info download stores them
        SiteInfoTable sites = DatabaseManager.get(SiteInfoTable.class);
        // The third row differs from the other two only in its fifth argument, 1 against 0, and it
        // is the one the screen must not list.
        sites.insertInTx(Arrays.asList(
                new TSiteInfo(null, null, "02100", "上海浦东", 0, 1, 0, "上海", "上海", 100L),
                new TSiteInfo(null, null, "02500", "南京", 0, 1, 0, "江苏", "南京", 200L),
                new TSiteInfo(null, null, "02600", "已删除", 1, 1, 0, "江苏", "苏州", 300L)));
        sites.deleteRepeat();

        SettingTestKit.TabHost tab = Robolectric.buildActivity(SettingTestKit.TabHost.class).setup().get();
        tap(tab, "基础资料管理");
        BaseInfoActivity menu = opened(BaseInfoActivity.class);
        tap(menu, "站点资料");
        SiteInfoActivity screen = opened(SiteInfoActivity.class);

        await(screen, "02500");
        assertNotNull(find(screen.getWindow().getDecorView(), "上海浦东"));
        assertNotNull(find(screen.getWindow().getDecorView(), "02500"));
        assertNull(find(screen.getWindow().getDecorView(), "已删除"));
        // Three rows were inserted and one is left out, so the title count is 2.
        await(screen, "站点资料 [2]");
        assertEquals("站点资料 [2]", String.valueOf(screen.getTitle()));
    }

    /** 代理点驿站: 25 stations fill the first page of 20 and a second page of 5; scrolled through, each is listed once. */
    @Test
    public void postStationsArePagedOnce() throws Exception {
        start();
        Application app = RuntimeEnvironment.getApplication();
        new DBServiceInit().init(app);
        new DBInit().init(app);
        new SpringInit().init(app);
        List<TPostInfo> stations = new ArrayList<>();
        for (int i = 1; i <= 25; i++) {
            // Codes run from P001 to P025, padded to three digits, so P001 marks that the first
            // page has loaded.
            stations.add(new TPostInfo(null, i, String.format("P%03d", i), "代理点" + i, "021", "浦东"));
        }
        DatabaseManager.get(PostInfoTable.class).insertInTx(stations);

        SettingTestKit.TabHost tab = Robolectric.buildActivity(SettingTestKit.TabHost.class).setup().get();
        tap(tab, "基础资料管理");
        tap(opened(BaseInfoActivity.class), "代理点驿站");
        PostInfoActivity screen = opened(PostInfoActivity.class);
        await(screen, "P001");
        // scrolled down through the list, its end asks for the next page
        SettingTestKit.shown(screen, "P999");
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) SettingTestKit.firstList(screen.getWindow().getDecorView()).getAdapter();
        // Polls up to 50 rounds of 20 ms, stopping as soon as the row count differs from the one
        // seen before the scroll. Then 20 plus 5 must give exactly 25, with no page loaded twice.
        for (int i = 0, seen = rows.getData().size(); i < 50 && rows.getData().size() == seen; i++) {
            Thread.sleep(20);
            SettingTestKit.idle();
        }
        assertEquals(25, rows.getData().size());
    }
}
