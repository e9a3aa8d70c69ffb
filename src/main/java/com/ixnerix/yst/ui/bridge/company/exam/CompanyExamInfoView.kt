/*
 * Mosby view for one exam: a nullable CompanyExamEntity, its nullable QuestionEntity list, and tip
 * and warning messages.
 */
package com.ixnerix.yst.ui.bridge.company.exam

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.company.exam.CompanyExamEntity
import com.ixnerix.yst.entity.lesson.exam.QuestionEntity

interface CompanyExamInfoView : MvpView {

    /**
     * Takes the code first, while showExamInfoWarning takes the message first.
     */
    fun showExamInfoTip(code: Int, message: String)

    /**
     * 显示试卷信息
     */
    fun showExamInfo(exam: CompanyExamEntity?)

    /**
     * 显示题目信息
     */
    fun showQuestions(questions: List<QuestionEntity>?)

    fun showExamInfoWarning(message: String, code: Int)
}
