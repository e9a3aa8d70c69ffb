// In-process stand-in for the Tencent IM SDK (no messaging server here): told of messages that arrive in a conversation.
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
