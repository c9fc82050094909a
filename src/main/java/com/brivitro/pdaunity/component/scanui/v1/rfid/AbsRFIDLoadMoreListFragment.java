/*
 * Base load-more list fragment, built on LoadMoreFragment, that creates an RFIDScanControllerV1 in
 * initView and forwards its callbacks to abstract methods. Lifecycle calls and the scan controls
 * are delegated to the controller.
 */
package com.brivitro.pdaunity.component.scanui.v1.rfid;

import android.view.View;

import com.brivitro.pdaunity.base.fragment.LoadMoreFragment;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;

public abstract class AbsRFIDLoadMoreListFragment<Adapter extends BaseQuickAdapter>
        extends LoadMoreFragment<Adapter> {

    /**
     * Null until initView runs, so every delegating method checks it first.
     */
    RFIDScanControllerV1 mController;

    @Override
    protected void initView(View v) {
        super.initView(v);
        mController = new RFIDScanControllerV1();
        mController.init(
                getContext(),
                new RFIDScanControllerV1.Callback() {
                    @Override
                    public void onRFIDScan(String rfid) {
                        AbsRFIDLoadMoreListFragment.this.onRFIDScan(rfid);
                    }

                    // Unlike the plain list variant, scan codes are forwarded on the caller's
                    // thread without posting to the main thread.
                    @Override
                    public void onScan(String code) {
                        AbsRFIDLoadMoreListFragment.this.onScan(code);
                    }

                    @Override
                    public void onInitPower(boolean isSuccess) {
                        AbsRFIDLoadMoreListFragment.this.onInitPower(isSuccess);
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

    /**
     * Returns false before initView, the same as when the controller is not scanning.
     */
    public boolean isRFIDScaning() {
        if (mController != null) {
            return mController.isScanning();
        }
        return false;
    }

    public void startRFIDScan() {
        if (mController != null) {
            mController.startScan();
        }
    }

    public void stopRFIDScan() {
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
     * Also false before initView, so it is only meaningful once the view exists.
     */
    public boolean isRFIDDevice() {
        if (mController != null) {
            return mController.isRFIDDevice();
        }
        return false;
    }
}
