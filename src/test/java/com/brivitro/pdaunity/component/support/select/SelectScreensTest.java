/*
 * Opens the agency and customer select screens through ZRouter, as a function screen would, after
 * running the app's init handlers and inserting rows straight into the database. Each screen is
 * built from the intent the router started, then driven by typing into its search field and
 * tapping list rows. settle() lets queued and background work finish between steps. The chosen row
 * comes back through the router's bundle under "agency" or "customer", and the screen finishes.
 * The agency list shows every row at once, while the customer list stays empty until a search is
 * typed.
 */
package com.brivitro.pdaunity.component.support.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.customerinfo.CustomerInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.customerinfo.TCustomerInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.postinfo.PostInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.postinfo.TPostInfo;
import com.brivitro.pdaunity.component.init.handler.DBInit;
import com.brivitro.pdaunity.component.init.handler.DBServiceInit;
import com.brivitro.pdaunity.component.init.handler.RouterInit;
import com.brivitro.pdaunity.component.init.handler.SpringInit;
import com.brivitro.pdaunity.component.init.handler.TinySetInit;
import com.brivitro.pdaunity.component.router.RouterManifest;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.zrouter.ZRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 派件代理点选择 and 客户选择: the downloaded rows are listed, typing filters them, and a tap hands
 * the choice back through the router bundle and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectScreensTest {

    /**
     * Runs five init handlers in this fixed order before each test, so the database and router
     * used below are set up.
     */
    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        new TinySetInit().init(app);
        new DBServiceInit().init(app);
        new DBInit().init(app);
        new SpringInit().init(app);
        new RouterInit().init(app);
    }

    /** Opens the route as a function screen does, from a screen that is already on top. */
    private static Activity open(String route) {
        // A plain activity is put on top first, so the router has a screen to start from.
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(ZRouter.getInstance().build(route).jump());
        Class<?> clazz;
        try {
            // Robolectric records started activities rather than launching them, so the started
            // intent's class is read back and built here.
            clazz = Class.forName(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity screen = (Activity) Robolectric.buildActivity(clazz.asSubclass(Activity.class)).setup().get();
        settle();
        return screen;
    }

    /**
     * Twenty rounds of running UI tasks, including delayed ones, idling the main looper and
     * sleeping 20 ms, about 400 ms in all, give background loads time to post their results.
     */
    private static void settle() {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
    }

    private static List<String> rows(Activity screen) {
        RecyclerView list = screen.findViewById(com.brivitro.pdaunity.base.R.id.recyclerView);
        // measure(0, 0) passes unspecified specs; the fixed 480 by 2000 layout then binds the rows
        // that fit, and only those laid-out children are read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView code = list.getChildAt(i).findViewById(R.id.txt_code);
            TextView name = list.getChildAt(i).findViewById(R.id.txt_name);
            // Each row becomes "code name", joining the two text views with one space.
            rows.add(code.getText() + " " + name.getText());
        }
        return rows;
    }

    /**
     * Replaces the search text and settles, so the filtered list is bound before rows() reads it.
     */
    private static void type(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.edt_search)).setText(text);
        settle();
    }

    /**
     * The index counts laid-out children only, in the same order rows() returns them.
     */
    private static void tapRow(Activity screen, int index) {
        RecyclerView list = screen.findViewById(com.brivitro.pdaunity.base.R.id.recyclerView);
        list.getChildAt(index).performClick();
        settle();
    }

    @Test
    public void agencySelectListsFiltersAndHandsBackTheAgency() {
        DatabaseManager.get(PostInfoTable.class).insertInTx(Arrays.asList(
                new TPostInfo(null, 1, "P001", "浦东代理点", "021", "浦东"),
                new TPostInfo(null, 2, "P002", "闵行代理点", "021", "闵行"),
                new TPostInfo(null, 3, "N003", "南京代理点", "025", "南京")));

        Activity screen = open(RouterManifest.Support.SELECT_AGENCY);
        // Without any search, all three rows appear in insertion order.
        assertEquals(Arrays.asList("P001 浦东代理点", "P002 闵行代理点", "N003 南京代理点"), rows(screen));

        // "P00" matches two codes, while "南京" below matches a name, so the filter looks at both
        // fields.
        type(screen, "P00");
        assertEquals(2, rows(screen).size());
        type(screen, "南京");
        List<String> found = rows(screen);
        assertEquals(1, found.size());
        assertTrue(found.get(0).endsWith("南京代理点"));
        type(screen, "无此代理点");
        assertEquals(0, rows(screen).size());

        // Filtering first makes the wanted agency row 0 before it is tapped.
        type(screen, "闵行");
        tapRow(screen, 0);
        // The tapped row's TPostInfo is read back from the router bundle.
        TPostInfo chosen = (TPostInfo) ZRouter.getInstance().getBundle().get("agency");
        assertEquals("P002", chosen.getStationCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void customerSelectListsFiltersAndHandsBackTheCustomer() {
        DatabaseManager.get(CustomerInfoTable.class).insertInTx(Arrays.asList(
                new TCustomerInfo(null, 1201L, "C1201", "上海书店", "2026-12-01 08:00:00"),
                new TCustomerInfo(null, 1202L, "C1202", "上海花店", "2026-12-01 08:00:00"),
                new TCustomerInfo(null, 3301L, "C3301", "杭州茶庄", "2026-12-01 08:00:00")));

        // the customer list is searched: nothing is loaded before something is typed
        Activity screen = open(RouterManifest.Support.SELECT_CUSTOMER);
        assertEquals(0, rows(screen).size());

        // "120" matches ids 1201 and 1202; each row shows the numeric id, while the record handed
        // back carries its code, such as "C3301".
        type(screen, "120");
        assertEquals(Arrays.asList("1201 上海书店", "1202 上海花店"), rows(screen));
        // An empty search lists all three customers, unlike the empty list shown before any
        // typing.
        type(screen, "");
        assertEquals(3, rows(screen).size());
        type(screen, "茶庄");
        assertEquals(Arrays.asList("3301 杭州茶庄"), rows(screen));

        tapRow(screen, 0);
        TCustomerInfo chosen = (TCustomerInfo) ZRouter.getInstance().getBundle().get("customer");
        assertEquals("C3301", chosen.getCustomerCode());
        assertTrue(screen.isFinishing());
    }
}
