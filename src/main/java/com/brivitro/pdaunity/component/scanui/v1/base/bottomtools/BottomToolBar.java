/*
 * A horizontal bar with one action button whose label is set at construction and whose clicks are
 * forwarded to an optional Callback. The (Context, String) constructor inflates the layout, binds
 * the button and wires its click listener before applying the label, while setCallback and
 * setVisibility(boolean) return the bar so calls can be chained.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.bottomtools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brivitro.pdaunity.component.scanui.v1.R;

public class BottomToolBar extends LinearLayout {

    private Button operate;
    private Callback callback;

    public BottomToolBar(Context context, String operateName) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.layout_bottom_toobar, this);
        operate = findViewById(R.id.btn_operate);
        // The listener reads the callback field at click time, so a callback set after
        // construction still receives clicks, and a click with no callback does nothing.
        operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BottomToolBar.this.callback != null) {
                    BottomToolBar.this.callback.buttonClick();
                }
            }
        });

        // Must run after findViewById, because setOperateDesc writes through the operate field.
        setOperateDesc(operateName);
    }

    public BottomToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOperateDesc(String desc) {
        operate.setText(desc);
    }

    public Callback getCallback() {
        return callback;
    }

    public BottomToolBar setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Overload that maps true to VISIBLE and false to GONE, so a hidden bar takes no layout space.
     */
    public BottomToolBar setVisibility(boolean isShow) {
        if (isShow) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    public boolean isShow() {
        return getVisibility() == View.VISIBLE;
    }

    public interface Callback {
        void buttonClick();
    }
}
