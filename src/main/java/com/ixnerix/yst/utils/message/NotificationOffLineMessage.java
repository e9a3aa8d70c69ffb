/*
 * Removes the notification with id 100 from the system tray, using the application context so no
 * activity is needed.
 */
package com.ixnerix.yst.utils.message;

import android.app.NotificationManager;
import android.content.Context;

import com.ixnerix.yst.base.YaoSTApplication;

public class NotificationOffLineMessage {

    public void cancelNotification() {

        NotificationManager notificationManager = (NotificationManager) YaoSTApplication
                .getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(100);
    }
}
