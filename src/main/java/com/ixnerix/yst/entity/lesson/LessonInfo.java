/*
 * Pairs a lesson's detail entity with its comments block.
 */
package com.ixnerix.yst.entity.lesson;

import com.ixnerix.yst.entity.lesson.video.DetailLessonEntity;

/**
 * 课程详情实体类
 */
public class LessonInfo {

  public DetailLessonEntity info;
  public Comments comments;
}
