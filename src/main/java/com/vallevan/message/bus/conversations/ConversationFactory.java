/*
 * Returns the same conversation object when it is a NomalConversation, FriendshipConversation or
 * GroupConversation, and null for any other type or for a null argument.
 */
package com.vallevan.message.bus.conversations;

/**
 * 该工厂方法是返回原先的实现类的工厂方法
 */

public class ConversationFactory {

    public static Conversation resolveConcrete(Conversation conversation) {

        if (conversation instanceof NomalConversation) {
            return (NomalConversation) conversation;
        }
        if (conversation instanceof FriendshipConversation) {
            return (FriendshipConversation) conversation;
        }
        if (conversation instanceof GroupConversation) {
            return (GroupConversation) conversation;
        }
        return null;
    }
}
