/*
 * Serializable holder that pairs a delivery order number with a byte type code and its name,
 * origin and destination code/name pairs, and an int count.
 */
package com.brivitro.pdaunity.component.http.rpto.rfid;

import java.io.Serializable;

/**
 * Describe：保存声纳引导之前rfid扫描四位尾号后解析订单号返回的结果
 */
public class RfidRPTO implements Serializable {
    public String deliveryOrderNumber;
    public byte type;
    public String typeName;
    public String originCode;
    public String originName;
    public String destinationCode;
    public String destinationName;
    public int num;
}
