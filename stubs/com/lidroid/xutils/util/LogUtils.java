// Stand-in for xUtils 2's LogUtils: not the real library; only the error log used by the app.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "appkit";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
