/*
 * Public-field pair of line id and line name, with no accessors.
 */
package com.brivitro.pdaunity.component.http.rpto.tmsinterface;

/**
 * 车辆线路
 */
public class CarLinkRPTO {
    public String lineId;
    public String lineName;
}
