/*
 * Base for load-more list fragments that take barcode scans from the PDAScanDrive singleton and
 * hand each code to the abstract onScan. The listener is added and the driver resumed in onResume,
 * then both undone in onPause, so scans reach the fragment only while it is resumed. Each
 * lifecycle call is first reported to LifeCycleAOP through join points built once in the static
 * initializer.
 */
package com.brivitro.pdaunity.component.scanui.v1.common;

import android.os.Looper;

import com.brivitro.lib.aspectj.collection.aop.LifeCycleAOP;
import com.brivitro.pda.device.PDAScanDrive;
import com.brivitro.pda.device.api.OnScanListener;
import com.brivitro.pdaunity.base.fragment.LoadMoreFragment;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public abstract class AbsLoadMoreScanFragment <Adapter extends BaseQuickAdapter> extends LoadMoreFragment<Adapter> {

    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;

    private OnScanListener mOnScanListener = new OnScanListener() {
        @Override
        public void onScanResult(final String code) {
            // The driver may call back from a thread other than the main one; there the code is
            // captured and onScan is wrapped in a Runnable handed to post, while on the main
            // thread it runs at once inside the callback.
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
        Factory factory = new Factory("AbsLoadMoreScanFragment.java", AbsLoadMoreScanFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume",
                "com.brivitro.pdaunity.component.scanui.v1.common.AbsLoadMoreScanFragment", "", "", "", "void"), 34);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onPause",
                "com.brivitro.pdaunity.component.scanui.v1.common.AbsLoadMoreScanFragment", "", "", "", "void"), 41);
    }

    @Override
    public void onResume() {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        super.onResume();
        PDAScanDrive.getInstance().addScanCallback(mOnScanListener);
        PDAScanDrive.getInstance().onResume(getActivity());
    }

    @Override
    public void onPause() {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        super.onPause();
        // The same listener instance added in onResume is removed here, which stops scans reaching
        // a paused fragment.
        PDAScanDrive.getInstance().removeScanCallback(mOnScanListener);
        PDAScanDrive.getInstance().onPause();
    }

    public abstract void onScan(String code);
}
