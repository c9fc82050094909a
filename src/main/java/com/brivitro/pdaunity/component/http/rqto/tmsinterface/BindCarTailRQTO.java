/*
 * Batch container pairing a totalCount string with a list of DataItem scan records. Each record
 * carries a car sign code, tail bar code and tail number, scanner, scan site, a previous-or-next
 * site, dates, device fields, a data source and a bill code. Neither class validates or converts
 * anything. totalCount is set apart from dataList, so the two can disagree, and the list is held
 * by reference.
 */
package com.brivitro.pdaunity.component.http.rqto.tmsinterface;

import java.util.List;

public class BindCarTailRQTO {
    /**
     * Kept as a String and never computed from dataList; e.g. a list of 3 items can still carry
     * totalCount "5", or null, unless the caller sets it to match.
     */
    private String totalCount;
    private List<DataItem> dataList;

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public List<DataItem> getDataList() {
        return dataList;
    }

    /**
     * Stores the caller's list reference itself, so later adds or removals on that list show up
     * through getDataList; passing null leaves dataList null.
     */
    public void setDataList(List<DataItem> dataList) {
        this.dataList = dataList;
    }

    /**
     * Static nested, so DataItem instances are created on their own, without a BindCarTailRQTO,
     * and filled through setters.
     */
    public static class DataItem {  
        private String carSignCode;
        private String tailBarCode;
        private String tailNumber;
        /**
         * The primitive ints here and in dataSrouce default to 0 when unset, so an unset scanType
         * cannot be told apart from an explicit 0.
         */
        private int scanType;
        private String scanUser;
        /**
         * scanUserId, scanSiteId and preOrNextSiteId are boxed Long and start as null; unboxing an
         * unset one, e.g. long id = item.getScanUserId(), throws NullPointerException.
         */
        private Long scanUserId;
        private String scanSite;
        private Long scanSiteId;
        private String scanSiteCode;
        private String scanOn;
        /**
         * One name, Long id and code set serves both directions named by preOrNext; no field in
         * this class records which direction a record uses.
         */
        private String preOrNextSite;
        private Long preOrNextSiteId;
        private String preOrNextSiteCode;
        private String recordDate;
        /**
         * PDACode and PDAVersion keep upper-case names, so their accessors are getPDACode and
         * getPDAVersion, not the getPdaVersion spelling used by the other request classes.
         */
        private String PDACode;
        private String PDAVersion;
        /**
         * The field and both accessors are spelled dataSrouce; renaming any one of them changes
         * the accessor names that callers use.
         */
        private int dataSrouce;
        private String billCode;

        public String getCarSignCode() {
            return carSignCode;
        }

        public void setCarSignCode(String carSignCode) {
            this.carSignCode = carSignCode;
        }

        public String getTailBarCode() {
            return tailBarCode;
        }

        public void setTailBarCode(String tailBarCode) {
            this.tailBarCode = tailBarCode;
        }

        public String getTailNumber() {
            return tailNumber;
        }

        public void setTailNumber(String tailNumber) {
            this.tailNumber = tailNumber;
        }

        public int getScanType() {
            return scanType;
        }

        public void setScanType(int scanType) {
            this.scanType = scanType;
        }

        public String getScanUser() {
            return scanUser;
        }

        public void setScanUser(String scanUser) {
            this.scanUser = scanUser;
        }

        public Long getScanUserId() {
            return scanUserId;
        }

        public void setScanUserId(Long scanUserId) {
            this.scanUserId = scanUserId;
        }

        public String getScanSite() {
            return scanSite;
        }

        public void setScanSite(String scanSite) {
            this.scanSite = scanSite;
        }

        public Long getScanSiteId() {
            return scanSiteId;
        }

        public void setScanSiteId(Long scanSiteId) {
            this.scanSiteId = scanSiteId;
        }

        public String getScanSiteCode() {
            return scanSiteCode;
        }

        public void setScanSiteCode(String scanSiteCode) {
            this.scanSiteCode = scanSiteCode;
        }

        public String getScanOn() {
            return scanOn;
        }

        public void setScanOn(String scanOn) {
            this.scanOn = scanOn;
        }

        public String getPreOrNextSite() {
            return preOrNextSite;
        }

        public void setPreOrNextSite(String preOrNextSite) {
            this.preOrNextSite = preOrNextSite;
        }

        public Long getPreOrNextSiteId() {
            return preOrNextSiteId;
        }

        public void setPreOrNextSiteId(Long preOrNextSiteId) {
            this.preOrNextSiteId = preOrNextSiteId;
        }

        public String getPreOrNextSiteCode() {
            return preOrNextSiteCode;
        }

        public void setPreOrNextSiteCode(String preOrNextSiteCode) {
            this.preOrNextSiteCode = preOrNextSiteCode;
        }

        public String getRecordDate() {
            return recordDate;
        }

        public void setRecordDate(String recordDate) {
            this.recordDate = recordDate;
        }

        public String getPDACode() {
            return PDACode;
        }

        public void setPDACode(String PDACode) {
            this.PDACode = PDACode;
        }

        public String getPDAVersion() {
            return PDAVersion;
        }

        public void setPDAVersion(String PDAVersion) {
            this.PDAVersion = PDAVersion;
        }

        public int getDataSrouce() {
            return dataSrouce;
        }

        public void setDataSrouce(int dataSrouce) {
            this.dataSrouce = dataSrouce;
        }

        public String getBillCode() {
            return billCode;
        }

        public void setBillCode(String billCode) {
            this.billCode = billCode;
        }
    }
}
