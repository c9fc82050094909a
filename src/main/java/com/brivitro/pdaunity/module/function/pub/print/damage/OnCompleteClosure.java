/*
 * Around-advice closure whose run ignores its arguments. It calls
 * PrintDamageFragment.handleComplete with the fragment and join point held in state slots 0 and 1,
 * then returns null.
 */
package com.brivitro.pdaunity.module.function.pub.print.damage;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCompleteClosure extends AroundClosure {
  public OnCompleteClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    PrintDamageFragment fragment = (PrintDamageFragment) state[0];

    PrintDamageFragment.handleComplete(fragment, (JoinPoint) state[1]);
    return null;
  }
}
