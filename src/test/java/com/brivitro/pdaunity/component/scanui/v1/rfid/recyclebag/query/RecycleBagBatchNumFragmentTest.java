/*
 * Tests the bag receive screen's delivery order query end to end. setUp starts a test upload
 * server and the router before each test, and tearDown stops that server. The test builds
 * BagReceiveActivity, lays out its list and types an order into the first row's field, then clicks
 * the row's done button. An unknown order must only raise a toast and start nothing. A known order
 * must open BagReceiveListActivity, put its record in the router bundle and empty the field.
 */
package com.brivitro.pdaunity.component.scanui.v1.rfid.recyclebag.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.pdaunity.component.http.rpto.rfid.RfidRPTO;
import com.brivitro.pdaunity.component.init.handler.RouterInit;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.component.upload.UploadTestServer;
import com.brivitro.pdaunity.module.function.pub.recyclebag.receive.BagReceiveActivity;
import com.brivitro.pdaunity.module.function.pub.recyclebag.receive.BagReceiveListActivity;
import com.brivitro.pdaunity.stub.server.StubServer;
import com.brivitro.zrouter.ZRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * 袋子接收: the delivery order typed on the batch number screen is looked up on the recycle bag
 * service stand-in; an unknown one is refused, a known one opens the bag list with its record.
 */
@RunWith(RobolectricTestRunner.class)
public class RecycleBagBatchNumFragmentTest {

    /**
     * Set in setUp and stopped in tearDown, so each test runs against its own server.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = UploadTestServer.start("02100.002", "abc123");
        // The router is needed because the screen hands the found record over through ZRouter's
        // bundle, which the test reads back.
        new RouterInit().init(app);
    }

    @After
    public void tearDown() {
        UploadTestServer.stop(server);
    }

    /**
     * The conditions passed here become true only once the screen's query has been answered, so
     * assertions follow a wait rather than the click.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        UploadTestServer.waitFor(done);
    }

    /**
     * Returns an empty string when there is no toast or it has no view; otherwise it follows the
     * first child down to the innermost view and reads that view's text.
     */
    private static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null || t.getView() == null) {
            return "";
        }
        View v = t.getView();
        while (v instanceof ViewGroup) {
            v = ((ViewGroup) v).getChildAt(0);
        }
        return ((TextView) v).getText().toString();
    }

    /**
     * Robolectric creates no RecyclerView children until the list is measured and laid out, so an
     * exact 480 by 2000 size is forced first; null means the list has no rows yet.
     */
    private static View orderRow(BagReceiveActivity screen) {
        RecyclerView list = screen.findViewById(com.brivitro.pdaunity.base.R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getChildCount() == 0 ? null : list.getChildAt(0);
    }

    /**
     * Callers wait for the row to exist before calling, since it is null until the list has data.
     */
    private static void query(BagReceiveActivity screen, String order) {
        View row = orderRow(screen);
        ((TextView) row.findViewById(R.id.edt_value)).setText(order);
        row.findViewById(R.id.btn_done).performClick();
    }

    @Test
    public void knownDeliveryOrderOpensTheBagList() throws Exception {
        final BagReceiveActivity screen = Robolectric.buildActivity(BagReceiveActivity.class).setup().get();
        waitFor(() -> orderRow(screen) != null);
        // The hint shows that the first row is the order input row.
        assertEquals("请输入交货或保修单", ((TextView) orderRow(screen).findViewById(R.id.edt_value)).getHint().toString());

        query(screen, "JJ0000000000");
        waitFor(() -> toast().equals("交接单不存在"));
        assertEquals("交接单不存在", toast());
        // Nothing may have been started after a refused order.
        assertNull(shadowOf(screen).getNextStartedActivity());

        query(screen, "JJ2026121701");
        final Intent[] next = new Intent[1];
        // A one-element array lets the lambda keep the intent; each poll takes the next started
        // activity, and the first non-null one ends the wait.
        waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(BagReceiveListActivity.class.getName(), next[0].getComponent().getClassName());
        // The record travels in the router bundle under "rfid_info", not in the intent.
        RfidRPTO order = (RfidRPTO) ZRouter.getInstance().getBundle().get("rfid_info");
        assertEquals("JJ2026121701", order.deliveryOrderNumber);
        assertEquals("南京", order.destinationName);
        assertEquals(30, order.num);
        // After a successful query the field is emptied, ready for the next order.
        assertTrue(((TextView) orderRow(screen).findViewById(R.id.edt_value)).getText().length() == 0);
    }
}
