/*
 * Truck identity, type, capacity and batch data; hasBatchNumber is an int, while midStart is a
 * boolean.
 */
package com.brivitro.pdaunity.component.http.rpto.scansh;

public class CarInfoRPTO {
    public String truckCode;
    public String truckNumber;
    public int truckType;
    public int maxVolume;
    public int logistics;
    public int hasBatchNumber;
    public boolean midStart;
    public String batchNumber;
}
