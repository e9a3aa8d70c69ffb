/*
 * Receives a non-null PublicLessonDataEntity list, or a load error with an Int code.
 */
package com.ixnerix.yst.ui.bridge.lesson

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.lesson.publiclesson.PublicLessonDataEntity

interface PublicLessonsView : MvpView {

    fun showLessons(data: List<PublicLessonDataEntity>)
    fun showLoadError(message: String, code: Int)
}
