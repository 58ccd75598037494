// Stands in for com.baidu.mapapi.search.poi.PoiDetailResult (Baidu map SDK, served by no registry):
// the result of a POI detail search (none is ever made here).
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
