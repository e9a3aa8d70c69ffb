/*
 * Event that wraps a newly received TIMMessage, group or C2C. It is filled by field or setter.
 */
package com.vallevan.message.bus.element;

import com.tencent.TIMMessage;

public class MessageElement {

    /**
     * 收到了新消息，包括群消息和C2C消息
     */
    public static class NewMessage {
        public TIMMessage message;

        public void setMessage(TIMMessage message) {
            this.message = message;
        }
    }
}
