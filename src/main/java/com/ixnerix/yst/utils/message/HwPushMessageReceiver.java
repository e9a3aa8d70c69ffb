/*
 * Handles callbacks from the Huawei push service: it stores the registration token, logs incoming
 * pass-through payloads, and reacts to notification and report events. Token data goes to
 * DataStoreUtil under fixed keys. Notification taps clear the matching system notification. Report
 * results are shown as a toast on the main thread. Each callback works on its own and shares only
 * the log tag and the stored values.
 */
package com.ixnerix.yst.utils.message;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushEventReceiver;
import com.ixnerix.yst.base.YaoSTApplication;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import yst.ixnerix.library.utils.DataStoreUtil;
import yst.ixnerix.library.utils.ToastUtils;
public class HwPushMessageReceiver extends PushEventReceiver {
    private final String TAG = "HwPushMessageReceiver";

    /**
     * Written under the "bussid" key every time a token arrives.
     */
    private long bussId = 541;
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        DataStoreUtil.getInstance(context).putLong("bussid",bussId);
        DataStoreUtil.getInstance(context).putString("token",token);
        // belongId is read from the extras Bundle and ends up in the log line below.
        String belongId = extras.getString("belongId");
        DataStoreUtil.getInstance(context).getString("mi_regid",belongId);
        String content = "获取token和belongId成功，token = " + token + ",belongId = " + belongId;
        Log.e(TAG,content);

    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            // The payload is decoded as UTF-8. A decoding failure is caught and printed, and the
            // method still returns false.
            String content = new String(msg, "UTF-8");
            String ss = "收到一条Push消息： " + content;
            Log.e(TAG,ss);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
        String result = "";
        if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event) || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // A notify id of 0, the default when the extra is missing, means there is nothing to
            // cancel, so the system notification is cleared only for a nonzero id.
            int notifyId = extras.getInt("pushNotifyId", 0);
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
            String content = "收到通知附加消息： " + extras.getString("pushMsg");
            Log.e(TAG,content);
        } else if (PushReceiver.Event.PLUGINRSP.equals(event)) {
            final int TYPE_LBS = 1;
            final int TYPE_TAGS = 2;
            // A reportType of 1 labels an LBS report and 2 labels a tag report. Any other value,
            // including the default -1, leaves the label empty, so only the success flag is
            // logged.
            final int type = extras.getInt("reportType", -1);
            final boolean result1 = extras.getBoolean("isReportSuccess", false);
            if (TYPE_LBS == type) {
                result = "LBS report result :";
            } else if (TYPE_TAGS == type) {
                result = "TAG report result :";
            }
            Log.e(TAG,result+result1);
            // The label is copied into a final local so the anonymous Consumer can capture it. The
            // single emission is observed on AndroidSchedulers.mainThread() so the toast is shown
            // from the main thread.
            final String reportResult = result;
            Observable.just(true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(@NonNull Boolean aBoolean) throws Exception {
                    ToastUtils.show(YaoSTApplication.getInstance(),reportResult);
                }
            });

        }

        else {
            Observable.just(true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(@NonNull Boolean aBoolean) throws Exception {
                    Log.e(TAG,"Unhandled push event");
                }
            });
        }
        // The superclass handler still runs after every branch.
        super.onEvent(context, event, extras);
    }
}
