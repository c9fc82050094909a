/*
 * Holds a fragment and a join point in its state array, and when ScanAOP's around advice proceeds,
 * runs AirSendScanFragment.onCompleteBody with them, ignoring the args given to run.
 */
package com.brivitro.pdaunity.module.function.center.airsend;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("ALL")
public class AirSendScanClosure extends AroundClosure
{
    public AirSendScanClosure(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        AirSendScanFragment.onCompleteBody((AirSendScanFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
