/*
 * Presents group pending notifications as a single synthetic conversation with identify
 * "groupnormal" and name "群通知". The summary and time live in fields filled by the second
 * constructor or by the setters. The unread count is saved through DataStoreUtil under the
 * "groupunread" key and read back from there, not held in the object. Marking all as read asks
 * GroupInfoManager to mark group management messages read using the current time, and only logs
 * the outcome.
 */
package com.vallevan.message.bus.conversations;

import android.content.Context;
import android.util.Log;

import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupPendencyItem;
import com.vallevan.message.bus.listener.ConversationType;
import com.vallevan.message.manager.GroupInfoManager;

import java.util.Calendar;

import yst.ixnerix.library.utils.DataStoreUtil;

/**
 * 群未读通知,不可作为真实的群
 */

public class GroupConversation extends Conversation {

    public String lastMessageSummary;
    public long lastMessageTime;
    public Context context;

    /**
     * Keeps only the context, so the summary stays null and the time 0 until the setters run.
     */
    public GroupConversation(Context context, TIMGroupPendencyItem item) {
        this.context = context;
        identify = "groupnormal";
    }

    /**
     * Sets summary and time directly and leaves context null.
     */
    public GroupConversation(String lastMessageSummary, long lastMessageTime) {
        identify = "groupnormal";
        this.lastMessageSummary = lastMessageSummary;
        this.lastMessageTime = lastMessageTime;
    }

    @Override
    public long getUnreadNum() {
        // Returns 0 when nothing has been saved under the key, and the int is widened to long.
        return DataStoreUtil.getInstance(context).getKeyIntValue("groupunread",0);
    }

    @Override
    public void readAllMessage() {
        // Passes the current time in milliseconds. Errors are only logged with their code, so the
        // caller gets no result.
        GroupInfoManager.readGroupManageMessage(Calendar.getInstance().getTimeInMillis(), new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                Log.i("GroupConversation", "read all message error,code " + i);
            }

            @Override
            public void onSuccess() {
                Log.i("GroupConversation", "read all message succeed");
            }
        });
    }

    @Override
    public long getLastMessageTime() {
        return lastMessageTime;
    }

    @Override
    public String getLastMessageSummary() {
        return lastMessageSummary;
    }

    @Override
    public ConversationType getConversationType() {
        return ConversationType.GroupUpadte;
    }


    @Override
    public void deleteLocalConversation() {
        // Only stores true under the "delete_groupship" key.
        DataStoreUtil.getInstance(context).putBoolean("delete_groupship",true);
    }

    @Override
    public TIMConversationType getType() {
        return null;
    }

    @Override
    public String getName() {
        return "群通知";
    }

    @Override
    public String getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    public String setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        return avatarUrl;
    }

    @Override
    public int getCustomUID() {
        return 0;
    }

    @Override
    public String getCustomLevel() {
        return "";
    }

    @Override
    public String getCustomComID() {
        return comid;
    }

    @Override
    public String getCustomRole() {
        return null;
    }

    public void setLastMessage(TIMGroupPendencyItem groupPendencyItem) {
    }

    public void setLastMessageSummary(String lastMessageSummary) {
        this.lastMessageSummary = lastMessageSummary;
    }

    public void setUnreadCount(int unreadCount) {
        // Writes to the same key that getUnreadNum reads, so the new count appears on the next
        // call.
        DataStoreUtil.getInstance(context).saveKey("groupunread", unreadCount);
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }
}
