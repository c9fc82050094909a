package com.brivitro.router;

import android.app.Activity;

/**
 * 由 URI 打开的 Handler，需有 public 无参构造
 */
public interface ZTPRouterProtocol {
    void onHandler(Activity topActivity, RouterRequest request);
}
