/*
 * Holds the job error categories keyed by the single-digit string codes "0" to "2"; typeOf maps a
 * code back to its constant and returns null for any other code.
 */
package com.brivitro.pdaunity.component.enums.jobbind;

import com.brivitro.pdaunity.component.utils.TextUtils;

/**
 * <p><b>Package:</b> com.brivitro.pdaunity.component.enums.jobbind </p>
 * <p><b>Description:</b> 岗位异常类型 </p>
 *
 */
public enum JobErrorType {

    NETWORK_ERROR("0"),
    SYSREM_ERROR("1"),
    WORKER_ERROR("2"),
    ;

    JobErrorType(String type) {
        this.type = type;
    }

    private String type;

    public String getType() {
        return type;
    }


    /**
     * Compares through TextUtils.equals with the stored code as the first argument; e.g. "1"
     * yields SYSREM_ERROR and "3" yields null.
     */
    public static JobErrorType typeOf(String type) {
        for (JobErrorType jobType : values()) {
            if (TextUtils.equals(jobType.type, type)) {
                return jobType;
            }
        }
        return null;
    }
}
