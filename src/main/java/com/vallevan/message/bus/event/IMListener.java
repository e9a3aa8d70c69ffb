/*
 * Starts both IM SDK listeners that forward events onto EventBus.
 */
package com.vallevan.message.bus.event;

public class IMListener {

    public static void init() {
        MessageEventListener.getInstance();
        // 刷新会话事件监听
        new RefreshEventListener();
    }
}
