/*
 * Validation callback that receives a ValidDelegate, the position, the item and the entered text,
 * and returns a boolean verdict.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.input;

import com.brivitro.pdaunity.component.scanui.v1.base.ValidDelegate;

public interface OnInputValid<T> {
    boolean valid(ValidDelegate delegate,int position,T data,String text);
}
