/*
 * Item decoration in two steps. getItemOffsets reserves mDividerSize pixels below each row, and
 * onDraw fills that strip with the paint across the list's padded width.
 */
package com.brivitro.quickrecyclerviewadapter.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a light grey line of the given height below every row of a vertical list, and reserves
 * that space below the row.
 */
public class ColorDividerDecoration extends RecyclerView.ItemDecoration {

    private static final int DEFAULT_COLOR = 0xffefefef;

    private final Paint mPaint;
    private final int mDividerSize;

    public ColorDividerDecoration(int dividerSize) {
        mDividerSize = dividerSize;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(DEFAULT_COLOR);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        int left = parent.getPaddingLeft();
        // The line spans the padded width: a width of 1080 with 16 padding on each side draws from
        // 16 to 1064.
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts below the row's bottom margin. RecyclerView adds the offset outside
            // the margins, so the strip covers exactly the reserved space.
            int top = child.getBottom() + params.bottomMargin;
            canvas.drawRect(left, top, right, top + mDividerSize, mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = mDividerSize;
    }
}
