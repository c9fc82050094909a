package com.brivitro.pdaunity.component.http.request.pda.sendmessage;

import com.brivitro.pdaunity.component.http.callback.SimpleCallback;

/**
 * PDA工单发送接口
 */
public interface PDASendMessageRequest {

    /**
     * 提交工单
     * @param billCode 请求参数 c
     * @param message 请求参数 b（消息内容）
     * @param phoneNumber 请求参数 a
     */
    void sendMessage(String billCode, String message, String phoneNumber, SimpleCallback callback);
}
