/*
 * Row model for a search toolbar that holds the done button's text and click listener plus the
 * row's bottom margin, set through chained setters and read by SearchToolsHolder at bind time.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.tools.search;

import android.view.View;

import com.brivitro.pdaunity.component.utils.PhoneManager;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

public class SearchTools implements MultiItemEntity {

    /**
     * Defaults to 10dp converted to pixels once per instance at construction; setMarginBottom
     * stores its argument as is, so callers pass pixels, not dp.
     */
    private int marginBottom = PhoneManager.getInstance().dip2px(10F);
    private View.OnClickListener doneClick;
    private String doneButtonText;

    public SearchTools() {
    }

    public SearchTools setDoneClick(View.OnClickListener doneClick) {
        this.doneClick = doneClick;
        return this;
    }

    public SearchTools setDoneButtonText(String doneButtonText) {
        this.doneButtonText = doneButtonText;
        return this;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public SearchTools setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
        return this;
    }

    public String getDoneButtonText() {
        return doneButtonText;
    }

    public View.OnClickListener getDoneClick() {
        return doneClick;
    }

    @Override
    public int getItemType() {
        return 9;
    }
}
