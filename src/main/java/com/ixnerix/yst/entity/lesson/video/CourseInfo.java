/*
 * Holds one lesson's data, with nested exam, video, PDF and rich-text parts, and turns its 0/1
 * integer flags into booleans. Each constructor fills only some of the fields and leaves the rest
 * at Java defaults, except lesson_type and share, which start as "single" and 0.
 */
package com.ixnerix.yst.entity.lesson.video;

import java.io.Serializable;

/**
 * 课程信息
 *
 */

public class CourseInfo implements Serializable {
    /**
     * Changing this value makes CourseInfo instances serialized with the old value fail to
     * deserialize.
     */
    public static final long serialVersionUID = 2289012340703388729L;

    public int id;//课程id
    public String title;
    public String lesson_type = "single"; //专辑(single:单个课程；album:专辑)(option)(maybe null,default=single)
    public int share = 0; //是否需要分享(1:分享;0:不分享)(option)(maybe null)
    public String image;//配图(maybe null)
    public String desc;//课程介绍(maybeNull)
    public String name;
    public int courseId;
    public String description;
    public int finished;
    public int duration;
    public String company_name;
    public String company;
    public String price;
    public int price_enabled; //是否有红包(1:是;0:否)
    public int exam_id;//考试ID(大于0时需要考试)(option)(maybe null)
    public ExamInfo exam;//考试信息(option)(maybe null)
    public VideoInfo video;
    public PDFInfo doc;
    public RichTextEntity richtext;

    public int try_enable;//是否免费试看(1:是;0:否)(option)(maybe null)
    public int current;
    public int score;

    public int score_pass;
    public int subject_num;
    public int limit_time;
    public int comid;

    public int forward_enable;//是否允许转发(1:是;0:否)
    public int material_type;//素材类型(图片、视频、富文本)

    public boolean isNeedExam() {
        return exam_id > 0;
    }

    /**
     * Each flag check here compares against exactly 1, so any other stored value, such as 2 or -1,
     * reads as false.
     */
    public boolean isHaveRedpacket() {
        return price_enabled == 1;
    }

    public boolean isFreeToSee() {
        return try_enable == 1;
    }

    public boolean isSupportForwad() {
        return forward_enable == 1;
    }

    public boolean isFinish() {
        return finished == 1;
    }

    /**
     * Only this constructor sets forward_enable, to 1, so isSupportForwad is true only for objects
     * built here; the other constructors leave it at 0.
     */
    public CourseInfo(int material_type, VideoInfo video) {
        this.material_type = material_type;
        this.video = video;
        this.forward_enable = 1;
    }

    public CourseInfo(String image, int material_type) {
        this.image = image;
        this.material_type = material_type;
    }

    public CourseInfo(String name, int courseId, int share, String image, String description) {
        this.name = name;
        this.courseId = courseId;
        this.share = share;
        this.image = image;
        this.description = description;
    }

    public CourseInfo(String title) {
        this.title = title;
    }
}
