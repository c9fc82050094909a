package com.brivitro.quickrecyclerviewadapter.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid: horizontal space between columns, vertical space between
 * rows, and with includeEdge the same gaps around the outside of the grid.
 */
public class GridSpacingDividerDecoration extends RecyclerView.ItemDecoration {

    private final int mHorizontalSpace;
    private final int mVerticalSpace;
    private final boolean mIncludeEdge;

    public GridSpacingDividerDecoration(int horizontalSpace, int verticalSpace, boolean includeEdge) {
        mHorizontalSpace = horizontalSpace;
        mVerticalSpace = verticalSpace;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int column = position % spanCount;
        if (mIncludeEdge) {
            // With 3 columns and space 30, left/right are 30/10, 20/20 and 10/30, so every gap,
            // the outer ones included, is 30 wide.
            outRect.left = mHorizontalSpace - column * mHorizontalSpace / spanCount;
            outRect.right = (column + 1) * mHorizontalSpace / spanCount;
            if (position < spanCount) {
                outRect.top = mVerticalSpace;
            }
            outRect.bottom = mVerticalSpace;
        } else {
            outRect.left = column * mHorizontalSpace / spanCount;
            outRect.right = mHorizontalSpace - (column + 1) * mHorizontalSpace / spanCount;
            if (position >= spanCount) {
                outRect.top = mVerticalSpace;
            }
        }
    }
}
