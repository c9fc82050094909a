/*
 * Wraps the platform Switch so that, while setClickable(false) is in effect, performClick returns
 * false without calling the superclass. The checked state is then not toggled and no click
 * listener fires.
 */
package com.brivitro.pdaunity.base.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 封装了Switch，支持不可点击时避免点击事件
 *
 */

public class Switch extends android.widget.Switch {

    public Switch(Context context) {
        this(context, null);
    }

    public Switch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Switch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
    }

    @Override
    public boolean performClick() {
        if (isClickable()) {
            return super.performClick();
        }
        return false;
    }
}
