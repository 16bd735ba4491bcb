/*
 * Reacts to a broadcast by steering the device back to a saved Wi-Fi network. It reads the work
 * SSID and password from the "set" preferences and compares the SSID with the one now connected.
 * It hands the saved credentials to WifiAutoConnectManager unless the device is already on that
 * network or on a SoftAP one.
 */
package com.jx.guxing.appkit.ConfigModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;

import com.jx.guxing.appkit.CommonModule.GosBaseActivity;
import com.jx.guxing.appkit.CommonModule.WifiAutoConnectManager;
import com.jx.guxing.appkit.utils.NetUtils;

public class GosWifiChangeReciver extends BroadcastReceiver {

	SharedPreferences spf;
	@Override
	public void onReceive(Context context, Intent intent) {

		spf = context.getSharedPreferences("set", Context.MODE_PRIVATE);
		String wifiname = spf.getString("workSSID", "");
		String wifipass = spf.getString("workSSIDPsw", "");
		String currectName = NetUtils.getConnectWifiSsid(context);
		// A null current SSID skips both checks, so the reconnect is still attempted.
		if(currectName != null){
			if(currectName.contains(GosBaseActivity.SoftAP_Start))
			{
				return;
			}else if(currectName.contains(wifiname))
			{
				return ;
			}
		}
		//自动连接ssid
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiAutoConnectManager connector = new WifiAutoConnectManager(wifiManager);
		connector.connect(wifiname, wifipass, WifiAutoConnectManager.getCipherType(context, wifiname));
	}

}
