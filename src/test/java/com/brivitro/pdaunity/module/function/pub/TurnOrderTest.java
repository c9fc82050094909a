/*
 * Tests the 转单扫描 screen under Robolectric after the TransitCompanyInfoUpdate and NewUserInfoUpdate
 * data is downloaded. The peer transfer runs on the activity's scan list: a company is picked from
 * a dialog, the new and the original bill are typed, and the pool entry must link them. The postal
 * transfer switches to the fragment tagged switchPostal and drives its list through tabRow and
 * tabEdit, which search the fragment's view rather than the activity. Both bills are then uploaded
 * together and checked in the stub store.
 */
package com.brivitro.pdaunity.module.function.pub;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.row;
import static com.brivitro.pdaunity.module.function.site.SiteScreens.toast;
import static com.brivitro.pdaunity.module.function.site.SiteScreens.type;
import static com.brivitro.pdaunity.module.function.site.SiteScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 转单扫描: a bill handed to a peer company (转单) and one to the post (邮政转单), each stored as a transit scan and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class TurnOrderTest {

    @Rule
    public final SiteScreens.SignedInServer server = new SiteScreens.SignedInServer(TransitCompanyInfoUpdate.class, NewUserInfoUpdate.class);

    @Test
    public void transfersToAPeerAndToThePost() throws Exception {
        TurnOrderScanActivity screen = SiteScreens.open(TurnOrderScanActivity.class);
        waitFor(() -> row(screen, "转单公司") != null && SiteScreens.idle(screen));

        // 转单: the peer company (peerscompanies.json), its new bill, the original bill
        row(screen, "转单公司").findViewById(R.id.content).performClick();
        // Waits only for an AndroidX AlertDialog that is showing, so the cast on the next line
        // cannot meet another dialog type.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView companies = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(companies).performItemClick(1);
        waitFor(() -> row(screen, "安通物流") != null);
        // The new bill is typed first; the original bill waits for idle so that it reaches a free
        // worker.
        type(screen, "新 单 号", "AT20261217");
        // the new bill is taken, then the original bill
        waitFor(() -> SiteScreens.idle(screen));
        type(screen, "原 单 号", "531000000011");
        waitFor(() -> "已扫 1".equals(SiteScreens.scanCount(screen)));
        // The pool entry must match both BillCode and TranferBillCode, which ties the original
        // bill to the new one.
        assertTrue(PDAUploadManager.getInstance().query(ScanType.TRANSIT_SCAN,
                TUploadPoolDao.Properties.BillCode.eq("531000000011"), TUploadPoolDao.Properties.TranferBillCode.eq("AT20261217")) != null);

        // 邮政转单: the clerk and the post are preset; the destination, then the bill
        screen.findViewById(R.id.tv_switch_postal).performClick();
        // The fragment and its view may appear on later looper passes, so both are awaited before
        // the view is read.
        waitFor(() -> postal(screen) != null && postal(screen).getView() != null);
        View tab = postal(screen).getView();
        waitFor(() -> tabRow(tab, "目  的  地") != null);
        tabEdit(tab, "目  的  地", "dest");
        // "dest" is refused with 不支持英文和特殊字符, after which a Chinese destination is typed.
        waitFor(() -> toast().equals("不支持英文和特殊字符"));
        tabEdit(tab, "目  的  地", "江宁镇");
        // Waits only until the postal fragment's controller holds no lock; unlike
        // SiteScreens.idle, no task is run through the controller first.
        waitFor(() -> !((com.brivitro.pdaunity.component.scanui.v1.common.AbsScanFragmentV1) postal(screen)).getController().isLock());
        tabEdit(tab, "单        号", "531000000022");
        waitFor(() -> PDAUploadManager.getInstance().query(ScanType.TRANSIT_SCAN, TUploadPoolDao.Properties.BillCode.eq("531000000022")) != null);
        assertEquals("江宁镇", PDAUploadManager.getInstance().query(ScanType.TRANSIT_SCAN,
                TUploadPoolDao.Properties.BillCode.eq("531000000022")).getDestinationSiteName());

        // both go up as transit scans
        waitFor(() -> screen.findViewById(R.id.img_upload).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.img_upload).performClick();
        waitFor(() -> server.store().find("scan", "code", "531000000022").size() == 1 && server.store().find("scan", "code", "531000000011").size() == 1);
        JSONObject peer = server.store().find("scan", "code", "531000000011").get(0);
        assertEquals(ScanType.TRANSIT_SCAN.getType(), peer.getIntValue("scanType"));
        // Checks the whole JSON rather than a field: the peer record must contain the new bill
        // code, and the postal record must contain 邮政.
        assertTrue(peer.toJSONString(), peer.toJSONString().contains("AT20261217"));
        assertTrue(server.store().find("scan", "code", "531000000022").get(0).toJSONString().contains("邮政"));
    }

    /**
     * Returns null until the switch has added the fragment.
     */
    private static Fragment postal(TurnOrderScanActivity screen) {
        return screen.getSupportFragmentManager().findFragmentByTag("switchPostal");
    }

    /** The row of the tab's list that shows the text. */
    private static View tabRow(View tab, String text) {
        androidx.recyclerview.widget.RecyclerView list = tab.findViewById(com.brivitro.pdaunity.base.R.id.list);
        // A fixed 480 by 4000 measure and layout makes the RecyclerView create its rows; without a
        // layout pass getChildCount is zero, and rows beyond 4000 pixels are not searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            for (android.widget.TextView t : SiteScreens.texts(list.getChildAt(i), new java.util.ArrayList<android.widget.TextView>())) {
                // Exact match, unlike SiteScreens.row, which drops spaces, so callers pass labels
                // with their exact spacing, such as 目  的  地.
                if (t.getText().toString().equals(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    private static void tabEdit(View tab, String name, String value) {
        // Throws NullPointerException if no row shows the name; setText followed by
        // IME_ACTION_DONE acts as typing and pressing enter.
        android.widget.TextView edit = tabRow(tab, name).findViewById(R.id.edt_value);
        edit.requestFocus();
        edit.setText(value);
        edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
    }
}
