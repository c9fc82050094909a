/*
 * Data item for a list row that shows a single button: label text, an enabled flag, an optional
 * larger bottom margin and a click listener, set through chained setters that return this.
 * ScanInputButtonHolder reads these fields in convert to configure the row's Button. The item
 * reports view type 13, the value a multi-item adapter uses to pick the row type.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.input.button;

import android.view.View;

import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

public class ScanInputButton   implements MultiItemEntity  {
    private String text;
    /**
     * Defaults to true, so a button is enabled unless it is turned off explicitly.
     */
    private boolean enable = true;
    /**
     * When true, the holder sets the bottom margin to 50 px instead of the layout's own margin.
     */
    private boolean marginBotton;
    /**
     * May be null; the holder passes it straight to setOnClickListener, which replaces any
     * listener left on a recycled row.
     */
    private View.OnClickListener onClickListener;


    public ScanInputButton setText(String text) {
        this.text = text;
        return this;
    }

    public String getText() {
        return text;
    }

    public boolean isEnable() {
        return enable;
    }

    public ScanInputButton setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public boolean isMarginBotton() {
        return marginBotton;
    }

    public ScanInputButton setMarginBotton(boolean marginBotton) {
        this.marginBotton = marginBotton;
        return this;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public ScanInputButton setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    /**
     * Differs from the switch (8) and check box (16) types, so each kind of item gets its own row
     * layout.
     */
    @Override
    public int getItemType() {
        return 13;
    }
}
