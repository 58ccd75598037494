// Stands in for com.baidu.mapapi.map.BitmapDescriptorFactory (Baidu map SDK, served by no
// registry): makes marker icons.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
