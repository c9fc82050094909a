/*
 * Plain holder of one tare record: public mutable fields with no logic or checks, so every field
 * stays null or zero until a caller fills it.
 */
package com.brivitro.pdaunity.component.http.rpto.tmsloadomter;

public class AddtarelistRPTO {

    public int id;
    public Long recordSiteId;
    public String truckId;
    public String recordSite;
    public int truckCarType;
    public String truckNumber;
    public int tareType;
    public String createBy;
    public Long createUserId;
    public String ownerCenterId;
    public String ownerSiteId;
    public int weightType;
    public double tareWeight;
    public String recordDate;
}
