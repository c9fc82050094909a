/*
 * Wraps SendWeightFragment.onComplete's body as an AspectJ around closure; run unpacks the
 * fragment and join point stored in state and calls onCompleteBody.
 */
package com.brivitro.pdaunity.module.function.site.sendweight.scan;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SendWeightFragment$OnCompleteClosure extends AroundClosure {
    public SendWeightFragment$OnCompleteClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SendWeightFragment.onCompleteBody((SendWeightFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
