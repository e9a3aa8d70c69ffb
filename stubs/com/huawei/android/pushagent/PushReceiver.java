/*
 * Plain stand-in for the Huawei push agent (com.huawei.android.pushagent), a push service that no
 * registry here serves and that is not rebuilt: no push service runs here, so nothing calls the
 * receiver's callbacks.
 */
package com.huawei.android.pushagent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushReceiver extends BroadcastReceiver {

    /**
     * Broadcasts from the push service; none come here.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public enum Event {
        NOTIFICATION_OPENED,
        NOTIFICATION_CLICK_BTN,
        PLUGINRSP
    }
}
