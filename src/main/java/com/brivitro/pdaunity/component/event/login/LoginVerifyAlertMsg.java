/*
 * Turns a LoginVerifyStatus into alert text for a failed device check. Unregistered, illegal-login
 * and blocked devices get a label followed by steps for the site administrator in the web
 * device-management system. Any other status gets a generic check-network-or-retry message.
 */
package com.brivitro.pdaunity.component.event.login;

import com.brivitro.pdaunity.component.enums.LoginVerifyStatus;

public class LoginVerifyAlertMsg {

    private final String ILLEGALITY_LOGIN_MSG = "请网点管理员到\n" +
            "电脑上-中天网页版-设备管理系统-发放管理-输入SN后 查询点击重置SN.";

    private final String DEVICE_BLOCK_MSG = "请网点管理员到\n" +
            "电脑上-中天网页版-设备管理系统-发放管理-输入SN后 查询在停用中点击启用.";

    private final String DEVICE_UNREGISTER_MSG = "请网点管理员到\n" +
            "电脑上-中天网页版-设备管理系统-设备新增管理-输入SN后 查询注册.";

    public String getMsg(LoginVerifyStatus loginVerifyStatus) {
        // A null status throws NullPointerException here, because switching on an enum reads its
        // ordinal.
        switch (loginVerifyStatus) {
            case DEVICE_UNREGISTER:
                return "设备未注册:" + DEVICE_UNREGISTER_MSG;
            case ILLEGALITY_LOGIN:
                return "非法登录:" + ILLEGALITY_LOGIN_MSG;
            case DEVICE_BLOCK:
                return "设备已停用:" + DEVICE_BLOCK_MSG;
            default:
                return "提示:登录失败,请检查网络状态或重试.";
        }
    }
}
