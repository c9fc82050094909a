/*
 * Completion callback carrying the position, the item and one of three type codes shared with
 * OnInputComplete.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.input;

public interface OnInputEnd<T> {
    int TYPE_INPUT = 1;
    int TYPE_SCAN  = 2;
    int TYPE_CLICK  = 3;
    /**
     * 类别： 1-输入完成，2-扫描完成，3-点击，
     */
    void complete(int position, T data, int type);
}
