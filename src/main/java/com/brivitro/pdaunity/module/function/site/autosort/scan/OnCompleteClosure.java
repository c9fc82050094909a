/*
 * Holds the fragment and its join point as closure state, so when ScanAOP proceeds, run passes
 * them to AutoSortScanFragment.onCompleteBody.
 */
package com.brivitro.pdaunity.module.function.site.autosort.scan;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCompleteClosure extends AroundClosure {

	public OnCompleteClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		AutoSortScanFragment.onCompleteBody((AutoSortScanFragment) state[0],(JoinPoint) state[1]);
		return null;
	}

}
