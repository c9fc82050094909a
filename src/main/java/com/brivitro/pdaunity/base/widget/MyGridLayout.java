/*
 * A GridLayout that builds its children from an adapter. Each data change, adapter swap or new
 * "more" view clears the grid and re-adds one view per item, up to a maximum, plus an optional
 * trailing "more" view. Items go into columns by position modulo the column count, and onLayout
 * then gives every visible child an equal share of the grid width. Clicks are routed through
 * per-position listeners to a single OnItemClickListener. The column count must be set through
 * setColumnCount, because placement and widths read the stored count.
 */
package com.brivitro.pdaunity.base.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;

import com.brivitro.pdaunity.base.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyGridLayout extends GridLayout {

    private final String TAG = "GridLayout";

    /**
     * Kept in step with the superclass by setColumnCount; used as a divisor for column placement
     * and child width, so it must not be zero.
     */
    private int mColumnCount = 4;
    private BaseAdapter mAdapter;
    private int mItemCount = 0;
    private int mMaxItemCount = Integer.MAX_VALUE;//最大显示条目，默认不限制
    private boolean mMoreAutoHide = true;//"当前更多"是否自动隐藏
    private View mMoreView;//最后的"更多"view
    private DataSetObserver mObserver;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Records the children added in the last rebuild, each tagged as item or "more", in the order
     * they were added; cleared at each rebuild.
     */
    private final List<ViewInfo> mViewInfos = new ArrayList<>();
    /**
     * Listeners are cached by position and reused across rebuilds, so a position keeps the same
     * listener object; entries are never removed.
     */
    private final SparseArray<OnClickListener> mItemClicks = new SparseArray<>();

    public MyGridLayout(Context context) {
        this(context, null);
    }

    public MyGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setAlignmentMode(ALIGN_MARGINS);
        setOrientation(HORIZONTAL);
    }

    public void setMaxItemCount(int mMaxItemCount) {
        this.mMaxItemCount = mMaxItemCount;
    }

    public void setMoreAutoHide(boolean moreAutoHide) {
        mMoreAutoHide = moreAutoHide;
    }

    @Override
    public void setColumnCount(int columnCount) {
        mColumnCount = columnCount;
        super.setColumnCount(columnCount);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // After the normal layout, each visible child gets an equal width share, e.g. 400 px over
        // 4 columns gives 100 px each, with integer division dropping any remainder. Setting
        // layout params requests another layout, which repeats this with the same values.
        int width = right - left;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if(child.getVisibility() != GONE) {
                LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                layoutParams.height = LayoutParams.WRAP_CONTENT;
                layoutParams.width = width / mColumnCount;
                child.setLayoutParams(layoutParams);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    private static class ViewInfo {

        public static final int TYPE_MORE = 1;
        public static final int TYPE_ITEM = 10;

        View view;
        int type;

        public ViewInfo(View view, int type) {
            this.view = view;
            this.type = type;
        }
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }

    public View getMoreView() {
        return mMoreView;
    }

    public void setMoreView(View moreView) {
        // Rebuilds all children.
        mMoreView = moreView;
        layoutChildren();
    }

    public void setMoreView(int moreViewLayoutId) {
        setMoreView(LayoutInflater.from(getContext()).inflate(moreViewLayoutId, null, false));
    }

    private void layoutChildren() {
        // A missing adapter counts as zero items, so only the "more" view can be added.
        mItemCount = mAdapter == null ? 0 : mAdapter.getCount();
        if (mItemCount >= mColumnCount) {
            int rows = mItemCount / mColumnCount + mItemCount % mColumnCount;
        }

        int endPosition = mItemCount;
        // Caps the number of built items, e.g. 10 items with a maximum of 6 gives an endPosition
        // of 6.
        if (mItemCount >= mMaxItemCount) {
            endPosition = mMaxItemCount;
        }
        Log.d(TAG, "endPosition = " + endPosition);

        // Everything is removed and rebuilt from scratch on each call.
        mViewInfos.clear();
        removeAllViews();
        for (int i = 0; i < endPosition; i++) {
            makeAndAddView(i);
        }
        // The "more" view takes the position right after the last item, so its column is
        // endPosition modulo the column count.
        makeAndAddMoreView(endPosition);
    }

    private void setupClick(View child, int position) {
        final int key = position;
        // The listener is created only the first time a position is seen; later rebuilds reuse it.
        if (mItemClicks.indexOfKey(key) < 0) {
            OnClickListener listener = makeClick(position);
            mItemClicks.put(key, listener);
        }

        child.setOnClickListener(mItemClicks.get(key));
    }

    private void makeAndAddMoreView(int position) {
        if (null == mMoreView) return;


        // With auto-hide on, the "more" view is left out once the item count reaches the maximum;
        // otherwise it is appended.
        if (mMoreAutoHide && mItemCount >= mMaxItemCount) {
        } else {
            ViewInfo info = new ViewInfo(mMoreView, ViewInfo.TYPE_MORE);
            mViewInfos.add(info);
            setupChild(mMoreView, position);
        }
    }

    private View makeAndAddView(int position) {

        View child = obtainView(position);
        // A null view from the adapter skips that item entirely: it gets no record, no child and
        // no click listener.
        if (null == child) return null;

        ViewInfo info = new ViewInfo(child, ViewInfo.TYPE_ITEM);
        mViewInfos.add(info);
        setupChild(child, position);
        setupClick(child, position);
        return child;
    }

    View obtainView(int position) {

        // Needs a non-null adapter. The view offered for reuse is the child now at this index, and
        // during a rebuild that is null, because only positions before this one have been
        // re-added.
        View child = mAdapter.getView(position, getChildAt(position), this);

        return child;
    }

    private void setupChild(View child, int position) {
        // Appends the child without requesting a layout; its column comes from its position, e.g.
        // position 5 in 4 columns goes to column 1.
        addViewInLayout(child, -1, generateDefaultLayoutParams(position), true);
        cleanupLayoutState(child);
    }

    protected LayoutParams generateDefaultLayoutParams(int position) {
        LayoutParams lp = new LayoutParams();
        // Spans one centred column with weight 0; no row spec is set, so rows follow GridLayout's
        // automatic placement as the column index wraps.
        lp.columnSpec = GridLayout.spec(position % mColumnCount, 1, GridLayout.CENTER, 0);
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.width = LayoutParams.WRAP_CONTENT;
        return lp;
    }

    private OnClickListener makeClick(final int position) {
        return new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != mOnItemClickListener) {
                    // The position is fixed when the listener is made, so it stays the adapter
                    // position the listener was built for.
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        };
    }

    public void setAdapter(BaseAdapter adapter) {
        // One observer instance is reused across adapters, so the old adapter can be unregistered
        // before the new one is registered.
        if(mObserver == null) {
            mObserver = new AdapterDataSetObserver();
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if(adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        // Builds immediately, even for a null adapter, which clears the grid down to the optional
        // "more" view.
        layoutChildren();
    }

    /**
     * Both data changes and invalidation trigger a full rebuild of the children.
     */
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
}
