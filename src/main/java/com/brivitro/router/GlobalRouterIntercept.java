/*
 * Global navigation hook receiving the top Activity, URI and extras.
 */
package com.brivitro.router;

import android.app.Activity;
import android.os.Bundle;

/**
 * 全局页面拦截器，返回true表示已拦截
 */
public interface GlobalRouterIntercept {
    boolean onIntercept(Activity topActivity, String uri, Bundle extras);
}
