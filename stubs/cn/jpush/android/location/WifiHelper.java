// Stands in for cn.jpush.android.location.WifiHelper (the push SDK's Wi-Fi reader, served by no
// registry): the Wi-Fi manager, whether Wi-Fi is on, and the last scan as a JSON array of
// {"bssid", "ssid", "level"} objects.
package cn.jpush.android.location;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class WifiHelper {
    private final WifiManager wifiManager;

    public WifiHelper(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public WifiManager getWifiManager() {
        return wifiManager;
    }

    public boolean isAvailable() {
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    public JSONArray getScanData() {
        JSONArray data = new JSONArray();
        List<ScanResult> results = wifiManager.getScanResults();
        if (results == null) {
            return data;
        }
        try {
            for (ScanResult r : results) {
                data.put(new JSONObject().put("bssid", r.BSSID).put("ssid", r.SSID).put("level", r.level));
            }
        } catch (JSONException e) {
            return null;
        }
        return data;
    }
}
