package com.brivitro.pdaunity.old.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivitro.pdaunity.component.router.RouterManifest;
import com.brivitro.pdaunity.component.upload.UploadTestServer;
import com.brivitro.pdaunity.module.query.QueryScreens;
import com.brivitro.pdaunity.old.query.db.dbhelper.ScanDataModle;
import com.brivitro.pdaunity.old.query.db.dbhelper.TmsScanData;
import com.brivitro.pdaunity.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 老版数据查询: 扫描记录, 业绩统计 and 扫描查询 over the scans kept in the old query database. */
@RunWith(RobolectricTestRunner.class)
public class OldQueryTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = QueryScreens.start();
    }

    @After
    public void tearDown() {
        UploadTestServer.stop(server);
    }

    private static void scan(int type, String bill, int uploadStatus) {
        ScanDataModle m = new ScanDataModle();
        m.setM_scanType(type);
        m.setM_scanhawb(bill);
        m.setM_scanUser("02100.001");
        m.setM_scanTime(DateUtil.getYMD() + " 08:3" + bill.charAt(bill.length() - 1) + ":00");
        m.setM_uploadStatus(uploadStatus);
        assertTrue(TmsScanData.insert(m));
    }

    private static Activity tap(Activity menu, String entry) {
        ((View) QueryScreens.find(menu, entry).getParent()).performClick();
        QueryScreens.settle();
        return QueryScreens.next();
    }

    @Test
    public void theOldMenuQueriesTheOldScans() throws Exception {
        Activity menu = QueryScreens.open(RouterManifest.OldQuery.TAB_QUERY_MENU);
        assertTrue(QueryScreens.shown(menu), QueryScreens.shown(menu).contains("业绩统计 | 扫描记录 | 扫描查询"));
        scan(3, "751000000001", 1);
        scan(3, "751000000405", 0);
        scan(2, "751000000001", 0);

        // 扫描记录: all of the clerk's scans, then one bill; an unknown bill is not found
        Activity record = tap(menu, "扫描记录");
        String shown = QueryScreens.shown(record);
        assertTrue(shown, shown.contains("751000000405") && shown.contains("发件扫描"));
        QueryScreens.typeAndTap(record, R.id.query_order_bill_number, "751000000001", R.id.bt_query_billnum);
        shown = QueryScreens.shown(record);
        assertTrue(shown, shown.contains("751000000001") && !shown.contains("751000000405") && shown.contains("已上传"));
        QueryScreens.typeAndTap(record, R.id.query_order_bill_number, "123456789012", R.id.bt_query_billnum);
        assertEquals("没查到！", QueryScreens.toast());

        // 业绩统计: today's scans of the clerk by type, with the uploaded ones
        Activity statistics = tap(menu, "业绩统计");
        statistics.findViewById(R.id.query_statistics_query_button).performClick();
        QueryScreens.settle();
        shown = QueryScreens.shown(statistics);
        assertTrue(shown, shown.contains("到件扫描 | 2 | 1") && shown.contains("发件扫描 | 1 | 0"));

        // 扫描查询: the arrive scans of today
        Activity search = tap(menu, "扫描查询");
        Spinner types = search.findViewById(R.id.uery_receipt_spinner);
        for (int i = 0; i < types.getCount(); i++) {
            if ("到件扫描".equals(types.getItemAtPosition(i))) {
                types.setSelection(i);
            }
        }
        search.findViewById(R.id.query_receipt_query_button).performClick();
        QueryScreens.settle();
        assertEquals("总量:2", ((TextView) search.findViewById(R.id.query_receipt_sum)).getText().toString());
    }
}
