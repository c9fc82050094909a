/*
 * Data item for a check box row: a label, the checked state, a show flag and three optional
 * callbacks, set through chained setters that return this. ScanCheckBoxHolder renders it. On each
 * user toggle the holder writes the new state into check before calling checkChange, and it
 * forwards clicks on the tip icon to onTipClick. The finish callback is held here but not read by
 * the holder. View type 16 identifies the item to the multi-item adapter.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.input.checkbox;

import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputCheckChange;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputFinish;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnTipClick;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

public class ScanCheckBox implements MultiItemEntity {

    private String name;
    /**
     * The holder updates this on every user toggle, so a rebound row shows the state the user last
     * chose.
     */
    private boolean check;
    private OnInputCheckChange<ScanCheckBox> checkChange;
    private OnInputFinish<ScanCheckBox> finish;
    /**
     * Defaults to true; when false the holder hides the row and collapses it to zero height.
     */
    private boolean show = true;
    private OnTipClick<ScanCheckBox> onTipClick;

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public OnInputCheckChange<ScanCheckBox> getCheckChange() {
        return checkChange;
    }

    public OnInputFinish<ScanCheckBox> getFinish() {
        return finish;
    }

    public boolean isShow() {
        return show;
    }

    public ScanCheckBox setName(String name) {
        this.name = name;
        return this;
    }

    public ScanCheckBox setCheck(boolean check) {
        this.check = check;
        return this;
    }

    public ScanCheckBox setFinish(OnInputFinish<ScanCheckBox> finish) {
        this.finish = finish;
        return this;
    }

    public ScanCheckBox setCheckChange(OnInputCheckChange<ScanCheckBox> checkChange) {
        this.checkChange = checkChange;
        return this;
    }

    public ScanCheckBox setOnTipClick(OnTipClick<ScanCheckBox> onTipClick) {
        this.onTipClick = onTipClick;
        return this;
    }

    public OnTipClick<ScanCheckBox> getOnTipClick() {
        return onTipClick;
    }

    public ScanCheckBox setShow(boolean show) {
        this.show = show;
        return this;
    }

    @Override
    public int getItemType() {
        return 16;
    }
}
