/*
 * Tests the notice flow, where NotifyMessageTable is the shared state each step polls. Opening
 * home after log-in fetches the notices from the StubServer into that table. The list screen then
 * shows them, and opening one detail marks only that notice read. The steps must run in this
 * order: home, then list, then detail.
 */
package com.brivitro.pdaunity.module.index.notify;

import static com.brivitro.pdaunity.module.main.frame.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.notify.NotifyMessageTable;
import com.brivitro.pdaunity.module.index.R;
import com.brivitro.pdaunity.module.index.notify.detail.NotifyDetailActivity;
import com.brivitro.pdaunity.module.main.frame.AppStart;
import com.brivitro.pdaunity.module.main.frame.home.HomeActivity;
import com.brivitro.pdaunity.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotifyTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.start();
    }

    @After
    public void tearDown() {
        AppStart.close();
        server.stop();
    }

    @Test
    public void homeFetchesTheNoticesTheListShowsThemAndTheDetailMarksOneRead() throws Exception {
        AppStart.logIn("001", "123456");
        AppStart.open(HomeActivity.class).setup();
        NotifyMessageTable table = DatabaseManager.get(NotifyMessageTable.class);
        // Home fetches in the background. The wait ends once exactly two unread rows are stored,
        // which the list step depends on.
        await("the notices", () -> table.findNoRead().size() == 2);

        NotifyActivity list = AppStart.open(NotifyActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        await("the list", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2);
        // A RecyclerView creates no child views until it is measured and laid out, so
        // getChildAt(0) would be null without these two calls.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        TextView first = rows.getChildAt(0).findViewById(R.id.txt_msg);
        assertTrue(first.getText().toString(), first.getText().toString().endsWith("巴枪系统升级通知"));

        rows.getChildAt(0).performClick();
        // The click only records the started intent. The detail screen is then built from that
        // same intent so it receives the same extras.
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(NotifyDetailActivity.class.getName(), detail.getComponent().getClassName());
        NotifyDetailActivity page = AppStart.open(NotifyDetailActivity.class, detail).setup().get();
        assertEquals("巴枪系统升级通知", page.getTitle().toString());
        // Marking a notice read happens after the detail opens, so it is awaited. N1001 must stay
        // unread, which shows that only the opened notice changed.
        await("read", () -> table.findByMsgId("N1002").getRead());
        assertFalse(table.findByMsgId("N1001").getRead());
    }
}
