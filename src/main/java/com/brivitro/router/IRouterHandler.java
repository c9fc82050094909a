/*
 * Contract for classes that register URI handler routes when invoked.
 */
package com.brivitro.router;

/**
 * Handler路由注册：实现类调用 ZRouterManager.injectHandler。
 */
public interface IRouterHandler {
    void injectHandler();
}
