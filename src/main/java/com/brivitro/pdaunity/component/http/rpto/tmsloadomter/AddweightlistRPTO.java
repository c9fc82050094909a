/*
 * Plain holder of one weighing record with gross, tare and net weight as separate doubles; nothing
 * here derives net from gross minus tare, so callers must keep the three consistent.
 */
package com.brivitro.pdaunity.component.http.rpto.tmsloadomter;

public class AddweightlistRPTO {

    public int id;
    public Long recordSiteId;
    public String truckId;
    public String recordSite;
    public int truckCarType;
    public String truckNumber;
    public double grossWeight;
    public double tareWeight;
    public double netWeight;
    public int inserType;

    public String createBy;
    public Long createUserId;
    public String ownerCenterId;
    public String ownerSiteId;
    public int weightType;
    public String recordDate;

}
