package com.brivitro.pdaunity.module.function.center.recyclebag;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.*;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.component.upload.UploadTestServer;
import com.brivitro.pdaunity.module.function.center.recyclebag.inventory.InventoryActivity;
import com.brivitro.pdaunity.module.function.center.recyclebag.stockcheck.StockCheckActivity;
import com.brivitro.pdaunity.module.main.frame.AppStart;
import com.brivitro.pdaunity.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 库存盘点 and 滞留查询: typed bag codes are counted and uploaded as the stock check; a checked bag's stay is then shown. */
@RunWith(RobolectricTestRunner.class)
public class RecycleBagStockTest {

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
}
