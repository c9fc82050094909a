/*
 * Wraps the fragment's onComplete body as a closure: the around advice calls run, which unpacks
 * the fragment and join point from its state and invokes onCompleteBody.
 */
package com.brivitro.pdaunity.module.function.pub.problemscan;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ProblemScanFragment$AjcClosure1 extends AroundClosure {
  public ProblemScanFragment$AjcClosure1(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
    Object[] closureState = this.state;
    ProblemScanFragment.onCompleteBody((ProblemScanFragment) closureState[0], (JoinPoint) closureState[1]);
    return null;
  }
}
