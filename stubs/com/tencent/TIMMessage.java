// In-process stand-in for the Tencent IM SDK (no messaging server here): a message and its parts, kept by the conversation it was sent to.
package com.tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class TIMMessage {
    private static final AtomicLong SEQ = new AtomicLong();

    private final List<TIMElem> elements = new ArrayList<>();
    private String msgId = "";
    private String sender = TIMManager.getInstance().getLoginUser();
    private long timestamp = System.currentTimeMillis() / 1000L;
    private TIMMessageStatus status = TIMMessageStatus.Sending;
    private TIMConversation conversation;
    private boolean read = true;
    private String customStr = "";
    private int customInt;
    private TIMMessageOfflinePushSettings offlinePushSettings;

    public int addElement(TIMElem elem) {
        if (elem == null) return 1;
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elements.size() ? elements.get(i) : null;
    }

    public long getElementCount() {
        return elements.size();
    }

    /** Seconds. */
    public long timestamp() {
        return timestamp;
    }

    public boolean isSelf() {
        return sender.equals(TIMManager.getInstance().getLoginUser());
    }

    public boolean isRead() {
        return read;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getSender() {
        return sender;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /** Marks the message deleted: it no longer shows in history, last messages or unread counts. */
    public boolean remove() {
        if (conversation == null) return false;
        status = TIMMessageStatus.HasDeleted;
        return true;
    }

    /** Drops the message from its conversation. */
    public boolean DeleteFromStorage() {
        if (conversation == null) return false;
        status = TIMMessageStatus.HasDeleted;
        return conversation.drop(this);
    }

    public TIMUserProfile getSenderProfile() {
        return sender.isEmpty() ? null : TIMFriendshipManager.getInstance().profileOf(sender);
    }

    public TIMGroupMemberInfo getSenderGroupMemberProfile() {
        if (conversation == null || conversation.getType() != TIMConversationType.Group) return null;
        return TIMGroupManager.getInstance().memberOf(conversation.getPeer(), sender);
    }

    public String getCustomStr() {
        return customStr;
    }

    public void setCustomStr(String customStr) {
        this.customStr = customStr == null ? "" : customStr;
    }

    public int getCustomInt() {
        return customInt;
    }

    public void setCustomInt(int customInt) {
        this.customInt = customInt;
    }

    /** For a group message, the user's receive option in that group. */
    public TIMGroupReceiveMessageOpt getRecvFlag() {
        TIMGroupMemberInfo self = conversation == null || conversation.getType() != TIMConversationType.Group ? null
                : TIMGroupManager.getInstance().memberOf(conversation.getPeer(), TIMManager.getInstance().getLoginUser());
        return self == null ? TIMGroupReceiveMessageOpt.ReceiveAndNotify : self.recvOpt;
    }

    public void setOfflinePushSettings(TIMMessageOfflinePushSettings settings) {
        this.offlinePushSettings = settings;
    }

    /** Copies the parts and the custom values of another message into this one. */
    public boolean copyFrom(TIMMessage other) {
        if (other == null) return false;
        elements.clear();
        elements.addAll(other.elements);
        customStr = other.customStr;
        customInt = other.customInt;
        offlinePushSettings = other.offlinePushSettings;
        return true;
    }

    /** Stores the message in a conversation, from the given sender, as sent now. */
    void store(TIMConversation conversation, String sender, boolean read) {
        this.conversation = conversation;
        this.sender = sender;
        this.read = read;
        this.timestamp = System.currentTimeMillis() / 1000L;
        this.msgId = timestamp + "-" + SEQ.incrementAndGet();
        this.status = TIMMessageStatus.SendSucc;
        for (TIMElem elem : elements) {
            if (elem instanceof TIMImageElem) ((TIMImageElem) elem).store(msgId);
        }
    }

    void markRead() {
        read = true;
    }
}
