/*
 * Deferred onComplete body for the fragment: run ignores its arguments, takes the fragment from
 * state[0] and the join point from state[1], calls onComplete_aroundBody0 and returns null.
 */
package com.brivitro.pdaunity.module.function.site.acceptweigh.scan;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AcceptExpressWeighScanFragment$AjcClosure1 extends AroundClosure {
    public AcceptExpressWeighScanFragment$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AcceptExpressWeighScanFragment.onComplete_aroundBody0((AcceptExpressWeighScanFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
