/*
 * Runs the deferred completion step when ScanAOP proceeds: state slot 0 must hold the
 * TestScanFragment and slot 1 its JoinPoint, both handed to doOnComplete.
 */
package com.brivitro.pdaunity.module.setting.devtools.test;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCompleteClosure extends AroundClosure {
	public OnCompleteClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {

		Object[] state = getState();
		TestScanFragment.doOnComplete(
				((TestScanFragment) state[0]),
				((JoinPoint) state[1])
		);
		return null;
	}
}
