/*
 * A LinearSnapHelper that snaps a ScanTools row to the top of a vertical list. findSnapView picks
 * a target only when the list has scrolled past position 0 and a ScanTools item sits exactly one
 * position below the first visible one. calculateDistanceToFinalSnap then returns that view's
 * offset from the padded top. attachToRecyclerView stores the RecyclerView because findSnapView
 * reads its adapter, so attach must come first.
 */
package com.brivitro.pdaunity.component.scanui.v1.base;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.pdaunity.component.scanui.v1.base.tools.ScanTools;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

/**
 * 将ScanTools条目对齐到RecyclerView顶部
 */
public class StartSnapHelper extends LinearSnapHelper {

    private OrientationHelper mVerticalHelper;
    /**
     * Set in attachToRecyclerView and read by findSnapView.
     */
    RecyclerView mRecyclerView;

    String TAG = "456";

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollVertically()) {
            // For example, a view whose decorated top is at 40 px with 8 px top padding gives 32,
            // so the list scrolls 32 px to bring it flush with the padding.
            out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager));
        } else {
            // out[0] is never set and stays 0, so no horizontal snap distance is ever produced.
            out[1] = 0;
        }
        return out;
    }

    private int distanceToStart(View targetView, OrientationHelper helper) {
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        mRecyclerView = recyclerView;
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();

            Log.d(TAG, "first = " + firstItemPosition + " " + "last = " + lastItemPosition);

            if (mRecyclerView.getAdapter() == null) {
                return null;
            }

            // While the first item is visible nothing snaps, so the top of the list scrolls
            // freely.
            if (firstItemPosition == 0) {
                return null;
            }

            // Counts down from the last visible position to just above the first; with the
            // distance check only i equal to first + 1 can match. For example, first 3 and last 8
            // loop over 8 to 4 and can return only position 4.
            for (int i = lastItemPosition; i > firstItemPosition; i--) {
                // The adapter is cast to ScanAdapter, so the helper must be attached to a list
                // backed by ScanAdapter; any other adapter throws ClassCastException.
                MultiItemEntity item = ((ScanAdapter) mRecyclerView.getAdapter()).getItem(i);
                if (item instanceof ScanTools && i - firstItemPosition <= 1) {
                    Log.d(TAG, "找到 》 " + i);
                    return linearLayoutManager.findViewByPosition(i);
                }
            }

            return null;
        }
        return null;
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        // Created once for the first layout manager seen and reused on every later call.
        if (mVerticalHelper == null) {
            mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return mVerticalHelper;
    }
}
