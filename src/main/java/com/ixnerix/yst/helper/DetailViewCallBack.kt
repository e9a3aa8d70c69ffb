/*
 * Delivers CourseInfo and RelatedLessonItem results, with a variant carrying two error flags;
 * onLoadStart and onLoadFinish default to empty bodies, so implementers may skip them.
 */
package com.ixnerix.yst.helper

import com.ixnerix.yst.entity.lesson.video.CourseInfo
import com.ixnerix.yst.entity.lesson.video.RelatedLessonItem

interface DetailViewCallBack {

    fun showCourseInfo(course: CourseInfo)

    fun showRelatedLesson(relatedLessonItem: RelatedLessonItem)

    fun showCourseInfoWithFlags(course: CourseInfo, diamondErr: Boolean, pointErr: Boolean)

    fun onLoadStart() {}

    fun onLoadFinish() {}
}
