/*
 * Abstract list fragment that receives scanner results only while resumed: onResume adds its
 * listener to the PDAScanDrive singleton and resumes it, onPause removes and pauses, and each scan
 * string goes to onScan.
 */
package com.brivitro.pdaunity.component.scanui.v1.common;

import com.brivitro.pda.device.PDAScanDrive;
import com.brivitro.pda.device.api.OnScanListener;
import com.brivitro.pdaunity.base.fragment.SimpleListFragment;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;

public abstract class AbsScanSimpleListFragment<Adapter extends BaseQuickAdapter> extends SimpleListFragment<Adapter> {

    @Override
    public void onResume() {
        super.onResume();
        PDAScanDrive.getInstance().addScanCallback(mOnScanListener);
        PDAScanDrive.getInstance().onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        PDAScanDrive.getInstance().removeScanCallback(mOnScanListener);
        PDAScanDrive.getInstance().onPause();
    }

    /**
     * Kept in a field so onPause removes the same instance.
     */
    private OnScanListener mOnScanListener = new OnScanListener() {
        @Override
        public void onScanResult(String scanData) {
            onScan(scanData);
        }
    };

    public abstract void onScan(String scanResult);

}
