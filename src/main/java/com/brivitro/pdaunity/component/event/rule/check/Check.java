/*
 * Contract for barcode rules: check returns whether the code satisfies the rule.
 */
package com.brivitro.pdaunity.component.event.rule.check;

public interface Check {
    /**
     * 验证条码是否符合规则
     */
    boolean check(String code);
}
