/*
 * For a PublicLessonCategoryEntity list, both flow callbacks take the same FlowDataEntity type,
 * and both error callbacks take a message and an Int code.
 */
package com.ixnerix.yst.ui.bridge.lesson

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.entity.lesson.publiclesson.PublicLessonCategoryEntity

interface PublicLessonCategryListView : MvpView {

    fun showFlowItems(flowData: FlowDataEntity<PublicLessonCategoryEntity>)
    fun appendFlowItems(flowData: FlowDataEntity<PublicLessonCategoryEntity>)
    fun showLoadError(message: String, code: Int)
    fun showError(message: String, code: Int)
}
