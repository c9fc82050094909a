/*
 * Supplies a fixed container layout as the content view and exposes its container frame, where
 * subclasses place their own content.
 */
package com.brivitro.pdaunity.base.activity;

import android.widget.FrameLayout;

import com.brivitro.pdaunity.base.R;

public abstract class SupportDataBindingActivity extends SupportActivity {

    @Override
    public int getContentView() {
        return R.layout.activity_support_container;
    }

    public FrameLayout getContainerView() {
        return findViewById(R.id.container);
    }
}
