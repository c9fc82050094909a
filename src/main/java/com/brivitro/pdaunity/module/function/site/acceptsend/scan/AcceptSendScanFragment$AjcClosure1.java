/*
 * Holds the fragment and join point in its state array, and when the around advice runs it, calls
 * the static onComplete body with them; the array passed to run is ignored.
 */
package com.brivitro.pdaunity.module.function.site.acceptsend.scan;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AcceptSendScanFragment$AjcClosure1 extends AroundClosure {
    public AcceptSendScanFragment$AjcClosure1(Object[] os) {
        super(os);
    }

    @Override
    public Object run(Object[] os) {
        Object[] state = this.state;
        AcceptSendScanFragment.onComplete_aroundBody0((AcceptSendScanFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
