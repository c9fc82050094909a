package com.brivitro.router;

/**
 * 页面路由注册：实现类在 init 扫描时被创建，并把自己的 URI 注册到 ZRouterManager。
 */
public interface IRouter {
    void injectActivity();
}
