/*
 * Callback for a tip click, given the row position and item; ScanCheckBoxHolder invokes it from
 * the iv_tip view.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.input;

public interface OnTipClick<T> {
    void click(int position, T data);
}
