/*
 * Finish callback given a position and its item; the check box and switch items each store one.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.input;

public interface OnInputFinish<T> {
    void finish(int position,T data);
}
