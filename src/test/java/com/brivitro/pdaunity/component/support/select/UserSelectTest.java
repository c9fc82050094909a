/*
 * Opens the clerk select screen through ZRouter, with a StubServer running and the user-owe switch
 * on, and checks the listing, search filtering and what a tap does for each clerk. Three clerks
 * are inserted, one with enable set to 0. Tapping that one is refused with a toast at once, while
 * taps on the other two wait on an answer from the server. The clerk reported as blocked leaves
 * the screen open with nothing in the bundle. The clerk that is only warned is handed back under
 * "user", and the screen finishes.
 */
package com.brivitro.pdaunity.component.support.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.NewUserInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.TNewUserInfo;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.network.NetworkEventManager;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.init.handler.RouterInit;
import com.brivitro.pdaunity.component.router.RouterManifest;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.component.upload.UploadTestServer;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 业务员切换: the downloaded clerks are listed and filtered; a stopped clerk and one whose account
 * the server stand-in reports as owing are refused, any other is handed back under "user".
 */
@RunWith(RobolectricTestRunner.class)
public class UserSelectTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Fresh server per test, stopped again in stop().
        server = UploadTestServer.start("02100.002", "abc123");
        new RouterInit().init(app);
        // The network event manager is set up before the screen is opened.
        NetworkEventManager.getInstance().init(app);
        // the owe check is switched on for the site, as the server's switches do
        FunctionCheckSwitchManager.getInstance().setSwitchState(FunctionCheckSwitchType.USER_OWE, true);
        // An activity is on top before the router jump.
        Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void stop() {
        UploadTestServer.stop(server);
    }


    /** Text of the latest toast (PDAToast shows its text in its own view). */
    private static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        // With no toast yet the result is an empty string, so contains checks fail instead of
        // throwing.
        if (t == null) {
            return "";
        }
        // A toast without a custom view keeps its text in the shadow.
        if (t.getView() == null) {
            return String.valueOf(ShadowToast.getTextOfLatestToast());
        }
        View v = t.getView();
        // Follows the first child down through nested groups and reads the leaf's text if it is a
        // TextView.
        while (v instanceof android.view.ViewGroup) {
            v = ((android.view.ViewGroup) v).getChildAt(0);
        }
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        UploadTestServer.waitFor(done);
    }

    /**
     * enable 1 makes an active clerk and 0 a stopped one, as the refusal below shows.
     */
    private static TNewUserInfo user(String code, String name, int enable) {
        TNewUserInfo user = new TNewUserInfo();
        user.setUserCode(code);
        user.setUserName(name);
        user.setEnable(enable);
        user.setUpdateTime("2026-12-01 08:00:00");
        return user;
    }

    private static List<String> rows(Activity screen) {
        RecyclerView list = screen.findViewById(com.brivitro.pdaunity.base.R.id.recyclerView);
        // Exact 480 by 4000 specs give the list a fixed size, so it binds its rows before they are
        // read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_code)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.txt_name)).getText());
        }
        return rows;
    }

    private static void tap(Activity screen, String row) {
        RecyclerView list = screen.findViewById(com.brivitro.pdaunity.base.R.id.recyclerView);
        // The row is found by its "code name" text, so it must currently be laid out.
        list.getChildAt(rows(screen).indexOf(row)).performClick();
    }

    @Test
    public void clerksAreListedFilteredCheckedAndHandedBack() throws Exception {
        DatabaseManager.get(NewUserInfoTable.class).insertInTx(Arrays.asList(
                user("02100.001", "张伟", 1), user("02100.002", "李娜", 1), user("02100.003", "王强", 0)));

        assertTrue(ZRouter.getInstance().build(RouterManifest.Support.SELECT_USER).jump());
        // The jump only records the start; the screen itself is built here from its class.
        final Activity screen = Robolectric.buildActivity(UserSelectActivity.class).setup().get();
        // The stopped clerk is still listed, so the loaded list holds all three.
        waitFor(() -> rows(screen).size() == 3);

        ((EditText) screen.findViewById(R.id.edt_search)).setText("李");
        // Filtering by one name character leaves only clerk 02100.002.
        waitFor(() -> rows(screen).size() == 1);
        assertEquals(Arrays.asList("02100.002 李娜"), rows(screen));
        ((EditText) screen.findViewById(R.id.edt_search)).setText("");
        waitFor(() -> rows(screen).size() == 3);

        // a stopped clerk is refused at once
        tap(screen, "02100.003 王强");
        // The refusal toast is checked at once, with no wait, and names the clerk code.
        assertEquals("业务员02100.003已经停用", toast());

        // the server reports this clerk's account as blocked: the screen stays, no one is handed back
        tap(screen, "02100.001 张伟");
        // The server's answer arrives asynchronously, so the test waits for the toast.
        waitFor(() -> toast().contains("被限制使用"));
        assertTrue(toast(), toast().contains("被限制使用"));
        assertFalse(screen.isFinishing());
        assertNull(ZRouter.getInstance().getBundle().get("user"));

        // below the guard amount only warns: the clerk is handed back
        tap(screen, "02100.002 李娜");
        // The warned clerk is accepted: the screen finishes and the bundle holds that clerk.
        waitFor(screen::isFinishing);
        assertTrue(toast().contains("欠费状态"));
        assertEquals("02100.002", ((TNewUserInfo) ZRouter.getInstance().getBundle().get("user")).getUserCode());
    }
}
