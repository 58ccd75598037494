// Stands in for com.baidu.mapapi.overlayutil.PoiOverlay (Baidu map SDK sample code, served by no
// registry): keeps a POI search result and adds a marker per POI that has a location to the map.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

public class PoiOverlay {

    private final BaiduMap baiduMap;
    private PoiResult poiResult;

    public PoiOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(PoiResult poiResult) {
        this.poiResult = poiResult;
    }

    public void addToMap() {
        if (poiResult == null || poiResult.getAllPoi() == null) {
            return;
        }
        for (PoiInfo poi : poiResult.getAllPoi()) {
            if (poi.location != null) {
                baiduMap.addOverlay(new MarkerOptions().position(poi.location));
            }
        }
    }
}
