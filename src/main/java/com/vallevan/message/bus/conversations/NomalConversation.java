package com.vallevan.message.bus.conversations;

import android.text.TextUtils;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMManager;
import com.vallevan.message.bus.friend.FriendProfile;
import com.vallevan.message.bus.friend.FriendshipInfo;
import com.vallevan.message.bus.group.GroupInfo;
import com.vallevan.message.bus.group.GroupProfile;
import com.vallevan.message.bus.kind.Message;
import com.vallevan.message.bus.kind.TextMessage;
import com.vallevan.message.bus.listener.ConversationType;

/**
 * Wraps a TIMConversation. The type and identify fields are copied from it at construction, while
 * the name, avatar and custom fields are cached on the first successful lookup.
 */
public class NomalConversation extends Conversation {


    public TIMConversation conversation;
    public ConversationType conversationType;
    public Message lastMessage;

    public NomalConversation(TIMConversation conversation) {
        this(conversation, null);
    }

    /**
     * @param conversation 系统会话
     * @param message      最后一条消息（自定义扩展）
     */
    public NomalConversation(TIMConversation conversation, Message message) {
        // conversation must be non-null, since getType and getPeer are called on it right away.
        this.conversation = conversation;
        this.type = conversation.getType();
        this.identify = conversation.getPeer();
        // A null message leaves lastMessage unset, so the summary falls back to the draft or "".
        if (message != null)
            this.lastMessage = message;
    }


    /**
     * 获取最后一条消息的摘要
     */
    @Override
    public String getLastMessageSummary() {
        if (conversation.hasDraft()) {
            TextMessage draft = new TextMessage(conversation.getDraft());
            // The newer of the last message and the draft wins, and on equal timestamps the
            // message is shown. For example, a message at 1000 with a draft at 1000 shows the
            // message summary.
            if (lastMessage != null && lastMessage.getMessage().timestamp() >= conversation.getDraft().getTimestamp()) {
                return lastMessage.getSummary();
            } else {
                return "[草稿]" + draft.getSummary();
            }

        } else {
            if (lastMessage == null) return "";
            else return lastMessage.getSummary();
        }
    }

    public String getPeerID() {
        return conversation.getPeer();
    }

    /**
     * 获取会话类型： 群组、c2c
     */
    @Override
    public TIMConversationType getType() {
        return conversation.getType();
    }


    /**
     * 获取最后一条消息时间
     */
    @Override
    public long getLastMessageTime() {
        if (conversation.hasDraft()) {
            // This must pick the same side as getLastMessageSummary so the time matches the
            // summary. For example, a message at 1200 with a draft at 1500 returns 1500.
            if (lastMessage != null && lastMessage.getMessage().timestamp() >= conversation.getDraft().getTimestamp()) {
                return lastMessage.getMessage().timestamp();
            } else {
                return conversation.getDraft().getTimestamp();
            }
        } else {
            // 0 means there is neither a message nor a draft.
            if (lastMessage == null) return 0;

            return lastMessage.getMessage().timestamp();
        }
    }

    /**
     * 获取未读消息的数量
     */
    @Override
    public long getUnreadNum() {
        if (null == conversation) return 0;

        return conversation.getUnreadMessageNum();
    }

    /**
     * 将这个会话的消息全部标记为已读
     */
    @Override
    public void readAllMessage() {
        if (conversation != null) {
                conversation.setReadMessage();
        }
    }

    /**
     * 删除本地会话以及会话记录
     */
    @Override
    public void deleteLocalConversation() {
        TIMManager.getInstance().deleteConversationAndLocalMsgs(type, identify);
    }


    @Override
    public String getName() {
        // A non-empty cached name is returned without consulting group or friend info again.
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        if (type == TIMConversationType.Group) {
            if (GroupInfo.getInstance().containsGroup(identify)) {
                name = GroupInfo.getInstance().getGroupName(identify);
                // A group whose stored name is empty falls back to its ID.
                if (name.equals("")) {
                    name = identify;
                }
            } else {
                if (!TextUtils.isEmpty(name)) return name;
            }
        } else {
            if (FriendshipInfo.getInstance().containsFriend(identify)) {
                FriendProfile profile = FriendshipInfo.getInstance().getFriend(identify);
                if (profile == null) {
                    name = identify;
                } else {
                    // The profile name is cached as it is; if it is empty, the next call repeats
                    // the lookup.
                    name = profile.getDisplayName();
                }
            } else {
                if (!TextUtils.isEmpty(name)) return name;
            }
        }

        // This may still be null or empty when the peer is neither a joined group nor a friend.
        return name;
    }

