/*
 * Plain public-field holder for a billCode, an account ID, a hasModified flag (false unless set)
 * and two new mobile numbers.
 */
package com.brivitro.pdaunity.component.http.rqto.scansh;

public class OrderCustomerAccountRQTO {
    public String billCode; //运单号
    public String siteAccountDetailId;   //非必传，账号ID
    public boolean hasModified; //账号信息是否有变更
    public String newSenderMobile; //非必传，新发货联系电话
    public String newReceiverMobile;   //非必传，新到货联系电话
}
