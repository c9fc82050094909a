/*
 * Wraps one boolean printer status; the no-argument constructor leaves it false.
 */
package com.brivitro.pdaunity.component.web.pojo;

public class PrinterStatus {

    private boolean printerStatus;

    public PrinterStatus(){

    }

    public PrinterStatus(boolean status ){
        this.printerStatus = status;
    }

    public boolean isPrinterStatus() {
        return printerStatus;
    }

    public void setPrinterStatus(boolean printerStatus) {
        this.printerStatus = printerStatus;
    }

    @Override
    public String toString() {
        // Prints the boolean in single quotes under the key PrinterStatus, e.g.
        // PrinterStatus{PrinterStatus='true'}.
        return "PrinterStatus{" +
                "PrinterStatus='" + printerStatus + '\'' +
                '}';
    }
}
