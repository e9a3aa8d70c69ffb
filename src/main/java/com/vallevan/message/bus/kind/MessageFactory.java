/*
 * Chooses the Message subclass from the type of the first element of a TIMMessage. Face and Text
 * both become TextMessage, and each other supported type has its own class. Types not listed leave
 * the result null, and the message must have at least one element.
 */
package com.vallevan.message.bus.kind;

import com.tencent.TIMElemType;
import com.tencent.TIMMessage;

/**
 * Im支持的消息类型
 */
public class MessageFactory {

    /**
     * 根据当前的消息的数据的类型创建不同的消息对象
     */
    public static Message createMessage(TIMMessage msg)  {
        // 根据不同类型消息，创建
        Message message = null;
        // Only element 0 decides the class, so later elements of other types, such as MapMessage's
        // text and image, do not affect the choice.
        TIMElemType type = msg.getElement(0).getType();
        switch (type){
            case Face:
            case Text:
                message = new TextMessage(msg);
                break;
            case Image:
                message = new ImageMessage(msg);
                break;
            case Sound:
                message = new VoiceMessage(msg);
                break;
            case Custom:
                message = new CustomMessage(msg);
                break;
            case Location:
                message = new MapMessage(msg);
                break;
            case GroupTips:
                message = new GroupTipMessage(msg);
                break;
        }
        // Returns null for unmatched types, so callers must check before use.
        return message;
    }
}
