package com.brivitro.pdaunity.module.query.abnormalwarning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.SiteInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.UploadPoolTable;
import com.brivitro.pdaunity.component.router.RouterManifest;
import com.brivitro.pdaunity.component.support.widget.CompleteEditText;
import com.brivitro.pdaunity.component.upload.UploadTestServer;
import com.brivitro.pdaunity.module.query.QueryScreens;
import com.brivitro.pdaunity.module.query.R;
import com.brivitro.pdaunity.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** 异常预警 (有收未发) and its repair: the warnings come from the stored scans; the repair is sent and sends the bills here. */
@RunWith(RobolectricTestRunner.class)
public class AbnormalWarningTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = QueryScreens.start();
    }

    @After
    public void tearDown() {
        UploadTestServer.stop(server);
    }

    @Test
    public void receivedButNotSentBillsAreListedAndRepaired() throws Exception {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        QueryScreens.scan(server, 1, "751000000001", now, "02100", "02100.001", null);
        QueryScreens.scan(server, 1, "751000000405", now, "02100", "02100.001", null);
        QueryScreens.scan(server, 2, "751000000405", now, "02100", "02100.001", "02199");
        QueryScreens.scan(server, 1, "123456789012", now, "02500", "02500.001", null);
        TSiteInfo next = new TSiteInfo();
        next.setId(21L);
        next.setCode("02199");
        next.setName("上海中心");
        next.setHasUsing(1);
        DatabaseManager.get(SiteInfoTable.class).insert(next);

        Activity screen = QueryScreens.open(RouterManifest.Query.ABNORMAL_WARNING);
        screen.findViewById(R.id.btn_query).performClick();
        UploadTestServer.waitFor(() -> QueryScreens.shown(screen).contains("总： 1"));
        String shown = QueryScreens.shown(screen);
        assertTrue(shown, shown.contains("751000000001") && !shown.contains("751000000405") && !shown.contains("123456789012"));
        assertFalse(screen.findViewById(R.id.btn_repair).isEnabled());

        screen.findViewById(R.id.all_select).performClick();
        QueryScreens.settle();
        assertTrue(QueryScreens.shown(screen), QueryScreens.shown(screen).contains("全选（已选1）"));
        screen.findViewById(R.id.btn_repair).performClick();
        Activity repair = QueryScreens.next();
        assertTrue(QueryScreens.shown(repair), QueryScreens.shown(repair).contains("751000000001"));

        // a next site that is not known is refused; the known one is named
        CompleteEditText site = repair.findViewById(R.id.edt_last_site);
        site.setText("09999");
        site.getOnCompleteListener().onComplete();
        QueryScreens.settle();
        assertEquals("", ((android.widget.TextView) repair.findViewById(R.id.txt_last_site_name)).getText().toString());
        site.setText("02199");
        site.getOnCompleteListener().onComplete();
        QueryScreens.settle();
        assertEquals("上海中心", ((android.widget.TextView) repair.findViewById(R.id.txt_last_site_name)).getText().toString());

        repair.findViewById(R.id.btn_repair).performClick();
        QueryScreens.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        UploadTestServer.waitFor(repair::isFinishing);
        assertTrue(repair.isFinishing());
        assertEquals(1, server.store().uploads("repair").size());
        assertEquals("[\"751000000001\"]", server.store().uploads("repair").get(0).getJSONArray("billCodes").toJSONString());
        // the bill is sent from here to the next site by a send scan of its own
        List<TUploadPool> sent = DatabaseManager.get(UploadPoolTable.class).findList(TUploadPoolDao.Properties.BillCode.eq("751000000001"));
        assertEquals(1, sent.size());
        assertEquals(2, (int) sent.get(0).getScanType());
        assertEquals("02199", sent.get(0).getNextSiteCode());
    }
}
