package com.jx.guxing.appkit.CommonModule;

import android.app.Application;

import com.jx.guxing.appkit.utils.PreferenceUtils;
import com.jx.guxing.appkit.utils.ToastUtil;

/**
 * Hands the application context to the static helpers before any screen starts.
 */
public class GosApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtil.init(this);
        PreferenceUtils.init(this);
    }
}
