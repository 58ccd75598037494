// Stands in for com.baidu.mapapi.map.MapStatusUpdate (Baidu map SDK, served by no registry): a
// change of the map status, holding the status it sets.
package com.baidu.mapapi.map;

public class MapStatusUpdate {

    final MapStatus mapStatus;

    MapStatusUpdate(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
    }
}
