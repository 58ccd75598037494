// Stands in for com.baidu.location.BDLocation (Baidu location SDK, served by no registry): a
// location report. Without a fix the city and address are null and the coordinates are
// 4.9E-324 (Double.MIN_VALUE), as the SDK reports them.
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final String city;
    private final String addrStr;

    BDLocation(double latitude, double longitude, String city, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
