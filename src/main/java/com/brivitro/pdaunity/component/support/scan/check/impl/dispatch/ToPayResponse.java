/*
 * String-only holder; the amount and both flags stay unparsed text.
 */
package com.brivitro.pdaunity.component.support.scan.check.impl.dispatch;

public class ToPayResponse {
    public String topayment; // 到付金额
    public String is_cod;   //是否代收货款
    public String pay_status;
    public String check_ok; // true：检查通过；false：检查不通过
}
