/*
 * Plain holder of one truck record with public fields and no logic; unlike the other fields,
 * truckCarType starts at 1 rather than zero or null.
 */
package com.brivitro.pdaunity.component.http.rpto.tmsloadomter;

public class GetTruckByBarCodeRPTO {

    public int id;
    public int truckType;
    public Integer truckCarType = 1;
    public String truckBarcode;
    public String truckName;
    public String truckNumber;
    public int isTrailer;
    /**
     * A boxed Long here, so an unset tare weight is null, while the tare and weight records hold
     * it as a primitive double.
     */
    public Long tareWeight;
    public String truckBeginDate;
    public String truckEndDate;
    public String ownerCenter;
    public String ownerSite;
    public int tempMarking;
    public int centerMarking;
    public int deletionStateCode;
    public int enabled;
    public String createBy;
    public Long createUserId;
    public String modifiedon;
    public String modifiedBy;
    public int modifiedUserId;
    public int ownerCenterId;
    public Long ownerSiteId;

    public String createOn;

}
