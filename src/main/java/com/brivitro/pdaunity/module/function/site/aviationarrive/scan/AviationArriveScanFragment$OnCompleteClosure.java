/*
 * Wraps a fragment and its join point as an AspectJ around-closure so that ScanAOP can run the
 * fragment's completion body; run ignores its argument array and returns null.
 */
package com.brivitro.pdaunity.module.function.site.aviationarrive.scan;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AviationArriveScanFragment$OnCompleteClosure extends AroundClosure {
    public AviationArriveScanFragment$OnCompleteClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AviationArriveScanFragment.onCompleteBody((AviationArriveScanFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
