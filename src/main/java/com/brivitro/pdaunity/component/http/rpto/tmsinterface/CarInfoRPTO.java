/*
 * Paged list of trucks: a total count and a list of ListBean rows. The outer fields are public and
 * also have accessors, so callers can reach them either way, while the ListBean fields are
 * private. All accessors store and return references as given, without checks.
 */
package com.brivitro.pdaunity.component.http.rpto.tmsinterface;

import java.util.List;

public class CarInfoRPTO {
    /**
     * total is held apart from the list and is not derived from list.size(), and nothing here
     * keeps the two equal.
     */
    public int total;
    /**
     * Null until set; getList returns this same instance, not a copy.
     */
    public List<ListBean> list;

    public int getTotal() {return total;}

    public void setTotal(int total) {this.total = total;}

    public List<ListBean> getList() {return list;}

    public void setList(List<ListBean> list) {this.list = list;}

    /**
     * One truck row with its number, barcode, traction pin, flags and modification data.
     */
    public static class ListBean {

        private String modifiedOn;
        /**
         * deletionCode is an int code, and it reads as 0 when never set.
         */
        private int deletionCode;
        private String truckBarcode;
        /**
         * tractionPin and tractionPinId are typed Object, so whatever value is stored stays as it
         * is, and callers must check its type before casting.
         */
        private Object tractionPin;
        private Object tractionPinId;
        private String truckNumber;
        /**
         * modifiedTime is a primitive long, kept apart from the string modifiedOn; nothing here
         * keeps the two in step.
         */
        private long modifiedTime;
        /**
         * isTrailer and isSiteTruck are ints, not booleans, so callers compare them as numbers.
         */
        private int isTrailer;

        private int isSiteTruck;

        public int getIsSiteTruck() {return isSiteTruck;}

        public void setIsSiteTruck(int isSiteTruck) {this.isSiteTruck = isSiteTruck;}

        public String getTruckNumber() { return truckNumber; }

        public void setTruckNumber(String truckNumber) { this.truckNumber = truckNumber; }

        public String getTruckBarcode() { return truckBarcode; }

        public void setTruckBarcode(String truckBarcode) { this.truckBarcode = truckBarcode; }

        public String getModifiedOn() {return modifiedOn;}

        public void setModifiedOn(String modifiedOn) {this.modifiedOn = modifiedOn;}

        public int getDeletionCode() {return deletionCode;}

        public void setDeletionCode(int deletionCode) {this.deletionCode = deletionCode;}

        /**
         * Returns the stored Object as it is; check its type before casting.
         */
        public Object getTractionPinId() {
            return tractionPinId;
        }

        public void setTractionPinId(Object tractionPinId) {
            this.tractionPinId = tractionPinId;
        }

        public Object getTractionPin() {
            return tractionPin;
        }

        public void setTractionPin(Object tractionPin) {
            this.tractionPin = tractionPin;
        }

        public int getIsTrailer() {return isTrailer;}

        public void setIsTrailer(int isTrailer) {this.isTrailer = isTrailer;}



        public long getModifiedTime() {return modifiedTime;}

        public void setModifiedTime(long modifiedTime) {this.modifiedTime = modifiedTime;}
    }
}
