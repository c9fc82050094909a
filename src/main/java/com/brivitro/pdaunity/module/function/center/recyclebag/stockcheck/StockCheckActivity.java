/*
 * Runs the stock-check scan screen, which hosts a StockCheckFragment and forwards the title-bar
 * upload, title-bar back and hardware back key to it. Every click handler and onKeyDown first
 * builds an AspectJ join point from static descriptors and hands it to the collection aspects,
 * then runs its own logic. The descriptors are prepared once in the static initializer. The
 * handlers act only when the current fragment is a StockCheckFragment, so with any other fragment
 * a click is only reported.
 */
package com.brivitro.pdaunity.module.function.center.recyclebag.stockcheck;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.brivitro.lib.aspectj.collection.aop.LifeCycleAOP;
import com.brivitro.lib.aspectj.collection.aop.ScanAOP;
import com.brivitro.lib.aspectj.collection.aop.ViewClickAOP;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.annotations.Router;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@DoubleBack
@KeepScreenOn
@Router(group = "FunctionCenter", desc = "库存盘点", name = "STOCK_CHECK_SCAN")
public class StockCheckActivity extends FunctionScanActivity {
    /**
     * Shared by all instances and filled once by the static block; each event builds a fresh
     * JoinPoint from one of these.
     */
    private static JoinPoint.StaticPart onKeyDownPart = null;
    private static JoinPoint.StaticPart confirmClickPart = null;
    private static JoinPoint.StaticPart backClickPart = null;

    static {
        initJoinPoints();
    }

    // Static join point descriptions handed to the collection aspects
    private static void initJoinPoints() {
        Factory factory = new Factory("StockCheckActivity.java", StockCheckActivity.class);
        onKeyDownPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onKeyDown",
                "com.brivitro.pdaunity.module.function.center.recyclebag.stockcheck.StockCheckActivity",
                "int:android.view.KeyEvent", "keyCode:event", "", "boolean"), 53);
        // The declaring type StockCheckActivity$1 is the confirm listener, the first anonymous
        // class in initView; StockCheckActivity$2 below is the back listener, so these descriptors
        // follow the order the listeners are declared.
        confirmClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.brivitro.pdaunity.module.function.center.recyclebag.stockcheck.StockCheckActivity$1",
                "android.view.View", "v", "", "void"), 26);
        backClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.brivitro.pdaunity.module.function.center.recyclebag.stockcheck.StockCheckActivity$2",
                "android.view.View", "v", "", "void"), 35);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("库存盘点");
        getTitleBar().setConfirm("上传", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside the anonymous listener, this is the listener rather than the activity, so
                // the join point's this and target are the listener.
                JoinPoint point = Factory.makeJP(confirmClickPart, this, this, v);
                ViewClickAOP.aspectOf().onViewClick(point);
                Fragment fragment = getFragment();
                if (fragment instanceof StockCheckFragment) {
                    ((StockCheckFragment) fragment).uploadList();
                }
            }
        });
        getTitleBar().setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(backClickPart, this, this, v);
                ViewClickAOP.aspectOf().onViewClick(point);
                Fragment fragment = getFragment();
                if (fragment instanceof StockCheckFragment) {
                    ((StockCheckFragment) fragment).goBack();
                }
            }
        });
        // The count bar is hidden before the fragment is installed.
        hideCountBar();
        // Installs the fragment that the upload and back handlers cast to, so they have something
        // to forward to.
        switchScanFragment();
    }

    public void switchScanFragment() {
        replaceFragment(newFragment(StockCheckFragment.class));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // Conversions.intObject boxes keyCode so it can sit in the join point's argument array
            // next to the event.
            JoinPoint point = Factory.makeJP(onKeyDownPart, this, this, Conversions.intObject(keyCode), event);
            LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
            try {
                // Back is consumed (true) only while a StockCheckFragment is shown; otherwise the
                // key falls through to the superclass.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Fragment fragment = getFragment();
                    if (fragment instanceof StockCheckFragment) {
                        ((StockCheckFragment) fragment).goBack();
                        return true;
                    }
                }

                return super.onKeyDown(keyCode, event);
            } finally {
                // In finally, so the scan aspect is notified on every exit: the early true, the
                // super result, or an exception from super.
                ScanAOP.aspectOf().onScanStart(point);
            }
        } catch (Throwable thrown) {
            // Passes any throwable on unchanged, checked or not, without declaring it on
            // onKeyDown.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and never checked at run time, so the original throwable is
        // thrown as-is; the RuntimeException return type only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
