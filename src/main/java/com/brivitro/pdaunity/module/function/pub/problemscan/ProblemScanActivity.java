/*
 * Hosts the problem-item scan screen. It titles the page, places a ProblemScanFragment as the scan
 * content and wires the title bar's confirm button to that fragment's save. Each confirm click is
 * first reported to the click-collection aspect. The click then saves and logs an analytics event
 * only when the current fragment is a ProblemScanFragment.
 */
package com.brivitro.pdaunity.module.function.pub.problemscan;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.brivitro.lib.aspectj.collection.aop.ViewClickAOP;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.zrouter.annotations.Router;

import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Router(group = "FunctionPub", name = "PROBLEM_SCAN", desc = "问题件扫描")
@KeepScreenOn
@DoubleBack
public class ProblemScanActivity extends FunctionScanActivity {
    @Override
    protected void initView() {
        super.initView();
        setTitle("问题件扫描");
        switchScanFragment();
        getTitleBar().setConfirm("保存", new View.OnClickListener() {
            // join point reported to the click-collection aspect
            private final JoinPoint.StaticPart clickPart;

            {
                // The static part is built once per listener instance and reused for every click's
                // join point.
                Factory factory = new Factory("ProblemScanActivity.java", getClass());
                clickPart = factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick",
                                "com.brivitro.pdaunity.module.function.pub.problemscan.ProblemScanActivity$1",
                                "android.view.View", "v", "", "void"), 30);
            }

            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                ViewClickAOP.aspectOf().onViewClick(point);
                Fragment fragment = getFragment();
                // With any other fragment, or none, the click does nothing beyond the aspect
                // report. The event label here differs from the one the bill-code done button
                // sends, so the two save entry points are counted apart.
                if (fragment instanceof ProblemScanFragment) {
                    ((ProblemScanFragment) fragment).save();
                    UMeng.event("PDA", "Function_Count",
                            String.format(Locale.CHINESE, "%s", "问题件扫描保存-上"));
                }
            }
        });
    }

    public void switchScanFragment() {
        // Enables the action menu and swaps in a fresh ProblemScanFragment instance each time it
        // is called.
        setActionMenuEnable(true);
        replaceFragment(newFragment(ProblemScanFragment.class));
    }
}
