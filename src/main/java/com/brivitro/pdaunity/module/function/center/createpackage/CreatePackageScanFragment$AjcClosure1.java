/*
 * Around-advice closure that calls onComplete_aroundBody0 on a CreatePackageScanFragment.
 */
package com.brivitro.pdaunity.module.function.center.createpackage;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CreatePackageScanFragment$AjcClosure1 extends AroundClosure {

	public CreatePackageScanFragment$AjcClosure1(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		// The call uses the stored state and ignores args: state[0] is the fragment and state[1]
		// the JoinPoint. Null is returned because the call has no result.
		Object[] state = this.state;
		CreatePackageScanFragment.onComplete_aroundBody0((CreatePackageScanFragment) state[0], (JoinPoint) state[1]);
		return null;
	}
}
