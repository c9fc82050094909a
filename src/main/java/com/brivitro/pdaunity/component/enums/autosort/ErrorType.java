/*
 * Auto-sort error kinds, each keyed by a one-digit string code. typeOf matches that code with
 * TextUtils.equals and returns null for anything other than "0", "1" or "2".
 */
package com.brivitro.pdaunity.component.enums.autosort;

import com.brivitro.pdaunity.component.utils.TextUtils;

public enum ErrorType {
    WRONG_SITE("0"),
    EMPTY_PACKAGE("1"),
    WRONG_SITE_AND_EMPTY_PACKAGE("2");

    private String type;

    ErrorType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public static ErrorType typeOf(String type) {
        ErrorType[] errorTypes = values();
        for (ErrorType t : errorTypes) {
            if(TextUtils.equals(t.type, type)) {
                return t;
            }
        }
        return null;
    }
}
