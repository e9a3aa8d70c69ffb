package com.ixnerix.yst.entity.lesson.industrial;

import java.io.Serializable;

/**
 * 保存视频信息实体类
 */

public class Info implements Serializable{
    public static final long serialVersionUID = -759548916869942218L;
    public String companyName;
    public int materialType;
    public int id;

    public ImageBean image;

    public VideoBean video;

    public PriceInfo priceInfo;

    /**
     * These nested classes are Serializable, so an Info can be serialized while image,
     * video and priceInfo are set.
     */
    public class PriceInfo implements Serializable{
        public int enabled;
        public String tips;
        public int addition;
    }

    public class ImageBean implements Serializable{
        public String url;
        public int time;
    }

    public class VideoBean implements Serializable{
        public String url;
        public String thumb;
    }
}
