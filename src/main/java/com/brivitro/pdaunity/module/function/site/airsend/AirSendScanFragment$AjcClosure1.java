/*
 * Lets ScanAOP's around advice run the fragment's onComplete body, by unpacking the fragment and
 * the join point from the closure's captured state array and passing them on.
 */
package com.brivitro.pdaunity.module.function.site.airsend;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AirSendScanFragment$AjcClosure1 extends AroundClosure {
    public AirSendScanFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AirSendScanFragment.onComplete_aroundBody0((AirSendScanFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
