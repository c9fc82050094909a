/*
 * Base activity that registers a PDAScanDrive scan listener in onResume, removes it in onPause and
 * passes each scanned code to the abstract onScan. Unlike the fragment bases, it neither resumes
 * nor pauses the driver and does no thread check, so onScan runs on whichever thread delivers the
 * result. Both lifecycle methods report to LifeCycleAOP before calling super.
 */
package com.brivitro.pdaunity.component.scanui.v1.common;

import com.brivitro.lib.aspectj.collection.aop.LifeCycleAOP;
import com.brivitro.pda.device.PDAScanDrive;
import com.brivitro.pda.device.api.OnScanListener;
import com.brivitro.pdaunity.base.BaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public abstract class AbsScanActivity extends BaseActivity{

    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;

    private OnScanListener mOnScanListener = new OnScanListener() {
        @Override
        public void onScanResult(String s) {
            onScan(s);
        }
    };

    static {
        // Runs after the null field initializers above, because static initializers execute in
        // textual order, so the assigned join points are not overwritten.
        ajc$preClinit();
    }

    // Join points used to report lifecycle calls to LifeCycleAOP
    private static void ajc$preClinit() {
        Factory factory = new Factory("AbsScanActivity.java", AbsScanActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.brivitro.pdaunity.component.scanui.v1.common.AbsScanActivity",
                "", "", "", "void"), 23);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onPause", "com.brivitro.pdaunity.component.scanui.v1.common.AbsScanActivity", "",
                "", "", "void"), 29);
    }

    @Override
    public void onResume() {
        // A join point is built on each call from the static part, with this as both executing
        // object and target, and reported before super.onResume.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        super.onResume();
        PDAScanDrive.getInstance().addScanCallback(mOnScanListener);
    }

    @Override
    public void onPause() {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        super.onPause();
        PDAScanDrive.getInstance().removeScanCallback(mOnScanListener);
    }

    public abstract void onScan(String code);
}
