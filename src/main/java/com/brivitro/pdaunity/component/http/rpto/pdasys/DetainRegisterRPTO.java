/*
 * Serializable detain-registration message that wraps a RegisterData payload with a digest, a
 * source type and a message type. The outer fields are public and also have getters and setters.
 * The static nested RegisterData keeps its sixteen fields private behind accessors. Because it is
 * static, it can be built on its own and then attached with setData.
 */
package com.brivitro.pdaunity.component.http.rpto.pdasys;

import java.io.Serializable;

public class DetainRegisterRPTO implements Serializable {

    /**
     * The nested payload stays null until setData is called or a JSON binder fills it.
     */
    public RegisterData data;
    /**
     * The digest, source type and message type are plain strings, and the underscores in their
     * names are kept as they stand.
     */
    public String data_digest;
    public String source_Type;
    public String msg_type;

    public RegisterData getData() {
        return data;
    }

    public void setData(RegisterData data) {
        this.data = data;
    }

    /**
     * The accessor names copy the underscored field names, so the property pairs are data_digest,
     * source_Type and msg_type.
     */
    public String getData_digest() {
        return data_digest;
    }

    public void setData_digest(String data_digest) {
        this.data_digest = data_digest;
    }

    public String getSource_Type() {
        return source_Type;
    }

    public void setSource_Type(String source_Type) {
        this.source_Type = source_Type;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    /**
     * The payload fields are all private Strings, including tonnage, scanDate and hasSolved, so
     * nothing here parses or validates them.
     */
    public static class RegisterData {
        /**
         * direction and directionId are set independently, and nothing here keeps the name and the
         * id in step.
         */
        private String direction;
        private String directionId;
        private String tonnage;
        /**
         * The scanning person is described by three separate values: an id, a code and a name.
         */
        private String scanManId;
        private String scanManCode;
        private String scanManName;
        private String scanDate;
        private String leaveBehindType;
        /**
         * tonnageType is a separate string from tonnage, and the two are read and written
         * independently.
         */
        private String tonnageType;
        private String padSN;
        private String padVersion;
        private String imageUrl;
        private String remark;
        private String scanSiteId;
        private String scanSiteName;
        /**
         * hasSolved is text, not a boolean, so any string passes through its setter unchanged.
         */
        private String hasSolved;

        /**
         * The accessors for hasSolved and the scan site come first, ahead of the direction fields,
         * but each still maps to the field of the same name.
         */
        public String getHasSolved() {
            return hasSolved;
        }

        public void setHasSolved(String hasSolved) {
            this.hasSolved = hasSolved;
        }

        public String getScanSiteId() {
            return scanSiteId;
        }

        public void setScanSiteId(String scanSiteId) {
            this.scanSiteId = scanSiteId;
        }

        public String getScanSiteName() {
            return scanSiteName;
        }

        public void setScanSiteName(String scanSiteName) {
            this.scanSiteName = scanSiteName;
        }

        public String getDirectionId() {
            return directionId;
        }

        public void setDirectionId(String directionId) {
            this.directionId = directionId;
        }

        public String getDirection() {
            return direction;
        }

        public void setDirection(String direction) {
            this.direction = direction;
        }

        public String getTonnage() {
            return tonnage;
        }

        public void setTonnage(String tonnage) {
            this.tonnage = tonnage;
        }

        public String getScanManId() {
            return scanManId;
        }

        public void setScanManId(String scanManId) {
            this.scanManId = scanManId;
        }

        public String getScanManCode() {
            return scanManCode;
        }

        public void setScanManCode(String scanManCode) {
            this.scanManCode = scanManCode;
        }

        public String getScanManName() {
            return scanManName;
        }

        public void setScanManName(String scanManName) {
            this.scanManName = scanManName;
        }

        public String getScanDate() {
            return scanDate;
        }

        public void setScanDate(String scanDate) {
            this.scanDate = scanDate;
        }

        public String getLeaveBehindType() {
            return leaveBehindType;
        }

        public void setLeaveBehindType(String leaveBehindType) {
            this.leaveBehindType = leaveBehindType;
        }

        public String getTonnageType() {
            return tonnageType;
        }

        public void setTonnageType(String tonnageType) {
            this.tonnageType = tonnageType;
        }

        public String getPadSN() {
            return padSN;
        }

        public void setPadSN(String padSN) {
            this.padSN = padSN;
        }

        public String getPadVersion() {
            return padVersion;
        }

        public void setPadVersion(String padVersion) {
            this.padVersion = padVersion;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
