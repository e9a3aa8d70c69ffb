/*
 * One shared instance wraps the system Wi-Fi and connectivity services, fetched from the
 * application context on each call. isWifiEnabled reports only the radio setting. isWifiConnected
 * checks that the active network is both connected and of Wi-Fi type.
 */
package com.ixnerix.yst.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.ixnerix.yst.entity.message.WifiEntity;

/**
 * 设备的 wifi 状态
 */
public class DeviceInfoUtils {
    private static final DeviceInfoUtils instance = new DeviceInfoUtils();

    public static DeviceInfoUtils getInstance() {
        return instance;
    }

    public boolean isWifiEnabled(Context context) {
        return getWifiManager(context).isWifiEnabled();
    }

    public boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 当前连接的 wifi，未连接时为 null
     */
    public WifiEntity getWifiInfo(Context context) {
        WifiInfo info = getWifiManager(context).getConnectionInfo();
        // A null BSSID means no access point is associated, so null is returned instead of an
        // empty entity.
        if (info == null || info.getBSSID() == null) {
            return null;
        }
        // Android wraps a readable SSID in quotes; removing them turns "\"Office\"" into Office.
        return new WifiEntity(info.getSSID().replace("\"", ""), info.getBSSID(), info.getRssi());
    }

    private WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
