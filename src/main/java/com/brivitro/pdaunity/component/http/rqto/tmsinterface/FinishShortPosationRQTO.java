/*
 * Mutable holder of fifteen private String fields for a scan record that carries an id: truck
 * number, car sign code, scan site, scanner, date and type, PDA serial and version, area code and
 * tail data. It has the same accessors and null defaults as AddShortPosationRQTO, but no
 * empty-volume or next-site fields. Four setters replace null with an empty string, and the rest
 * store the argument unchanged.
 */
package com.brivitro.pdaunity.component.http.rqto.tmsinterface;

public class FinishShortPosationRQTO {
    private String id;
    private String truckNumber;  
    private String carSignCode;  
    private String scanSiteId; 
    private String scanSiteCode;    
    private String scanSite;              
    private String scanManCode;               
    private String scanMan;        
    private String scanDate;        
    private String scanType;               
    private String pdaSn;          
    private String pdaVersion;     
    private String areaCode;               
    private String tailNumber;  
    private String tailCode;   
      
    /**
     * Copies its argument unchanged, so a null id stays null; nothing in this class checks that an
     * id is present.
     */
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    
    public String getTruckNumber() {
        return truckNumber;
    }
    /**
     * A null truck number becomes "", so getTruckNumber returns null only if this setter has never
     * been called.
     */
    public void setTruckNumber(String truckNumber) {
        this.truckNumber = truckNumber==null?"":truckNumber;
    }
    
    public String getCarSignCode() {
        return carSignCode;
    }
    public void setCarSignCode(String carSignCode) {
        this.carSignCode = carSignCode;
    }
   
    public String getScanSiteId() {
        return scanSiteId;
    }
    public void setScanSiteId(String scanSiteId) {
        this.scanSiteId = scanSiteId;
    }
    
    public String getScanSiteCode() {
        return scanSiteCode;
    }
    public void setScanSiteCode(String scanSiteCode) {
        this.scanSiteCode = scanSiteCode;
    }
    
    public String getScanSite() {
        return scanSite;
    }
    public void setScanSite(String scanSite) {
        this.scanSite = scanSite;
    }
    
    
    public String getScanManCode() {
        return scanManCode;
    }
    public void setScanManCode(String scanManCode) {
        this.scanManCode = scanManCode;
    }
    
    public String getScanMan() {
        return scanMan;
    }
    public void setScanMan(String scanMan) {
        this.scanMan = scanMan;
    }
    
    public String getScanDate() {
        return scanDate;
    }
    public void setScanDate(String scanDate) {
        this.scanDate = scanDate;
    }
    
    public String getScanType() {
        return scanType;
    }
    public void setScanType(String scanType) {
        this.scanType = scanType;
    }
    
    public String getPdaSn() {
        return pdaSn;
    }
    public void setPdaSn(String pdaSn) {
        this.pdaSn = pdaSn;
    }
    
    public String getPdaVersion() {
        return pdaVersion;
    }
    public void setPdaVersion(String pdaVersion) {
        this.pdaVersion = pdaVersion;
    }

    public String getAreaCode() {
        return areaCode;
    }
    /**
     * Null area codes, like null tail numbers and tail codes below, are stored as ""; the scan
     * site, scanner and PDA fields above keep null.
     */
    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode==null?"":areaCode;
    }
    
    public String getTailNumber() {
        return tailNumber;
    }
    public void setTailNumber(String tailNumber) {
        this.tailNumber = tailNumber==null?"":tailNumber;
    }
    
    public String getTailCode() {
        return tailCode;
    }
    public void setTailCode(String tailCode) {
        this.tailCode = tailCode==null?"":tailCode;
    }
}
