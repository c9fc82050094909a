/*
 * Flat public-field record of one order: customer, site, order and package codes, shipper and
 * logistic codes, the full sender and receiver contacts and addresses, the bill code, and extra
 * print and destination-mark text. Every field is a String, so any numeric code is kept as text.
 */
package com.brivitro.pdaunity.component.http.rpto.scansh;

public class TransferOrderRPTO {
    public String customerCode;
    public String siteCode;
    public String orderCode;
    public String packageCode;
    public String packageName;
    public String shipperCode;
    public String logisticCode;
    public String senderName;
    public String senderMobile;
    public String senderProvinceName;
    public String senderCityName;
    public String senderCounty;
    public String senderAddress;
    public String receiverName;
    public String receiverMobile;
    public String receiverProvinceName;
    public String receiverCityName;
    public String receiverCounty;
    public String receiverAddress;
    public String billCode;
    public String selfDefinePrintContent;
    public String markDestination;
}
