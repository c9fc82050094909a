/*
 * Shows the views of a MarqueeAdapter one at a time as a ViewFlipper. It flips between them with
 * an animation that the adapter picks for each target item. setAdapter and every DataSetObserver
 * callback call layoutChildren, which removes all children and re-adds one view per adapter
 * position, each with a cached click listener that reports its position to OnItemClickListener.
 * showNext and showPrevious do nothing until the view is attached to a window; after that they
 * find the target index, set animations from its type and flip. Auto-start flips every 3000 ms
 * once there are at least two items, and vertical flings move between cards while canScrollToNext
 * is true.
 */
package com.brivitro.pdaunity.base.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import com.brivitro.pdaunity.base.R;
import com.brivitro.pdaunity.base.adapter.MarqueeAdapter;

public class StageCard extends ViewFlipper {

    private static final String TAG = "StageCard";

    /**
     * Values expected from MarqueeAdapter.getAnimationType. Only 1 to 3 pick an animation; for
     * ANIMATION_TYPE_NO or any other value the switch statements below set nothing, and the
     * flipper keeps whichever animations it already had.
     */
    public static final int ANIMATION_TYPE_NO = 0;
    public static final int ANIMATION_TYPE_ROLL_VERTICAL = 1;
    public static final int ANIMATION_TYPE_ROLL_HORIZONTAL = 2;
    public static final int ANIMATION_TYPE_FLICKER = 3;

    /**
     * Defaults to false, so onInterceptTouchEvent ignores every gesture until
     * setCanScrollToNext(true) is called.
     */
    private boolean canScrollToNext;

