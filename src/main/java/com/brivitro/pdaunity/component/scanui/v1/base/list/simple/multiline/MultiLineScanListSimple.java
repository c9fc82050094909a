/*
 * Holds one multi-line scan list entry for the adapter. It keeps a list of text rows appended
 * through add, plus an optional button label and a flag that shows the button. It reports view
 * type 14 so the adapter pairs it with MultiLineScanListSimpleHolder.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.list.simple.multiline;

import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class MultiLineScanListSimple implements MultiItemEntity {
    /**
     * Each inner list is one displayed row, one TextView per string; the holder draws at most the
     * first four rows.
     */
    List<List<String>> data = new ArrayList<>();
    String buttonDesc;
    private boolean isShowButton = false;

    public boolean isShowButton() {
        return isShowButton;
    }

    public void setShowButton(boolean showButton) {
        isShowButton = showButton;
    }

    public String getButtonDesc() {
        return buttonDesc;
    }

    public MultiLineScanListSimple setButtonDesc(String buttonDesc) {
        this.buttonDesc = buttonDesc;
        return this;
    }

    /**
     * @param values List中的元素，数组对应holder中的item
     */
    public MultiLineScanListSimple add(List<List<String>> values) {
        // Appends rather than replaces, so repeated calls accumulate rows in call order; returns
        // this for chaining.
        data.addAll(values);
        return this;
    }

    @Override
    public int getItemType() {
        return 14;
    }
}
