/*
 * Wraps a fragment and a join point so that ScanAOP can run the scan-complete body of ScanFragment
 * later, through run().
 */
package com.brivitro.pdaunity.module.function.site.arriveweight.scan;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ScanCompleteClosure extends AroundClosure {
    public ScanCompleteClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ScanFragment.onCompleteBody((ScanFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
