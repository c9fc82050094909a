package com.brivitro.router;

/**
 * 单次跳转的回调
 */
public interface RouterCallback {

    /** 跳转前调用，返回true取消跳转 */
    boolean beforeOpen(String uri);

    /** 跳转成功后调用 */
    void afterOpen(String uri);

    /** URI未注册时调用 */
    void notFound(String uri);
}
