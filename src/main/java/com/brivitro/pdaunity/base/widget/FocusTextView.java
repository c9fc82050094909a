/*
 * A TextView that reports itself focused at all times, whatever its real focus state, so TextView
 * behaviour that checks focus, such as marquee scrolling, treats it as focused.
 */
package com.brivitro.pdaunity.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FocusTextView extends TextView {

    public FocusTextView(Context context) {
        super(context);
    }

    public FocusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //重写isFocused()方法，让其一直获取焦点
    @Override
    public boolean isFocused() {
        return true;
    }

}
