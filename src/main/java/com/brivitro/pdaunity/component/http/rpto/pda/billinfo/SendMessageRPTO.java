/*
 * Reply carrying one message text, read from or written to the JSON key a.
 */
package com.brivitro.pdaunity.component.http.rpto.pda.billinfo;

import com.alibaba.fastjson.annotation.JSONField;

public class SendMessageRPTO {
    @JSONField(name = "a")
    public String message;
}
