/*
 * Opens CountActivity through Robolectric and checks that its presenter is created and bound to
 * it. It then calls the presenter's async method from the test thread and drives the main looper
 * by hand. The first idle lets the call start on another thread. After the latch is released, the
 * second idle lets the handler-marked view call land. The presenter's static countThread and done
 * latch carry what happened on the worker thread back to the test.
 */
package com.brivitro.mvp.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.mvp.annotations.UseAsync;
import com.brivitro.mvp.annotations.UseHandler;
import com.brivitro.pdaunity.base.R;
import com.brivitro.pdaunity.base.activity.titlebar.TitleBarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * An @MVP screen opens with its presenter made and bound: the presenter's onCreate reaches the
 * screen's views, an @UseAsync call runs off the main thread once the main thread's current step
 * is done, and its @UseHandler answer is shown on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EasyMVPTest {

    /**
     * The annotations sit on the interface methods, so the marking follows the contract rather
     * than the classes that implement it.
     */
    public static class CountContract {
        interface View extends MvpView {
            @UseHandler
            void showCount(String count);
        }

        interface Presenter extends MvpPresenter<View> {
            @UseAsync
            void count(String... items);
        }
    }

    public static class CountPresenter extends AbstractPresenter<CountContract.View> implements CountContract.Presenter {
        /**
         * Written by the thread that runs count and read by the test thread, hence volatile; it
         * stays null until count actually starts.
         */
        static volatile Thread countThread;
        /**
         * A count of one, released as count's last step, so the test can block until the async
         * call has finished its work.
         */
        static final CountDownLatch done = new CountDownLatch(1);

        @Override
        public void onCreate() {
            // getView() already returns the activity here, and its views are already found, since
            // the test reads "0" in the TextView straight after setup().
            getView().showCount("0");
        }

        @Override
        public void count(String... items) {
            countThread = Thread.currentThread();
            // Three items give "3"; the count reaches the view through showCount, which is marked
            // @UseHandler.
            getView().showCount(String.valueOf(items.length));
            done.countDown();
        }
    }

    @MVP(CountPresenter.class)
    public static class CountActivity extends TitleBarActivity implements CountContract.View {
        TextView count;

        @Override
        protected int getContentView() {
            return R.layout.item_simple_list;
        }

        @Override
        protected void initView() {
            // The presenter's first showCount writes to this view, so it has to be found before
            // that call; the test's "0" check confirms the order.
            count = findViewById(R.id.name);
        }

        @Override
        public void showCount(String value) {
            count.setText(value);
        }
    }

    @Test
    public void mvpActivityOpensWithItsPresenterBound() throws Exception {
        CountActivity activity = Robolectric.buildActivity(CountActivity.class).setup().get();
        assertEquals("0", activity.count.getText().toString());

        // The presenter is looked up by its contract interface, and the call goes through that
        // reference.
        activity.getMvp().getPresenter(CountContract.Presenter.class).count("A1", "A2", "A3");
        // called on the main thread, it starts only after the main thread's current step
        assertNull(CountPresenter.countThread);
        // Running the main looper's queued work is what lets the async call get started.
        shadowOf(Looper.getMainLooper()).idle();
        // The boolean result is ignored, so a timeout shows up as a failed assertion on the
        // following lines.
        CountPresenter.done.await(5, TimeUnit.SECONDS);
        assertNotEquals(Looper.getMainLooper().getThread(), CountPresenter.countThread);
        // showCount from the worker thread is only applied once the main looper runs again, which
        // is why the text is still "0" until this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", activity.count.getText().toString());
    }
}
