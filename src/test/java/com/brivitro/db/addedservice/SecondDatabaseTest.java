/*
 * Runs the app's start handlers under Robolectric, then uses the three tables of the added-service
 * database that SecondDatabaseManager hands out. The tables are fetched only after TinySetInit,
 * DBServiceInit, DBInit and SpringInit have run in that order. Each later assertion depends on
 * rows inserted earlier in the same method.
 */
package com.brivitro.db.addedservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brivitro.db.addedservice.addedservice.NewAddedServiceInfoTable;
import com.brivitro.db.addedservice.addedservice.TNewAddedServiceInfo;
import com.brivitro.db.addedservice.incrementlabel.IncrementLabelTable;
import com.brivitro.db.addedservice.incrementlabel.ScanFlow;
import com.brivitro.db.addedservice.incrementlabel.TIncrementLabelInfo;
import com.brivitro.db.addedservice.remindpoint.RemindPointInfoTable;
import com.brivitro.db.addedservice.remindpoint.TRemindPointInfo;

import com.brivitro.pdaunity.component.init.handler.DBInit;
import com.brivitro.pdaunity.component.init.handler.DBServiceInit;
import com.brivitro.pdaunity.component.init.handler.SpringInit;
import com.brivitro.pdaunity.component.init.handler.TinySetInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The added-service database: services, increment labels and remind points are stored, and the
 * remind point of a scanned bill is found through its labels.
 */
@RunWith(RobolectricTestRunner.class)
public class SecondDatabaseTest {

    @Test
    public void holdsServicesLabelsAndRemindPoints() {
        Application app = RuntimeEnvironment.getApplication();
        // the start's handlers: settings, both databases, then the services that hand out the tables
        new TinySetInit().init(app);
        new DBServiceInit().init(app);
        new DBInit().init(app);
        new SpringInit().init(app);
        // If this file is missing, the init handlers did not create the added-service database,
        // and every later table call would fail.
        assertTrue(app.getDatabasePath("addedservice.db").exists());

        NewAddedServiceInfoTable services = SecondDatabaseManager.get(NewAddedServiceInfoTable.class);
        // Two rows for code 7300001 carry a far-future date, and one row for 7300002 carries
        // 2000-01-01. The last constructor argument is different in each row (10, 11, 12).
        services.insertInTx(Arrays.asList(
                new TNewAddedServiceInfo(null, "7300001", "u1", 1, 1, "2099-01-01", null, null, 10),
                new TNewAddedServiceInfo(null, "7300001", "u2", 2, 2, "2099-01-01", null, null, 11),
                new TNewAddedServiceInfo(null, "7300002", "u3", 1, 1, "2000-01-01", null, null, 12)));
        // After the purge, the 2000-01-01 row is expected to be gone and the 2099 rows to remain,
        // so 7300001 still finds two rows and 7300002 finds none.
        services.deleteExpire();
        assertEquals(2, services.findInfoByCode("7300001").size());
        assertNull(services.findByCode("7300002"));
        // The expected 11 is the last argument of the newest surviving row, not the 12 of the
        // purged row, so this also checks the purge.
        assertEquals(11, services.findLastId());

        IncrementLabelTable labels = SecondDatabaseManager.get(IncrementLabelTable.class);
        // Both labels belong to bill 7300001 under the SEND flow, with sequence 1 pointing at P1
        // and sequence 2 pointing at P2.
        labels.insertInTx(Arrays.asList(
                new TIncrementLabelInfo(null, "7300001", "1001", 1, "P1", ScanFlow.SEND.name(), "T1", "2099-01-01 00:00:00"),
                new TIncrementLabelInfo(null, "7300001", "1001", 2, "P2", ScanFlow.SEND.name(), "T2", "2099-01-01 00:00:00")));
        RemindPointInfoTable points = SecondDatabaseManager.get(RemindPointInfoTable.class);
        // P3 has the highest priority value (9), but no label of the bill names it. It therefore
        // must not be the one chosen.
        points.insertInTx(Arrays.asList(
                point("P1", 1, ScanFlow.SEND, "普通提示"),
                point("P2", 5, ScanFlow.SEND, "拦截件，请勿发出"),
                point("P3", 9, ScanFlow.SEND, "与此单无关")));

        // The points reached through the bill's labels are P1 (priority 1) and P2 (priority 5).
        // P2's toast is expected, so the larger priority number wins among linked points only.
        TRemindPointInfo remind = points.findInfoByCode("7300001", ScanFlow.SEND.name());
        assertEquals("拦截件，请勿发出", remind.getToastContext());
        // No label of the bill uses the DISPATCH flow, so the lookup for that flow is expected to
        // give null.
        assertNull(points.findInfoByCode("7300001", ScanFlow.DISPATCH.name()));
        // With two labels for the bill, the one inserted first (sequence 1, point P1) is the one
        // expected back.
        assertEquals("P1", labels.findByCode("7300001").getServicePointCode());
    }

    /**
     * Sets the code, priority, flow name and toast text. The tip mode is "1" for every point, so
     * only priority, flow and the label links tell the points apart.
     */
    private static TRemindPointInfo point(String code, int priority, ScanFlow flow, String toast) {
        TRemindPointInfo point = new TRemindPointInfo();
        point.setServicePointCode(code);
        point.setPriority(priority);
        point.setFlow(flow.name());
        point.setToastContext(toast);
        point.setTipMode("1");
        return point;
    }
}
