/*
 * Adds an optional presenter layer on top of SupportActivity. When the concrete class carries the
 * MVP annotation, onContinueCreate creates a binder from setupMVP and binds it to the activity.
 * Its presenter then receives onCreate from onAfterInitView, and onResume, onPause and onDestroy
 * along with the activity. Before each of those three lifecycle methods runs, a join point
 * describing it is built from static descriptors prepared once in the class initialiser and passed
 * to the lifecycle aspect.
 */
package com.brivitro.pdaunity.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.brivitro.lib.aspectj.collection.aop.LifeCycleAOP;
import com.brivitro.mvp.annotations.MVP;
import com.brivitro.mvp.core.EasyMVP;
import com.brivitro.mvp.core.MvpView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public abstract class MvpActivity extends SupportActivity implements MvpView {

    // join points reported to the lifecycle aspect
    private static JoinPoint.StaticPart sOnDestroyPart;
    private static JoinPoint.StaticPart sOnResumePart;
    private static JoinPoint.StaticPart sOnPausePart;

    private EasyMVP mvp;
    private boolean hasMvpEnable;

    static {
        initJoinPoints();
    }

    /**
     * Builds one static descriptor per reported method from its modifier flag, name, declaring
     * class and void return type; the trailing numbers are stored in the descriptor as given.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("MvpActivity.java", MvpActivity.class);
        sOnDestroyPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroy", "com.brivitro.pdaunity.base.activity.MvpActivity", "", "", "",
                "void"), 54);
        sOnResumePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.brivitro.pdaunity.base.activity.MvpActivity", "", "", "", "void"),
                62);
        sOnPausePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onPause", "com.brivitro.pdaunity.base.activity.MvpActivity", "", "", "", "void"),
                70);
    }

    /**
     * Checks the runtime class, so the annotation must be on the concrete subclass; subclasses may
     * override this to force the setup on or off.
     */
    protected boolean hasMvpEnable() {
        return this.getClass().getAnnotation(MVP.class) != null;
    }

    /**
     * Override to supply a different EasyMVP; it is called once per creation, and only when MVP is
     * enabled.
     */
    public EasyMVP setupMVP() {
        return new EasyMVP();
    }

    public EasyMVP getMvp() {
        return mvp;
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        // The super call runs first, so anything it triggers still sees mvp as null.
        super.onContinueCreate(savedInstanceState);
        hasMvpEnable = hasMvpEnable();
        Log.d(TAG, "MVP enable: " + hasMvpEnable);
        if (hasMvpEnable) {
            Log.d(TAG, "初始化MVP");
            mvp = setupMVP();
            mvp.bind(this);
        }
    }

    @Override
    protected void onAfterInitView() {
        super.onAfterInitView();
        // mvp stays null when MVP is disabled, so every presenter call in this class is guarded.
        if (mvp != null) {
            mvp.getBasePresenter().onCreate();
        }
    }

    @Override
    public void onDestroy() {
        JoinPoint point = Factory.makeJP(sOnDestroyPart, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        // The presenter is destroyed before the superclass teardown, while the activity is still
        // intact.
        if (mvp != null) {
            mvp.getBasePresenter().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        JoinPoint point = Factory.makeJP(sOnResumePart, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        // The presenter is resumed only after the superclass, the reverse of the destroy order;
        // pause follows the same order.
        super.onResume();
        if (mvp != null) {
            mvp.getBasePresenter().onResume();
        }
    }

    @Override
    public void onPause() {
        JoinPoint point = Factory.makeJP(sOnPausePart, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        super.onPause();
        if (mvp != null) {
            mvp.getBasePresenter().onPause();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
