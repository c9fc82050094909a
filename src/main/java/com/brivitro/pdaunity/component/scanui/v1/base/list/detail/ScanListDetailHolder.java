/*
 * Binds ScanListDetail items for ScanAdapter using the inherited detail layout and grouping
 * unchanged.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.list.detail;

import com.brivitro.pdaunity.component.scanui.v1.base.ScanAdapter;

public class ScanListDetailHolder extends AbsScanDetailHodler<ScanAdapter, ScanListDetail> {
    public ScanListDetailHolder(ScanAdapter adapter) {
        super(adapter);
    }
}
