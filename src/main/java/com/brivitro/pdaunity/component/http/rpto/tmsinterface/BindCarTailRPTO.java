/*
 * Response envelope that carries a message, a boolean status, a string status code and a list of
 * DataItem scan records. Fields are private behind plain getters and setters that do no checks or
 * copying, so each value read back is exactly the reference or value last stored. Fields that were
 * never set read as null, or as false for the status.
 */
package com.brivitro.pdaunity.component.http.rpto.tmsinterface;

import java.util.List;

public class BindCarTailRPTO {

    /**
     * Free-text message that goes with the status flag and status code.
     */
    private String message;
    /**
     * isStatus exposes this flag, following the JavaBean naming for boolean getters.
     */
    private boolean status;
    /**
     * Status code is a String, so callers compare it as text, not as a number.
     */
    private String statusCode;
    private List<DataItem> result;

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    public boolean isStatus() { return status; }

    public void setStatus(boolean status) { this.status = status; }

    public String getStatusCode() { return statusCode; }

    public void setStatusCode(String statusCode) { this.statusCode = statusCode; }

    /**
     * Returns the same list instance that was passed to setResult, not a copy, so changes a caller
     * makes show up here; it is null if never set.
     */
    public List<DataItem> getResult() { return result; }

    public void setResult(List<DataItem> result) { this.result = result; }

    /**
     * One scan record that ties a carSignCode to a tailBarCode and a tailNumber, along with who
     * scanned it, at which site, when, from which device and for which bill. Like the outer class,
     * it only stores and returns values.
     */
    public static class DataItem {
        private String carSignCode;
        private String tailBarCode;
        /**
         * scanType is a primitive int, so an unset value reads as 0, which can't be told apart
         * from an explicit 0.
         */
        private int scanType;
        private String scanUser;
        /**
         * Ids use boxed Long so they can be null, unlike the int scanType and dataSrouce.
         */
        private Long scanUserId;
        private String scanSite;
        private Long scanSiteId;
        private String scanSiteCode;
        /**
         * scanOn and recordDate are kept as strings; nothing here parses or checks their format.
         */
        private String scanOn;
        /**
         * The name, id and code of preOrNextSite form a second site triple that sits beside the
         * scan site's triple.
         */
        private String preOrNextSite;
        private Long preOrNextSiteId;
        private String preOrNextSiteCode;
        private String recordDate;
        /**
         * PDACode and PDAVersion keep capitalized names, and their accessors are getPDACode and
         * getPDAVersion.
         */
        private String PDACode;
        private String PDAVersion;
        /**
         * Spelled dataSrouce in the field and both accessors, so a rename must change all three
         * together.
         */
        private int dataSrouce;
        private String billCode;
        /**
         * tailNumber is declared last, but its accessors sit right after tailBarCode's.
         */
        private String tailNumber;

        public String getCarSignCode() { return carSignCode; }

        public void setCarSignCode(String carSignCode) { this.carSignCode = carSignCode; }

        public String getTailBarCode() { return tailBarCode; }

        public void setTailBarCode(String tailBarCode) { this.tailBarCode = tailBarCode; }

        public String getTailNumber() { return tailNumber; }

        public void setTailNumber(String tailNumber) { this.tailNumber = tailNumber; }

        public int getScanType() { return scanType; }

        public void setScanType(int scanType) { this.scanType = scanType; }

        public String getScanUser() { return scanUser; }

        public void setScanUser(String scanUser) { this.scanUser = scanUser; }

        /**
         * May return null, because the field is a boxed Long.
         */
        public Long getScanUserId() { return scanUserId; }

        public void setScanUserId(Long scanUserId) { this.scanUserId = scanUserId; }

        public String getScanSite() { return scanSite; }

        public void setScanSite(String scanSite) { this.scanSite = scanSite; }

        public Long getScanSiteId() { return scanSiteId; }

        public void setScanSiteId(Long scanSiteId) { this.scanSiteId = scanSiteId; }

        public String getScanSiteCode() { return scanSiteCode; }

        public void setScanSiteCode(String scanSiteCode) { this.scanSiteCode = scanSiteCode; }

        public String getScanOn() { return scanOn; }

        public void setScanOn(String scanOn) { this.scanOn = scanOn; }

        public String getPreOrNextSite() { return preOrNextSite; }

        public void setPreOrNextSite(String preOrNextSite) { this.preOrNextSite = preOrNextSite; }

        public Long getPreOrNextSiteId() { return preOrNextSiteId; }

        public void setPreOrNextSiteId(Long preOrNextSiteId) { this.preOrNextSiteId = preOrNextSiteId; }

        public String getPreOrNextSiteCode() { return preOrNextSiteCode; }

        public void setPreOrNextSiteCode(String preOrNextSiteCode) { this.preOrNextSiteCode = preOrNextSiteCode; }

        public String getRecordDate() { return recordDate; }

        public void setRecordDate(String recordDate) { this.recordDate = recordDate; }

        public String getPDACode() { return PDACode; }

        public void setPDACode(String PDACode) { this.PDACode = PDACode; }

        public String getPDAVersion() { return PDAVersion; }

        public void setPDAVersion(String PDAVersion) { this.PDAVersion = PDAVersion; }

        /**
         * Returns 0 when the value was never set, since the field is a primitive int.
         */
        public int getDataSrouce() { return dataSrouce; }

        public void setDataSrouce(int dataSrouce) { this.dataSrouce = dataSrouce; }

        public String getBillCode() { return billCode; }

        public void setBillCode(String billCode) { this.billCode = billCode; }
    }
}
