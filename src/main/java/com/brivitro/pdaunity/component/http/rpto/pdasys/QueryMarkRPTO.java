/*
 * Serializable holder of the mark strings returned for a queried bill code, exposed as public
 * fields with no accessors.
 */
package com.brivitro.pdaunity.component.http.rpto.pdasys;

import java.io.Serializable;

public class QueryMarkRPTO implements Serializable {
    /**
     * 所查询的单号
     */
    public String billCode;
    /**
     * 大标签
     */
    public String bigMark;
    /**
     * 三段码
     */
    public String threeMark;
    /**
     * 两段码
     */
    public String twoMark;
}
