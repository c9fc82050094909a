/*
 * Shows a clear icon in the right compound-drawable slot only while the field is focused and
 * non-empty. The check is repeated on every text change and every focus change. A touch released
 * over the icon area clears the text, and the text watcher then hides the icon again.
 */
package com.brivitro.pdaunity.component.support.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.brivitro.pdaunity.component.support.R;

/**
 * 带删除按钮的输入框：有内容且获得焦点时右侧显示删除图标，点击图标清空内容
 */
public class DelEditText extends EditText {

    private Drawable mDelDrawable;

    public DelEditText(Context context) {
        this(context, null);
    }

    public DelEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public DelEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // setBounds is needed because setCompoundDrawables draws a drawable only within bounds it
        // already has.
        mDelDrawable = getResources().getDrawable(R.drawable.ic_edit_clean);
        mDelDrawable.setBounds(0, 0, mDelDrawable.getIntrinsicWidth(), mDelDrawable.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showDelete(isFocused() && s.length() > 0);
            }
        });
        // If a caller later sets its own focus listener, it replaces this one, and focus changes
        // stop toggling the icon.
        setOnFocusChangeListener((v, hasFocus) -> showDelete(hasFocus && length() > 0));
    }

    private void showDelete(boolean show) {
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are kept; only the right slot is swapped.
        setCompoundDrawables(drawables[0], drawables[1], show ? mDelDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 点击删除图标的区域时清空内容
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
            // Returning true consumes the release, so super.onTouchEvent never sees this tap.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
