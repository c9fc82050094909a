package com.brivitro.quickspan.struct;

import com.brivitro.quickspan.OnClickListener;

/**
 * Base of the segments that can take a click listener. A segment without a listener is plain.
 */
public abstract class ClickableStruct {

    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }
}
