// Stands in for com.baidu.mapapi.map.BaiduMap (Baidu map SDK, served by no registry): a plain
// stand-in that keeps the overlays, the map status and the location data it is given; nothing is
// drawn, and a status change (animated or not) takes effect at once.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    private final List<OverlayOptions> overlays = new ArrayList<>();
    private MapStatus mapStatus;
    private MyLocationData locationData;

    BaiduMap() {
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.mapStatus;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        mapStatus = update.mapStatus;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }
}
