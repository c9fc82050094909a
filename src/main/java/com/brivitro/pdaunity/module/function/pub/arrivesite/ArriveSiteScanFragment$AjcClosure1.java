/*
 * Carries the fragment's onComplete body through AspectJ around advice: state[0] holds the
 * fragment, state[1] the join point, and run() passes both to onComplete_aroundBody0.
 */
package com.brivitro.pdaunity.module.function.pub.arrivesite;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ArriveSiteScanFragment$AjcClosure1 extends AroundClosure {
  public ArriveSiteScanFragment$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    ArriveSiteScanFragment.onComplete_aroundBody0((ArriveSiteScanFragment) state[0], (JoinPoint) state[1]);
    return null;
  }
}
