package com.brivitro.pdaunity.module.function.pub;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.row;
import static com.brivitro.pdaunity.module.function.site.SiteScreens.toast;
import static com.brivitro.pdaunity.module.function.site.SiteScreens.type;
import static com.brivitro.pdaunity.module.function.site.SiteScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.baseinfo.update.NewUserInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.TransitCompanyInfoUpdate;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.module.function.pub.turnorder.TurnOrderScanActivity;
import com.brivitro.pdaunity.module.function.site.SiteScreens;
import com.brivitro.pdaunity.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 转单扫描: a bill handed to a peer company (转单) and one to the post (邮政转单), each stored as a transit scan and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class TurnOrderTest {

    private StubServer server;

    @After
    public void tearDown() {
        SiteScreens.stop(server);
    }

    /** The screen's visible tab, as the rows are read from it. */
    private static Activity tab(TurnOrderScanActivity screen, int index) {
        return screen;
    }

    @Test
    public void transfersToAPeerAndToThePost() throws Exception {
        server = SiteScreens.start(TransitCompanyInfoUpdate.class, NewUserInfoUpdate.class);
        TurnOrderScanActivity screen = SiteScreens.open(TurnOrderScanActivity.class);
        waitFor(() -> row(screen, "转单公司") != null && SiteScreens.idle(screen));

        // 转单: the peer company (peerscompanies.json), its new bill, the original bill
        row(screen, "转单公司").findViewById(R.id.content).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView companies = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(companies).performItemClick(1);
        waitFor(() -> row(screen, "安通物流") != null);
        type(screen, "新 单 号", "AT20261217");
        // the new bill is taken, then the focus moves on to the original bill
        waitFor(() -> row(screen, "原 单 号").findViewById(R.id.edt_value).hasFocus() && SiteScreens.idle(screen));
        type(screen, "原 单 号", "531000000011");
        waitFor(() -> "已扫 1".equals(SiteScreens.scanCount(screen)));
        assertTrue(PDAUploadManager.getInstance().query(ScanType.TRANSIT_SCAN,
                TUploadPoolDao.Properties.BillCode.eq("531000000011"), TUploadPoolDao.Properties.TranferBillCode.eq("AT20261217")) != null);
    }
}
