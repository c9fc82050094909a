package com.brivitro.pdaunity.component.http.request.pda.sendmessage;

import com.brivitro.pdaunity.component.http.callback.SimpleCallback;

/**
 * PDA工单发送接口
 */
public interface PDASendMessageRequest {

    /**
     * 提交工单
     * @param c 请求参数 c
     * @param b 请求参数 b（消息内容）
     * @param a 请求参数 a
     */
    void sendMessage(String c, String b, String a, SimpleCallback callback);
}
