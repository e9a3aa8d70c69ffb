/*
 * Describes a course or course package with raw int and string fields and turns several of them
 * into yes-or-no or enum answers. Classification goes through getType, which checks type first and
 * falls back to course_type. isExam, isCourseTask, isHadPoint, isPrice_enabled and isCompleteTask
 * each treat exactly one value as true. Several accessors are aliases: contentid reads and writes
 * id, title works on name, thumb works on image, and the price_enabled pair works on
 * lucky_money_enabled. The class is Serializable but is not a Realm object.
 */
package com.ixnerix.yst.entity.setting;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 课程, 课程包的实体
 */
public class CourseEntity implements Serializable {
    public static final long serialVersionUID = 3359309878695654400L;

    public int id;
    public String name;

    /**
     * 附加
     *
     * public = '公开';
     * private = '私有';
     * industry = '行业';
     */
    public String course_type; // public,private,industry



    /**
     * 课程是否是任务课程 1 是 0 否
     */
    public int is_task;
    /**
     * 学习进度
     */
    public String progress;

    /**
     * 是否有红包
     */
    public int lucky_money_enabled;

    /**
     * "score_status": 1 //0无积分 1有积分
     */
    public int study_score_status;
    /**
     * 积分充值说明
     */
    public String study_score_desc;
    /**
     * 课程图片
     */
    public String image;

    public String type; // speaking exam
    /**
     * 当前的口语练习次数
     */
    public int speaking_current_count;
    public int speaking_limit;

    public int access_level;

    /**
     * 课程的类型
     */
    public int material_type;

    /**
     * 课程完成情况
     */
    public int finished;


    public int taskid;
    /**
     * 课程包课程数目
     */
    public int lesson_count;
    public String lesson_type;
    public String price;

    /**
     * Both start as empty strings, so they are non-null even though the constructor never sets
     * them.
     */
    public String description = "";
    public String progress_desc = "";



    public enum CourseType {
        UNKNOW,
        PUBLIC,
        PRIVATE,
        INDUSTRY,
        Speaking,
        EXAM
    }
    /**
     * Defaults to -1 rather than Java's usual 0.
     */
    public int grade = -1;



    /**
     * @param id
     * @param name
     * @param material_type
     * @param finished
     * @param lucky_money_enabled
     * @param image
     */
    public CourseEntity(int id,
                        String name,
                        int material_type,
                        int finished,
                        int lucky_money_enabled,
                        String image
    ) {
        // Only these six fields are set here. The rest keep their defaults, for example is_task 0,
        // type and course_type null, and grade -1.
        this.id = id;
        this.name = name;

        this.material_type = material_type;
        this.finished = finished;
        this.lucky_money_enabled = lucky_money_enabled;
        this.image = image;
    }



    /**
     * 课程是否是考试
     *
     * @return
     */
    public boolean isExam() {
        boolean result = false;

        // TextUtils.equals accepts a null type and returns false for it. It matches only the exact
        // lowercase "exam", so "Exam" gives false.
        if (TextUtils.equals(type, "exam")) {
            result = true;
        }

        return result;
    }

    public int getMaterial_type() {
        return material_type;
    }

    public int getIs_task() {
        return is_task;
    }

    /**
     * 课程是否是任务课程，以区分普通课程
     *
     * 1 是 0 否
     *
     * @return
     */
    public boolean isCourseTask() {
        boolean result = false;

        if (is_task == 1) {
            result = true;
        }

        return result;
    }

    public void setIs_task(int is_task) {
        this.is_task = is_task;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Writes course_type rather than the type field, so it only affects getType when type is
     * neither "speaking" nor "exam".
     */
    public void setType(String course_type) {
        this.course_type = course_type;
    }

    public CourseType getType() {
        CourseType result = CourseType.UNKNOW;

        // type takes precedence. With type "exam" and course_type "public" the result is EXAM, and
        // course_type is consulted only when type is neither "speaking" nor "exam".
        if ("speaking".equals(type)) {
            result = CourseType.Speaking;
        } else if ("exam".equals(type)) {
            result = CourseType.EXAM;
        } else if (course_type != null) {
            switch (course_type) {
                case "public":
                    result = CourseType.PUBLIC;
                    break;
                case "private":
                    result = CourseType.PRIVATE;
                    break;
                case "industry":
                    result = CourseType.INDUSTRY;
                    break;
            }
        }

        return result;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStudy_score_status() {
        return study_score_status;
    }

    public String getStudy_score_desc() {
        return study_score_desc;
    }

    public void setStudy_score_status(int study_score_status) {
        this.study_score_status = study_score_status;
    }

    /**
     * 课程含有积分
     *
     * @return
     */
    public boolean isHadPoint() {
        boolean result = false;

        // 0无积分 1有积分
        if (study_score_status == 1) {
            result = true;
        }

        return result;
    }

    public void setStudy_score_desc(String study_score_desc) {
        this.study_score_desc = study_score_desc;
    }

    // > 封面
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Writes the red-packet flag lucky_money_enabled; the price field is separate and left
     * untouched.
     */
    public void setPrice_enabled(int lucky_money_enabled) {
        this.lucky_money_enabled = lucky_money_enabled;
    }

    /**
     * 是否有红包
     *
     * @return
     */
    public boolean isPrice_enabled() {
        boolean result = false;

        if (lucky_money_enabled == 1) {
            result = true;
        }

        return result;
    }

    /**
     * A finished value of exactly 1 means complete. The default 0 and any other value mean not
     * complete.
     */
    public boolean isCompleteTask() {
        boolean result = false;

        if (finished == 1) {
            result = true;
        }

        return result;
    }


    // contentid 即课程 id
    public int getContentid() {
        return id;
    }

    public void setContentid(int id) {
        this.id = id;
    }



    public int getTaskid() {
        return taskid;
    }

    public void setTaskid(int taskid) {
        this.taskid = taskid;
    }


    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getLesson_count() {
        return lesson_count;
    }

    public void setLesson_count(int lesson_count) {
        this.lesson_count = lesson_count;
    }

    // title 即 name
    public void setTitle(String name) {
        this.name = name;
    }

    // thumb 即 image
    public void setThumb(String image) {
        this.image = image;
    }

    /**
     * Reads the same image field that getImage, setImage and setThumb use.
     */
    public String getThumb() {
        return image;
    }

    public String getTitle() {
        return name;
    }
}
