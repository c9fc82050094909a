/*
 * Developer options stored through TinySet and read as public fields. Every boolean defaults to
 * false and the upload address defaults to empty.
 */
package com.brivitro.pdaunity.component.sp.model;

import com.brivitro.tinyset.annotation.TinySet;

/**
 * @description：开发者选项（开发工具页、登录设置页），全部默认关闭
 */
@TinySet
public class DevSettings {
    public boolean enable_mock_sn = false;//模拟设备SN
    public boolean enable_print_sql = false;//打印SQL日志
    public boolean enable_assistant = false;//悬浮助手
    public boolean enable_leak_canary = false;//内存泄漏检测
    public boolean enable_stetho = false;//Stetho调试
    public boolean skip_base_info_update = false;//登录后跳过基础资料更新
    public boolean enable_bar_code = false;//基础资料页显示条码
    public boolean enable_statusbar = false;//允许下拉状态栏
    public boolean hasEnvUAT = false;//有UAT环境权限
    /**
     * 指定的上传地址，空串表示按环境取地址
     */
    public String appoint_upload_url = "";
}
