/*
 * AspectJ around-closure that stores the fragment and its join point and, when run, passes both to
 * the fragment's static onComplete body and returns null.
 */
package com.brivitro.pdaunity.module.function.site.acceptsamecity.scan;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AcceptSameCityFragment$OnCompleteClosure extends AroundClosure {
    public AcceptSameCityFragment$OnCompleteClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AcceptSameCityFragment.onCompleteAroundBody((AcceptSameCityFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
