/*
 * Edit text that selects all of its content whenever it gains focus, so typing replaces the old
 * value.
 */
package com.brivitro.pdaunity.component.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入框，获得焦点时全选内容(selectAllOnFocus)
 */
public class InputEditText extends EditText {

    private static final String TAG = "InputEditText";


    public InputEditText(Context context) {
        this(context, null);
    }

    public InputEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
        // This repeats the call already made by the three-argument constructor it delegates to.
        setSelectAllOnFocus(true);
    }

    public InputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSelectAllOnFocus(true);
    }



}
