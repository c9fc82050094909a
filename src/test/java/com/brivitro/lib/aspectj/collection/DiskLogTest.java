/*
 * Exercises the AspectJ collection aspects on real Android screens under Robolectric and reads
 * back the CSV file they leave in external storage. The first two tests create events, either
 * scan-fragment lifecycle or home-tab clicks. They then poll the zto/logger folder for up to about
 * five seconds, because the lines reach disk later. The third test calls the timing advice
 * directly with a hand-built join point. freshLogger runs before each test and clears MyLogger's
 * static instance.
 */
package com.brivitro.lib.aspectj.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brivitro.lib.aspectj.collection.annotation.TimeConsuming;
import com.brivitro.lib.aspectj.collection.aop.CustomTimeConsumingAOP;
import com.brivitro.lib.aspectj.collection.log.MyLogger;
import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.pdaunity.component.event.logger.LoggerUploadManager;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsScanFragment;
import com.brivitro.pdaunity.module.main.frame.home.FragmentTabAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The lifecycle aspect woven into the scan screens and the click aspect woven into the home tabs
 * write one CSV line an event to the disk log (external storage zto/logger/yyyy.MM.dd_N.csv) that
 * LoggerUploadManager uploads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiskLogTest {

    /**
     * The smallest possible AbsScanFragment: a stock layout and an empty onScan. The woven
     * lifecycle advice fires without any scanning.
     */
    public static class QueryFragment extends AbsScanFragment {
        @Override
        protected int getContentView() {
            return com.brivitro.pdaunity.base.R.layout.item_simple_list;
        }

        @Override
        public void onScan(String code) {
        }
    }

    /**
     * The single fragment of this activity is QueryFragment. Building, pausing and stopping the
     * activity drives that fragment's onResume and onPause.
     */
    public static class QueryActivity extends OneFragmentActivity {
        @Override
        public Class<? extends SupportFragment> setupFragment() {
            return QueryFragment.class;
        }
    }

    @Before
    public void freshLogger() throws Exception {
        // MyLogger keeps one disk strategy a process; this test's storage needs its own
        Field logger = MyLogger.class.getDeclaredField("sMyLogger");
        logger.setAccessible(true);
        // With sMyLogger null, the next logged event builds a new logger. Otherwise a strategy
        // created in an earlier test would keep writing to that test's storage.
        logger.set(null, null);
    }

    @Test
    public void lifecycleAndClicksAreWrittenToTheDiskLog() throws Exception {
        // setup resumes the activity, and pause and stop take the fragment back down. This
        // produces the onResume and onPause lines checked below.
        Robolectric.buildActivity(QueryActivity.class).setup().pause().stop();

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        // The container needs an id because FragmentTabAdapter receives that id to place its
        // fragments in.
        content.setId(View.generateViewId());
        activity.setContentView(content);
        FragmentTabAdapter tabs = new FragmentTabAdapter(activity,
                Arrays.<Fragment>asList(new Fragment(), new Fragment(), new Fragment()), content.getId());
        String[] names = {"首页", "查询", "设置"};
        TextView[] views = new TextView[3];
        for (int i = 0; i < 3; i++) {
            views[i] = new TextView(activity);
            views[i].setId(View.generateViewId());
            views[i].setText(names[i]);
            // Tabs are added in order, so tab i carries names[i]. That text is what appears in
            // each click line.
            tabs.addTab(views[i]);
        }
        tabs.showTab(0);
        // Idling the main looper runs the fragment work posted by showTab before the clicks start.
        shadowOf(Looper.getMainLooper()).idle();

        // Thirty clicks cycle through the three tabs, ten on each. The looper is idled after every
        // click so that each click's handler runs.
        for (int i = 0; i < 30; i++) {
            views[i % 3].performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }

        File folder = new File(Environment.getExternalStorageDirectory(), "zto/logger");
        String log = "";
        // Polls every 100 ms for at most 50 tries. It stops early once the third tab's name is in
        // the file, and it reads only the first file the folder lists.
        for (int wait = 0; wait < 50 && !log.contains("设置"); wait++) {
            Thread.sleep(100);
            File[] files = folder.listFiles();
            if (files != null && files.length > 0) {
                log = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
            }
        }
        // Each expected piece is the middle of a CSV line. Lifecycle events carry 0 and an empty
        // text field, and clicks carry 1 and the tab's text. Passing log as the message prints the
        // whole file on failure.
        assertTrue(log, log.contains(",0,AbsScanFragment,onResume,,"));
        assertTrue(log, log.contains(",0,AbsScanFragment,onPause,,"));
        assertTrue(log, log.contains(",1,FragmentTabAdapter,onClick,首页,"));
        assertTrue(log, log.contains(",1,FragmentTabAdapter,onClick,查询,"));
        assertTrue(log, log.contains(",1,FragmentTabAdapter,onClick,设置,"));
    }

    /** The home screen cleans the old logs first: on a device with no log folder yet, later events are still written. */
    @Test
    public void eventsAreWrittenAfterACleanWithoutALogFolder() throws Exception {
        // clean runs before any event has been logged, while the log folder may not exist yet.
        LoggerUploadManager.getInstance().clean();
        // the log is written a batch at a time
        for (int i = 0; i < 10; i++) {
            // Ten activities, each adding an onResume and an onPause event.
            Robolectric.buildActivity(QueryActivity.class).setup().pause().stop();
        }

        File folder = new File(Environment.getExternalStorageDirectory(), "zto/logger");
        String log = "";
        // Uses the same polling as the first test but ends once any onResume line is present.
        for (int wait = 0; wait < 50 && !log.contains("onResume"); wait++) {
            Thread.sleep(100);
            File[] files = folder.listFiles();
            if (files != null && files.length > 0) {
                log = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
            }
        }
        assertTrue(log, log.contains(",0,AbsScanFragment,onResume,,"));
    }

    /**
     * The value 3 is what the second closure returns through the advice.
     */
    @TimeConsuming("count")
    public static int count() {
        return 3;
    }

    /** The timing aspect hands the caller what the timed method returns, or what it throws. */
    @Test
    public void timedMethodGivesItsResultOrItsException() throws Throwable {
        // Builds a static part for the execution of count. The modifier string "9" is public plus
        // static in java.lang.reflect.Modifier bits, and the return type is int.
        Factory factory = new Factory("DiskLogTest.java", DiskLogTest.class);
        JoinPoint.StaticPart part = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "count", DiskLogTest.class.getName(), "", "", "", "int"), 1);
        // this and target are null because count is static.
        ProceedingJoinPoint call = (ProceedingJoinPoint) Factory.makeJP(part, null, null);
        // The around closure is what proceed runs. This one throws, so the advice has to pass the
        // exception on.
        call.set$AroundClosure(new AroundClosure(new Object[0]) {
            @Override
            public Object run(Object[] args) {
                throw new IllegalStateException("no scale");
            }
        });
        try {
            new CustomTimeConsumingAOP().onMethodTimeconsuming(call);
            // Reached only if the advice returned normally after the closure threw.
            fail("the exception was dropped");
        } catch (IllegalStateException e) {
            assertEquals("no scale", e.getMessage());
        }
        // Replacing the closure on the same join point makes proceed return count()'s value
        // instead.
        call.set$AroundClosure(new AroundClosure(new Object[0]) {
            @Override
            public Object run(Object[] args) {
                return count();
            }
        });
        // The advice returns Object, so the int comes back boxed and must equal Integer 3.
        assertEquals(Integer.valueOf(3), new CustomTimeConsumingAOP().onMethodTimeconsuming(call));
    }
}
