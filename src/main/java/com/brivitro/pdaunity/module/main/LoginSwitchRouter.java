/*
 * One-method contract for showing the dialog that switches the app version.
 */
package com.brivitro.pdaunity.module.main;

public interface LoginSwitchRouter {

    /** 显示切换版本的弹框 */
    void showSwitchVersion();
}
