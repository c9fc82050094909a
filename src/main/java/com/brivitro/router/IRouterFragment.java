/*
 * Contract for classes that register Fragment routes when invoked.
 */
package com.brivitro.router;

/**
 * Fragment路由注册：实现类调用 ZRouterManager.injectFragment。
 */
public interface IRouterFragment {
    void injectFragment();
}
