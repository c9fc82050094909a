/*
 * A FrameLayout that removes the top inset before the legacy system-window fitting runs, so the
 * status bar area is not applied as padding.
 */
package com.brivitro.pdaunity.component.web;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MyFrameLayout extends FrameLayout {
    public MyFrameLayout(@NonNull Context context) {
        super(context);
    }

    public MyFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // With fitsSystemWindows enabled, zeroing top before the superclass call keeps the padding
        // for the other insets but lets children start at the very top; the passed Rect itself is
        // changed.
        insets.top = 0;
        return super.fitSystemWindows(insets);
    }
}
