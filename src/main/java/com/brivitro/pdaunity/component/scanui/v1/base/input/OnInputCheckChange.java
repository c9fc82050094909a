/*
 * Callback reporting a row's new checked state together with its adapter position and item.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.input;

public interface OnInputCheckChange<T> {
    void change(int position, T data, boolean check);
}
