// Stands in for com.baidu.location.LocationClient (Baidu location SDK, served by no registry): a
// plain stand-in for the location device. On start() and on each requestLocation() while started
// it reports, on the main thread, to the listeners still registered by then, a location read from
// the system properties "location.latitude" and "location.longitude" (decimal degrees) with
// "location.city" and "location.address"; when latitude or longitude isn't set it reports a
// location without a fix (no city, no address), as the SDK does when locating fails.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        report();
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public void requestLocation() {
        if (started) {
            report();
        }
    }

    private void report() {
        String lat = System.getProperty("location.latitude");
        String lng = System.getProperty("location.longitude");
        final BDLocation location;
        if (lat == null || lng == null) {
            location = new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, null, null);
        } else {
            // The coordinates pass through as set, while the SDK gives them in the coordinate type
            // named by the option.
            location = new BDLocation(Double.parseDouble(lat), Double.parseDouble(lng),
                    System.getProperty("location.city"), System.getProperty("location.address"));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
