/*
 * Describes a related lesson by id, name, image, red-packet flag and finished flag;
 * isComplementTask is true only when finished equals 1.
 */
package com.ixnerix.yst.entity.lesson.video;

import java.io.Serializable;

/**
 * 相似的课程
 *
 */
public class RelatedLessonItem implements Serializable {
    public static final long serialVersionUID = -4655250168295380894L;

    public int id; //课程ID
    public int price_enabled;//==1有红包，==0无人品;(option)(maybe null,default=0)
    public String image; //缩略图cover
    public String name;  //课程名称
    public int finished;//== 1完成学习课程

    public RelatedLessonItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public boolean isComplementTask() {
        return finished == 1;
    }

    /**
     * The no-argument constructor leaves id at 0 and name null.
     */
    public RelatedLessonItem() {
    }
}
