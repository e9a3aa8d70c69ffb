/*
 * Callback of ConversationChatModel: the chat screen of one conversation.
 */
package com.vallevan.message.viewfeatures;

import com.tencent.TIMMessage;
import com.vallevan.message.bus.kind.CustomMessage;
import com.vallevan.message.bus.kind.Message;

import java.util.List;

public interface ConversationChatView {

    /**
     * 显示草稿
     */
    void showDraft(String draft);

    /**
     * 消息发送完成（收到的消息为空）
     */
    void onNullMessage();

    /**
     * 显示撤回等自定义命令消息
     */
    void showCustomMessage(CustomMessage message);

    /**
     * 显示一条新消息
     */
    void showMessage(Message message);

    /**
     * 显示加载的历史消息，加载失败时为null
     */
    void showMessages(List<Message> messages);

    /**
     * 消息发送失败
     */
    void onSendMessageFail(int code, String desc, TIMMessage message);
}
