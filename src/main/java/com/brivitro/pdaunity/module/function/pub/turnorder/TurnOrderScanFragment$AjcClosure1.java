/*
 * Wraps the body of the fragment's onComplete as an AspectJ around-closure: run takes the fragment
 * and join point from the state array, in that order, and calls onComplete_aroundBody0.
 */
package com.brivitro.pdaunity.module.function.pub.turnorder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TurnOrderScanFragment$AjcClosure1 extends AroundClosure {
    public TurnOrderScanFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TurnOrderScanFragment.onComplete_aroundBody0((TurnOrderScanFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
