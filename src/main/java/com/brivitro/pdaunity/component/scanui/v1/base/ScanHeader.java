/*
 * A LinearLayout that can be extended with scan input rows. addEdit inflates the edit-row layout
 * into itself and returns this for chaining. init runs from the three-argument constructor, which
 * the other two constructors delegate to.
 */
package com.brivitro.pdaunity.component.scanui.v1.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.brivitro.pdaunity.component.scanui.v1.R;

public class ScanHeader extends LinearLayout {

    public ScanHeader(Context context) {
        this(context, null);
    }

    public ScanHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * 添加输入框
     */
    public ScanHeader addEdit(String title, String hint) {
        // Inflating with this as the root attaches the row as a new child, so each call appends
        // one more row after the existing ones.
        inflate(getContext(), R.layout.item_scanui_v1_input_edit, this);

        return this;
    }

    public void init() {

    }


}
