/*
 * Accepts non-empty strings made only of characters from U+4E00 to U+9FA5; null or empty input
 * gives false.
 */
package com.brivitro.pdaunity.component.event.rule.check;

import android.text.TextUtils;

public class ChineseCheck implements Check {
    @Override
    public boolean check(String code) {
        if (!TextUtils.isEmpty(code)) {
            return code.matches("^[\u4e00-\u9fa5]*$");
        }
        return false;
    }
}
