/*
 * Tells the IM screens to redraw (through the same EventBus refresh event the SDK's refresh
 * listener posts), and picks the name to show for a message's sender.
 */
package com.vallevan.message.bus.utils;

import android.text.TextUtils;

import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.vallevan.message.bus.element.RefreshElement;
import com.vallevan.message.bus.friend.FriendshipInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * Every refresh method posts the same event; only refreshFriendList does extra work before it.
 */
public class TimMessageUtil {

    /**
     * 刷新会话列表
     */
    public static void refresh() {
        // A new Refresh event is posted on the default EventBus on each call, so each subscriber
        // registered for it receives every refresh.
        EventBus.getDefault().post(new RefreshElement.Refresh());
    }

    /**
     * 消息摘要变化后刷新
     */
    public static void refreshMessages() {
        refresh();
    }

    /**
     * 好友变化后重新加载好友缓存，再刷新
     */
    public static void refreshFriendList() {
        // The friend cache reload is called before the event is posted.
        FriendshipInfo.getInstance().reload();
        refresh();
    }

    /**
     * 群通知未读数变化后刷新
     */
    public static void refreshGroupUnread() {
        refresh();
    }

    /**
     * 历史消息加载后（已读状态已变）刷新
     */
    public static void notifyMessagesLoaded() {
        refresh();
    }

    /**
     * 发送者的名字：群名片、备注、昵称，都没有时为账号
     */
    public static String getSenderName(TIMMessage message) {
        // Names are tried in a fixed order: group name card, then remark, then nickname, each only
        // when non-empty. For example, a member with no name card whose profile has remark "Li"
        // gets "Li".
        TIMGroupMemberInfo member = message.getSenderGroupMemberProfile();
        if (member != null && !TextUtils.isEmpty(member.getNameCard())) {
            return member.getNameCard();
        }
        TIMUserProfile profile = message.getSenderProfile();
        if (profile != null) {
            if (!TextUtils.isEmpty(profile.getRemark())) {
                return profile.getRemark();
            }
            if (!TextUtils.isEmpty(profile.getNickName())) {
                return profile.getNickName();
            }
        }
        // With no usable name card or profile name, the sender's account id is returned.
        return message.getSender();
    }
}
