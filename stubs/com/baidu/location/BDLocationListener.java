// Stands in for com.baidu.location.BDLocationListener (Baidu location SDK, served by no registry):
// receives the locations a LocationClient reports.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
