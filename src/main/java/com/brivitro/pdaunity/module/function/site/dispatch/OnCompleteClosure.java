/*
 * Holds the fragment and join point handed to ScanAOP; when run is called it forwards them to
 * DispatchScanFragment.handleComplete and returns null.
 */
package com.brivitro.pdaunity.module.function.site.dispatch;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCompleteClosure extends AroundClosure {
    public OnCompleteClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DispatchScanFragment.handleComplete((DispatchScanFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
