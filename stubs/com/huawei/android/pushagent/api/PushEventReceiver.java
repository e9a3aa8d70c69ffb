/*
 * Plain stand-in for the Huawei push agent (com.huawei.android.pushagent), a push service that no
 * registry here serves and that is not rebuilt: no push service runs here, so nothing calls the
 * receiver's callbacks.
 */
package com.huawei.android.pushagent.api;

import android.content.Context;
import android.os.Bundle;

import com.huawei.android.pushagent.PushReceiver;

public class PushEventReceiver extends PushReceiver {

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
    }
}
