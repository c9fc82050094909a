/*
 * Closure given to the scan-complete around advice. Its run method takes the fragment and the join
 * point from the state array, in that order, and calls the empty body.
 */
package com.brivitro.pdaunity.module.function.pub.bindposition;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BindPositionFragment$AjcClosure1 extends AroundClosure {
    public BindPositionFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        BindPositionFragment.onComplete_aroundBody0((BindPositionFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
