// Stands in for com.baidu.mapapi.map.BitmapDescriptor (Baidu map SDK, served by no registry): an
// icon for a map marker, kept as the drawable resource id it was made from.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
