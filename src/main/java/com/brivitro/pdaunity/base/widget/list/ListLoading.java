/*
 * Loading panel with no logic of its own: each constructor ends by inflating layout_list_loading
 * into it, and ListGroup only toggles its visibility.
 */
package com.brivitro.pdaunity.base.widget.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.brivitro.pdaunity.base.R;

public class ListLoading extends FrameLayout {

    public ListLoading(Context context) {
        this(context, null);
    }

    public ListLoading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_list_loading, this);
    }
}
