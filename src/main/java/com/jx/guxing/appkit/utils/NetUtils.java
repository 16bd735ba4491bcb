/*
 * Reads the name of the Wi-Fi network the device is connected to, for prefilling setup screens.
 */
package com.jx.guxing.appkit.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetUtils {

    /**
     * The connected Wi-Fi's SSID without quotes, or null when the active network is not Wi-Fi.
     */
    public static String getConnectWifiSsid(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // These checks run first, so mobile data or no network gives null without touching the
        // Wi-Fi service.
        if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_WIFI) {
            return null;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null || wifiInfo.getSSID() == null) {
            return null;
        }
        // The platform reports the SSID in quotes, so "Home" in quotes becomes Home; any quotes
        // inside the name are removed as well.
        return wifiInfo.getSSID().replace("\"", "");
    }
}
