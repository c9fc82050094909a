/*
 * Closure object that the scan aspect runs in place of the fragment's onComplete; run unpacks the
 * fragment and join point from state and calls onComplete_aroundBody0.
 */
package com.brivitro.pdaunity.module.function.center.illegalloadreport;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class IllegalLoadReportFragment$AjcClosure1 extends AroundClosure {
	public IllegalLoadReportFragment$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		IllegalLoadReportFragment.onComplete_aroundBody0((IllegalLoadReportFragment)state[0], (JoinPoint)state[1] );
		return null;
	}
}
