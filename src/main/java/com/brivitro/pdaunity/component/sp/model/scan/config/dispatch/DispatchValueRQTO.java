package com.brivitro.pdaunity.component.sp.model.scan.config.dispatch;

import java.util.List;

/**
 * Coded fields are Strings, so compare text like "2", not ints; button may be null, having no
 * initializer.
 */
public class DispatchValueRQTO {
    // 规则id
    public String ruleId;
    // 增值合约名称
    public String valueAddedName;
    // 增值合约类型
    public String valueAddedType;
    // 提醒方式（1.弹出窗口 2.中转音）
    public String reminderMode;
    // 描述
    public String description;
    // 优先级（1.高 2.低）
    public String priority;
    // 是否强制约束（1.非强制 2.强制）
    public String compulsory;
    // 适用业务场景（1.到件 2.揽件上交 3.揽派一体 4.重物分拣/派件）
    public String businessScene;
    // 推送意图按钮
    public List<ButtonDTO> button;
    // 是否启用
    public String enable;

    public static class ButtonDTO {
        // 默认值存（1.到件盘点，2.到件修正）、（1.揽件上交、2.重物分拣/派件）、（1.揽件上交 ,2.揽派一体、3.重物分拣/派件）
        public String buttonName;
        public String buttonType;
    }

}
