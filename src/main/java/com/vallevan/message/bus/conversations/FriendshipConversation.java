/*
 * Presents pending friend requests and recommendations as a single synthetic conversation with the
 * fixed identify "friendnormal" and name "好友通知". Its time and summary come from the most recent
 * TIMFriendFutureItem, which setLastMessage replaces. A non-empty text stored through
 * setLastSummery takes precedence over the summary built from that item. The unread count is
 * simply whatever setUnreadCount last stored.
 */
package com.vallevan.message.bus.conversations;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.TIMConversationType;
import com.tencent.TIMFriendFutureItem;
import com.vallevan.message.bus.listener.ConversationType;
import yst.ixnerix.library.utils.DataStoreUtil;

/**
 * 假的好友,负责显示好友通知提醒
 */

public class FriendshipConversation extends Conversation {

    public Context context;
    public String lastSummary;
    public TIMFriendFutureItem friendFutureItem;
    public long unreadCount;

    /**
     * The item must not be null here because its profile is read for the avatar, and later
     * setLastMessage calls do not update the avatar.
     */
    public FriendshipConversation(Context context, TIMFriendFutureItem friendFutureItem) {
        this.friendFutureItem = friendFutureItem;
        avatarUrl = friendFutureItem.getProfile().getFaceUrl();
        identify = "friendnormal";
        this.context = context;
    }

    @Override
    public long getUnreadNum() {
        return unreadCount;
    }

    @Override
    public void readAllMessage() {

    }

    @Override
    public long getLastMessageTime() {
        // Returns zero when no item is held, and otherwise the item's add time.
        if (friendFutureItem == null) {
            return 0;
        }
        return friendFutureItem.getAddTime();
    }

    @Override
    public String getLastMessageSummary() {
        // Any stored non-empty summary overrides the one built from the item.
        if (!TextUtils.isEmpty(lastSummary)) {
            return lastSummary;
        }
        if (friendFutureItem == null) {
            return "";
        }
        // Falls back to the identifier when the nickname is empty: an incoming request with an
        // empty nickname and identifier u42 gives "u42请求添加好友".
        String name = friendFutureItem.getProfile().getNickName();
        if (name.equals("")) {
            name = friendFutureItem.getIdentifier();
        }
        switch (friendFutureItem.getType()) {
            case TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE:
                // 自己收到的好友申请
                return name + "请求添加好友";
            case TIM_FUTURE_FRIEND_PENDENCY_OUT_TYPE:
                // 自己申请添加别人为好友
                return "我请求添加" + name;
            case TIM_FUTURE_FRIEND_DECIDE_TYPE:
                // 别人对自己好友申请的应答
                return "我已添加" + name;
            case TIM_FUTURE_FRIEND_RECOMMEND_TYPE:
                // 自己收到的好友推荐
                return "推荐添加" + name;
            // Any other item type yields an empty summary.
            default:
                break;
        }
        return "";
    }

    @Override
    public ConversationType getConversationType() {
        return ConversationType.FriendUpdate;
    }


    @Override
    public void deleteLocalConversation() {
        // Only stores true under the "delete_friendship" key; no field of this object changes.
        DataStoreUtil.getInstance(context).putBoolean("delete_friendship",true);
    }



    @Override
    public TIMConversationType getType() {
        return null;
    }

    @Override
    public String getName() {
        return "好友通知";
    }

    @Override
    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * Returns the value just stored, which getAvatarUrl reports from then on.
     */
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
        return null;
    }

    @Override
    public String getCustomComID() {
        // comid is inherited and is not assigned in this class.
        return comid;
    }

    @Override
    public String getCustomRole() {
        return null;
    }

    public void setLastSummery(String lastSummery) {
        this.lastSummary = lastSummery;
    }

    public void setLastMessage(TIMFriendFutureItem friendFutureItem) {
        this.friendFutureItem = friendFutureItem;
    }

    public void setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
    }
}
