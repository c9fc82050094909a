/*
 * Holds the fragment and join point captured by SendCarScanFragment.onComplete, so the around
 * advice can run the completion body through run whenever it proceeds.
 */
package com.brivitro.pdaunity.module.function.pub.sendcar;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SendCarScanFragment$AjcClosure1 extends AroundClosure {
    public SendCarScanFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state array is read in the order onComplete fills it: the fragment first, then its
        // join point; the body returns nothing, so null is returned.
        SendCarScanFragment.onComplete_aroundBody0((SendCarScanFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
