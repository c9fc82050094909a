/*
 * Item decoration that draws solid divider bars of one color between RecyclerView items and
 * reserves room for them. getItemOffsets spaces the children according to the layout manager type.
 * onDraw then paints a bar under each child and another to its right, both mDividerSize thick.
 * Leader and tail padding shorten only the bars drawn under children.
 */
package com.brivitro.pdaunity.base.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridColorDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Fill paint holding the divider color, set up once in the constructor.
     */
    private final Paint mPaint;
    private final boolean mIncludeEdge;
    /**
     * Distance trimmed from the left end (leader) and right end (tail) of each bar drawn under a
     * child.
     */
    private final long mPaddingLeader;
    private final long mPaddingTail;
    /**
     * Divider thickness in pixels; it stays 1 unless a positive edgeSize is passed.
     */
    private int mDividerSize = 1;

    public GridColorDividerDecoration(int dividerColor, int edgeSize,
                                      long paddingLeader, long paddingTail) {
        mIncludeEdge = false;
        mPaddingLeader = paddingLeader;
        mPaddingTail = paddingTail;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
        // An edgeSize of 0 or less keeps the 1 pixel default.
        if (edgeSize > 0) {
            mDividerSize = edgeSize;
        }
    }

    public GridColorDividerDecoration(int dividerColor) {
        this(dividerColor, 0, 0, 0);
    }

    public GridColorDividerDecoration(int dividerColor, int edgeSize) {
        this(dividerColor, edgeSize, 0, 0);
    }

    public GridColorDividerDecoration(int edgeSize, long paddingLeader, long paddingTail) {
        // Uses a fixed opaque default color.
        this(0xffefefef, edgeSize, paddingLeader, paddingTail);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);

        // Both passes run over every child, so each child gets a bar below it and a bar to its
        // right.
        drawVertical(canvas, parent);
        drawHorizontal(canvas, parent);
    }

    // 绘制横线
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        // Bars under children span the parent's width inside its padding.
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Each bar starts at the child's outer bottom edge; a child ending at 200 with
            // bottomMargin 0 and size 1 gets a bar from 200 to 201.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDividerSize;
            // Adding the long paddings makes the coordinates long, so the float overload of
            // drawRect is used; with leader 16 and tail 16 on a 0 to 720 span, the bar runs from
            // 16 to 704.
            canvas.drawRect(left + mPaddingLeader, top, right - mPaddingTail, bottom, mPaint);
        }
    }

    // 绘制竖线
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        // Side bars run the parent's full height inside its padding, not just the child's height.
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Each side bar starts at the child's outer right edge.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDividerSize;
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int adapterPosition = parent.getChildAdapterPosition(view);
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // The span is taken from the position, which holds only when each item fills one span;
            // for example, position 7 with 3 spans gives span 1.
            int spanIndex = adapterPosition % spanCount;
            getGridItemOffsets(outRect, adapterPosition, spanIndex, spanCount);
        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            int spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // Staggered grids read the span from the view's layout params, because the position
            // does not give the column.
            int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            getGridItemOffsets(outRect, adapterPosition, spanIndex, spanCount);
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            // Linear lists get the divider on both sides, and above every item except the first.
            outRect.left = mDividerSize;
            outRect.right = mDividerSize;
            if (adapterPosition > 0) {
                outRect.top = mDividerSize;
            }
        }
    }

    private void getGridItemOffsets(Rect outRect, int position, int spanIndex, int spanCount) {
        // One divider width is split between neighbouring cells. With size 3 and 3 spans, lefts
        // are 0, 1, 2 and rights are 2, 1, 0, so each gap totals 3. Integer division means that
        // with size 1 and 2 spans both offsets are 0.
        outRect.left = mDividerSize * spanIndex / spanCount;
        outRect.right = mDividerSize * (spanCount - 1 - spanIndex) / spanCount;
        // Items in the first row (position below spanCount) get no top gap.
        if (position >= spanCount) {
            outRect.top = mDividerSize;
        }
    }
}
