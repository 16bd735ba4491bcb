// Stand-in for the Gizwits SDK's SDK listener: not the real SDK; only the Wi-Fi setup callback.
package com.gizwits.gizwifisdk.listener;

import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

public abstract class GizWifiSDKListener {
    public void didSetDeviceOnboarding(GizWifiErrorCode result, String mac, String did, String productKey) {
    }
}
