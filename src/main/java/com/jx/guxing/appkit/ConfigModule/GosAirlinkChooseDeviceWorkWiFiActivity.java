/*
 * Collects a Wi-Fi name and password, stores them in the set preferences and starts the Gizwits
 * SDK's device setup with them. The SDK's result arrives later through a listener registered just
 * before the call. Success closes the screen; failure shows the error code and leaves the fields
 * in place for another try.
 */
package com.jx.guxing.appkit.ConfigModule;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;
import com.jx.guxing.appkit.CommonModule.GosBaseActivity;
import com.jx.guxing.appkit.R;
import com.jx.guxing.appkit.utils.NetUtils;
import com.jx.guxing.appkit.utils.ToastUtil;

/**
 * Asks for the work Wi-Fi's name and password, saves them for GosWifiChangeReciver and hands
 * them to the device through the SDK's Wi-Fi setup, which binds the device on success.
 */
public class GosAirlinkChooseDeviceWorkWiFiActivity extends GosBaseActivity implements View.OnClickListener {
    private EditText etSsid, etPsw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gos_airlink_choose_device_workwifi);
        etSsid = findViewById(R.id.et_ssid);
        etPsw = findViewById(R.id.et_psw);
        // Prefilled with the connected Wi-Fi; empty when not on Wi-Fi.
        etSsid.setText(NetUtils.getConnectWifiSsid(this));
        findViewById(R.id.iv_fanhui).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
            case R.id.btn_next:
                String ssid = etSsid.getText().toString().trim();
                // The name is trimmed, but the password is kept as typed, spaces included; an
                // empty password passes the check.
                String psw = etPsw.getText().toString();
                if (TextUtils.isEmpty(ssid)) {
                    ToastUtil.showMessage("请输入WiFi名称");
                    return;
                }
                // The pair is saved before the outcome is known, so it stays stored even when
                // setup fails.
                spf.edit().putString("workSSID", ssid).putString("workSSIDPsw", psw).apply();
                ToastUtil.showMessage("正在配置设备...");
                // The listener is set before the call that starts setup, so the result has a
                // receiver.
                GizWifiSDK.sharedInstance().setListener(new GizWifiSDKListener() {
                    @Override
                    public void didSetDeviceOnboarding(GizWifiErrorCode result, String mac, String did, String productKey) {
                        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                            ToastUtil.showMessage("配置成功");
                            finish();
                        } else {
                            ToastUtil.showMessage("配置失败:" + result);
                        }
                    }
                });
                // 60 is the wait handed to the SDK. The outcome comes through
                // didSetDeviceOnboarding, not from this call.
                GizWifiSDK.sharedInstance().setDeviceOnboarding(ssid, psw, 60);
                break;
        }
    }
}
