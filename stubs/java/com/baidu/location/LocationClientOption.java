// Stand-in for the Baidu location SDK's options (service SDK no registry serves): the options the
// app sets.
package com.baidu.location;

public class LocationClientOption {

    boolean needAddress;
    boolean openGps;
    int scanSpan;
    String coorType = "gcj02";

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** 0: one fix per start; otherwise the update interval in ms. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }
}
