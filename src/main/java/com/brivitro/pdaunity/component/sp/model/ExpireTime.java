package com.brivitro.pdaunity.component.sp.model;

import com.brivitro.tinyset.annotation.TinySet;

/**
 * @description：登录后从服务器取得的时效参数
 */
@TinySet
public class ExpireTime {
    public int site = 24;//网点登录有效时长，小时
    public int center = 24;//中心登录有效时长，小时
    public int bindBagGap = 10;//同一格口两次绑包的最小间隔，秒
    public int branchCarRepeatTime = 10;//支线车重复扫描检查时间，分钟
    /**
     * 设备版本："0" 锁定 home 键等，"1" 放开；未取到时为 null
     */
    public String pdaEdition;
    public boolean home_enable = false;//home键、状态栏和多任务键是否可用
}
