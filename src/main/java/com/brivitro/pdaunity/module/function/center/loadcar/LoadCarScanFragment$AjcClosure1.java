/*
 * Holds the fragment and join point that LoadCarScanFragment.onComplete packs into its state
 * array, and on run passes them to doComplete in that order.
 */
package com.brivitro.pdaunity.module.function.center.loadcar;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the body of LoadCarScanFragment.onComplete when the scan aspect proceeds
public class LoadCarScanFragment$AjcClosure1 extends AroundClosure {
    public LoadCarScanFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LoadCarScanFragment.doComplete((LoadCarScanFragment) state[0], (JoinPoint) state[1]);
        // doComplete returns nothing, so the closure hands null back to the advice that ran it.
        return null;
    }
}
