/*
 * Wraps a Baidu LocationClient to report the device's position and to format distances from it.
 * setListen stores the callback and then starts a new client through initMap. The client sends
 * each fix to myListener. myListener removes every "市" character from the city name, caches the
 * coordinates in currentLocation, and forwards the address, city and coordinates. getDiastances
 * measures from that cached fix. startLocation only works after setListen has started the client.
 * release unregisters the listener and stops the client.
 */
package com.galrotix.home.shop;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.galrotix.MyApplication;

import java.text.DecimalFormat;

/**
 * 地图处理类
 */
public class MapHelper {


    /**
     * The listener is stored before initMap starts the client, so the first fix already finds a
     * callback. The application context is used rather than a caller's context.
     */
    public void setListen(OnLocationFinishListener _listen) {
        listen = _listen;
        initMap(MyApplication.getContext());
    }

    /**
     * Detaches the listener and stops the client; after this no callback reaches the listener.
     */
    public void release() {
        // Before setListen has run, locationClient is null and release does nothing.
        if (locationClient != null && myListener != null) {
            locationClient.unRegisterLocationListener(myListener);
        }
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    private OnLocationFinishListener listen;

    private LocationClient locationClient;
    /**
     * Holds the last fix that came with a non-empty city, or null. getDiastances reads it, so
     * distances stay empty until such a fix arrives.
     */
    private LatLng currentLocation;

    /* 定位处理 */
    private BDLocationListener myListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes that arrive while no listener is set are dropped. currentLocation is not
            // updated for them either.
            if (location != null && listen != null) {
                String strCity = location.getCity();
                // A fix without a city counts as unusable. The callback gets an empty city and
                // null coordinates, and later distance lookups return an empty string.
                if (strCity != null && !strCity.isEmpty()) {
                    strCity = strCity.replace("市", "");
                    currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
                } else {
                    strCity = "";
                    currentLocation = null;
                }
                listen.OnLocationFinish(location.getAddrStr(), strCity, currentLocation);
            }
        }
    };

    /**
     * The SDK is initialised before the client is created. The listener and options are applied
     * before start(), so the first fix already uses them.
     */
    private void initMap(Context c) {
        SDKInitializer.initialize(c);
        locationClient = new LocationClient(c);
        locationClient.registerLocationListener(myListener);
        setLocationOption();
        locationClient.start();
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        // Asks for a fresh fix only if initMap has run and the client is running. Otherwise it
        // silently does nothing.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.requestLocation();
        }
    }

    /* 获得和商家的距离 */
    public String getDiastances(LatLng latlngShop) {
        String strDistances = "";
        if (currentLocation == null) {
            strDistances = "";
        } else {
            // "###.0" keeps one decimal and has no minimum integer digit. For example, 850.24 m
            // gives "850.2m", 1534 m gives 1534/1000 = 1.534, shown as "1.5km", and 0.5 m gives
            // ".5m".
            DecimalFormat df = new DecimalFormat("###.0");
            double distances = DistanceUtil.getDistance(currentLocation, latlngShop);
            if (distances < 1000) {
                strDistances = df.format(distances) + "m";
            } else {
                strDistances = df.format(distances / 1000) + "km";
            }
        }
        return strDistances;
    }

    /**
     * 设置定位参数
     */
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置高精度模式
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
        // Address data is requested because the listener forwards getAddrStr() and relies on
        // getCity().
        option.setIsNeedAddress(true);// 需要地址信息
        option.setNeedDeviceDirect(true);
        locationClient.setLocOption(option);
    }


    /**
     * city arrives with "市" removed, or empty when no city was known. latLng is null in that case.
     */
    public interface OnLocationFinishListener {
        void OnLocationFinish(String address, String city, LatLng latLng);
    }
}
