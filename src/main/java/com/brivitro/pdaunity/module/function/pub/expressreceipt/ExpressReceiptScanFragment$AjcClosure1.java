/*
 * Holds the state array of fragment and join point given to ScanAOP; running the closure calls
 * onComplete_aroundBody0 and returns null, since that body returns nothing.
 */
package com.brivitro.pdaunity.module.function.pub.expressreceipt;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExpressReceiptScanFragment$AjcClosure1 extends AroundClosure {
    public ExpressReceiptScanFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ExpressReceiptScanFragment.onComplete_aroundBody0((ExpressReceiptScanFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
