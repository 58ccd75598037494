/*
 * Shows one shop on a map and offers driving directions to it. onCreate reads the shop's name,
 * address and coordinates from the launching Intent, fills two text views, and drops a pin at the
 * coordinates through getLocation. A click on the route image builds a MapLocation from the same
 * fields and hands it to openMap, which picks a navigation target in a fixed order of fallbacks.
 * The MapView's lifecycle is forwarded from the activity's own onResume, onPause and onDestroy.
 */
package com.galrotix.home.shop;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.MapLocation;
import com.trt.c.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class ShopInMapActivity extends BaseActionBarActivity {

    /**
     * Coordinates of the shop, 0.0 unless the Intent carries X or Y; dY is used as latitude and dX
     * as longitude everywhere below.
     */
    private double dX = 0.0;
    private double dY = 0.0;
    private com.baidu.mapapi.map.MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Both stay empty strings when the extras are missing, so the text views show nothing rather
     * than null.
     */
    private String address = "";
    private String name = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map SDK has to be initialized before setContentView inflates the layout that holds
        // the MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_shop_in_map);
        setTitle("地图");
        // getPosition may already set dX and dY from the extras bundle; the hasExtra reads below
        // then set them again from the same extras.
        getPosition();
        if (getIntent().hasExtra("address"))
            address = getIntent().getStringExtra("address");
        if (getIntent().hasExtra("name"))
            name = getIntent().getStringExtra("name");
        if (getIntent().hasExtra("X"))
            dX = getIntent().getDoubleExtra("X", 0.0);
        if (getIntent().hasExtra("Y"))
            dY = getIntent().getDoubleExtra("Y", 0.0);
        ((TextView) findViewById(R.id.tv_addr)).setText(address);
        ((TextView) findViewById(R.id.tv_name)).setText(name);
        // 地图初始化
        mMapView = (MapView) findViewById(R.id.id_bmapView);
        mBaiduMap = mMapView.getMap();
        // Called after mBaiduMap is assigned, because getLocation draws on it; a missing X and Y
        // puts the pin at latitude 0, longitude 0.
        getLocation(dY, dX);
        findViewById(R.id.img_viewLine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built at click time, so it uses the field values as they are when the image is
                // tapped.
                MapLocation destLoc = new MapLocation(dY, dX, address);
                openMap(destLoc);
            }
        });
    }

    /**
     * Opens the web directions page in a browser with driving mode; a null location does nothing,
     * and an empty or null address is replaced by a fixed label so the destination parameter is
     * never blank.
     */
    private void openWebMap(MapLocation locDest) {
        if (locDest != null) {
            if (locDest.getAddress() == null || "".equals(locDest.getAddress()))
                locDest.setAddress("目的地");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri
                    .parse("http://api.map.baidu.com/direction?origin=我的位置&destination="
                            + locDest.getAddress()
                            + "&mode=driving&output=html&src=ExampleCorp|ExampleApp"));
            startActivity(intent);
        }
    }

    /**
     * Chooses the first available route: the Baidu map app, then the app started by
     * startNative_Gaode, then the web page. The Baidu app branch sends only the address text, not
     * the coordinates.
     */
    private void openMap(MapLocation locDest) {
        if (OpenLocalMapUtil.isBaiduMapInstalled()) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri
                    .parse("baidumap://map/direction?origin=我的位置&destination="
                            + locDest.getAddress()
                            + "&mode=driving"));
            startActivity(intent);
        } else if (OpenLocalMapUtil.isGdMapInstalled()) {
            startNative_Gaode(locDest);
        } else {
            openWebMap(locDest);
        }
    }

    /**
     * 启动高德APP，查找路径
     */
    public void startNative_Gaode(MapLocation locDest) {
        // Unlike the Baidu app branch, this URI sends the latitude and longitude as well as the
        // address name.
        if (locDest != null) {
            if (locDest.getAddress() == null || "".equals(locDest.getAddress()))
                locDest.setAddress("目的地");
            try {
                Intent intent = new Intent("android.intent.action.VIEW",
                        android.net.Uri.parse("androidamap://route?" +
                                "sourceApplication=" + "softname" +
                                "&sname=我的位置" + "&dlat=" + locDest.getLat() +
                                "&dlon=" + locDest.getLng() +
                                "&dname=" + locDest.getAddress() +
                                "&dev=" + 0 +
                                "&m=" + 0 +
                                "&t=" + 1 + "&showType=1"));
                // Restricting the Intent to this package keeps the system from offering other
                // apps; if it cannot be started, the catch below only prints the error.
                intent.setPackage("com.autonavi.minimap");
                startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws every POI from a search result and moves the map to the first one, but only when the
     * list is non-empty and its first entry has a location; otherwise the map is left unchanged.
     */
    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult result) {
            //获取POI检索结果
            List<PoiInfo> list = result.getAllPoi();
            if (list != null && list.size() > 0 && list.get(0).location != null) {
                PoiOverlay poioverlay = new PoiOverlay(mBaiduMap);
                poioverlay.setData(result);
                poioverlay.addToMap();
                // The first POI is set as the map's my-location point with a fixed heading of 100
                // degrees.
                MyLocationData locData = new MyLocationData.Builder()
                        // 方向信息，顺时针0-360
                        .direction(100)
                        .latitude(list.get(0).location.latitude)
                        .longitude(list.get(0).location.longitude)
                        .build();
                mBaiduMap.setMyLocationData(locData);
                MapStatusUpdate u = MapStatusUpdateFactory
                        .newLatLngZoom(list.get(0).location, 16.0f);
                mBaiduMap.animateMapStatus(u);
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {
        }
    };

    /**
     * Runs only when the extras contain X; Y is then read with getDouble, which gives 0.0 if Y is
     * absent.
     */
    private void getPosition() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle && bundle.containsKey("X")) {
            dX = bundle.getDouble("X");
            dY = bundle.getDouble("Y");
        }
    }

    /**
     * 在指定坐标处添加标记并将地图移动到该位置
     */
    public void getLocation(double Latitude, double Longitude) {
        // Each call adds another marker without clearing earlier ones, then jumps the view to the
        // point at zoom 16 with no animation.
        LatLng point = new LatLng(Latitude, Longitude);
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.pin);
        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
        mBaiduMap.addOverlay(option);
        MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(16)
                .build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
    }

    /**
     * Geocodes a place name, asking for at most one match, and pins the first match; a null name,
     * an empty result or an IOException leaves the map unchanged. The lookup runs on the calling
     * thread.
     */
    public void getGeoPointBystr(String locationName) {
        if (locationName != null) {
            Geocoder geocoder = new Geocoder(this, Locale.CHINA);
            try {
                List<Address> addressList = geocoder.getFromLocationName
                        (locationName, 1);
                if (!addressList.isEmpty()) {
                    Address address_temp = addressList.get(0);
                    double Latitude = address_temp.getLatitude();
                    double Longitude = address_temp.getLongitude();
                    getLocation(Latitude, Longitude);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is destroyed with the activity and the field cleared, so no later callback
        // should reach mMapView.
        mMapView.onDestroy();
        mMapView = null;
    }

    @Override
    protected void onResume() {
        // The map view follows the activity's resume and pause so that its rendering starts and
        // stops with the screen.
        super.onResume();
        // 生命周期管理
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 生命周期管理
        mMapView.onPause();
    }


    /**
     * These base-class hooks have no behavior in this activity.
     */
    @Override
    public void dispatchHandler(Message msg) {

    }

    @Override
    public void dispatchBeforeFinish() {

    }

    @Override
    public void netErrorReLoad() {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onMyRefresh() {

    }

    @Override
    public void onMyLoadMore() {

    }

    @Override
    public void onUserNeedLogout() {

    }
}
