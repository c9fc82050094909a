/*
 * Carries the fragment and its join point as state for ScanAOP; run ignores its parameters and
 * calls onCompleteBody with the two stored values.
 */
package com.brivitro.pdaunity.module.function.pub.turnorder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TurnPostalScanFragmentClosure extends AroundClosure {
    public TurnPostalScanFragmentClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] params) {
        Object[] args = this.state;
        TurnPostalScanFragment.onCompleteBody((TurnPostalScanFragment)args[0], (JoinPoint)args[1]);
        return null;
    }
}
