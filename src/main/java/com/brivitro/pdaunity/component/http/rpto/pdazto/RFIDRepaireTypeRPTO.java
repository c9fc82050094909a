/*
 * Bean with private fields and plain accessors, holding an RFID exception type string and an int
 * id.
 */
package com.brivitro.pdaunity.component.http.rpto.pdazto;

/**
 * @package com.brivitro.pdaunity.component.http.rpto.pdazto
 * @className: RFIDRepaireTypeRPTO
 */
public class RFIDRepaireTypeRPTO {


    private String rfidExceptionType;
    /**
     * Primitive int, so an unset id reads as 0 rather than null.
     */
    private int id;

    public String getRfidExceptionType() {
        return rfidExceptionType;
    }

    public void setRfidExceptionType(String rfidExceptionType) {
        this.rfidExceptionType = rfidExceptionType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
