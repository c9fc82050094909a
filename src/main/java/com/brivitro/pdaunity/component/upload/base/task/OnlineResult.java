package com.brivitro.pdaunity.component.upload.base.task;

/**
 * 在线上传拦截器（OnlineUploadInterceptor）的拦截结果。
 * 目前没有拦截器实现该接口，也没有调用方读取结果的成员。
 */
public class OnlineResult {
}
