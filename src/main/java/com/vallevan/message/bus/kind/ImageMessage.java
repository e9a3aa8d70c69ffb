/*
 * Wraps an image message, either one received as a TIMMessage or one built for sending from a
 * local file path with a single image element. The isOriginal flag picks the element's level: 0
 * for original, 1 otherwise. The summary is always the fixed image placeholder. The image type and
 * original size are plain fields that other code sets and reads; nothing here derives them.
 */
package com.vallevan.message.bus.kind;

import android.util.Log;

import com.tencent.TIMElemType;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;
import com.tencent.TIMMessage;

/**
 *im图片消息
 */
public class ImageMessage extends Message {
    private final static String TAG = "ImageMessage";
    public ImageMessage(TIMMessage message){
        this.message = message;
    }

    public ImageMessage(String path) {
        this(path,false);
    }

    public ImageMessage(String path, boolean isOriginal){
        message = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        // If the add fails, the constructor logs and returns before setting the level, leaving
        // message without that element.
        if (message.addElement(elem) != 0) {
            Log.d(TAG, "addElement failed");
            return;
        }
        // Level 0 for isOriginal true, 1 for false; the String-only constructor passes false, so
        // it gets 1.
        elem.setLevel(isOriginal?0:1);
    }
    @Override
    public String getSummary() {
        return "[图片]";
    }

    public String getMsgId() {
        //消息唯一识别ID
        return message.getMsgId();
    }

    @Override
    public TIMElemType getType() {
        return message.getElement(0).getType();
    }

    private boolean isDownloading;

    private TIMImageType timImageTpye;

    /**
     * Holds only what setOrigalSize stores; it starts at 0 until set.
     */
    private long sizeImage;
    public void setOrigalSize(long sizeImage){
        this.sizeImage = sizeImage;
    }
    public long getOrigalSize(){
        return this.sizeImage;
    }
    public TIMImageType getTimImageTpye() {
        return timImageTpye;
    }

    public void setTimImageTpye(TIMImageType type) {
        this.timImageTpye = type;
    }

}
