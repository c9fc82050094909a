/*
 * Robolectric tests of the function menu, run against the StubServer. Each test calls
 * AppStart.start, which points the host property at the server and waits for the init handlers,
 * then logs a clerk in. The first test clicks a row and confirms the warning dialog the server's
 * answer brings up. It checks that the router started a screen from the function module, then uses
 * edit mode to choose one function and save it with 完成. The second test checks that the function
 * list built for a logged-in site includes the entries its switches turn on.
 */
package com.brivitro.pdaunity.module.index.more;

import static com.brivitro.pdaunity.module.main.frame.AppStart.await;
import static com.brivitro.pdaunity.module.main.frame.AppStart.row;
import static com.brivitro.pdaunity.module.main.frame.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.sp.model.MyFunction;
import com.brivitro.pdaunity.component.support.function.router.FunctionList;
import com.brivitro.pdaunity.module.index.R;
import com.brivitro.pdaunity.module.main.frame.AppStart;
import com.brivitro.pdaunity.stub.server.StubServer;
import com.brivitro.tinyset.TinySet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FunctionMenuTest {

    private StubServer server;

    /**
     * start must come before any logIn or open, because it blocks until the init broadcast arrives
     * and log-in relies on what the handlers set up.
     */
    @Before
    public void setUp() throws Exception {
        server = AppStart.start();
    }

    /**
     * close destroys the screens in reverse order of opening before the server stops, so no screen
     * is still running against a stopped server.
     */
    @After
    public void tearDown() {
        AppStart.close();
        server.stop();
    }

    @Test
    public void theMenuListsTheSiteFunctionsKeepsTheChosenOnesAndOpensAFunctionThroughTheRouter() throws Exception {
        AppStart.logIn("002", "abc123");
        FunctionActivity menu = AppStart.open(FunctionActivity.class).setup().get();
        assertEquals("网点版", ((TextView) menu.findViewById(R.id.txt_version_model)).getText().toString());
        RecyclerView functions = menu.findViewById(R.id.rv_function);
        // The adapter fills asynchronously from the server's answer. Waiting for more than ten
        // items, and not just a non-null adapter, lets row find the entries used below.
        await("the functions", () -> functions.getAdapter() != null && functions.getAdapter().getItemCount() > 10);

        // out of edit mode an entry opens its screen through the router
        row(functions, "网点收件").performClick();
        // the function's checks ask the server first: the clerk's low balance is a warning to confirm
        await("the balance warning", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-slot array lets the lambda keep the intent, because getNextStartedActivity
        // consumes it and a second call would return null.
        final Intent[] started = new Intent[1];
        await("the function screen", () -> (started[0] = shadowOf(menu).getNextStartedActivity()) != null);
        Intent next = started[0];
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().startsWith("com.brivitro.pdaunity.module.function."));

        // edit mode: 发件扫描 becomes a chosen function, kept by 完成
        menu.findViewById(R.id.btn_edit).performClick();
        // Idling the main looper after entering edit mode lets the screen finish switching its
        // click handling before the row is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row(functions, "发件扫描").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        text(menu, "完成").performClick();
        // The stored MyFunction list holds only the entry chosen here, so its size is 1 after 完成.
        assertEquals(1, TinySet.get(MyFunction.class).getFunctionList().size());
        assertTrue(menu.isFinishing());
    }

    /**
     * The entries that follow the site's switches (switches.json of 02101: 同城揽收 37, 异常预警 11,
     * 转单打单 89, 脱敏单补录 90) show once its clerk has logged in.
     */
    @Test
    public void theSitesSwitchesShowTheirEntries() throws Exception {
        AppStart.logIn("02101.001", "mh2101");
        assertTrue(names(1).containsAll(Arrays.asList("同城揽收", "转单打单", "脱敏单补录")));
        assertTrue(FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.EARLY_WRONG));
    }

    /**
     * Collects the names of only the FunctionList.Function items for the given version and skips
     * every other Item kind. The second test reads version 1.
     */
    private static List<String> names(int version) {
        List<String> names = new ArrayList<>();
        for (FunctionList.Item item : FunctionList.getList(version)) {
            if (item instanceof FunctionList.Function) {
                names.add(((FunctionList.Function) item).data.name);
            }
        }
        return names;
    }
}
