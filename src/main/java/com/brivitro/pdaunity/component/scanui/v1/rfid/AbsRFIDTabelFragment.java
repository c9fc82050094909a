/*
 * Table fragment base that wires an RFIDScanControllerV1 into the fragment lifecycle and passes
 * RFID tag reads, scan-head reads and power-up results to subclasses through three abstract
 * methods. initView creates the controller and registers a callback that only forwards to those
 * methods. onResume, onPause and onDestroy first report a join point to LifeCycleAOP, then call
 * the superclass, then the controller. The public scan helpers delegate to the controller, and do
 * nothing or return false while it is still null, that is before initView has run.
 */
package com.brivitro.pdaunity.component.scanui.v1.rfid;

import android.view.View;

import com.brivitro.lib.aspectj.collection.aop.LifeCycleAOP;
import com.brivitro.pdaunity.component.support.table.table.TableFragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public abstract class AbsRFIDTabelFragment extends TableFragment{

    /**
     * Built once in the static initializer, one descriptor per overridden lifecycle method, and
     * reused on every call so each callback only creates a JoinPoint from it.
     */
    private static JoinPoint.StaticPart resumeJoinPoint = null;
    private static JoinPoint.StaticPart pauseJoinPoint = null;
    private static JoinPoint.StaticPart destroyJoinPoint = null;

    /**
     * Null until initView; every method below checks for that before delegating.
     */
    RFIDScanControllerV1 mController;

    static {
        initJoinPoints();
    }

    // 生命周期方法的连接点，供 LifeCycleAOP 记录使用
    private static void initJoinPoints() {
        Factory factory = new Factory("AbsRFIDTabelFragment.java", AbsRFIDTabelFragment.class);
        resumeJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.brivitro.pdaunity.component.scanui.v1.rfid.AbsRFIDTabelFragment",
                "", "", "", "void"), 35);
        pauseJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onPause", "com.brivitro.pdaunity.component.scanui.v1.rfid.AbsRFIDTabelFragment",
                "", "", "", "void"), 44);
        destroyJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroy",
                "com.brivitro.pdaunity.component.scanui.v1.rfid.AbsRFIDTabelFragment", "", "", "", "void"), 53);
    }

    @Override
    protected void initView(View view){
        super.initView(view);
        mController = new RFIDScanControllerV1();
        // The callback only forwards. The controller already drops scan-head reads while locked or
        // empty, so any further filtering belongs to the subclass hooks.
        mController.init(getContext(), new RFIDScanControllerV1.Callback() {

            @Override
            public void onRFIDScan(String result) {
                AbsRFIDTabelFragment.this.onRFIDScan(result);
            }

            @Override
            public void onScan(String result) {
                AbsRFIDTabelFragment.this.onScan(result);
            }

            @Override
            public void onInitPower(boolean isSuccess) {
                AbsRFIDTabelFragment.this.onInitPower(isSuccess);
            }
        });
    }

    @Override
    public void onResume(){
        // The aspect is told before super.onResume runs, so it records the call even if the
        // superclass or the controller then fails.
        JoinPoint point = Factory.makeJP(resumeJoinPoint, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        super.onResume();
        // Runs after the superclass; the controller registers its scan-head listener and resumes
        // both drivers here.
        if (mController != null)
            mController.onResume();
    }

    @Override
    public void onPause(){
        JoinPoint point = Factory.makeJP(pauseJoinPoint, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        super.onPause();
        if (mController != null)
            mController.onPause();
    }

    @Override
    public void onDestroy(){
        JoinPoint point = Factory.makeJP(destroyJoinPoint, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        super.onDestroy();
        if (mController != null)
            mController.onDestroy();
    }

    /**
     * Reports the flag set by startRFIDScan and stopRFIDScan, not a reading taken from the
     * hardware.
     */
    public boolean isRFIDScanning(){
        boolean scanning = false;
        if (mController != null)
            scanning = mController.isScanning();
        return scanning;
    }

    public void startRFIDScan(){
        if (mController != null)
            mController.startScan();
    }

    public void stopRFIDScan(){
        if (mController != null)
            mController.stopScan();
    }

    public void cleanRepeatSet(){
        if (mController != null)
            mController.cleanRepeatSet();
    }

    public boolean isRFIDDevice(){
        boolean rfidDevice = false;
        if (mController != null)
            rfidDevice = mController.isRFIDDevice();
        return rfidDevice;
    }

    public abstract void onRFIDScan(String data);

    public abstract void onScan(String data);

    public abstract void onInitPower(boolean isSuccess);
}