    Animation mRollVerticalInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.stage_card_roll_vertical_in);
    Animation mRollVerticalOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.stage_card_roll_vertical_out);
    Animation mRollHorizontalInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.stage_card_roll_horizontal_in);
    Animation mRollHorizontalOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.stage_card_roll_horizontal_out);
    Animation mFlickerInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.stage_card_flicker_in);
    Animation mFlickerOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.stage_card_flicker_out);

    private MarqueeAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private DataSetObserver mObserver;
    /**
     * Click listeners keyed by adapter position, created on a position's first layout and kept
     * across rebuilds; entries are never removed.
     */
    private final SparseArray<View.OnClickListener> mItemClicks = new SparseArray<>();
    // true if we are between the onAttachToWindow and onDetachFromWindow
    // methods.
    private boolean mAttached;
    private GestureDetector mDetector;
    private boolean isFlipping = false;
    // 是否执行动画
    private boolean playAnimation = true;

    public boolean isCanScrollToNext() {
        return canScrollToNext;
    }

    public void setCanScrollToNext(boolean canScrollToNext) {
        this.canScrollToNext = canScrollToNext;
    }

    public StageCard(Context context) {
        this(context, null);
    }

    public StageCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * With auto start on, ViewFlipper calls startFlipping when the view is attached to a window,
     * and the override below returns early with fewer than two items.
     */
    private void init() {
        setFlipInterval(3000); // 设置默认切屏时间间隔
        setAutoStart(true); // 设置是否自动开始轮播
        initScroll();

    }

    private void initScroll() {
        // onDown returns false, so a press is not intercepted and the children still get taps;
        // only a recognised fling makes onInterceptTouchEvent return true.
        mDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The direction comes from the vertical distance alone: moving up, for example
                // from y 300 to y 120, shows the next card, and moving down shows the previous
                // one. Any non-zero vertical velocity is enough.
                if (e1.getY() - e2.getY() > 0 && Math.abs(velocityY) > 0) {
                    showNext();
                    return true;
                } else if (e2.getY() - e1.getY() > 0 && Math.abs(velocityY) > 0) {
                    showPrevious();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isCanScrollToNext()) {
            return false;
        }
        return mDetector.onTouchEvent(ev);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * One observer is created lazily and moved from the old adapter to the new one, so only the
     * current adapter triggers rebuilds. Passing null unregisters it and, through layoutChildren,
     * removes every child.
     */
    public void setAdapter(MarqueeAdapter adapter) {
        if (mObserver == null) {
            mObserver = new AdapterDataSetObserver();
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        layoutChildren();
    }

    private class AdapterDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            layoutChildren();
        }

        @Override
        public void onInvalidated() {
            layoutChildren();
        }
    }

    /**
     * Rebuilds with animations switched off, then turns them back on only if they were on before.
     * A rebuild therefore never animates and never re-enables animations that a caller disabled.
     */
    private void layoutChildren() {

        boolean play = playAnimation;
        setPlayAnimation(false);
        removeAllViews();
        for (int index = 0, count = mAdapter == null ? 0 : mAdapter.getCount(); index < count; index++) {
            makeAndAddView(index);
        }
        if (play) {
            setPlayAnimation(true);
        }
    }

    private View makeAndAddView(int index) {
        View child = obtainView(index);
        if (child == null) {
            return null;
        }
        setupChild(child, index);
        setupClick(child, index);

        return child;
    }

    /**
     * Clears the in and out animations so the new child appears without animating; adding at index
     * keeps child order equal to adapter order.
     */
    private void setupChild(View child, int index) {
        setInAnimation(null);
        setOutAnimation(null);
        addView(child, index, generateDefaultLayoutParams(index));
    }

    private void setupClick(View child, int index) {
        // makeClick's listener looks up mOnItemClickListener at click time, so
        // setOnItemClickListener works whether it is called before or after setAdapter.
        if (mItemClicks.indexOfKey(index) < 0) {
            View.OnClickListener callback = makeClick(index);
            mItemClicks.put(index, callback);
        }
        child.setOnClickListener(mItemClicks.get(index));
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * During layoutChildren all children were removed first, so getChildAt returns null here and
     * the adapter builds a fresh view.
     */
    View obtainView(int index) {
        View scrapChild = getChildAt(index);
        View child = mAdapter.getView(index, scrapChild, this);
        return child;
    }

    /**
     * Creates the layout parameters for a child.
     *
     * @return the child layout parameters
     */
    protected FrameLayout.LayoutParams generateDefaultLayoutParams(int index) {
        final FrameLayout.LayoutParams lp;
        lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        return lp;
    }

    private View.OnClickListener makeClick(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener == null) return;
                mOnItemClickListener.onItemClick(v, position);
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(TAG, "onAttachedToWindow");
        // mAttached gates showNext and showPrevious, so flips requested before attach or after
        // detach are ignored.
        mAttached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(TAG, "onDetachedFromWindow");
        mAttached = false;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Log.d(TAG, "onWindowVisibilityChanged = " + visibility);
    }

    @Override
    public void onWindowSystemUiVisibilityChanged(int visible) {
        super.onWindowSystemUiVisibilityChanged(visible);
        Log.d(TAG, "onWindowSystemUiVisibilityChanged = " + visible);
    }

    @Override
    public void showNext() {
        if (!mAttached) {
            return;
        }
        // Wraps past the last adapter item to the first to find the card about to be shown. With 3
        // items and card 2 displayed, i becomes 0 and item 0's animation type is used.
        int i = getDisplayedChild() + 1;
        if (i >= mAdapter.getCount()) {
            i = 0;
        } else if (i < 0) {
            i = getChildCount() - 1;
        }
        int animationType = mAdapter.getAnimationType(i);
        showEnterAnimation(animationType);
        // ViewAnimator starts its current animations while it switches the displayed child. The
        // in-animation set above applies to this flip, and the out-animation set afterwards
        // applies from the next flip.
        super.showNext();
        showExitAnimation(animationType);
    }


    @Override
    public void showPrevious() {
        if (!mAttached) {
            return;
        }
        // Wraps before the first card to the last: with 3 children and card 0 displayed, i goes
        // from -1 to 2.
        int i = getDisplayedChild() - 1;
        if (i >= mAdapter.getCount()) {
            i = 0;
        } else if (i < 0) {
            i = getChildCount() - 1;
        }
        int animationType = mAdapter.getAnimationType(i);
        showEnterAnimation(animationType);
        super.showPrevious();
        showExitAnimation(animationType);
    }

    private void showEnterAnimation(int animationType) {
        // When playAnimation is false the in-animation is cleared, so the next switch is instant
        // whatever the type.
        if (playAnimation) {
            switch (animationType) {
                case ANIMATION_TYPE_FLICKER:
                    setInAnimation(mFlickerInAnimation);
                    break;
                case ANIMATION_TYPE_ROLL_HORIZONTAL:
                    setInAnimation(mRollHorizontalInAnimation);
                    break;
                case ANIMATION_TYPE_ROLL_VERTICAL:
                    setInAnimation(mRollVerticalInAnimation);
                    break;
            }
        } else {
            setInAnimation(null);
        }
    }

    private void showExitAnimation(int animationType) {
        if (playAnimation) {
            switch (animationType) {
                case ANIMATION_TYPE_FLICKER:
                    setOutAnimation(mFlickerOutAnimation);
                    break;
                case ANIMATION_TYPE_ROLL_HORIZONTAL:
                    setOutAnimation(mRollHorizontalOutAnimation);
                    break;
                case ANIMATION_TYPE_ROLL_VERTICAL:
                    setOutAnimation(mRollVerticalOutAnimation);
                    break;
            }
        } else {
            setOutAnimation(null);
        }
    }

    @Override
    public void startFlipping() {
        // With no adapter or fewer than two items there is nothing to rotate, so
        // super.startFlipping and the isFlipping flag are skipped.
        if (mAdapter == null || mAdapter.getCount() < 2) {
            return;
        }
        super.startFlipping();
        isFlipping = true;
    }

    @Override
    public void stopFlipping() {
        super.stopFlipping();
        isFlipping = false;
    }

    public void setPlayAnimation(boolean playAnimation) {
        this.playAnimation = playAnimation;
    }
}
