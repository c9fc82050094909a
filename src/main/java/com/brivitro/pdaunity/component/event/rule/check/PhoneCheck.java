/*
 * Accepts 11-digit numbers that start with 1 followed by a digit from 3 to 9; null or empty input
 * gives false.
 */
package com.brivitro.pdaunity.component.event.rule.check;

import android.text.TextUtils;

public class PhoneCheck implements Check {
    @Override
    public boolean check(String code) {
        if (!TextUtils.isEmpty(code)) {
            return code.matches("^1[3-9][0-9]{9}$");
        }
        return false;
    }
}
