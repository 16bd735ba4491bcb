// Stand-in for the Gizwits SDK's error codes: not the real SDK; only the codes the app and stand-ins use.
package com.gizwits.gizwifisdk.enumration;

public enum GizWifiErrorCode {
    GIZ_SDK_SUCCESS,
    GIZ_SDK_PARAM_INVALID,
    GIZ_SDK_DEVICE_CONFIG_TIMEOUT
}
