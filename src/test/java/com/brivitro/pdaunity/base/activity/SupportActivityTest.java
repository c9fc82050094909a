/*
 * Builds small activities on TitleBarActivity and checks how the base screen treats back presses
 * and window flags, depending on class annotations. The backKey helper sends one back-key down
 * event and runs the main looper, so the toast, finish and process kill are visible to the
 * assertions. Each check compares an annotated screen against PlainActivity, which has no
 * annotations.
 */
package com.brivitro.pdaunity.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivitro.pdaunity.base.R;
import com.brivitro.pdaunity.base.activity.titlebar.TitleBarActivity;
import com.brivitro.pdaunity.base.annotation.BackAndKillApplication;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * The base screen reads its annotations: @DoubleBack asks for a second back press before the
 * screen closes, @BackAndKillApplication ends the app when back closes the screen, @KeepScreenOn
 * keeps the screen on while it is shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SupportActivityTest {

    /**
     * Has no annotations; the annotated screens inherit its layout, so any difference between them
     * comes from their annotations alone.
     */
    public static class PlainActivity extends TitleBarActivity {
        @Override
        protected int getContentView() {
            return R.layout.item_simple_list;
        }
    }

    @DoubleBack
    @KeepScreenOn
    public static class ScanScreenActivity extends PlainActivity {
    }

    @BackAndKillApplication
    public static class LastScreenActivity extends PlainActivity {
    }

    /**
     * Only an ACTION_DOWN is sent. The result says whether the screen consumed the key, and the
     * idle lets posted work run before the caller checks.
     */
    private static boolean backKey(SupportActivity activity) {
        boolean handled = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    @Test
    public void doubleBackAsksForASecondBackPress() {
        ScanScreenActivity activity = Robolectric.buildActivity(ScanScreenActivity.class).setup().get();

        // The first press is consumed without closing the screen.
        assertTrue(backKey(activity));
        assertFalse(activity.isFinishing());
        ViewGroup toast = (ViewGroup) ShadowToast.getLatestToast().getView();
        // The prompt is read from the first child of the toast's custom view.
        assertEquals("再按一次返回", ((TextView) toast.getChildAt(0)).getText().toString());

        // The second press comes with no time advanced in between, and it closes the screen.
        backKey(activity);
        assertTrue(activity.isFinishing());

        PlainActivity plain = Robolectric.buildActivity(PlainActivity.class).setup().get();
        // Without @DoubleBack, a single press is enough.
        backKey(plain);
        assertTrue(plain.isFinishing());
    }

    @Test
    public void backOnAScreenMarkedToKillTheAppKillsIt() {
        LastScreenActivity activity = Robolectric.buildActivity(LastScreenActivity.class).setup().get();

        backKey(activity);
        assertTrue(activity.isFinishing());
        // Robolectric records the kill of the test's own process id rather than carrying it out.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void keepScreenOnKeepsTheScreenOn() {
        ScanScreenActivity marked = Robolectric.buildActivity(ScanScreenActivity.class).setup().get();
        PlainActivity plain = Robolectric.buildActivity(PlainActivity.class).setup().get();

        int flag = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // Masking with the flag gives the flag itself when it is set and 0 when it is not.
        assertEquals(flag, marked.getWindow().getAttributes().flags & flag);
        assertEquals(0, plain.getWindow().getAttributes().flags & flag);
    }
}
