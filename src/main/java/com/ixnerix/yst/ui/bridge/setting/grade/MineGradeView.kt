/*
 * View contract for the grade screen: one grade entity to show, or an error message with its code.
 */
package com.ixnerix.yst.ui.bridge.setting.grade

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.setting.grade.MineGradeEntity

interface MineGradeView : MvpView {
    fun showError(error: String, errorCode: Int)
    fun showGrade(grade: MineGradeEntity)
}
