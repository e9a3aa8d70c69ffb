package com.vallevan.message.bus.entity;

import java.io.Serializable;

/**
 * One article entry, held in CustomMessageInfo.Articles.
 */
public class CustomArticlesMessageInfo implements Serializable{

    /**
     * Title : 内容标题
     * Thumb : 小图标
     * Digest :
     * Image : 大图标
     * SourceURL : 文章地址
     */

    public String Title;
    public String Thumb;
    public String Digest;
    public String Image;
    public String SourceURL;

    /**
     * A fixed UID keeps already serialized instances readable as long as it is left unchanged.
     */
    public static final long serialVersionUID = -4658287904028179945L;
}
