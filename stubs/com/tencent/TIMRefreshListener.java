// In-process stand-in for the Tencent IM SDK (no messaging server here): told when conversations change.
package com.tencent;

import java.util.List;

public interface TIMRefreshListener {
    void onRefresh();

    void onRefreshConversation(List<TIMConversation> conversations);
}
