/*
 * Carries the fragment and its join point for the scan aspect. When the aspect proceeds, run takes
 * the fragment from index 0 and the join point from index 1 and hands both to
 * SendWeightFragment.onCompleteBody.
 */
package com.brivitro.pdaunity.module.function.center.sendweight.scan;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 扫描完成切面的闭包，执行 SendWeightFragment 的完成处理
 */
public class SendWeightCompleteClosure extends AroundClosure {
    public SendWeightCompleteClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SendWeightFragment.onCompleteBody((SendWeightFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
