/*
 * Concrete detail entity that adds only its multi-item type code, 3.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.list.detail;

public class ScanListDetail extends AbsScanDetail {

    @Override
    public int getItemType() {
        return 3;
    }
}