    @Override
    public String getCustomRole() {
        // Only C2C peers resolve a role from the friend profile; every other type reports "0".
        switch (type) {
            case C2C:
                if (!TextUtils.isEmpty(customRole)) {
                    return customRole;
                } else {
                    FriendProfile profile = FriendshipInfo.getInstance().getFriend(identify);
                    if (profile == null) {
                        return avatarUrl;
                    } else {
                        levelWaterMark = profile.getRole();
                        return levelWaterMark;
                    }
                }
            default:
                return "0";
        }
    }

    @Override
    public String getCustomComID() {
        // Non-C2C conversations return whatever comid already holds, with no lookup.
        switch (type) {
            case C2C:
                if (!TextUtils.isEmpty(comid)) {
                    return comid;
                } else {
                    FriendProfile profile = FriendshipInfo.getInstance().getFriend(identify);
                    if (profile == null) {
                        return comid;
                    } else {
                        comid = profile.getComid();
                        return comid;
                    }
                }
            default:
                return comid;
        }
    }

    @Override
    public String getCustomLevel() {
        // For group conversations the level is read from the "Public" group profile and cached in
        // levelWaterMark.
        switch (type) {
            case Group:
                if (!TextUtils.isEmpty(levelWaterMark)) {
                    return levelWaterMark;
                } else {
                    GroupProfile profile = GroupInfo.getInstance().getGroup("Public",identify);
                    if (profile == null) {
                        return levelWaterMark;
                    } else {
                        levelWaterMark = profile.getCustomLevel();
                        return levelWaterMark;
                    }
                }
            default:
                return levelWaterMark;
        }
    }

    @Override
    public int getCustomUID() {
        switch (type) {
            case C2C:
                // 0 means not yet resolved, so a profile whose UID is 0 is looked up again on
                // every call.
                if (customUID != 0) {
                    return customUID;
                } else {
                    FriendProfile profile = FriendshipInfo.getInstance().getFriend(identify);
                    if (profile == null) {
                        return customUID;
                    } else {
                        customUID = profile.getUid();
                        return customUID;
                    }
                }
            default:
                return customUID;
        }
    }

    @Override
    public String getAvatarUrl() {
        if (!TextUtils.isEmpty(avatarUrl)) {
            return avatarUrl;
        }
        if (conversation.getType() == TIMConversationType.Group) {
            GroupProfile profile = GroupInfo.getInstance().getGroup("Public",identify);
            if (profile == null) {
                return avatarUrl;
            }
            // The profile URL is cached so later calls skip the lookup; an empty URL counts as
            // uncached.
            setAvatarUrl(profile.getFaceUrl());
            return profile.getFaceUrl();
        } else {
            FriendProfile profile = FriendshipInfo.getInstance().getFriend(identify);
            if (profile == null) {
                return avatarUrl;
            }
            setAvatarUrl(profile.getFaceUrl());
            return profile.getFaceUrl();
        }
    }

    @Override
    public String setAvatarUrl(String url) {
        return this.avatarUrl = url;
    }

    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    @Override
    public ConversationType getConversationType() {
        // An empty customRole derives the kind from the SDK type. "notify" and "service" map to
        // their own kinds, and any other role leaves conversationType at its previous value, which
        // is null if it was never set.
        if (TextUtils.isEmpty(customRole)) {
            if (type == TIMConversationType.Group) conversationType = ConversationType.Group;
            else conversationType = ConversationType.C2C;
        } else {
            if (customRole.equals("notify")) {
                conversationType = ConversationType.Notity;
            } else if (customRole.equals("service")) {
                conversationType = ConversationType.Service;
            }
        }
        return conversationType;
    }

    /**
     * 获取群聊消息提醒类型。
     */
    public TIMGroupReceiveMessageOpt getGroupMessageOpt() {
        // Returns null for C2C and when the group profile is unknown, so callers must handle null.
        switch (type) {
            case Group:
                GroupProfile groupProfile = GroupInfo.getInstance().getGroup("Public",identify);
                if (null == groupProfile) {
                    return null;
                }

                return groupProfile.getRecvMsgOption();

            case C2C:
            default:
                return null;
        }
    }
}
