// Stand-in for the Baidu location SDK (com.baidu.location).
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    String coorType = "gcj02";
    int scanSpan;
    String addrType;

    public void setOpenGps(boolean open) {
        openGps = open;
    }

    public void setCoorType(String type) {
        coorType = type;
    }

    /** ms between fixes; below 1000 one fix only */
    public void setScanSpan(int span) {
        scanSpan = span;
    }

    public void setAddrType(String type) {
        addrType = type;
    }
}
