/*
 * Bridges the Tencent IM SDK's new-message callback to EventBus. The lazily created singleton adds
 * itself as a message listener when constructed, then wraps each incoming TIMMessage in a
 * NewMessage event and posts it.
 */
package com.vallevan.message.bus.event;

import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.vallevan.message.bus.element.MessageElement.NewMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息监听
 */
public class MessageEventListener implements TIMMessageListener {


    public static volatile MessageEventListener instance;

    //register
    public MessageEventListener() {
        register();
    }

    /**
     * Double-checked locking: the volatile field makes other threads see a fully built instance,
     * so registration with TIMManager happens only once through this path.
     */
    public static MessageEventListener getInstance() {
        if (instance == null) {
            synchronized (MessageEventListener.class) {
                if (instance == null) {
                    instance = new MessageEventListener();
                }
            }
        }
        return instance;
    }

    public void register() {
        TIMManager.getInstance().addMessageListener(this);
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {

        for (TIMMessage message : msgs) {
            NewMessage newMessage = new NewMessage();
            newMessage.setMessage(message);
            EventBus.getDefault().post(newMessage);
        }
        return false;
    }

    /**
     * Posts one message the same way as the SDK callback, for messages obtained outside that
     * callback.
     */
    public void dispatchMessage(TIMMessage timMessage){
        NewMessage newMessage = new NewMessage();
        newMessage.setMessage(timMessage);
        EventBus.getDefault().post(newMessage);
    }
}
