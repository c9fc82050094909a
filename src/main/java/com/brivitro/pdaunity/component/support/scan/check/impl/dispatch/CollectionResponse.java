/*
 * Holds three string fields: a check-passed flag, a goods payment amount and a collect-payment
 * flag.
 */
package com.brivitro.pdaunity.component.support.scan.check.impl.dispatch;

public class CollectionResponse {
    public String check_ok; // true：检查通过；false：检查不通过
    public String goods_payment; // 商品货款
    public String is_cod; // 是否代收货款
}
