/*
 * Holds the scanned count, a tip line and an input-finish callback for one list row, with chained
 * setters that return the same instance so a row can be built in one expression.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.tip;

import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputFinish;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

public class ScanTip implements MultiItemEntity {

    private long count;
    private String tip;

    private OnInputFinish<ScanTip> finish;

    public ScanTip setCount(long count) {
        this.count = count;
        return this;
    }

    public ScanTip setTip(String tip) {
        this.tip = tip;
        return this;
    }

    public ScanTip setFinish(OnInputFinish<ScanTip> finish) {
        this.finish = finish;
        return this;
    }

    public long getCount() {
        return count;
    }

    public String getTip() {
        return tip;
    }

    public OnInputFinish<ScanTip> getFinish() {
        return finish;
    }

    @Override
    public int getItemType() {
        // Fixed view type that the multi-item adapter reads for this row, distinct from the 2 and
        // 9 returned by ScanTools and SearchTools.
        return 7;
    }
}
