/*
 * AspectJ around-closure that lets ScanAOP proceed into the fragment's completion body: run
 * unpacks the state as (fragment, join point) and calls completeAroundBody, returning null.
 */
package com.brivitro.pdaunity.module.function.site.arrivesend.scan;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ArriveSendScanFragmentCompleteClosure extends AroundClosure {
    public ArriveSendScanFragmentCompleteClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ArriveSendScanFragment.completeAroundBody(((ArriveSendScanFragment) state[0]), (JoinPoint) state[1]);
        return null;
    }
}
