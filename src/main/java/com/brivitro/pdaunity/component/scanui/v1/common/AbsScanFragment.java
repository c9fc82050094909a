/*
 * Base for MVP fragments that receive barcode scans from the PDAScanDrive singleton while resumed
 * and pass each code to the abstract onScan. onResume adds the listener and resumes the driver
 * with the host activity; onPause removes the listener and pauses the driver. Each of these
 * methods first reports the call to LifeCycleAOP and then calls super.
 */
package com.brivitro.pdaunity.component.scanui.v1.common;

import android.os.Looper;

import com.brivitro.lib.aspectj.collection.aop.LifeCycleAOP;
import com.brivitro.pda.device.PDAScanDrive;
import com.brivitro.pda.device.api.OnScanListener;
import com.brivitro.pdaunity.base.fragment.MvpFragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public abstract class AbsScanFragment extends MvpFragment {

    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;

    private OnScanListener mOnScanListener = new OnScanListener() {
        @Override
        public void onScanResult(final String code) {
            // A result arriving off the main thread is deferred through post, with the code
            // captured as final; on the main thread onScan runs synchronously inside the driver
            // callback.
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        onScan(code);
                    }
                });
            } else {
                onScan(code);
            }
        }
    };

    static {
        // Static initializers run in textual order, so this assigns the join points after the
        // fields' = null initializers; placing it above them would let those initializers reset
        // the fields.
        ajc$preClinit();
    }

    // Join points used to report lifecycle calls to LifeCycleAOP
    private static void ajc$preClinit() {
        Factory factory = new Factory("AbsScanFragment.java", AbsScanFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.brivitro.pdaunity.component.scanui.v1.common.AbsScanFragment",
                "", "", "", "void"), 37);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onPause", "com.brivitro.pdaunity.component.scanui.v1.common.AbsScanFragment", "",
                "", "", "void"), 44);
    }

    @Override
    public void onResume() {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        super.onResume();
        PDAScanDrive.getInstance().addScanCallback(mOnScanListener);
        // getActivity() is called while the fragment is resumed, when it is attached to its host
        // activity.
        PDAScanDrive.getInstance().onResume(getActivity());
    }

    @Override
    public void onPause() {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        super.onPause();
        PDAScanDrive.getInstance().removeScanCallback(mOnScanListener);
        PDAScanDrive.getInstance().onPause();
    }

    public abstract void onScan(String code);
}
