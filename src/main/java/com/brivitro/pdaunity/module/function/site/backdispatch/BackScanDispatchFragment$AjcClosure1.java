/*
 * AspectJ around-closure holding the fragment and its JoinPoint in its state array; running it
 * calls the fragment's onComplete_aroundBody0 with them and returns null.
 */
package com.brivitro.pdaunity.module.function.site.backdispatch;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BackScanDispatchFragment$AjcClosure1 extends AroundClosure {
    public BackScanDispatchFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BackScanDispatchFragment.onComplete_aroundBody0((BackScanDispatchFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
