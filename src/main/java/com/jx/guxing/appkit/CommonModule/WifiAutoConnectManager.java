/*
 * Adds a Wi-Fi network to the system's configured list and asks the platform to switch to it, with
 * security settings chosen from a cipher type. getCipherType reads that type from the latest scan
 * results, and its result fits connect's type parameter directly. An INVALID type makes connect
 * return without touching Wi-Fi.
 */
package com.jx.guxing.appkit.CommonModule;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

/**
 * Joins a saved Wi-Fi network again: adds it with its cipher type and enables it.
 */
public class WifiAutoConnectManager {

    public enum WifiCipherType {
        WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS, WIFICIPHER_INVALID
    }

    private final WifiManager wifiManager;

    public WifiAutoConnectManager(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    /**
     * A network that is not in range (WIFICIPHER_INVALID) is left alone.
     */
    public void connect(String ssid, String password, WifiCipherType type) {
        if (type == WifiCipherType.WIFICIPHER_INVALID) {
            return;
        }
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects a plain-text SSID wrapped in double quotes; without them the
        // name is read as hex.
        config.SSID = "\"" + ssid + "\"";
        if (type == WifiCipherType.WIFICIPHER_WPA) {
            // Quoted, the key is taken as an ASCII passphrase rather than a hex key.
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else if (type == WifiCipherType.WIFICIPHER_WEP) {
            // Only key slot 0 is filled, and it is also the slot used for sending, with shared-key
            // authentication.
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        // Switching on is only requested; the call does not wait for the radio to come up.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        int netId = wifiManager.addNetwork(config);
        // true disables the other configured networks, so the system tries only this one.
        wifiManager.enableNetwork(netId, true);
    }

    /**
     * The cipher type the scan results give for ssid; WIFICIPHER_INVALID when it is not in range.
     */
    public static WifiCipherType getCipherType(Context context, String ssid) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Only the cached results of the last scan are read and no new scan starts, so a network
        // that appeared since then gives INVALID. When several access points share the SSID, the
        // first match wins.
        for (ScanResult result : wifiManager.getScanResults()) {
            if (ssid.equals(result.SSID)) {
                String capabilities = result.capabilities == null ? "" : result.capabilities;
                // WPA is checked before WEP, so a WPA2 entry, whose capabilities also contain WPA,
                // maps to WPA. An entry naming neither, such as an open [ESS] network, maps to
                // NOPASS.
                if (capabilities.contains("WPA")) {
                    return WifiCipherType.WIFICIPHER_WPA;
                } else if (capabilities.contains("WEP")) {
                    return WifiCipherType.WIFICIPHER_WEP;
                }
                return WifiCipherType.WIFICIPHER_NOPASS;
            }
        }
        return WifiCipherType.WIFICIPHER_INVALID;
    }
}
