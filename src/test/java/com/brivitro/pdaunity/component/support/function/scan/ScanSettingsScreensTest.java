/*
 * Opens two settings screens by route and checks that a change made there is still shown when the
 * screen is opened again. start() first sets up TinySet, the database service, the database,
 * Spring and the router in that order, then resumes a plain Activity. open() jumps the route,
 * takes the class name of the activity the application was asked to start, builds that class with
 * Robolectric and lets the main looper run. row() lays out the list and returns the first child
 * whose given text view shows the wanted text. State written by one opening of a screen is read by
 * the next one in the same test.
 */
package com.brivitro.pdaunity.component.support.function.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.init.handler.DBInit;
import com.brivitro.pdaunity.component.init.handler.DBServiceInit;
import com.brivitro.pdaunity.component.init.handler.RouterInit;
import com.brivitro.pdaunity.component.init.handler.SpringInit;
import com.brivitro.pdaunity.component.init.handler.TinySetInit;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.zrouter.ZRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A scan screen's 选择扫描项 (ConfigFragment) and 辅助功能 / 功能校验开关
 * (BaseFunctionCheckSwitchFragment) screens, opened by the routes its menu jumps to: a choice
 * made there is kept and shown again when the screen is opened anew.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanSettingsScreensTest {

    /**
     * Routes are the class names of the screens; open() resolves them through the router, not by
     * loading the class directly.
     */
    private static final String CONFIG = "com.brivitro.pdaunity.module.function.center.send.config.SendConfigActivity";
    private static final String CHECK_SWITCH = "com.brivitro.pdaunity.module.function.center.send.checkswitch.FunctionCheckSwitchActivity";

    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        new TinySetInit().init(app);
        new DBServiceInit().init(app);
        new DBInit().init(app);
        new SpringInit().init(app);
        new RouterInit().init(app);
        Robolectric.buildActivity(Activity.class).setup();
    }

    private static Activity open(String route) throws Exception {
        // jump() only records the intent under Robolectric, so the screen is built by hand from
        // the recorded class name; a false result fails the test at once.
        assertTrue(ZRouter.getInstance().build(route).jump());
        String name = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
        Activity screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        // Runs work posted to the main thread, such as filling the list, before rows are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * The exact 480 by 4000 size makes the RecyclerView create its child views; only rows laid out
     * within that height are searched, and null means no row matched.
     */
    private static View row(Activity screen, int textId, String text) {
        RecyclerView list = screen.findViewById(com.brivitro.pdaunity.base.R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(textId);
            if (t != null && text.equals(t.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void configChoiceIsKeptForTheNextVisit() throws Exception {
        Activity config = open(CONFIG);
        assertEquals("选择扫描项", config.getTitle().toString());
        View item = row(config, R.id.txt_title, "包裹号");
        assertNotNull(item);
        // A chosen item is shown through the selected state of its title.
        assertFalse(item.findViewById(R.id.txt_title).isSelected());

        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The row is looked up again after the click, because the list may have been rebound.
        assertTrue(row(config, R.id.txt_title, "包裹号").findViewById(R.id.txt_title).isSelected());
        // Confirming finishes the screen; the next open() must show the choice, so it has been
        // stored by then.
        config.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(config.isFinishing());

        Activity again = open(CONFIG);
        assertTrue(row(again, R.id.txt_title, "包裹号").findViewById(R.id.txt_title).isSelected());
    }

    @Test
    public void checkSwitchIsKeptForTheNextVisit() throws Exception {
        Activity switches = open(CHECK_SWITCH);
        assertEquals("辅助功能", switches.getTitle().toString());
        assertNotNull(row(switches, R.id.txt_name, "电子包牌校重"));
        View emptyPkg = row(switches, R.id.txt_name, "空包校验");
        // The starting state is read rather than assumed, so the test holds whatever the stored
        // default is.
        boolean before = ((CompoundButton) emptyPkg.findViewById(R.id.sw)).isChecked();

        // A click on the row itself toggles its switch.
        emptyPkg.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(!before, ((CompoundButton) row(switches, R.id.txt_name, "空包校验").findViewById(R.id.sw)).isChecked());

        Activity again = open(CHECK_SWITCH);
        assertEquals(!before, ((CompoundButton) row(again, R.id.txt_name, "空包校验").findViewById(R.id.sw)).isChecked());
        // FunctionCheckSwitchManager reads the same stored value the screen wrote, so the scan
        // checks follow the switch.
        assertEquals(!before, com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.EMPTY_PKG));
    }
}
