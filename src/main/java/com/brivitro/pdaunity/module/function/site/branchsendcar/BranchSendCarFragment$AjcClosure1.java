/*
 * AspectJ around-closure: when the advice proceeds, run takes the fragment and join point from the
 * captured state array, runs the fragment's completion body, and returns null.
 */
package com.brivitro.pdaunity.module.function.site.branchsendcar;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BranchSendCarFragment$AjcClosure1 extends AroundClosure {
    public BranchSendCarFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BranchSendCarFragment.onComplete_aroundBody0((BranchSendCarFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
