/*
 * View contract for paged exam score lists. Every callback carries a type string, so one view can
 * route results and failures to the list of the matching type.
 */
package com.ixnerix.yst.ui.bridge.setting

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.entity.lesson.exam.ExamLogEntity

/**
 *
 *   成绩列表的回调接口
 *
 */
interface ScoreListView : MvpView {

    /**
     * Failure of the first-page load for the list named by type.
     */
    fun showScoreFailure(code: Int, msg: String, type: String)

    fun showMoreScoreFailure(code: Int, msg: String, type: String)

    /**
     * Further pages for the list named by type.
     */
    fun showMoreScores(scores: FlowDataEntity<ExamLogEntity>, type: String)

    fun showScores(scores: FlowDataEntity<ExamLogEntity>, type: String)

}
