// Stands in for com.baidu.mapapi.map.OverlayOptions (Baidu map SDK, served by no registry): the
// description of something put on a BaiduMap.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
