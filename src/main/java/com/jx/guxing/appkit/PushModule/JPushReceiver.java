/*
 * Receives broadcasts delivered to it and ignores them, since onReceive has an empty body.
 */
package com.jx.guxing.appkit.PushModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//长链接收到消息推送，应用程序处理应该放在这里。
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
