/*
 * Two boolean settings under turn_order_config: the first-entry prompt defaults on and the
 * auto-accept option defaults hidden.
 */
package com.brivitro.pdaunity.component.sp.model.scan.config.pub;

import com.brivitro.tinyset.annotation.TinySet;

@TinySet(spName = "turn_order_config")
public class TurnOrderConfig {
    /**第一次进入界面弹出窗口*/
    public boolean first = true;
    /*true:  显示*/
    /*false: 不显示*/
    public boolean showAutoAccept = false;
}
