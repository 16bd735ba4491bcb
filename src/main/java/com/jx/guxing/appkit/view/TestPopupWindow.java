/*
 * Builds a popup from popup_mode sized to its content and gives its single entry a click handler.
 * The handler puts the device in a bundle under "GizWifiDevice", the key the control screens read
 * the device from, starts ModeActivity from the given context and then dismisses the popup.
 */
package com.jx.guxing.appkit.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.jx.guxing.appkit.ControlModule.ModeActivity;
import com.jx.guxing.appkit.R;

/**
 * Drop-down under the RGB screen's mode button. Its one entry opens ModeActivity for the device.
 */
public class TestPopupWindow extends PopupWindow {

    public TestPopupWindow(final Context context, final GizWifiDevice device, View anchor) {
        // The final true makes the popup focusable, so it takes key events such as back while
        // shown.
        super(LayoutInflater.from(context).inflate(R.layout.popup_mode, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets an outside touch dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.tv_mode_entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ModeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("GizWifiDevice", device);
                intent.putExtras(bundle);
                context.startActivity(intent);
                dismiss();
            }
        });
    }
}
