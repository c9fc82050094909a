/*
 * Mutable model for one switch row. The fragment flips check in place and the holder reads every
 * field each time it redraws.
 */
package com.brivitro.pdaunity.component.support.function.checkswitch;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;

public class FunctionCheckSwitchItem{
    public String name;
    public String desc;
    public boolean check;
    public boolean enable;
    public FunctionCheckSwitchType type;
    /**
     * Leaves type null and check and enable false, so a row built this way shows as off and
     * locked.
     */
    public FunctionCheckSwitchItem(String name,String desc){
        this.name = name;
        this.desc = desc;
    }
    public FunctionCheckSwitchItem(FunctionCheckSwitchType type, String name,String desc,boolean check, boolean enable){
        this.type = type;
        this.name = name;
        this.desc = desc;
        this.check = check;
        this.enable = enable;
    }
}
