/*
 * Plain string holder with no logic; the agreed pickup window is kept as two unparsed strings,
 * start and end.
 */
package com.brivitro.pdaunity.component.support.scan.check.impl.dispatch;

public class ScheduledDeliveryResponse {
    public String billCode;       // 运单号
    public String checkCode;      // 校验码
    public String sourceType;     // 箱标类型
    public String foreDispStartTime;    // 约定提货开始时间
    public String foreDispEndTime;      // 约定提货结束时间
    public String creator;      // 创建人code
    public String channel;      // 约取件渠道
}
