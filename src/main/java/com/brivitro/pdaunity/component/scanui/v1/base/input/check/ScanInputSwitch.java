/*
 * List item model for an on/off switch row in the scan UI. It carries a label, the checked state,
 * and optional callbacks for a check change and for finishing input. Each setter returns the same
 * instance so calls can be chained. The holder reads and flips these fields when it binds the row.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.input.check;

import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputCheckChange;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputFinish;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

public class ScanInputSwitch implements MultiItemEntity {

    private String name;
    private boolean check;

    private OnInputCheckChange<ScanInputSwitch> checkChange;
    private OnInputFinish<ScanInputSwitch> finish;

    /**
     * A new item is visible until setShow(false) is called; the holder then collapses its row.
     */
    private boolean show = true;

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public OnInputCheckChange<ScanInputSwitch> getCheckChange() {
        return checkChange;
    }

    public OnInputFinish<ScanInputSwitch> getFinish() {
        return finish;
    }

    public boolean isShow() {
        return show;
    }

    public ScanInputSwitch setName(String name) {
        this.name = name;
        return this;
    }

    public ScanInputSwitch setCheck(boolean check) {
        this.check = check;
        return this;
    }

    public ScanInputSwitch setFinish(OnInputFinish<ScanInputSwitch> finish) {
        this.finish = finish;
        return this;
    }

    public ScanInputSwitch setCheckChange(OnInputCheckChange<ScanInputSwitch> checkChange) {
        this.checkChange = checkChange;
        return this;
    }

    public ScanInputSwitch setShow(boolean show) {
        this.show = show;
        return this;
    }


    @Override
    public int getItemType() {
        // view type of the switch input item
        return 8;
    }
}
