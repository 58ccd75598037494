// Stands in for com.baidu.mapapi.search.core.PoiInfo (Baidu map SDK, served by no registry): a
// point of interest found by a search.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public LatLng location;
}
