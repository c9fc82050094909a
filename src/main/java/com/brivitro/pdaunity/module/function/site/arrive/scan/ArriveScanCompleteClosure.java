/*
 * Carries the fragment and join point for ScanAOP's around advice; run hands both to
 * ArriveScanFragment.onCompleteBody and always returns null.
 */
package com.brivitro.pdaunity.module.function.site.arrive.scan;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ArriveScanCompleteClosure extends AroundClosure {
   public ArriveScanCompleteClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      ArriveScanFragment.onCompleteBody((ArriveScanFragment)state[0], (JoinPoint)state[1]);
      return null;
   }
}
