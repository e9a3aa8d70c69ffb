/*
 * Holds a company's material entry with optional image, video and price sub-objects. Every one of
 * these types is Serializable, so the whole tree can be written with Java serialization.
 */
package com.ixnerix.yst.entity.lesson.industrial;

import java.io.Serializable;

public class DetailsInfo implements Serializable{
    public static final long serialVersionUID = -8769597374256240407L;

    public String companyName;
    public int materialType;
    public int id;

    public ImageBean image;

    public VideoBean video;

    public PriceInfo priceInfo;

    /**
     * These are inner classes, not static ones. Each instance keeps a hidden reference to its
     * enclosing DetailsInfo, which is serialized along with it, and creating one with new requires
     * an outer instance.
     */
    public class PriceInfo implements Serializable {
        public static final long serialVersionUID = -2761862614106625528L;

        public int enabled;
        public String tips;
        public int addition;
    }

    public class ImageBean implements Serializable{
        public static final long serialVersionUID = 1783666033562373070L;

        public String url;
        public int time;
    }

    public class VideoBean implements Serializable{
        public static final long serialVersionUID = -1426682017628209900L;

        public String url;
        public String thumb;
    }
}
