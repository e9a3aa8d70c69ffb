/*
 * Abstract base that wraps a TIMMessage in a protected field, which each subclass fills in its
 * constructor. Subclasses supply the summary, id and type. The base passes ownership, status,
 * sender and removal through to the wrapped message. It also keeps display state that outside code
 * sets: whether a time header shows, a description, the sender's name and the face URL.
 */
package com.vallevan.message.bus.kind;

import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;

import java.io.Serializable;

/**
 * IM消息抽象实体 基类
 * 每个消息都实现处理接口，通过{@link MessageFactory}创建
 */
public abstract class Message implements Serializable {

    /**
     * isSelf, setHasTime, isCanCheHui and isSendFail dereference this without a check; only remove
     * tests it for null.
     */
    protected TIMMessage message;
    /**
     * 子类都必须实现这个接口
     * @return 消息 列表 摘要
     */
    public abstract String getSummary();
    public abstract String getMsgId();
    public abstract TIMElemType getType();

    public TIMMessage getMessage(){
        return message;
    }

    private String desc;
    /**
     * @return 是否为自己发出的消息
     */
    public boolean isSelf(){
        return  message.isSelf();
    }

    /**
     * 删除 消息
     */
    public void remove(){
        if (message != null) {
            // Removes the message and then deletes it from storage, only when a message is
            // present.
            message.remove();
            message.DeleteFromStorage();
        }
    }
    private boolean hasTime;

    public boolean getHasTime() {
        return hasTime;
    }

    public void setHasTime(TIMMessage brTimMessage) {
        // A null previous message always shows the time. Otherwise the time shows only when more
        // than 300 seconds passed: 1000 after 600 gives 400 and true, while exactly 300 gives
        // false.
        if (null == brTimMessage)
            hasTime = true;
        else
            hasTime = (this.message.timestamp() - brTimMessage.timestamp() > 5L*60L);
    }

    public boolean isCanCheHui(){
        // Converts the clock to seconds to match timestamp(). The result is true while under 120
        // seconds have passed: 119 gives true and 120 gives false.
        long now = System.currentTimeMillis()/1000L;
        long s = now-message.timestamp();
        return s < 2L * 60L;
    }

    public boolean isSendFail(){
        return message.status() == TIMMessageStatus.SendFail;
    }

    //消息发送者 identify
    public String getSender(){
        // A null sender becomes "", so callers never receive null from this method.
        if (message.getSender() == null) {
            return "";
        }
        return message.getSender();
    }


    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    protected final String TAG = "Message";

    protected String senderName;

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    protected String faceUrl;
    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

}
