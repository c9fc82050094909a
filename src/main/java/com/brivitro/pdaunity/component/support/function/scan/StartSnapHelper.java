/*
 * Snap helper for a vertical RecyclerView that measures how far a chosen item sits from the list's
 * top padding, so a snap would line up that item's top edge with the start of the list. It
 * remembers the RecyclerView it is attached to. It lazily builds one vertical OrientationHelper
 * and reuses it for every distance calculation. Its findSnapView only logs the first and last
 * visible positions and returns null.
 */
package com.brivitro.pdaunity.component.support.function.scan;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class StartSnapHelper extends LinearSnapHelper {

    RecyclerView mRecyclerView;

    String TAG = "456";

    /**
     * 用來提供开头方向的平移位移工具类
     */
    private OrientationHelper mVerticalHelper;

    /**
     * 计算targetView的位置和开头位置的相差，然后让RecyclerView平移这个相差，
     */
    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager,
                                              View targetView) {
        // out[0] stays 0, so no horizontal movement is ever requested; a layout that cannot scroll
        // vertically gets [0, 0].
        int[] out = new int[2];
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }

        return out;
    }

    /**
     * 获取当前view和开头的距离
     */
    private int distanceToStart(View targetView, OrientationHelper helper) {
        // Example: a decorated top of 120 with top padding 16 gives 104, which scrolls the item up
        // until it meets the padding; a negative result scrolls down.
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }


    /**
     * 在吸附到此RecyclerView后关联一个RecyclerView
     */
    @Override
    public void attachToRecyclerView(RecyclerView recyclerView)
            throws IllegalStateException {
        // Kept so that findSnapView can check the adapter.
        mRecyclerView = recyclerView;
        super.attachToRecyclerView(recyclerView);
    }

    /**
     * 记录当前可见范围，不返回吸附的view
     */
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager ll = (LinearLayoutManager) layoutManager;// 强转
            int firstItem = ll.findFirstVisibleItemPosition();
            int lastItem = ll.findLastVisibleItemPosition();

            Log.d(TAG, "first = " + firstItem + " last = " + lastItem);

            if (mRecyclerView.getAdapter() != null && firstItem != 0) {
                for (int i = lastItem; i > firstItem; i--) {
                }
            }

        }

        // A null result tells the base SnapHelper there is no view to snap to.
        return null;
    }

    /**
     * 获取recyclerView使用的位移工具类顶部
     */
    private OrientationHelper getVerticalHelper(
            RecyclerView.LayoutManager layoutManager) {
        // Built once from the first layout manager passed in and reused afterwards, even if a
        // different layout manager is given later.
        if (mVerticalHelper == null) {
            mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return mVerticalHelper;
    }
}
