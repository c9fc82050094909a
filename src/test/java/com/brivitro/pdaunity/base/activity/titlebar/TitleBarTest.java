/*
 * Opens RecordActivity, which sets its title and a two-item menu in initView. The test taps the
 * menu view, picks up the popup that Robolectric recorded as the latest one shown, and clicks an
 * item in its list by position. The activity's chosen list records which item ran.
 */
package com.brivitro.pdaunity.base.activity.titlebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivitro.pdaunity.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The title bar shows the screen's title and its action menu: tapping the menu opens the popup
 * with the items, tapping an item closes it and runs that item.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TitleBarTest {

    public static class RecordActivity extends TitleBarActivity {
        /**
         * Item actions append their label here, in the order they run.
         */
        final List<String> chosen = new ArrayList<>();

        @Override
        protected int getContentView() {
            return R.layout.item_simple_list;
        }

        @Override
        protected void initView() {
            setTitle("扫描记录");
            // The list order sets the positions: 上传 is 0 and 删除 is 1.
            getTitleBar().setMenuText("更多", new ArrayList<>(Arrays.asList(
                    new ActionItem("上传", v -> chosen.add("上传")),
                    new ActionItem("删除", v -> chosen.add("删除")))));
        }
    }

    @Test
    public void menuItemRunsFromThePopup() {
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
        assertEquals("扫描记录", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        // The menu text is shown in the view with id confirm, which is visible only because a menu
        // was set.
        TextView menu = activity.findViewById(R.id.confirm);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView items = popup.getContentView().findViewById(R.id.title_list);
        // Both items are in the popup's list.
        assertEquals(2, items.getAdapter().getCount());

        // Position 1 is the second item, so only 删除 runs.
        items.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        // Nothing else ran, which also shows the item click was not applied twice.
        assertEquals(Arrays.asList("删除"), activity.chosen);
    }
}
