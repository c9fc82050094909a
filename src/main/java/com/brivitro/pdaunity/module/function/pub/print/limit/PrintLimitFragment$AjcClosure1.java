/*
 * Wraps the fragment's onComplete body as an AspectJ around closure, so the scan advice can run it
 * later using the fragment and join point held in its state array.
 */
package com.brivitro.pdaunity.module.function.pub.print.limit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PrintLimitFragment$AjcClosure1 extends AroundClosure {
    public PrintLimitFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PrintLimitFragment fragment = (PrintLimitFragment) state[0];
        PrintLimitFragment.onComplete_aroundBody0(fragment, (JoinPoint) state[1]);
        return null;
    }
}
