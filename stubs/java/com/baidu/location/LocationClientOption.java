// Stand-in for the location SDK's options (com.baidu.location): kept as set; the stand-in client
// reports one fix per start whatever they say.
package com.baidu.location;

public class LocationClientOption {

    String coorType;
    int scanSpan;
    boolean openGps;
    boolean locationNotify;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setLocationNotify(boolean locationNotify) {
        this.locationNotify = locationNotify;
    }
}
