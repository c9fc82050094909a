/*
 * Default barcode patterns stored through TinySet. Each is a full-match regex anchored by ^ and $.
 */
package com.brivitro.pdaunity.component.sp.model;

import com.brivitro.tinyset.annotation.TinySet;

/**
 * @description：条码校验规则（正则），登录后由服务器规则整体覆盖；
 * 服务器未下发的规则取这里的默认值，所以每项都要有可用的正则。
 */
@TinySet
public class CheckRule {
    public String billRule = "^[0-9]{12}$";//大票
    public String elecBillRule = "^7[0-9]{11}$";//电子面单（再做校验位检查）
    public String packageRule = "^[0-9]{10}$";//包号
    public String elecPackageSignRule = "^9[0-9]{11}$";//电子包号
    /**
     * Accepts 8 to 14 digits, so a 12-digit bill number also matches this rule.
     */
    public String carTagRule = "^[0-9]{8,14}$";//车签
    public String batchRule = "^[0-9A-Za-z]{6,20}$";//批次号
    public String areaCodeRule = "^[0-9A-Za-z-]{1,20}$";//三区单号
    public String starBillRule = "^68[0-9]{10}$";//5区大票
    public String recycleBoxRule = "^[0-9]{12}$";//回收箱（再做校验位检查）
    /**
     * Exactly 24 hex characters, in either case.
     */
    public String rfidRule = "^[0-9A-Fa-f]{24}$";//RFID
    public String deliveryOrderRule = "^[0-9]{12,20}$";//派件出仓单号
}
