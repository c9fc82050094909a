/*
 * Shared helpers for the settings tests. start() stands for a new process: it clears TinySet's
 * singleton and runs the app's init for TinySet and ZRouter, so it must come before any screen is
 * built. tap() finds a view by its exact text and clicks the clickable row around it. When the
 * text is not on screen, it first scrolls the first list it finds. opened() then builds the
 * activity that the last tap asked to start, from that same intent.
 */
package com.brivitro.pdaunity.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.pdaunity.component.init.handler.TinySetInit;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** What the settings tests share: the settings tab as HomeActivity shows it, taps by text, the next screen. */
final class SettingTestKit {

    private SettingTestKit() {
    }

    /** The settings tab, hosted alone. */
    public static class TabHost extends OneFragmentActivity {
        @Override
        public Class<? extends SupportFragment> setupFragment() {
            return TabSettingFragment.class;
        }
    }

    /** A new process: TinySet re-read from its files, as the start's handler sets it up. */
    static void start() throws Exception {
        // The private static mInstance is cleared by reflection so that the next TinySet access
        // re-reads the stored files; this depends on that field name.
        Field instance = TinySet.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        new TinySetInit().init(RuntimeEnvironment.getApplication());
        ZRouter.getInstance().init(RuntimeEnvironment.getApplication());
    }

    static void idle() {
        // Runs every task queued on Robolectric's paused main looper, such as clicks' posted work
        // and layout passes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row or view that shows text, scrolling lists until it shows. */
    static void tap(Activity activity, String text) {
        View v = shown(activity, text);
        assertNotNull("shows " + text, v);
        v.performClick();
        idle();
    }

    /** The row or view that shows text, scrolling the screen's list through; null when none does. */
    static View shown(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        // Flushes pending work before searching so freshly shown views are present.
        idle();
        View v = find(root, text);
        // The loop makes at most 60 passes, and i is also the adapter position scrolled to, so a
        // list longer than 60 rows is searched only through row 59.
        for (int i = 0; v == null && i < 60; i++) {
            RecyclerView list = firstList(root);
            // The search stops when there is no list, no adapter, or i has passed the last item.
            if (list == null || list.getAdapter() == null || i >= list.getAdapter().getItemCount()) break;
            list.scrollToPosition(i);
            // Layout is what makes the RecyclerView create rows for the new position; a fixed
            // 480x800 size is forced, and without it find would see no new rows.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            v = find(root, text);
        }
        return v;
    }

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        // Text must match whole after trimming; a partial match does not count.
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
            View c = v;
            while (c != null && !c.isClickable() && c.getParent() instanceof View) c = (View) c.getParent();
            return c != null && c.isClickable() ? c : v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static RecyclerView firstList(View v) {
        // Depth-first, so only the first list in view order is ever scrolled.
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = firstList(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Opens the screen that the last tap started. */
    static <A extends Activity> A opened(Class<A> cls) {
        // Takes the intent off Robolectric's queue of started activities, so each call sees the
        // next one; a tap that started nothing fails here.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a screen was started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Built from the started intent itself, so its extras reach the new screen.
        A a = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return a;
    }

    static String text(Activity a, int id) {
        // The id must name a TextView or a subclass; any other view fails the cast.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
