/*
 * Packs a weighbridge scan fragment and its join point so ScanAOP advice can run the completion
 * body later. run reads slot 0 as the fragment and slot 1 as the join point, and returns null.
 */
package com.brivitro.pdaunity.module.function.center.weighbridge;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("ALL")
public class OnCompleteClosure extends AroundClosure {
    public OnCompleteClosure(Object[] args) {
        super(args);
    }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        WeighbridgeScanFragment.onCompleteBody((WeighbridgeScanFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
