/*
 * Closure handed to ScanAOP's completion advice. When the advice proceeds, run takes the fragment
 * and join point from the state array and calls onCompleteBody. It returns null because the
 * wrapped method is void.
 */
package com.brivitro.pdaunity.module.function.site.huaqiang.scan;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCompleteClosure extends AroundClosure {
  public OnCompleteClosure(Object[] state){
     super(state);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    HuaQiangAcceptExpressWeighScanFragment fragment = (HuaQiangAcceptExpressWeighScanFragment)state[0];
    JoinPoint joinPoint = (JoinPoint)state[1];
    HuaQiangAcceptExpressWeighScanFragment.onCompleteBody(fragment, joinPoint);
     return null;
  } 
}
