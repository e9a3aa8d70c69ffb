/*
 * Callback of ConversationsModel: the conversation list screen.
 */
package com.vallevan.message.viewfeatures;

import com.tencent.TIMMessage;
import com.vallevan.message.bus.conversations.Conversation;

import java.util.List;

/**
 * Pinned and unpinned conversations arrive as two separate lists, so the screen decides how to
 * place them.
 */
public interface ConversationView {

    /**
     * 收到新消息
     */
    void onNewMessage(TIMMessage message);

    /**
     * 显示会话列表：未置顶的和置顶的
     */
    void showConversations(List<Conversation> conversations, List<Conversation> pinnedConversations);

    /**
     * 删除会话
     */
    void removeConversation(Conversation conversation);
}
