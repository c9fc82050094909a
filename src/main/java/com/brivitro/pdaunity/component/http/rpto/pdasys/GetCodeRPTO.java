/*
 * Pair of strings, threeMark and paiManCode, each bound by its field name.
 */
package com.brivitro.pdaunity.component.http.rpto.pdasys;

public class GetCodeRPTO {
    public String threeMark;

    public String paiManCode;

}
