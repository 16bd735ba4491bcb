package com.jx.guxing.appkit.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts from anywhere, with the context the application hands over at start.
 */
public class ToastUtil {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static void showMessage(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
