/*
 * Global callback invoked with the URI and extras of a route that is not registered.
 */
package com.brivitro.router;

import android.os.Bundle;

/**
 * 页面未找到时的全局监听
 */
public interface GlobalRouterFoundListener {
    void notFound(String uri, Bundle extras);
}
