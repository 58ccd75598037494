// Stands in for com.baidu.mapapi.search.poi.PoiResult (Baidu map SDK, served by no registry): the
// result of a POI search (no search service runs here, so none is ever made by the stand-ins).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiResult {

    private List<PoiInfo> poiList;

    public List<PoiInfo> getAllPoi() {
        return poiList;
    }
}
