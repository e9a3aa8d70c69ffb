/*
 * Wraps a voice message, either one received as a TIMMessage or one built for sending from a
 * recorded file and its length in seconds, with a single sound element. The summary is always the
 * fixed voice placeholder.
 */
package com.vallevan.message.bus.kind;

import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;

/**
 * im语音消息
 */
public class VoiceMessage extends Message {

    public VoiceMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * @param duration 时长（秒）
     * @param path     录音文件路径
     */
    public VoiceMessage(long duration, String path) {
        message = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(path);
        elem.setDuration(duration);
        message.addElement(elem);
    }

    @Override
    public String getSummary() {
        return "[语音]";
    }

    @Override
    public String getMsgId() {
        return message.getMsgId();
    }

    @Override
    public TIMElemType getType() {
        return message.getElement(0).getType();
    }
}
