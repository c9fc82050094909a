/*
 * Two boolean settings: the first-entry prompt defaults on and the recipient phone option defaults
 * off.
 */
package com.brivitro.pdaunity.component.sp.model.scan.config.site;

import com.brivitro.tinyset.annotation.TinySet;

@TinySet(spName = "ScanConfig")
public class ContractAcceptScanConfig {
    /**第一次进入界面弹出窗口*/
    public boolean first = true;
    /**是否启用收件人手机号*/
    public boolean showCustomer = false;
}
