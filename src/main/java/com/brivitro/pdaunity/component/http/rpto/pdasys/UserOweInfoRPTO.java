package com.brivitro.pdaunity.component.http.rpto.pdasys;

/**
 * 欠费信息
 */

public class UserOweInfoRPTO {

    /**
     * 剩余保价费用
     */
    public String guardMoney;
    /**
     * 预付88金额
     */
    public String balanceMoney;
    /**
     * 状态
     */
    public String status;
}
