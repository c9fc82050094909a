package com.brivitro.pdaunity.component.http.rpto.pda;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Wire keys are a and b, so renaming these fields leaves the JSON unchanged.
 */
public class GetKeyRPTO {
//    a（类型：String  必有字段  备注：token）
//    b（类型：String  必有字段  备注：时间戳）

    @JSONField(name = "a")
    public String key;
    @JSONField(name = "b")
    public String time;
}
