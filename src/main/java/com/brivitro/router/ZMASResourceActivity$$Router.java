/*
 * Registers ZMASResourceActivity with the router manager under a fixed URI, so a route lookup on
 * that URI can launch it.
 */
package com.brivitro.router;

import com.brivitro.framework.zmas.router.ZMASResourceActivity;

public class ZMASResourceActivity$$Router implements IRouter {
    @Override
    public void injectActivity () {
        ZRouterManager.getInstance().injectActivity("https://zmas.brivitro.com/versions/index.html", ZMASResourceActivity.class);
    }
}
