package com.brivitro.pdaunity.module.function.center.recyclebag;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.brivitro.pdaunity.component.http.rpto.rfid.RfidRPTO;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.component.upload.UploadTestServer;
import com.brivitro.pdaunity.module.function.center.recyclebag.allotdispatch.AllotDispatchActivity;
import com.brivitro.pdaunity.module.function.center.recyclebag.allotdispatch.AllotDispatchListActiviity;
import com.brivitro.pdaunity.module.function.center.recyclebag.inventory.InventoryActivity;
import com.brivitro.pdaunity.module.function.center.recyclebag.stockcheck.StockCheckActivity;
import com.brivitro.pdaunity.module.main.frame.AppStart;
import com.brivitro.pdaunity.stub.server.StubServer;
import com.brivitro.zrouter.ZRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Centre recycle bags: 库存盘点 counts and uploads typed bag codes, 滞留查询 shows a checked bag's stay, 调拨发出 opens the bag list of a delivery order. */
@RunWith(RobolectricTestRunner.class)
public class RecycleBagTest {

    private static final String BAG = "E28011700000020A1B2C3D4E";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = start();
        UploadTestServer.signIn("02100.001", "123456");
    }

    @After
    public void tearDown() {
        AppStart.close();
        stop(server);
    }

    @Test
    public void checkedBagsAreUploadedAndTheirStayShown() throws Exception {
        StockCheckActivity check = AppStart.open(StockCheckActivity.class).setup().get();
        waitFor(() -> check.findViewById(R.id.btn_add) != null);
        ((TextView) check.findViewById(R.id.edt_value)).setText(BAG);
        check.findViewById(R.id.btn_add).performClick();
        ((TextView) check.findViewById(R.id.edt_value)).setText("12AB");
        check.findViewById(R.id.btn_add).performClick();
        waitFor(() -> "总：1".equals(((TextView) check.findViewById(R.id.txt_sum_num)).getText().toString()));
        assertEquals("未传：1", ((TextView) check.findViewById(R.id.txt_unupload_num)).getText().toString());

        check.findViewById(R.id.confirm).performClick();
        waitFor(() -> "已传：1".equals(((TextView) check.findViewById(R.id.txt_upload_num)).getText().toString()));
        assertEquals(1, server.store().find("bagStock", "rfid", BAG).size());
        assertEquals("已传：1", ((TextView) check.findViewById(R.id.txt_upload_num)).getText().toString());

        InventoryActivity stay = AppStart.open(InventoryActivity.class).setup().get();
        waitFor(() -> stay.findViewById(R.id.btn_query) != null);
        ((TextView) stay.findViewById(R.id.edt_value)).setText(BAG);
        stay.findViewById(R.id.btn_query).performClick();
        waitFor(() -> stay.findViewById(R.id.txt_rfid_retention_number) != null);
        assertEquals(BAG, ((TextView) stay.findViewById(R.id.txt_rfid_retention_number)).getText().toString());
        assertEquals("0", ((TextView) stay.findViewById(R.id.txt_retention_time)).getText().toString());

        ((TextView) stay.findViewById(R.id.edt_value)).setText("E28011700000020A1B2C3D4F");
        stay.findViewById(R.id.btn_query).performClick();
        waitFor(() -> toast().equals("未查询到该环保袋"));
        assertEquals("未查询到该环保袋", toast());
    }

    @Test
    public void allotDispatchOpensTheBagListOfTheOrder() throws Exception {
        AllotDispatchActivity screen = AppStart.open(AllotDispatchActivity.class).setup().get();
        waitFor(() -> row(screen, "单号") != null);
        type(screen, "单号", "JJ0000000000");
        waitFor(() -> toast().equals("交接单不存在"));
        assertEquals("交接单不存在", toast());

        type(screen, "单号", "JJ2026121703");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(AllotDispatchListActiviity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(20, ((RfidRPTO) ZRouter.getInstance().getBundle().get("rfid_info")).num);
    }
}
