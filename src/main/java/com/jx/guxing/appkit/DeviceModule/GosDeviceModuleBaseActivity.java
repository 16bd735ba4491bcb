/*
 * Adds a connectivity check to the shared base screen.
 */
package com.jx.guxing.appkit.DeviceModule;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jx.guxing.appkit.CommonModule.GosBaseActivity;

/**
 * Base of the device screens.
 */
public class GosDeviceModuleBaseActivity extends GosBaseActivity {

    /**
     * Whether any network is connected.
     */
    public boolean checkNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when there is no default network, which gives false; a network that is
        // still connecting also gives false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
