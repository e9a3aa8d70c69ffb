/*
 * Groups a titled list of CourseInfo lessons into one series entry. The constructor stores the
 * given list reference, so later changes to that list show up here.
 */
package com.ixnerix.yst.entity.lesson.video;

import java.io.Serializable;
import java.util.List;

/**
 * 系列课程item
 *
 */
public class SeriesLessonItemEntity implements Serializable {
    public static final long serialVersionUID = 6543213735557593744L;
    public String title;//标题
    public List<CourseInfo> lesson;//课程

    public SeriesLessonItemEntity(String title, List<CourseInfo> lesson) {
        this.title = title;
        this.lesson = lesson;
    }
}
