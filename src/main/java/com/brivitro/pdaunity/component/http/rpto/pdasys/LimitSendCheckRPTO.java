/*
 * Serializable send-restriction check result: an overall isUnobstructed string plus per-waybill
 * details, each with a reason, a type code, a type name and its own isUnobstructed value.
 */
package com.brivitro.pdaunity.component.http.rpto.pdasys;

import java.io.Serializable;
import java.util.List;

public class LimitSendCheckRPTO implements Serializable {
    /**
     * details : [{"forbidReason":"该运单为保关运单","forbidType":"3","forbidTypeName":"保关运单","isUnobstructed":"false","wayBillCode":"YT1239399286047"}]
     * isUnobstructed : false
     */

    public String isUnobstructed;
    public List<DetailsDTO> details;

    public static class DetailsDTO implements Serializable {
        /**
         * forbidReason : 该运单为保关运单
         * forbidType : 3
         * forbidTypeName : 保关运单
         * isUnobstructed : false
         * wayBillCode : YT1239399286047
         */

        public String forbidReason;
        public String forbidType;
        public String forbidTypeName;
        /**
         * This per-detail isUnobstructed sits beside the top-level one, and both are strings such
         * as false, not booleans.
         */
        public String isUnobstructed;
        public String wayBillCode;
    }
}
