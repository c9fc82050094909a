/*
 * Truck number, tail and pass flags, capacity and batch number, held as public fields.
 */
package com.brivitro.pdaunity.component.http.rpto.tmsinterface;

public class SendCarItemInfoRPTO {

    public String truckNumber;
    public boolean isTail;
    public boolean isPass;
    public String maxVolume;
    public String batchNumber;

    /**
     * Prints every field and wraps the three strings in quotes; a null string shows as 'null'
     * inside the quotes.
     */
    @Override
    public String toString() {
        return "SendCarItemInfoRPTO{" +
                "truckNumber='" + truckNumber + '\'' +
                ", isTail=" + isTail +
                ", isPass=" + isPass +
                ", maxVolume='" + maxVolume + '\'' +
                ", batchNumber='" + batchNumber + '\'' +
                '}';
    }
}
