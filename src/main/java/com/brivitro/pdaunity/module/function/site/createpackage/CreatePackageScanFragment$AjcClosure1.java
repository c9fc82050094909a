/*
 * AspectJ around-closure for CreatePackageScanFragment's onComplete. run ignores its argument and
 * proceeds into onComplete_aroundBody0 with the fragment held in state[0] and the JoinPoint in
 * state[1], then returns null.
 */
package com.brivitro.pdaunity.module.function.site.createpackage;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CreatePackageScanFragment$AjcClosure1 extends AroundClosure {
    public CreatePackageScanFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CreatePackageScanFragment.onComplete_aroundBody0((CreatePackageScanFragment)state[0], (JoinPoint)state[1]);
        return null;
    }
}
