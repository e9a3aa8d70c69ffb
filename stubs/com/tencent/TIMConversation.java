// In-process stand-in for the Tencent IM SDK (no messaging server here): a C2C or group conversation; it keeps every message sent or told to it.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    /** Oldest first. */
    private final List<TIMMessage> messages = new ArrayList<>();
    private TIMMessageDraft draft;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public String getIdentifer() {
        return peer;
    }

    public boolean hasDraft() {
        return draft != null;
    }

    public TIMMessageDraft getDraft() {
        return draft;
    }

    public void setDraft(TIMMessageDraft draft) {
        this.draft = draft;
    }

    public synchronized long getUnreadMessageNum() {
        long n = 0;
        for (TIMMessage m : messages) {
            if (!m.isRead() && m.status() != TIMMessageStatus.HasDeleted) n++;
        }
        return n;
    }

    public void setReadMessage() {
        boolean changed;
        synchronized (this) {
            changed = getUnreadMessageNum() > 0;
            for (TIMMessage m : messages) m.markRead();
        }
        if (changed) TIMManager.getInstance().conversationChanged(this);
    }

    /**
     * Stores the message as sent by the logged-in user. A group message needs the group and the
     * user's membership of it.
     */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        if (msg == null || msg.getElementCount() == 0) {
            cb.onError(TIMManager.ERR_INVALID_MSG, TIMManager.describe(TIMManager.ERR_INVALID_MSG));
            return;
        }
        String self = TIMManager.getInstance().getLoginUser();
        if (self.isEmpty()) {
            cb.onError(TIMManager.ERR_NOT_LOGGED_IN, TIMManager.describe(TIMManager.ERR_NOT_LOGGED_IN));
            return;
        }
        if (type == TIMConversationType.Group) {
            int code = TIMGroupManager.getInstance().checkMember(peer, self);
            if (code != 0) {
                cb.onError(code, TIMManager.describe(code));
                return;
            }
        }
        synchronized (this) {
            msg.store(this, self, true);
            messages.add(msg);
        }
        cb.onSuccess(msg);
        TIMManager.getInstance().conversationChanged(this);
    }

    /**
     * Stores a message from someone else (or from the group itself) and tells the listeners, as the
     * IM server pushes it (a test hands another user's message in here).
     */
    public void deliver(TIMMessage msg, String sender) {
        synchronized (this) {
            msg.store(this, sender, false);
            messages.add(msg);
        }
        TIMManager.getInstance().newMessage(msg);
    }

    synchronized boolean drop(TIMMessage msg) {
        return messages.remove(msg);
    }

    /** Newest first, skipping deleted ones; from the message before {@code last} when given. */
    private synchronized List<TIMMessage> newestFirst(long count, TIMMessage last) {
        List<TIMMessage> out = new ArrayList<>();
        int from = messages.size() - 1;
        if (last != null) {
            int i = messages.indexOf(last);
            if (i >= 0) from = i - 1;
        }
        for (int i = from; i >= 0 && out.size() < count; i--) {
            TIMMessage m = messages.get(i);
            if (m.status() != TIMMessageStatus.HasDeleted) out.add(m);
        }
        return out;
    }

    public void getMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> cb) {
        cb.onSuccess(newestFirst(count, last));
    }

    public List<TIMMessage> getLastMsgs(long count) {
        return newestFirst(count, null);
    }
}
