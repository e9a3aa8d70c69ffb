/*
 * Shows a system notification for an incoming instant-messaging message while the app is in the
 * background. showNotification wraps the raw message and picks a title from the conversation type.
 * It skips self-sent, muted or non-chat messages, then builds a tap intent that opens the main
 * screen if its task is running and the start screen otherwise. All notifications share id 112,
 * which cancelNotification removes.
 */
package com.ixnerix.yst.utils.message;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.tencent.TIMConversationType;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMMessage;
import com.ixnerix.yst.R;
import com.ixnerix.yst.base.YaoSTApplication;
import com.ixnerix.yst.entity.message.ChatInfoEntity;
import com.ixnerix.yst.ui.view.MainActivity;
import com.ixnerix.yst.ui.view.StartActivity;
import com.ixnerix.yst.ui.view.message.conversation.ConversationChatActivity;
import com.vallevan.message.bus.kind.Message;
import com.vallevan.message.bus.kind.MessageFactory;
import com.vallevan.message.bus.utils.Foreground;

public class PushUtil {

    /**
     * Assigned on each shown notification and used only within that call; cancelNotification gets
     * its own local manager.
     */
    public NotificationManager notificationManager;

    public static PushUtil instance = new PushUtil();

    public static PushUtil getInstance() {
        return instance;
    }

    public void showNotification(TIMMessage message) {

        // When the factory yields no wrapper, the message is dropped without a notification.
        Message msfend = MessageFactory.createMessage(message);

        if (msfend == null) return;

        Log.e("iiiiii22222", msfend.getMsgId() + " " + msfend.getSender() + " " + message.getConversation().getType() + " " + msfend.getSenderName());

        TIMConversationType messageType = message.getConversation().getType();
        String sender = msfend.getSender();
        // The chat the message belongs to: the sender's, or the group's.
        String peer = message.getConversation().getPeer();

        String contentText = "";
        // The title depends on the conversation type, for example "新消息" for one-to-one and "群组消息"
        // for group. It is also stored in the chat info.
        switch (messageType) {
            case C2C:
                contentText = "新消息";
                break;
            case Group:
                contentText = "群组消息";
                break;
            default:
                contentText = "系统消息";
                break;
        }

        // Only notify for incoming group or C2C messages while the app is in the background
        if (message != null && !Foreground.getInstance().isForeground()) {
            // Continues only for group or one-to-one messages that this user did not send and
            // whose receive option is not ReceiveNotNotify. The empty branch falls through to
            // building the notification.
            if ((message.getConversation().getType() == TIMConversationType.Group
                    || message.getConversation().getType() == TIMConversationType.C2C)
                    && (!message.isSelf()) && (message.getRecvFlag() != TIMGroupReceiveMessageOpt.ReceiveNotNotify)) {
            } else {
                return;
            }
        } else {
            return;
        }

        notificationManager = (NotificationManager) YaoSTApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        Intent serverIntent = new Intent(YaoSTApplication.getContext(), MainActivity.class);

        // resolveActivity returns null when nothing handles the intent, and in that case the app
        // is treated as not running.
        ComponentName cn = serverIntent.resolveActivity(YaoSTApplication.getContext().getPackageManager());

        boolean activityRunning = false;
        if (cn != null) {
            ActivityManager am = (ActivityManager) YaoSTApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            // Scans up to 20 running tasks; a task based on the main activity means its screen
            // stack is still alive.
            for (ActivityManager.RunningTaskInfo tasks : am.getRunningTasks(20)) {
                if (tasks.baseActivity.equals(cn)) {
                    activityRunning = true;
                    break;
                }
            }
        }

        Intent intent;
        // Reopens the main activity on page index 1, not as a fresh login, with the chat info so
        // it can open the conversation.
        if (activityRunning) {
            Bundle bundle = new Bundle();
            bundle.putInt(MainActivity.Companion.getViewPageIndexKey(), 1);
            bundle.putBoolean(MainActivity.Companion.getFromLoginKey(), false);
            intent = new Intent(YaoSTApplication.getContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ChatInfoEntity info = new ChatInfoEntity(peer, messageType, contentText, "", classifySender(sender));
            bundle.putSerializable(ConversationChatActivity.getChatInfoKey(), info);
            intent.putExtras(bundle);
        } else {
            // The start screen receives the same chat info as a direct extra rather than inside a
            // bundle.
            intent = new Intent(YaoSTApplication.getContext(), StartActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(ConversationChatActivity.getChatInfoKey(), new ChatInfoEntity(peer, messageType, contentText, "", classifySender(sender)));
        }

        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent, so a tap
        // delivers only the latest message's chat info.
        PendingIntent pendingIntent = PendingIntent.getActivity(YaoSTApplication.getContext(), 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(YaoSTApplication.getContext());
        mBuilder.setContentTitle(contentText)
                .setContentText(msfend.getSummary())
                .setContentIntent(pendingIntent)
                .setTicker(msfend.getSenderName() + ":" + msfend.getSummary())
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true);


        Notification notification = mBuilder.build();
        // With the fixed id, each new message replaces the previous notification instead of
        // stacking.
        notificationManager.notify(112, notification);

    }


    /**
     * Maps a sender id to a category by substring, tested in order, so "admin_notify" yields
     * "notify"; anything else is "user". A null sender throws.
     */
    public final String classifySender(String sender) {
        String send = "user";
        if(sender.contains("notify")) {
            send = "notify";
        }else if(sender.contains("service")){
            send = "service";
        }else if(sender.contains("admin")){
            send = "admin";
        }
        return send;
    }


    public void cancelNotification() {

        NotificationManager notificationManager = (NotificationManager) YaoSTApplication
                .getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(112);
    }
}
