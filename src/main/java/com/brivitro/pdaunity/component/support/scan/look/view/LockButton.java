/*
 * Press-and-hold control. A touch down swaps the idle child for a progress view and schedules
 * completion after MAX_TOUCH_TIME ms. Lifting or cancelling removes that pending run and swaps
 * back to idle. If the hold lasts the full time, the registered callback's unlock() runs. The
 * progress view calls startAnimProgress each time it is attached.
 */
package com.brivitro.pdaunity.component.support.scan.look.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.brivitro.pdaunity.component.support.R;

public class LockButton extends FrameLayout {

    private final long mStartTime;
    private OnUnlockCallback mUnlockCallback;

    private final IdleView mIdleView;
    private final LongView mLongView;

    public LockButton(Context context) {
        this(context, null);
    }

    public LockButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mStartTime = 0;
        mIdleView = new IdleView(context);

        mLongView = new LongView(context);
        // The progress view gets the same 1000 ms as the completion delay, so the animation and
        // the timer run for the same time.
        mLongView.setDuration(MAX_TOUCH_TIME);
        openIdle();
    }

    /**
     * Clearing first keeps exactly one child. Adding a view that already has a parent would throw
     * IllegalStateException.
     */
    public void openIdle() {
        removeAllViews();
        addView(mIdleView);
    }

    public void openLong() {
        removeAllViews();
        addView(mLongView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true on ACTION_DOWN claims the gesture, so the matching ACTION_UP or
        // ACTION_CANCEL is delivered here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                onStart();
            }
            return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                onStop();
            }
            return true;
        }

        return false;
    }

    Runnable mTouchRunnable = new Runnable() {
        @Override
        public void run() {
            onComplete();
        }
    };

    void onStart() {
        // Example: down at t=0 and up at t=600 removes the run, so there is no callback. Up at
        // t=1200 comes after the callback fired at t=1000 while the finger was still down, and
        // only resets the view.
        postDelayed(mTouchRunnable, MAX_TOUCH_TIME);
        openLong();
    }

    void onStop() {
        removeCallbacks(mTouchRunnable);
        openIdle();
    }

    void onComplete() {
        if (mUnlockCallback == null) {
            return;
        }
        mUnlockCallback.unlock();
    }

    public void setUnlockCallback(OnUnlockCallback callback) {
        mUnlockCallback = callback;
    }


    /**
     * Hold time in milliseconds, used both as the completion delay and as the progress animation
     * duration.
     */
    public static final int MAX_TOUCH_TIME = 1000;

    private static class IdleView extends FrameLayout {

        public IdleView(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.layout_lock_screen_button_idle,this,true);
        }
    }

    private static class LongView extends FrameLayout {
        private final LockProgress mLockProgressButton;
        private int mDuration;

        public LongView(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.layout_lock_screen_button_long, this, true);
            mLockProgressButton = findViewById(R.id.lock_progress_button);
        }

        public void setDuration(int duration) {
            mDuration = duration;
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            mLockProgressButton.startAnimProgress(100,mDuration);

        }
    }

    public interface OnUnlockCallback {
        void unlock();
    }
}
