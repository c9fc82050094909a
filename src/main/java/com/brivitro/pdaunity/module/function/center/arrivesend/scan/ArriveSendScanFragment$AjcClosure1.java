/*
 * Wraps a call for AspectJ around advice: run takes the fragment and JoinPoint from its saved
 * state, passes them to ArriveSendScanFragment.onComplete_aroundBody0, and returns null.
 */
package com.brivitro.pdaunity.module.function.center.arrivesend.scan;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ArriveSendScanFragment$AjcClosure1 extends AroundClosure {
    public ArriveSendScanFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ArriveSendScanFragment.onComplete_aroundBody0((ArriveSendScanFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
