/*
 * Accepts a plain decimal number other than zero; null or empty input gives false.
 */
package com.brivitro.pdaunity.component.event.rule.check;

import android.text.TextUtils;

public class NotNullAndZeroCheck implements Check {
    @Override
    public boolean check(String code) {
        if (!TextUtils.isEmpty(code)) {
            // Zero forms such as 0, 00.0 or a lone dot are rejected here.
            if (code.matches("^0*\\.?0*$")) {
                return false;
            } else {
                return code.matches("^[0-9]+(\\.[0-9]+)?$");
            }
        }
        return false;
    }
}
