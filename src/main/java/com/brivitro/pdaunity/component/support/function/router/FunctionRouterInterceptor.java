/*
 * Hook that may claim a function icon click before FunctionRouter jumps to its route.
 */
package com.brivitro.pdaunity.component.support.function.router;

import com.brivitro.pdaunity.component.support.function.icon.FunctionIcon;

public abstract class FunctionRouterInterceptor {

    /**
     * 如果返回值为true，认为执行了拦截，如果为false，认为没有执行拦截
     */
    abstract boolean intercept(FunctionIcon.Builder builder);
}
