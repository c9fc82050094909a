/*
 * Login verification outcomes, each holding only a Chinese display name. typeOf resolves a
 * constant from that display name, not from the constant's identifier, by linear search and
 * returns null on no match.
 */
package com.brivitro.pdaunity.component.enums;

import com.brivitro.pdaunity.component.utils.TextUtils;

public enum LoginVerifyStatus {
    ILLEGALITY_LOGIN("非法登录"),
    DEVICE_BLOCK("设备停用"),
    DEVICE_UNREGISTER("设备未注册"),
    FUCNTION_DEMOTION("F1/F2功能降级");

    private String name;

    LoginVerifyStatus(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static LoginVerifyStatus typeOf(String name) {
        LoginVerifyStatus[] status = values();
        for (LoginVerifyStatus s : status) {
            if(TextUtils.equals(s.name, name)) {
                return s;
            }
        }
        return null;
    }
}
