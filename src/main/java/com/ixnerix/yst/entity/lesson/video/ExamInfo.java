/*
 * Carries an exam's id and name; it is Serializable so that a CourseInfo holding one can be
 * serialized.
 */
package com.ixnerix.yst.entity.lesson.video;

import java.io.Serializable;

/**
 * 考试信息
 *
 */

public class ExamInfo implements Serializable {
    public static final long serialVersionUID = 6273135694785711331L;
    public int id;//ID
    public String name;//名字
}
