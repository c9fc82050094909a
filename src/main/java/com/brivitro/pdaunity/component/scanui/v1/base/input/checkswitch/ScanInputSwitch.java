/*
 * Data item for a switch row: a label, the on/off state, a show flag and optional checkChange and
 * finish callbacks, built through chained setters that return this. ScanInputSwitchHolder renders
 * it, flips check when the row content is tapped, and then reports the change through checkChange.
 * The finish callback is stored but not read by the holder. View type 8 distinguishes the item in
 * the multi-item adapter.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.input.checkswitch;

import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputCheckChange;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputFinish;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

public class ScanInputSwitch implements MultiItemEntity {

    private String name;
    /**
     * The holder flips this on each tap of the row content, before the switch itself is updated.
     */
    private boolean check;
    private OnInputCheckChange<ScanInputSwitch> checkChange;
    private OnInputFinish<ScanInputSwitch> finish;
    /**
     * Defaults to true; false makes the holder hide the row at zero height.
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
        return 8;
    }
}
