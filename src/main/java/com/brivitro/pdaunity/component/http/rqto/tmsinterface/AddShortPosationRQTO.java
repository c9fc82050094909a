/*
 * Mutable holder of eighteen private String fields describing one scan record: truck number, car
 * sign code, empty volume, scan site and next site, scanner, date and type, PDA serial and
 * version, area code and tail data. Each field has a getter and a setter. Five setters replace a
 * null argument with a default, and the rest store the argument unchanged. Because nothing is
 * initialised, every getter returns null until its setter has run.
 */
package com.brivitro.pdaunity.component.http.rqto.tmsinterface;

public class AddShortPosationRQTO {
    private String truckNumber;  
    private String carSignCode;  
    private String emptyVolume; 
    private String scanSiteId; 
    private String scanSiteCode;    
    private String scanSite;    
    private String nextSiteId;  
    private String nextSiteCode; 
    private String nextSite;               
    private String scanManCode;               
    private String scanMan;        
    private String scanDate;        
    private String scanType;               
    private String pdaSn;          
    private String pdaVersion;     
    private String areaCode;               
    private String tailNumber;  
    private String tailCode;       
 
    
    public String getTruckNumber() {
        return truckNumber;
    }
    /**
     * A null truck number is stored as "", so getTruckNumber returns "" rather than null once this
     * has run; any non-null value, blanks included, is kept as given.
     */
    public void setTruckNumber(String truckNumber) {
        this.truckNumber = truckNumber==null?"":truckNumber;
    }
    
    public String getCarSignCode() {
        return carSignCode;
    }
    /**
     * Unlike the truck number, a null car sign code is stored as null.
     */
    public void setCarSignCode(String carSignCode) {
        this.carSignCode = carSignCode;
    }
    
    public String getEmptyVolume() {
        return emptyVolume;
    }
    /**
     * A null argument becomes "0", not "", so the volume reads as zero; an empty string passed in
     * stays empty, e.g. setEmptyVolume("") leaves getEmptyVolume() returning "".
     */
    public void setEmptyVolume(String emptyVolume) {
        this.emptyVolume = emptyVolume==null?"0":emptyVolume;
    }
    
    public String getScanSiteId() {
        return scanSiteId;
    }
    /**
     * From here down to pdaVersion, the setters copy their argument as is, so null passes straight
     * through.
     */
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
    
    public String getNextSiteId() {
        return nextSiteId;
    }
    public void setNextSiteId(String nextSiteId) {
        this.nextSiteId = nextSiteId;
    }
    
    public String getNextSiteCode() {
        return nextSiteCode;
    }
    public void setNextSiteCode(String nextSiteCode) {
        this.nextSiteCode = nextSiteCode;
    }
    
    public String getNextSite() {
        return nextSite;
    }
    public void setNextSite(String nextSite) {
        this.nextSite = nextSite;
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
     * A null area code is stored as "", matching the truck number, tail number and tail code
     * setters.
     */
    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode==null?"":areaCode;
    }
    
    public String getTailNumber() {
        return tailNumber;
    }
    /**
     * Null becomes "" here and in setTailCode, so both tail fields read as empty strings, not
     * null, after their setters run.
     */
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
