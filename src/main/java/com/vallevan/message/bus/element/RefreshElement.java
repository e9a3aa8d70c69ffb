/*
 * Two conversation-list refresh events. Refresh carries nothing. RefreshConversation carries the
 * TIMConversation list, set directly or through the setter.
 */
package com.vallevan.message.bus.element;

import com.tencent.TIMConversation;

import java.util.List;

public class RefreshElement {

    /**
     * 刷新对话列表
     */
    public static class Refresh {
    }

    /**
     * 刷新对话列表
     */
    public static class RefreshConversation {
        public List<TIMConversation> conversations;

        public void setConversations(List<TIMConversation> conversations) {
            this.conversations = conversations;
        }
    }
}
