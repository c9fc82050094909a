/*
 * Accepts a batch number only when it fully matches the batchRule pattern of the CheckRule from
 * TinySet.
 */
package com.brivitro.pdaunity.component.event.rule.check;

import com.brivitro.pdaunity.component.sp.model.CheckRule;
import com.brivitro.tinyset.TinySet;

/**
 * 批次号规则校验
 */
public class BatchNoCheck implements Check {

    @Override
    public boolean check(String code) {
        return code.matches(TinySet.get(CheckRule.class).batchRule);
    }
}
