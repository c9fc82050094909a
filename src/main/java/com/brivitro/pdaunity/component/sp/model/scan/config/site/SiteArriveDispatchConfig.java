/*
 * Four boolean settings for arrival dispatch: the first-entry prompt and agency tick default to
 * on, while the three-segment code and the agency binding option default to off.
 */
package com.brivitro.pdaunity.component.sp.model.scan.config.site;

import com.brivitro.tinyset.annotation.TinySet;

@TinySet(spName = "ScanConfig")
public class SiteArriveDispatchConfig {
    // 1.第一次进入弹出提醒框
    // 2.开放设置完成后让用户进行协议点的设置
    public boolean first = true;
    // true: 是三段码(显示协议点选择框,也呼应对不对应协议点的揽件交接点拦截)
    public boolean showThreeCode = false;
    // true: 用户打开设置中协议点设置了,就显示是否开放协议点绑协议点
    public boolean hasOpenAgencyBinding = false;
    // true: 打开
    public boolean isAgencyChecked = true;
}
