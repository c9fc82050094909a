/*
 * Login reply whose fastjson keys a, b and c map to code, openid and msg.
 */
package com.brivitro.pdaunity.component.http.rpto.pda;

import com.alibaba.fastjson.annotation.JSONField;

public class LoginRPTO {
    @JSONField(name = "a")
    public String code;

    @JSONField(name = "b")
    public String openid;

    @JSONField(name = "c")
    public String msg;
}
