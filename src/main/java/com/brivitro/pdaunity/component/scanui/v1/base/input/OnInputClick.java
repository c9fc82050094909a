/*
 * Callback contract that receives a row position and the data item at that position.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.input;

public interface OnInputClick<T> {

    void click(int position, T data);
}
