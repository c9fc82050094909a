/*
 * Base fragment that gives subclasses RFID and barcode scanning by creating an
 * RFIDScanControllerV1 in initView and forwarding its three callbacks to abstract methods. The
 * fragment's resume, pause and destroy are passed on to the controller, and startScan, stopScan,
 * cleanRepeatSet and isRFIDDevice delegate to it.
 */
package com.brivitro.pdaunity.component.scanui.v1.rfid;

import android.view.View;

import com.brivitro.pdaunity.base.fragment.SupportFragment;

public abstract class AbsRFIDFragment extends SupportFragment {

    /**
     * Null until initView runs, so every delegating method checks it and does nothing, or returns
     * false, before then.
     */
    RFIDScanControllerV1 mController;

    @Override
    protected void initView(View v) {
        super.initView(v);
        mController = new RFIDScanControllerV1();
        // Callbacks reach the subclass on whatever thread the controller calls them, with no hop
        // to the main thread.
        mController.init(
                getContext(),
                new RFIDScanControllerV1.Callback() {

                    @Override
                    public void onRFIDScan(String rfid) {
                        AbsRFIDFragment.this.onRFIDScan(rfid);
                    }

                    @Override
                    public void onScan(String code) {
                        AbsRFIDFragment.this.onScan(code);
                    }

                    @Override
                    public void onInitPower(boolean isSuccess) {
                        AbsRFIDFragment.this.onInitPower(isSuccess);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mController != null) {
            mController.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mController != null) {
            mController.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mController != null) {
            mController.onDestroy();
        }
    }

    public abstract void onRFIDScan(String rfid);

    public abstract void onScan(String code);

    public abstract void onInitPower(boolean isSuccess);

    public void startScan() {
        if (mController != null) {
            mController.startScan();
        }
    }

    public void stopScan() {
        if (mController != null) {
            mController.stopScan();
        }
    }

    public void cleanRepeatSet() {
        if (mController != null) {
            mController.cleanRepeatSet();
        }
    }

    /**
     * Returns false before initView as well, so callers cannot tell an uninitialised fragment from
     * a device without RFID.
     */
    public boolean isRFIDDevice() {
        if (mController != null) {
            return mController.isRFIDDevice();
        }
        return false;
    }
}
