/*
 * Represents location messages that use a fixed element order: a location element with latitude,
 * longitude and the address as its description at index 0, a text element with the place's name at
 * index 1, and a snapshot image at index 2. The getters read by index and check hasElem first,
 * returning "" or 0.0 when fewer than two elements exist. The address-only constructor builds a
 * single text element, so every getter on such an object returns its default.
 */
package com.vallevan.message.bus.kind;

import com.tencent.TIMElemType;
import com.tencent.TIMImageElem;
import com.tencent.TIMLocationElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

/**
 * 位置信息实体类
 */
public class MapMessage extends Message {

    public MapMessage(TIMMessage message){
        this.message = message;
    }

    /**
     * Holds only one text element, so hasElem is false and the map getters fall back to "" and
     * 0.0.
     */
    public MapMessage(String addr){
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(addr);
        message.addElement(elem);
    }

    public MapMessage(double lat , double lng, String addr, String des, String snapshotPath){
        message = new TIMMessage();
        // 添加一条位置消息
        TIMLocationElem locationElem = new TIMLocationElem();
        locationElem.setLatitude(lat);
        locationElem.setLongitude(lng);
        locationElem.setDesc(des);
        message.addElement(locationElem);
        // 中间再来一条文本
        TIMTextElem textElem = new TIMTextElem();
        textElem.setText(addr);
        message.addElement(textElem);

        // 然后是位置的截图
        TIMImageElem imageElem = new TIMImageElem();
        // 图片截图的路径
        imageElem.setPath(snapshotPath);
        // Level 1, the same level ImageMessage uses for a non-original image.
        imageElem.setLevel(1);
        message.addElement(imageElem);
    }

    @Override
    public TIMElemType getType() {
        return message.getElement(0).getType();
    }

    @Override
    public String getMsgId() {
        return message.getMsgId();
    }

    /**
     * Returns the location element's description (the address), while getMapDes returns the
     * place's name from index 1.
     */
    public String getMapTitle(){
        if (hasElem()) {
            // hasElem checks only the count, so the cast still needs element 0 to be a location
            // element, as the five-argument constructor builds it.
            TIMLocationElem elem = (TIMLocationElem)message.getElement(0);
            return elem.getDesc();
        }else{
            return "";
        }
    }
    public String getMapDes(){
        if (hasElem()) {
            TIMTextElem textElem = (TIMTextElem)message.getElement(1);
            return textElem.getText();
        }else{
            return "";
        }
    }

    public double getLatitude(){
        if (hasElem()) {
            TIMLocationElem elem = (TIMLocationElem)message.getElement(0);
            return elem.getLatitude() ;
        }
        return 0.0;
    }
    public double getLongitude(){
        if (hasElem()) {
            TIMLocationElem elem = (TIMLocationElem)message.getElement(0);
            return elem.getLongitude() ;
        }
        return 0.0;
    }
    private boolean hasElem(){
        // Two elements cover indices 0 and 1, the only ones the getters read; the snapshot at
        // index 2 is not needed here.
        if (this.message == null || this.message.getElementCount() < 2){
            return false;
        }
        return true;
    }

    @Override
    public String getSummary() {
        return "[位置]";
    }
}
