/*
 * Maps string codes to two failure kinds: typeOf walks the constants in declaration order and
 * returns the first whose code TextUtils.equals the argument, so typeOf("0") gives TIMEOUT and
 * typeOf("1") gives UPLOAD_FAIL.
 */
package com.brivitro.pdaunity.component.enums.backdispatch;

import com.brivitro.pdaunity.component.utils.TextUtils;

/**
 * <p><b>Package:</b> com.brivitro.pdaunity.component.enums.backdispatch </p>
 * <p><b>Description:</b> 退回派件上传失败类型。TIMEOUT（含网络错误与服务端超时）可重试，UPLOAD_FAIL 为服务端拒绝 </p>
 */
public enum ErrorType {
    TIMEOUT("0"),
    UPLOAD_FAIL("1");

    private String type;

    ErrorType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * 未知代码返回 null
     */
    public static ErrorType typeOf(String type) {
        for (ErrorType t : values()) {
            if (TextUtils.equals(t.type, type)) {
                return t;
            }
        }
        return null;
    }
}
