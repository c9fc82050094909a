/*
 * Reuses every ScanInputEdit field and only reports its own item type, 12.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.input.edit.large;

import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;

/**
 * 多文本列表输入项
 */
public class ScanInputLargeEdit extends ScanInputEdit {

    @Override
    public int getItemType() {
        return 12;
    }
}
