/*
 * Forwards the IM SDK's refresh callbacks to EventBus: a general refresh posts an empty Refresh
 * event, and a conversation refresh posts the SDK's list inside a RefreshConversation.
 */
package com.vallevan.message.bus.event;

import com.tencent.TIMConversation;
import com.tencent.TIMManager;
import com.tencent.TIMRefreshListener;
import com.vallevan.message.bus.element.RefreshElement.Refresh;
import com.vallevan.message.bus.element.RefreshElement.RefreshConversation;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 刷新监听
 */
public class RefreshEventListener implements TIMRefreshListener {

    public RefreshEventListener() {
        // Registration happens in the constructor, so creating an instance, as IMListener.init
        // does, is enough to receive callbacks.
        TIMManager.getInstance().setRefreshListener(this);
    }


    @Override
    public void onRefresh() {
        Refresh refresh = new Refresh();
        EventBus.getDefault().post(refresh);
    }

    @Override
    public void onRefreshConversation(List<TIMConversation> conversations) {
        RefreshConversation refreshConversation = new RefreshConversation();
        refreshConversation.setConversations(conversations);
        EventBus.getDefault().post(refreshConversation);
    }
}
