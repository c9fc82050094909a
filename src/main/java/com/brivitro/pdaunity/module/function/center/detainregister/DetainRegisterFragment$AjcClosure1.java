/*
 * Wraps the detain register fragment's submit body for AspectJ around advice: run takes the
 * fragment and join point from the closure state and calls onCompleteBody, returning null.
 */
package com.brivitro.pdaunity.module.function.center.detainregister;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DetainRegisterFragment$AjcClosure1 extends AroundClosure {
   public DetainRegisterFragment$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      DetainRegisterFragment.onCompleteBody((DetainRegisterFragment)state[0], (JoinPoint)state[1]);
      return null;
   }
}
