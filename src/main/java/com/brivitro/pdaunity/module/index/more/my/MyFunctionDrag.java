/*
 * Lets the user reorder the list by long-press dragging in any direction, with swiping disabled.
 * The constructor reads the adapter already set on the RecyclerView and attaches an
 * ItemTouchHelper. onMove then moves the item inside the adapter's data list, the dragged row is
 * tinted red while it is selected, and clearView restores the row and refreshes the whole list.
 */
package com.brivitro.pdaunity.module.index.more.my;

import android.graphics.Color;
import android.util.Log;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;

public class MyFunctionDrag extends ItemTouchHelper.Callback {

    private static final String TAG = "MyFunctionDrag";

    private final BaseQuickAdapter mAdapter;
    private final ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(this);

    public MyFunctionDrag(RecyclerView recyclerView) {
        // The RecyclerView must already have a BaseQuickAdapter set, because the adapter is read
        // once here and reused for every move.
        mAdapter = (BaseQuickAdapter) recyclerView.getAdapter();
        mItemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public void startDrag(RecyclerView.ViewHolder holder) {
        mItemTouchHelper.startDrag(holder);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // 从Viewholder获取它们的位置
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // Targets at or past the end of the data list are refused.
        if (toPosition >= mAdapter.getData().size()) {
            return false;
        }

        Object item = mAdapter.getItem(fromPosition);
        if (item == null) {
            return false;
        }

        // Removing first and then inserting at toPosition gives the final index; moving from 1 to
        // 3 in [A,B,C,D] gives [A,C,D,B].
        mAdapter.getData().remove(fromPosition);
        mAdapter.getData().add(toPosition, item);

        mAdapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        Log.d(TAG, "onSelectedChanged");

        // 也可以用actionState参数，该参数为对应的触发状态
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            viewHolder.itemView.setBackgroundColor(Color.RED);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);

        // notifyDataSetChanged is not allowed while the RecyclerView computes its layout, so in
        // that case the refresh is posted to run afterwards.
        if (recyclerView.isComputingLayout()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }
}
