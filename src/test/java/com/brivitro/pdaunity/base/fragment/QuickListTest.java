/*
 * Opens three list screens and reads the rows of their RecyclerView. Robolectric lays nothing out
 * by itself, so the list helper measures and lays the view out at 480×800 after each change. The
 * texts helper gathers the visible texts of a row. The paged fragment records each page it is
 * asked for in pages. The settings fragment declares three row kinds, and its switch row flips its
 * own check state when tapped.
 */
package com.brivitro.pdaunity.base.fragment;

import com.brivitro.pdaunity.base.activity.ActivityDelegate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.pdaunity.base.R;
import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.activity.SupportActivity;
import com.brivitro.pdaunity.base.adapter.SimpleArrayTextAdapter;
import com.brivitro.pdaunity.module.setting.devtools.activityloadtime.ActivityLoadTimeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists show their rows through the quick adapters: the load-time screen (one row kind), a paged
 * list (the next page asked for when its last row shows) and a settings list (several row kinds,
 * a tapped switch row drawn again).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuickListTest {

    /**
     * One group header, one text row with a tip and an arrow, and one switch row, giving three
     * rows of different kinds.
     */
    public static class DeviceSettingFragment extends SettingFragment {
        @Override
        protected SettingBuilder getSettingConfig() {
            return new SettingBuilder()
                    .add(new SettingBuilder.Group("设备"))
                    .add(new SettingBuilder.Text().setName("蓝牙秤").setTip("未连接").setShowArrow(true))
                    .add(new SettingBuilder.Switch().setName("扫描震动").setCheck(true)
                            .setClick(new SettingBuilder.OnClickListener<SettingBuilder.Switch>() {
                                @Override
                                public boolean onClick(SettingBuilder.Switch item) {
                                    // The click flips the item's state and returns true; the test
                                    // then expects the redrawn row to show the new state.
                                    item.setCheck(!item.isCheck());
                                    return true;
                                }
                            }));
        }
    }

    public static class SettingActivity extends OneFragmentActivity {
        @Override
        public Class<? extends SupportFragment> setupFragment() {
            return DeviceSettingFragment.class;
        }
    }

    public static class BillListFragment extends LoadMoreFragment<SimpleArrayTextAdapter> {
        final List<Integer> pages = new ArrayList<>();

        @Override
        protected SimpleArrayTextAdapter setupAdapter() {
            return new SimpleArrayTextAdapter();
        }

        @Override
        protected void initView(View view) {
            // The page size is set before reload, so the first load, for page 1, already uses 20.
            super.initView(view);
            setPageSize(20);
            reload();
        }

        @Override
        public void load() {
            pages.add(getPage());
            List<String> bills = new ArrayList<>();
            // Rows are capped at 45 in total. Page 1 gives rows 0 to 19, page 2 gives 20 to 39,
            // and page 3 gives only 40 to 44, because min(45, 60) is 45. The short third page is
            // where paging stops.
            for (int i = (getPage() - 1) * 20; i < Math.min(45, getPage() * 20); i++) bills.add("73000" + i);
            setListData(bills);
        }
    }

    public static class BillListActivity extends OneFragmentActivity {
        @Override
        public Class<? extends SupportFragment> setupFragment() {
            return BillListFragment.class;
        }
    }

    private static RecyclerView list(SupportActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Exact specs give the list a fixed size, so layout creates and binds as many rows as fit;
        // this is called again after every scroll or change to refresh the children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static List<String> texts(View view, List<String> out) {
        // Only visible text views count; a Switch is a TextView, so its own text is taken and it
        // is not searched further.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
        return out;
    }

    /**
     * True as soon as any row starts with the prefix; an empty list gives false.
     */
    private static boolean startsWith(List<String> rows, String prefix) {
        for (String row : rows) if (row.startsWith(prefix)) return true;
        return false;
    }

    @Test
    public void loadTimeScreenShowsARowPerOpenedScreen() {
        // screens that earlier tests opened in this process are on the list too
        ActivityDelegate.getInstance().getLoadList().clear();
        // Opening the settings screen first gives the load-time list a known entry to look for.
        Robolectric.buildActivity(SettingActivity.class).setup();
        ActivityLoadTimeActivity activity = Robolectric.buildActivity(ActivityLoadTimeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = list(activity);
        // the recorded screens of the whole process: the rows shown first and those further down
        @SuppressWarnings("unchecked")
        List<String> rows = new ArrayList<>(((com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter<String, ?>) list.getAdapter()).getData());
        // The first text of the first laid-out row must begin one of the adapter's rows, which
        // ties what is drawn to the adapter data.
        assertTrue(rows.toString(), startsWith(rows, texts(list.getChildAt(0), new ArrayList<String>()).get(0)));
        assertTrue(rows.toString(), startsWith(rows, "SettingActivity > onCreate cost："));
        assertTrue(rows.toString(), startsWith(rows, "ActivityLoadTimeActivity > onCreate cost："));
    }

    @Test
    public void nextPageIsLoadedWhenTheLastRowShowsUntilAShortPage() {
        BillListActivity activity = Robolectric.buildActivity(BillListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BillListFragment fragment = (BillListFragment) activity.getFragment();
        RecyclerView list = list(activity);
        // Opening the list loads page 1 and nothing more.
        assertEquals(Arrays.asList(1), fragment.pages);

        // 19 is the last row of page 1, 39 the last of page 2, and 44 the last of the short page
        // 3. Each scroll is followed by a layout and an idle, so loads posted on reaching the end
        // can run.
        for (int last : new int[]{19, 39, 44}) {
            list.scrollToPosition(last);
            list(activity);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Reaching row 44 asks for nothing more, because page 3 came back with fewer than 20 rows.
        assertEquals(Arrays.asList(1, 2, 3), fragment.pages);
        // That is 20 + 20 + 5 rows.
        assertEquals(45, list.getAdapter().getItemCount());
    }

    @Test
    public void settingRowsUseTheLayoutOfTheirType() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = list(activity);
        assertEquals(3, list.getChildCount());
        assertEquals("[设备]", texts(list.getChildAt(0), new ArrayList<String>()).toString());
        // A text row shows its name and then its tip.
        assertEquals("[蓝牙秤, 未连接]", texts(list.getChildAt(1), new ArrayList<String>()).toString());
        Switch vibrate = list.getChildAt(2).findViewById(R.id.item_switch);
        assertTrue(vibrate.isChecked());

        // The tap goes to the whole row, not to the switch widget inside it.
        list.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list is laid out again so that child 2 is the redrawn row and not the old view.
        list = list(activity);
        vibrate = list.getChildAt(2).findViewById(R.id.item_switch);
        assertFalse(vibrate.isChecked());
    }
}
