/*
 * A compound button with no drawable or style of its own: both constructors pass default style 0,
 * and accessibility reports it under its own class name.
 */
package com.brivitro.pdaunity.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class CheckButton extends CompoundButton {

    public CheckButton(Context context) {
        this(context, null);
    }

    public CheckButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return CheckButton.class.getName();
    }
}
