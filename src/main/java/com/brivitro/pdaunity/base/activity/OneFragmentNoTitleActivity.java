/*
 * Hosts a single fragment like the titled single-fragment activity, but builds on MvpActivity and
 * supplies no title bar view. It also routes hardware key presses through several handlers. Each
 * onKeyDown is first reported to the lifecycle aspect. The key is then offered to the scan device
 * driver and, if the driver does not take it, to the default handling. Finally the key press is
 * reported to the scan aspect.
 */
package com.brivitro.pdaunity.base.activity;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivitro.lib.aspectj.collection.aop.LifeCycleAOP;
import com.brivitro.lib.aspectj.collection.aop.ScanAOP;
import com.brivitro.pda.device.PDAScanDrive;
import com.brivitro.pdaunity.base.R;
import com.brivitro.pdaunity.base.fragment.SupportFragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 容器Activity
 * 用来承载Fragment的Activity
 */
public abstract class OneFragmentNoTitleActivity extends MvpActivity {

    // join point reported to the lifecycle and scan aspects
    private static JoinPoint.StaticPart sOnKeyDownPart;

    private SupportFragment mFragment;
    private boolean         mStartOnceLoadFragment = true;

    static {
        initJoinPoints();
    }

    /**
     * Describes onKeyDown with its int and KeyEvent parameters, parameter names and boolean
     * return; the trailing number is stored as given.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("OneFragmentNoTitleActivity.java", OneFragmentNoTitleActivity.class);
        sOnKeyDownPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onKeyDown", "com.brivitro.pdaunity.base.activity.OneFragmentNoTitleActivity",
                "int:android.view.KeyEvent", "keyCode:event", "", "boolean"), 90);
    }

    /**
     * Call before initView to stop the class from setupFragment being loaded automatically.
     */
    public void setStartOnceLoadFragment(boolean startOnceLoadFragment) {
        mStartOnceLoadFragment = startOnceLoadFragment;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_support_container;
    }

    @Override
    protected void initView() {
        super.initView();
        if (mStartOnceLoadFragment) {
            replaceFragment(newFragment(setupFragment()));
        }
    }

    @Override
    protected View setupTitleBar() {
        return null;
    }

    /**
     * 设置fragment
     */
    public abstract Class<? extends SupportFragment> setupFragment();

    public <T extends SupportFragment> T newFragment(Class<? extends SupportFragment> clazz) {
        // getIntent().getExtras() is null when the intent has no extras, and that null is passed
        // on as the arguments.
        mFragment = SupportFragment.instantiate(this, clazz, getIntent().getExtras());
        return (T) mFragment;
    }

    public void replaceFragment(SupportFragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentManager.findFragmentById(R.id.container) != null) {
            // Removing any current fragment before adding keeps the container to one fragment.
            transaction.remove(fragmentManager.findFragmentById(R.id.container));
        }
        transaction.add(R.id.container, fragment);
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    public SupportFragment getFragment() {
        return mFragment;
    }

    @Override
    public void onBack() {
        if (mFragment == null) {
            super.onBack();
        } else {
            // Back is passed to the activity only when the fragment returns true.
            if (mFragment.onBackPressed()) {
                super.onBack();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // The key code is wrapped as an object so it travels with the event as the join
            // point's arguments.
            JoinPoint point = Factory.makeJP(sOnKeyDownPart, this, this, Conversions.intObject(keyCode), event);
            LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
            try {
                // Short-circuit: when the scan driver reports the key as handled, the default key
                // handling is skipped.
                return (PDAScanDrive.getInstance().keyDown(keyCode, event)) || super.onKeyDown(keyCode, event);
            } finally {
                // Placed in finally, so the scan aspect is notified whether the key was handled,
                // passed on, or threw.
                ScanAOP.aspectOf().onScanStart(point);
            }
        } catch (Throwable throwable) {
            // Any throwable from the aspects or handlers is rethrown as is, without wrapping,
            // although the method declares no checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    // rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked throwable leave without a throws clause; the
        // return type only allows callers to write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
