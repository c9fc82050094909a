/*
 * Robolectric tests of the global search screen and the detail screens its result rows open. The
 * typed text matches local upload-pool records made with QueryScreens.record. The track, problem
 * and scan details read what is seeded on a StubServer started and stopped around each test. Each
 * step waits for the shown text, clicks the parent of a matched text, then takes the started
 * activity with QueryScreens.next.
 */
package com.brivitro.pdaunity.module.query.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.brivitro.pdaunity.component.router.RouterManifest;
import com.brivitro.pdaunity.component.upload.UploadTestServer;
import com.brivitro.pdaunity.module.query.QueryScreens;
import com.brivitro.pdaunity.module.query.R;
import com.brivitro.pdaunity.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 全局搜索 with 快件跟踪详情 and 分拣线详情信息: typed text finds the local records; a record opens its details. */
@RunWith(RobolectricTestRunner.class)
public class SearchAllTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = QueryScreens.start();
    }

    @After
    public void tearDown() throws Exception {
        QueryScreens.stop(server);
    }

    @Test
    public void typedTextFindsRecordsAndARecordOpensItsDetails() throws Exception {
        // The local record makes the bill searchable, and the server scan gives its detail screen
        // a track; the third argument is the upload flag, 1 meaning uploaded.
        QueryScreens.record(3, "751000000001", 1);
        QueryScreens.scan(server, 3, "751000000001", "2026-12-16 20:15:00", "02100", "02100.001", "02199");
        Activity screen = QueryScreens.open(RouterManifest.Query.SEARCH_ALL);

        ((TextView) screen.findViewById(R.id.edt_billcode)).setText("75100000");
        // Typing alone runs the search, no button is pressed, and a prefix of the bill is enough
        // to match it.
        QueryScreens.waitFor(() -> QueryScreens.shown(screen).contains("751000000001"));
        String shown = QueryScreens.shown(screen);
        assertTrue(shown, shown.contains("单号 | 751000000001 | 到件扫描"));

        ((android.view.View) QueryScreens.find(screen, "751000000001").getParent()).performClick();
        // The click goes to the parent of the matched text, the row, and settling lets the detail
        // activity start.
        QueryScreens.settle();
        Activity detail = QueryScreens.next();
        QueryScreens.waitFor(() -> QueryScreens.shown(detail).contains("20:15:00"));
        shown = QueryScreens.shown(detail);
        assertTrue(shown, shown.contains("751000000001") && shown.contains("2026-12-16 | 20:15:00"));

        // a bill typed with no record here offers the search by bill; other text finds nothing
        ((TextView) screen.findViewById(R.id.edt_billcode)).setText("751000000405");
        // The offer to search by bill carries the typed code right after 搜一搜.
        QueryScreens.waitFor(() -> QueryScreens.shown(screen).contains("搜一搜"));
        assertTrue(QueryScreens.shown(screen), QueryScreens.shown(screen).contains("搜一搜751000000405"));
        ((TextView) screen.findViewById(R.id.edt_billcode)).setText("XYZ");
        // Waiting for every 751000000 text to go also proves the search-by-bill offer for
        // 751000000405 was cleared.
        QueryScreens.waitFor(() -> !QueryScreens.shown(screen).contains("751000000"));
        assertTrue(QueryScreens.shown(screen), !QueryScreens.shown(screen).contains("751000000"));
    }

    @Test
    public void aSortLineOpensThePackagesSortedThere() throws Exception {
        // 20001002 not yet uploaded
        for (String pkg : new String[]{"20001001", "20001002"}) {
            // record returns the row, so its package, sort line and sort code are set and written
            // back with update; no bill code is needed for a sort-line match.
            com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool r = QueryScreens.record(120, null, pkg.equals("20001001") ? 1 : 0);
            r.setPackageCode(pkg);
            r.setSortLine("A-3");
            r.setSortCode("15");
            com.brivitro.pdaunity.component.db.DatabaseManager.get(com.brivitro.pdaunity.component.db.manager.scan.upload.pool.UploadPoolTable.class).update(r);
        }
        Activity screen = QueryScreens.open(RouterManifest.Query.SEARCH_ALL);
        ((TextView) screen.findViewById(R.id.edt_billcode)).setText("A-3");
        // The row label joins line and sort code with a hyphen: A-3 and 15 give A-3-15.
        QueryScreens.waitFor(() -> QueryScreens.shown(screen).contains("A-3-15"));
        assertTrue(QueryScreens.shown(screen), QueryScreens.shown(screen).contains("分拣线-分拣口 | A-3-15 | 自动分拣"));

        ((android.view.View) QueryScreens.find(screen, "A-3-15").getParent()).performClick();
        QueryScreens.settle();
        Activity line = QueryScreens.next();
        // The wait is on the package that was not uploaded, so the line lists packages whatever
        // their upload flag.
        QueryScreens.waitFor(() -> QueryScreens.shown(line).contains("20001002"));
        String shown = QueryScreens.shown(line);
        assertTrue(shown, shown.contains("20001001") && shown.contains("20001002"));

        ((android.view.View) QueryScreens.find(line, "20001002").getParent()).performClick();
        QueryScreens.settle();
        Activity detail = QueryScreens.next();
        // the header opens the scan's details
        detail.findViewById(R.id.ll_header).performClick();
        QueryScreens.waitFor(() -> QueryScreens.shown(detail).contains("扫描时间"));
        shown = QueryScreens.shown(detail);
        // 20001002 was recorded with flag 0, so its scan details must say 未上传 and nowhere 已上传.
        assertTrue(shown, shown.contains("20001002") && shown.contains("未上传") && !shown.contains("已上传"));
    }

    @Test
    public void aProblemScanUploadedWithItsCompactTimeIsShownInTheDetails() throws Exception {
        // The local record is there only so the search lists the bill and opens its details.
        QueryScreens.record(3, "751000000001", 1);
        // as uploaded: the time as yyyyMMddHHmmss
        QueryScreens.scan(server, 7, "751000000001", "20261216120000", "02100", "02100.002", null)
                .put("extend", "{\"problemType\":\"01\",\"problemDesc\":\"门牌号缺失\"}");
        Activity screen = QueryScreens.open(RouterManifest.Query.SEARCH_ALL);
        ((TextView) screen.findViewById(R.id.edt_billcode)).setText("75100000");
        QueryScreens.waitFor(() -> QueryScreens.shown(screen).contains("751000000001"));
        ((android.view.View) QueryScreens.find(screen, "751000000001").getParent()).performClick();
        QueryScreens.settle();
        Activity detail = QueryScreens.next();

        detail.findViewById(R.id.problem_tab).performClick();
        QueryScreens.waitFor(() -> QueryScreens.shown(detail).contains("门牌号缺失"));
        String shown = QueryScreens.shown(detail);
        // As on the track screen's problem tab, the compact time is shown as stored.
        assertTrue(shown, shown.contains("20261216120000") && shown.contains("上海浦东 | 李娜"));
    }
}
