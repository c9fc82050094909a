/*
 * Keeps home-screen preferences as public fields whose initializers serve as defaults. The class
 * is marked with @TinySet and gives no spName.
 */
package com.brivitro.pdaunity.component.sp.model;

import com.brivitro.tinyset.annotation.TinySet;

/**
 * @description：首页设置，比如记住密码
 */
@TinySet
public class Settings {
    public boolean remember_password = true;
    public boolean first_login = true;
    public long first_login_time = 0;//第一次登录成功后的时间
    public boolean first_open = true;

    /**
     * 自定义功能存储的功能id及名称
     */
    public int functionType;
    /**
     * Set together with functionType above. While unset, functionName is null and functionType is
     * 0.
     */
    public String functionName;

    public int auto_upload_interval = 1;//自动上传单号的时间间隔，分钟
    public boolean open_long_scan = false;//长按启动扫描
    public boolean open_quick_scan = false;//快速操作
    public boolean login_once_done = true;//登录只提示一次
    public boolean collect_common_functions = true;//是否收藏了常用功能
    public long scanSpeed = 100;//扫描加速
    public int offsetDay = 5;//查询多少天修改之前的日期
}
