// Stands in for com.baidu.mapapi.map.MapView (Baidu map SDK, served by no registry): a plain
// stand-in, an empty view (no map is drawn) whose BaiduMap keeps what it is given.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Empty here, as are onPause and onDestroy; the SDK's MapView runs map drawing through them.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
