/*
 * Holds a KaoLaFragment and its JoinPoint in the closure state, so that when ScanAOP's around
 * advice proceeds, run calls KaoLaFragment.doComplete and returns null.
 */
package com.brivitro.pdaunity.module.function.site.kaola;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class KaoLaFragment$AjcClosure1 extends AroundClosure {
    public KaoLaFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        KaoLaFragment kaoLaFragment = (KaoLaFragment) this.state[0];
        JoinPoint joinPoint = (JoinPoint) this.state[1];
        KaoLaFragment.doComplete(kaoLaFragment, joinPoint);
        return null;
    }
}
