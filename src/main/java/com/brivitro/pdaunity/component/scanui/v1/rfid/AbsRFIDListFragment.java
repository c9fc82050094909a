/*
 * Base list fragment, built on ListFragment, that creates an RFIDScanControllerV1 in initView and
 * forwards its RFID, barcode and power-init callbacks to abstract methods. Lifecycle calls and the
 * scan controls (start, stop, scanning state, cleanRepeatSet, isRFIDDevice) are delegated to the
 * controller. Before initView each control is a no-op or returns false.
 */
package com.brivitro.pdaunity.component.scanui.v1.rfid;

import android.os.Looper;
import android.view.View;

import com.brivitro.pdaunity.base.fragment.ListFragment;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;

public abstract class AbsRFIDListFragment<Adapter extends BaseQuickAdapter> extends ListFragment<Adapter> {

    /**
     * Null until initView runs; every delegating method guards against that.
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
                        AbsRFIDListFragment.this.onRFIDScan(rfid);
                    }

                    // Only onScan gets this thread check; onRFIDScan and onInitPower reach the
                    // subclass on whatever thread the controller calls them.
                    @Override
                    public void onScan(String code) {
                        // Deliver scan results on the main thread
                        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                            // The check compares the current thread with the main looper's thread.
                            // Off the main thread, the call is queued through the fragment's post
                            // and reaches onScan after this callback has returned.
                            AbsRFIDListFragment.this.post(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            AbsRFIDListFragment.this.onScan(code);
                                        }
                                    });
                        } else {
                            AbsRFIDListFragment.this.onScan(code);
                        }
                    }

                    @Override
                    public void onInitPower(boolean isSuccess) {
                        AbsRFIDListFragment.this.onInitPower(isSuccess);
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
     * Reports false both before initView and when the controller is idle.
     */
    public boolean isRFIDScanning() {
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

    /**
     * Delegates to the controller, and has no effect before initView.
     */
    public void cleanRepeatSet() {
        if (mController != null) {
            mController.cleanRepeatSet();
        }
    }

    public boolean isRFIDDevice() {
        if (mController != null) {
            return mController.isRFIDDevice();
        }
        return false;
    }
}
