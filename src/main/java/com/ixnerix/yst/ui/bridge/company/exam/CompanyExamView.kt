/*
 * Mosby view for CompanyExamEntity pages, shown or appended through FlowDataEntity, with tip and
 * error callbacks that take the code first.
 */
package com.ixnerix.yst.ui.bridge.company.exam

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.entity.company.exam.CompanyExamEntity

interface CompanyExamView : MvpView {

    fun showExamTip(code: Int, message: String)

    fun showExamList(exams: FlowDataEntity<CompanyExamEntity>)

    fun showExamError(code: Int, message: String)

    fun appendExamList(exams: FlowDataEntity<CompanyExamEntity>)
}
