package com.vallevan.message.bus.conversations;

import android.text.TextUtils;

import com.tencent.TIMConversationType;
import com.vallevan.message.bus.listener.ConversationType;

/**
 * Raw Comparable. Conversations sort by last message time, newest first.
 */
abstract public class Conversation implements Comparable{

    /**
     * 获取会话最后一条消息的时间
     */
    abstract public long getLastMessageTime();

    /**
     * 获取会话摘要
     */
    abstract public String getLastMessageSummary();

    /**
     * 获取聊天类型
     */
    abstract public ConversationType getConversationType();

    /**
     * 删除本地会话
     */
    abstract public void deleteLocalConversation();


    /**
     * 获取该会话的名称
     */
    abstract public String getName();

    /**
     * 获取会话组类型
     */
    abstract public TIMConversationType getType();


    /**
     * 获取会话头像
     */
    abstract public String getAvatarUrl();

    /**
     * 设置头像
     */
    abstract public String setAvatarUrl(String avatarUrl);

    /**
     * 将该会话的未读消息置为已读
     */
    abstract public void readAllMessage();

    public boolean isOverSetting() {
        return overSetting;
    }

    public void setOverSetting(boolean overSetting) {
        this.overSetting = overSetting;
    }

    public String identify;
    public boolean overSetting = false;

    public String getIdentify() {
        return identify;
    }

    @Override
    public int compareTo(Object o) {
        // Any non-Conversation argument, including null, throws ClassCastException.
        if (!(o instanceof Conversation)) {
            throw new ClassCastException();
        }
        Conversation conversation = (Conversation) o;
        // The other conversation's time comes first, so the order is descending. For example, this
        // = 100 and other = 200 gives diff 100 and result 1, so this sorts after the newer one.
        // Only the sign is returned, so the long is never narrowed to int.
        long diffTime = conversation.getLastMessageTime() - getLastMessageTime();

        return diffTime > 0 ? 1 : diffTime < 0 ? -1 : 0;
    }

    public int customUID;
    public String name;
    public String avatarUrl;
    public String customRole;
    public String comid;
    public String levelWaterMark;
    public TIMConversationType type;
    public abstract long getUnreadNum();


    /**
     * 获取自定义UID
     */
    public abstract int getCustomUID();

    public void setCustomUID(int customUID) {
        this.customUID = customUID;
    }

    /**
     * 获取自定义level
     */
    public abstract String getCustomLevel();

    public abstract String getCustomComID();

    public void setComid(String comid) {
        this.comid = comid;
    }

    /**
     * 获取自定义角色
     */
    public abstract String getCustomRole();

    public void setCustomRole(String customRole) {
        this.customRole = customRole;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Group conversations use levelWaterMark and fall back to getCustomLevel() when it is null or
     * empty. All other types, including a null type, use comid and fall back to getCustomComID().
     */
    public String getLevelWaterMark() {
        if (type == TIMConversationType.Group) {
            if (TextUtils.isEmpty(levelWaterMark)) {
                return getCustomLevel();
            }
            return levelWaterMark;
        } else {
            if (TextUtils.isEmpty(comid)) {
                return getCustomComID();
            }
            return comid;
        }
    }

    /**
     * Two conversations are equal when the class, identify and the type field all match. identify
     * must not be null here.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Conversation that = (Conversation) o;

        if (!identify.equals(that.identify)) return false;
        return type == that.type;
    }

    @Override
    public int hashCode() {
        // Throws NullPointerException when identify or the type field is null.
        int result =  identify.hashCode();
        result = 31 * result + type.hashCode();
        return result;
    }
}
