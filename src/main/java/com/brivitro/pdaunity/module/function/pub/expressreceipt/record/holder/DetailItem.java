/*
 * Wraps one express receipt with a mutable selected flag for a multi-type list, always reports
 * view type 1, and carries an optional listener for selection changes.
 */
package com.brivitro.pdaunity.module.function.pub.expressreceipt.record.holder;

import com.brivitro.pdaunity.component.db.manager.expressreceipt.TExpressReceipt;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

public class DetailItem implements MultiItemEntity {

    public TExpressReceipt expressReceipt;
    public boolean selected;
    /**
     * This class only stores and returns the listener and never calls onChange, so whoever flips
     * selected must notify it.
     */
    private OnSelectChangeListener mOnSelectChangeListener;

    public OnSelectChangeListener getmOnSelectChangeListener() {
        return mOnSelectChangeListener;
    }

    public void setmOnSelectChangeListener(OnSelectChangeListener mOnSelectChangeListener) {
        this.mOnSelectChangeListener = mOnSelectChangeListener;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    public interface OnSelectChangeListener {
        void onChange(boolean isSelected);
    }
}
